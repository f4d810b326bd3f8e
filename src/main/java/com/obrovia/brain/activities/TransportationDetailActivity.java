/*
 * Shows the detail screen for one transportation entry whose id and name arrive as intent extras.
 * onCreate binds views and fonts and installs a collapsing-header listener. When a connection is
 * present, it also adds a banner ad and posts a form request carrying the id and any known
 * location. The response handler parses the reply into a Transportation, builds the image list
 * that feeds the pager adapter, and then fills the text sections and asks for the map. onMapReady
 * reads the parsed coordinates, so it relies on that order: the map is requested only after a full
 * parse.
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
import com.obrovia.brain.model.Transportation;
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

public class TransportationDetailActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Both fonts load from the app's assets once in onCreate; textStyle goes to body text and most
     * labels, boldTextStyle to the section headings.
     */
    Typeface textStyle;
    Typeface boldTextStyle;
    RelativeLayout bottomDetailLayout;
    RelativeLayout nearestMetroStationLayout;
    RelativeLayout descriptionLayout;
    LinearLayout availableLayout;
    RelativeLayout addressLayout;
    RelativeLayout progressLayout;
    RelativeLayout noInterNetLayout;
    ViewPager viewPagerLayout;
    SupportMapFragment mapFragment;
    /**
     * Null until a reply parses without error; updateDisplayData and onMapReady read it, and both
     * run only after the response handler has set it.
     */
    Transportation transportation;
    String selId, selName;
    /**
     * Holds the cover image URL first, then the gallery URLs; the same list object is handed to
     * the pager adapter, so it is filled before setAdapter is called.
     */
    ArrayList<String> galleryList;
    /**
     * Reassigned for each pager page, so it refers only to the latest page's Target; earlier
     * Targets stay reachable through their ImageView tags.
     */
    private Target mTarget;

    TextView nameTv;
    TextView ratingTv;
    TextView distanceTv;
    TextView locationTv;
    TextView addressLabel;
    TextView addressText;
    TextView rideWithUberLabel;
    TextView infoLabel;
    TextView nearestMetroStationLabel;
    TextView nearestMetroStationText;
    TextView availableLabel;
    TextView availableText;
    TextView descriptionLabel;
    TextView descriptionText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transportation_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both extras are read without defaults; selId becomes the request's id parameter and
        // selName the title shown when the header collapses.
        selId = getIntent().getStringExtra("selId");
        selName = getIntent().getStringExtra("selName");
        textStyle = Typeface.createFromAsset(getAssets(), "Modern.ttf");
        boldTextStyle = Typeface.createFromAsset(getAssets(), "Montserrat_SemiBold.ttf");
        galleryList = new ArrayList<>();
        bottomDetailLayout = (RelativeLayout) findViewById(R.id.bottom_detail_layout);
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setTitle(" ");
        viewPagerLayout = (ViewPager) findViewById(R.id.image_pager_layout);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        // verticalOffset is 0 only when the header is fully expanded. Any scroll hides the bottom
        // details and puts the name in the toolbar with its first letter capitalized, so "bus
        // line" becomes "Bus line". isShow makes the restore on returning to 0 happen once, not on
        // every expanded callback.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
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

        addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
        nearestMetroStationLayout = (RelativeLayout) findViewById(R.id.nearest_metro_station_layout);
        descriptionLayout = (RelativeLayout) findViewById(R.id.description_layout);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        noInterNetLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);
        availableLayout = (LinearLayout) findViewById(R.id.available_layout);

        distanceTv = (TextView) findViewById(R.id.trans_distance);
        nameTv = (TextView) findViewById(R.id.trans_name);
        ratingTv = (TextView) findViewById(R.id.rating_tv);
        locationTv = (TextView) findViewById(R.id.trans_location);

        nameTv.setTypeface(textStyle);
        ratingTv.setTypeface(textStyle);
        locationTv.setTypeface(textStyle);
        distanceTv.setTypeface(textStyle);

        addressText = (TextView) findViewById(R.id.address_text);
        nearestMetroStationText = (TextView) findViewById(R.id.nearest_metro_text);
        availableText = (TextView) findViewById(R.id.available_text);
        descriptionText = (TextView) findViewById(R.id.description_text);

        rideWithUberLabel = (TextView) findViewById(R.id.ride_with_uber_label);
        addressLabel = (TextView) findViewById(R.id.address_label);
        infoLabel = (TextView) findViewById(R.id.info_label);
        nearestMetroStationLabel = (TextView) findViewById(R.id.nearest_metro_label);
        availableLabel = (TextView) findViewById(R.id.available_label);
        descriptionLabel = (TextView) findViewById(R.id.description_label);
        // The map fragment is looked up now but is only asked for a map after the detail reply has
        // been parsed.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        rideWithUberLabel.setTypeface(textStyle);
        addressLabel.setTypeface(boldTextStyle);
        infoLabel.setTypeface(boldTextStyle);
        nearestMetroStationLabel.setTypeface(textStyle);
        availableLabel.setTypeface(textStyle);
        descriptionLabel.setTypeface(boldTextStyle);

        // Without a connection no ad or request is made and only the no-internet view is shown;
        // the progress view is not made visible in that branch.
        if (CheckConnection.isConnection(this)) {
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.add_container);
            //Create Ad View
            AdView mAdView = new AdView(this);

            //Set the Ad Size from the screen width in dp
            float density = getResources().getDisplayMetrics().density;
            float widthPixels =  getResources().getDisplayMetrics().widthPixels;
            Log.d("widthzz",String.valueOf(widthPixels));
            float adWidth  = (widthPixels / density);
            Log.d("widthzzcal",String.valueOf(adWidth));
            // The ad width is the screen width in dp less 25, and the height is 180 dp; for
            // example 1080 pixels at density 3.0 gives 360 dp, so a 335 by 180 ad.
            AdSize adSize = new AdSize((int) (adWidth - 25), 180);
            mAdView.setAdSize(adSize);

            //Set the Ad Unit ID
            mAdView.setAdUnitId("YOUR_AD_UNIT_ID");

            //Create Ad Request
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            //Load Ads into Banner Ad View
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                public void onAdClosed() {
                }

                // Load failures are only logged with their code; nothing else on the screen reacts
                // to them.
                public void onAdFailedToLoad(int errorCode) {
                    Log.d("errorCode",String.valueOf(errorCode));
                }

                public void onAdLeftApplication() {
                }

                public void onAdOpened() {
                }

                public void onAdLoaded() {
                }
            });

            //Add Ad View to Relative Layout
            adContainer.addView(mAdView);
            // The spinner stays visible until the response handler's finally block or the error
            // listener hides it.
            progressLayout.setVisibility(View.VISIBLE);
            hitUrlForTransportationDetail();

        } else {
            noInterNetLayout.setVisibility(View.VISIBLE);
        }
    }



    private void hitUrlForTransportationDetail() {
        // The connection is checked again; if it is gone by now, no request is queued and the
        // progress view set just before stays shown.
        if (CheckConnection.isConnection(this)) {
            StringRequest transportationDetailRequest = new StringRequest(Request.Method.POST, Constant.TRANSPORTATION_DETAIL_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("TRANSPORTATIONDETAILS", response);
                    try {
                        JSONObject transportationDetailObject = new JSONObject(response);
                        Log.d("detailObject", String.valueOf(transportationDetailObject));
                        // A reply flagged as an error returns before any field is read, so
                        // transportation stays null and neither the display nor the map is filled.
                        if (transportationDetailObject.getBoolean("error")) {
                            return;
                        }
                        transportation = new Transportation();

                        // Each getString throws JSONException when its key is missing, which ends
                        // the parse before the pager or the text sections are set up.
                        transportation.id = transportationDetailObject.getString("id");
                        transportation.name = transportationDetailObject.getString("name");
                        transportation.address = transportationDetailObject.getString("address");
                        transportation.city = transportationDetailObject.getString("city");
                        transportation.state = transportationDetailObject.getString("state");
                        transportation.country = transportationDetailObject.getString("country");
                        transportation.lat = transportationDetailObject.getString("lat");
                        transportation.lng = transportationDetailObject.getString("lng");
                        transportation.location = transportationDetailObject.getString("location");
                        transportation.nearestMetroStation = transportationDetailObject.getString("near_metro_Station");
                        transportation.description = transportationDetailObject.getString("description");
                        transportation.availableFor = transportationDetailObject.getString("available_for");
                        transportation.status = transportationDetailObject.getString("status");
                        transportation.coverImage = transportationDetailObject.getString("cover_image");
                        if (transportation.coverImage.length() > 0)
                            transportation.coverImage = transportation.coverImage.replaceAll(" ", "%20");
                        transportation.distance = transportationDetailObject.getString("distance");
                        // The distance string is parsed and reformatted to at most two decimals,
                        // so "3.14159" becomes "3.14" and "12.5" stays "12.5". Text that is not a
                        // number throws NumberFormatException, which this catch does not take,
                        // though the finally block still runs.
                        Double distance = (Double.parseDouble(transportation.distance));
                        DecimalFormat decimalFormat = new DecimalFormat("##.##");
                        transportation.distance = decimalFormat.format(distance);

                        // The cover image is page 0 when it has a URL (the image loader rejects
                        // an empty one), followed by the gallery images in server order.
                        if (transportation.coverImage.length() > 0)
                            galleryList.add(transportation.coverImage);

                        JSONArray galleryArray = transportationDetailObject.getJSONArray("gallery");
                        int i;
                        for (i = 0; i < galleryArray.length(); i++) {
                            galleryList.add(galleryArray.getString(i).replaceAll(" ", "%20"));
                        }

                        // The adapter receives galleryList itself, so the page count is the cover,
                        // if any, plus the gallery size; with no cover and an empty gallery the
                        // pager has no pages.
                        ImageSliderAdapter imageSliderAdapter = new ImageSliderAdapter(TransportationDetailActivity.this, galleryList);

                        viewPagerLayout.setAdapter(imageSliderAdapter);

                        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
                        // The tab layout is tied to the pager so it shows one indicator per image
                        // and follows swipes; true lets it refresh its tabs when the adapter's
                        // data changes.
                        tabLayout.setupWithViewPager(viewPagerLayout, true);
                        // Filling the display last means the map request inside it happens only
                        // once transportation is fully parsed.
                        updateDisplayData(transportation);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block runs on success, on an "error": true reply and on a
                        // JSONException. The display is filled only after a full parse, above.
                        // An error reply therefore just hides the spinner.
                        progressLayout.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error", String.valueOf(error));
                    // Any Volley error, whether network or server, leads to the no-internet view,
                    // whatever the actual cause.
                    progressLayout.setVisibility(View.GONE);
                    noInterNetLayout.setVisibility(View.VISIBLE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Coordinates are sent only when the app has a location; the same check later
                    // decides whether the distance shows with " km" or as a blank.
                    if (App.getInstance().getLocation() != null) {
                        params.put("lat", String.valueOf(App.getInstance().getLocation().getLatitude()));
                        params.put("lng", String.valueOf(App.getInstance().getLocation().getLongitude()));
                    }
                    params.put("id", selId);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            // Each attempt waits up to 10000 ms before timing out, with Volley's default retry
            // count and backoff multiplier.
            transportationDetailRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.getInstance().getRequestQueue().add(transportationDetailRequest);
        }
    }

    private void updateDisplayData(Transportation trans) {
        // Requests the map asynchronously; onMapReady will read transportation's coordinates when
        // the map arrives.
        mapFragment.getMapAsync(this);
        nameTv.setText(trans.name);
        // Each optional section follows one rule: an empty string hides its whole layout and
        // leaves "..." in the hidden text view; otherwise the text is shown. Only an exact empty
        // string counts, so whitespace-only values are displayed.
        if (trans.address.equals("")) {
            addressText.setText("...");
            addressLayout.setVisibility(View.GONE);
        } else
            addressText.setText(trans.address);


        // INVISIBLE rather than GONE keeps the location's space in the header row.
        if (trans.location.equals(""))
            locationTv.setVisibility(View.INVISIBLE);
        else
            locationTv.setText(trans.location);
        // Without a current location no coordinates were sent, so the distance is replaced by a
        // single space instead of a km figure.
        if (App.getInstance().getLocation() != null)
            distanceTv.setText(trans.distance + " km");
        else
            distanceTv.setText(" ");

        if (trans.nearestMetroStation.equals("")) {
            nearestMetroStationText.setText("...");
            nearestMetroStationLayout.setVisibility(View.GONE);
        } else
            nearestMetroStationText.setText(trans.nearestMetroStation);

        if (trans.availableFor.equals("")) {
            availableText.setText("...");
            availableLayout.setVisibility(View.GONE);
        } else
            availableText.setText(trans.availableFor);

        if (trans.description.equals("")) {
            descriptionText.setText("...");
            descriptionLayout.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
        } else
            descriptionText.setText(trans.description);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Coordinates come from strings in the reply; parseDouble throws on text that is not a
        // number.
        LatLng latLng = new LatLng(Double.parseDouble(transportation.lat), Double.parseDouble(transportation.lng));
        googleMap.addMarker(new MarkerOptions().position(latLng));
        // The camera jumps straight to zoom 15 on the marker, then animates out to zoom 10 over
        // 2000 ms.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);

    }

    /**
     * Pages images from a URL list. Each page is the inflated layout itself, which is why
     * isViewFromObject compares by identity and destroyItem removes that same view.
     */
    public class ImageSliderAdapter extends PagerAdapter {

        ArrayList<String> imageList;
        LayoutInflater inflater;

        public ImageSliderAdapter(Context context, ArrayList<String> images) {
            imageList = images;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The size is read from the list as it is at call time, so it reflects whatever the
            // response handler has added.
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // attachToRoot is false because the view is added to the container explicitly below
            // and returned as the page's key object.
            final View imageLayout = inflater.inflate(R.layout.image_list_item, container, false);
            final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image_zoomable);

            // The Target is kept as the page's ImageView tag because Picasso holds Targets only
            // weakly. A Target kept nowhere else could be collected before its bitmap arrives.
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

            // galleryList is the same list passed to this adapter as imageList, so position
            // indexes the same URLs.
            Picasso.with(TransportationDetailActivity.this).load(galleryList.get(position)).into(mTarget);

            Log.d("IMAGELOADING", imageList.get(position));
            container.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the page's view is enough cleanup; its Target goes with it through the
            // ImageView tag.
            container.removeView((View) object);
        }
    }

}
