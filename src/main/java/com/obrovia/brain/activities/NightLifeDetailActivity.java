/*
 * Shows one night-life venue's detail page for an id and a display name passed in the intent.
 * onCreate binds the views and fonts. When a connection is found, it posts the id, plus the device
 * location when known, to the detail URL. The response listener parses the JSON into the nightLife
 * field and the gallery, menu and date lists, then calls updateDisplay and sets up the image
 * slider. updateDisplay asks for the map asynchronously, and onMapReady reads coordinates from the
 * nightLife field, so that field must be set before updateDisplay runs. Two inner adapters show
 * the gallery as swipeable pages and the menu as a horizontal strip of images.
 */
package com.obrovia.brain.activities;

import android.content.Context;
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
import com.obrovia.brain.app.App;
import com.obrovia.brain.constant.Constant;
import com.obrovia.brain.model.NightLife;
import com.obrovia.brain.utils.AddWishListItem;
import com.obrovia.brain.utils.CheckConnection;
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
 * Implements OnMapReadyCallback so that updateDisplay can pass the activity itself to getMapAsync
 * and receive onMapReady once the map is ready.
 */
public class NightLifeDetailActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * The menu strip's view and adapter are only looked up and created in updateDisplay when the
     * menu list is non-empty, so both stay null otherwise.
     */
    RecyclerView menuRecyclerView;
    RestMenuAdapter menuAdapter;

    /**
     * Holds the slider's image URLs: the cover first, then the gallery entries, with spaces
     * encoded. The slider adapter keeps a reference to this same list.
     */
    ArrayList<String> galleryList;
    /**
     * Filled from the response's "last_date" array and stored on the model.
     */
    ArrayList<String> lastDateList;

    /**
     * Replaced by a new list on each successful response. updateDisplay reads this field for its
     * size and adapter, and it is the same instance stored in nightLife.menuList.
     */
    ArrayList<String> menuList;
    /**
     * Assigned in the response listener before updateDisplay runs; onMapReady reads its lat and
     * lng later.
     */
    NightLife nightLife;
    SupportMapFragment mapFragment;
    private Target mTarget;
    /**
     * The venue id from the intent. It is sent as the "id" request parameter and given to the
     * wish-list helper.
     */
    String selId;
    /**
     * The display name from the intent. It is used for both the collapsed title and the name text,
     * instead of the name field in the response.
     */
    String selName;

    /**
     * noInternetLayout is shown when no connection is found or the request fails. progressLayout
     * covers the screen while the request is in flight.
     */
    RelativeLayout noInternetLayout, progressLayout, addressLayout, descriptionLayout;
    /**
     * The name, rating and distance strip under the header. The offset listener hides it whenever
     * the app bar leaves its top position.
     */
    RelativeLayout bottomDetailLayout;
    TextView nightLifeName;
    TextView ratingTv;
    TextView descriptionText;
    TextView addressText;
    TextView firstOfferText;
    TextView secondOfferText;
    TextView locationTv;
    TextView distanceTv;

    /**
     * textStyle is for body text and values; boldTextStyle is for section headings.
     */
    Typeface textStyle, boldTextStyle;

    RelativeLayout menuLayout;
    ViewPager viewPagerLayout;
    RelativeLayout offerLayout;
    RelativeLayout firstOfferLayout;
    RelativeLayout secondOfferLayout;
    RelativeLayout addMyListLayout;

    TextView addressLabel;
    TextView featureLabel;
    TextView rideWithUberLabel;
    TextView viewMenuLabel;
    TextView offerLabel;

    /**
     * Each of the fourteen feature rows that follow is shown by updateDisplay only when its
     * matching model flag is exactly "1".
     */
    LinearLayout acLayout;
    TextView acLabel;

    LinearLayout barLayout;
    TextView barLabel;

    LinearLayout cardsLayout;
    TextView cardsLabel;

    LinearLayout danceFloorLayout;
    TextView danceFloorLabel;

    LinearLayout deliveryLayout;
    TextView deliveryLabel;

    LinearLayout drinksLayout;
    TextView drinksLabel;

    LinearLayout hookahLayout;
    TextView hookahLabel;

    LinearLayout livePerformanceLayout;
    TextView livePerformanceLabel;

    LinearLayout parkingLayout;
    TextView parkingLabel;

    LinearLayout reservationLayout;
    TextView reservationLabel;

    LinearLayout smokingLayout;
    TextView smokingLabel;

    LinearLayout takeAwayLayout;
    TextView takeAwayLabel;

    LinearLayout voletParkingLayout;
    TextView voletParkingLabel;

    LinearLayout wifiLayout;
    TextView wifiLabel;

    TextView descriptionLabel;

    /**
     * Binds the views, applies the fonts, wires the scroll and wish-list listeners, and starts the
     * detail request. If no connection is found, it shows the no-internet layout and never calls
     * hitUrlForNightLifeDetail.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_life_detail);

        // Both typefaces are loaded from the app's assets once per activity creation and reused
        // for every label below.
        textStyle = Typeface.createFromAsset(getAssets(), "Modern.ttf");
        boldTextStyle = Typeface.createFromAsset(getAssets(), "Montserrat_SemiBold.ttf");

        noInternetLayout = findViewById(R.id.no_internet_layout);
        progressLayout = findViewById(R.id.progress_layout);
        // The venue id and name arrive as string extras from the launching screen. The id keys the
        // request and the wish-list entry; the name is used for the titles.
        selId = getIntent().getStringExtra("selId");
        selName = getIntent().getStringExtra("selName");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        acLayout = findViewById(R.id.air_cond_layout);
        barLayout = findViewById(R.id.bar_layout);
        cardsLayout = findViewById(R.id.card_layout);
        danceFloorLayout = findViewById(R.id.dance_floor_layout);
        deliveryLayout = findViewById(R.id.home_delivery_layout);
        drinksLayout = findViewById(R.id.drinks_layout);
        hookahLayout = findViewById(R.id.hookah_layout);
        livePerformanceLayout = findViewById(R.id.live_performance_layout);
        parkingLayout = findViewById(R.id.parking_layout);
        reservationLayout = findViewById(R.id.reservation_layout);
        smokingLayout = findViewById(R.id.smoking_layout);
        takeAwayLayout = findViewById(R.id.take_away_layout);
        voletParkingLayout = findViewById(R.id.volet_parking_layout);
        wifiLayout = findViewById(R.id.wifi_layout);

        // The map fragment is declared in the layout. It is only asked for its map later, in
        // updateDisplay, once coordinates exist.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        descriptionText = findViewById(R.id.description_text);
        addressLabel = findViewById(R.id.address_label);
        featureLabel = findViewById(R.id.feature_label);
        rideWithUberLabel = findViewById(R.id.ride_with_uber_label);
        viewMenuLabel = findViewById(R.id.view_menu_label);
        offerLabel = findViewById(R.id.offer_label);
        acLabel = findViewById(R.id.ac_label);
        barLabel = findViewById(R.id.bar_label);
        cardsLabel = findViewById(R.id.card_acceprted_label);
        danceFloorLabel = findViewById(R.id.dance_floor_label);
        deliveryLabel = findViewById(R.id.home_delivery_label);
        drinksLabel = findViewById(R.id.drinks_label);
        hookahLabel = findViewById(R.id.hookah_label);
        livePerformanceLabel = findViewById(R.id.live_performance_label);
        parkingLabel = findViewById(R.id.parking_label);
        reservationLabel = findViewById(R.id.reservation_label);
        smokingLabel = findViewById(R.id.smoking_label);
        takeAwayLabel = findViewById(R.id.take_away_label);
        voletParkingLabel = findViewById(R.id.volet_parking_label);
        wifiLabel = findViewById(R.id.wifi_label);
        descriptionLabel = findViewById(R.id.description_label);
        descriptionLayout = findViewById(R.id.description_layout);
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

        bottomDetailLayout = findViewById(R.id.bottom_detail_layout);
        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        // A single space leaves the expanded header without visible title text; the offset
        // listener switches between this and the name.
        collapsingToolbarLayout.setTitle(" ");

        galleryList = new ArrayList<>();
        menuList = new ArrayList<>();
        lastDateList = new ArrayList<>();
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);

        // Shows the capitalised name in the toolbar while the app bar is scrolled away from its top
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Records whether the collapsed title is currently shown, so the reset branch runs
            // only on the first callback back at the top.
            boolean isShow = false;
            // -1 means the total scroll range has not been read yet; the first callback stores it.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                // Any nonzero offset, even one pixel of scroll, counts as collapsed. With selName
                // "skybar" the title becomes "Skybar": the first letter is upper-cased and the
                // rest is kept as given.
                if (verticalOffset != 0) {
                    bottomDetailLayout.setVisibility(View.GONE);
                    collapsingToolbarLayout.setTitle(selName.substring(0, 1).toUpperCase() + selName.substring(1));
                    isShow = true;
                } else if (isShow) {
                    bottomDetailLayout.setVisibility(View.VISIBLE);
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });

        nightLifeName = findViewById(R.id.night_name);
        ratingTv = findViewById(R.id.rating_tv);
        distanceTv = findViewById(R.id.night_distance);
        locationTv = findViewById(R.id.night_location);
        addressText = findViewById(R.id.address_text);
        firstOfferText = findViewById(R.id.first_offer_text);
        secondOfferText = findViewById(R.id.second_offer_text);

        nightLifeName.setTypeface(textStyle);
        ratingTv.setTypeface(textStyle);
        distanceTv.setTypeface(textStyle);
        locationTv.setTypeface(textStyle);
        addressText.setTypeface(textStyle);
        firstOfferText.setTypeface(textStyle);
        secondOfferText.setTypeface(textStyle);

        menuLayout = findViewById(R.id.menu_layout);
        offerLayout = findViewById(R.id.offer_layout);
        firstOfferLayout = findViewById(R.id.first_offer_box);
        secondOfferLayout = findViewById(R.id.second_offer_box);
        addressLayout = findViewById(R.id.address_layout);
        viewPagerLayout = findViewById(R.id.image_pager_layout);

        // The connection is checked here before the spinner is shown; hitUrlForNightLifeDetail
        // checks it again.
        if (CheckConnection.isConnection(this)) {
            progressLayout.setVisibility(View.VISIBLE);
            hitUrlForNightLifeDetail();
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }

        addMyListLayout = findViewById(R.id.add_my_list);

        // Each click builds a new wish-list helper with the venue id, the night-life type constant
        // and the clicked view. The activity keeps no reference to it.
        addMyListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AddWishListItem(NightLifeDetailActivity.this, selId, Constant.NightLifeType, view);
            }
        });


    }

    /**
     * Sends a form-encoded POST for the venue detail through the app's request queue. On success
     * it parses the JSON and fills the screen; on a network or HTTP error it shows the no-internet
     * layout. Both paths hide the spinner.
     */
    private void hitUrlForNightLifeDetail() {

        if (CheckConnection.isConnection(this)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Constant.NIGHT_LIFE_DETAIL_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {

                            // Logs the raw response body before parsing.
                            Log.d("NIGHTLIFEDETAIL", s);
                            try {

                                JSONObject jsonObject = new JSONObject(s);


                                // When the server sets "error" to true nothing is parsed or shown;
                                // only the finally block runs, so the views keep their layout
                                // defaults.
                                boolean isError = jsonObject.getBoolean("error");

                                if (!isError) {


                                    nightLife = new NightLife();
                                    // Every field read with getString throws JSONException when
                                    // its key is absent. One missing key skips the whole display,
                                    // and the views keep their layout defaults. Only "price" and
                                    // "air_con" use optString, which gives an empty string when the
                                    // key is absent.
                                    nightLife.id = jsonObject.getString("id");
                                    nightLife.vendorId = jsonObject.getString("vender_id");
                                    nightLife.name = jsonObject.getString("name");
                                    nightLife.address = jsonObject.getString("address");
                                    nightLife.city = jsonObject.getString("city");
                                    nightLife.state = jsonObject.getString("state");
                                    nightLife.country = jsonObject.getString("country");
                                    nightLife.lat = jsonObject.getString("lat");
                                    nightLife.lng = jsonObject.getString("lng");
                                    nightLife.location = jsonObject.getString("location");
                                    nightLife.nearestMetroStation = jsonObject.getString("near_metro_Station");
                                    nightLife.openingHours = jsonObject.getString("opening_hours");
                                    nightLife.reservation = jsonObject.getString("reservation");
                                    nightLife.delivery = jsonObject.getString("delivery");
                                    nightLife.outdoor_sitting = jsonObject.getString("outdoor_sitting");
                                    nightLife.music = jsonObject.getString("music");
                                    nightLife.drink = jsonObject.getString("drink");
                                    nightLife.smokeArea = jsonObject.getString("smoke_area");
                                    nightLife.creditCard = jsonObject.getString("credit_card");
                                    nightLife.parking = jsonObject.getString("parking");
                                    nightLife.wifi = jsonObject.getString("wi_fi");
                                    nightLife.takeAway = jsonObject.getString("take_away");
                                    nightLife.livePerformance = jsonObject.getString("live_performance");
                                    nightLife.voletParking = jsonObject.getString("volet_parking");
                                    nightLife.danceFloor = jsonObject.getString("dance_floor");
                                    nightLife.screening = jsonObject.getString("screening");
                                    nightLife.roofTop = jsonObject.getString("roof_top");
                                    nightLife.lift = jsonObject.getString("lift");
                                    nightLife.bar = jsonObject.getString("bar");
                                    nightLife.hookah = jsonObject.getString("hookah");
                                    nightLife.airCon = jsonObject.optString("air_con");
                                    nightLife.diffrentlyAbeled = jsonObject.getString("dif_abled");
                                    nightLife.description = jsonObject.getString("description");
                                    nightLife.price = jsonObject.optString("price");
                                    nightLife.rating = jsonObject.getString("ratings");
                                    // Normalises the rating text. An empty value or zero becomes
                                    // "0.0", because the "#.#" pattern would print zero as "0".
                                    // Other values keep at most one decimal: "3.76" becomes "3.8"
                                    // and "4.0" becomes "4".
                                    if (nightLife.rating.equals("")) {
                                        nightLife.rating = "0.0";
                                    } else {
                                        double rat = Double.parseDouble(nightLife.rating);

                                        if (rat == 0) {

                                            nightLife.rating = "0.0";
                                        } else {
                                            DecimalFormat df = new DecimalFormat("#.#");
                                            nightLife.rating = df.format(rat);
                                        }

                                    }
                                    nightLife.status = jsonObject.getString("status");
                                    nightLife.coverImage = jsonObject.getString("cover_image");

                                    // Only spaces in the cover URL are encoded: "a b.jpg" becomes
                                    // "a%20b.jpg", and every other character is left as sent.
                                    if (nightLife.coverImage.length() > 0) {
                                        nightLife.coverImage = nightLife.coverImage.replaceAll(" ", "%20");
                                    }

                                    nightLife.distance = jsonObject.getString("distance");

                                    // Formats the distance with up to two decimals and no trailing
                                    // zeros: "3.14159" becomes "3.14" and "2.50" becomes "2.5".
                                    // DecimalFormat uses the device locale, so the decimal
                                    // separator can be a comma here and in the rating.
                                    double distance = Double.parseDouble(nightLife.distance);
                                    DecimalFormat df = new DecimalFormat("##.##");
                                    nightLife.distance = df.format(distance);

                                    // Every offer string is collected, but updateDisplay shows at
                                    // most the first two.
                                    ArrayList<String> offeList = new ArrayList<>();
                                    JSONArray jsonOfferList = jsonObject.getJSONArray("offer");
                                    for (int i = 0; i < jsonOfferList.length(); i++) {
                                        offeList.add(jsonOfferList.getString(i));
                                    }

                                    nightLife.offerList = offeList;


                                    // The cover image goes in first, so slider page 0 is the
                                    // cover and gallery images follow in server order. An empty
                                    // cover string is left out, as the image loader rejects it.
                                    // galleryList is never cleared, so a second successful
                                    // response would append to the old entries.
                                    if (nightLife.coverImage.length() > 0) {
                                        galleryList.add(nightLife.coverImage);
                                    }
                                    JSONArray jsonArray = jsonObject.getJSONArray("gallery");

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        // Gallery URLs get the same space-to-%20 encoding as the
                                        // cover URL.
                                        galleryList.add(jsonArray.getString(i).replaceAll(" ", "%20"));

                                    }

                                    nightLife.galleryList = galleryList;

                                    // Assigned to the field rather than a local variable because
                                    // updateDisplay checks menuList directly to decide whether to
                                    // show the menu strip.
                                    menuList = new ArrayList<>();
                                    JSONArray menuArray = jsonObject.getJSONArray("menu");
                                    for (int i = 0; i < menuArray.length(); i++) {

                                        menuList.add(menuArray.getString(i));

                                    }

                                    nightLife.menuList = menuList;

                                    lastDateList = new ArrayList<>();
                                    JSONArray dateArray = jsonObject.getJSONArray("last_date");
                                    for (int i = 0; i < dateArray.length(); i++) {
                                        lastDateList.add(dateArray.getString(i));
                                    }

                                    nightLife.lastDateList = lastDateList;

                                    // Runs before the slider is built; updateDisplay does not
                                    // touch the pager, so the order of these two steps only
                                    // affects when each part appears.
                                    updateDisplay(nightLife);

                                    // The adapter is given galleryList itself, so the page count
                                    // is the cover, if present, plus each gallery entry. The tab
                                    // layout follows the pager, one tab per page, and the true
                                    // argument makes it refresh when the adapter changes.
                                    ImageSliderAdapter imageSliderAdapter = new ImageSliderAdapter(NightLifeDetailActivity.this, galleryList);
                                    viewPagerLayout.setAdapter(imageSliderAdapter);
                                    TabLayout tabLayout = findViewById(R.id.tab_layout);
                                    tabLayout.setupWithViewPager(viewPagerLayout, true);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // The finally block hides the spinner however the try block ends:
                                // on success, on the server's error flag, or when parsing fails.
                                progressLayout.setVisibility(View.GONE);
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Any request failure, whatever its cause, is shown with the
                            // no-internet layout.
                            Log.d("Error", String.valueOf(volleyError));
                            progressLayout.setVisibility(View.GONE);
                            noInternetLayout.setVisibility(View.VISIBLE);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> map = new HashMap<>();


                    if (App.getInstance().getLocation() != null) {

                        map.put("lat", String.valueOf(App.getInstance().getLocation().getLatitude()));
                        map.put("lng", String.valueOf(App.getInstance().getLocation().getLongitude()));

                    }
                    map.put("id", selId);
                    return map;
                }

                @Override
                public String getBodyContentType() {
                    // Declares the body as URL-encoded form data, which matches the map returned
                    // by getParams.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

            };

            // Uses the app's one request queue. The request is only started from onCreate.
            App.getInstance().getRequestQueue().add(stringRequest);

        } else {

            // Reached only if the connection is lost between the check in onCreate and this call.
            noInternetLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Moves the parsed model onto the screen: it requests the map, toggles the feature rows, and
     * fills the name, rating, address, location, distance, menu, offers and description. Empty
     * sections are hidden rather than left blank.
     */
    private void updateDisplay(NightLife nightLife) {
        // Only starts the map load. onMapReady may run after this method returns and reads the
        // nightLife field, which points to the same object as this parameter here.
        mapFragment.getMapAsync(this);

        // Flags are compared to "1" exactly, so "0", "true" or an empty string all hide the row.
        // air_con is read with optString, so when its key is absent the empty string hides the AC
        // row.
        acLayout.setVisibility(nightLife.airCon.equals("1") ? View.VISIBLE : View.GONE);
        if (nightLife.bar.equals("1")) {
            barLayout.setVisibility(View.VISIBLE);
        } else {
            barLayout.setVisibility(View.GONE);
        }

        if (nightLife.creditCard.equals("1")) {
            cardsLayout.setVisibility(View.VISIBLE);
        } else {
            cardsLayout.setVisibility(View.GONE);
        }

        if (nightLife.danceFloor.equals("1")) {
            danceFloorLayout.setVisibility(View.VISIBLE);
        } else {
            danceFloorLayout.setVisibility(View.GONE);
        }

        if (nightLife.delivery.equals("1")) {
            deliveryLayout.setVisibility(View.VISIBLE);
        } else {
            deliveryLayout.setVisibility(View.GONE);
        }

        if (nightLife.drink.equals("1")) {
            drinksLayout.setVisibility(View.VISIBLE);
        } else {
            drinksLayout.setVisibility(View.GONE);
        }

        if (nightLife.hookah.equals("1")) {
            hookahLayout.setVisibility(View.VISIBLE);
        } else {
            hookahLayout.setVisibility(View.GONE);
        }

        if (nightLife.livePerformance.equals("1")) {
            livePerformanceLayout.setVisibility(View.VISIBLE);
        } else {
            livePerformanceLayout.setVisibility(View.GONE);
        }

        if (nightLife.parking.equals("1")) {
            parkingLayout.setVisibility(View.VISIBLE);
        } else {
            parkingLayout.setVisibility(View.GONE);
        }

        if (nightLife.reservation.equals("1")) {
            reservationLayout.setVisibility(View.VISIBLE);
        } else {
            reservationLayout.setVisibility(View.GONE);
        }

        if (nightLife.smokeArea.equals("1")) {
            smokingLayout.setVisibility(View.VISIBLE);
        } else {
            smokingLayout.setVisibility(View.GONE);
        }

        if (nightLife.takeAway.equals("1")) {
            takeAwayLayout.setVisibility(View.VISIBLE);
        } else {
            takeAwayLayout.setVisibility(View.GONE);
        }

        if (nightLife.voletParking.equals("1")) {
            voletParkingLayout.setVisibility(View.VISIBLE);
        } else {
            voletParkingLayout.setVisibility(View.GONE);
        }

        if (nightLife.wifi.equals("1")) {
            wifiLayout.setVisibility(View.VISIBLE);
        } else {
            wifiLayout.setVisibility(View.GONE);
        }

        // The name text uses the intent's selName, not the server's name field.
        nightLifeName.setText(selName);
        ratingTv.setText(nightLife.rating);
        // An empty address hides the whole address section, heading included; otherwise only the
        // text is filled.
        if (nightLife.address.equals("")) {
            addressLayout.setVisibility(View.GONE);
        } else {
            addressText.setText(nightLife.address);
        }

        // INVISIBLE keeps the location's space in the layout, unlike GONE used for the other empty
        // fields.
        if (nightLife.location.equals("")) {
            locationTv.setVisibility(View.INVISIBLE);
        } else {
            locationTv.setText(nightLife.location);
        }

        // The distance is shown with " km" only when a device location exists, which is the same
        // case in which lat and lng were sent. Otherwise it is blanked with a single space.
        if (App.getInstance().getLocation() != null) {
            distanceTv.setText(nightLife.distance + " km");
        } else {
            distanceTv.setText(" ");
        }
        // The menu strip is built only here and only for a non-empty list; with no menu images the
        // whole menu section is removed.
        if (menuList.size() == 0) {
            menuLayout.setVisibility(View.GONE);
        } else {
            menuRecyclerView = findViewById(R.id.menu_recycler_view);
            menuAdapter = new RestMenuAdapter(this, menuList);
            // A horizontal, non-reversed layout makes the menu images scroll sideways in server
            // order.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            menuRecyclerView.setLayoutManager(linearLayoutManager);
            menuRecyclerView.setAdapter(menuAdapter);
        }

        // Zero offers hide the section. One offer shows only the first box. Two or more show both
        // boxes with the first two offers, and any further offers are not displayed.
        if (nightLife.offerList.size() == 0) {
            offerLayout.setVisibility(View.GONE);
        } else if (nightLife.offerList.size() == 1) {
            offerLayout.setVisibility(View.VISIBLE);
            secondOfferLayout.setVisibility(View.GONE);
            firstOfferLayout.setVisibility(View.VISIBLE);
            firstOfferText.setText(nightLife.offerList.get(0));
        } else if (nightLife.offerList.size() > 1) {
            offerLayout.setVisibility(View.VISIBLE);
            secondOfferLayout.setVisibility(View.VISIBLE);
            firstOfferLayout.setVisibility(View.VISIBLE);
            firstOfferText.setText(nightLife.offerList.get(0));
            secondOfferText.setText(nightLife.offerList.get(1));

        }


        // An empty description hides the description heading and text together.
        if (nightLife.description.equals("")) {
            descriptionLayout.setVisibility(View.GONE);
        } else {
            descriptionText.setText(nightLife.description);
        }
    }

    /**
     * Parses the stored lat and lng strings, drops a marker there, and jumps the camera to zoom
     * 15. It then animates out to zoom 10 over 2000 ms with no completion callback, so the map
     * opens close and settles wider.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        LatLng coordinate = new LatLng(Double.parseDouble(nightLife.lat), Double.parseDouble(nightLife.lng));
        googleMap.addMarker(new MarkerOptions().position(coordinate));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 15));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and simply finishes this activity. Other
     * items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A pager adapter over a list of image URLs. Each page is inflated on demand and filled
     * asynchronously by Picasso. It is an inner class so that it can reach galleryList and mTarget
     * on the activity.
     */
    public class ImageSliderAdapter extends PagerAdapter {
        LayoutInflater inflater;
        ArrayList<String> imageList;

        public ImageSliderAdapter(Context context, ArrayList<String> imageList) {
            this.imageList = imageList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without attaching and then added to the pager explicitly below,
            // as PagerAdapter expects instantiateItem to add its own view.
            View viewLayout = inflater.inflate(R.layout.image_list_item, container, false);
            final ImageView imageView = viewLayout.findViewById(R.id.image_zoomable);

            // Picasso holds targets only weakly, so a Target held nowhere else could be collected
            // before the bitmap arrives. Each page keeps its own as its ImageView's tag; the field
            // holds only the most recently created one.
            mTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bmap, Picasso.LoadedFrom from) {

                    // Puts the downloaded bitmap on this page's image view. The failure and
                    // prepare callbacks do nothing, so a failed load leaves the page empty.
                    imageView.setImageBitmap(bmap);

                }

                @Override
                public void onBitmapFailed(Drawable drawable) {

                }

                @Override
                public void onPrepareLoad(Drawable drawable) {

                }
            };
            imageView.setTag(mTarget);

            // The URL is read from galleryList while the count and log use imageList. Both names
            // refer to the same list instance because the adapter is built from galleryList, so
            // the indices always agree.
            Picasso.with(NightLifeDetailActivity.this).load(galleryList.get(position)).into(mTarget);
            Log.d("IMAGELOADING", imageList.get(position));
            ((ViewPager) container).addView(viewLayout);

            // The page view itself is returned as the key, which lets isViewFromObject and
            // destroyItem work by identity.
            return viewLayout;
        }

        @Override
        public int getCount() {
            // The page count follows the list's current size, read each time the pager asks.
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The view and the key are the same object, because instantiateItem returns its view.
            return view == ((View) object);
        }

        /**
         * Removes the view that instantiateItem added for this position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    /**
     * A horizontal list of menu images, one per URL in the given list. Each row is a single image
     * view that Picasso loads into.
     */
    private class RestMenuAdapter extends
            RecyclerView.Adapter<RestMenuAdapter.MyViewHolder> {
        public ArrayList<String> menuList;
        public Context context;


        public RestMenuAdapter(Context context, ArrayList<String> menuList) {
            this.context = context;
            this.menuList = menuList;
            // Logs the number of menu URLs received when the adapter is built.
            Log.d("SuggestionList", String.valueOf(menuList.size()));
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rest_menu_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            // Empty URLs are skipped because Picasso rejects an empty path. Such a row keeps
            // whatever image its view already had.
            if (!menuList.get(position).equalsIgnoreCase("")) {
                Picasso.with(context).load(menuList.get(position)).into(holder.imageView);
            }
        }

        @Override
        public int getItemCount() {

            return menuList.size();
        }


        /**
         * Caches the row's image view so that binding does not have to look it up again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            public MyViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.menu_image);


            }
        }
    }
}
