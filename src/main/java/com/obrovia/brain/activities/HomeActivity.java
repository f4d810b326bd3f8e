/*
 * Main screen with tiles for the city categories, search, trains, hotels and flights, and the "me"
 * and "near me" entries. Tiles that use this activity as their listener are checked for
 * connectivity, and while App holds no selected city only city selection, trains, hotels and
 * flights open. The selected city lives in three places: CitySelectActivity saves the name and
 * image to shared preferences, App holds the name for the session, and cityTv shows it. onStart
 * copies a saved city back into App and refreshes the header image and label, and onActivityResult
 * updates App and the label after a pick. Location permission and GPS are handled as in
 * DemoActivity, but PermissionGranted also starts a location fetch at once.
 */
package com.obrovia.brain.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrovia.brain.R;
import com.obrovia.brain.app.App;
import com.obrovia.brain.brain_train.TrainHomeActivity;
import com.obrovia.brain.utils.CheckConnection;
import com.obrovia.brain.utils.PermissionUtils;
import com.obrovia.brain.utils.SharedPreference;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener, PermissionUtils.PermissionResultCallback{
    /**
     * cityTv shows the selected city or "Where To?"; the other labels only receive typefaces in
     * onCreate.
     */
    TextView cityTv, meLabel, nearMeLabel, flightsLabel, hotelsLabel, homeLabel, attractionLabel, restaurantLabel, nightLifeLabel, mallsLabel, marketsLabel, transportationLabel;
    RelativeLayout touristAttractionLayout, restaurantLayout, nightLifeLayout, mallsLayout, marketLayout, transportationLayout, hotelLayout, trainLayout, searchLayout;
    RelativeLayout fightLayout;


    /**
     * Typefaces loaded from assets in onCreate. textStyle goes on the bottom-bar, city, hotel and
     * flight labels; boldTextStyle goes on the category labels and the featured heading.
     */
    Typeface textStyle, boldTextStyle, origModern;

    LocationManager locationManager;
    /**
     * Header image that shows the saved city's picture, or home_bg_new when loading it fails.
     */
    ImageView headerImage;

    PermissionUtils permissionUtils;

    ArrayList<String> permissions=new ArrayList<>();


    /**
     * Set to true by onStart below API 23 or by PermissionGranted, and never set back to false.
     */
    boolean isPermissionGranted;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        origModern=Typeface.createFromAsset(getAssets(), "Modern_sel.ttf");
        textStyle=Typeface.createFromAsset(getAssets(), "Modern.ttf");
        boldTextStyle = Typeface.createFromAsset(getAssets(), "Montserrat_SemiBold.ttf");
        // This activity is both host and callback, so the results arrive in the four callbacks at
        // the end of the class.
        permissionUtils=new PermissionUtils(this);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        cityTv=(TextView)findViewById(R.id.city_tv);
        touristAttractionLayout=(RelativeLayout)findViewById(R.id.tourist_layout);
        restaurantLayout=(RelativeLayout)findViewById(R.id.restaurant_layout);
        nightLifeLayout=(RelativeLayout)findViewById(R.id.night_life_layout);
        mallsLayout=(RelativeLayout)findViewById(R.id.malls_layout);
        marketLayout=(RelativeLayout)findViewById(R.id.market_layout);
        transportationLayout=(RelativeLayout)findViewById(R.id.transportation_layout);
        hotelLayout=(RelativeLayout)findViewById(R.id.hotel_layout);
        trainLayout=(RelativeLayout)findViewById(R.id.train_layout);
        searchLayout=(RelativeLayout)findViewById(R.id.search_layout);
        fightLayout=(RelativeLayout)findViewById(R.id.flight_layout);
        headerImage=(ImageView)findViewById(R.id.header_img);

        TextView feature_label=(TextView)findViewById(R.id.featured_lable);
        feature_label.setTypeface(boldTextStyle);

        // Every tile registered with this activity goes through onClick, which routes by view id.
        fightLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        trainLayout.setOnClickListener(this);
        hotelLayout.setOnClickListener(this);
        touristAttractionLayout.setOnClickListener(this);
        restaurantLayout.setOnClickListener(this);
        nightLifeLayout.setOnClickListener(this);
        mallsLayout.setOnClickListener(this);
        marketLayout.setOnClickListener(this);
        transportationLayout.setOnClickListener(this);
        RelativeLayout whereTOLayout=(RelativeLayout)findViewById(R.id.where_to_layout);
        whereTOLayout.setOnClickListener(this);
        meLabel=(TextView)findViewById(R.id.me_label);
        nearMeLabel=(TextView)findViewById(R.id.near_me_label);
        homeLabel=(TextView)findViewById(R.id.home_label);
        attractionLabel=(TextView)findViewById(R.id.attraction_tv);
        restaurantLabel=(TextView)findViewById(R.id.restaurant_tv);
        nightLifeLabel=(TextView)findViewById(R.id.night_life_tv);
        mallsLabel=(TextView)findViewById(R.id.malls_tv);
        marketsLabel=(TextView)findViewById(R.id.market_tv);
        transportationLabel=(TextView)findViewById(R.id.transportation_tv);
        hotelsLabel=(TextView)findViewById(R.id.hotel_text);
        flightsLabel=(TextView)findViewById(R.id.flight_text);

        meLabel.setTypeface(textStyle);
        nearMeLabel.setTypeface(textStyle);
        homeLabel.setTypeface(textStyle);
        cityTv.setTypeface(textStyle);

        attractionLabel.setTypeface(boldTextStyle);
        restaurantLabel.setTypeface(boldTextStyle);
        nightLifeLabel.setTypeface(boldTextStyle);
        mallsLabel.setTypeface(boldTextStyle);
        marketsLabel.setTypeface(boldTextStyle);
        transportationLabel.setTypeface(boldTextStyle);
        hotelsLabel.setTypeface(textStyle);
        flightsLabel.setTypeface(textStyle);

        RelativeLayout exploreLayout=(RelativeLayout)findViewById(R.id.explore_layout);
        // Explore is routed through onClick as well, so it opens only once a city is selected.
        exploreLayout.setOnClickListener(this);
        RelativeLayout mineLayout=(RelativeLayout)findViewById(R.id.me_layout);
        // Has its own listener, so login or the wish list opens without a network check and
        // without a selected city.
        mineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "00" is the default for a missing "user_id", meaning nobody is logged in.
                if(SharedPreference.getInstance(HomeActivity.this).getString("user_id","00").equals("00")){
                    Intent intent=new Intent(HomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                else{
                    Intent intent=new Intent(HomeActivity.this, MeMyWishListActivity.class);
                    startActivity(intent);
                }
            }
        });
        RelativeLayout nearLayout=(RelativeLayout)findViewById(R.id.near_me_layout);
        // Also skips onClick's checks; it opens the nearby screen only when App already has a
        // location.
        nearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(App.getInstance().getLocation()!=null){
                    Intent intent=new Intent(HomeActivity.this, NewNearMeActivity.class);
                    startActivity(intent);
                }
                else{
                    showSnackBar(v, "Turn On Your Location!!!");
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Offline, every tile routed here only shows a snackbar.
        if(CheckConnection.isConnection(this)) {
            // Without a selected city only city selection, trains, hotels and flights are available
            if (App.getInstance().getSelectedCity().equals("")) {
                if (v.getId() == R.id.where_to_layout) {
                    Intent intent = new Intent(this, CitySelectActivity.class);
                    // Request code 146 links the pick to onActivityResult.
                    startActivityForResult(intent, 146);
                } else if(v.getId()==R.id.train_layout){
                    Intent intent=new Intent(this, TrainHomeActivity.class);
                    startActivity(intent);
                }
                else if(v.getId()==R.id.hotel_layout){
                    Intent intent=new Intent(this, HotelActivity.class);
                    // Hotels and flights both open HotelActivity, and only the "pass_url" extra it
                    // loads is different.
                    intent.putExtra("pass_url","https://brands.datahc.com/?a_aid=YOUR_AFFILIATE_ID&brandid=YOUR_BRAND_ID&languageCode=EN&mobile=1&currencyCode=INR");
                    startActivity(intent);
                }
                else if(v.getId()==R.id.flight_layout){
                    Intent intent=new Intent(this, HotelActivity.class);
                    intent.putExtra("pass_url","http://flights.example/flights");
                    startActivity(intent);
                }
                else {
                    // Any other tile, such as restaurants, explore or search, is refused with a
                    // snackbar until a city is chosen.
                    showSnackBar(v, "City not selected! Please select City");
                }
            } else {
                // With a city selected, each tile id opens one screen; an id that isn't listed
                // does nothing.
                switch (v.getId()) {
                    case R.id.tourist_layout:
                        Intent intent_attraction = new Intent(this, TouristAttractionActivity.class);
                        startActivity(intent_attraction);
                        break;
                    case R.id.restaurant_layout:
                        Intent intent_restaurant = new Intent(this, RestaurantActivity.class);
                        startActivity(intent_restaurant);
                        break;
                    case R.id.night_life_layout:
                        Intent intent_night_life = new Intent(this, NightLifeActivity.class);
                        startActivity(intent_night_life);
                        break;
                    case R.id.malls_layout:
                        Intent intent_malls = new Intent(this, MallActivity.class);
                        startActivity(intent_malls);
                        break;
                    case R.id.market_layout:
                        Intent intent_market = new Intent(this, MarketActivity.class);
                        startActivity(intent_market);
                        break;
                    case R.id.transportation_layout:
                        Intent intent_transportation = new Intent(this, TransportationActivity.class);
                        startActivity(intent_transportation);
                        break;
                    case R.id.explore_layout:
                        Intent intent_explore = new Intent(this, TouristAttractionCategories.class);
                        startActivity(intent_explore);
                        break;
                    // Choosing again goes through the same request code, so a new pick replaces
                    // the current city.
                    case R.id.where_to_layout: {
                        Intent intent = new Intent(this, CitySelectActivity.class);
                        startActivityForResult(intent, 146);
                        break;
                    }
                    case R.id.search_layout:
                        Intent intent_search=new Intent(this, SearchActivity.class);
                        startActivity(intent_search);
                        break;
                    case R.id.train_layout:
                        Intent intent_train=new Intent(this, TrainHomeActivity.class);
                        startActivity(intent_train);
                        break;
                    case R.id.hotel_layout:
                        Intent intent_hotel=new Intent(this, HotelActivity.class);
                        intent_hotel.putExtra("pass_url","https://brands.datahc.com/?a_aid=YOUR_AFFILIATE_ID&brandid=YOUR_BRAND_ID&languageCode=EN&mobile=1&currencyCode=INR");
                        startActivity(intent_hotel);
                        break;
                    case R.id.flight_layout:
                        Intent intent_flights=new Intent(this, HotelActivity.class);
                        intent_flights.putExtra("pass_url","http://flights.example/flights");
                        startActivity(intent_flights);
                        break;
                }
            }
        }
        else{
            showSnackBar(v, "No Internet!!! Please Check Connection");
        }
    }

    private void showSnackBar(View view, String msg) {
        // Same helper as in DemoActivity, but the background is green_color.
        Snackbar snackbar = Snackbar
                .make(view, msg, Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        View viewSanckbar = snackbar.getView();
        viewSanckbar.setBackgroundColor(ContextCompat.getColor(this,R.color.green_color));
        snackbar.show();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // "Where To" is the default when "sel_city" was never saved, and the comparison ignores
        // case. Example: with nothing saved the label reads "Where To?" and App's city stays as it
        // was. With "Jaipur" saved, App's city becomes "Jaipur", so the category tiles unlock
        // again after a restart.
        if(SharedPreference.getInstance(this).getString("sel_city","Where To").equalsIgnoreCase("Where To")){
            cityTv.setText("Where To?");
        }
        else{
            App.getInstance().setSelectedCity(SharedPreference.getInstance(this).getString("sel_city", ""));
        }
        locationManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // Permissions are asked for at run time only above API 22; earlier versions are treated as
        // already granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            permissionUtils.check_permission(permissions,"Need GPS permission for getting your location",1);
        } else {
            isPermissionGranted = true;
        }


        // With GPS on, a location is requested if permission is held, and then the header is
        // refreshed.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if(isPermissionGranted) {
                App.getInstance().getLocationDefault(LocationManager.NETWORK_PROVIDER);
            }
            // When App has no city and one was saved, the saved name and image are shown; with
            // nothing saved the label reads "Where To?".
            if(App.getInstance().getSelectedCity().equalsIgnoreCase("")) {
                if(SharedPreference.getInstance(this).getString("sel_city", "Where To").equalsIgnoreCase("Where To")){
                    cityTv.setText("Where To?");
                }
                else {
                    // Loads the saved image into the header; if loading fails, home_bg_new is
                    // shown instead.
                    Picasso.with(this)
                            .load(SharedPreference.getInstance(this).getString("sel_img", "gg"))
                            .error(R.drawable.home_bg_new)
                            .into(headerImage);
                    cityTv.setText(SharedPreference.getInstance(this).getString("sel_city", "Where To?"));
                }
            }
            else{
                // App has a city but none was saved: the label shows App's name and the header
                // image is left unchanged.
                if(SharedPreference.getInstance(this).getString("sel_city", "Where To").equalsIgnoreCase("Where To")){
                    cityTv.setText(App.getInstance().getSelectedCity());
                }
                else {
                    Picasso.with(this)
                            .load(SharedPreference.getInstance(this).getString("sel_img", "gg"))
                            .error(R.drawable.home_bg_new)
                            .into(headerImage);
                    cityTv.setText(SharedPreference.getInstance(this).getString("sel_city", "Where To?"));
                }
            }
        } else {
            // With GPS off, no location is requested, but the header and label are still refreshed
            // from preferences below.
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
            builder.setMessage("For Better Result Turn On Location in Setting")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {

                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
            // Same refresh as in the GPS branch: a saved city shows its image and name, otherwise
            // "Where To?".
            if(SharedPreference.getInstance(this).getString("sel_city", "Where To").equalsIgnoreCase("Where To")){
                cityTv.setText("Where To?");
            }
            else {
                Picasso.with(this)
                        .load(SharedPreference.getInstance(this).getString("sel_img", "gg"))
                        .error(R.drawable.home_bg_new)
                        .into(headerImage);
                cityTv.setText(SharedPreference.getInstance(this).getString("sel_city", "Where To?"));
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection changes nothing.
        if (requestCode == 146 && resultCode==RESULT_OK) {
            // CitySelectActivity always attaches an Intent when it returns RESULT_OK, so data is
            // not null here.
            String selected_city=data.getStringExtra("selCity");
            // CitySelectActivity has also saved the choice and its image, which onStart shows.
            App.getInstance().setSelectedCity(selected_city);
            // The label is set straight from the returned extra, with no wait for a later refresh.
            cityTv.setText(selected_city);

        }

    }

    @Override
    public void PermissionGranted(int request_code) {
        // Unlike DemoActivity, a grant starts the fetch at once, so a grant that arrives after
        // onStart has run still gets a location.
        isPermissionGranted=true;
        locationManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if(isPermissionGranted) {
                App.getInstance().getLocationDefault(LocationManager.NETWORK_PROVIDER);
            }

        } else {
            // Permission is held but GPS is off, so the dialog says no location can be obtained.
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
            builder.setMessage("Not able to get your location")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {

                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }

    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {

    }

    @Override
    public void PermissionDenied(int request_code) {

    }

    @Override
    public void NeverAskAgain(int request_code) {

    }
}
