/*
 * Shows a list of markets that is fetched from the server page by page, and opens a detail screen
 * for the one the user taps. onCreate sets up the list and sends a first POST to
 * MARKETS_BANNER_URL. Later pages come from MARKETS_URL when the user scrolls to the end, and the
 * loading flag stops a second request from starting while one is pending. Each response is parsed
 * into Markets objects in marketList, and updateDisplay appends them to marketSet and to the
 * adapter's list of MarketsModel rows. The server's item value is stored in itemss and sent back
 * with the next request.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obrovia.brain.R;
import com.obrovia.brain.RecyclerItemClickListener;
import com.obrovia.brain.app.App;
import com.obrovia.brain.constant.Constant;
import com.obrovia.brain.model.Markets;
import com.obrovia.brain.model.MarketsModel;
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

public class MarketActivity extends AppCompatActivity {

    RecyclerView marketRecyclerView;
    /**
     * marketList holds only the markets parsed from the latest response and is replaced when each
     * request starts. marketSet collects every market shown, in display order, and item clicks
     * read from it by adapter position.
     */
    ArrayList<Markets> marketList,marketSet;
    /**
     * Raw list of MarketsModel rows that backs the adapter. The adapter keeps this same reference,
     * so rows appended here appear once the adapter is notified.
     */
    ArrayList marketMainSetList;


    /**
     * The progress layout shows while a request is pending. The no-internet layout shows when the
     * device is offline or the first request fails. The no-items layout shows when the first
     * response sets its error flag.
     */
    RelativeLayout progressLayout,noInterNetLayout,noItemsLayout;
    /**
     * Sent as the item parameter of each request and replaced by the item value of each response,
     * so the first request sends "0" and each later one sends what the server last returned.
     */
    String itemss="0";

    /**
     * Recomputed on every downward scroll to decide whether the last row is on screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Starts true so the first scroll to the end can request a page.
     */
    boolean loading = true;
    LinearLayoutManager taRecyclerLM;

    MarketAdapter marketAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Market");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        marketRecyclerView = (RecyclerView) findViewById(R.id.market_recycler_view);

        bannerList=new ArrayList<>();
        marketList=new ArrayList<>();
        marketSet=new ArrayList<>();
        marketMainSetList=new ArrayList();

        // The adapter gets the same list object that updateDisplay appends to, so both always see
        // the same rows.
        marketAdapter=new MarketAdapter(marketMainSetList,this);

        taRecyclerLM = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        marketRecyclerView.setLayoutManager(taRecyclerLM);
        marketRecyclerView.setAdapter(marketAdapter);

        progressLayout=(RelativeLayout)findViewById(R.id.progress_layout);
        noInterNetLayout=(RelativeLayout)findViewById(R.id.no_internet_layout);
        noItemsLayout=(RelativeLayout)findViewById(R.id.no_items_layout);

        marketRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, marketRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                // updateDisplay appends to marketSet and to the adapter list in step, one entry
                // each per market, so the clicked position picks the matching market.
                final Markets market = marketSet.get(position);

                Intent intent=new Intent(MarketActivity.this,MarketDetailActivity.class);
                // The id and cover image go through String.valueOf, so a null field arrives as the
                // text "null" rather than a missing extra.
                intent.putExtra("selId",String.valueOf(market.id));
                intent.putExtra("selName",market.name);
                intent.putExtra("selImageUrl",String.valueOf(market.coverImage));
                intent.putExtra("selCity",market.city);
                intent.putExtra("selState",market.state);
                intent.putExtra("lat",market.lat);
                intent.putExtra("lng",market.lng);
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));


        // Loads the next page once the list is scrolled to its end
        marketRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls are checked. An upward scroll or a layout pass with dy of
                // zero never triggers a page load.
                if(dy>0){


                    visibleItemCount =  recyclerView.getLayoutManager().getChildCount();
                    totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    pastVisiblesItems = taRecyclerLM.findFirstVisibleItemPosition();

                    Log.d("visibleItemCount", String.valueOf(visibleItemCount));
                    Log.d("totalItemCount", String.valueOf(totalItemCount));
                    Log.d("pastVisiblesItemsCount", String.valueOf(pastVisiblesItems));


                    // True once the rows from the first visible one through the visible count
                    // reach the end. For example, with 20 rows, first visible 14 and 6 visible, 14
                    // + 6 >= 20 loads the next page.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                        Log.v("...", "Last Item Wow !");
                        // This flag allows only one page request at a time. It is cleared here
                        // before the request and set back to true when the request is answered,
                        // fails or cannot be sent offline.
                        if (loading) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                                loading = false;
                                Log.v("...", "Last Item Wow !");

                                // Called only after loading is cleared, so the scroll events that
                                // follow skip this branch until the request resolves and sets
                                // loading back to true.
                                hitUrlForMarket();

                            }
                        }
                    }
                }

            }
        });
        // The first page comes from the banner request. It sets itemss, which the scroll-triggered
        // requests send back afterwards.
        hitUrlForMarketBanner();

    }


    /**
     * Requests the first page. The response wraps its fields in a "markets" object with an error
     * flag, and the parsed markets are appended through updateDisplay.
     */
    private void hitUrlForMarketBanner(){
        // Cleared so that updateDisplay appends only the markets from this response.
        marketList=new ArrayList<>();

        // When offline, no request is sent and the no-internet layout is shown instead of the
        // spinner.
        if(CheckConnection.isConnection(MarketActivity.this)){
            noInterNetLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            StringRequest stringRequest=new StringRequest(StringRequest.Method.POST, Constant.MARKETS_BANNER_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("MALLS",response);

                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        // A missing "markets", "error", "item" or "data" key, or a missing field
                        // in any entry, throws JSONException. The catch below handles it, and only
                        // the finally block runs, so nothing is shown.
                        JSONObject marketsJsonObject=jsonObject.getJSONObject("markets");
                        boolean error=marketsJsonObject.getBoolean("error");

                        if(!error){

                            itemss=marketsJsonObject.getString("item");

                            JSONArray jsonArray=marketsJsonObject.getJSONArray("data");

                            for (int i=0;i<jsonArray.length();i++){

                                JSONObject jsonObject1=jsonArray.getJSONObject(i);

                                Markets market=new Markets();

                                market.id=jsonObject1.getString("id");
                                market.vendorId=jsonObject1.getString("vender_id");
                                market.name=jsonObject1.getString("name");
                                market.address=jsonObject1.getString("address");
                                market.city=jsonObject1.getString("city");
                                market.state=jsonObject1.getString("state");
                                market.country=jsonObject1.getString("country");
                                market.lat=jsonObject1.getString("lat");
                                market.lng=jsonObject1.getString("lng");
                                market.location=jsonObject1.getString("location");
                                market.nearestMetroStation=jsonObject1.getString("nearest_metro_station");
                                market.timing=jsonObject1.getString("timing");
                                market.description=jsonObject1.getString("description");
                                market.rating=jsonObject1.getString("ratings");
                                // An empty rating becomes "0.0". A numeric one is cut to at most
                                // one decimal, so "3.67" becomes "3.7", "4.0" becomes "4" and "0"
                                // becomes "0.0".
                                if(market.rating.equals("")){
                                    market.rating="0.0";
                                }else{
                                    double ratingDouble=Double.parseDouble(market.rating);
                                    if(ratingDouble==0){
                                        market.rating="0.0";
                                    }else{
                                        market.rating=new DecimalFormat("#.#").format(ratingDouble);
                                    }
                                }
                                market.status=jsonObject1.getString("status");
                                market.coverImage=jsonObject1.getString("cover_image");


                                if(market.coverImage.length()>0){

                                    // Spaces in the image address are escaped so the URL can be
                                    // loaded, for example "a b.jpg" becomes "a%20b.jpg".
                                    market.coverImage=market.coverImage.replaceAll(" ","%20");
                                }


                                market.distance=jsonObject1.getString("distance");

                                Double distanceDouble=Double.parseDouble(market.distance);
                                // Keeps at most two decimals, so "12.3456" becomes "12.35" and
                                // "5.0" becomes "5". The leading # signs do not limit the integer
                                // digits, so "123.4" stays "123.4".
                                market.distance=new DecimalFormat("##.##").format(distanceDouble);


                                marketList.add(market);

                            }
                            // An empty data array adds nothing and leaves the list as it was.
                            if(marketList!=null&&marketList.size()>0){
                                updateDisplay();
                            }
                        }else{
                            // The server reported an error, so the empty-state layout is shown and
                            // itemss keeps its old value.
                            noItemsLayout.setVisibility(View.VISIBLE);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // This runs whether or not parsing succeeded, so the spinner always hides
                        // and scrolling may request a page again.
                        progressLayout.setVisibility(View.GONE);
                        loading=true;
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error",String.valueOf(error));
                    // Any network or server failure on the first request shows the no-internet
                    // layout.
                    progressLayout.setVisibility(View.GONE);
                    noInterNetLayout.setVisibility(View.VISIBLE);
                }
            }){
                @Override
                protected Map<String, String> getParams(){
                    Map<String, String> params = new HashMap<String, String>();
                    // Latitude and longitude are sent only when the app has a location. The item
                    // and city parameters are always sent.
                    if(App.getInstance().getLocation()!=null){
                        params.put("lat", String.valueOf(App.getInstance().getLocation().getLatitude()));
                        params.put("lng", String.valueOf(App.getInstance().getLocation().getLongitude()));
                    }

                    params.put("item",String.valueOf(itemss));
                    params.put("city",App.getInstance().getSelectedCity());

                    return params;
                }

                @Override
                public String getBodyContentType() {
                    // Matches the form-encoded body that Volley builds from getParams for a POST.
                    return "application/x-www-form-urlencoded; charset=UTF-8";

                }
            };

            // Volley runs the request on the app-wide queue and calls the listeners back on the
            // main thread, so they can change views directly.
            App.getInstance().getRequestQueue().add(stringRequest);
        }else{
            noInterNetLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }




    /**
     * Requests the next page. The response carries item and data at its top level, without the
     * "markets" wrapper or error flag used by the first request.
     */
    private void hitUrlForMarket(){

        Log.d("ITEMSCount", String.valueOf(itemss));
        marketList=new ArrayList<>();

        if(CheckConnection.isConnection(MarketActivity.this)){
            noInterNetLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            StringRequest stringRequest=new StringRequest(StringRequest.Method.POST, Constant.MARKETS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("Restaurantss",response);

                    try {
                        // Reads itemss from the top level. A malformed body throws before itemss
                        // changes, so a retry sends the same value.
                        JSONObject jsonObject=new JSONObject(response);

                        itemss=jsonObject.getString("item");

                        JSONArray jsonArray=jsonObject.getJSONArray("data");

                        for (int i=0;i<jsonArray.length();i++){

                            JSONObject jsonObject1=jsonArray.getJSONObject(i);

                            Markets market=new Markets();

                            market.id=jsonObject1.getString("id");
                            market.vendorId=jsonObject1.getString("vender_id");
                            market.name=jsonObject1.getString("name");
                            market.address=jsonObject1.getString("address");
                            market.city=jsonObject1.getString("city");
                            market.state=jsonObject1.getString("state");
                            market.country=jsonObject1.getString("country");
                            market.lat=jsonObject1.getString("lat");
                            market.lng=jsonObject1.getString("lng");
                            market.location=jsonObject1.getString("location");
                            market.nearestMetroStation=jsonObject1.getString("nearest_metro_station");
                            market.timing=jsonObject1.getString("timing");
                            market.description=jsonObject1.getString("description");
                            market.rating=jsonObject1.getString("ratings");
                            if(market.rating.equals("")){
                                market.rating="0.0";
                            }else{
                                double ratingDouble=Double.parseDouble(market.rating);
                                if(ratingDouble==0){
                                    market.rating="0.0";
                                }else{
                                    market.rating=new DecimalFormat("#.#").format(ratingDouble);
                                }
                            }
                            market.status=jsonObject1.getString("status");
                            market.coverImage=jsonObject1.getString("cover_image");


                            if(market.coverImage.length()>0){

                                market.coverImage=market.coverImage.replaceAll(" ","%20");
                            }

                            market.distance=jsonObject1.getString("distance");

                            Double distanceDouble=Double.parseDouble(market.distance);
                            market.distance=new DecimalFormat("##.##").format(distanceDouble);


                            marketList.add(market);

                        }
                        // Only a non-empty page is appended. An empty one still resets loading in
                        // the finally block, so the next scroll to the end asks again.
                        if(marketList!=null&&marketList.size()>0){
                            updateDisplay();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        progressLayout.setVisibility(View.GONE);
                        loading=true;
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error",String.valueOf(error));
                    progressLayout.setVisibility(View.GONE);
                    // Unlike the first request, a failure here keeps the list on screen and only
                    // re-enables paging.
                    loading=true;
                }
            }){
                @Override
                protected Map<String, String> getParams(){
                    Map<String, String> params = new HashMap<String, String>();
                    if(App.getInstance().getLocation()!=null){
                        params.put("lat", String.valueOf(App.getInstance().getLocation().getLatitude()));
                        params.put("lng", String.valueOf(App.getInstance().getLocation().getLongitude()));
                    }

                    params.put("item",String.valueOf(itemss));
                    params.put("city",App.getInstance().getSelectedCity());

                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";

                }
            };

            App.getInstance().getRequestQueue().add(stringRequest);
        }else{
            noInterNetLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            // Re-enabled so that a later scroll can retry once the connection returns.
            loading=true;
        }
    }


    /**
     * Appends the latest batch and notifies only the new range. For example, with 10 rows already
     * shown and 5 new markets, insertStart is 10 and the adapter is told that 5 rows were inserted
     * from position 10.
     */
    private void updateDisplay(){

        int insertStart=marketMainSetList.size();
        for(Markets market:marketList){
            marketSet.add(market);
            marketMainSetList.add(new MarketsModel(Constant.LISTVIEWTYPE,market));
        }
        Log.d("taMainSetList.size()", String.valueOf(marketMainSetList.size()));
        if(marketMainSetList!=null&&marketMainSetList.size()>0){
            // A range insert keeps the current scroll position and existing row views, where a
            // full refresh would rebind every row.
            marketAdapter.notifyItemRangeInserted(insertStart,marketMainSetList.size()-insertStart);
        }
    }


    Picasso picassoLoader;

    /**
     * Index of the next banner slide. It is shared by every pager binding and advanced by the
     * timer task.
     */
    int currentPage = 0;
    Timer timer;
    String bannarId;
    /**
     * Image URLs that the banner pager shows, one slide per entry.
     */
    ArrayList<String> bannerList;
    /**
     * Binds two kinds of rows from the shared model list: a banner pager row and a market row. The
     * row kind depends on each model's type field.
     */
    private class MarketAdapter extends RecyclerView.Adapter {
        private ArrayList<MarketsModel> marketMainSetList;

        Context mContext;
        public class ListTAHolder extends RecyclerView.ViewHolder {
            TextView nameTv,locationTv,distanceTv,ratingTv;


            ImageView taImage;
            public ListTAHolder(View layoutView) {
                super(layoutView);

                nameTv=layoutView.findViewById(R.id.mall_name);
                locationTv=layoutView.findViewById(R.id.mall_location);
                distanceTv=layoutView.findViewById(R.id.mall_distance);
                taImage=(ImageView)layoutView.findViewById(R.id.mall_image);
                ratingTv=(TextView)layoutView.findViewById(R.id.rating_tv);
            }

        }
        public class ViewPagerHolder extends RecyclerView.ViewHolder {

            ViewPager viewPager;
            TabLayout tabLayout;
            public ViewPagerHolder(View layoutView) {
                super(layoutView);

                this.viewPager=layoutView.findViewById(R.id.slider_layout);
                this.tabLayout=layoutView.findViewById(R.id.tabDots);
            }

        }

        /**
         * Stores the caller's list without copying, so later appends by updateDisplay are seen
         * here.
         */
        public MarketAdapter(ArrayList marketMainSetList, Context context) {
            this.marketMainSetList = marketMainSetList;
            this.mContext=context;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;

            // viewType comes from getItemViewType, which maps model types 1 and 2 to these
            // constants.
            if(viewType== Constant.PAGERVIEWTYPE){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pager_layout, parent, false);
                viewHolder = new ViewPagerHolder(view);
            }else if(viewType== Constant.LISTVIEWTYPE){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_item, parent, false);
                viewHolder = new ListTAHolder(view);

            }


            return viewHolder;
        }
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Switches on the model's raw type, which uses the same 1 and 2 as getItemViewType.
            final MarketsModel model =   marketMainSetList.get(position);

            if(model!=null){
                Log.d("TYPOS", String.valueOf(model.type));

                switch (model.type){
                    case 1:

                        // Each bind creates a new slider adapter over the activity's bannerList
                        // and links the TabLayout dots to the pager.
                        ImageSliderAdapter imageSliderAdapter=new ImageSliderAdapter(MarketActivity.this,bannerList,getSupportFragmentManager());
                        ((ViewPagerHolder) holder).viewPager.setAdapter(imageSliderAdapter);
                        ((ViewPagerHolder) holder).tabLayout.setupWithViewPager(((ViewPagerHolder) holder).viewPager, true);



                        // Replaces the pager's scroller to control the slide speed
                        try {
                            // A linear interpolator, so the replaced scroller moves between slides
                            // at a constant rate.
                            Interpolator sInterpolator = new Interpolator() {
                                @Override
                                public float getInterpolation(float input) {
                                    return input;
                                }
                            };

                            Field mScroller;
                            // Swaps the ViewPager's private mScroller for a ScrollerSpeed
                            // instance. If the field is missing or cannot be set, the exceptions
                            // are ignored and the pager keeps its default scroller.
                            mScroller = ViewPager.class.getDeclaredField("mScroller");
                            mScroller.setAccessible(true);
                            ScrollerSpeed scroller = new ScrollerSpeed(((ViewPagerHolder) holder).viewPager.getContext(), sInterpolator);
                            mScroller.set(((ViewPagerHolder) holder).viewPager, scroller);
                        } catch (NoSuchFieldException e) {
                        } catch (IllegalArgumentException e) {
                        } catch (IllegalAccessException e) {
                        }


                        /*After setting the adapter use the timer */
                        final Handler handler = new Handler();
                        // Advances the slide by one. For example, with 3 banners, the slides go 0,
                        // 1, 2 with animation. Then currentPage equals 3, so the pager jumps to 0
                        // without animation and currentPage becomes 1. Before animating,
                        // currentPage is resynced to the slide after the one shown, in case the
                        // user swiped.
                        final Runnable Update = new Runnable() {
                            public void run() {
                                if (currentPage == bannerList.size()) {
                                    currentPage = 0;
                                    ((ViewPagerHolder) holder).viewPager.setCurrentItem(currentPage++, false);
                                } else {
                                    if (currentPage != ((ViewPagerHolder) holder).viewPager.getCurrentItem() + 1)
                                        currentPage = ((ViewPagerHolder) holder).viewPager.getCurrentItem() + 1;
                                    ((ViewPagerHolder) holder).viewPager.setCurrentItem(currentPage++, true);
                                }
                            }
                        };
                        // The Timer fires on its own thread, so it posts Update through a Handler
                        // created here on the main thread. It first runs after 1000 ms and then
                        // every 3000 ms.
                        timer = new Timer(); // This will create a new Thread
                        timer.schedule(new TimerTask() { // task to be scheduled
                            @Override
                            public void run() {
                                handler.post(Update);
                            }
                        }, 1000, 3000);


                        break;

                    case 2:


                        // Reads Modern.ttf from assets on every bind. The same asset is read again
                        // for the name.
                        Typeface locationTypeface = Typeface.createFromAsset(MarketActivity.this.getAssets(), "Modern.ttf");

                        ((ListTAHolder) holder).locationTv.setTypeface(locationTypeface);
                        ((ListTAHolder) holder).distanceTv.setTypeface(locationTypeface);
                        ((ListTAHolder) holder).ratingTv.setTypeface(locationTypeface);


                        Typeface myTypeface=Typeface.createFromAsset(MarketActivity.this.getAssets(), "Modern.ttf");
                        ((ListTAHolder) holder).nameTv.setTypeface(myTypeface);
                        ((ListTAHolder) holder).nameTv.setText(model.market.name);
                        ((ListTAHolder) holder).locationTv.setText(model.market.location);
                        ((ListTAHolder) holder).distanceTv.setText(model.market.distance+" km");
                        ((ListTAHolder) holder).ratingTv.setText(model.market.rating);

                        // Loads the cover image asynchronously into the recycled ImageView. An
                        // image from an earlier binding may show until this one arrives; an empty
                        // address loads nothing and clears it.
                        Picasso.with(MarketActivity.this).load(model.market.coverImage.isEmpty() ? null : model.market.coverImage).into(((ListTAHolder) holder).taImage);

                        break;
                    default:
                        break;
                }
            }

        }
        /**
         * Determines the view type for the given position.
         */
        @Override
        public int getItemViewType(int position) {

            int viewType=RecyclerView.INVALID_TYPE;
            // Types other than 1 and 2 give RecyclerView.INVALID_TYPE.
            MarketsModel model =   marketMainSetList.get(position);
            switch (model.type){
                case 1:
                    viewType=Constant.PAGERVIEWTYPE;
                    break;
                case 2:
                    viewType=Constant.LISTVIEWTYPE;
                    break;
                default:
                    break;
            }

            return viewType;
        }

        @Override
        public int getItemCount() {
            // Counts both row kinds, because every entry of the shared list is one row.
            return marketMainSetList.size();
        }
    }
    /**
     * Pages through bannerList and shows one image per page. Each page view is also its own key
     * object.
     */
    public class ImageSliderAdapter extends PagerAdapter {
        ArrayList<String> bannerList;
        LayoutInflater inflater;
        FragmentManager manager;

        public ImageSliderAdapter(Context context, ArrayList<String> bannerList, FragmentManager fragmentManager) {
            this.bannerList = bannerList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            manager=fragmentManager;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates a page with the container as parent only for layout parameters, then adds
            // it to the container below.
            View view = inflater.inflate(R.layout.view_pager_item, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.sliding_image);

            Picasso.with(MarketActivity.this).load(bannerList.get(position)).into(imageView);
            Log.d("IMAGELOADING", bannerList.get(position));

            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity comparison finds the
            // matching page.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added.
            container.removeView((View) object);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen. Any other item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }



}
