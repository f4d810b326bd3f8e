/*
 * Shows a paged, scrolling list of malls from a server and opens a detail screen for the mall row
 * that is tapped. onCreate sets up the RecyclerView and sends the first request. Each later
 * request is sent when the user scrolls down to the last row. Every request posts location, city
 * and the last "item" value the server returned. Each entry in the reply becomes a Malls object
 * with its rating, distance and image path reformatted. updateDisplay then appends that page to
 * the shared lists and tells the adapter which range was inserted. The adapter draws either a mall
 * row or an auto-advancing banner pager, chosen by each MallsModel's type.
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
import com.obrovia.brain.model.Malls;
import com.obrovia.brain.model.MallsModel;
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
 * The activity owns all list state, and its nested adapters read activity fields such as
 * bannerList and currentPage directly.
 */
public class MallActivity extends AppCompatActivity {
    RecyclerView mallsRecyclerView;
    MallsAdapter mallsAdapter;
    LinearLayoutManager mallsRecyclerLM;
    /**
     * Holds the "item" value from the latest server reply and is posted back as the "item"
     * parameter of the next request, so each page request carries the value the previous reply
     * reported.
     */
    String itemss = "0";
    /**
     * Guards against overlapping page fetches. It is set false just before a fetch and set back to
     * true once the fetch ends: answered, failed or not sent for want of a connection.
     */
    boolean loading = true;
    /*viewpager*/
    Timer timer;
    /**
     * Backs the banner pager; ImageSliderAdapter takes this same list and loads each entry as an
     * image URL.
     */
    ArrayList<String> bannerList;
    String bannarId;

    RelativeLayout noItemsLayout, progressLayout, noInterNetLayout;


    /**
     * mallsList holds only the page being parsed and is replaced at the start of each fetch;
     * mallsSet gathers every mall shown so far in display order, and the click handler indexes
     * into it.
     */
    ArrayList<Malls> mallsList, mallsSet;
    /**
     * Backing list of MallsModel wrappers; this exact instance is handed to MallsAdapter, so
     * appending here and then notifying the adapter is how new rows appear.
     */
    ArrayList mallsMainSetList;

    /**
     * Next banner index for the auto-advance runnable; it lives on the activity, so it survives
     * rebinding of the pager row.
     */
    int currentPage = 0;

    //visible item, pastvisibleitem, total itemcount
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    Picasso picassoLoader;



