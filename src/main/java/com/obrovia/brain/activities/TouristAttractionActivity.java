/*
 * Shows a vertically scrolling, paged list of tourist attractions loaded by POST requests, either
 * for the selected city (when started without a "cat_id" extra) or for one category (when started
 * with it). onCreate wires the RecyclerView, its click and scroll listeners, and then sends the
 * first request. Each response is parsed into TouristAttraction objects in touristAttractionList,
 * and updateDisplay appends that batch both to touristAttractionSet and to the adapter's row list
 * taMainSetList. A scroll listener requests the next page when the last row comes into view; the
 * loading flag is cleared for that request and set again when it ends, and the server's "item"
 * value is stored and sent back with the next request. Tapping a row opens
 * TouristAttractionDetailActivity with that attraction's fields as extras, and the adapter can
 * also draw a banner row whose ViewPager advances on a timer.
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
import com.obrovia.brain.model.TouristAttraction;
import com.obrovia.brain.model.TouristAttractionModel;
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

public class TouristAttractionActivity extends AppCompatActivity{
    RecyclerView taRecyclerView;
    LinearLayoutManager taRecyclerLM;
    /**
     * Banner image URLs for the pager row; ImageSliderAdapter and the auto-advance runnable read
     * this list by reference, so its size at bind time and at each tick decides the page count and
     * when the slider wraps.
     */
    ArrayList<String> bannerList;
    /**
     * Holds only the batch parsed from the latest response; both request methods replace it with a
     * fresh list before sending, and updateDisplay copies its contents into the two lists that
     * accumulate.
     */
    ArrayList<TouristAttraction> touristAttractionList;
    /**
     * Every attraction loaded so far, in arrival order; the click listener indexes it with the
     * adapter position, which lines up because updateDisplay appends to this list and to
     * taMainSetList in the same loop.
     */
    ArrayList<TouristAttraction> touristAttractionSet;
    /**
     * Raw list whose instance is handed to the adapter, so appending here and then notifying the
     * adapter is how new rows appear on screen.
     */
    ArrayList taMainSetList;
    RelativeLayout progressLayout,noInterNetLayout,noItemsLayout;
    TouristAtractionAdapter taAdapter;
    Picasso picassoLoader;
    String bannarId;
    /**
     * Paging value sent as the "item" POST parameter; it starts at "0" for the first request and
     * is overwritten with the "item" field of each successful response, so every request carries
     * the value returned by the previous one.
     */
    String itemss="0";

    /**
     * True while another page may be requested; the scroll listener sets it false just before
     * calling hitUrlForTouristAttraction, and that method's finally, error and offline paths set
     * it true again.
     */
    boolean loading = true;
    /**
     * Scratch values rewritten by the scroll listener on every downward scroll and only used
     * inside that callback.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Timer that drives the banner auto-advance; binding the banner row creates a new Timer and
     * stores it here.
     */
    Timer timer;

    //timer
    int currentPage = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourist_attraction);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Category entry gets the fixed "Explore" title, city entry uses the string resource; the
        // same "cat_id" test later picks the endpoint, the request parameters and what the row's
        // type field shows.
        if (getIntent().hasExtra("cat_id")){
            getSupportActionBar().setTitle("Explore");
        }else {
            getSupportActionBar().setTitle(R.string.ta_title);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        taRecyclerView = (RecyclerView) findViewById(R.id.ta_recycler_view);
        bannerList = new ArrayList<>();
        touristAttractionList = new ArrayList<>();
        touristAttractionSet = new ArrayList<>();
        taMainSetList = new ArrayList();
        // The constructor stores the list reference itself, so the activity and the adapter read
        // and write one list.
        taAdapter = new TouristAtractionAdapter(taMainSetList,this);
        taRecyclerLM = new LinearLayoutManager(TouristAttractionActivity.this,LinearLayoutManager.VERTICAL,false);
        taRecyclerView.setLayoutManager(taRecyclerLM);
        taRecyclerView.setAdapter(taAdapter);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        noInterNetLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);
        noItemsLayout = (RelativeLayout) findViewById(R.id.no_items_layout);

        taRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, taRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        // touristAttractionSet holds attractions in the same order as the rows
                        // updateDisplay added, so the RecyclerView position picks the tapped
                        // attraction directly.
                        TouristAttraction touristAttraction = touristAttractionSet.get(position);
                        Intent touristIntent = new Intent(TouristAttractionActivity.this,TouristAttractionDetailActivity.class);
                        // The detail screen receives the id and cover image as strings, and the
                        // coordinates as the strings read from JSON, under the keys "lat" and
                        // "lng".
                        touristIntent.putExtra("selId",String.valueOf(touristAttraction.id));
                        touristIntent.putExtra("selPlaceName",touristAttraction.placeName);
                        touristIntent.putExtra("selImageUrl",String.valueOf(touristAttraction.coverImage));
                        touristIntent.putExtra("selPlaceType",touristAttraction.placeType);
                        touristIntent.putExtra("selPlaceCity",touristAttraction.placeCity);
                        touristIntent.putExtra("selPlaceState",touristAttraction.placeState);
                        touristIntent.putExtra("lat",touristAttraction.placeLat);
                        touristIntent.putExtra("lng",touristAttraction.placeLng);
                        startActivity(touristIntent);
                    }

                    // Long presses are accepted but do nothing.
                    @Override public void onLongItemClick(View view, int position) {
                    }
                })
        );

        // Infinite scroll: when the last adapter row becomes visible during a downward scroll, the
        // next page is requested.
        taRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward motion can reach the end of the list, so upward scrolls skip the
                // end check and never trigger a request.
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    pastVisiblesItems = taRecyclerLM.findFirstVisibleItemPosition();

                    Log.d("visibleItemCount", String.valueOf(visibleItemCount));
                    Log.d("totalItemCount", String.valueOf(totalItemCount));
                    Log.d("pastVisiblesItemsCount", String.valueOf(pastVisiblesItems));

                    // The end is reached when first visible position plus visible count covers the
                    // total; for example 15 + 5 >= 20 with 20 rows triggers, while 14 + 5 = 19
                    // does not.
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        Log.v("...", "Last Item Wow !");
                        //Do pagination.. i.e. fetch new data
                        if (loading == true) {
                            if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                                // Clearing the flag before sending means the scroll callbacks that
                                // keep firing while the request is pending fail the loading test
                                // and do not send duplicates.
                                loading = false;
                                Log.v("...", "Last Item Wow !");
                                hitUrlForTouristAttraction();
                            }
                        }
                    }
                }
            }
        });

        // Category mode goes straight to the paged list endpoint; city mode starts with the banner
        // endpoint, whose response carries the first page inside a "tourist" object.
        if (getIntent().hasExtra("cat_id")){
            hitUrlForTouristAttraction();
        }else {
            hitBannarUrlForTouristAttraction();
        }

    }

    /**
     * Requests one page of attractions and appends it through updateDisplay; called from onCreate
     * in category mode and from the scroll listener in both modes. It checks connectivity first,
     * and offline it shows the no-internet layout and re-arms loading so a later scroll can retry.
     */
    private void hitUrlForTouristAttraction(){
        Log.d("ITEMSCount", String.valueOf(itemss));
        // A fresh list per call means the response fills an empty batch; earlier batches already
        // live in touristAttractionSet and taMainSetList.
        touristAttractionList = new ArrayList<>();

        final String serverUrl;
        if (CheckConnection.isConnection(this)){
            noInterNetLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);

            // The endpoint follows the entry mode; getParams below makes the same choice for
            // cat_id versus city.
            if (getIntent().hasExtra("cat_id")){
                serverUrl = Constant.TOURIST_ATTRACTION_BY_CAT;
            }else {
                serverUrl = Constant.TOURIST_ATTRACTION;
            }
            StringRequest request = new StringRequest(Request.Method.POST, serverUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("TOURISTATTRACTION", response);
                    try {
                        // The body must be an object with "error", "item" and "data"; a non-JSON
                        // body or a missing key throws JSONException, which is caught below, and
                        // the page is then dropped.
                        JSONObject jsonObject = new JSONObject(response);
                        boolean error = jsonObject.getBoolean("error");
                        if (error == false){
                            // The paging value is stored before the rows are parsed, so even if a
                            // row later fails to parse, the next request already carries this
                            // response's value.
                            itemss=jsonObject.getString("item");

                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonCatObject = jsonArray.getJSONObject(j);
                                TouristAttraction touristAttraction = new TouristAttraction();
                                // Every field is read with getString, which throws when the key is
                                // missing; one bad row then aborts the loop before updateDisplay,
                                // so none of this batch is shown.
                                touristAttraction.id = jsonCatObject.getString("id");
                                touristAttraction.vendorId = jsonCatObject.getString("vender_id");
                                touristAttraction.placeName = jsonCatObject.getString("place_name");
                                touristAttraction.placeType = jsonCatObject.getString("place_type");
                                touristAttraction.placeAddress = jsonCatObject.getString("address");
                                touristAttraction.placeCity = jsonCatObject.getString("city");
                                touristAttraction.placeState = jsonCatObject.getString("state");
                                touristAttraction.placeCountry = jsonCatObject.getString("country");
                                touristAttraction.placeLat = jsonCatObject.getString("lat");
                                touristAttraction.placeLng = jsonCatObject.getString("lng");
                                // placeLocation is filled from the "city" key, the same source as
                                // placeCity.
                                touristAttraction.placeLocation = jsonCatObject.getString("city");
                                touristAttraction.nearestMetroStation = jsonCatObject.getString("nearest_metro_station");
                                touristAttraction.thingsToDo = jsonCatObject.getString("thing_to_do");
                                touristAttraction.establisherName = jsonCatObject.getString("establisher_name");
                                touristAttraction.builtYear = jsonCatObject.getString("built_year");
                                touristAttraction.builtBy = jsonCatObject.getString("built_by");
                                touristAttraction.architect = jsonCatObject.getString("architect");
                                touristAttraction.architecturalDesign = jsonCatObject.getString("architectural_design");
                                touristAttraction.architecturalStyle = jsonCatObject.getString("architectural_style");
                                touristAttraction.designer = jsonCatObject.getString("designer");
                                touristAttraction.timing = jsonCatObject.getString("timing");
                                touristAttraction.openningTime = jsonCatObject.getString("opening_time");
                                touristAttraction.closingTime = jsonCatObject.getString("closing_time");
                                touristAttraction.bestVisitingTime = jsonCatObject.getString("best_visiting_time");
                                touristAttraction.height = jsonCatObject.getString("height");
                                touristAttraction.width = jsonCatObject.getString("width");
                                // The key is read as "lenght", so the server field must use that
                                // spelling for the row to parse.
                                touristAttraction.length = jsonCatObject.getString("lenght");
                                touristAttraction.depth = jsonCatObject.getString("depth");
                                touristAttraction.area = jsonCatObject.getString("area");
                                touristAttraction.entryFee = jsonCatObject.getString("entry_fee");
                                touristAttraction.opened = jsonCatObject.getString("opened");
                                touristAttraction.elevation = jsonCatObject.getString("elevation");
                                touristAttraction.description = jsonCatObject.getString("description");
                                touristAttraction.rating = jsonCatObject.getString("rating");
                                // Ratings are normalised for display: "" and "0" both become
                                // "0.0", because "#.#" would print zero as "0"; otherwise "3.76"
                                // becomes "3.8" and "4.0" becomes "4".
                                if (touristAttraction.rating.equals("")){
                                    touristAttraction.rating = "0.0";
                                }else {
                                    double rating = Double.parseDouble(touristAttraction.rating);
                                    if (rating == 0.0){
                                        touristAttraction.rating = "0.0";
                                    }else {
                                        DecimalFormat ratingFormat = new DecimalFormat("#.#");
                                        touristAttraction.rating = ratingFormat.format(rating);
                                    }
                                }
                                touristAttraction.status = jsonCatObject.getString("status");
                                touristAttraction.coverImage = jsonCatObject.getString("cover_image");
                                // Spaces in the cover URL are replaced with %20 so Picasso can
                                // load it; no other characters are changed, and an empty URL is
                                // left as it is.
                                if (touristAttraction.coverImage.length() > 0){
                                    touristAttraction.coverImage = touristAttraction.coverImage.replaceAll(" ","%20");
                                }
                                touristAttraction.galleryImage = jsonCatObject.getString("gallery_img");
                                touristAttraction.distance = jsonCatObject.getString("distance");
                                // The distance is reformatted to at most two decimals, with
                                // trailing zeros dropped: "3.14159" gives "3.14", "12.50" gives
                                // "12.5", and "7" stays "7"; the string must parse as a double.
                                double distance = Double.parseDouble(touristAttraction.distance);
                                DecimalFormat df = new DecimalFormat("##.##");
                                touristAttraction.distance = df.format(distance);
                                touristAttractionList.add(touristAttraction);
                            }
                            Log.d("touristAttractionList", String.valueOf(touristAttractionList.size()));

                            // An empty "data" array leaves the list unchanged; loading is still
                            // re-armed in the finally block, so the next scroll to the end asks
                            // again.
                            if (touristAttractionList !=null && touristAttractionList.size() > 0) {
                                updateDisplay();
                            }

                        }else {
                            // With "error" true, category mode shows the no-items layout only when
                            // nothing has been loaded yet, so an empty later page leaves the
                            // existing rows visible; city mode just stops the spinner.
                            progressLayout.setVisibility(View.GONE);
                            if (getIntent().hasExtra("cat_id")){
                                if (touristAttractionSet.size() == 0){
                                    noItemsLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after success, a server-side error and a parse failure alike, so
                        // the spinner is always hidden and paging is re-armed once a response
                        // arrives.
                        progressLayout.setVisibility(View.GONE);
                        loading=true;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure, including a timeout after the retries, ends here; the
                    // spinner is hidden and loading is reset so scrolling can try again.
                    Log.d("Error", String.valueOf(error));
                    progressLayout.setVisibility(View.GONE);
                    // A failed first page (a category's) would leave the screen blank.
                    if (touristAttractionSet.size() == 0){
                        noInterNetLayout.setVisibility(View.VISIBLE);
                    }
                    loading=true;
                }
            }){
                @Override
                protected Map<String, String> getParams() {

                    // Volley calls this when it builds the request body, so itemss is read at send
                    // time rather than when the request object is created.
                    Map<String, String> params = new HashMap<>();

                    // Coordinates are sent only when App holds a location; otherwise the request
                    // goes without lat and lng.
                    if (App.getInstance().getLocation() != null) {
                        params.put("lat", String.valueOf(App.getInstance().getLocation().getLatitude()));
                        params.put("lng", String.valueOf(App.getInstance().getLocation().getLongitude()));
                    }
                    params.put("item", String.valueOf(itemss));

                    if (getIntent().hasExtra("cat_id")){
                        // Category requests send cat_id; city requests send the selected city name
                        // instead.
                        params.put("cat_id", getIntent().getStringExtra("cat_id"));
                    }else {
                        params.put("city", App.getInstance().getSelectedCity());
                    }

                    return params;

                }

                @Override
                public String getBodyContentType() {
                    // Matches the form-encoded map returned by getParams.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };

            // Each attempt waits 10000 ms, with Volley's default retry count and backoff
            // multiplier applied to later attempts.
            int socketTimeout = 10000;
            request.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.getInstance().getRequestQueue().add(request);
        }else {
            // Offline: the no-internet layout replaces the spinner, and loading is reset so a
            // later scroll can retry once connectivity returns.
            noInterNetLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            loading=true;
        }
    }

    /**
     * Loads the first page for the selected city from the banner endpoint; it parses rows the same
     * way as hitUrlForTouristAttraction, but reads them from the response's "tourist" object and
     * always sends the city rather than a category.
     */
    private void hitBannarUrlForTouristAttraction(){
        Log.d("ITEMSCount", String.valueOf(itemss));
        touristAttractionList = new ArrayList<>();

        final String serverUrl;
        if (CheckConnection.isConnection(this)){
            noInterNetLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);

            serverUrl = Constant.TOURIST_ATTRACTION_BANNAR_URL;

            StringRequest request = new StringRequest(Request.Method.POST, serverUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("TOURISTATTRACTION", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The list payload sits under "tourist", with its own "error", "item" and
                        // "data" keys; nothing else in the body is read here.
                        JSONObject touristJSONObject = jsonObject.getJSONObject("tourist");
                        boolean error = touristJSONObject.getBoolean("error");
                        if (error == false){
                            // Storing "item" here lets the first scroll-triggered
                            // hitUrlForTouristAttraction carry this response's value.
                            itemss=touristJSONObject.getString("item");

                            JSONArray jsonArray = touristJSONObject.getJSONArray("data");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonCatObject = jsonArray.getJSONObject(j);
                                TouristAttraction touristAttraction = new TouristAttraction();
                                touristAttraction.id = jsonCatObject.getString("id");
                                touristAttraction.vendorId = jsonCatObject.getString("vender_id");
                                touristAttraction.placeName = jsonCatObject.getString("place_name");
                                touristAttraction.placeType = jsonCatObject.getString("place_type");
                                touristAttraction.placeAddress = jsonCatObject.getString("address");
                                touristAttraction.placeCity = jsonCatObject.getString("city");
                                touristAttraction.placeState = jsonCatObject.getString("state");
                                touristAttraction.placeCountry = jsonCatObject.getString("country");
                                touristAttraction.placeLat = jsonCatObject.getString("lat");
                                touristAttraction.placeLng = jsonCatObject.getString("lng");
                                touristAttraction.placeLocation = jsonCatObject.getString("city");
                                touristAttraction.nearestMetroStation = jsonCatObject.getString("nearest_metro_station");
                                touristAttraction.thingsToDo = jsonCatObject.getString("thing_to_do");
                                touristAttraction.establisherName = jsonCatObject.getString("establisher_name");
                                touristAttraction.builtYear = jsonCatObject.getString("built_year");
                                touristAttraction.builtBy = jsonCatObject.getString("built_by");
                                touristAttraction.architect = jsonCatObject.getString("architect");
                                touristAttraction.architecturalDesign = jsonCatObject.getString("architectural_design");
                                touristAttraction.architecturalStyle = jsonCatObject.getString("architectural_style");
                                touristAttraction.designer = jsonCatObject.getString("designer");
                                touristAttraction.timing = jsonCatObject.getString("timing");
                                touristAttraction.openningTime = jsonCatObject.getString("opening_time");
                                touristAttraction.closingTime = jsonCatObject.getString("closing_time");
                                touristAttraction.bestVisitingTime = jsonCatObject.getString("best_visiting_time");
                                touristAttraction.height = jsonCatObject.getString("height");
                                touristAttraction.width = jsonCatObject.getString("width");
                                touristAttraction.length = jsonCatObject.getString("lenght");
                                touristAttraction.depth = jsonCatObject.getString("depth");
                                touristAttraction.area = jsonCatObject.getString("area");
                                touristAttraction.entryFee = jsonCatObject.getString("entry_fee");
                                touristAttraction.opened = jsonCatObject.getString("opened");
                                touristAttraction.elevation = jsonCatObject.getString("elevation");
                                touristAttraction.description = jsonCatObject.getString("description");
                                touristAttraction.rating = jsonCatObject.getString("rating");
                                if (touristAttraction.rating.equals("")){
                                    touristAttraction.rating = "0.0";
                                }else {
                                    double rating = Double.parseDouble(touristAttraction.rating);
                                    if (rating == 0.0){
                                        touristAttraction.rating = "0.0";
                                    }else {
                                        DecimalFormat ratingFormat = new DecimalFormat("#.#");
                                        touristAttraction.rating = ratingFormat.format(rating);
                                    }
                                }
                                touristAttraction.status = jsonCatObject.getString("status");
                                touristAttraction.coverImage = jsonCatObject.getString("cover_image");
                                if (touristAttraction.coverImage.length() > 0){
                                    touristAttraction.coverImage = touristAttraction.coverImage.replaceAll(" ","%20");
                                }
                                touristAttraction.galleryImage = jsonCatObject.getString("gallery_img");

                                touristAttraction.distance = jsonCatObject.getString("distance");
                                double distance = Double.parseDouble(touristAttraction.distance);
                                DecimalFormat df = new DecimalFormat("##.##");
                                touristAttraction.distance = df.format(distance);

                                touristAttractionList.add(touristAttraction);
                            }
                            Log.d("touristAttractionList", String.valueOf(touristAttractionList.size()));

                            if (touristAttractionList !=null && touristAttractionList.size() > 0) {
                                updateDisplay();
                            }

                        }else {
                            // Since this is the first load, "error" true shows the no-items layout
                            // directly, without checking what has been loaded.
                            noItemsLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Hides the spinner and re-arms paging after success, server error or
                        // parse failure.
                        progressLayout.setVisibility(View.GONE);
                        loading=true;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error", String.valueOf(error));
                    progressLayout.setVisibility(View.GONE);
                    // Any Volley failure, including a timeout or a server error status, shows the
                    // no-internet layout.
                    noInterNetLayout.setVisibility(View.VISIBLE);
                }
            }){
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();

                    if (App.getInstance().getLocation() != null) {
                        params.put("lat", String.valueOf(App.getInstance().getLocation().getLatitude()));
                        params.put("lng", String.valueOf(App.getInstance().getLocation().getLongitude()));
                    }
                    params.put("item", String.valueOf(itemss));
                    // This endpoint always receives the city; there is no category variant here.
                    params.put("city", App.getInstance().getSelectedCity());

                    return params;

                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };

            int socketTimeout = 10000;
            request.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.getInstance().getRequestQueue().add(request);
        }else {
            noInterNetLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the latest batch to both accumulating lists in one loop, which keeps adapter
     * positions and touristAttractionSet indexes aligned for the click listener, and then
     * announces only the new range to the adapter.
     */
    private void updateDisplay() {

        // The row count before appending is where the new range starts; for example, with 10 rows
        // and a batch of 5, the adapter is told about positions 10 to 14.
        int insertStart = taMainSetList.size();
        for (TouristAttraction tas : touristAttractionList) {
            touristAttractionSet.add(tas);
            taMainSetList.add(new TouristAttractionModel(Constant.LISTVIEWTYPE, tas));
        }

        Log.d("taMainSetList.size()", String.valueOf(taMainSetList.size()));

        // Only the appended range is announced, so existing rows are not rebound; 15 rows after a
        // start of 10 gives notifyItemRangeInserted(10, 5).
        if (taMainSetList != null && taMainSetList.size() > 0)
            taAdapter.notifyItemRangeInserted(insertStart, taMainSetList.size() - insertStart);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }

        return true;
    }

    /**
     * Pager adapter that creates one page per banner URL, inflating a page only when the ViewPager
     * asks for it and removing it again when the pager destroys it.
     */
    public class ImageSliderAdapter extends PagerAdapter {
        LayoutInflater inflater;
        FragmentManager manager;
        ArrayList<String> bannerList;

        public ImageSliderAdapter(Context context, ArrayList<String> bannerList, FragmentManager fragmentManager) {
            this.bannerList = bannerList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            manager = fragmentManager;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = inflater.inflate(R.layout.view_pager_item, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.sliding_image);
            // Picasso loads the image into the page asynchronously, so the page is added to the
            // container before its image arrives.
            Picasso.with(TouristAttractionActivity.this).load(bannerList.get(position)).into(imageView);
            Log.d("IMAGELOADING",bannerList.get(position));
            container.addView(itemView);

            return itemView;
        }

        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view as the page key, so a page matches its key
            // by identity.
            return view == ((View) object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

    }

    /**
     * Adapter over the shared row list; each row's type selects either the banner pager layout or
     * an attraction card.
     */
    private class TouristAtractionAdapter extends RecyclerView.Adapter
    {

        /**
         * The same ArrayList instance as the activity's taMainSetList, typed here as
         * TouristAttractionModel rows.
         */
        private ArrayList<TouristAttractionModel> taMainSetList;
        Context mContext;

        public TouristAtractionAdapter(ArrayList taLists, Context context) {

            this.taMainSetList = taLists;
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == Constant.PAGERVIEWTYPE){
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pager_layout, parent, false);
                return new ViewPagerHolder(v);
            }else if (viewType == Constant.LISTVIEWTYPE){
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ta_item, parent, false);
                return new ListTAHolder(v);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            // Each row's type field selects the layout, and
            // the holder casts below rely on it matching getItemViewType.
            TouristAttractionModel taModel = taMainSetList.get(position);

            // A null row is skipped, so the recycled holder keeps whatever content it showed
            // before.
            if (taModel != null) {

                Log.d("TYPOS", String.valueOf(taModel.type));
                switch (taModel.type) {

                    // banner pager
                    case 1:

                        // Binding the banner row builds a new slider adapter over bannerList and
                        // links the dot tabs to the pager.
                        ImageSliderAdapter adapter = new ImageSliderAdapter(TouristAttractionActivity.this, bannerList, getSupportFragmentManager());
                        ((ViewPagerHolder) holder).viewPager.setAdapter(adapter);
                        ((ViewPagerHolder) holder).tabLayout.setupWithViewPager(((ViewPagerHolder) holder).viewPager, true);

                        // Identity interpolator, so page changes move at a constant speed.
                        Interpolator sInterpolator = new Interpolator() {
                            public float getInterpolation(float input) {
                                return input;
                            }
                        };

                        // Reflection swaps ViewPager's private mScroller field for a ScrollerSpeed
                        // built with the linear interpolator; if the field is missing or cannot be
                        // set, the exceptions are swallowed and the pager keeps its default
                        // scroller.
                        try {
                            Field mScroller;
                            mScroller = ViewPager.class.getDeclaredField("mScroller");
                            mScroller.setAccessible(true);
                            ScrollerSpeed mScrollerSpeed = new ScrollerSpeed(((ViewPagerHolder) holder).viewPager.getContext(), sInterpolator);
                            mScroller.set(((ViewPagerHolder) holder).viewPager, mScrollerSpeed);
                        } catch (NoSuchFieldException e) {

                        } catch (IllegalArgumentException e) {

                        } catch (IllegalAccessException e) {

                        }

                        // Auto start of viewpager
                        final Handler handler = new Handler();
                        // Advances the banner by one page per tick; at the end it jumps back to
                        // the first page without animation. With 3 banners and currentPage 3, it
                        // shows page 0 and leaves currentPage at 1.
                        final Runnable Update = new Runnable() {
                            public void run() {
                                // Reaching bannerList.size() means the last page was shown on the
                                // previous tick, so the slider wraps to the start.
                                if (currentPage == bannerList.size()) {
                                    currentPage = 0;
                                    ((ViewPagerHolder) holder).viewPager.setCurrentItem(currentPage++, false);
                                } else {
                                    // If the user swiped, currentPage no longer equals the visible
                                    // page + 1; resyncing it means the next animated move goes to
                                    // the page after the one on screen.
                                    if (currentPage != ((ViewPagerHolder) holder).viewPager.getCurrentItem() + 1) {
                                        currentPage = ((ViewPagerHolder) holder).viewPager.getCurrentItem() + 1;
                                    }
                                    ((ViewPagerHolder) holder).viewPager.setCurrentItem(currentPage++, true);
                                }
                            }
                        };

                        // advance the pager every 3 seconds after a 1 second delay
                        timer = new Timer();
                        // TimerTask runs on the timer's own thread, so it posts the runnable to
                        // the Handler created during bind, and the ViewPager is then changed on
                        // that Handler's thread; the first tick comes after 1000 ms, then one
                        // every 3000 ms.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.post(Update);
                            }
                        }, 1000, 3000);

                        break;

                    // attraction list item
                    case 2:
                        // The font is loaded from the "Modern.ttf" asset on every bind and applied
                        // to all the card's text views except the name.
                        Typeface modernTypeface = Typeface.createFromAsset(TouristAttractionActivity.this.getAssets(),
                                "Modern.ttf");
                        ((ListTAHolder) holder).locationTv.setTypeface(modernTypeface);
                        ((ListTAHolder) holder).distanceTv.setTypeface(modernTypeface);
                        ((ListTAHolder) holder).thingsToDo.setTypeface(modernTypeface);
                        ((ListTAHolder) holder).placeType.setTypeface(modernTypeface);
                        ((ListTAHolder) holder).ratingTv.setTypeface(modernTypeface);
                        ((ListTAHolder) holder).thingsToDoLabel.setTypeface(modernTypeface);

                        // The name gets its own typeface object, loaded from the same asset.
                        Typeface nameTypeface = Typeface.createFromAsset(TouristAttractionActivity.this.getAssets(),
                                "Modern.ttf");
                        ((ListTAHolder) holder).nameTv.setTypeface(nameTypeface);

                        ((ListTAHolder) holder).nameTv.setText(taModel.touristAttraction.placeName);
                        ((ListTAHolder) holder).distanceTv.setText(taModel.touristAttraction.distance + " km");
                        // An empty area hides the location view; the else branch sets it visible
                        // again, because a recycled holder may have been hidden by an earlier row.
                        if (taModel.touristAttraction.area.equalsIgnoreCase("")) {
                            ((ListTAHolder) holder).locationTv.setVisibility(View.GONE);
                        } else {
                            ((ListTAHolder) holder).locationTv.setText(taModel.touristAttraction.area);
                            ((ListTAHolder) holder).locationTv.setVisibility(View.VISIBLE);
                        }
                        // An empty things-to-do value hides both the label and the text, and a
                        // non-empty one shows both again, for the same recycling reason.
                        if (taModel.touristAttraction.thingsToDo.equals("")) {
                            ((ListTAHolder) holder).thingsToDoLabel.setVisibility(View.GONE);
                            ((ListTAHolder) holder).thingsToDo.setVisibility(View.GONE);
                        } else {
                            ((ListTAHolder) holder).thingsToDoLabel.setVisibility(View.VISIBLE);
                            ((ListTAHolder) holder).thingsToDo.setVisibility(View.VISIBLE);
                            ((ListTAHolder) holder).thingsToDo.setText(taModel.touristAttraction.thingsToDo);
                        }
                        // In category mode the type slot shows the city, since the category is
                        // already chosen; city mode shows the place type.
                        if (getIntent().hasExtra("cat_id")) {
                            ((ListTAHolder) holder).placeType.setText(taModel.touristAttraction.placeCity);
                        } else {
                            ((ListTAHolder) holder).placeType.setText(taModel.touristAttraction.placeType);
                        }
                        ((ListTAHolder) holder).ratingTv.setText(taModel.touristAttraction.rating);

                        // Picasso loads the %20-encoded cover URL into the card image.
                        Picasso.with(TouristAttractionActivity.this).load(taModel.touristAttraction.coverImage).into(((ListTAHolder) holder).taImage);
                        break;

                }
            }

        }

        @Override
        public int getItemViewType(int position) {

            // Maps the stored row type to the view type constant: 1 is the banner pager, 2 is an
            // attraction card, and anything else gives -1.
            switch (taMainSetList.get(position).type) {

                case 1:
                    return Constant.PAGERVIEWTYPE;

                case 2:
                    return Constant.LISTVIEWTYPE;
            }

            return -1;

        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so it counts rows appended by updateDisplay before
            // notifyItemRangeInserted runs.
            return taMainSetList.size();
        }

        // ViewPagerHolder
        public class ViewPagerHolder extends RecyclerView.ViewHolder {
            ViewPager viewPager;
            TabLayout tabLayout;

            public ViewPagerHolder(View view) {
                super(view);

                // The pager and its dot tabs come from the inflated view_pager_layout; itemView is
                // the same view passed to super.
                this.viewPager = (ViewPager) view.findViewById(R.id.slider_layout);
                this.tabLayout = (TabLayout) itemView.findViewById(R.id.tabDots);

            }
        }

        public class ListTAHolder extends RecyclerView.ViewHolder {

            TextView nameTv;
            TextView locationTv;
            TextView distanceTv;
            ImageView taImage;
            TextView placeType;
            TextView thingsToDo;
            TextView ratingTv;
            TextView thingsToDoLabel;

            /**
             * Looks up each card view once so that binds only set text, visibility and images.
             */
            public ListTAHolder(View itemView) {
                super(itemView);

                this.nameTv = (TextView) itemView.findViewById(R.id.ta_name);
                this.locationTv = (TextView) itemView.findViewById(R.id.ta_location);
                this.distanceTv = (TextView) itemView.findViewById(R.id.ta_distance);
                this.taImage = (ImageView) itemView.findViewById(R.id.ta_image);
                this.placeType = (TextView) itemView.findViewById(R.id.type_of_place);
                this.thingsToDo = (TextView) itemView.findViewById(R.id.things_to_do_desc);
                this.ratingTv = (TextView) itemView.findViewById(R.id.rating_tv);
                this.thingsToDoLabel = (TextView) itemView.findViewById(R.id.things_to_do_label);
            }
        }
    }
}
