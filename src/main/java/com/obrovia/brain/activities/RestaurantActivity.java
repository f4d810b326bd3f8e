/*
 * Shows a scrolling list of restaurants for the city held by App, fetched in pages from a server
 * as form-encoded POST requests through Volley. The first page comes from the banner endpoint when
 * the screen opens, and later pages come from the restaurants endpoint when the user scrolls to
 * the bottom. Each response is parsed into Restaurant objects in a per-request buffer, and
 * updateDisplay appends that buffer to two lists that keep the same order. The server's "item"
 * value is stored after each successful parse and sent back with the next request as the paging
 * cursor. The loading flag stops a second page request while one is in flight, and tapping a row
 * opens RestaurantDetailActivity for the restaurant at that position.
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
import com.obrovia.brain.model.Restaurant;
import com.obrovia.brain.model.RestaurantModel;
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

/**
 * The activity owns the lists and the paging state, and the nested adapters read them directly
 * rather than taking copies.
 */
public class RestaurantActivity extends AppCompatActivity {
    RestaurantAdapter restaurantAdapter;
    RecyclerView restautantRecyclerView;
    LinearLayoutManager restRecyclerLM;
    Timer timer;
    /**
     * Paging cursor sent as the "item" parameter, starting at "0" and replaced by each successful
     * response's "item" value, so each request asks for the rows after the last page received.
     */
    String itemss = "0";
    /**
     * Raw list handed to RestaurantAdapter as the same instance, so appending here and then
     * notifying the adapter is how new rows appear on screen.
     */
    ArrayList restMainSetList;
    /**
     * Holds the Restaurant objects in the same order as restMainSetList, because updateDisplay
     * appends to both in one loop; the click handler relies on this to turn an adapter position
     * into a restaurant.
     */
    ArrayList<Restaurant> restaurantSet;
    String bannarId;
    /**
     * Image URLs for the slider, read by ImageSliderAdapter and by the auto-advance runnable to
     * know where to wrap around.
     */
    ArrayList<String> bannerList;
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    /**
     * Starts true so the first scroll to the bottom may ask for a page; each response or error
     * listener sets it back to true.
     */
    boolean loading = true;
    /**
     * Buffer for one response only: each request method replaces it with a new list before
     * sending, and updateDisplay copies it into the displayed lists.
     */
    ArrayList<Restaurant> restaurantList;
    /**
     * Index of the next slider page for the auto-advance runnable; it is shared by every bound
     * pager row.
     */
    int currentPage = 0;
    RelativeLayout noInterNetLayout;
    RelativeLayout noItemsLayout;
    RelativeLayout progressLayout;