    /**
     * Wires the toolbar, the list and its two listeners, then starts the first fetch; the lists
     * must exist before the adapter is built because the adapter keeps a reference to
     * mallsMainSetList.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Malls");
        // Shows the up arrow, whose android.R.id.home click is handled in onOptionsItemSelected by
        // finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mallsRecyclerView = (RecyclerView) findViewById(R.id.mall_recycler_view);
        bannerList = new ArrayList<>();
        mallsList = new ArrayList<>();
        mallsSet = new ArrayList<>();
        mallsMainSetList = new ArrayList();

        mallsAdapter = new MallsAdapter(mallsMainSetList, this);
        mallsRecyclerLM = new LinearLayoutManager(MallActivity.this, LinearLayoutManager.VERTICAL, false);
        mallsRecyclerView.setLayoutManager(mallsRecyclerLM);
        mallsRecyclerView.setAdapter(mallsAdapter);

        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        noInterNetLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);
        noItemsLayout = (RelativeLayout) findViewById(R.id.no_items_layout);

        // The tapped position indexes mallsSet. This works because updateDisplay adds each mall to
        // mallsSet and mallsMainSetList together, which keeps the two lists aligned with adapter
        // positions.
        mallsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, mallsRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("position", String.valueOf(position));
                Malls selMall = mallsSet.get(position);
                Intent mallDetail = new Intent(MallActivity.this, MallDetailActivity.class);
                // The id is passed as a String extra, while lat and lng are passed as the raw
                // strings parsed from the reply.
                mallDetail.putExtra("selId", String.valueOf(selMall.id));
                mallDetail.putExtra("selMallName", selMall.name);
                mallDetail.putExtra("lat",selMall.lat);
                mallDetail.putExtra("lng",selMall.lng);
                startActivity(mallDetail);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        // Triggers the next page when the user scrolls down to the end, and uses the loading flag
        // so that only one page request runs at a time.
        mallsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Upward scrolls and the initial layout pass have dy <= 0, so they never trigger a
                // fetch.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    pastVisiblesItems = mallsRecyclerLM.findFirstVisibleItemPosition();

                    Log.d("visibleItemCount", String.valueOf(visibleItemCount));
                    Log.d("totalItemCount", String.valueOf(totalItemCount));
                    Log.d("pastVisiblesItemsCount", String.valueOf(pastVisiblesItems));
                    // The end is reached when the first visible position plus the visible child
                    // count covers every item; with 10 items, first visible 6 and 4 visible, 6 + 4
                    // >= 10 fires.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        Log.v("...", "Last Item Wow !");

                        if (loading) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                // Cleared before the request is queued, so further scroll events
                                // during the request fall through until a response handler or the
                                // no-connection branch sets it back to true.
                                loading = false;
                                Log.v("...", "Last Item Wow !");
                                // Do pagination.. i.e. fetch new data
                                hitUrlForMalls();

                            }
                        }
                    }
                }
            }
        });



        // Only the first page is requested from the banner URL; later pages come from
        // hitUrlForMalls on scroll.
        hitUrlForMallsBanner();
    }

    /**
     * Fetches the first page from the banner URL. The reply wraps the list in a "malls" object
     * with an "error" flag, and each entry is parsed the same way hitUrlForMalls parses its reply.
     * The progress and no-internet layouts are toggled while the request runs.
     */
    private void hitUrlForMallsBanner() {

        if (App.getInstance().getLocation() != null) {
            Log.d("lat", String.valueOf(App.getInstance().getLocation().getLatitude()));
            Log.d("lng", String.valueOf(App.getInstance().getLocation().getLongitude()));
        }
        // Starts an empty page buffer so that updateDisplay appends only the entries from this
        // reply.
        mallsList = new ArrayList<>();
        if (CheckConnection.isConnection(this)) {

            noInterNetLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);

            StringRequest mallsBannerRequest = new StringRequest(Request.Method.POST, Constant.MALLS_BANNER_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("MALLS", response);
                    try {
                        JSONObject jObj = new JSONObject(response);
                        JSONObject jsonObject = jObj.getJSONObject("malls");
                        // An error flag of true shows the empty-state layout in place of parsing
                        // any data.
                        boolean error = jsonObject.getBoolean("error");
                        // Check for error node in json
                        if (!error) {
                            // Stored before parsing the data so the next request posts the value
                            // from this reply.
                            itemss = jsonObject.getString("item");
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                /*parsing json data*/
                                Malls mallsModel = new Malls();
                                mallsModel.id = jsonObject1.getString("id");
                                mallsModel.vendorId = jsonObject1.getString("vender_id");
                                mallsModel.name = jsonObject1.getString("name");
                                mallsModel.address = jsonObject1.getString("address");
                                mallsModel.city = jsonObject1.getString("city");
                                mallsModel.state = jsonObject1.getString("state");
                                mallsModel.country = jsonObject1.getString("country");

                                mallsModel.lat = jsonObject1.getString("lat");
                                mallsModel.lng = jsonObject1.getString("lng");
                                mallsModel.location = jsonObject1.getString("location");
                                mallsModel.nearestMetroStation = jsonObject1.getString("nearest_metro_station");
                                mallsModel.timing = jsonObject1.getString("timing");
                                mallsModel.area = jsonObject1.getString("area");

                                mallsModel.floor = jsonObject1.getString("floor");
                                mallsModel.numShop = jsonObject1.getString("num_shop");
                                mallsModel.description = jsonObject1.getString("description");
                                mallsModel.rating = jsonObject1.getString("ratings");

                                // An empty or zero rating becomes "0.0"; any other value is
                                // formatted with "#.#", so "3.67" becomes "3.7" and "4.0" becomes
                                // "4".
                                if(mallsModel.rating.equals("")){
                                    mallsModel.rating = "0.0";
                                }else {
                                    double rateValue = Double.parseDouble(mallsModel.rating);
                                    if (rateValue==0.0){
                                        mallsModel.rating = "0.0";
                                    }else {
                                    DecimalFormat ratingFormat = new DecimalFormat("#.#");
                                    mallsModel.rating = ratingFormat.format(rateValue);
                                    }
                                }

                                mallsModel.status = jsonObject1.getString("status");
                                mallsModel.coverImage = jsonObject1.getString("cover_image");
                                // Spaces in the image path are percent-encoded so it can be loaded
                                // as a URL, turning "a b.jpg" into "a%20b.jpg"; an empty path is
                                // left empty.
                                if (mallsModel.coverImage.length() > 0)
                                    mallsModel.coverImage = mallsModel.coverImage.replaceAll(" ", "%20");
                                mallsModel.distance = jsonObject1.getString("distance");
                                // Distance is reformatted with "##.##", which keeps at most two
                                // decimals, so "12.3456" becomes "12.35" and "3.50" becomes "3.5".
                                Double distanceValue = Double.parseDouble(mallsModel.distance);
                                DecimalFormat distanceInTwoValue = new DecimalFormat("##.##");
                                mallsModel.distance = distanceInTwoValue.format(distanceValue);

                                mallsList.add(mallsModel);
                            }
                            // A reply with an empty data array adds no rows and notifies nothing.
                            if (mallsList != null && mallsList.size() > 0) {
                                updateDisplay();
                            }
                        } else {
                            noItemsLayout.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on success and on a JSONException alike, so the spinner always
                        // hides and scroll paging is enabled again after any parsed or malformed
                        // reply.
                        progressLayout.setVisibility(View.GONE);
                        loading = true;
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A transport failure shows the no-internet layout; loading stays as it was.
                    Log.d("Error", String.valueOf(error));
                    progressLayout.setVisibility(View.GONE);
                    noInterNetLayout.setVisibility(View.VISIBLE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Without a known location, lat and lng are left out of the request entirely
                    // rather than sent empty.
                    if (App.getInstance().getLocation() != null) {
                        params.put("lat", String.valueOf(App.getInstance().getLocation().getLatitude()));
                        params.put("lng", String.valueOf(App.getInstance().getLocation().getLongitude()));
                    }
                    params.put("item", String.valueOf(itemss));
                    // The selected city goes with every request, together with the "item" value
                    // from the previous reply.
                    params.put("city", App.getInstance().getSelectedCity());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    // Form encoding matches the key/value map that getParams returns.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            // The request runs on the app-wide Volley queue, and its listeners run on the main
            // thread, where the layouts are updated.
            App.getInstance().getRequestQueue().add(mallsBannerRequest);
        } else {
            // With no connection nothing is sent, and the no-internet layout replaces the spinner.
            noInterNetLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);

        }
    }


    /**
     * Fetches one more page for endless scrolling. The reply keeps "item" and "data" at the top
     * level with no error flag. Every path out of this method, whether success, parse failure,
     * network error or no connection, sets loading back to true so the scroll listener can ask
     * again.
     */
    private void hitUrlForMalls() {
        mallsList = new ArrayList<>();
        if (CheckConnection.isConnection(this)) {

            noInterNetLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);

            StringRequest mallsRequest = new StringRequest(Request.Method.POST, Constant.MALLS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("MALLSResponse", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Replacing itemss here moves the paging on; the next scroll-triggered
                        // request posts this new value.
                        itemss = jsonObject.getString("item");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            /*parsing json data*/
                            Malls mallsModel = new Malls();
                            mallsModel.id = jsonObject1.getString("id");
                            mallsModel.vendorId = jsonObject1.getString("vender_id");
                            mallsModel.name = jsonObject1.getString("name");
                            mallsModel.address = jsonObject1.getString("address");
                            mallsModel.city = jsonObject1.getString("city");
                            mallsModel.state = jsonObject1.getString("state");
                            mallsModel.country = jsonObject1.getString("country");

                            mallsModel.lat = jsonObject1.getString("lat");
                            mallsModel.lng = jsonObject1.getString("lng");
                            mallsModel.location = jsonObject1.getString("location");
                            mallsModel.nearestMetroStation = jsonObject1.getString("nearest_metro_station");
                            mallsModel.timing = jsonObject1.getString("timing");
                            mallsModel.area = jsonObject1.getString("area");

                            mallsModel.floor = jsonObject1.getString("floor");
                            mallsModel.numShop = jsonObject1.getString("num_shop");
                            mallsModel.description = jsonObject1.getString("description");
                            mallsModel.rating = jsonObject1.getString("ratings");

                            if(mallsModel.rating.equals("")){
                                mallsModel.rating = "0.0";
                            }else {
                                double rateValue = Double.parseDouble(mallsModel.rating);
                                if (rateValue==0.0){
                                    mallsModel.rating = "0.0";
                                }else {
                                    DecimalFormat ratingFormat = new DecimalFormat("#.#");
                                    mallsModel.rating = ratingFormat.format(rateValue);
                                }
                            }

                            mallsModel.status = jsonObject1.getString("status");
                            mallsModel.coverImage = jsonObject1.getString("cover_image");
                            if (mallsModel.coverImage.length() > 0)
                                mallsModel.coverImage = mallsModel.coverImage.replaceAll(" ", "%20");
                            mallsModel.distance = jsonObject1.getString("distance");
                            Double distanceValue = Double.parseDouble(mallsModel.distance);
                            DecimalFormat distanceInTwoValue = new DecimalFormat("##.##");
                            mallsModel.distance = distanceInTwoValue.format(distanceValue);

                            mallsList.add(mallsModel);
                        }
                        if (mallsList != null && mallsList.size() > 0) {
                            // Appends this page after the rows already shown instead of replacing
                            // them.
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
                    // Unlike the first-page request, a failure here only hides the spinner and
                    // re-enables paging, leaving the rows already loaded on screen.
                    loading = true;
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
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
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            App.getInstance().getRequestQueue().add(mallsRequest);
        } else {
            noInterNetLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            // Resetting the flag lets a later scroll retry once a connection is back.
            loading = true;

        }
    }

    /**
     * Moves the parsed page from mallsList into both display lists and reports only the new range,
     * so rows already on screen are not rebound.
     */
    private void updateDisplay() {

        // The size before appending is the adapter position of the first new row; with 10 rows and
        // 5 new ones, the call becomes notifyItemRangeInserted(10, 5).
        int insertStart = mallsMainSetList.size();
        for (Malls mall : mallsList) {
            mallsSet.add(mall);
            mallsMainSetList.add(new MallsModel(Constant.LISTVIEWTYPE, mall));
        }
        Log.d("taMainSetList.size()", String.valueOf(mallsMainSetList.size()));
        if (mallsMainSetList != null && mallsMainSetList.size() > 0) {
            mallsAdapter.notifyItemRangeInserted(insertStart, mallsMainSetList.size() - insertStart);
        }

    }


    /**
     * Pager adapter for the banner row: each page inflates view_pager_item and loads one entry of
     * bannerList into its image with Picasso. The page's own View is returned as the key object.
     */
    public class ImageSliderAdapter extends PagerAdapter {

        ArrayList<String> bannerList;
        LayoutInflater inflater;
        FragmentManager manager;

        public ImageSliderAdapter(Context context, ArrayList<String> bannerList, FragmentManager fragmentManager) {
            this.bannerList = bannerList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            manager = fragmentManager;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = inflater.inflate(R.layout.view_pager_item, container, false);
            ImageView mImageView = (ImageView) v.findViewById(R.id.sliding_image);
            // The image load is asynchronous; the view is added to the container at once and the
            // image fills in later.
            Picasso.with(MallActivity.this).load(bannerList.get(position)).into(mImageView);
            Log.d("IMAGELOADING", bannerList.get(position));

            container.addView(v);

            return v;
        }

        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The view itself is the key returned by instantiateItem, so an identity check is
            // enough.
            return view == (View) object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);

        }

    }

/*start mall adapter*/
    private class MallsAdapter extends RecyclerView.Adapter {
        /**
         * The same list instance as the activity's mallsMainSetList, so appends made there show up
         * in getItemCount.
         */
        private ArrayList<MallsModel> mallSetList;
        Context mContext;

