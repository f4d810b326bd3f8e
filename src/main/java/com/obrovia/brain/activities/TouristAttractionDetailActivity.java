/*
 * Shows the detail screen for one tourist attraction, picked by the id and name in the launching
 * intent. onCreate binds the views, applies two fonts from assets, adds a banner ad and, when a
 * connection exists, posts a Volley request. The reply handler parses the attraction, its image
 * gallery and a list of similar places. It then fills a swipeable image pager, a horizontal
 * similar-place list and the detail rows through updateDisplayData. updateDisplayData also
 * requests the map, so onMapReady runs only after the parsed attraction is stored in a field.
 * Tapping a similar place opens a new copy of this same screen for that place.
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
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.obrovia.brain.model.SuggestionModel;
import com.obrovia.brain.model.TouristAttraction;
import com.obrovia.brain.utils.AddWishListItem;
import com.obrovia.brain.utils.CheckConnection;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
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
 * Activity that is also the map-ready callback: updateDisplayData passes this instance to
 * getMapAsync, so onMapReady receives the map here.
 */
public class TouristAttractionDetailActivity extends AppCompatActivity implements OnMapReadyCallback{

    /**
     * Value views that updateDisplayData fills from the parsed attraction; onCreate gives each of
     * them the regular font.
     */
    TextView locationTv,ratingTv,distanceTv,nameTv,addressTv,nearestMetroStationTv,
            placeTypeTv,buildByTv,buildYearTv,architectTv,openDayTimeTv,
            closeDayTimeTv,descriptionTv,entryFeeTv,bestTimetoVisitTv;
    /**
     * Caption views that never change text; section headers get the bold font and row captions the
     * regular one.
     */
    TextView    addressLabel,nearestmetroStationLabel,EntryFeeLabel,placeTypeLabel,
            builtBylabel,builtYearLabel,openLAbel,closeLabel,similarplaceLabel,
            descLabel,infoLabel,addtoMyListLabel,rideWithUberLabel;

    /**
     * progressLayout is the loading overlay; the other two are the add-to-list button row and the
     * address row that updateDisplayData can hide.
     */
    RelativeLayout progressLayout,addMyListLayout,address_layout;
    /**
     * Detail rows that updateDisplayData hides when their value is empty, so the screen shows no
     * blank rows.
     */
    LinearLayout entry_fee_layout,place_type_layout,built_by_layout,builtYearLayout,
            architectLayout,bestVisitTimeLayout;
    /**
     * Sections hidden when their data is empty; bottomDetailLayout is instead toggled by the
     * app-bar offset listener as the header collapses and expands.
     */
    RelativeLayout similarPlaceLayout,openTimeLayout,closeTimeLayout,descriptionLayout,bottomDetailLayout,
            nearestMetroStationLayout;



    /**
     * Set only after the detail reply parses in full; onMapReady reads its coordinates, which is
     * why the map is requested only from updateDisplayData.
     */
    TouristAttraction attraction;
    /**
     * Loaded once in onCreate; the similar-place adapter also uses textStyle when it binds each
     * item.
     */
    Typeface textStyle,boldTextStyle;
    ViewPager mviewPager;
    /**
     * Shares similarPlaceList with this activity, so appending to the list and then notifying the
     * adapter is enough to show new rows.
     */
    SimilarPlaceAdapter similarPlaceAdapter;
    /**
     * Filled only from element 1 of the detail reply; the click handler indexes it with the tapped
     * row position.
     */
    ArrayList<SuggestionModel> similarPlaceList;
    /**
     * Image URLs for the pager, in order: the cover image when present, then each gallery entry as
     * the reply lists it.
     */
    ArrayList<String> galleryList;

