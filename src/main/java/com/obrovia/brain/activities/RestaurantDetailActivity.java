/*
 * Shows the detail screen for one restaurant, chosen by the id and name in the launching intent.
 * onCreate binds the views and applies typefaces. When a connection is available, it posts the id
 * to the restaurant-detail endpoint, adding the device's lat/lng when known. The success listener
 * parses the JSON into a Restaurant and fills the gallery, offer, menu and last-date lists. It
 * then attaches the image slider and calls updateDisplay, which toggles the feature rows, fills
 * the text, builds the horizontal menu strip and asks the map fragment for its map. onMapReady
 * reads coordinates from that parsed restaurant, so its order after a successful response matters.
 * The progress and no-internet layouts are shown and hidden from onCreate, from the request method
 * and from both Volley listeners.
 */
package com.obrovia.brain.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.obrovia.brain.model.Restaurant;
import com.obrovia.brain.utils.AddWishListItem;
import com.obrovia.brain.utils.CheckConnection;
import com.obrovia.brain.utils.PhotoViewActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so updateDisplay can pass this activity to getMapAsync; the
 * callback is only requested after the response has set the restaurant field.
 */
public class RestaurantDetailActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Assigned only in onResponse when the server's error flag is false; onMapReady reads its lat
     * and lng strings.
     */
    Restaurant restaurant;
    /**
     * Both come from the intent extras "selId" and "selRestaurantName"; selId is sent as the
     * request's id parameter, and the name, not the parsed one, fills the header and the collapsed
     * title.
     */
    String selId, selRestaurantName;
    Typeface textStyle,boldTextStyle;
    SupportMapFragment mapFragment;
    RelativeLayout bottomDetailLayout, addMyListLayout, menuLayout, offerLayout, firstOfferLayout, secondOfferLayout,addressLayout;
    RelativeLayout noInternetLayout,progressLayout;
    TextView restaurantName, ratingTv, distanceTv, locationTv, addressText, firstOfferText, secondOfferText, viewMenuLabel, offerLabel,descriptionLabel,descriptionText,addressLabel,featureLabel,rideWithUberLabel;
    RecyclerView menuRecyclerView;
    RestMenuAdapter menuAdapter;
    /**
     * menuList and offerList are replaced with new lists on each response; galleryList is created
     * once in onCreate and only appended to, so a second response would add its images after the
     * first ones.
     */
    ArrayList<String> menuList,offerList,galleryList;
    /**
     * Holds the Picasso target most recently created by ImageSliderAdapter; each page also keeps
     * its own target as its ImageView's tag.
     */
    private Target mTarget;
    /**
     * Each feature row is made visible in updateDisplay only when the matching flag in the
     * response is exactly "1".
     */
    LinearLayout acLayout,barLayout,cardsLayout,danceFloorLayout,deliveryLayout,drinksLayout,hookahLayout,livePerformanceLayout,parkingLayout,reservationLayout,smokingLayout,takeAwayLayout,voletParkingLayout,wifiLayout;
    RelativeLayout descriptionLayout;
    TextView acLabel,barLabel,cardsLabel,danceFloorLabel,deliveryLabel,drinksLabel,hookahLabel,livePerformanceLabel,parkingLabel,reservationLabel,smokingLabel,takeAwayLabel,voletParkingLabel,wifiLabel;
    ViewPager viewPagerLayout;
    /**
     * Filled from the response's "last_date" array and stored on the restaurant; nothing on this
     * screen displays it.
     */
    ArrayList<String> lastDateList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_detail);

        // Both typefaces are loaded from the app's assets folder; textStyle is used for body text
        // and values, boldTextStyle for section headings.
        textStyle = Typeface.createFromAsset(getAssets(), "Modern.ttf");
        boldTextStyle = Typeface.createFromAsset(getAssets(), "Montserrat_SemiBold.ttf");

        noInternetLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);
        progressLayout=(RelativeLayout)findViewById(R.id.progress_layout);
        selId = getIntent().getStringExtra("selId");
        selRestaurantName = getIntent().getStringExtra("selRestaurantName");

        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar; the up button this enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only the fragment is looked up here; the map itself is requested later in updateDisplay,
        // once there are coordinates to show.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        acLayout=(LinearLayout)findViewById(R.id.air_cond_layout);
        barLayout=(LinearLayout)findViewById(R.id.bar_layout);
        cardsLayout=(LinearLayout)findViewById(R.id.card_layout);
        danceFloorLayout=(LinearLayout)findViewById(R.id.dance_floor_layout);
        deliveryLayout=(LinearLayout)findViewById(R.id.home_delivery_layout);
        drinksLayout=(LinearLayout)findViewById(R.id.drinks_layout);
        hookahLayout=(LinearLayout)findViewById(R.id.hookah_layout);
        livePerformanceLayout=(LinearLayout)findViewById(R.id.live_performance_layout);
        parkingLayout=(LinearLayout)findViewById(R.id.parking_layout);
        reservationLayout=(LinearLayout)findViewById(R.id.reservation_layout);
        smokingLayout=(LinearLayout)findViewById(R.id.smoking_layout);
        takeAwayLayout=(LinearLayout)findViewById(R.id.take_away_layout);
        voletParkingLayout=(LinearLayout)findViewById(R.id.volet_parking_layout);
        wifiLayout=(LinearLayout)findViewById(R.id.wifi_layout);
        descriptionText=(TextView)findViewById(R.id.description_text);

        addressLabel=(TextView)findViewById(R.id.address_label);
        featureLabel=(TextView)findViewById(R.id.feature_label);
        rideWithUberLabel=(TextView)findViewById(R.id.ride_with_uber_label);
        viewMenuLabel=(TextView)findViewById(R.id.view_menu_label);
        offerLabel=(TextView)findViewById(R.id.offer_label);

        acLabel=(TextView)findViewById(R.id.ac_label);
        barLabel=(TextView)findViewById(R.id.bar_label);
        cardsLabel=(TextView)findViewById(R.id.card_acceprted_label);
        danceFloorLabel=(TextView)findViewById(R.id.dance_floor_label);
        deliveryLabel=(TextView)findViewById(R.id.home_delivery_label);
        drinksLabel=(TextView)findViewById(R.id.drinks_label);
        hookahLabel=(TextView)findViewById(R.id.hookah_label);
        livePerformanceLabel=(TextView)findViewById(R.id.live_performance_label);
        parkingLabel=(TextView)findViewById(R.id.parking_label);
        reservationLabel=(TextView)findViewById(R.id.reservation_label);
        smokingLabel=(TextView)findViewById(R.id.smoking_label);
        takeAwayLabel=(TextView)findViewById(R.id.take_away_label);
        voletParkingLabel=(TextView)findViewById(R.id.volet_parking_label);
        wifiLabel=(TextView)findViewById(R.id.wifi_label);


        descriptionLabel=(TextView)findViewById(R.id.description_label);
        descriptionLayout=(RelativeLayout)findViewById(R.id.description_layout);


        descriptionLabel.setTypeface(boldTextStyle);
        descriptionText.setTypeface(textStyle);
        addressLabel.setTypeface(boldTextStyle);
        featureLabel.setTypeface(boldTextStyle);
        rideWithUberLabel.setTypeface(textStyle);
        viewMenuLabel.setTypeface(boldTextStyle);
        offerLabel.setTypeface(boldTextStyle);

        acLabel.setTypeface(textStyle);
        barLabel.setTypeface(textStyle);
        cardsLabel.setTypeface(textStyle);
        danceFloorLabel.setTypeface(textStyle);
        deliveryLabel.setTypeface(textStyle);
        drinksLabel.setTypeface(textStyle);
        hookahLabel.setTypeface(textStyle);
        livePerformanceLabel.setTypeface(textStyle);
        parkingLabel.setTypeface(textStyle);
        reservationLabel.setTypeface(textStyle);
        smokingLabel.setTypeface(textStyle);
        takeAwayLabel.setTypeface(textStyle);
        voletParkingLabel.setTypeface(textStyle);
        wifiLabel.setTypeface(textStyle);


        bottomDetailLayout=(RelativeLayout)findViewById(R.id.bottom_detail_layout);
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        // The title starts blank while the header is expanded; the offset listener below swaps the
        // restaurant name in once the bar begins to collapse.
        collapsingToolbarLayout.setTitle(" ");

        // The lists exist before any request, so the adapters and the size checks in updateDisplay
        // always have a list to read.
        galleryList=new ArrayList<>();
        offerList=new ArrayList<>();
        menuList=new ArrayList<>();
        this.lastDateList = new ArrayList<>();

        AppBarLayout appBarLayout=(AppBarLayout)findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Records whether the collapsed state is applied, so the expanded branch restores the
            // views only once per collapse-and-expand cycle rather than on every callback.
            boolean isShow = false;
            // Cached from the first callback; -1 marks that the range has not been read yet.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Any nonzero offset means the bar has started to collapse: the bottom details are
                // hidden and the title becomes the name with its first letter upper-cased, e.g.
                // "cafe luna" gives "Cafe luna". substring(0,1) needs the name to have at least
                // one character.
                if (verticalOffset != 0) {
                    bottomDetailLayout.setVisibility(View.GONE);
                    collapsingToolbarLayout.setTitle(selRestaurantName.substring(0,1).toUpperCase()+selRestaurantName.substring(1));
                    isShow = true;
                } else if (isShow) {
                    bottomDetailLayout.setVisibility(View.VISIBLE);
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });


        addMyListLayout=(RelativeLayout)findViewById(R.id.add_my_list);
        addMyListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the selected id, the restaurant type constant and the tapped view to
                // AddWishListItem, which does the wish-list work itself.
                new AddWishListItem(RestaurantDetailActivity.this,selId, Constant.RestaurantType,v);
            }
        });
        restaurantName=(TextView)findViewById(R.id.res_name);
        ratingTv=(TextView)findViewById(R.id.rating_tv);
        distanceTv=(TextView)findViewById(R.id.res_distance);
        locationTv=(TextView)findViewById(R.id.res_location);
        addressText=(TextView)findViewById(R.id.address_text);
        firstOfferText=(TextView)findViewById(R.id.first_offer_text);
        secondOfferText=(TextView)findViewById(R.id.second_offer_text);
        restaurantName.setTypeface(textStyle);
        ratingTv.setTypeface(textStyle);
        distanceTv.setTypeface(textStyle);
        locationTv.setTypeface(textStyle);
        addressText.setTypeface(textStyle);
        firstOfferText.setTypeface(textStyle);
        secondOfferText.setTypeface(textStyle);

        menuLayout=(RelativeLayout)findViewById(R.id.menu_layout);
        offerLayout=(RelativeLayout)findViewById(R.id.offer_layout);
        firstOfferLayout=(RelativeLayout)findViewById(R.id.first_offer_box);
        secondOfferLayout=(RelativeLayout)findViewById(R.id.second_offer_box);
        addressLayout=(RelativeLayout)findViewById(R.id.address_layout);
        viewPagerLayout=(ViewPager)findViewById(R.id.image_pager_layout);

        // The progress layout is shown before the request so it covers the screen until onResponse
        // hides it in its finally block, or the error listener does.
        if(CheckConnection.isConnection(RestaurantDetailActivity.this)) {
            progressLayout.setVisibility(View.VISIBLE);
            hitUrlForRestaurantDetail();
        }
        else{
            noInternetLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Connectivity is checked again here before the request is built. The request is a
     * form-encoded POST whose body comes from getParams. Volley calls one of the two listeners on
     * the main thread, so both can touch views directly.
     */
    private void hitUrlForRestaurantDetail() {

        if(CheckConnection.isConnection(RestaurantDetailActivity.this)) {

            StringRequest restaurantDetailRequest = new StringRequest(Request.Method.POST, Constant.RESTAURANTS_DETAIL_URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Log.d("RestaurantsDetailksss", response);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        // The server's error flag gates all parsing; when it is true nothing is
                        // shown, but the finally block still hides the progress layout.
                        boolean error = jsonObject.getBoolean("error");
                        if(error == false) {
                            restaurant=new Restaurant();
                            // getString throws JSONException when a key is missing, which stops
                            // parsing at that point and skips the slider and updateDisplay; the
                            // catch only prints the trace and the finally still hides the progress
                            // layout.
                            restaurant.id = jsonObject.getString("id");
                            restaurant.vendorId = jsonObject.getString("vender_id");
                            restaurant.restaurantName = jsonObject.getString("name");
                            restaurant.restaurantType = jsonObject.getString("type");
                            restaurant.restaurantAddress = jsonObject.getString("address");
                            restaurant.restaurantCity = jsonObject.getString("city");
                            restaurant.restaurantState = jsonObject.getString("state");
                            restaurant.restaurantCountry = jsonObject.getString("country");
                            restaurant.restaurantLat = jsonObject.getString("lat");
                            restaurant.restaurantLng = jsonObject.getString("lng");
                            restaurant.restaurantLocation = jsonObject.getString("location");
                            restaurant.nearestMetroStation = jsonObject.getString("near_metro_Station");
                            restaurant.openingHours = jsonObject.getString("opening_hours");
                            restaurant.reservation = jsonObject.getString("reservation");
                            restaurant.delivery = jsonObject.getString("delivery");
                            restaurant.outdoor_sitting = jsonObject.getString("outdoor_sitting");
                            restaurant.music = jsonObject.getString("music");
                            restaurant.drink = jsonObject.getString("drink");
                            restaurant.smokeArea = jsonObject.getString("smoke_area");
                            restaurant.creditCard = jsonObject.getString("credit_card");
                            restaurant.parking = jsonObject.getString("parking");
                            restaurant.wifi = jsonObject.getString("wi_fi");
                            restaurant.takeAway = jsonObject.getString("take_away");
                            restaurant.livePerformance = jsonObject.getString("live_performance");
                            restaurant.voletParking = jsonObject.getString("volet_parking");
                            restaurant.danceFloor = jsonObject.getString("dance_floor");
                            restaurant.screening = jsonObject.getString("screening");
                            restaurant.roofTop = jsonObject.getString("roof_top");
                            restaurant.lift = jsonObject.getString("lift");
                            restaurant.bar = jsonObject.getString("bar");
                            restaurant.hookah = jsonObject.getString("hookah");
                            restaurant.airCon = jsonObject.getString("air_con");
                            restaurant.price = jsonObject.getString("price");
                            restaurant.diffrentlyAbeled = jsonObject.getString("dif_abled");
                            restaurant.description = jsonObject.getString("description");
                            restaurant.rating=jsonObject.getString("ratings");
                            // The rating is normalised for display. An empty string or a value of
                            // zero gives "0.0". Any other value goes through "#.#", which keeps at
                            // most one decimal, e.g. 3.86 gives "3.9" and 4.0 gives "4". Zero is
                            // handled on its own because "#.#" would print it as "0".
                            if(restaurant.rating.equals("")){
                                restaurant.rating="0.0";
                            }
                            else {
                                double ratings = Double.parseDouble(restaurant.rating);
                                if (ratings == 0.0) {
                                    restaurant.rating = "0.0";
                                } else {
                                    DecimalFormat decimalFormat = new DecimalFormat("#.#");
                                    restaurant.rating = decimalFormat.format(ratings);

                                }
                            }
                            restaurant.status=jsonObject.getString("status");
                            restaurant.coverImage = jsonObject.getString("cover_image");
                            if(restaurant.coverImage.length()>0){
                                // Spaces in the URL are escaped so the image loader gets a usable
                                // address, e.g. "img/my cafe.jpg" becomes "img/my%20cafe.jpg";
                                // gallery entries are escaped the same way below.
                                restaurant.coverImage = restaurant.coverImage.replaceAll(" ", "%20");
                            }
                            restaurant.distance = jsonObject.getString("distance");
                            // The distance is shown with at most two decimals and no trailing
                            // zeros, e.g. 3.14159 gives "3.14", 2.50 gives "2.5" and 12.0 gives
                            // "12".
                            double distance = Double.parseDouble(restaurant.distance);
                            DecimalFormat decimalFormat = new DecimalFormat("##.##");
                            restaurant.distance = decimalFormat.format(distance);

                            // A fresh list is built on each response, and the field is reassigned
                            // so updateDisplay's offer checks read this response's offers.
                            offerList=new ArrayList<String>();
                            JSONArray ajsonArray=jsonObject.getJSONArray("offer");
                            for(int p=0;p<ajsonArray.length();p++) {
                                offerList.add(ajsonArray.getString(p));
                            }
                            restaurant.offerList = offerList;

                            // The cover image goes first, so page 0 of the slider is the cover;
                            // an empty URL is left out, as the image loader rejects it.
                            if(restaurant.coverImage.length()>0){
                                galleryList.add(restaurant.coverImage);
                            }
                            // Gallery entries follow the cover in server order, so slider page n
                            // is gallery entry n-1 whenever a cover exists.
                            JSONArray gjsonArray=jsonObject.getJSONArray("gallery");
                            for(int p=0;p<gjsonArray.length();p++) {
                                galleryList.add(gjsonArray.getString(p).replaceAll(" ", "%20"));
                            }
                            restaurant.galleryList = galleryList;

                            // Menu entries are image URLs; RestMenuAdapter loads each one, and
                            // tapping one opens it full screen.
                            menuList=new ArrayList<String>();
                            JSONArray mjsonArray=jsonObject.getJSONArray("menu");
                            for(int q=0;q<mjsonArray.length();q++) {
                                menuList.add(mjsonArray.getString(q));
                            }
                            restaurant.menuList = menuList;

                            lastDateList=new ArrayList<String>();
                            JSONArray ldjsonArray=jsonObject.getJSONArray("last_date");
                            for(int r=0;r<ldjsonArray.length();r++) {
                                lastDateList.add(ldjsonArray.getString(r));
                            }
                            restaurant.lastDateList = lastDateList;

                            // The adapter is attached only after the gallery list is complete,
                            // because its page count is read from that list.
                            ImageSliderAdapter imageSliderAdapter = new ImageSliderAdapter(RestaurantDetailActivity.this,galleryList);
                            viewPagerLayout.setAdapter(imageSliderAdapter);

                            TabLayout tabLayout=(TabLayout)findViewById(R.id.tab_layout);
                            // The tab layout acts as the page indicator, with one tab per image;
                            // passing true lets it follow later changes to the adapter.
                            tabLayout.setupWithViewPager(viewPagerLayout, true);

                            // Called only on success and after every list has been filled, since
                            // updateDisplay reads the menuList and offerList fields rather than
                            // the restaurant object.
                            updateDisplay(restaurant);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }finally {
                        // Runs on success, on a true error flag and on a JSONException, so the
                        // progress layout never stays on screen after a response arrives.
                        progressLayout.setVisibility(View.GONE);
                    }
                }

            }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request hides the progress layout and shows the no-internet layout.
                    Log.d("Error", String.valueOf(error));
                    progressLayout.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    if(App.getInstance().getLocation()!=null) {
                        params.put("lat", String.valueOf(App.getInstance().getLocation().getLatitude()));
                        params.put("lng", String.valueOf(App.getInstance().getLocation().getLongitude()));
                    }
                    params.put("id", selId);
                    return params;
                }

                @Override
                public String getBodyContentType() {

                    // Matches the key-value pairs from getParams, which Volley encodes as a form
                    // body.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }


            };
            // The app's one request queue.
            App.getInstance().getRequestQueue().add(restaurantDetailRequest);
        }
        else{
            // Covers the connection dropping between onCreate's check and this one: no request is
            // queued and the no-internet layout is shown.
            noInternetLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the screen from a parsed restaurant. Empty optional sections are hidden, and the map
     * is requested.
     */
    private void updateDisplay(Restaurant restaurant){

        // Requesting the map here, and not in onCreate, means onMapReady can only run after the
        // restaurant field has been set.
        mapFragment.getMapAsync(RestaurantDetailActivity.this);

        // Each flag must equal "1" to show its row; any other value, including "0" or an empty
        // string, hides it with GONE, so no space is reserved.
        if(restaurant.airCon.equals("1")){
            acLayout.setVisibility(View.VISIBLE);
        }
        else {
            acLayout.setVisibility(View.GONE);
        }

        if(restaurant.bar.equals("1")){
            barLayout.setVisibility(View.VISIBLE);
        }
        else {
            barLayout.setVisibility(View.GONE);
        }

        if(restaurant.creditCard.equals("1")){
            cardsLayout.setVisibility(View.VISIBLE);
        }
        else {
            cardsLayout.setVisibility(View.GONE);
        }


        if(restaurant.danceFloor.equals("1")){
            danceFloorLayout.setVisibility(View.VISIBLE);
        }
        else {
            danceFloorLayout.setVisibility(View.GONE);
        }

        if(restaurant.delivery.equals("1")){
            deliveryLayout.setVisibility(View.VISIBLE);
        }
        else {
            deliveryLayout.setVisibility(View.GONE);
        }

        if(restaurant.drink.equals("1")){
            drinksLayout.setVisibility(View.VISIBLE);
        }
        else {
            drinksLayout.setVisibility(View.GONE);
        }

        if(restaurant.hookah.equals("1")){
            hookahLayout.setVisibility(View.VISIBLE);
        }
        else {
            hookahLayout.setVisibility(View.GONE);
        }

        if(restaurant.livePerformance.equals("1")){
            livePerformanceLayout.setVisibility(View.VISIBLE);
        }
        else {
            livePerformanceLayout.setVisibility(View.GONE);
        }

        if(restaurant.parking.equals("1")){
            parkingLayout.setVisibility(View.VISIBLE);
        }
        else {
            parkingLayout.setVisibility(View.GONE);
        }

        if(restaurant.reservation.equals("1")){
            reservationLayout.setVisibility(View.VISIBLE);
        }
        else {
            reservationLayout.setVisibility(View.GONE);
        }

        if(restaurant.smokeArea.equals("1")){
            smokingLayout.setVisibility(View.VISIBLE);
        }
        else {
            smokingLayout.setVisibility(View.GONE);
        }

        if(restaurant.takeAway.equals("1")){
            takeAwayLayout.setVisibility(View.VISIBLE);
        }
        else {
            takeAwayLayout.setVisibility(View.GONE);
        }

        if(restaurant.voletParking.equals("1")){
            voletParkingLayout.setVisibility(View.VISIBLE);
        }
        else {
            voletParkingLayout.setVisibility(View.GONE);
        }

        if(restaurant.wifi.equals("1")){
            wifiLayout.setVisibility(View.VISIBLE);
        }
        else {
            wifiLayout.setVisibility(View.GONE);
        }

        // An empty description hides the whole section; otherwise the section keeps the visibility
        // it was inflated with and only the text is set.
        if(restaurant.description.equals("")){
            descriptionLayout.setVisibility(View.GONE);
        }
        else {
            descriptionText.setText(restaurant.description);
        }

        // The intent's name is used here and not the parsed one, matching the collapsed toolbar
        // title.
        restaurantName.setText(selRestaurantName);
        ratingTv.setText(restaurant.rating);
        if(restaurant.restaurantAddress.equals("")){
            addressLayout.setVisibility(View.GONE);
        }
        else {
            addressText.setText(restaurant.restaurantAddress);
        }
        // INVISIBLE keeps the location line's space in the layout, unlike the address section,
        // which collapses with GONE.
        if(restaurant.restaurantLocation.equals("")){
            locationTv.setVisibility(View.INVISIBLE);
        }
        else {
            locationTv.setText(restaurant.restaurantLocation);
        }
        // Mirrors getParams: the distance is shown only when a device location was sent, e.g.
        // "3.14 km"; otherwise a single space keeps the view's height.
        if(App.getInstance().getLocation()!=null){
            distanceTv.setText(restaurant.distance+" km");
        }
        else {
            distanceTv.setText(" ");
        }

        // With no menu images the section is hidden; otherwise a horizontal strip is built over
        // the same list the click handler reads.
        if(menuList.size()==0){
            menuLayout.setVisibility(View.GONE);
        }
        else {
            menuRecyclerView = (RecyclerView) findViewById(R.id.menu_recycler_view);
            menuAdapter=new RestMenuAdapter(RestaurantDetailActivity.this,menuList);
            LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(RestaurantDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
            menuRecyclerView.setLayoutManager(horizontalLayoutManagaer);
            menuRecyclerView.setAdapter(menuAdapter);
            // A tap opens PhotoViewActivity with the tapped item's URL under "img_url"; the
            // position indexes the same menuList the adapter shows. Long presses do nothing.
            menuRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(RestaurantDetailActivity.this, menuRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent nextIntent=new Intent(RestaurantDetailActivity.this, PhotoViewActivity.class);
                    nextIntent.putExtra("img_url",menuList.get(position));
                    startActivity(nextIntent);
                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));
        }

        // Two offer boxes are shown at most: none hides the section, one shows only the first box,
        // and two or more fill both boxes with the first two entries while later entries are not
        // shown.
        if(offerList.size()==0){
            offerLayout.setVisibility(View.GONE);
        }
        else if(offerList.size()==1) {
            offerLayout.setVisibility(View.VISIBLE);
            secondOfferLayout.setVisibility(View.GONE);
            firstOfferLayout.setVisibility(View.VISIBLE);
            firstOfferText.setText(offerList.get(0));
        }
        else if(offerList.size()>1){
            offerLayout.setVisibility(View.VISIBLE);
            secondOfferLayout.setVisibility(View.VISIBLE);
            firstOfferLayout.setVisibility(View.VISIBLE);
            firstOfferText.setText(offerList.get(0));
            secondOfferText.setText(offerList.get(1));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The coordinates arrive as strings and are parsed here. The camera first jumps to zoom 15
        // on the marker, then animates out to zoom 10 over 2000 ms, so the map settles on the
        // wider view.
        LatLng latLng = new LatLng(Double.parseDouble(restaurant.restaurantLat), Double.parseDouble(restaurant.restaurantLng));
        googleMap.addMarker(new MarkerOptions().position(latLng));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        // The home id is the toolbar's up arrow enabled in onCreate; it closes this screen instead
        // of relying on a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Horizontal strip of menu images, one item per URL in the list it is given.
     */
    private class RestMenuAdapter extends RecyclerView.Adapter<RestMenuAdapter.MyViewHolder> {

        public Context context;
        /**
         * The same list object the activity's click handler reads, so positions match between what
         * is shown and what opens.
         */
        public ArrayList<String> menuList;


        /**
         * menuList must be non-null; its size is read at once for the log.
         */
        public RestMenuAdapter(final Context context, ArrayList<String> menuList) {
            this.context=context;
            this.menuList = menuList;
            Log.d("SuggestionList",String.valueOf(menuList.size()));
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;


            public MyViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.menu_image);
            }
        }
        /**
         * Each holder inflates rest_menu_item and keeps its menu_image view for binding.
         */
        public RestMenuAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rest_menu_item, parent, false);

            return new RestMenuAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RestMenuAdapter.MyViewHolder holder, final int position) {
            // Empty URLs are skipped, since Picasso rejects an empty path; only non-empty entries
            // start a load.
            if(!menuList.get(position).equalsIgnoreCase("")){
                Picasso.with(context).load(menuList.get(position)).into(holder.imageView);

            }
        }


        @Override
        public int getItemCount() {
            return menuList.size();
        }
    }


    /**
     * Pages of the header image slider, one per entry in imageList.
     */
    public class ImageSliderAdapter extends PagerAdapter {
        ArrayList<String> imageList;
        LayoutInflater inflater;
        /**
         * The inflater is taken from the given context once and reused for every page.
         */
        public ImageSliderAdapter(Context context, ArrayList<String> imageList){
            this.imageList=imageList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new page view is inflated for every position; pages are not recycled, since
            // destroyItem simply removes them.
            View itemView=inflater.inflate(R.layout.image_list_item, container, false);
            final ImageView imageView=(ImageView)itemView.findViewById(R.id.image_zoomable);

            // The target is kept as the page's ImageView tag because Picasso holds targets
            // weakly; with no other reference it could be collected before the bitmap arrives.
            mTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            imageView.setTag(mTarget);
            // The image is loaded from the activity's galleryList while the page count comes from
            // imageList; these are the same list here because galleryList is what gets passed in.
            Picasso.with(RestaurantDetailActivity.this)
                    .load(galleryList.get(position))
                    .into(mTarget);
            Log.d("IMAGELOADING",imageList.get(position));

            // The page is added to the container and returned as its key, which isViewFromObject
            // matches by identity.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view itself, so a reference
            // comparison is enough.
            return view==(View)object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View)object);
        }
    }

}