        public MallsAdapter(ArrayList mallSetList, Context context) {
            this.mallSetList = mallSetList;
            mContext = context;
        }

        /**
         * Holds the views for one mall row, found once at creation so that binding only sets text,
         * fonts and the image.
         */
        public class ListTAHolder extends RecyclerView.ViewHolder {
            TextView nameTv, locationTv, distanceTv, ratingTv;
            ImageView taImage;


            public ListTAHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.mall_name);
                locationTv = (TextView) itemView.findViewById(R.id.mall_location);
                distanceTv = (TextView) itemView.findViewById(R.id.mall_distance);
                taImage = (ImageView) itemView.findViewById(R.id.mall_image);
                ratingTv = (TextView) itemView.findViewById(R.id.rating_tv);
            }
        }

        /**
         * Holds the banner pager and the TabLayout that draws one dot per banner page.
         */
        public class ViewPagerHolder extends RecyclerView.ViewHolder {

            ViewPager viewPager;
            TabLayout tabLayout;

            public ViewPagerHolder(View itemView) {
                super(itemView);
                viewPager = (ViewPager) itemView.findViewById(R.id.slider_layout);
                tabLayout = (TabLayout) itemView.findViewById(R.id.tabDots);
            }


        }

        /**
         * Inflates the layout that matches the type from getItemViewType; a type that is neither
         * constant gets null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Check for the ViewType
            if (viewType == Constant.PAGERVIEWTYPE) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pager_layout, parent, false);
                return new ViewPagerHolder(itemView);
            } else if (viewType == Constant.LISTVIEWTYPE) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_item, parent, false);
                return new ListTAHolder(itemView);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the wrapper's type: 1 binds the banner pager and 2 binds a mall row.
            // Any other type binds nothing.
            MallsModel mallsModel = mallSetList.get(position);
            if (mallsModel != null) {
                Log.d("TYPOS", String.valueOf(mallsModel.type));
                switch (mallsModel.type) {
                    case 1:
                        // A fresh slider adapter is built on each bind over the activity's
                        // bannerList, and the dots are linked to the pager with auto-refresh on.
                        ImageSliderAdapter slideAdapter = new ImageSliderAdapter(MallActivity.this, bannerList, getSupportFragmentManager());
                        ViewPagerHolder pagerHolder = (ViewPagerHolder) holder;
                        pagerHolder.viewPager.setAdapter(slideAdapter);
                        pagerHolder.tabLayout.setupWithViewPager(pagerHolder.viewPager, true);
                        // swap the pager's private scroller to control the slide speed
                        try {
                            // Identity interpolation gives the replacement scroller constant speed
                            // from start to end.
                            Interpolator sInterpolator = new Interpolator() {
                                @Override
                                public float getInterpolation(float input) {
                                    return input;
                                }
                            };

                            // If the private field is missing or cannot be set, the exceptions are
                            // swallowed and the pager keeps its default scroller and speed.
                            Field mScroller;
                            mScroller = ViewPager.class.getDeclaredField("mScroller");
                            mScroller.setAccessible(true);

                            ScrollerSpeed scroller = new ScrollerSpeed(((ViewPagerHolder) holder).viewPager.getContext(),
                                    sInterpolator);
                            mScroller.set(((ViewPagerHolder) holder).viewPager, scroller);
                        } catch (NoSuchFieldException e) {
                        } catch (IllegalArgumentException e) {
                        } catch (IllegalAccessException e) {
                        }


                        // Auto start of viewpager
                        final Handler handler = new Handler();
                        // Advances the banner on the main thread. It wraps from the last page back
                        // to 0 without animation and otherwise animates to the next page. With 3
                        // banners, currentPage goes 0→1→2→3; at 3 it jumps to 0 and becomes 1
                        // again.
                        final Runnable Update = new Runnable() {
                            public void run() {
                                if (currentPage == bannerList.size()) {
                                    currentPage = 0;
                                    ((ViewPagerHolder) holder).viewPager.setCurrentItem(currentPage++, false);

                                } else {
                                    // Re-syncs with the pager's real position when the user has
                                    // swiped by hand, so the next automatic step goes on from the
                                    // page on screen.
                                    if (currentPage != (((ViewPagerHolder) holder).viewPager.getCurrentItem() + 1)) {
                                        currentPage = ((ViewPagerHolder) holder).viewPager.getCurrentItem() + 1;
                                    }
                                    ((ViewPagerHolder) holder).viewPager.setCurrentItem(currentPage++, true);
                                }
                            }
                        };
                        // The Timer thread cannot touch views, so each tick only posts Update to
                        // the Handler, which was created on the main thread during binding. The
                        // first tick comes after 1000 ms and later ones every 3000 ms.
                        timer = new Timer(); // This will create a new Thread
                        timer.schedule(new TimerTask() { // task to be scheduled
                            @Override
                            public void run() {
                                handler.post(Update);
                            }
                        }, 1000, 3000);
                        break;
                    case 2:

                        // Both typefaces are loaded from the same asset on every bind: the first
                        // goes to the location, distance and rating, the second to the name.
                        Typeface rating_font = Typeface.createFromAsset(getAssets(), "Modern.ttf");
                        ((ListTAHolder) holder).locationTv.setTypeface(rating_font);
                        ((ListTAHolder) holder).distanceTv.setTypeface(rating_font);
                        ((ListTAHolder) holder).ratingTv.setTypeface(rating_font);
                        Typeface regular_font = Typeface.createFromAsset(getAssets(), "Modern.ttf");
                        ((ListTAHolder) holder).nameTv.setTypeface(regular_font);
                        ((ListTAHolder) holder).nameTv.setText(mallsModel.mall.name);
                        ((ListTAHolder) holder).locationTv.setText(mallsModel.mall.location);
                        ((ListTAHolder) holder).distanceTv.setText(mallsModel.mall.distance + " km");

                        ((ListTAHolder) holder).ratingTv.setText(mallsModel.mall.rating);


                        // An empty cover path is passed as null instead of an empty string.
                        Picasso.with(MallActivity.this).load(mallsModel.mall.coverImage.isEmpty() ? null : mallsModel.mall.coverImage).into(((ListTAHolder) holder).taImage);

                        break;
                    default:
                        break;
                }
            }
        }


        @Override
        public int getItemViewType(int position) {
            // Maps the model's type to a view type constant; any other type returns -1, which
            // onCreateViewHolder does not handle.
            switch (mallSetList.get(position).type) {
                case 1:
                    return Constant.PAGERVIEWTYPE;
                case 2:
                    return Constant.LISTVIEWTYPE;
                default:
                    return -1;
            }
        }

        @Override
        public int getItemCount() {
            return mallSetList.size();
        }
    }
    /*end adapter*/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled here, by closing the screen; other items go to
        // the default handling.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
