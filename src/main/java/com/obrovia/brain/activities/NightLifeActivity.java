/*
 * Shows a scrolling list of night-life venues fetched from two form-encoded POST endpoints through
 * the app's shared Volley queue, and opens a detail screen when a row is tapped. onCreate sets up
 * the RecyclerView and its tap and scroll listeners, then fires the banner request. Each later
 * page is requested by the scroll listener once the last row comes into view. Both response
 * handlers parse the JSON into NightLife objects in a temporary list, and updateDisplay appends
 * them to two shared lists and notifies the adapter of the inserted range. The itemss field
 * carries the server's paging value from each response into the next request, and the loading flag
 * stops the scroll listener from starting a second page request while one is pending.
 */
package com.obrovia.brain.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obrovia.brain.R;
import com.obrovia.brain.RecyclerItemClickListener;
import com.obrovia.brain.app.App;
import com.obrovia.brain.constant.Constant;
import com.obrovia.brain.model.NightLife;
import com.obrovia.brain.model.NightLifeModel;
import com.obrovia.brain.utils.CheckConnection;
import com.obrovia.brain.utils.ScrollerSpeed;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NightLifeActivity extends AppCompatActivity {

    /**
     * List view whose adapter reads nightMainSetList, so rows change only through updateDisplay,
     * the one place that appends to that list.
     */
    RecyclerView nightLifeRecycler;
    NightLifeAdapter nightLifeAdapter;
    /**
     * Scratch list for one response: each request method replaces it with a new empty list before
     * sending, the parser fills it, and updateDisplay copies it into the two long-lived lists.
     */
    ArrayList<NightLife> nightLifeList;
    LinearLayoutManager nightLifeLM;
    RelativeLayout noInterNetLayout;
    RelativeLayout progressLayout;
    RelativeLayout noItemsLayout;

    String bannarId;
    /**
     * Paging value sent as the item form parameter. It starts at "0" and is overwritten with the
     * item field of each parsed response, so each request sends back the value returned by the
     * previous one.
     */
    String itemss = "0";

    ArrayList<String> bannerList;

    /**
     * Gate for the scroll-triggered fetch: the scroll listener clears it before calling
     * hitUrlForNightLife, and the page request's success, error and offline paths set it back to
     * true, so only one page request can be pending at a time.
     */
    boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    /**
     * Plain NightLife rows in display order. updateDisplay appends here and to nightMainSetList
     * together and only as list-type models, so an adapter position is also an index into this
     * list, which the tap handler relies on.
     */
    ArrayList<NightLife> nightLifeSet;
    /**
     * Raw list of NightLifeModel wrappers. The same instance is handed to the adapter, so
     * appending here and then notifying the adapter is how rows appear.
     */
    ArrayList nightMainSetList;

    /**
     * Index of the next banner page the auto-slide moves to; it is kept across timer ticks by the
     * Update runnable.
     */
    int currentPage = 0;
    /**
     * Auto-slide timer; each bind of a banner row assigns a fresh Timer here.
     */
    Timer timer;

    /**
     * Builds the screen: a toolbar with up navigation, the status layouts, the shared lists and
     * the adapter, then the tap and scroll listeners. The lists must exist before the adapter is
     * constructed, because the adapter keeps the reference it is given.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_life);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first; it is what makes getSupportActionBar return the bar
        // for this toolbar.
        getSupportActionBar().setTitle(R.string.night_life);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        noInterNetLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        noItemsLayout = (RelativeLayout) findViewById(R.id.no_items_layout);

        bannerList = new ArrayList<>();
        nightLifeSet = new ArrayList<>();
        nightMainSetList = new ArrayList();

        nightLifeRecycler = (RecyclerView) findViewById(R.id.night_life_recycler_view);
        nightLifeAdapter = new NightLifeAdapter(nightMainSetList, NightLifeActivity.this);
        nightLifeLM = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        nightLifeRecycler.setLayoutManager(nightLifeLM);
        nightLifeRecycler.setAdapter(nightLifeAdapter);
        // Taps go through RecyclerItemClickListener; long presses are ignored.
        nightLifeRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, nightLifeRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes nightLifeSet, which stays in step with the adapter list.
                // The chosen venue's id, name, cover URL and coordinates are passed to
                // NightLifeDetailActivity as string extras.
                NightLife nightLife = nightLifeSet.get(position);

                Intent i = new Intent(NightLifeActivity.this, NightLifeDetailActivity.class);
                i.putExtra("selId", String.valueOf(nightLife.id));
                i.putExtra("selName", nightLife.name);
                i.putExtra("selImageUrl", String.valueOf(nightLife.coverImage));
                i.putExtra("lat", nightLife.lat);
                i.putExtra("lng", nightLife.lng);
                startActivity(i);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        // Later pages are requested only from here; nothing else in this screen calls
        // hitUrlForNightLife.
        nightLifeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // check for scroll down
                if (dy > 0) {

                    // Reached only on downward scrolls. The last row is on screen when the first
                    // visible position plus the visible child count reaches the item count. For
                    // example, 5 children starting at position 15 of 20 gives 20 >= 20 and
                    // triggers a fetch, while starting at 14 gives 19 and does not.
                    visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    pastVisiblesItems = nightLifeLM.findFirstVisibleItemPosition();

                    Log.d("visibleItemCount", String.valueOf(visibleItemCount));
                    Log.d("totalItemCount", String.valueOf(totalItemCount));
                    Log.d("pastVisiblesItemsCount", String.valueOf(pastVisiblesItems));

                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        Log.v("...", "Last Item Wow !");
                        // Do pagination.. i.e. fetch new data
                        if (loading) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                // Clearing the flag before the request is queued makes later
                                // onScrolled calls skip the fetch until a response, error or
                                // offline result sets it back.
                                loading = false;
                                Log.v("...", "Last Item Wow !");
                                hitUrlForNightLife();
                            }
                        }
                    }
                }
            }
        });

        // At startup only the banner endpoint is called. Later pages come from the scroll
        // listener. When offline here, no request is made and the no-internet layout is shown.
        if (CheckConnection.isConnection(NightLifeActivity.this)) {
            progressLayout.setVisibility(View.VISIBLE);
            hitBannarUrlForNightLife();
        } else {
            noInterNetLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * this method is for hit data base on url
     */

    private void hitUrlForNightLife() {
        // Requests the next page of venues. The temporary list is replaced first so the parser
        // starts from empty. When offline, the no-internet layout is shown and loading is reset,
        // so the next scroll to the bottom tries again.
        nightLifeList = new ArrayList<>();
        if (CheckConnection.isConnection(NightLifeActivity.this)) {
            noInterNetLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);

            // Volley delivers onResponse and onErrorResponse on the main thread, which is why both
            // listeners change views directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.NIGHT_LIFE_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("NIGHTLIFE", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                boolean error = jsonObject.getBoolean("error");
                                // itemss is updated before the data array is read, so it changes
                                // even if a later element fails to parse.
                                itemss = jsonObject.getString("item");

                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // getString throws JSONException when a key is missing, which
                                    // abandons the whole loop. Venues parsed before the failure
                                    // are not shown, because updateDisplay runs only after the
                                    // loop.
                                    JSONObject jsonObjectLocal = jsonArray.getJSONObject(i);
                                    NightLife nightLife = new NightLife();
                                    nightLife.id = jsonObjectLocal.getString("id");
                                    nightLife.vendorId = jsonObjectLocal.getString("vender_id");
                                    nightLife.name = jsonObjectLocal.getString("name");
                                    nightLife.address = jsonObjectLocal.getString("address");
                                    nightLife.city = jsonObjectLocal.getString("city");
                                    nightLife.state = jsonObjectLocal.getString("state");
                                    nightLife.country = jsonObjectLocal.getString("country");
                                    nightLife.lat = jsonObjectLocal.getString("lat");
                                    nightLife.lng = jsonObjectLocal.getString("lng");
                                    nightLife.location = jsonObjectLocal.getString("location");
                                    nightLife.nearestMetroStation = jsonObjectLocal.getString("near_metro_Station");
                                    nightLife.openingHours = jsonObjectLocal.getString("opening_hours");
                                    nightLife.reservation = jsonObjectLocal.getString("reservation");
                                    nightLife.delivery = jsonObjectLocal.getString("delivery");
                                    nightLife.outdoor_sitting = jsonObjectLocal.getString("outdoor_sitting");
                                    nightLife.music = jsonObjectLocal.getString("music");
                                    nightLife.drink = jsonObjectLocal.getString("drink");
                                    nightLife.smokeArea = jsonObjectLocal.getString("smoke_area");
                                    nightLife.creditCard = jsonObjectLocal.getString("credit_card");
                                    nightLife.parking = jsonObjectLocal.getString("parking");
                                    nightLife.wifi = jsonObjectLocal.getString("wi_fi");
                                    nightLife.takeAway = jsonObjectLocal.getString("take_away");
                                    nightLife.livePerformance = jsonObjectLocal.getString("live_performance");
                                    nightLife.voletParking = jsonObjectLocal.getString("volet_parking");
                                    nightLife.danceFloor = jsonObjectLocal.getString("dance_floor");
                                    nightLife.screening = jsonObjectLocal.getString("screening");
                                    nightLife.roofTop = jsonObjectLocal.getString("roof_top");
                                    nightLife.lift = jsonObjectLocal.getString("lift");
                                    nightLife.bar = jsonObjectLocal.getString("bar");
                                    nightLife.hookah = jsonObjectLocal.getString("hookah");
                                    nightLife.diffrentlyAbeled = jsonObjectLocal.getString("dif_abled");
                                    nightLife.description = jsonObjectLocal.getString("description");
                                    // optString yields an empty string for a missing price, and
                                    // the adapter hides the price text in that case.
                                    nightLife.price = jsonObjectLocal.optString("price");
                                    nightLife.rating = jsonObjectLocal.getString("ratings");
                                    // Empty and zero ratings both become "0.0". Other values are
                                    // rounded to at most one decimal by the #.# pattern, so 4.27
                                    // shows as "4.3" and 3.0 as "3". A non-numeric value throws
                                    // NumberFormatException, which the JSONException catch does
                                    // not take, though the finally block still runs.
                                    if (nightLife.rating.equals("")) {
                                        nightLife.rating = "0.0";
                                    } else {
                                        double rating = Double.parseDouble(nightLife.rating);
                                        if (rating == 0)
                                            nightLife.rating = "0.0";
                                        else nightLife.rating = new DecimalFormat("#.#").format(rating);
                                    }
                                    nightLife.status = jsonObjectLocal.getString("status");
                                    nightLife.coverImage = jsonObjectLocal.getString("cover_image");
                                    // Spaces in the cover URL are escaped as %20 before loading,
                                    // so "night club.jpg" becomes "night%20club.jpg"; an empty URL
                                    // is left as it is.
                                    if (nightLife.coverImage.length() > 0)
                                        nightLife.coverImage = nightLife.coverImage.replaceAll(" ", "%20");
                                    nightLife.distance = jsonObjectLocal.getString("distance");
                                    // Distance is reformatted to at most two decimals: 12.3456
                                    // becomes "12.35" and 3.1 stays "3.1". Integer digits are
                                    // never cut, so 123.4 stays "123.4".
                                    Double distance = Double.parseDouble(nightLife.distance);
                                    nightLife.distance = new DecimalFormat("##.##").format(distance);

                                    ArrayList<String> offerList = new ArrayList<>();
                                    // Offers are copied as plain strings; the list row in this
                                    // screen always hides its offer area.
                                    JSONArray jsonArrayOffer = jsonObjectLocal.getJSONArray("offer");
                                    for (int k = 0; k < jsonArrayOffer.length(); k++) {
                                        offerList.add(jsonArrayOffer.getString(k));
                                    }

                                    nightLife.offerList = offerList;
                                    nightLifeList.add(nightLife);
                                }

                                // Only a non-empty page reaches updateDisplay, so an empty data
                                // array leaves the lists and the adapter untouched.
                                if (nightLifeList != null && nightLifeList.size() > 0) {
                                    updateDisplay();
                                }

                            } catch (JSONException e) {
                                // A malformed response is only logged, and the rows already shown
                                // stay as they are.
                                e.printStackTrace();
                            } finally {
                                // finally runs after both a successful parse and a JSON failure.
                                // The spinner is hidden and loading is reset either way, so one
                                // bad page does not stop further scroll fetches.
                                progressLayout.setVisibility(View.GONE);
                                loading = true;
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error also resets loading, so the next scroll to the
                    // bottom retries with the same item value.
                    Log.d("Error", String.valueOf(error));
                    progressLayout.setVisibility(View.GONE);
                    loading = true;
                }
            }) {
                @Override
                public String getBodyContentType() {
                    // This content type matches getParams, whose map Volley encodes as a form
                    // body.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() {
                    // Coordinates are sent only when the app has a location; item and city are
                    // always sent. Volley reads this map when it builds the request body, so the
                    // body holds the itemss value current at that moment.
                    Map<String, String> map = new HashMap<>();
                    if (App.getInstance().getLocation() != null) {
                        map.put("lat", String.valueOf(App.getInstance().getLocation().getLatitude()));
                        map.put("lng", String.valueOf(App.getInstance().getLocation().getLongitude()));
                    }

                    map.put("item", String.valueOf(itemss));

                    map.put("city", App.getInstance().getSelectedCity());

                    return map;
                }
            };
            // Unlike the banner request, this one keeps Volley's default retry policy.
            App.getInstance().getRequestQueue().add(stringRequest);
        } else {
            noInterNetLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            loading = true;
        }
    }

    /**
     * this method is for update display
     */
    private void updateDisplay() {
        // Appends the current page to both shared lists in the same order and notifies only the
        // inserted range. insertStart is read before the loop, so 10 existing rows plus 5 new ones
        // notify (10, 5) and the earlier rows are not rebound.
        int insertStart = nightMainSetList.size();
        for (NightLife nightLife : nightLifeList) {
            nightLifeSet.add(nightLife);
            nightMainSetList.add(new NightLifeModel(Constant.LISTVIEWTYPE, nightLife));
        }
        Log.d("restMainSetList.size()", String.valueOf(nightMainSetList.size()));
        if (nightMainSetList != null && nightMainSetList.size() > 0) {
            nightLifeAdapter.notifyItemRangeInserted(insertStart, nightMainSetList.size() - insertStart);
        }
    }


    /**
     * this is onOptionsItemSelected listener method
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, closes this screen; every other item gets
        // the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    /**
     * this method is for hit data base on url for banner
     */

    private void hitBannarUrlForNightLife() {
        // Called once, from onCreate, and it loads the first page of venues. It also clears the
        // temporary list first and checks the connection again before queuing.
        nightLifeList = new ArrayList<>();
        if (CheckConnection.isConnection(NightLifeActivity.this)) {
            noInterNetLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.NIGHT_LIFE_BANNER_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("TOURISTATTRACTION", response);
                            try {
                                JSONObject jsonObjectMain = new JSONObject(response);
                                // This endpoint nests its payload one level deeper: error, item
                                // and data are read from an inner data object.
                                JSONObject jsonObject = jsonObjectMain.getJSONObject("data");
                                boolean error = jsonObject.getBoolean("error");

                                if (error) {
                                    // A true error flag shows the no-items layout and adds no
                                    // rows; the spinner is still hidden by the finally block.
                                    noItemsLayout.setVisibility(View.VISIBLE);

                                } else {

                                    // The first page's item value is stored so the first
                                    // scroll-triggered request sends it back.
                                    itemss = jsonObject.getString("item");

                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObjectLocal = jsonArray.getJSONObject(i);

                                        NightLife nightLife = new NightLife();
                                        nightLife.id = jsonObjectLocal.getString("id");
                                        nightLife.vendorId = jsonObjectLocal.getString("vender_id");
                                        nightLife.name = jsonObjectLocal.getString("name");
                                        nightLife.address = jsonObjectLocal.getString("address");
                                        nightLife.city = jsonObjectLocal.getString("city");
                                        nightLife.state = jsonObjectLocal.getString("state");
                                        nightLife.country = jsonObjectLocal.getString("country");
                                        nightLife.lat = jsonObjectLocal.getString("lat");
                                        nightLife.lng = jsonObjectLocal.getString("lng");
                                        nightLife.location = jsonObjectLocal.getString("location");
                                        nightLife.nearestMetroStation = jsonObjectLocal.getString("near_metro_Station");
                                        nightLife.openingHours = jsonObjectLocal.getString("opening_hours");
                                        nightLife.reservation = jsonObjectLocal.getString("reservation");
                                        nightLife.delivery = jsonObjectLocal.getString("delivery");
                                        nightLife.outdoor_sitting = jsonObjectLocal.getString("outdoor_sitting");
                                        nightLife.music = jsonObjectLocal.getString("music");
                                        nightLife.drink = jsonObjectLocal.getString("drink");
                                        nightLife.smokeArea = jsonObjectLocal.getString("smoke_area");
                                        nightLife.creditCard = jsonObjectLocal.getString("credit_card");
                                        nightLife.parking = jsonObjectLocal.getString("parking");
                                        nightLife.wifi = jsonObjectLocal.getString("wi_fi");
                                        nightLife.takeAway = jsonObjectLocal.getString("take_away");
                                        nightLife.livePerformance = jsonObjectLocal.getString("live_performance");
                                        nightLife.voletParking = jsonObjectLocal.getString("volet_parking");
                                        nightLife.danceFloor = jsonObjectLocal.getString("dance_floor");
                                        nightLife.screening = jsonObjectLocal.getString("screening");
                                        nightLife.roofTop = jsonObjectLocal.getString("roof_top");
                                        nightLife.lift = jsonObjectLocal.getString("lift");
                                        nightLife.bar = jsonObjectLocal.getString("bar");
                                        nightLife.hookah = jsonObjectLocal.getString("hookah");
                                        nightLife.diffrentlyAbeled = jsonObjectLocal.getString("dif_abled");
                                        nightLife.description = jsonObjectLocal.getString("description");
                                        nightLife.price = jsonObjectLocal.optString("price");
                                        nightLife.rating = jsonObjectLocal.getString("ratings");
                                        if (nightLife.rating.equals("")) {
                                            nightLife.rating = "0.0";
                                        } else {
                                            double rating = Double.parseDouble(nightLife.rating);
                                            if (rating == 0)
                                                nightLife.rating = "0.0";
                                            else nightLife.rating = new DecimalFormat("#.#").format(rating);
                                        }
                                        nightLife.status = jsonObjectLocal.getString("status");
                                        nightLife.coverImage = jsonObjectLocal.getString("cover_image");
                                        if (nightLife.coverImage.length() > 0)
                                            nightLife.coverImage = nightLife.coverImage.replaceAll(" ", "%20");
                                        nightLife.distance = jsonObjectLocal.getString("distance");
                                        Double distance = Double.parseDouble(nightLife.distance);
                                        nightLife.distance = new DecimalFormat("##.##").format(distance);

                                        ArrayList<String> offerList = new ArrayList<>();
                                        JSONArray jsonArrayOffer = jsonObjectLocal.getJSONArray("offer");
                                        for (int k = 0; k < jsonArrayOffer.length(); k++) {
                                            offerList.add(jsonArrayOffer.getString(k));
                                        }

                                        nightLife.offerList = offerList;
                                        nightLifeList.add(nightLife);
                                    }
                                    Log.d("nightLife", String.valueOf(nightLifeList.size()));
                                    if (nightLifeList != null && nightLifeList.size() > 0) {
                                        updateDisplay();
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                progressLayout.setVisibility(View.GONE);
                                loading = true;
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error", String.valueOf(error));
                    // On failure the no-internet layout is shown and loading is left unchanged.
                    progressLayout.setVisibility(View.GONE);
                    noInterNetLayout.setVisibility(View.VISIBLE);
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    if (App.getInstance().getLocation() != null) {
                        map.put("lat", String.valueOf(App.getInstance().getLocation().getLatitude()));
                        map.put("lng", String.valueOf(App.getInstance().getLocation().getLongitude()));
                    }

                    map.put("item", String.valueOf(itemss));

                    map.put("city", App.getInstance().getSelectedCity());

                    return map;
                }
            };
            // Each attempt gets a 10 second timeout, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )); //for if error occured
            App.getInstance().getRequestQueue().add(stringRequest);
        } else {

            noInterNetLayout.setVisibility(View.VISIBLE);

            progressLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Recycler adapter for the banner slider and the night life list
     */

    private class NightLifeAdapter extends RecyclerView.Adapter {


        Context mContext;
        /**
         * Same list instance the activity appends to. A raw ArrayList is assigned to this typed
         * field, so elements are cast to NightLifeModel only when read.
         */
        private ArrayList<NightLifeModel> nightMainSetList;

        public NightLifeAdapter(ArrayList nightSetList, Context context) {

            this.nightMainSetList = nightSetList;
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            // Inflates a pager row or a venue row according to the value from getItemViewType; any
            // other type yields null.
            if (viewType == Constant.PAGERVIEWTYPE) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_pager_layout, viewGroup, false);
                return new ViewPagerHolder(view);
            } else if (viewType == Constant.LISTVIEWTYPE) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.night_life_item, viewGroup, false);
                return new ListRestaurantHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            // Binds by the model's raw type: 1 builds the banner slider and 2 fills a venue row;
            // other values bind nothing.
            NightLifeModel model = nightMainSetList.get(i);
            if (model != null) {
                Log.d("TYPOS", String.valueOf(model.type));
                switch (model.type) {
                    case 1:
                        // A new slider adapter over the activity's bannerList is created on every
                        // bind, and the dot tabs are linked to the pager.
                        ImageSliderAdapter imageSliderAdapter = new ImageSliderAdapter(NightLifeActivity.this, bannerList, getSupportFragmentManager());
                        ((ViewPagerHolder) viewHolder).viewPager.setAdapter(imageSliderAdapter);
                        ((ViewPagerHolder) viewHolder).tabLayout.setupWithViewPager(((ViewPagerHolder) viewHolder).viewPager, true);

                        //This is slider speed set after slide to next image
                        Interpolator sInterpolator = new Interpolator() {
                            @Override
                            public float getInterpolation(float input) {
                                return input;
                            }
                        };
                        // Replaces ViewPager's private mScroller field with a ScrollerSpeed built
                        // on the linear interpolator above, which changes how automatic slides
                        // animate. If the field cannot be found or set, the exceptions are
                        // swallowed and the pager keeps its own scroller.
                        try {
                            Field mScroller;
                            mScroller = ViewPager.class.getDeclaredField("mScroller");
                            mScroller.setAccessible(true);
                            ScrollerSpeed scroller = new ScrollerSpeed(((ViewPagerHolder) viewHolder).viewPager.getContext(), sInterpolator);
                            mScroller.set(((ViewPagerHolder) viewHolder).viewPager, scroller);
                        } catch (NoSuchFieldException e) {
                        } catch (IllegalArgumentException e) {
                        } catch (IllegalAccessException e) {
                        }

                        // The Handler is created on the binding thread, the main thread, so Update
                        // runs on the UI thread even though the Timer fires on its own thread.
                        final Handler handler = new Handler();
                        final Runnable Update = () -> {
                            // With 3 banners and currentPage 0 on page 0, the first tick moves to
                            // page 1 and leaves currentPage at 2, and the next moves to page 2 and
                            // leaves 3. Then 3 equals the size, so the pager jumps to page 0
                            // without animation and currentPage becomes 1. The else branch resyncs
                            // after a manual swipe, so it always animates one page past the page
                            // shown.
                            if (currentPage == bannerList.size()) {
                                currentPage = 0;
                                ((ViewPagerHolder) viewHolder).viewPager.setCurrentItem(currentPage++, false);
                            } else {
                                if (currentPage != ((ViewPagerHolder) viewHolder).viewPager.getCurrentItem() + 1) {
                                    currentPage = ((ViewPagerHolder) viewHolder).viewPager.getCurrentItem() + 1;
                                }
                                ((ViewPagerHolder) viewHolder).viewPager.setCurrentItem(currentPage++, true);

                            }
                        };

                        // The first tick comes after 1000 ms, then one every 3000 ms. Each bind of
                        // a banner row starts another Timer, and only the newest is kept in the
                        // timer field.
                        timer = new Timer(); // This will create a new Thread
                        timer.schedule(new TimerTask() { // task to be scheduled
                            @Override
                            public void run() {
                                handler.post(Update);
                            }
                        }, 1000, 3000);
                        break;
                    case 2:
                        // The typeface is loaded from the Modern.ttf asset on each bind and
                        // applied to the detail texts; the name gets a second load of the same
                        // file.
                        Typeface typeface = Typeface.createFromAsset(NightLifeActivity.this.getAssets(), "Modern.ttf");
                        ((ListRestaurantHolder) viewHolder).locationTv.setTypeface(typeface);
                        ((ListRestaurantHolder) viewHolder).distanceTv.setTypeface(typeface);
                        ((ListRestaurantHolder) viewHolder).ratingTv.setTypeface(typeface);
                        ((ListRestaurantHolder) viewHolder).priceText.setTypeface(typeface);
                        ((ListRestaurantHolder) viewHolder).firstOfferText.setTypeface(typeface);
                        ((ListRestaurantHolder) viewHolder).secondOfferText.setTypeface(typeface);

                        Typeface nameTypeface = Typeface.createFromAsset(NightLifeActivity.this.getAssets(), "Modern.ttf");
                        ((ListRestaurantHolder) viewHolder).nameTv.setTypeface(nameTypeface);
                        ((ListRestaurantHolder) viewHolder).nameTv.setText(model.nightLife.name);
                        ((ListRestaurantHolder) viewHolder).locationTv.setText(model.nightLife.location);

                        ((ListRestaurantHolder) viewHolder).distanceTv.setText(model.nightLife.distance + " km");
                        ((ListRestaurantHolder) viewHolder).ratingTv.setText(model.nightLife.rating);
                        // An empty cover URL is passed as null rather than as an empty string.
                        Picasso.with(NightLifeActivity.this).load(model.nightLife.coverImage.isEmpty() ? null : model.nightLife.coverImage).into(((ListRestaurantHolder) viewHolder).nightImage);

                        // Rows are recycled, so both branches set visibility explicitly; otherwise
                        // a hidden price could carry over to a row that has one.
                        if (model.nightLife.price.equals(""))
                            ((ListRestaurantHolder) viewHolder).priceText.setVisibility(View.GONE);
                        else {
                            ((ListRestaurantHolder) viewHolder).priceText.setVisibility(View.VISIBLE);
                            ((ListRestaurantHolder) viewHolder).priceText.setText(model.nightLife.price);
                        }
                        ((ListRestaurantHolder) viewHolder).offerLayout.setVisibility(View.GONE);
                        break;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {

            // Model type 1 maps to the pager type and 2 to the list type. Anything else returns
            // -1, for which onCreateViewHolder returns null.
            switch (nightMainSetList.get(position).type) {
                case 1:
                    return Constant.PAGERVIEWTYPE;
                case 2:
                    return Constant.LISTVIEWTYPE;
                default:
                    return -1;
            }
        }

        @Override
        public int getItemCount() {

            // Counts the shared list directly, so the count matches what is drawn only if each
            // append is followed by a notify, as updateDisplay does.
            return nightMainSetList.size();
        }

        /**
         * Holds the views of one venue row, looked up once when the row is inflated.
         */
        public class ListRestaurantHolder extends RecyclerView.ViewHolder {
            ImageView nightImage;
            TextView nameTv;
            TextView locationTv;
            TextView distanceTv;
            TextView ratingTv;
            RelativeLayout offerLayout;
            RelativeLayout firstOfferLayout;
            RelativeLayout secondOfferLayout;
            TextView firstOfferText;
            TextView secondOfferText;
            TextView priceText;

            public ListRestaurantHolder(View itemView) {
                super(itemView);

                nameTv = (TextView) itemView.findViewById(R.id.night_name);
                locationTv = (TextView) itemView.findViewById(R.id.night_location);
                distanceTv = (TextView) itemView.findViewById(R.id.night_distance);
                nightImage = (ImageView) itemView.findViewById(R.id.night_image);
                ratingTv = (TextView) itemView.findViewById(R.id.rating_tv);
                offerLayout = (RelativeLayout) itemView.findViewById(R.id.offer_layout);
                firstOfferLayout = (RelativeLayout) itemView.findViewById(R.id.first_offer_box);
                secondOfferLayout = (RelativeLayout) itemView.findViewById(R.id.second_offer_box);
                firstOfferText = (TextView) itemView.findViewById(R.id.first_offer_text);
                secondOfferText = (TextView) itemView.findViewById(R.id.second_offer_text);
                priceText = (TextView) itemView.findViewById(R.id.price_text);

            }
        }


        /**
         * Holds the banner pager and the TabLayout used as its page dots.
         */
        public class ViewPagerHolder extends RecyclerView.ViewHolder {
            ViewPager viewPager;
            TabLayout tabLayout;

            public ViewPagerHolder(View itemView) {
                super(itemView);

                viewPager = (ViewPager) itemView.findViewById(R.id.slider_layout);
                tabLayout = (TabLayout) itemView.findViewById(R.id.tabDots);

            }
        }

    }

    /**
     * this is for Slider banner
     */
    public class ImageSliderAdapter extends PagerAdapter {
        /**
         * Pager adapter over a list of banner image URLs, with one page per URL.
         */
        LayoutInflater inflater;
        FragmentManager manager;

        ArrayList<String> bannerList;

        public ImageSliderAdapter(Context context, ArrayList<String> bannerList, FragmentManager supportFragmentManager) {
            // initialize member
            this.bannerList = bannerList;
            // The inflater comes from the layout inflater service of the given context.
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.manager = supportFragmentManager;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Declare Variables
            ImageView imageView;
            // Each page inflates a fresh view, starts the image load for its URL, adds the view to
            // the container and returns the view itself as the page key.
            View itemView = inflater.inflate(R.layout.view_pager_item, container,
                    false);
            imageView = (ImageView) itemView.findViewById(R.id.sliding_image);
            Picasso.with(NightLifeActivity.this).load(bannerList.get(position)).into(imageView);
            Log.d("IMAGELOADING", bannerList.get(position));


            // Add view_pager_item to the container
            container.addView(itemView);
            return itemView;
        }

        // Count number of banner
        @Override
        public int getCount() {
            // The page count follows the list given to the constructor, so a page's position is
            // also its index into bannerList.
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view itself, so an identity
            // comparison is enough.
            return view == ((View) object);
        }

        /**
         * Undoes instantiateItem by removing the page view. The container is cast to ViewPager,
         * which holds only while this adapter is set on a ViewPager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Remove view_pager_item from ViewPager
            ((ViewPager) container).removeView((View) object);

        }
    }
}