    RecyclerView similarRecyclerView;
    /**
     * Both come from the launching intent; selId is sent as the request id and used for the
     * wish-list entry, and selPlaceName becomes the collapsed title.
     */
    String selPlaceName,selId;
    SupportMapFragment mapFragment;
    /**
     * Replaced by a new Target for each pager page; the page's ImageView tag keeps each one
     * reachable.
     */
    private Target mTarget;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourist_attraction_details);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow; onOptionsItemSelected handles its tap by finishing the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The caller must put both extras as strings; the similar-place click handler below does
        // so when it opens another copy of this screen.
        selId=getIntent().getStringExtra("selId");
       selPlaceName=getIntent().getStringExtra("selPlaceName");

//======TypeFace for text style===========================================================
        textStyle = Typeface.createFromAsset(getAssets(), "Modern.ttf");
         boldTextStyle = Typeface.createFromAsset(getAssets(), "Montserrat_SemiBold.ttf");
        bottomDetailLayout=(RelativeLayout)findViewById(R.id.bottom_detail_layout);
        final CollapsingToolbarLayout collapsingToolbarLayout=(CollapsingToolbarLayout)findViewById(R.id.toolbar_layout);
        // A single space keeps the expanded header free of a title; the offset listener swaps the
        // place name in once the bar starts to collapse.
        collapsingToolbarLayout.setTitle(" ");

        // Kept in a field so updateDisplayData can ask for the map once data has arrived.
        mapFragment=(SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);



       // Switches between the expanded header, which shows the bottom detail block, and the
       // collapsed bar, which shows the place name.
       AppBarLayout appBarLayout=(AppBarLayout)findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Reads the total scroll range from the bar on the first callback only.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Any nonzero offset means the bar has begun to collapse. The name is shown with
                // its first letter upper-cased, e.g. "red fort" becomes "Red fort". substring(0,
                // 1) needs selPlaceName to hold at least one character.
                if (verticalOffset != 0) {
                  bottomDetailLayout.setVisibility(View.GONE);

                    collapsingToolbarLayout.setTitle(selPlaceName.substring(0, 1).toUpperCase() + selPlaceName.substring(1));
                    isShow = true;
                } else if (isShow) {
                    bottomDetailLayout.setVisibility(View.VISIBLE);

                        collapsingToolbarLayout.setTitle(" ");

                    isShow = false;
                }
            }
        });

        //=======initializing layouts and label views=========

        address_layout=(RelativeLayout)findViewById(R.id.address_layout);
        nearestMetroStationLayout=(RelativeLayout)findViewById(R.id.nearest_metro_station_layout);
        descriptionLayout=(RelativeLayout)findViewById(R.id.description_layout);
        addMyListLayout=(RelativeLayout)findViewById(R.id.add_my_list);
        entry_fee_layout=(LinearLayout)findViewById(R.id.entry_fee_layout);
        place_type_layout=(LinearLayout)findViewById(R.id.place_type_layout);
        built_by_layout=(LinearLayout)findViewById(R.id.built_by_layout);
        builtYearLayout=(LinearLayout)findViewById(R.id.built_year_layout);
        architectLayout=(LinearLayout)findViewById(R.id.architect_layout);
        bestVisitTimeLayout=(LinearLayout)findViewById(R.id.best_visiting_time_layout);
        similarPlaceLayout=(RelativeLayout)findViewById(R.id.similar_place_layout);
        openTimeLayout=(RelativeLayout)findViewById(R.id.opening_layout);
        closeTimeLayout=(RelativeLayout)findViewById(R.id.closing_layout);
        addressLabel=(TextView)findViewById(R.id.address_label) ;
        descLabel=(TextView)findViewById(R.id.description_label) ;
        nearestmetroStationLabel=(TextView)findViewById(R.id.nearest_metro_label);
        EntryFeeLabel =(TextView)findViewById(R.id.entry_fee_label);
        placeTypeLabel=(TextView)findViewById(R.id.place_type_label);
        builtBylabel=(TextView)findViewById(R.id.built_by_label);
        builtYearLabel=(TextView)findViewById(R.id.built_year_label);
        openLAbel=(TextView)findViewById(R.id.opening_date_time_label);
        closeLabel=(TextView)findViewById(R.id.closing_day_time_label) ;
        similarplaceLabel=(TextView)findViewById(R.id.similar_place_label);
        addtoMyListLabel=(TextView)findViewById(R.id.add_my_list_label) ;
        rideWithUberLabel=(TextView)findViewById(R.id.ride_with_uber_label);
        infoLabel=(TextView)findViewById(R.id.info_label) ;
        //====setting textstyle for the labels====================================
        addressLabel.setTypeface(boldTextStyle);
        descLabel.setTypeface(boldTextStyle);
        infoLabel.setTypeface(boldTextStyle);
        nearestmetroStationLabel.setTypeface(textStyle);
        EntryFeeLabel.setTypeface(textStyle);
        placeTypeLabel.setTypeface(textStyle);
        builtBylabel.setTypeface(textStyle);
        builtYearLabel.setTypeface(textStyle);
        openLAbel.setTypeface(textStyle);
        closeLabel.setTypeface(textStyle);
        similarplaceLabel.setTypeface(boldTextStyle);
        addtoMyListLabel.setTypeface(textStyle);
        rideWithUberLabel.setTypeface(textStyle);
      distanceTv=(TextView)findViewById(R.id.ta_distance);
       nameTv=(TextView)findViewById(R.id.ta_name);
        locationTv=(TextView)findViewById(R.id.ta_location);
       addressTv=(TextView)findViewById(R.id.address_text);
      nearestMetroStationTv=(TextView)findViewById(R.id.nearest_metro_text);
       placeTypeTv=(TextView)findViewById(R.id.place_type);
       buildByTv=(TextView)findViewById(R.id.built_by_text);
        buildYearTv=(TextView)findViewById(R.id.built_year_text);
       architectTv=(TextView)findViewById(R.id.architect_name_text);
       openDayTimeTv=(TextView)findViewById(R.id.opening_date_time_text);
        closeDayTimeTv=(TextView)findViewById(R.id.closing_day_time_text);
        descriptionTv=(TextView)findViewById(R.id.description_text);
         progressLayout=(RelativeLayout)findViewById(R.id.progress_layout);
        ratingTv=(TextView)findViewById(R.id.rating_tv);
        entryFeeTv=(TextView)findViewById(R.id.entry_fee_text);
        bestTimetoVisitTv=(TextView)findViewById(R.id.best_visit_time_text);