    /**
     * Builds the toolbar and list, registers the click and scroll listeners, and then sends the
     * first request. Listeners are attached before any data arrives, so they must cope with an
     * empty list.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurants);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.restaurants);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        noInterNetLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);
        noItemsLayout = (RelativeLayout) findViewById(R.id.no_items_layout);

        restautantRecyclerView = (RecyclerView) findViewById(R.id.restaurant_recycler_view);

        bannerList = new ArrayList<>();
        restaurantList = new ArrayList<>();
        restaurantSet = new ArrayList<>();

        // The adapter and the activity share this list, so it must exist before the adapter is
        // constructed and must not be reassigned later.
        restMainSetList = new ArrayList();
        restaurantAdapter = new RestaurantAdapter(restMainSetList, this);
        restRecyclerLM = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        restautantRecyclerView.setLayoutManager(restRecyclerLM);
        restautantRecyclerView.setAdapter(restaurantAdapter);

        Log.d("city",App.getInstance().getSelectedCity());

        // The position from the touch listener indexes restaurantSet directly, which holds the
        // same entry as the adapter's list because both are filled together. Coordinates go to the
        // detail screen as the strings the server sent.
        restautantRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, restautantRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final Restaurant clickedDataItem = restaurantSet.get(position);

                Intent intent = new Intent(RestaurantActivity.this, RestaurantDetailActivity.class);
                intent.putExtra("selId", String.valueOf(clickedDataItem.id));
                intent.putExtra("selRestaurantName", clickedDataItem.restaurantName);
                intent.putExtra("selImageUrl", String.valueOf(clickedDataItem.coverImage));
                intent.putExtra("lat",clickedDataItem.restaurantLat);
                intent.putExtra("lng",clickedDataItem.restaurantLng);
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        // Only downward scrolls (dy > 0) are checked. The end is reached when the first visible
        // position plus the visible count covers the total: with 10 items, 4 visible and the first
        // at position 6, 6 + 4 >= 10 triggers a page request.
        restautantRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    pastVisiblesItems = restRecyclerLM.findFirstVisibleItemPosition();
                    Log.d("visibleItemCount", String.valueOf(visibleItemCount));
                    Log.d("totalItemCount", String.valueOf(totalItemCount));
                    Log.d("pastVisiblesItemsCount", String.valueOf(pastVisiblesItems));
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        Log.v("...", "Last Item Wow !");
                        // loading is cleared before the request goes out, so further scroll events
                        // while a page is in flight do not start a second request. It becomes true
                        // again once the request is answered, fails or cannot be sent.
                        if (loading && visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            hitUrlForRestaurants();
                        }
                    }
                }
            }
        });

        // The first page comes from the banner endpoint; later pages come only from
        // hitUrlForRestaurants via the scroll listener.
        if (CheckConnection.isConnection(RestaurantActivity.this)) {
            progressLayout.setVisibility(View.VISIBLE);
            hitBannarUrlForRestaurants();
        } else {
            noInterNetLayout.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Requests the next page of restaurants using the current cursor and appends any rows it
     * returns. The loading flag is reset on every outcome so the scroll listener can ask again.
     */
    private void hitUrlForRestaurants() {
        // A fresh buffer per request keeps rows from a previous page from being appended a second
        // time by updateDisplay.
        restaurantList = new ArrayList<>();

        if (CheckConnection.isConnection(RestaurantActivity.this)) {
            noInterNetLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.RESTAURANTS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("Restaurantss", response);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // When the server reports an error, nothing is added and only the finally
                        // block runs, which hides the progress view and re-enables paging.
                        boolean error = jsonObject.getBoolean("error");
                        if (error == false) {
                            // The cursor is stored before the rows are parsed, so the next request
                            // advances even if a later field is missing and parsing stops.
                            itemss = jsonObject.getString("item");
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            // Each getString or getJSONArray throws JSONException when its key is
                            // absent. One incomplete entry therefore ends the loop, and since
                            // updateDisplay is called after the loop, none of this page's rows are
                            // shown.
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataObject = dataArray.getJSONObject(i);
                                Restaurant restModal = new Restaurant();
                                restModal.id = dataObject.getString("id");
                                restModal.vendorId = dataObject.getString("vender_id");
                                restModal.restaurantName = dataObject.getString("name");
                                restModal.restaurantType = dataObject.getString("type");
                                restModal.restaurantAddress = dataObject.getString("address");
                                restModal.restaurantCity = dataObject.getString("city");
                                restModal.restaurantState = dataObject.getString("state");
                                restModal.restaurantCountry = dataObject.getString("country");
                                restModal.restaurantLat = dataObject.getString("lat");
                                restModal.restaurantLng = dataObject.getString("lng");
                                restModal.restaurantLocation = dataObject.getString("location");
                                restModal.nearestMetroStation = dataObject.getString("near_metro_Station");
                                restModal.openingHours = dataObject.getString("opening_hours");
                                restModal.reservation = dataObject.getString("reservation");
                                restModal.delivery = dataObject.getString("delivery");
                                restModal.outdoor_sitting = dataObject.getString("outdoor_sitting");
                                restModal.music = dataObject.getString("music");
                                restModal.drink = dataObject.getString("drink");
                                restModal.smokeArea = dataObject.getString("smoke_area");
                                restModal.creditCard = dataObject.getString("credit_card");
                                restModal.parking = dataObject.getString("parking");
                                restModal.wifi = dataObject.getString("wi_fi");
                                restModal.takeAway = dataObject.getString("take_away");
                                restModal.livePerformance = dataObject.getString("live_performance");
                                restModal.voletParking = dataObject.getString("volet_parking");
                                restModal.danceFloor = dataObject.getString("dance_floor");
                                restModal.screening = dataObject.getString("screening");
                                restModal.roofTop = dataObject.getString("roof_top");
                                restModal.lift = dataObject.getString("lift");
                                restModal.bar = dataObject.getString("bar");
                                restModal.hookah = dataObject.getString("hookah");
                                restModal.airCon = dataObject.getString("air_con");
                                restModal.price = dataObject.getString("price");
                                restModal.diffrentlyAbeled = dataObject.getString("dif_abled");
                                restModal.description = dataObject.getString("description");
                                restModal.rating = dataObject.getString("ratings");
                                // An empty rating becomes "0.0", and zero is also written as
                                // "0.0", because the "#.#" pattern would format 0 as "0". Other
                                // values keep at most one decimal: "4.0" becomes "4" and "3.75"
                                // becomes "3.8".
                                if(restModal.rating.equals("")){
                                    restModal.rating = "0.0";
                                }else{
                                    double dbl = Double.parseDouble(restModal.rating);
                                    if (dbl == 0.0) {
                                        restModal.rating = "0.0";
                                    } else {
                                        DecimalFormat format = new DecimalFormat("#.#");
                                        restModal.rating = format.format(dbl);
                                    }
                                }

                                restModal.status = dataObject.getString("status");
                                restModal.coverImage = dataObject.getString("cover_image");

                                // Spaces in the cover image URL are percent-encoded, for example
                                // "my photo.jpg" becomes "my%20photo.jpg"; an empty string is left
                                // as it is.
                                if (restModal.coverImage.length()>0) {
                                    restModal.coverImage = restModal.coverImage.replaceAll(" ", "%20");
                                }

                                // Distance is reformatted to at most two decimals, so "12.3456"
                                // becomes "12.35" and "5.0" becomes "5"; the adapter later appends
                                // " km".
                                restModal.distance = dataObject.getString("distance");
                                double dbl = Double.parseDouble(restModal.distance);
                                DecimalFormat format = new DecimalFormat("##.##");
                                restModal.distance = format.format(dbl);

                                // Offers are copied into a plain list of strings, one per array
                                // element in server order; an empty array gives an empty list.
                                ArrayList<String> offerList = new ArrayList<>();
                                JSONArray offerArray = dataObject.getJSONArray("offer");
                                for(int j = 0; j < offerArray.length();j++){
                                    offerList.add(offerArray.getString(j));
                                }
                                restModal.offerList = offerList;

                                restaurantList.add(restModal);
                            }
                            // updateDisplay is skipped for an empty page, so the adapter is not
                            // notified of a zero-length insertion.
                            if(restaurantList != null && restaurantList.size()>0){
                                updateDisplay();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after success, a failed server flag or a parse exception, so the
                        // progress view is always hidden and paging re-enabled once a response
                        // arrives.
                        progressLayout.setVisibility(View.GONE);
                        loading = true;

                        Log.d("Finally", String.valueOf(restaurantSet.size()));
                        // Only logs when nothing has ever been loaded; the no-items layout is not
                        // shown from here.
                        if (restaurantSet.size() == 0) {
                            Log.d("Noitems", "VISIBLE");
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server failure keeps the rows already shown and only re-enables
                    // paging, so the next scroll to the bottom retries with the same cursor.
                    Log.d("Error", String.valueOf(error));
                    progressLayout.setVisibility(View.GONE);
                    loading = true;
                }
            }) {
                // Volley calls this when it builds the request body, so the cursor and location
                // are read at send time. Latitude and longitude are sent only when App has a
                // location; city and cursor are always sent.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    if(App.getInstance().getLocation() != null){
                        params.put("lat",String.valueOf(App.getInstance().getLocation().getLatitude()));
                        params.put("lng",String.valueOf(App.getInstance().getLocation().getLongitude()));
                    }
                    params.put("city",App.getInstance().getSelectedCity());
                    params.put("item", String.valueOf(itemss));
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            // Sent on App's shared queue with the request's default retry policy; the listeners
            // run on the main thread, which is why they can touch views directly.
            App.getInstance().getRequestQueue().add(stringRequest);
        } else {
            // Without a connection no request is sent and loading is set back to true, so a
            // later scroll asks again.
            noInterNetLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            loading = true;
        }
    }

    /**
     * Loads the first page from the banner endpoint, whose payload wraps the restaurant page in a
     * "restaurant" object. It is called once from onCreate when a connection is present.
     */
    private void hitBannarUrlForRestaurants() {
        restaurantList = new ArrayList<>();

        if (CheckConnection.isConnection(RestaurantActivity.this)) {
            noInterNetLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.RESTAURANTS_BANNER_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("RestaurantsBANNER", response);
                    try {
                        JSONObject bannerObject = new JSONObject(response);
                        // Unlike the paging endpoint, the error flag, cursor and data are read
                        // from the nested "restaurant" object, not the top level.
                        JSONObject object = bannerObject.getJSONObject("restaurant");
                        boolean error = object.getBoolean("error");
                        if (error == false) {
                            // This stores the starting cursor that the first scroll-triggered
                            // hitUrlForRestaurants request sends back.
                            itemss = object.getString("item");
                            JSONArray dataArray = object.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataobject = dataArray.getJSONObject(i);
                                Restaurant restaurantModel = new Restaurant();

                                restaurantModel.id = dataobject.getString("id");
                                restaurantModel.vendorId = dataobject.getString("vender_id");
                                restaurantModel.restaurantName = dataobject.getString("name");
                                restaurantModel.restaurantType = dataobject.getString("type");
                                restaurantModel.restaurantAddress = dataobject.getString("address");
                                restaurantModel.restaurantCity = dataobject.getString("city");
                                restaurantModel.restaurantState = dataobject.getString("state");
                                restaurantModel.restaurantCountry = dataobject.getString("country");
                                restaurantModel.restaurantLat = dataobject.getString("lat");
                                restaurantModel.restaurantLng = dataobject.getString("lng");
                                restaurantModel.restaurantLocation = dataobject.getString("location");
                                restaurantModel.nearestMetroStation = dataobject.getString("near_metro_Station");
                                restaurantModel.openingHours = dataobject.getString("opening_hours");
                                restaurantModel.reservation = dataobject.getString("reservation");
                                restaurantModel.delivery = dataobject.getString("delivery");
                                restaurantModel.outdoor_sitting = dataobject.getString("outdoor_sitting");
                                restaurantModel.music = dataobject.getString("music");
                                restaurantModel.drink = dataobject.getString("drink");
                                restaurantModel.smokeArea = dataobject.getString("smoke_area");
                                restaurantModel.creditCard = dataobject.getString("credit_card");
                                restaurantModel.parking = dataobject.getString("parking");
                                restaurantModel.wifi = dataobject.getString("wi_fi");
                                restaurantModel.takeAway = dataobject.getString("take_away");
                                restaurantModel.livePerformance = dataobject.getString("live_performance");
                                restaurantModel.voletParking = dataobject.getString("volet_parking");
                                restaurantModel.danceFloor = dataobject.getString("dance_floor");
                                restaurantModel.screening = dataobject.getString("screening");
                                restaurantModel.roofTop = dataobject.getString("roof_top");
                                restaurantModel.lift = dataobject.getString("lift");
                                restaurantModel.bar = dataobject.getString("bar");
                                restaurantModel.hookah = dataobject.getString("hookah");
                                restaurantModel.airCon = dataobject.getString("air_con");
                                restaurantModel.price = dataobject.getString("price");
                                restaurantModel.diffrentlyAbeled = dataobject.getString("dif_abled");
                                restaurantModel.description = dataobject.getString("description");
                                restaurantModel.rating = dataobject.getString("ratings");
                                if(restaurantModel.rating.equals("")){
                                    restaurantModel.rating = "0.0";
                                }else{
                                    double dbl = Double.parseDouble(restaurantModel.rating);
                                    if (dbl == 0.0) {
                                        restaurantModel.rating = "0.0";
                                    } else {
                                        DecimalFormat format = new DecimalFormat("#.#");
                                        restaurantModel.rating = format.format(dbl);
                                    }
                                }

                                restaurantModel.status = dataobject.getString("status");
                                restaurantModel.coverImage = dataobject.getString("cover_image");

                                if (restaurantModel.coverImage.length()>0) {
                                    restaurantModel.coverImage = restaurantModel.coverImage.replaceAll(" ", "%20");
                                }

                                restaurantModel.distance = dataobject.getString("distance");
                                double dbl = Double.parseDouble(restaurantModel.distance);
                                DecimalFormat format = new DecimalFormat("##.##");
                                restaurantModel.distance = format.format(dbl);

                                ArrayList<String> offerList = new ArrayList<>();
                                JSONArray offerArray = dataobject.getJSONArray("offer");
                                for(int j = 0; j < offerArray.length();j++){
                                    offerList.add(offerArray.getString(j));
                                }
                                restaurantModel.offerList = offerList;

                                restaurantList.add(restaurantModel);
                            }
                            Log.d("touristAttractionList", String.valueOf(restaurantList.size()));

                            if(restaurantList != null && restaurantList.size()>0){
                                updateDisplay();
                            }

                        } else {
                            // Only this first-page request shows the no-items layout when the
                            // server reports an error.
                            noItemsLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Re-enables paging once the first page has been handled, whether it
                        // parsed or not.
                        progressLayout.setVisibility(View.GONE);
                        loading = true;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error", String.valueOf(error));
                    progressLayout.setVisibility(View.GONE);
                    // A failed first load shows the no-internet layout, unlike a failed later
                    // page, which leaves the list as it is.
                    noInterNetLayout.setVisibility(View.VISIBLE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    if(App.getInstance().getLocation() != null){
                        params.put("lat",String.valueOf(App.getInstance().getLocation().getLatitude()));
                        params.put("lng",String.valueOf(App.getInstance().getLocation().getLongitude()));
                    }
                    params.put("item", String.valueOf(itemss));
                    params.put("city",App.getInstance().getSelectedCity());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            // Gives this first request a 10000 ms timeout, keeping Volley's default retry count
            // and backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.getInstance().getRequestQueue().add(stringRequest);
        } else {
            noInterNetLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the current buffer into the displayed lists and tells the adapter exactly which rows
     * are new. Each restaurant is wrapped as a list-type RestaurantModel, so only list rows are
     * added here.
     */
    private void updateDisplay(){
        // The old size is the first new position: with 10 rows shown and 5 parsed, the loop makes
        // 15 and notifyItemRangeInserted(10, 5) runs, so existing rows are not rebound.
        int insertStart = restMainSetList.size();
        for(Restaurant restaurant:restaurantList){
            restaurantSet.add(restaurant);
            restMainSetList.add(new RestaurantModel(Constant.LISTVIEWTYPE, restaurant));
        }
        Log.d("restMainSetList.size()", String.valueOf(restMainSetList.size()));
        if (restMainSetList != null && restMainSetList.size() > 0) {
            restaurantAdapter.notifyItemRangeInserted(insertStart, restMainSetList.size() - insertStart);
        }
    }

    /**
     * Adapter over the activity's shared list that can show two row kinds, a banner slider and a
     * restaurant row. The holder is chosen by the view type constant from getItemViewType, while
     * binding switches on the raw model type 1 or 2.
     */
    private class RestaurantAdapter extends RecyclerView.Adapter {

        private ArrayList<RestaurantModel> restMainSetList;
        Context mContext;

        /**
         * Keeps the caller's list itself, so rows the activity appends are seen here once it
         * notifies the adapter.
         */
        public RestaurantAdapter(ArrayList restMainSetList, Context mContext) {
            this.restMainSetList = restMainSetList;
            this.mContext = mContext;

        }

        /**
         * Inflates the slider layout or the restaurant row layout depending on the constant
         * returned by getItemViewType.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == Constant.PAGERVIEWTYPE) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pager_layout, parent, false);
                return new ViewPagerHolder(v);
            }
            if (viewType == Constant.LISTVIEWTYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_item, parent, false);
                return new ListRestaurantHolder(view);
            }
            return null;
        }

        /**
         * Fills a recycled holder from the model at this position, casting the holder to the class
         * that matches the model type. Because holders are reused, every view that can change must
         * be set on each bind.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            final RestaurantModel model = restMainSetList.get(position);
            if (model != null) {
                Log.d("TYPOS", String.valueOf(model.type));
                switch (model.type) {
                    case 1:
                        // A new slider adapter is built on every bind, and it reads the activity's
                        // bannerList as it stands at that moment.
                        ImageSliderAdapter imageSliderAdapter = new ImageSliderAdapter(RestaurantActivity.this, bannerList, getSupportFragmentManager());
                        ((ViewPagerHolder) holder).viewPager.setAdapter(imageSliderAdapter);
                        ((ViewPagerHolder) holder).tabLayout.setupWithViewPager(((ViewPagerHolder) holder).viewPager, true);
                        // Replaces ViewPager's private mScroller field by reflection with a
                        // ScrollerSpeed that uses a linear interpolator; if the field cannot be
                        // found or set, the exception is ignored and the pager keeps its own
                        // scroller.
                        try {
                            Interpolator sInterpolator = new Interpolator() {
                                @Override
                                public float getInterpolation(float input) {
                                    return input;
                                }
                            };

                            Field mScroller;
                            mScroller = ViewPager.class.getDeclaredField("mScroller");
                            mScroller.setAccessible(true);
                            ScrollerSpeed scroller = new ScrollerSpeed(((ViewPagerHolder) holder).viewPager.getContext(), sInterpolator);
                            mScroller.set(((ViewPagerHolder) holder).viewPager, scroller);
                        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
                        }


                        // Auto start of viewpager
                        final Handler handler = new Handler();
                        // Runs on the main thread through the handler. When currentPage reaches
                        // the banner count it jumps to page 0 without animation, leaving
                        // currentPage at 1. Otherwise it resyncs to the visible page plus one and
                        // animates there. With 3 banners, showing page 1 moves to page 2, and the
                        // next tick jumps back to 0.
                        final Runnable Update = new Runnable() {
                            public void run() {
                                if (currentPage == bannerList.size()) {
                                    currentPage = 0;
                                    ((ViewPagerHolder) holder).viewPager.setCurrentItem(currentPage++, false);
                                } else {
                                    if (currentPage != ((ViewPagerHolder) holder).viewPager.getCurrentItem() + 1) {
                                        currentPage = ((ViewPagerHolder) holder).viewPager.getCurrentItem() + 1;
                                    }
                                    ((ViewPagerHolder) holder).viewPager.setCurrentItem(currentPage++, true);
                                }
                            }
                        };
                        // A Timer runs its task on a background thread, so the task only posts
                        // Update to the handler and never touches the pager itself. It starts
                        // after 1000 ms and repeats every 3000 ms, and the field keeps only the
                        // most recent timer.
                        timer = new Timer(); // This will create a new Thread
                        timer.schedule(new TimerTask() { // task to be scheduled
                            @Override
                            public void run() {
                                handler.post(Update);
                            }
                        }, 1000, 3000);


                        break;

                    case 2:
                        // The same font asset is loaded from disk on every bind and applied to
                        // each text view in the row.
                        Typeface type = Typeface.createFromAsset(getAssets(), "Modern.ttf");
                        ((ListRestaurantHolder) holder).locationTv.setTypeface(type);
                        ((ListRestaurantHolder) holder).distanceTv.setTypeface(type);
                        ((ListRestaurantHolder) holder).ratingTv.setTypeface(type);
                        ((ListRestaurantHolder) holder).priceText.setTypeface(type);
                        ((ListRestaurantHolder) holder).firstOfferText.setTypeface(type);
                        ((ListRestaurantHolder) holder).secondOfferText.setTypeface(type);

                        Typeface tftype = Typeface.createFromAsset(getAssets(), "Modern.ttf");
                        ((ListRestaurantHolder) holder).nameTv.setTypeface(tftype);

                        ((ListRestaurantHolder) holder).nameTv.setText(model.restaurant.restaurantName);
                        ((ListRestaurantHolder) holder).locationTv.setText(model.restaurant.restaurantLocation);
                        ((ListRestaurantHolder) holder).distanceTv.setText(model.restaurant.distance+" km");
                        ((ListRestaurantHolder) holder).ratingTv.setText(model.restaurant.rating);
                        // An empty cover image URL is passed as null because Picasso rejects an
                        // empty path string; null skips the load instead.
                        Picasso.with(RestaurantActivity.this).load(model.restaurant.coverImage.isEmpty() ? null : model.restaurant.coverImage).into(((ListRestaurantHolder) holder).taImage);

                        // Price visibility is set in both branches because a recycled holder may
                        // have been hidden for an earlier row. The offer area is then always
                        // hidden, whatever offers the restaurant has.
                        if(model.restaurant.price.equals("")){
                            ((ListRestaurantHolder) holder).priceText.setVisibility(View.GONE);
                        }else{
                            ((ListRestaurantHolder) holder).priceText.setVisibility(View.VISIBLE);
                            ((ListRestaurantHolder) holder).priceText.setText(model.restaurant.price);
                        }

                        ((ListRestaurantHolder) holder).offerLayout.setVisibility(View.GONE);


                        break;
                    default:

                        break;

                }
            }
        }

        /**
         * Maps model type 1 to the pager view type and 2 to the list view type; any other value
         * gives -1, which onCreateViewHolder does not handle.
         */
        @Override
        public int getItemViewType(int position) {
            switch (restMainSetList.get(position).type) {
                case 1:
                    return Constant.PAGERVIEWTYPE;
                case 2:
                    return Constant.LISTVIEWTYPE;
                default:
                    return -1;
            }
        }

        /**
         * Counts rows in the shared list, including every page appended by updateDisplay.
         */
        @Override
        public int getItemCount() {
            return restMainSetList.size();
        }

        /**
         * Holds the slider and the tab strip that setupWithViewPager turns into page dots.
         */
        public class ViewPagerHolder extends RecyclerView.ViewHolder {
            // init the item view's
            ViewPager viewPager;
            TabLayout tabLayout;

            public ViewPagerHolder(View itemView) {
                super(itemView);
                viewPager = (ViewPager) itemView.findViewById(R.id.slider_layout);
                tabLayout = (TabLayout) itemView.findViewById(R.id.tabDots);
            }
        }

        /**
         * Caches the views of one restaurant row so binding does not search the layout each time;
         * the offer box views are looked up but only offerLayout is changed when binding.
         */
        public class ListRestaurantHolder extends RecyclerView.ViewHolder {
            TextView nameTv,locationTv,distanceTv;
            ImageView taImage;
            TextView ratingTv;
            RelativeLayout offerLayout;
            RelativeLayout firstOfferLayout,secondOfferLayout;
            TextView firstOfferText,secondOfferText;
            TextView priceText;

            public ListRestaurantHolder(View itemView) {
                super(itemView);

                nameTv = itemView.findViewById(R.id.res_name);
                locationTv = itemView.findViewById(R.id.res_location);
                distanceTv = itemView.findViewById(R.id.res_distance);
                taImage = itemView.findViewById(R.id.res_image);
                ratingTv = itemView.findViewById(R.id.rating_tv);
                offerLayout = itemView.findViewById(R.id.offer_layout);
                firstOfferLayout = itemView.findViewById(R.id.first_offer_box);
                secondOfferLayout = itemView.findViewById(R.id.second_offer_box);
                firstOfferText = itemView.findViewById(R.id.first_offer_text);
                secondOfferText = itemView.findViewById(R.id.second_offer_text);
                priceText = itemView.findViewById(R.id.price_text);
            }
        }
    }

    /**
     * Pager adapter that shows one image per banner URL and creates each page's view directly
     * rather than through fragments.
     */
    public class ImageSliderAdapter extends PagerAdapter {

        LayoutInflater inflater;
        ArrayList<String> bannerList;
        FragmentManager manager;


        /**
         * Keeps the given list rather than a copy, and gets the inflater from the context's system
         * service.
         */
        public ImageSliderAdapter(Context context, ArrayList<String> bannerList, FragmentManager supportFragmentManager) {
            this.bannerList = bannerList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.manager = supportFragmentManager;
        }

        @Override
        public int getCount() {
            return bannerList.size();

        }

        /**
         * Each page's key is the view returned from instantiateItem, so a view matches its object
         * only when they are the same instance.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }

        /**
         * Removes the page view the pager is discarding; it is the same view that was added in
         * instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Inflates a page, starts the Picasso load for the URL at this position, adds the view to
         * the container and returns it as the page key. Adding it here is required because the
         * pager expects instantiateItem to attach the view.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.view_pager_item, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.sliding_image);
            Picasso.with(RestaurantActivity.this).load(bannerList.get(position)).
                    into(imageView);
            Log.d("IMAGELOADING", bannerList.get(position));
            container.addView(view);
            return view;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
