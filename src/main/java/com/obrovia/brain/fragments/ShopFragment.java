/*
 * Shows a vertical shop list made of one banner slider row followed by shop rows, loading pages
 * from a server with Volley as the user scrolls. onCreateView calls hitBannarUrlForShops once;
 * that response adds the banner row and the first shops. Later pages come from hitUrlForShops,
 * which the scroll listener triggers near the end of the list. Both loaders parse shops into
 * shopList, and updateDisplay appends them to shopMainSetList, the list the adapter also holds.
 * The loading flag and the itemss value are shared between the listener and both loaders, so calls
 * stay one at a time and each page request carries the server's last item value.
 */
package com.obrovia.brain.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obrovia.brain.app.App;
import com.obrovia.brain.R;
import com.obrovia.brain.constant.Constant;
import com.obrovia.brain.model.Shops;
import com.obrovia.brain.model.ShopsModel;
import com.obrovia.brain.utils.CheckConnection;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that holds the list state and the two request methods; ShopAdapter and
 * ImageSliderAdapter are inner classes because they read fragment fields such as bannerList and
 * call getActivity().
 */
public class ShopFragment extends Fragment {

    public ShopFragment() {
        // Required empty public constructor
    }

    View view;
    RecyclerView shopRecyclerView;
    LinearLayoutManager shopRecyclerLM;
    /**
     * Mixed rows for the adapter, the banner ShopsModel first and then one ShopsModel per shop;
     * raw type because the same instance is handed to ShopAdapter, which appends are seen through.
     */
    ArrayList shopMainSetList;
    RelativeLayout progressLayout, noInterNetLayout;
    /**
     * Shops parsed from the latest response only; each loader replaces it with a new list before
     * parsing, so updateDisplay never appends a page twice.
     */
    ArrayList<Shops> shopList;
    ShopAdapter shopAdapter;
    /**
     * Banner image URLs from the banner response; the slider adapter reads this field directly
     * when the banner row is bound.
     */
    ArrayList<String> bannerList;
    /**
     * Banner id from the banner response, passed into the banner ShopsModel.
     */
    String bannarId;
    ArrayList<Shops> shopSet;

    /**
     * Written by the scroll listener on each downward scroll and only used to decide whether the
     * last row is on screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Server's "item" value from the last shop response, sent back as the "item" form parameter of
     * the next page request; 0 until the first response arrives.
     */
    int itemss = 0;
    /**
     * True while no page request is in flight; the scroll listener clears it before requesting,
     * and each outcome of hitUrlForShops sets it back so the next scroll can load again.
     */
    boolean loading = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the fragment container attaches the returned view.
        view = inflater.inflate(R.layout.fragment_shop, null);

