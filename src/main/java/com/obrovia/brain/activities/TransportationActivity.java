/*
 * Lists transportation places for the selected city in a scrolling list that keeps loading more
 * entries as the user nears its end. The banner request loads the first batch and the list request
 * loads each later one; both post form data with the user's location, the selected city and a
 * server paging value kept in itemss. Each reply is parsed into a fresh transportationList, which
 * updateDisplay appends to two lists that stay aligned: one backs the adapter and the other is
 * used to look up a tapped row. The loading flag lets only one page request run at a time. The
 * adapter can also show a banner slider that auto-advances on a timer.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obrovia.brain.R;
import com.obrovia.brain.RecyclerItemClickListener;
import com.obrovia.brain.app.App;
import com.obrovia.brain.constant.Constant;
import com.obrovia.brain.model.Transportation;
import com.obrovia.brain.model.TransportationModel;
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

public class TransportationActivity extends AppCompatActivity {

    RecyclerView transportationRecyclerView;

    /**
     * Banner image URLs handed to ImageSliderAdapter when a pager row is bound.
     */
    ArrayList<String> bannerList;
    /**
     * Holds only the rows parsed from the latest reply; each request replaces it with a new list
     * so updateDisplay appends just that batch.
     */
    ArrayList<Transportation> transportationList;
    /**
     * Every transportation loaded so far, in display order, so a row's adapter position can index
     * it directly on tap.
     */
    ArrayList<Transportation> transportationSet;

    Picasso picassoLoader;
    String bannarId;
    LinearLayoutManager taRecyclerLM;
    TransportationAdapter taAdapter;
    /**
     * Raw list shared by reference with the adapter, so appending here and notifying the adapter
     * is how rows appear. Each entry is a TransportationModel wrapping one item with its view
     * type.
     */
    ArrayList transportationMainSetList;

    /**
     * Paging value returned by the server in "item" and sent back with the next request; it starts
     * at "0" for the first page.
     */
    String itemss = "0";
    /**
     * True when a new page may be requested; the scroll listener clears it before a fetch and each
     * response path sets it again.
     */
    boolean loading = true;
    /**
     * currentPage is the banner slider's next page index, shared by the slider's timer runnable
     * across ticks.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems, currentPage = 0;
    RelativeLayout progressLayout, noInterNetLayout, noItemsLayout;
    /**
     * Timer that drives the banner slider; a new one is created each time a pager row is bound.
     */
    Timer timer;


    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Builds the screen, connects the list to its adapter and listeners, then starts the first
        // load through hitUrlForTransportationBanner.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transportaion);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.transportation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        transportationRecyclerView = (RecyclerView)
                findViewById(R.id.transportation_recycler_view);

        bannerList = new ArrayList<>();
        transportationList = new ArrayList<>();
        transportationSet = new ArrayList<>();
        transportationMainSetList = new ArrayList();
        // The adapter keeps this same list object, so later appends in updateDisplay are seen
        // without handing it a new list.
        taAdapter = new TransportationAdapter(transportationMainSetList, TransportationActivity.this);
        taRecyclerLM = new LinearLayoutManager(TransportationActivity.this, LinearLayoutManager.VERTICAL, false);
        transportationRecyclerView.setLayoutManager(taRecyclerLM);
        transportationRecyclerView.setAdapter(taAdapter);
        progressLayout = findViewById(R.id.progress_layout);
        noInterNetLayout = findViewById(R.id.no_internet_layout);
        noItemsLayout = findViewById(R.id.no_items_layout);

        transportationRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(TransportationActivity.this, transportationRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Works only because updateDisplay appends to transportationSet and
                // transportationMainSetList together, keeping their indexes equal for list rows.
                Transportation transportation = transportationSet.get(position);

                Intent intent = new Intent(TransportationActivity.this, TransportationDetailActivity.class);
                // The id and cover image are passed as strings, and the coordinates go through as
                // the strings parsed from the reply.
                intent.putExtra("selId", String.valueOf(transportation.id));
                intent.putExtra("selName", transportation.name);
                intent.putExtra("selImageUrl", String.valueOf(transportation.coverImage));
                intent.putExtra("selCity", (transportation.city));
                intent.putExtra("selState", ( transportation.state));
                intent.putExtra("lat", (transportation.lat));
                intent.putExtra("lng", transportation.lng);
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        transportationRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can reach the end of the list, so upward scrolls are
                // ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    // Example: 5 rows visible, first visible at position 15, 20 rows in total
                    // gives 5 + 15 >= 20, so the end is reached and the next page is asked for.
                    pastVisiblesItems = taRecyclerLM.findFirstVisibleItemPosition();

                    Log.d("visibleItemCount", String.valueOf(visibleItemCount));
                    Log.d("totalItemCount", String.valueOf(totalItemCount));
                    Log.d("pastVisiblesItemsCount", String.valueOf(pastVisiblesItems));

                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        Log.v("...", "Last Item Wow !");
                        // The flag stops repeated scroll events from starting a second request
                        // while one is still pending.
                        if (loading) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                // Cleared before the request; the response, error or offline path
                                // sets it back to true so the next end-of-list scroll can load
                                // again.
                                loading = false;
                                Log.v("...", "Last Item Wow !");
                                hitUrlForTransportation();
                                //Do pagination.. i.e. fetch new data
                            }
                        }
                    }
                }
            }
        });
        hitUrlForTransportationBanner();
    }

    /**
     * Loads the first batch of entries. Its reply wraps everything in a "transportation" object
     * with an "error" flag, unlike later pages.
     */
    private void hitUrlForTransportationBanner() {
        // Starts an empty batch so updateDisplay appends only what this reply contains.
        transportationList = new ArrayList<>();
        // Without a connection no request is sent and the no-internet view is shown instead.
        if (CheckConnection.isConnection(TransportationActivity.this)) {
            noInterNetLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    Constant.TRANSPORTATION_BANNER_URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("MALLS", response);
                    try {
                        JSONObject mainJsonObject = new JSONObject(response);

                        JSONObject transportationJsonObject = mainJsonObject.getJSONObject("transportation");

                        // A true error flag means nothing to list, so the empty-state view is
                        // shown and no rows are added.
                        boolean error = transportationJsonObject.getBoolean("error");
                        if (!error) {
                            // Saved so the next page request can send it back in its "item"
                            // parameter.
                            itemss = transportationJsonObject.getString("item");

                            JSONArray dataJsonArray = transportationJsonObject.getJSONArray("data");
                            for (int i = 0; i < dataJsonArray.length(); i++) {
                                JSONObject dataJson = dataJsonArray.getJSONObject(i);
                                Transportation transportationItem = new Transportation();

                                transportationItem.id = dataJson.getString("id");
                                transportationItem.name = dataJson.getString("name");
                                transportationItem.address = dataJson.getString("address");
                                transportationItem.city = dataJson.getString("city");
                                transportationItem.state = dataJson.getString("state");
                                transportationItem.country = dataJson.getString("country");
                                transportationItem.lat = dataJson.getString("lat");
                                transportationItem.lng = dataJson.getString("lng");
                                transportationItem.location = dataJson.getString("location");
                                // Each key is read with getString, so a reply missing any of these
                                // fields throws JSONException and the catch block skips the rest
                                // of the batch.
                                transportationItem.nearestMetroStation = dataJson.getString("near_metro_Station");
                                transportationItem.description = dataJson.getString("description");
                                transportationItem.status = dataJson.getString("status");
                                transportationItem.coverImage = dataJson.getString("cover_image");
                                if (transportationItem.coverImage.length() > 0) {
                                    // Spaces in the image path are encoded so the URL can be
                                    // loaded as is.
                                    transportationItem.coverImage = transportationItem.coverImage.replaceAll(" ", "%20");
                                }
                                transportationItem.distance = dataJson.getString("distance");
                                // Reformatted with at most two decimals and no trailing zeros:
                                // "12.3456" becomes "12.35" and "5.0" becomes "5". A non-numeric
                                // value throws NumberFormatException, which the JSONException
                                // catch does not handle.
                                Double distance = Double.parseDouble(transportationItem.distance);
                                DecimalFormat twoDigit = new DecimalFormat("##.##");
                                transportationItem.distance = (twoDigit.format(distance));
                                transportationList.add(transportationItem);
                            }

                            // An empty batch leaves the list and adapter untouched.
                            if (transportationList != null && transportationList.size() > 0) {
                                updateDisplay();
                            }
                        } else {
                            noItemsLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on success and on parse failure alike, so the spinner always hides
                        // and paging is allowed again.
                        progressLayout.setVisibility(View.GONE);
                        loading = true;
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error hides the spinner and shows the no-internet view.
                    Log.d("Error", String.valueOf(error));
                    progressLayout.setVisibility(View.GONE);
                    noInterNetLayout.setVisibility(View.VISIBLE);
                }
            }) {
                // Form parameters for the POST; latitude and longitude are sent only when the app
                // has a location, while the city and paging value are always sent.
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    if (App.getInstance().getLocation() != null) {
                        params.put("lat", String.valueOf(App.getInstance().getLocation().getLatitude()));
                        params.put("lng", String.valueOf(App.getInstance().getLocation().getLongitude()));
                    }
                    params.put("item", String.valueOf(itemss));
                    params.put("city", App.getInstance().getSelectedCity());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    // Matches the form encoding that Volley uses for getParams.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            // Queued on the app's shared Volley queue; the listeners above run on the main thread
            // once it completes.
            App.getInstance().getRequestQueue().add(strReq);

        } else {
            noInterNetLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the next page. Its reply has "item" and "data" at the top level with no error flag,
     * and each entry is parsed the same way as in the first load.
     */
    private void hitUrlForTransportation() {
        Log.d("ITEMSCount", String.valueOf(itemss));
        // Fresh batch list so rows from earlier pages are not appended twice.
        transportationList = new ArrayList<>();
        if (CheckConnection.isConnection(TransportationActivity.this)) {
            noInterNetLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    Constant.TRANSPORTAION_URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("TRANSPORTAION_URL", response);
                    try {
                        JSONObject mainJsonObject = new JSONObject(response);
                        // Replaces the paging value with the one from this page, which is sent
                        // with the following request.
                        itemss = mainJsonObject.getString("item");
                        JSONArray dataJsonArray = mainJsonObject.getJSONArray("data");
                        for (int i = 0; i < dataJsonArray.length(); i++) {
                            JSONObject dataJson = dataJsonArray.getJSONObject(i);
                            Transportation transportationItem = new Transportation();

                            transportationItem.id = dataJson.getString("id");
                            transportationItem.name = dataJson.getString("name");
                            transportationItem.address = dataJson.getString("address");
                            transportationItem.city = dataJson.getString("city");
                            transportationItem.state = dataJson.getString("state");
                            transportationItem.country = dataJson.getString("country");
                            transportationItem.lat = dataJson.getString("lat");
                            transportationItem.lng = dataJson.getString("lng");
                            transportationItem.location = dataJson.getString("location");
                            transportationItem.nearestMetroStation = dataJson.getString("near_metro_Station");
                            transportationItem.description = dataJson.getString("description");
                            transportationItem.status = dataJson.getString("status");
                            transportationItem.coverImage = dataJson.getString("cover_image");
                            if (transportationItem.coverImage.length() > 0) {
                                transportationItem.coverImage = transportationItem.coverImage.replaceAll(" ", "%20");
                            }
                            transportationItem.distance = dataJson.getString("distance");
                            Double distance = Double.parseDouble(transportationItem.distance);
                            DecimalFormat twoDigit = new DecimalFormat("##.##");
                            transportationItem.distance = (twoDigit.format(distance));

                            transportationList.add(transportationItem);
                        }

                        // A page with no data adds nothing, but the finally block still clears the
                        // spinner and re-enables paging.
                        if (transportationList != null && transportationList.size() > 0) {
                            updateDisplay();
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
                    progressLayout.setVisibility(View.GONE);
                    // Unlike the first load, a failed page keeps the list visible and only
                    // re-enables paging so a later scroll can try again.
                    loading = true;
                }
            }) {
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    if (App.getInstance().getLocation() != null) {
                        params.put("lat", String.valueOf(App.getInstance().getLocation().getLatitude()));
                        params.put("lng", String.valueOf(App.getInstance().getLocation().getLongitude()));
                    }
                    params.put("city", App.getInstance().getSelectedCity());
                    // Carries the paging value from the previous reply so the server can return
                    // the next batch.
                    params.put("item", String.valueOf(itemss));
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            App.getInstance().getRequestQueue().add(strReq);

        } else {
            noInterNetLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            // Offline also re-enables paging, so scrolling again retries once a connection is
            // back.
            loading = true;
        }
    }

    /**
     * Appends the latest batch to both aligned lists and tells the adapter only about the new
     * rows.
     */
    private void updateDisplay() {
        // Position where the new rows begin, taken before anything is appended.
        int startPosition = transportationMainSetList.size();
        for (Transportation transportation : transportationList) {
            transportationSet.add(transportation);
            transportationMainSetList.add(new TransportationModel(Constant.LISTVIEWTYPE, transportation));
        }
        Log.d("taMainSetList.size()", String.valueOf(transportationMainSetList.size()));
        if (transportationMainSetList != null && transportationMainSetList.size() > 0) {
            // Example: 10 rows already shown and 5 new ones gives notifyItemRangeInserted(10, 5),
            // so existing rows are not rebound.
            taAdapter.notifyItemRangeInserted(startPosition, transportationMainSetList.size() - startPosition);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds two kinds of rows from TransportationModel entries: a banner slider for type 1 and a
     * transportation card for type 2.
     */
    private class TransportationAdapter extends RecyclerView.Adapter {
        Context mContext;
        private ArrayList<TransportationModel> taMainSetList;

        public TransportationAdapter(ArrayList taMainSetList, Context mContext) {
            // Stores the activity's own list, so rows appended in updateDisplay are counted by
            // getItemCount.
            this.taMainSetList = taMainSetList;
            this.mContext = mContext;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type comes from getItemViewType, which maps model type 1 to PAGERVIEWTYPE
            // and 2 to LISTVIEWTYPE.
            if (viewType == Constant.PAGERVIEWTYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pager_layout, parent, false);

                return new ViewPagerHolder(view);
            } else if (viewType == Constant.LISTVIEWTYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transportation_item, parent, false);
                return new ListTAHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Binding switches on the model's own type, which getItemViewType has already mapped
            // to the matching holder class.
            TransportationModel model = taMainSetList.get(position);

            if (model != null) { 
                Log.d("TYPOS", String.valueOf(model.type));
                switch (model.type) {
                    case 1:
                        // The slider gets the activity's banner list, so its pages are the banner
                        // URLs.
                        ImageSliderAdapter mAdapter = new ImageSliderAdapter(TransportationActivity.this, bannerList, getSupportFragmentManager());
                        ((ViewPagerHolder) holder).viewPager.setAdapter(mAdapter);
                        ((ViewPagerHolder) holder).tabLayout.setupWithViewPager(((ViewPagerHolder) holder).viewPager, true);
                        // Swaps the ViewPager's private scroller for a ScrollerSpeed with a linear
                        // interpolator so page changes move at a custom pace. Any reflection
                        // failure is ignored and the pager keeps its default scroller.
                        try {
                            Field mScroller;
                            Interpolator sInterpolator = new Interpolator() {
                                @Override
                                public float getInterpolation(float t) {
                                    return t;
                                }
                            };
                            mScroller = ViewPager.class.getDeclaredField("mScroller");
                            mScroller.setAccessible(true);
                            ScrollerSpeed mScrollerCustomDuration =
                                    new ScrollerSpeed(((ViewPagerHolder) holder).viewPager.getContext(), sInterpolator);
                            mScroller.set(((ViewPagerHolder) holder).viewPager, mScrollerCustomDuration);
                        } catch (NoSuchFieldException e) {
                        } catch (IllegalArgumentException e) {
                        } catch (IllegalAccessException e) {
                        }
                        // The handler is created while binding on the main thread, so Update is
                        // posted back there from the timer thread and can touch the pager.
                        final Handler handler = new Handler();
                        final Runnable Update = new Runnable() {
                            public void run() {
                                // Example with 3 banners and the pager on page 0: page 1 is shown
                                // with currentPage then 2, page 2 next with currentPage 3, then 3
                                // equals the size so the pager jumps to page 0 without animation
                                // and currentPage becomes 1.
                                if (currentPage == bannerList.size()) {
                                    currentPage = 0;
                                    ((ViewPagerHolder) holder).viewPager.setCurrentItem(currentPage++, false);
                                } else {
                                    // Resyncs to one past the page actually showing, so a manual
                                    // swipe is followed from where the user left it.
                                    if (currentPage != ((ViewPagerHolder) holder).viewPager.getCurrentItem() + 1) {
                                        currentPage = ((ViewPagerHolder) holder).viewPager.getCurrentItem() + 1;
                                    }
                                    ((ViewPagerHolder) holder).viewPager.setCurrentItem(currentPage++, true);
                                }
                            }
                        };
                        timer = new Timer();
                        // First tick after one second, then every three seconds; the timer thread
                        // only posts Update and never touches views itself.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.post(Update);
                            }
                        }, 1000, 3000);
                        break;
                    case 2:
                        // Loads the same font asset for the location, distance and rating texts
                        // and again for the name, each time a card is bound.
                        Typeface locationTypeface = Typeface.createFromAsset(getAssets(), "Modern.ttf");
                        ((ListTAHolder) holder).locationTv.setTypeface(locationTypeface);
                        ((ListTAHolder) holder).distanceTv.setTypeface(locationTypeface);
                        ((ListTAHolder) holder).ratingTv.setTypeface(locationTypeface);
                        Typeface nameTypeface = Typeface.createFromAsset(getAssets(), "Modern.ttf");
                        ((ListTAHolder) holder).nameTv.setTypeface(nameTypeface);

                        ((ListTAHolder) holder).nameTv.setText(model.transportation.name);
                        ((ListTAHolder) holder).locationTv.setText(model.transportation.location);
                        ((ListTAHolder) holder).distanceTv.setText(model.transportation.distance + " km");

                        // An empty cover string is turned into null before loading, since Picasso
                        // refuses an empty path string.
                        Picasso.with(TransportationActivity.this).load(model.transportation.coverImage.isEmpty() ? null : model.transportation.coverImage).into(((ListTAHolder) holder).taImage);
                        break;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Any model type other than 1 or 2 is reported as RecyclerView.INVALID_TYPE.
            switch (taMainSetList.get(position).type) {
                case 1:
                    return Constant.PAGERVIEWTYPE;
                case 2:
                    return Constant.LISTVIEWTYPE;
                default:
                    return RecyclerView.INVALID_TYPE;
            }
        }

        @Override
        public int getItemCount() {
            return taMainSetList.size();
        }

        /**
         * Holds the banner pager and the tab strip that shows its position dots.
         */
        public class ViewPagerHolder extends RecyclerView.ViewHolder {
            ViewPager viewPager;
            TabLayout tabLayout;

            public ViewPagerHolder(View itemView) {
                super(itemView);

                viewPager = itemView.findViewById(R.id.slider_layout);
                tabLayout = itemView.findViewById(R.id.tabDots);
            }
        }

        public class ListTAHolder extends RecyclerView.ViewHolder {
            ImageView taImage;
            TextView nameTv, distanceTv, locationTv, ratingTv;

            public ListTAHolder(View listTAView) {
                super(listTAView);

                nameTv = listTAView.findViewById(R.id.transportaion_name);
                locationTv = listTAView.findViewById(R.id.transportaion_location);
                distanceTv = listTAView.findViewById(R.id.transportaion_distance);
                taImage = listTAView.findViewById(R.id.transportaion_image);
                ratingTv = listTAView.findViewById(R.id.rating_tv);

            }
        }
    }

    /**
     * Shows one banner image per page, creating views on demand and using each view as its own
     * page key.
     */
    public class ImageSliderAdapter extends PagerAdapter {
        ArrayList<String> bannerList;
        LayoutInflater inflater;
        FragmentManager manager;

        public ImageSliderAdapter(Context context, ArrayList<String> images, FragmentManager manager) {

            this.bannerList = images;
            // The inflater comes from the given context's layout inflater service.
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            this.manager = manager;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {

            // Inflated without attaching so it can be added to the container explicitly below.
            View imageLayout = inflater.inflate(R.layout.view_pager_item, view, false);
            ImageView mImageView = imageLayout.findViewById(R.id.sliding_image);
            Picasso.with(TransportationActivity.this).load(bannerList.get(position)).into(mImageView);
            Log.d("IMAGELOADING", bannerList.get(position));

            // The pager expects instantiateItem to add the page view to the container itself.
            view.addView(imageLayout);

            // Returning the view as the page key is what lets isViewFromObject compare by
            // identity.
            return imageLayout;
        }

        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added once the pager drops that page.
            container.removeView((View) object);
        }
    }
}