//==========initializing arraylist===========================================
        similarPlaceList=new ArrayList<SuggestionModel>();
        galleryList=new ArrayList<String>();
        mviewPager=(ViewPager)findViewById(R.id.image_pager_layout);


        //===================RECYCLER VIEW SIMILAR PLACE======================
        similarRecyclerView=(RecyclerView)findViewById(R.id.similar_place_recycler);
        similarPlaceAdapter=new SimilarPlaceAdapter(this,similarPlaceList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        similarRecyclerView.setLayoutManager(layoutManager);
        similarRecyclerView.setAdapter(similarPlaceAdapter);

        // Tapping the add-to-list row passes the current id, the tourist-attraction type constant
        // and the tapped view to AddWishListItem.
        addMyListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("ADDDD",String.valueOf(selId));
                new AddWishListItem(TouristAttractionDetailActivity.this,selId, Constant.TouristAttractionType,v);
            }
        });

        //========Recycler view click listener==========onclick of each individual item============
        similarRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, similarRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //=====getting data from recycler view=========
                Log.d("SPOSITION", String.valueOf(position));
                // position indexes similarPlaceList, which is the same list the adapter shows, so
                // the tapped row and the model line up.
                SuggestionModel placeDetails = similarPlaceList.get(position);
                //=======passing the selected place to the detail screen========================
                Intent in = new Intent(TouristAttractionDetailActivity.this,TouristAttractionDetailActivity.class);
                // The new screen reads selId and selPlaceName in onCreate, and selPlaceType,
                // selPlaceState, lat, lng and selPlaceCity in hitURLForTouristAttraction;
                // selImageUrl is put but no code here reads it.
                in.putExtra("selId", String.valueOf(placeDetails.id));
                in.putExtra("selPlaceName",placeDetails.name);
                in.putExtra("selImageUrl", String.valueOf(placeDetails.placeImg));
                in.putExtra("selPlaceType",placeDetails.placeType);
                in.putExtra("selPlaceCity",placeDetails.city);
                in.putExtra("selPlaceState",placeDetails.state);
                in.putExtra("lat",placeDetails.lat);
                in.putExtra("lng",placeDetails.lng);
                startActivity(in);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        distanceTv.setTypeface(textStyle);
        nameTv.setTypeface(textStyle);
        locationTv.setTypeface(textStyle);
        addressTv.setTypeface(textStyle);
        nearestMetroStationTv.setTypeface(textStyle);
        ratingTv.setTypeface(textStyle);
        placeTypeTv.setTypeface(textStyle);
        buildByTv.setTypeface(textStyle);
        buildYearTv.setTypeface(textStyle);
        architectTv.setTypeface(textStyle);
        openDayTimeTv.setTypeface(textStyle);
        closeDayTimeTv.setTypeface(textStyle);
        descriptionTv.setTypeface(textStyle);
        entryFeeTv.setTypeface(textStyle);
        bestTimetoVisitTv.setTypeface(textStyle);




        // Without a connection neither the ad nor the detail request is made, so the views keep
        // their layout defaults.
        if (CheckConnection.isConnection(TouristAttractionDetailActivity.this)) {
            // banner ad sized to the screen width
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.add_container);

            final float scale = getResources().getDisplayMetrics().density;
            float width = getResources().getDisplayMetrics().widthPixels;
            Log.d("widthzz",String.valueOf(width));
            // Converts pixels to density-independent units: 1080 px at density 3.0 gives 360 dp.
            float dpWidth = width / scale;
            Log.d("widthzzcal",String.valueOf(dpWidth));

            AdView mAdView = new AdView(this);
            // A custom banner 25 dp narrower than the screen and 180 dp tall; in the example above
            // that is 335 by 180 dp.
            mAdView.setAdSize(new AdSize((int) (dpWidth - 25), 180 ));
            mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // Only a failed load does anything, logging the error code; the other callbacks are
            // empty.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.d("errorCode",String.valueOf(i));
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });
            // The ad appears only once it is added to the container in the layout.
            adContainer.addView(mAdView);

            // Shown before the request starts. The response handler hides it in its finally block,
            // and the error listener on a failed request.
            progressLayout.setVisibility(View.VISIBLE);
            hitURLForTouristAttraction();

        }

    }

    /**
     * Posts the attraction id, category, selected city and state, plus the device position when
     * one is known, as a form-encoded body to the details endpoint. Volley delivers the reply or
     * the error to the listeners below on the main thread, so they can touch views directly.
     */
    private void hitURLForTouristAttraction() {
        // Reads the extras that the launching intent is expected to carry, the same ones the
        // similar-place click handler puts.
        Log.d("cccddlat",getIntent().getStringExtra("lat"));
        Log.d("cccddlng",getIntent().getStringExtra("lng"));
        Log.d("cccddid",selId);
        Log.d("cccddplace_type",getIntent().getStringExtra("selPlaceType"));
        Log.d("cccddcity",getIntent().getStringExtra("selPlaceCity"));
        Log.d("cccddstate",getIntent().getStringExtra("selPlaceState"));

        // The POST body comes from the getParams and getBodyContentType overrides further down.
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST,
                Constant.TOURIST_ATTRACTION_DETAILS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("TOURISTATTRACTION", response);


                // The reply must be a JSON array. Element 0 holds "data" with the attraction
                // fields and its "gallery" array. Element 1 holds an "error" flag and a "data"
                // array of similar places. Any missing key throws JSONException, which skips the
                // rest of this block, including the slider setup and the display.
                try {
                    JSONArray  touristArray = new JSONArray(response);
                    JSONObject object = touristArray.getJSONObject(0);
                    Log.d("detailObject",String.valueOf(object));

                    // Each getString throws JSONException on a missing key, so every field listed
                    // here must be present in the reply, even when its value is empty.
                    JSONObject dataObj=object.getJSONObject("data");
                    attraction=new TouristAttraction();

                    attraction.id=dataObj.getString("id");
                    attraction.vendorId=dataObj.getString("vender_id");
                    attraction.placeName=dataObj.getString("place_name");
                    attraction.placeType=dataObj.getString("place_type");
                    attraction.placeAddress=dataObj.getString("address");
                    attraction.placeCity=dataObj.getString("city");
                    attraction.placeState=dataObj.getString("state");
                    attraction.placeCountry=dataObj.getString("country");
                    attraction.placeLat=dataObj.getString("lat");
                    attraction.placeLng=dataObj.getString("lng");
                    attraction.placeLocation=dataObj.getString("location");
                    attraction.nearestMetroStation=dataObj.getString("nearest_metro_station");
                    attraction.thingsToDo=dataObj.getString("thing_to_do");
                    attraction.establisherName=dataObj.getString("establisher_name");
                    attraction.builtYear=dataObj.getString("built_year");
                    attraction.builtBy=dataObj.getString("built_by");
                    attraction.architect=dataObj.getString("architect");
                    attraction.architecturalDesign=dataObj.getString("architectural_design");
                    attraction.architecturalStyle=dataObj.getString("architectural_style");
                    attraction.designer=dataObj.getString("designer");
                    attraction.timing=dataObj.getString("timing");
                    attraction.openningTime=dataObj.getString("opening_time");
                    attraction.closingTime=dataObj.getString("closing_time");
                    attraction.bestVisitingTime=dataObj.getString("best_visiting_time");
                    attraction.height=dataObj.getString("height");
                    attraction.width=dataObj.getString("width");
                    attraction.length=dataObj.getString("lenght");
                    attraction.depth=dataObj.getString("depth");
                    attraction.area=dataObj.getString("area");
                    attraction.entryFee=dataObj.getString("entry_fee");
                    attraction.opened=dataObj.getString("opened");
                    attraction.elevation=dataObj.getString("elevation");
                    attraction.description=dataObj.getString("description");
                    attraction.rating=dataObj.getString("rating");
                    // Empty or zero ratings become "0.0". Otherwise "#.#" keeps at most one
                    // decimal and drops a trailing zero, so "4.67" shows as "4.7" and "4" as "4".
                    if(attraction.rating.equals("")){
                        attraction.rating="0.0";
                    }else{
                        double rating=Double.parseDouble(attraction.rating);
                        if(rating==0){
                            attraction.rating="0.0";
                        }else{
                            DecimalFormat df=new DecimalFormat("#.#");
                            attraction.rating=df.format(rating);
                        }
                    }

                    attraction.status=dataObj.getString("status");
                    attraction.coverImage=dataObj.getString("cover_image");
                    // Spaces become %20 in the image path, e.g. "img/red fort.jpg" becomes
                    // "img/red%20fort.jpg"; gallery and similar-place images get the same
                    // treatment below.
                    attraction.coverImage=attraction.coverImage.replaceAll(" ","%20");
                    attraction.galleryImage=dataObj.getString("gallery_img");
                    attraction.distance=dataObj.getString("distance");
                    Double distance =Double.parseDouble(attraction.distance);
                    // "##.##" keeps up to two decimals without padding, and the integer part is
                    // never cut: "12.3456" gives "12.35", "5.5" stays "5.5" and "123.4" stays
                    // "123.4".
                    DecimalFormat df=new DecimalFormat("##.##");
                    attraction.distance=df.format(distance);

                    //======adding cover image, if any (the image loader rejects an empty path)===
                    if(!attraction.coverImage.equals("")){
                        galleryList.add(attraction.coverImage);
                    }

                    //============adding gallery items to gallerylist============================

                    JSONArray gallery =dataObj.getJSONArray("gallery");
                    // Gallery entries are added even when empty, unlike the cover image checked
                    // above.
                    for (int k=0;k<gallery.length();k++){
                        String galleryitem= gallery.getString(k);
                        galleryitem=galleryitem.replaceAll(" ","%20");
                        galleryList.add(galleryitem);
                    }

                    //=====================similar place items=====================================
                    int start=similarPlaceList.size();
                    JSONObject similarObj=touristArray.getJSONObject(1);
                    boolean similarError= similarObj.getBoolean("error");
                    // Similar places are read only when element 1 reports error as false;
                    // otherwise the list stays as it was and the section is hidden below.
                    if(!similarError){
                        JSONArray similarArray=similarObj.getJSONArray("data");
                        for (int k=0;k<similarArray.length();k++){
                            JSONObject placeObj=similarArray.getJSONObject(k);
                            SuggestionModel similar=new SuggestionModel();
                            similar.id=placeObj.getString("id");
                            similar.name=placeObj.getString("place_name");
                            similar.placeType=placeObj.getString("place_type");
                            similar.city=placeObj.getString("city");
                            similar.state=placeObj.getString("state");
                            similar.lat=placeObj.getString("lat");
                            similar.lng=placeObj.getString("lng");
                            similar.placeImg=placeObj.getString("cover_image");
                            similar.placeImg=similar.placeImg.replaceAll(" ","%20");
                            similarPlaceList.add(similar);
                        }
                    }




                    // With start 0 and three parsed places, rows 0 to 2 are announced as inserted.
                    // An empty list hides the whole similar-place section instead.
                    if (similarPlaceList.size()>0){
                        similarPlaceAdapter.notifyItemRangeInserted(start,similarPlaceList.size()-start);
                    }else{
                        similarPlaceLayout.setVisibility(View.GONE);
                    }

                    // Built only after galleryList is complete, so the pager gets every image at
                    // once. The true flag lets the tab indicator rebuild itself if the pager's
                    // data changes.
                    ImageSliderAdapter imageSliderAdapter=new ImageSliderAdapter(TouristAttractionDetailActivity.this,galleryList);
                    mviewPager.setAdapter(imageSliderAdapter);
                    TabLayout tabLayout=(TabLayout)findViewById(R.id.tab_layout);
                    tabLayout.setupWithViewPager(mviewPager,true);
                    //======updating attraction details=========================================================
                    updateDisplayData(attraction);
                }
                catch (JSONException e) {
                    // A parse failure only prints the stack trace; the user sees no message, and
                    // the views keep their layout defaults.
                    e.printStackTrace();
                }
                finally {
                // Runs whether or not parsing succeeded, so the progress overlay is always removed
                // once a reply arrives. The views are filled only after a full parse, above.
                progressLayout.setVisibility(View.GONE);
                }


            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // error
                Log.d("Error", String.valueOf(error));
                // Any Volley failure, including a timeout after the retries, hides the overlay and
                // shows the same message on the image pager.
                progressLayout.setVisibility(View.GONE);
                showSnackBar(mviewPager,"No Internet Connection");
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                // lat and lng are sent only when the app holds a location; updateDisplayData
                // likewise shows a distance only in that case.
                Map<String, String>  params = new HashMap<String, String>();
                //=======for fetching current lat lng=========================
                if(App.getInstance().getLocation()!=null){
                    params.put("lat", String.valueOf(App.getInstance().getLocation().getLatitude()));
                    params.put("lng", String.valueOf(App.getInstance().getLocation().getLongitude()));
                }

                // The id comes from the intent, but the city comes from the app-wide selection
                // rather than the intent's selPlaceCity.
                params.put("id",selId);
                params.put("cat_name",getIntent().getStringExtra("selPlaceType"));
                params.put("city",App.getInstance().getSelectedCity());
                params.put("state",getIntent().getStringExtra("selPlaceState"));
                return params;
            }
            @Override
            public String getBodyContentType()
            {
                // Matches the URL-encoded form body that Volley builds from getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };


        // Each attempt waits up to 10 seconds; the retry count and backoff multiplier are Volley's
        // defaults.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.
        App.getInstance().getRequestQueue().add(MyStringRequest);
    }


    //=============image sliderAdapter===================================================================================
    public class ImageSliderAdapter extends PagerAdapter {
        /**
         * The galleryList passed in by the reply handler, the same list object, so instantiateItem
         * can index either one with a page position.
         */
        ArrayList<String> imageList;
        LayoutInflater inflater;

        public ImageSliderAdapter(Context context, ArrayList<String> imageList) {
            this.imageList = imageList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Inflates one page, starts an asynchronous Picasso load into a Target that sets the
         * bitmap once it arrives, adds the page to the container and returns the view itself as
         * the page key. A failed load leaves the ImageView as inflated, since onBitmapFailed does
         * nothing.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View view = inflater.inflate(R.layout.image_list_item, container, false);

            final ImageView imageView = (ImageView) view.findViewById(R.id.image_zoomable);

            // Kept as the page's ImageView tag because Picasso holds a Target only weakly. A Target
            // referenced nowhere else can be collected before the bitmap arrives.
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
            // Reads the URL from galleryList; because imageList is that same list, this is the
            // entry logged on the next line.
            Picasso.with(TouristAttractionDetailActivity.this).load(galleryList.get(position)).into(mTarget);
            Log.d("IMAGELOADING", imageList.get(position));


            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // One page per URL; an empty gallery gives a pager with no pages.
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as the key, so a plain identity check
            // matches a key to its page.
            return view == ((View) obj);
        }

        /**
         * Removes the page view when the pager drops that page, undoing the addView in
         * instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    //======================================similar place adapter================================================================
    private class SimilarPlaceAdapter extends RecyclerView.Adapter<SimilarPlaceAdapter.MyViewHolder> {
        /**
         * similarPlaceList itself, so getItemCount follows the appends made by the reply handler.
         */
        public ArrayList<SuggestionModel> suggestionList;
        public Context context;

        public SimilarPlaceAdapter(Context context,ArrayList<SuggestionModel> suggestionList) {
            this.context=context;
            this.suggestionList = suggestionList;
            Log.d("SuggestionList",String.valueOf(suggestionList.size()));
        }

        /**
         * Caches the image and name views of one suggestion_item row so binding needs no lookups.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView suggestionPlaceName;

            public MyViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.suggestion_place_image);
                suggestionPlaceName = (TextView) view.findViewById(R.id.suggestion_place_name);

            }
        }

        @Override
        public SimilarPlaceAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent, since the RecyclerView attaches the row
            // itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.suggestion_item, parent, false);

            return new SimilarPlaceAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SimilarPlaceAdapter.MyViewHolder holder, final int position) {
            // Skips the load for an empty image path, as the cover-image check above does.
            if (!suggestionList.get(position).placeImg.equalsIgnoreCase("")) {
                Picasso.with(context).load((suggestionList.get(position).placeImg)).into(holder.imageView);
            }
            // The activity's regular font is applied on every bind.
            holder.suggestionPlaceName.setTypeface(textStyle);
            holder.suggestionPlaceName.setText(suggestionList.get(position).name);

        }
        @Override
        public int getItemCount() {
            return suggestionList.size();
        }
    }

    //=========method for snackbar==================================================
    private void showSnackBar(final View view,final String Msg) {

        // A long snackbar on the given view; the "Action" label has no listener attached.
        Snackbar snackbar = Snackbar.make(view, Msg, Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        View sbView = snackbar.getView();
        // Replaces the default snackbar background with the app's snackbar_bg color.
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.snackbar_bg));
        snackbar.show();
    }


    //===========method for updating the view======================================================


    private void updateDisplayData(TouristAttraction attraction) {

        // Requested here, after the attraction field is set, so onMapReady can read its
        // coordinates.
        mapFragment.getMapAsync(this);
       nameTv.setText(attraction.placeName);
        ratingTv.setText(attraction.rating);
        // Each row follows one pattern: an empty value sets "..." and hides the row, and any other
        // value is shown as is.
        if(attraction.placeAddress.equals("")){
            addressTv.setText("...");
            address_layout.setVisibility(View.GONE);
        }else {
            addressTv.setText(attraction.placeAddress);
        }
        if(attraction.placeType.equals("")){
            placeTypeTv.setText("...");
            place_type_layout.setVisibility(View.GONE);
        }else {
            placeTypeTv.setText(attraction.placeType);
        }
        if(attraction.nearestMetroStation.equals("")){
            nearestMetroStationTv.setText("...");
            nearestMetroStationLayout.setVisibility(View.GONE);
        }else {
            nearestMetroStationTv.setText(attraction.nearestMetroStation);
        }
        if(attraction.architect.equals("")){
            architectTv.setText("...");
            architectLayout.setVisibility(View.GONE);
        }else {
            architectTv.setText(attraction.architect);
        }
        if(attraction.builtYear.equals("")){
            buildYearTv.setText("...");
            builtYearLayout.setVisibility(View.GONE);
        }else {
            buildYearTv.setText(attraction.builtYear);
        }
        // Hidden only when both values are empty. Otherwise they are joined with a comma, e.g.
        // "Mon-Sat" and "9 AM" give "Mon-Sat,9 AM", while "Mon-Sat" with an empty time gives
        // "Mon-Sat,".
        if(attraction.opened.equals("")&&attraction.openningTime.equals("")){
            openDayTimeTv.setText("...");
            openTimeLayout.setVisibility(View.GONE);
        }else {
            openDayTimeTv.setText(attraction.opened+","+attraction.openningTime);
        }
        // An empty location clears the text, but no row is hidden for it.
        if(attraction.placeLocation.equals("")){
            locationTv.setText("");
        }else {
            locationTv.setText((attraction.placeLocation));
        }
        // Shows, for example, "12.35 km" when the app holds a location, matching getParams, which
        // sends the position only then; otherwise a single space is shown.
        if(App.getInstance().getLocation()!=null){
            distanceTv.setText(attraction.distance+" km");
        }else{
            distanceTv.setText(" ");
        }
        if(attraction.builtBy.equals("")){
            buildByTv.setText("...");
            built_by_layout.setVisibility(View.GONE);
        }else {
            buildByTv.setText(attraction.builtBy);
        }
        if(attraction.architect.equals("")){
            architectTv.setText("...");
            architectLayout.setVisibility(View.GONE);
        }else {
            architectTv.setText(attraction.architect);
        }
        if(attraction.entryFee.equals("")){
            entryFeeTv.setText("...");
            entry_fee_layout.setVisibility(View.GONE);
        }else {
            entryFeeTv.setText(attraction.entryFee);
        }
        if(attraction.closingTime.equals("")){
            closeDayTimeTv.setText("...");
            closeTimeLayout.setVisibility(View.GONE);
        }else {
            closeDayTimeTv.setText(attraction.closingTime);
        }
        if(attraction.bestVisitingTime.equals("")){
            bestTimetoVisitTv.setText("...");
            bestVisitTimeLayout.setVisibility(View.GONE);
        }else {
            bestTimetoVisitTv.setText(attraction.bestVisitingTime);
        }
        if(attraction.description.equals("")){
            descriptionTv.setText("...");
            descriptionLayout.setVisibility(View.GONE);
        }else {
            descriptionTv.setText(attraction.description);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        Log.d("MAPCREATED", "MAP CARETAEd");
        // Parses the stored coordinate strings, drops a marker there, jumps the camera to zoom 15,
        // then animates out to zoom 10 over 2000 ms with no completion callback.
        LatLng center=new LatLng(Double.parseDouble(attraction.placeLat), Double.parseDouble(attraction.placeLng));
        map.addMarker(new MarkerOptions().position(center));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(center,15));
        map.animateCamera( CameraUpdateFactory.zoomTo( 10 ) , 2000 , null );


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen; any other item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