        shopRecyclerView = (RecyclerView) view.findViewById(R.id.shop_recycler_view);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progress_layout);
        noInterNetLayout = (RelativeLayout) view.findViewById(R.id.no_internet_layout);

        bannerList = new ArrayList<>();

        shopList = new ArrayList<>();
        shopSet = new ArrayList<>();
        shopMainSetList = new ArrayList();
        // The adapter gets the same list object that updateDisplay and the banner loader append
        // to, so those appends must be followed by the notify calls they make.
        shopAdapter = new ShopAdapter(shopMainSetList, getActivity());
        shopRecyclerLM = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        shopRecyclerView.setLayoutManager(shopRecyclerLM);
        shopRecyclerView.setAdapter(shopAdapter);
        // Infinite scroll: asks for the next page when the user scrolls down and the last row
        // becomes visible.
        shopRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Upward or sideways scrolls never trigger a load.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = recyclerView.getLayoutManager().getChildCount();

                    totalItemCount = recyclerView.getLayoutManager().getItemCount();

                    pastVisiblesItems = shopRecyclerLM.findFirstVisibleItemPosition();
                    Log.d("visibleItemCount", String.valueOf(visibleItemCount));
                    Log.d("totalItemCount", String.valueOf(totalItemCount));
                    Log.d("pastVisiblesItemsCount", String.valueOf(pastVisiblesItems));

                    // The first visible position plus the visible child count reaching the item
                    // count means the last row is on screen; for example, 10 rows with row 6 first
                    // and 4 visible gives 6 + 4 = 10 >= 10.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        Log.v("...", "Last Item Wow !");

                        if (loading) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                // Cleared before the request is queued so more scroll events
                                // during the request do not start another one.
                                loading = false;
                                Log.v("...", "Last Item Wow !");
                                hitUrlForShops();
                            }

                        }

                    }


                }

            }

        });
        // The first load goes through the banner call, which also brings the first shops. When
        // offline here, no request is made and the no-internet layout is shown; hitUrlForShops is
        // reached only by scrolling.
        if (CheckConnection.isConnection(getActivity())) {
            progressLayout.setVisibility(View.VISIBLE);
            hitBannarUrlForShops();
        } else {
            noInterNetLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Loads one more page of shops; the "item" parameter carries itemss, and the response updates
     * itemss for the following page.
     */
    private void hitUrlForShops() {

        // Fresh list so the page appended by updateDisplay holds only this response's shops.
        shopList = new ArrayList<>();

        if (CheckConnection.isConnection(getActivity())) {

            noInterNetLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);

            // POST with a form-encoded body built by getParams below; the listener runs on the
            // main thread, which is why it can touch views directly.
            StringRequest getShopsStringRequest = new StringRequest(Request.Method.POST, Constant.SHOPS_URL,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.d("Shops", response);
                            try {
                                JSONObject rootObject = new JSONObject(response);

                                boolean error = rootObject.getBoolean("error");

                                if (!error) {

                                    // Stores the server's value for the next request; it is read
                                    // before "data", so a response without "item" stops parsing
                                    // and adds nothing.
                                    itemss = rootObject.getInt("item");
                                    JSONArray jsonArray = rootObject.getJSONArray("data");

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        Shops shop = new Shops();

                                        shop.shopId = jsonObject.getString("id");
                                        shop.shopName = jsonObject.getString("name");
                                        shop.shopLocation = jsonObject.getString("location");

                                        shop.rating = jsonObject.getString("ratings");

                                        // Ratings become display text: an empty string or a
                                        // numeric zero becomes "0.0", and other values are
                                        // formatted with at most one decimal, so "4.67" shows
                                        // "4.7" and "4.0" shows "4".
                                        if (shop.rating.equals("")) {
                                            shop.rating = "0.0";
                                        } else {

                                            double ratingVal = Double.parseDouble(shop.rating);
                                            if (ratingVal == 0.0) {
                                                shop.rating = "0.0";
                                            } else {
                                                shop.rating = new DecimalFormat("#.#").format(ratingVal);
                                            }
                                        }

                                        shop.coverImage = jsonObject.getString("cover_image");
                                        // Spaces in the image URL are encoded for loading, so
                                        // "shop front.jpg" becomes "shop%20front.jpg"; an empty
                                        // URL is left as it is.
                                        if (shop.coverImage.length() > 0) {
                                            shop.coverImage = shop.coverImage.replaceAll(" ", "%20");
                                        }

                                        // Every offer string is kept here, but a shop row displays
                                        // at most the first two.
                                        ArrayList<String> selectedOffer = new ArrayList<>();
                                        JSONArray offerArray = jsonObject.getJSONArray("offer");
                                        for (int j = 0; j < offerArray.length(); j++) {
                                            String offer = offerArray.getString(j);

                                            selectedOffer.add(offer);
                                        }

                                        shop.offerList = selectedOffer;

                                        shopList.add(shop);

                                    }

                                    // updateDisplay runs only when this page produced at least one
                                    // shop, so an empty "data" array or an error response inserts
                                    // nothing.
                                    if (shopList != null && shopList.size() > 0) {
                                        updateDisplay();
                                    }


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                progressLayout.setVisibility(View.GONE);
                                // Runs after success, an error flag or a JSON parse failure, so
                                // the progress view always hides and scrolling can request again.
                                loading = true;
                                // shopSet is the field list of every shop added so far.
                                Log.d("Finally", String.valueOf(shopSet.size()));

                                // When no shop has been added at all, only a log line marks it; no
                                // layout changes here.
                                if (shopSet.size() == 0) {
                                    Log.d("Noitems", "VISIBLE");
                                }

                            }


                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server failures hide the progress view and reset loading, so the
                    // next downward scroll near the end retries the same itemss.
                    Log.d("Error", String.valueOf(error));
                    progressLayout.setVisibility(View.GONE);
                    loading = true;
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The only form field; its value is read when Volley builds the body, so it is
                    // the itemss present when the request is sent.
                    params.put("item", String.valueOf(itemss));
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

            };

            // Each call goes through the app's one request queue.
            App.getInstance().getRequestQueue().add(getShopsStringRequest);
        } else {
            // Offline at scroll time: the no-internet layout shows and loading is reset so a later
            // scroll can retry.
            noInterNetLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            loading = true;
        }

    }

    /**
     * First load: one POST whose response carries a "banner" object and a "shop" object, each with
     * its own error flag, parsed in that order.
     */
    private void hitBannarUrlForShops() {

        // Same reset as in hitUrlForShops, so only this response's shops are appended.
        shopList = new ArrayList<>();

        if (CheckConnection.isConnection(getActivity())) {

            noInterNetLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);

            StringRequest shopsBannerRequest = new StringRequest(Request.Method.POST, Constant.SHOPS_BANNER_URL,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.d("Restaurants", response);

                            JSONObject rootObject = null;
                            try {
                                rootObject = new JSONObject(response);

                                // A response without a "banner" object throws JSONException here
                                // and the shop part is then not parsed either.
                                JSONObject bannarObject = rootObject.getJSONObject("banner");
                                boolean bannerError = bannarObject.getBoolean("error");

                                // When the banner reports an error, no banner row is added and the
                                // first shop row takes position 0; the shop part is still parsed.
                                if (!bannerError) {
                                    JSONObject dataObject = bannarObject.getJSONObject("data");
                                    bannarId = dataObject.getString("id");

                                    JSONArray jsonArray = dataObject.getJSONArray("img");

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        bannerList.add(jsonArray.getString(i));
                                    }

                                    // The banner row is inserted before updateDisplay runs, so
                                    // when present it sits above every shop row.
                                    shopMainSetList.add(new ShopsModel(Constant.PAGERVIEWTYPE, bannerList, bannarId));
                                    shopAdapter.notifyItemInserted(shopMainSetList.size() - 1);
                                }

                                JSONObject shopsObject = rootObject.getJSONObject("shop");
                                boolean shopsError = shopsObject.getBoolean("error");
                                if (!shopsError) {

                                    // Sets itemss for the first scroll-triggered request in
                                    // hitUrlForShops.
                                    itemss = shopsObject.getInt("item");
                                    JSONArray jsonArray = shopsObject.getJSONArray("data");

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        Shops shop = new Shops();

                                        shop.shopId = jsonObject.getString("id");
                                        shop.shopName = jsonObject.getString("name");
                                        shop.shopLocation = jsonObject.getString("location");

                                        shop.rating = jsonObject.getString("ratings");

                                        if (shop.rating.equals("")) {
                                            shop.rating = "0.0";
                                        } else {

                                            double ratingVal = Double.parseDouble(shop.rating);
                                            if (ratingVal == 0.0) {
                                                shop.rating = "0.0";
                                            } else {
                                                shop.rating = new DecimalFormat("#.#").format(ratingVal);
                                            }
                                        }

                                        shop.coverImage = jsonObject.getString("cover_image");
                                        if (shop.coverImage.length() > 0) {
                                            shop.coverImage = shop.coverImage.replaceAll(" ", "%20");
                                        }


                                        ArrayList<String> selectedOffer = new ArrayList<>();
                                        JSONArray offerArray = jsonObject.getJSONArray("offer");
                                        for (int j = 0; j < offerArray.length(); j++) {
                                            String offer = offerArray.getString(j);

                                            selectedOffer.add(offer);
                                        }

                                        shop.offerList = selectedOffer;

                                        shopList.add(shop);

                                    }

                                    Log.d("touristAttractionList", String.valueOf(shopList.size()));
                                    // Same guard as in hitUrlForShops: only a non-empty first page
                                    // is appended.
                                    if (shopList != null && shopList.size() > 0) {
                                        updateDisplay();
                                    }


                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                progressLayout.setVisibility(View.GONE);
                                // loading starts true and this call is not made by the scroll
                                // listener; setting it again here keeps the flag true after the
                                // first load.
                                loading = true;
                            }


                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley error, not only a missing connection, shows the no-internet
                    // layout; loading is not changed here.
                    Log.d("Error", String.valueOf(error));
                    progressLayout.setVisibility(View.GONE);
                    noInterNetLayout.setVisibility(View.VISIBLE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // No form fields: the first load asks the server without an item value.
                    Map<String, String> params = new HashMap<String, String>();

                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

            };
            // Allows 10000 ms for the first load, with Volley's default retry count and backoff
            // multiplier.
            shopsBannerRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            App.getInstance().getRequestQueue().add(shopsBannerRequest);
        } else {
            noInterNetLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Appends the shops from shopList to shopSet and to the adapter's rows, then tells the adapter
     * only about the new range.
     */
    private void updateDisplay() {
        // Row count before appending, which is the adapter position of the first new row.
        int insertStart = shopMainSetList.size();
        for (Shops shop : shopList) {
            shopSet.add(shop);

            shopMainSetList.add(new ShopsModel(Constant.LISTVIEWTYPE, shop));
        }

        Log.d("restMainSetList.size()", String.valueOf(shopMainSetList.size()));
        if (null != shopMainSetList && shopMainSetList.size() > 0) {
            // With a banner and 10 shops already shown (11 rows) and 5 new shops, this reports 5
            // rows inserted at position 11.
            shopAdapter.notifyItemRangeInserted(insertStart, shopMainSetList.size() - insertStart);


        }
    }


    /**
     * Two row types: the banner slider and a shop row; it shows whatever shopMainSetList holds
     * when the RecyclerView asks.
     */
    private class ShopAdapter extends RecyclerView.Adapter {

        /**
         * Shadows the fragment field of the same name but refers to the same list passed in from
         * onCreateView.
         */
        private ArrayList<ShopsModel> shopMainSetList;
        Context mContext;


        public ShopAdapter(ArrayList shopMainSetList, Context context) {
            this.shopMainSetList = shopMainSetList;
            mContext = context;

        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // View type values come from getItemViewType, which maps model type 1 to PAGERVIEWTYPE
            // and 2 to LISTVIEWTYPE.
            if (viewType == Constant.PAGERVIEWTYPE) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_pager_layout, parent, false);
                return new ViewPagerHolder(itemView);
            } else if (viewType == Constant.LISTVIEWTYPE) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shop_item, parent, false);
                return new ListShopHolder(itemView);
            }

            // Returned for any other view type, such as the -1 that getItemViewType gives for an
            // unknown model type.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ShopsModel shopsModel = shopMainSetList.get(position);

            if (null != shopsModel) {

                Log.d("TYPOS", String.valueOf(shopsModel.type));

                // Switches on the model's raw type (1 banner, 2 shop), matching the mapping in
                // getItemViewType; any other type binds nothing.
                switch (shopsModel.type) {
                    case 1: // banner slider
                        // Each bind builds a new slider adapter over the fragment's bannerList and
                        // links the dot tabs to the pager.
                        ImageSliderAdapter sliderAdapter = new ImageSliderAdapter(getActivity(), bannerList, getActivity().getSupportFragmentManager());
                        ((ViewPagerHolder) holder).viewPager.setAdapter(sliderAdapter);
                        ((ViewPagerHolder) holder).tabLayout.setupWithViewPager(((ViewPagerHolder) holder).viewPager, true);


                        break;

                    case 2: // shop row
                        // The font is loaded from the app assets on every shop row bind and
                        // applied to location, rating and both offer texts.
                        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Modern.ttf");

                        ((ListShopHolder) holder).locationTv.setTypeface(font);
                        ((ListShopHolder) holder).ratingTv.setTypeface(font);

                        ((ListShopHolder) holder).firstOfferText.setTypeface(font);
                        ((ListShopHolder) holder).secondOfferText.setTypeface(font);

                        Typeface fontName = Typeface.createFromAsset(getActivity().getAssets(), "Modern.ttf");
                        ((ListShopHolder) holder).nameTv.setTypeface(fontName);

                        ((ListShopHolder) holder).nameTv.setText(shopsModel.shop.shopName);
                        ((ListShopHolder) holder).locationTv.setText(shopsModel.shop.shopLocation);
                        ((ListShopHolder) holder).ratingTv.setText(shopsModel.shop.rating);
                        // Loads the cover URL that the loaders had already space-encoded.
                        Picasso.with(getActivity()).load(shopsModel.shop.coverImage).into(((ListShopHolder) holder).taImage);

                        // Offer boxes follow the list size: none hides the whole offer area, one
                        // shows only the first box, and two or more show the first two offers.
                        if (shopsModel.shop.offerList.size() == 0) {
                            ((ListShopHolder) holder).offerLayout.setVisibility(View.GONE);
                        } else if (shopsModel.shop.offerList.size() == 1) {
                            ((ListShopHolder) holder).offerLayout.setVisibility(View.VISIBLE);
                            ((ListShopHolder) holder).secondOfferLayout.setVisibility(View.GONE);
                            ((ListShopHolder) holder).firstOfferLayout.setVisibility(View.VISIBLE);
                            ((ListShopHolder) holder).firstOfferText.setText(shopsModel.shop.offerList.get(0));
                        } else if (shopsModel.shop.offerList.size() > 1) {
                            ((ListShopHolder) holder).offerLayout.setVisibility(View.VISIBLE);
                            ((ListShopHolder) holder).secondOfferLayout.setVisibility(View.VISIBLE);
                            ((ListShopHolder) holder).firstOfferLayout.setVisibility(View.VISIBLE);
                            ((ListShopHolder) holder).firstOfferText.setText(shopsModel.shop.offerList.get(0));
                            ((ListShopHolder) holder).secondOfferText.setText(shopsModel.shop.offerList.get(1));
                        }
                        break;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {

            // Reads the type of the model at this position; the value returned is what
            // onCreateViewHolder receives.
            switch (shopMainSetList.get(position).type) {
                case 1:
                    return Constant.PAGERVIEWTYPE;

                case 2:
                    return Constant.LISTVIEWTYPE;

                // Unknown model types map to -1, for which onCreateViewHolder has no layout.
                default:
                    return -1;
            }

        }


        @Override
        public int getItemCount() {
            return shopMainSetList.size();
        }

        public class ViewPagerHolder extends RecyclerView.ViewHolder {
            ViewPager viewPager;
            TabLayout tabLayout;


            public ViewPagerHolder(View itemView) {
                super(itemView);

                viewPager = (ViewPager) itemView.findViewById(R.id.slider_layout);
                tabLayout = (TabLayout) itemView.findViewById(R.id.tabDots);
            }
        }

        public class ListShopHolder extends RecyclerView.ViewHolder {
            TextView nameTv, locationTv, ratingTv, firstOfferText, secondOfferText;
            ImageView taImage;
            RelativeLayout offerLayout, firstOfferLayout, secondOfferLayout;

            public ListShopHolder(View itemView) {
                super(itemView);

                nameTv = (TextView) itemView.findViewById(R.id.shop_name);
                locationTv = (TextView) itemView.findViewById(R.id.shop_location);
                taImage = (ImageView) itemView.findViewById(R.id.shop_image);
                ratingTv = (TextView) itemView.findViewById(R.id.rating_tv);

                offerLayout = (RelativeLayout) itemView.findViewById(R.id.offer_layout);
                firstOfferLayout = (RelativeLayout) itemView.findViewById(R.id.first_offer_box);
                secondOfferLayout = (RelativeLayout) itemView.findViewById(R.id.second_offer_box);

                firstOfferText = (TextView) itemView.findViewById(R.id.first_offer_text);
                secondOfferText = (TextView) itemView.findViewById(R.id.second_offer_text);
            }
        }
    }

    /**
     * Pager adapter for the banner row: one page per banner URL, each an image loaded with
     * Picasso.
     */
    public class ImageSliderAdapter extends PagerAdapter {

        ArrayList<String> bannerList;

        LayoutInflater inflater;

        FragmentManager manager;


        /**
         * Keeps the list reference it is given, so its page count follows that list's size.
         */
        public ImageSliderAdapter(Context context, ArrayList<String> bannerList, FragmentManager manager) {
            this.bannerList = bannerList;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.manager = manager;
        }

        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own views, since instantiateItem returns the view it added.
            return (view == ((View) object));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Inflated without attaching, then added to the container below; the pager needs the
            // view added before it is returned.
            View itemView = inflater.inflate(R.layout.view_pager_item, container,
                    false);

            ImageView imgDisplay;

            imgDisplay = (ImageView) itemView.findViewById(R.id.sliding_image);

            Picasso.with(getActivity()).load(bannerList.get(position)).into(imgDisplay);

            Log.d("IMAGELOADING", bannerList.get(position));

            // The same view is returned as the page key and later removed by destroyItem.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Remove the page view from ViewPager
            ((ViewPager) container).removeView((View) object);

        }


    }
}
