/*
 * Shows the details of one mall, picked by the id and name the launching intent carries. onCreate
 * binds the views, fonts, toolbar, shop list fragment, wish-list button and the collapse listener;
 * only when a connection exists does it add a banner ad and post a form request for the mall. The
 * response handler parses the JSON into a Malls object, builds the image list for the pager, fills
 * the text views and only then asks for the map. onMapReady reads the coordinates from that parsed
 * object. The progress and no-internet layouts are shared state switched by onCreate and the
 * request callbacks.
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
import com.obrovia.brain.fragments.ShopFragment;
import com.obrovia.brain.model.Malls;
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

public class MallDetailActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * selId is both the POST "id" and the wish-list item id; selMallName becomes the toolbar title
     * while the app bar is collapsed.
     */
    String selId, selMallName;
    Typeface textStyle,boldTextStyle;
    SupportMapFragment mapFragment;
    TextView distanceTv, nameTv, ratingTv, locationTv, addressText, nearestMetroStationText, timingText, descriptionText;
    TextView shopLabel, rideWithUberLabel, addressLabel, infoLabel, nearestMetroStationLabel, timingLabel, descriptionLabel,addMyListLabel;
    RelativeLayout progressLayout;
    RelativeLayout noInterNetLayout, bottomDetailLayout;
    /**
     * Filled once by the detail response and handed to the pager adapter as the same list object,
     * so the adapter's page count is this list's size.
     */
    ArrayList<String> galleryList;
    /**
     * Null until the detail response has been parsed; onMapReady and updateDisplayData read it,
     * which is why the map is requested only after parsing.
     */
    Malls mallsDetails;
    ViewPager viewPagerLayout;
    /**
     * One field shared by every page: each instantiateItem call overwrites it, so only the page's
     * ImageView tag keeps each target reachable.
     */
    private Target mTarget;
    RelativeLayout addressLayout, nearestMetroStationLayout, descriptionLayout,addMyListLayout;
    LinearLayout timingLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_details);

        selId = getIntent().getStringExtra("selId");
        selMallName = getIntent().getStringExtra("selMallName");

        textStyle = Typeface.createFromAsset(getAssets(), "Modern.ttf");
        boldTextStyle = Typeface.createFromAsset(getAssets(), "Montserrat_SemiBold.ttf");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        distanceTv = (TextView) findViewById(R.id.mall_distance);
        nameTv = (TextView) findViewById(R.id.mall_name);
        ratingTv = (TextView) findViewById(R.id.rating_tv);
        locationTv = (TextView) findViewById(R.id.mall_location);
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

        bottomDetailLayout = (RelativeLayout) findViewById(R.id.bottom_detail_layout);

        shopLabel = (TextView) findViewById(R.id.shop_label);
        rideWithUberLabel = (TextView) findViewById(R.id.ride_with_uber_label);
        addressLabel = (TextView) findViewById(R.id.address_label);
        infoLabel = (TextView) findViewById(R.id.info_label);
        nearestMetroStationLabel = (TextView) findViewById(R.id.nearest_metro_label);
        timingLabel = (TextView) findViewById(R.id.timing_label);
        descriptionLabel = (TextView) findViewById(R.id.description_label);
        addMyListLabel = (TextView) findViewById(R.id.add_my_list_label);
        shopLabel.setTypeface(textStyle);
        rideWithUberLabel.setTypeface(textStyle);
        addressLabel.setTypeface(textStyle);
        infoLabel.setTypeface(boldTextStyle);
        nearestMetroStationLabel.setTypeface(textStyle);
        timingLabel.setTypeface(textStyle);
        descriptionLabel.setTypeface(boldTextStyle);
        addMyListLabel.setTypeface(textStyle);
        // The shops are listed under the shop label.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.shop_container, new ShopFragment()).commit();
        }

        addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
        nearestMetroStationLayout = (RelativeLayout) findViewById(R.id.nearest_metro_station_layout);
        descriptionLayout = (RelativeLayout) findViewById(R.id.description_layout);
        timingLayout = (LinearLayout) findViewById(R.id.timing_layout);

        // The map fragment comes from the layout, but getMapAsync is not called until
        // updateDisplayData has the mall's coordinates.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        galleryList = new ArrayList<>();

        addMyListLayout = (RelativeLayout) findViewById(R.id.add_my_list);
        addMyListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddWishListItem(MallDetailActivity.this,selId,Constant.MallsType,v);
            }
        });
        viewPagerLayout = (ViewPager) findViewById(R.id.image_pager_layout);

        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.toolbar_layout);
        // A blank title keeps the expanded header free of text; the mall name appears only while
        // the bar is collapsed.
        collapsingToolbarLayout.setTitle(" ");
        AppBarLayout appBarLayout = (AppBarLayout)findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow records whether the collapsed state (title shown, bottom details hidden) is
            // currently applied, so the views are reset only on the way back.
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1){
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Any non-zero offset counts as collapsed, including a single pixel of scroll; the
                // offset grows more negative as the bar scrolls up.
                if (verticalOffset != 0){
                    bottomDetailLayout.setVisibility(View.GONE);
                    // Upper-cases only the first letter, e.g. "city mall" becomes "City mall"; the
                    // rest of the name is kept as given.
                    collapsingToolbarLayout.setTitle(selMallName.substring(0,1).toUpperCase() + selMallName.substring(1));
                    isShow = true;
                }
                else if(isShow) {
                    bottomDetailLayout.setVisibility(View.VISIBLE);
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });

        if (CheckConnection.isConnection(this)) {

            RelativeLayout adContainer = (RelativeLayout) this.findViewById(R.id.add_container);
            // Converts the screen width to dp for the ad size, e.g. 1080 px at density 3.0 gives
            // 360 dp, so the banner is 335 by 180 dp.
            float scale = getResources().getDisplayMetrics().density;
            float width = getResources().getDisplayMetrics().widthPixels;
            Log.d("widthzz",String.valueOf(width));
            float widthDp = width/scale;
            Log.d("widthzzcal",String.valueOf(widthDp));
            AdView adView = new AdView(this);
            adView.setAdSize(new AdSize((int) (widthDp-25), 180));
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // The listener only logs a failure code; a failed or empty ad leaves the container
            // without visible content and does not affect the detail request.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.d("errorCode",String.valueOf(i));
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }
            });
            adContainer.addView(adView);

            // The progress layout stays up until the response handler's finally block or the
            // error listener hides it.
            progressLayout.setVisibility(View.VISIBLE);
            // The detail request is sent only on this connected path; offline, the no-internet
            // layout shows and nothing else is loaded.
            hitUrlForMallDetails();

        } else {
            noInterNetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the selected id, and the device location when known, to the mall details endpoint;
     * parsing, view updates and the map request all happen in the response callback on the main
     * thread.
     */
    private void hitUrlForMallDetails() {

        Log.d("lat", getIntent().getStringExtra("lat"));
        Log.d("lng", getIntent().getStringExtra("lng"));
        Log.d("id", selId);

        StringRequest mallDetailsRequest = new StringRequest(Request.Method.POST, Constant.MALLS_DETAILS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("MAllDetails", response);
                        try {
                            // The response must have a top-level "data" object with every key read
                            // below; any missing key throws JSONException, which skips the
                            // remaining steps so the pager and views stay unfilled.
                            JSONObject jsonObject = new JSONObject(response);
                            Log.d("detailObject", String.valueOf(jsonObject));
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            mallsDetails = new Malls();
                            mallsDetails.id = dataObject.getString("id");
                            mallsDetails.vendorId = dataObject.getString("vender_id");
                            mallsDetails.name = dataObject.getString("name");
                            mallsDetails.address = dataObject.getString("address");
                            mallsDetails.city = dataObject.getString("city");
                            mallsDetails.state = dataObject.getString("state");
                            mallsDetails.country = dataObject.getString("country");
                            mallsDetails.lat = dataObject.getString("lat");
                            mallsDetails.lng = dataObject.getString("lng");
                            mallsDetails.location = dataObject.getString("location");
                            mallsDetails.nearestMetroStation = dataObject.getString("nearest_metro_station");
                            mallsDetails.timing = dataObject.getString("timing");
                            mallsDetails.area = dataObject.getString("area");
                            mallsDetails.floor = dataObject.getString("floor");
                            mallsDetails.numShop = dataObject.getString("num_shop");
                            mallsDetails.description = dataObject.getString("description");
                            mallsDetails.rating = dataObject.getString("ratings");
                            // Normalises the rating text: "" and "0" both become "0.0", "4.36"
                            // becomes "4.4", and "4" stays "4" because the pattern drops a zero
                            // fraction.
                            if (mallsDetails.rating.equals("")) {
                                mallsDetails.rating = "0.0";
                            } else {
                                Double rating = Double.parseDouble(mallsDetails.rating);
                                if (rating == 0) {
                                    mallsDetails.rating = "0.0";
                                } else {
                                    DecimalFormat precision = new DecimalFormat("#.#");
                                    mallsDetails.rating = precision.format(rating);
                                }
                            }
                            mallsDetails.status = dataObject.getString("status");
                            mallsDetails.coverImage = dataObject.getString("cover_image");

                            mallsDetails.distance = dataObject.getString("distance");
                            Double dist = Double.parseDouble(mallsDetails.distance);
                            // Keeps at most two decimals, e.g. "3.14159" becomes "3.14" and "12.5"
                            // stays "12.5"; the integer part is not truncated, so "123.456"
                            // becomes "123.46".
                            DecimalFormat precision = new DecimalFormat("##.##");
                            mallsDetails.distance = precision.format(dist);
                            // Spaces are escaped so the image loader receives a valid URL, e.g.
                            // "mall front.jpg" becomes "mall%20front.jpg".
                            if (mallsDetails.coverImage.length() > 0)
                                mallsDetails.coverImage = mallsDetails.coverImage.replaceAll(" ", "%20");
                            // The cover image takes page 0 when it has a URL (the image loader
                            // rejects an empty one). Gallery images follow in response order.
                            if (mallsDetails.coverImage.length() > 0)
                                galleryList.add(mallsDetails.coverImage);
                            // "gallery" must be an array; an empty array leaves only the cover
                            // image, or no pages at all when the cover URL is empty too.
                            JSONArray galleryArray = dataObject.getJSONArray("gallery");
                            for (int i = 0; i < galleryArray.length(); i++) {
                                galleryList.add(galleryArray.getString(i).replaceAll(" ", "%20"));
                            }
                            // The adapter is built after the list is complete, so its page count
                            // is the cover (if any) plus every gallery entry.
                            ImageSliderAdapter adapter = new ImageSliderAdapter(MallDetailActivity.this, galleryList);
                            viewPagerLayout.setAdapter(adapter);
                            TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
                            // Links the tab strip to the pager so it gets one tab per page and
                            // follows page changes in both directions.
                            tabLayout.setupWithViewPager(viewPagerLayout, true);
                            // Called last so mallsDetails is fully set before the map request it
                            // starts can reach onMapReady.
                            updateDisplayData(mallsDetails);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs whether parsing succeeded or threw, so the spinner never stays
                            // up after a response.
                            progressLayout.setVisibility(View.GONE);
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", String.valueOf(error));
                progressLayout.setVisibility(View.GONE);
                noInterNetLayout.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> postParam = new HashMap<>();
                if (App.getInstance().getLocation() != null) {
                    postParam.put("lat", String.valueOf(App.getInstance().getLocation().getLatitude()));
                    postParam.put("lng", String.valueOf(App.getInstance().getLocation().getLongitude()));
                }
                postParam.put("id", selId);
                return postParam;
            }

            @Override
            public String getBodyContentType() {
                // Matches the form-encoded body Volley builds from getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Each attempt waits up to 10 seconds; retries and backoff use Volley's defaults.
        mallDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        App.getInstance().getRequestQueue().add(mallDetailsRequest);

    }

    /**
     * Each optional text field that arrives as an empty string hides its whole row; the "..." text
     * set on the hidden row is never seen unless the row is shown again.
     */
    private void updateDisplayData(Malls mallsDetails) {
        mapFragment.getMapAsync(this);
        nameTv.setText(mallsDetails.name);
        ratingTv.setText(mallsDetails.rating);
        if (mallsDetails.address.equals("")) {
            addressText.setText("...");
            addressLayout.setVisibility(View.GONE);
        } else {
            addressText.setText(mallsDetails.address);
        }
        if (mallsDetails.location.equals("")) {
            // INVISIBLE rather than GONE keeps the location line's space, so the header layout
            // does not shift when it is empty.
            locationTv.setVisibility(View.INVISIBLE);
        } else {
            locationTv.setText(mallsDetails.location);
        }
        // The distance is shown only when the app has a location, the same condition under which
        // getParams sends coordinates.
        if (App.getInstance().getLocation() != null) {
            distanceTv.setText(mallsDetails.distance + " km");
        } else {
            distanceTv.setText(" ");
        }
        if (mallsDetails.nearestMetroStation.equals("")) {
            nearestMetroStationText.setText("...");
            nearestMetroStationLayout.setVisibility(View.GONE);
        } else {
            nearestMetroStationText.setText(mallsDetails.nearestMetroStation);
        }
        if (mallsDetails.timing.equals("")) {
            timingText.setText("...");
            timingLayout.setVisibility(View.GONE);
        } else {
            timingText.setText(mallsDetails.timing);
        }
        if (mallsDetails.description.equals("")) {
            descriptionText.setText("...");
            descriptionLayout.setVisibility(View.GONE);
        } else {
            descriptionText.setText(mallsDetails.description);
        }

    }

    /**
     * Pager adapter that inflates one image page per URL and loads it through Picasso into a
     * Target, which sets the bitmap on that page's ImageView.
     */
    public class ImageSliderAdapter extends PagerAdapter {

        ArrayList<String> imageList;
        LayoutInflater inflater;

        public ImageSliderAdapter(Context c, ArrayList<String> imageList) {
            this.imageList = imageList;
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.image_list_item, container, false);
            final ImageView imageView = (ImageView) view.findViewById(R.id.image_zoomable);
            // Picasso holds a Target only weakly, so each page's target is kept as the tag of the
            // page's own ImageView, which the bitmap goes into.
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
            // The tag is the reference that keeps this page's target alive until the page's view
            // is dropped.
            imageView.setTag(mTarget);

            // Loads from galleryList, which is the same list given to this adapter as imageList.
            Picasso.with(MallDetailActivity.this).load(galleryList.get(position)).into(mTarget);
            // Logs the URL from imageList, the same list the load above reads, so the logged URL
            // is the one requested.
            Log.d("IMAGELOADING", imageList.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // The list is not changed after the adapter is set in this class, so the count stays
            // fixed once pages are shown.
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is identified by its own root view, the object instantiateItem returns.
            return view == ((View) object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id  == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng latLng = new LatLng(Double.parseDouble(mallsDetails.lat), Double.parseDouble(mallsDetails.lng));
        googleMap.addMarker(new MarkerOptions().position(latLng));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
    }
}
