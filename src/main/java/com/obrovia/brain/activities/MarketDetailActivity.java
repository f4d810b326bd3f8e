/*
 * Shows one market's details. On creation it reads the selected id and name from the launching
 * intent, styles and binds the views, and, when a connection is available, adds a banner ad and
 * posts a form request for the market. The response is parsed into a Markets object and a list of
 * image URLs. updateDisplayData then fills the text sections and asks the map fragment for its
 * map, whose callback onMapReady pins the market's coordinates. The images are paged through the
 * inner adapter with a tab indicator, while a collapsing app bar listener swaps the bottom detail
 * panel for a title whenever the header is scrolled.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obrovia.brain.R;
import com.obrovia.brain.app.App;
import com.obrovia.brain.constant.Constant;
import com.obrovia.brain.model.Markets;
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

public class MarketDetailActivity extends AppCompatActivity implements OnMapReadyCallback {

    TextView distanceTv, nameTv, ratingTv, locationTv, addressText, nearestMetroStationText, timingText, descriptionText;
    Typeface textStyle,boldTextStyle;
    /**
     * Null until a response parses; onMapReady reads its lat and lng, and the map is only
     * requested from updateDisplayData after this field is assigned.
     */
    Markets marketsDetails;
    /**
     * Both the id and the name come from the launching intent's "selId" and "selName" extras; the
     * id is the request parameter and wish list key, and the name becomes the collapsed title.
     */
    String selId;
    ViewPager viewPagerLayout;
    RelativeLayout progressLayout, noInterNetLayout, addressLayout, nearestMetroStationLayout,
            descriptionLayout,bottomDetailLayout;
    LinearLayout timingLayout;
    /**
     * Filled by the response handler, cover image first, then the gallery; the same list object is
     * handed to ImageSliderAdapter, so its order is the page order.
     */
    ArrayList<String> galleryList;
    RelativeLayout addMyListLayout;
    String selName;
    SupportMapFragment mapFragment;

    /*Text View Label*/
    TextView shopLabel,rideWithUberLabel,addressLabel,infoLabel,nearestMetroStationLabel,
            timingLabel,descriptionLabel,addMyListLabel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_detail);
        textStyle = Typeface.createFromAsset(getAssets(), "Modern.ttf");
        boldTextStyle = Typeface.createFromAsset(getAssets(),"Montserrat_SemiBold.ttf");

        selId = getIntent().getStringExtra("selId");
        selName = getIntent().getStringExtra("selName");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow this enables is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameTv = (TextView) findViewById(R.id.market_name);
        ratingTv = (TextView) findViewById(R.id.rating_tv);
        locationTv = (TextView) findViewById(R.id.market_location);
        distanceTv = (TextView) findViewById(R.id.market_distance);

        nameTv.setTypeface(textStyle);
        ratingTv.setTypeface(textStyle);
        locationTv.setTypeface(textStyle);
        distanceTv.setTypeface(textStyle);

        addressText = (TextView) findViewById(R.id.address_text);
        nearestMetroStationText = (TextView) findViewById(R.id.nearest_metro_text);
        timingText = (TextView) findViewById(R.id.timing_text);
        descriptionText = (TextView) findViewById(R.id.description_text);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        noInterNetLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);
        bottomDetailLayout = (RelativeLayout)findViewById(R.id.bottom_detail_layout);

        /*Text View Label*/
        shopLabel = (TextView)findViewById(R.id.shop_label);
        rideWithUberLabel = (TextView)findViewById(R.id.ride_with_uber_label);
        addressLabel = (TextView)findViewById(R.id.address_label);
        infoLabel = (TextView)findViewById(R.id.info_label);
        nearestMetroStationLabel = (TextView)findViewById(R.id.nearest_metro_label);
        timingLabel = (TextView)findViewById(R.id.timing_label);
        descriptionLabel = (TextView)findViewById(R.id.description_label);
        addMyListLabel = (TextView)findViewById(R.id.add_my_list_label);

        shopLabel.setTypeface(textStyle);
        rideWithUberLabel.setTypeface(textStyle);
        addressLabel.setTypeface(boldTextStyle);
        infoLabel.setTypeface(boldTextStyle);
        nearestMetroStationLabel.setTypeface(textStyle);
        timingLabel.setTypeface(textStyle);
        descriptionLabel.setTypeface(boldTextStyle);
        addMyListLabel.setTypeface(textStyle);


        // Obtain the SupportMapFragment
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
        nearestMetroStationLayout = (RelativeLayout) findViewById(R.id.nearest_metro_station_layout);
        descriptionLayout = (RelativeLayout) findViewById(R.id.description_layout);
        timingLayout = (LinearLayout) findViewById(R.id.timing_layout);
        galleryList = new ArrayList<String>();
        addMyListLayout = (RelativeLayout) findViewById(R.id.add_my_list);

        addMyListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The instance is not kept in any variable used afterwards; the market id, the
                 // markets type constant and the clicked view are all passed to its constructor.
                 AddWishListItem addWishListItem = new AddWishListItem(MarketDetailActivity.this,selId, Constant.MarketsType,v);
            }
        });

        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        // A single space keeps the title blank while the header is fully expanded.
        collapsingToolbarLayout.setTitle(" ");
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // -1 marks the range as unread, so the total scroll range is fetched only on the
                // first callback.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // AppBarLayout offsets are 0 when fully expanded and negative once scrolled, so
                // any scroll at all hides the bottom panel and shows the name as the title.
                if (verticalOffset != 0) {

                    bottomDetailLayout.setVisibility(View.GONE);
                    // Upper-cases only the first character: "night bazaar" becomes "Night bazaar".
                    collapsingToolbarLayout.setTitle(selName.substring(0,1).toUpperCase() + selName.substring(1));
                    isShow = true;

                } else if (isShow) {
                    // isShow makes the restore run once on returning to offset 0, rather than on
                    // every callback reported at 0.
                    bottomDetailLayout.setVisibility(View.VISIBLE);
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });


        viewPagerLayout = (ViewPager) findViewById(R.id.image_pager_layout);
        //check connection
        if (CheckConnection.isConnection(this)) {

            // The ad and the data request are both set up only when CheckConnection reports a
            // connection.
            final RelativeLayout addContainer = (RelativeLayout) findViewById(R.id.add_container);
            final float density = getResources().getDisplayMetrics().density;
            float width = getResources().getDisplayMetrics().widthPixels;
            Log.d("widthzz",String.valueOf(width));
            // Converts the screen width to dp for AdSize: 1080 px at density 3.0 gives 360 dp, so
            // the ad below is 335 by 180 dp.
            float widthDp = width / density;
            Log.d("widthzzcal",String.valueOf(widthDp));

            final AdView adView = new AdView(MarketDetailActivity.this);
            adView.setAdSize(new AdSize((int) (widthDp - 25), 180));
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.loadAd(new AdRequest.Builder().build());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {


                }

                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                    Log.d("errorCode",String.valueOf(errorCode));
                }

                @Override
                public void onAdOpened()
                {

                }

                @Override
                public void onAdLeftApplication()
                {

                }

                @Override
                public void onAdClosed() {

                }
            });
            addContainer.addView(adView);

            //set Visibility of progress layout to VISIBLE
            progressLayout.setVisibility(View.VISIBLE);
            //hit url
            hitUrlForMarketDetails();

        } else {
            // Offline, no request is made and the progress layout stays hidden, so only the no
            // internet layout appears.
            noInterNetLayout.setVisibility(View.VISIBLE);
        }

    }

    private void hitUrlForMarketDetails() {

        // These log the intent's lat and lng extras; the request itself sends the app's current
        // location from getParams instead.
        Log.d("lat",getIntent().getStringExtra("lat"));
        Log.d("lng",getIntent().getStringExtra("lng"));
        Log.d("id",selId);

        // Volley calls both listeners on the main thread, so they can touch views directly.
        StringRequest marketDetailStringRequest = new StringRequest(Request.Method.POST, Constant.MARKETS_DETAILS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("marketDetails", response);
                        try {
                            // Each getString below throws JSONException on a missing key, which
                            // jumps to the catch and skips the rest of the parse, including
                            // updateDisplayData.
                            JSONObject marketDetailObject = new JSONObject(response);
                            Log.d("detailObject", String.valueOf(marketDetailObject));

                            marketsDetails = new Markets();

                            marketsDetails.id = marketDetailObject.getString("id");
                            marketsDetails.vendorId = marketDetailObject.getString("vender_id");
                            marketsDetails.name = marketDetailObject.getString("name");
                            marketsDetails.address = marketDetailObject.getString("address");
                            marketsDetails.city = marketDetailObject.getString("city");
                            marketsDetails.state = marketDetailObject.getString("state");
                            marketsDetails.country = marketDetailObject.getString("country");
                            marketsDetails.lat = marketDetailObject.getString("lat");
                            marketsDetails.lng = marketDetailObject.getString("lng");
                            marketsDetails.location = marketDetailObject.getString("location");
                            marketsDetails.nearestMetroStation = marketDetailObject.getString("nearest_metro_station");
                            marketsDetails.timing = marketDetailObject.getString("timing");
                            marketsDetails.description = marketDetailObject.getString("description");
                            marketsDetails.rating = marketDetailObject.getString("ratings");
                            // Normalises the rating for display: "" or a zero value becomes "0.0",
                            // while "3.67" becomes "3.7" and "4" stays "4" under the "#.#"
                            // pattern.
                            if (marketsDetails.rating.equals("")) {
                                marketsDetails.rating = "0.0";

                            } else {
                                double ratingValue = Double.parseDouble(marketsDetails.rating);
                                if (ratingValue == 0.0) {
                                    marketsDetails.rating = "0.0";
                                } else {
                                    marketsDetails.rating = new DecimalFormat("#.#").format(ratingValue);
                                }
                            }
                            marketsDetails.status = marketDetailObject.getString("status");
                            marketsDetails.coverImage = marketDetailObject.getString("cover_image");
                            // Spaces are percent-encoded so the URL can be loaded; "my shop.jpg"
                            // becomes "my%20shop.jpg".
                            if (marketsDetails.coverImage.length() > 0) {
                                marketsDetails.coverImage = marketsDetails.coverImage.replaceAll(" ", "%20");
                            }
                            marketsDetails.distance = marketDetailObject.getString("distance");
                            Double distanceValue = Double.parseDouble(marketsDetails.distance);
                            // Trims the distance to at most two decimals, so "12.3456" becomes
                            // "12.35", while integer digits are not limited and "1234.5" stays
                            // "1234.5".
                            marketsDetails.distance = new DecimalFormat("##.##").format(distanceValue);

                            // The cover image is page 0 of the slider when it has a URL (the
                            // image loader rejects an empty one), with the gallery images after
                            // it in server order.
                            if (marketsDetails.coverImage.length() > 0) {
                                galleryList.add(marketsDetails.coverImage);
                            }
                            // Gallery URLs follow the cover image and get the same space encoding.
                            JSONArray jsonArray = marketDetailObject.getJSONArray("gallery");
                            for (int k = 0; k < jsonArray.length(); k++) {
                                String image = jsonArray.getString(k);
                                image = image.replaceAll(" ", "%20");
                                galleryList.add(image);
                            }
                            // Views are filled only once every field has parsed.
                            updateDisplayData(marketsDetails);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            //set GONE Visibilty
                            progressLayout.setVisibility(View.GONE);
                            // The finally block runs after success or a JSONException, so the
                            // pager gets whatever images were added before the parse stopped, and
                            // the list may be empty.
                            ImageSliderAdapter imageSliderAdapter = new ImageSliderAdapter(MarketDetailActivity.this, galleryList);
                            viewPagerLayout.setAdapter(imageSliderAdapter);
                            TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
                            // Passing true lets the tab dots refresh themselves whenever the
                            // adapter's contents change.
                            tabLayout.setupWithViewPager(viewPagerLayout, true);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Any Volley error, including a timeout or a server error, is shown to the user
                // through the no internet layout.
                Log.d("Error", String.valueOf(error));
                progressLayout.setVisibility(View.GONE);
                noInterNetLayout.setVisibility(View.VISIBLE);
            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> nParams = new HashMap<String, String>();
                // Coordinates are sent only when the app has a location; the id is always sent.
                if (App.getInstance().getLocation() != null) {
                    nParams.put("lat", String.valueOf(App.getInstance().getLocation().getLatitude()));
                    nParams.put("lng", String.valueOf(App.getInstance().getLocation().getLongitude()));
                }

                nParams.put("id", selId);
                return nParams;
            }

            @Override
            public String getBodyContentType() {
                // A form-encoded content type matches the body Volley builds from getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };

        // Sets a 10000 ms initial timeout while keeping Volley's default retry count and backoff
        // multiplier.
        marketDetailStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The app's one request queue.
        App.getInstance().getRequestQueue().add(marketDetailStringRequest);

    }

    /**
     * For each optional section, an empty string hides the whole layout; the "..." text is set as
     * well but stays hidden with it.
     */
    private void updateDisplayData(Markets detailMarkets) {

        // Requests the map here so that onMapReady runs only after marketsDetails holds the parsed
        // coordinates.
        mapFragment.getMapAsync(MarketDetailActivity.this);

        nameTv.setText(detailMarkets.name);
        ratingTv.setText(detailMarkets.rating);
        distanceTv.setText(detailMarkets.distance + " km");
        if(detailMarkets.address.equals("")) {
            addressText.setText("...");
            addressLayout.setVisibility(View.GONE);
        }else{
            addressText.setText(detailMarkets.address);
        }
        if(detailMarkets.location.equals("")) {
            locationTv.setText("");
        }else{
            locationTv.setText(detailMarkets.location);
        }

        // Whichever branch runs here sets the distance text that is finally displayed, replacing
        // the " km" text set above; without a known location the field shows a blank space.
        if (App.getInstance().getLocation() != null) {
            distanceTv.setText(detailMarkets.distance);
        } else {
            distanceTv.setText(" ");
        }
        if(detailMarkets.nearestMetroStation.equals("")) {
            nearestMetroStationText.setText("...");
            nearestMetroStationLayout.setVisibility(View.GONE);
        }else{
            nearestMetroStationText.setText(detailMarkets.nearestMetroStation);
        }

        if(detailMarkets.timing.equals("")) {
            timingText.setText("...");
            timingLayout.setVisibility(View.GONE);
        }else{
            timingText.setText(detailMarkets.timing);
        }
        if(detailMarkets.description.equals("")){
            descriptionText.setText("...");
            descriptionLayout.setVisibility(View.GONE);
        }else {
            descriptionText.setText(detailMarkets.description);
        }
    }

    /**
     * Overwritten by each page instantiateItem builds, so it refers only to the most recent page's
     * Target; each page keeps its own Target in its ImageView tag.
     */
    private Target mTarget;

    /**
     * Pages through the image URL list, building one inflated image view per page and loading its
     * bitmap with Picasso.
     */
    public class ImageSliderAdapter extends PagerAdapter {
        ArrayList<String> imageList;
        LayoutInflater inflater;

        public ImageSliderAdapter(Context context, ArrayList<String> imageList) {
            this.imageList = imageList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view the pager is discarding; the key object is that view.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, because the view is added to the container explicitly
            // below.
            View imageLayout = inflater.inflate(R.layout.image_list_item, container, false);

            final ImageView imageZoomable = (ImageView) imageLayout.findViewById(R.id.image_zoomable);

            // Kept as the page's ImageView tag because Picasso holds only a weak reference to a
            // Target; one held nowhere else could be collected before the bitmap arrives.
            mTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Runs on the main thread once Picasso delivers the bitmap, setting it on this
                    // page's own ImageView.
                    imageZoomable.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            imageZoomable.setTag(mTarget);

            // galleryList is the same list passed in as imageList, so the positions match
            // getCount.
            Picasso.with(MarketDetailActivity.this).load(galleryList.get(position)).into(mTarget);

            Log.d("IMAGELOADING", imageList.get(position));
            // The pager expects instantiateItem to add the view to the container itself before
            // returning the key.
            container.addView(imageLayout);
            return imageLayout;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The coordinates are parsed from the response strings, and the camera jumps to zoom 15 on
        // the marker, then animates out to zoom 10 over 2000 ms.
        LatLng latLng = new LatLng(Double.parseDouble(marketsDetails.lat),Double.parseDouble(marketsDetails.lng));
        googleMap.addMarker(new MarkerOptions().position(latLng));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
    }
}
