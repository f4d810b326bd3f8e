/*
 * Shows a home screen whose list starts with one header row of category tiles and then adds pages
 * of tourist attraction images as the user scrolls down. Each page comes from a POST that sends
 * the cursor `itemss`; the response returns the next cursor and a `data` array. updateDisplay
 * appends the parsed rows to two lists: `taMainSetList`, which feeds the adapter, and
 * `touristAttractionSet`, which row clicks read by position. The `loading` flag stops a second
 * page request from starting while one is in flight. Each time the activity starts, it checks
 * location permission and the GPS setting before it asks `App` for a location.
 */
package com.obrovia.brain.activities;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obrovia.brain.R;
import com.obrovia.brain.app.App;
import com.obrovia.brain.brain_train.TrainHomeActivity;
import com.obrovia.brain.constant.Constant;
import com.obrovia.brain.model.TouristAttraction;
import com.obrovia.brain.model.TouristAttractionModel;
import com.obrovia.brain.utils.CheckConnection;
import com.obrovia.brain.utils.PermissionUtils;
import com.obrovia.brain.utils.SharedPreference;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PermissionUtils' callbacks so the permission check started in onStart can report
 * back; only the granted callback does any work.
 */
public class NewMainActivity extends AppCompatActivity implements PermissionUtils.PermissionResultCallback{
    RecyclerView mainTaRecyclerView;
    Picasso picassoLoader;
    Typeface textStyle;
    LinearLayoutManager taRecyclerLM;
    /**
     * Scroll metrics, refreshed on each downward scroll: the number of child views on screen, the
     * number of adapter rows, and the adapter position of the first visible row.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Paging cursor sent as the `item` form field; it starts at "0" for the first page and is
     * replaced by the `item` value of each successful response.
     */
    String itemss = "0";
    boolean loading = true;
    ArrayList<String> bannerList;
    /**
     * `touristAttractionList` holds only the page being parsed, because it is replaced on each
     * request. `touristAttractionSet` gathers every loaded attraction in display order, so its
     * index is the adapter position minus one for the header.
     */
    ArrayList<TouristAttraction> touristAttractionList, touristAttractionSet;
    /**
     * Rows the adapter shows: one header model at index 0, then one list model per attraction, in
     * the same order as `touristAttractionSet`.
     */
    ArrayList taMainSetList;
    String bannarId;
    TextView meLabel;
    TextView homeLabel;
    TextView nearMeLabel;
    TouristAtractionAdapter taAdapter;
    /**
     * True once location permission is known to be held, either from the PermissionUtils callback
     * or because the device runs API 22 or lower.
     */
    boolean isPermissionGranted;
    LocationManager locationManager;
    PermissionUtils permissionUtils;
    /**
     * Location permissions passed to PermissionUtils in onStart with request code 1.
     */
    ArrayList<String> permissions=new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_main);
        permissionUtils=new PermissionUtils(NewMainActivity.this);
        permissions.add("android.permission.ACCESS_FINE_LOCATION");
        permissions.add("android.permission.ACCESS_COARSE_LOCATION");

        mainTaRecyclerView = (RecyclerView) findViewById(R.id.main_ta_recycler_view);
        textStyle = Typeface.createFromAsset(this.getAssets(), "Modern.ttf");
        bannerList = new ArrayList<>();
        touristAttractionList = new ArrayList<>();
        touristAttractionSet = new ArrayList<>();
        taMainSetList = new ArrayList<>();
        // The adapter keeps a reference to this same ArrayList, so the rows that updateDisplay
        // appends reach the adapter with no copying; only the insert notification is needed.
        taAdapter = new TouristAtractionAdapter(taMainSetList,this);
        taRecyclerLM = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mainTaRecyclerView.setLayoutManager(taRecyclerLM);
        mainTaRecyclerView.setAdapter(taAdapter);
        // The header model must be added before any page loads, so that it sits at position 0 and
        // every attraction row is offset by one.
        taMainSetList.add(new TouristAttractionModel(Constant.PAGERVIEWTYPE));
        mainTaRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) //check for scroll down
                {
                    // Example: with 5 child views on screen, the first visible at position 16 and
                    // 21 rows in all, 5 + 16 >= 21, so the last row is showing and the next page
                    // is requested.
                    visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    pastVisiblesItems = taRecyclerLM.findFirstVisibleItemPosition();

                    Log.d("visibleItemCount", String.valueOf(visibleItemCount));
                    Log.d("totalItemCount", String.valueOf(totalItemCount));
                    Log.d("pastVisiblesItemsCount", String.valueOf(pastVisiblesItems));
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        Log.v("...", "Last Item Wow !");
                        // The loading flag lets only one page request run at a time. It is cleared
                        // here before the request is sent, and set back to true by the response
                        // listener's finally block, the error listener, or at once when offline.
                        if (loading) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                loading = false;
                                Log.v("...", "Last Item Wow !");
                                //Do pagination.. i.e. fetch new data
                                hitUrlForTouristAttraction();
                            }
                        }
                    }
                }
            }
        });
        // Loads the first page when the screen is created, with the cursor still "0"; later pages
        // come only from the scroll listener.
        hitUrlForTouristAttraction();

        meLabel = findViewById(R.id.me_label);
        meLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "00" is the fallback when no user id is stored, and it is treated as not logged
                // in, so the login screen opens in place of the wish list.
                String userId = SharedPreference.getInstance(NewMainActivity.this).getString("user_id","00");
                if(userId.equals("00")){
                    Intent i = new Intent(NewMainActivity.this, LoginActivity.class);
                   startActivity(i);
                }else {
                    Intent i = new Intent(NewMainActivity.this, MeMyWishListActivity.class);
                    startActivity(i);

                }
            }
        });

        nearMeLabel = findViewById(R.id.near_me_label);
        nearMeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Near-me needs a location already cached in App; without one it only shows a
                // snackbar and does not open the screen.
                if(App.getInstance().getLocation()!=null) {
                    Intent i = new Intent(NewMainActivity.this, NewNearMeActivity.class);
                    startActivity(i);
                }else{
                    showSnackBar(v,"Turn On Your Location!!!");
                }

            }
        });

        homeLabel = findViewById(R.id.home_label);
        homeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SNAP_TO_START aligns the target row with the top of the list, so scrolling to
                // position 0 shows the full header.
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(NewMainActivity.this) {
                    @Override protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };
                smoothScroller.setTargetPosition(0);
               mainTaRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);

            }
        });

        meLabel.setTypeface(textStyle);
        nearMeLabel.setTypeface(textStyle);
        homeLabel.setTypeface(textStyle);
    }

    /**
     * Sends one page request, unless the device has no connection. On success it parses the rows
     * and appends them through updateDisplay. Every ending sets `loading` back to true, so the
     * scroll listener can ask for the next page.
     */
    private void hitUrlForTouristAttraction() {
        Log.d("ITEMSCount",String.valueOf(itemss));
        // A fresh list for each call means updateDisplay appends only this page's rows and never
        // adds earlier pages a second time.
        touristAttractionList = new ArrayList<>();

        // Without a connection no request is sent at all, and a later scroll may ask again.
        if (CheckConnection.isConnection(NewMainActivity.this)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.TOURIST_ATTRACTION_HOME_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("TOURISTATTRACTION", response);
                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                // The cursor is saved before the rows are parsed, so if a row
                                // fails to parse, the next request still uses the new cursor.
                                itemss = jsonObject.getString("item");
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // JSONObject.getString throws when a key is missing, so one
                                // incomplete element sends control to the catch. Elements parsed
                                // before it stay unused, because updateDisplay is not reached.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    TouristAttraction data = new TouristAttraction();
                                    data.id = obj.getString("id");
                                    data.placeName = obj.getString("place_name");
                                    data.placeType = obj.getString("place_type");
                                    data.placeAddress = obj.getString("address");
                                    data.placeCity = obj.getString("city");
                                    data.placeState = obj.getString("state");
                                    data.placeCountry = obj.getString("country");
                                    data.placeLat = obj.getString("lat");
                                    data.placeLng = obj.getString("lng");
                                    data.placeLocation = obj.getString("city");
                                    data.nearestMetroStation = obj.getString("nearest_metro_station");
                                    data.thingsToDo = obj.getString("thing_to_do");
                                    data.establisherName = obj.getString("establisher_name");
                                    data.builtYear = obj.getString("built_year");
                                    data.builtBy = obj.getString("built_by");
                                    data.architect = obj.getString("architect");
                                    data.architecturalDesign = obj.getString("architectural_design");
                                    data.architecturalStyle = obj.getString("architectural_style");
                                    data.designer = obj.getString("designer");
                                    data.timing = obj.getString("timing");
                                    data.openningTime = obj.getString("opening_time");
                                    data.closingTime = obj.getString("closing_time");
                                    data.bestVisitingTime = obj.getString("best_visiting_time");
                                    data.height = obj.getString("height");
                                    data.width = obj.getString("width");
                                    data.length = obj.getString("lenght");
                                    data.depth = obj.getString("depth");
                                    data.area = obj.getString("area");
                                    data.entryFee = obj.getString("entry_fee");
                                    data.opened = obj.getString("opened");
                                    data.elevation = obj.getString("elevation");
                                    data.description = obj.getString("description");
                                    data.rating = obj.getString("rating");
                                    // An empty rating becomes "0.0". Any other value must parse as
                                    // a double, and a non-numeric string throws
                                    // NumberFormatException, which the JSONException catch does
                                    // not handle.
                                    if(data.rating.equals("")){
                                        data.rating = "0.0";
                                    } else {
                                        double rat = Double.parseDouble(data.rating);
                                        // Zero is set to "0.0" directly, because the "#.#" pattern
                                        // would format it as "0".
                                        if(rat==0.0){
                                            data.rating = "0.0";
                                        } else {
                                            // "#.#" keeps at most one decimal and drops a trailing
                                            // zero: 3.67 gives "3.7" and 4.0 gives "4".
                                            DecimalFormat df = new DecimalFormat("#.#");
                                            data.rating = df.format(rat);
                                        }
                                    }
                                    data.status = obj.getString("status");
                                    data.coverImage = obj.getString("cover_image");
                                    if (data.coverImage.length() > 0) {
                                        // Spaces become %20 so the URL that Picasso loads and the
                                        // detail screen receives has no literal spaces.
                                        data.coverImage = data.coverImage.replaceAll(" ", "%20");
                                    }
                                    data.galleryImage = obj.getString("gallery_img");
                                    touristAttractionList.add(data);
                                }
                                Log.d("touristAttractionList",String.valueOf(touristAttractionList.size()));
                                // An empty `data` array adds no rows and sends no notification;
                                // `loading` is still reset in finally, so a later scroll will ask
                                // again.
                                if (touristAttractionList != null && touristAttractionList.size() > 0) {
                                    updateDisplay();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // Runs after a successful parse and after a JSONException, so a
                                // bad response does not leave paging locked.
                                loading = true;
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("Error", String.valueOf(error));
                            // Network errors and timeouts, after the retries, also unlock paging
                            // so that scrolling can try again.
                            loading = true;
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when it builds the request body, so it sends the value
                    // `itemss` holds at that time.
                    Map<String, String> params = new HashMap<>();
                    params.put("item", String.valueOf(itemss));
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    // Declares the body as form-encoded, which matches the form-encoded parameters
                    // that getParams supplies.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

            };
            // Allows 10 seconds per attempt, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.getInstance().getRequestQueue().add(stringRequest);
        } else {
            loading = true;
        }

    }

    /**
     * Appends the current page to both lists in the same order, then reports only the new range to
     * the adapter so that rows already shown are not rebound.
     */
    private void updateDisplay() {

        int start = taMainSetList.size();
        for (TouristAttraction model : touristAttractionList) {
            touristAttractionSet.add(model);
            taMainSetList.add(new TouristAttractionModel(Constant.LISTVIEWTYPE, model));
        }
        Log.d("taMainSetList.size()",String.valueOf(taMainSetList.size()));
        if (taMainSetList != null && taMainSetList.size() > 0) {
            // Example: with the header alone (size 1) and a page of 10, start is 1 and the call
            // reports 10 rows inserted at position 1.
            taAdapter.notifyItemRangeInserted(start, taMainSetList.size() - start);
        }
    }

    /**
     * Binds the two row kinds and handles every tap on the header tiles, because each tile's
     * listener is this adapter.
     */
    private class TouristAtractionAdapter extends RecyclerView.Adapter implements View.OnClickListener {



        /**
         * This field hides the activity's field of the same name but refers to the same list
         * passed in from onCreate.
         */
        private ArrayList<TouristAttractionModel> taMainSetList;
        Context mContext;

        public TouristAtractionAdapter(ArrayList taMainSetList,Context context) {
            this.taMainSetList = taMainSetList;
            this.mContext = context;
        }

        @Override
        public void onClick(View v) {
            // Until a city is chosen, only the city picker and train tiles work; every other tile
            // shows a snackbar asking for a city.
            if(App.getInstance().getSelectedCity().equals("")){
                if (v.getId() == R.id.choose_city_bg) {
                    Intent intent = new Intent(NewMainActivity.this, CitySelectActivity.class);
                    // Request code 146 is the one onActivityResult matches to store the picked
                    // city.
                    startActivityForResult(intent, 146);
                } else if (v.getId() == R.id.train_layout) {
                    Intent intent = new Intent(NewMainActivity.this, TrainHomeActivity.class);
                    startActivity(intent);
                } else {
                    showSnackBar(v, "City not selected! Please select City");
                }
            }else {
                switch (v.getId()) {
                    case R.id.tourist_layout:
                        startActivity(new Intent(NewMainActivity.this, TouristAttractionActivity.class));
                        break;
                    case R.id.restaurant_layout:
                        startActivity(new Intent(NewMainActivity.this, RestaurantActivity.class));
                        break;
                    case R.id.night_life_layout:
                        startActivity(new Intent(NewMainActivity.this, NightLifeActivity.class));
                        break;
                    case R.id.malls_layout:
                        startActivity(new Intent(NewMainActivity.this, MallActivity.class));
                        break;
                    case R.id.market_layout:
                        startActivity(new Intent(NewMainActivity.this, MarketActivity.class));
                        break;
                    case R.id.transportation_layout:
                        startActivity(new Intent(NewMainActivity.this, TransportationActivity.class));
                        break;
                    case R.id.choose_city_bg:
                        startActivityForResult(new Intent(NewMainActivity.this, CitySelectActivity.class), 146);
                        break;
                    case R.id.search_bg:
                        startActivity(new Intent(NewMainActivity.this, SearchActivity.class));
                        break;
                    case R.id.hotel_layout:
                        Intent intentH = new Intent(NewMainActivity.this, HotelActivity.class);
                        // The hotel screen receives its URL as the "pass_url" extra.
                        intentH.putExtra("pass_url","https://brands.datahc.com/?a_aid=YOUR_AFFILIATE_ID&brandid=YOUR_BRAND_ID&languageCode=EN&mobile=1&currencyCode=INR");
                        startActivity(intentH);
                        break;
                    case R.id.train_layout:
                        startActivity(new Intent(NewMainActivity.this, TrainHomeActivity.class));
                        break;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == Constant.PAGERVIEWTYPE) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_activity_header, parent, false);
                viewHolder = new HeaderViewHolder(v);
            } else if (viewType == Constant.LISTVIEWTYPE) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_ta_item, parent, false);
                viewHolder = new ListTAHolder(v);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The model's raw `type` chooses the binding: 1 is the header and 2 is an attraction
            // row, the same mapping that getItemViewType uses.
            TouristAttractionModel data = taMainSetList.get(position);
            if (data != null) {
                Log.d("TYPOS",String.valueOf(data.type));
                switch (data.type) {
                    case 1:
                        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                        // All header tiles share this adapter as their listener; onClick tells
                        // them apart by view id.
                        viewHolder.touristAttractionLayout.setOnClickListener(this);
                        viewHolder.restaurantLayout.setOnClickListener(this);
                        viewHolder.nightLifeLayout.setOnClickListener(this);
                        viewHolder.mallsLayout.setOnClickListener(this);
                        viewHolder.marketLayout.setOnClickListener(this);
                        viewHolder.transportationLayout.setOnClickListener(this);
                        viewHolder.chooseCityLayout.setOnClickListener(this);
                        viewHolder.searchLayout.setOnClickListener(this);
                        viewHolder.hotelLayout.setOnClickListener(this);
                        viewHolder.trainLayout.setOnClickListener(this);
                        // Shows the selected city, or "Choose City" when none is set;
                        // onActivityResult rebinds this row after a new city is chosen.
                        if(App.getInstance().getSelectedCity().equalsIgnoreCase("")){
                            viewHolder.chooseCityTv.setText("Choose City");
                        }else {
                            viewHolder.chooseCityTv.setText(App.getInstance().getSelectedCity());
                        }
                        break;
                    case 2:
                        ListTAHolder listTAHolder = (ListTAHolder) holder;
                        // Only the cover image is bound; the other attraction fields are read from
                        // `touristAttractionSet` when the row is clicked.
                        Picasso.with(NewMainActivity.this).load(data.touristAttraction.coverImage).into(listTAHolder.taImage);
                        break;

                }
            }
        }


        @Override
        public int getItemViewType(int position) {
            switch (taMainSetList.get(position).type) {
                case 1:
                    return Constant.PAGERVIEWTYPE;
                case 2:
                    return Constant.LISTVIEWTYPE;
                default:
                    return RecyclerView.INVALID_TYPE;
            }
        }

        @Override
        public int getItemCount() {
            return taMainSetList.size();
        }

        /**
         * Holds an attraction row's image, and opens the detail screen when the row is tapped.
         */
        public class ListTAHolder extends RecyclerView.ViewHolder {
            ImageView taImage;

            public ListTAHolder(View itemView) {
                super(itemView);
                taImage = (ImageView) itemView.findViewById(R.id.ta_image);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("recyclreview",String.valueOf(mainTaRecyclerView.getChildLayoutPosition(itemView)));
                        // position 0 is the header row
                        int listPos = mainTaRecyclerView.getChildLayoutPosition(itemView)-1;
                        // Example: a tap on the row at layout position 3 reads index 2, the third
                        // attraction loaded.
                        TouristAttraction model = touristAttractionSet.get(listPos);
                        Intent intent = new Intent(NewMainActivity.this, TouristAttractionDetailActivity.class);
                        // The detail screen gets only these fields as extras: id, name, image URL,
                        // type, city, state and coordinates.
                        intent.putExtra("selId", String.valueOf(model.id));
                        intent.putExtra("selPlaceName", model.placeName);
                        intent.putExtra("selImageUrl", String.valueOf(model.coverImage));
                        intent.putExtra("selPlaceType", model.placeType);
                        intent.putExtra("selPlaceCity", model.placeCity);
                        intent.putExtra("selPlaceState", model.placeState);
                        intent.putExtra("lat", model.placeLat);
                        intent.putExtra("lng", model.placeLng);
                        startActivity(intent);

                    }
                });
            }
        }

        /**
         * Looks up the header's tiles and labels once per holder; their listeners and the city
         * text are set in onBindViewHolder.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout touristAttractionLayout, restaurantLayout, nightLifeLayout, mallsLayout, marketLayout, transportationLayout, chooseCityLayout,trainLayout,hotelLayout;
            RelativeLayout searchLayout;
            TextView chooseCityTv,lkngLabel, mainAttractionLabel,hotelRowText;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                touristAttractionLayout = (RelativeLayout) itemView.findViewById(R.id.tourist_layout);
                trainLayout = (RelativeLayout) itemView.findViewById(R.id.train_layout);
                hotelLayout = (RelativeLayout) itemView.findViewById(R.id.hotel_layout);
                hotelRowText = (TextView) itemView.findViewById(R.id.hotel_row_text);
                restaurantLayout = (RelativeLayout) itemView.findViewById(R.id.restaurant_layout);
                nightLifeLayout = (RelativeLayout) itemView.findViewById(R.id.night_life_layout);
                mallsLayout = (RelativeLayout) itemView.findViewById(R.id.malls_layout);
                marketLayout = (RelativeLayout) itemView.findViewById(R.id.market_layout);
                transportationLayout = (RelativeLayout) itemView.findViewById(R.id.transportation_layout);
                chooseCityLayout = (RelativeLayout) itemView.findViewById(R.id.choose_city_bg);
                searchLayout = (RelativeLayout) itemView.findViewById(R.id.search_bg);
                chooseCityTv = (TextView) itemView.findViewById(R.id.choose_city_tv);
                lkngLabel = (TextView) itemView.findViewById(R.id.lkng_label);
                mainAttractionLabel = (TextView) itemView.findViewById(R.id.main_attraction_label);
                // Loads the font from assets again for each header holder, separate from the
                // activity's `textStyle`.
                Typeface textStyle = Typeface.createFromAsset(getAssets(), "Modern.ttf");
                mainAttractionLabel.setTypeface(textStyle);
                chooseCityTv.setTypeface(textStyle);
                lkngLabel.setTypeface(textStyle);

            }
        }

    }

    @Override
    public void PermissionGranted(int request_code) {
        isPermissionGranted=true;
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(NewMainActivity.this);
            builder.setMessage("Not able to get your location")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            if(isPermissionGranted){
                App.getInstance().getLocationDefault(LocationManager.NETWORK_PROVIDER);
            }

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 146) {
            if (resultCode == RESULT_OK) {
                // Reads the picked city from the "selCity" extra, stores it in App for the tile
                // gate and header label, and refreshes the header.
                String selectedCity = data.getStringExtra("selCity");
                Log.d("selCity", selectedCity);
                App.getInstance().setSelectedCity(selectedCity);
                // Rebinding position 0 updates the header's city label without touching the
                // attraction rows.
                taAdapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * Shows a long snackbar on the tapped view with the app's snackbar background color.
     */
    private void showSnackBar(View v, String msg) {


        Snackbar snackbar = Snackbar.make(v, msg, Snackbar.LENGTH_LONG)
                .setAction("Action", null);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(NewMainActivity.this, R.color.snackbar_bg));
        snackbar.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Runtime permissions apply above API 22; on older devices they are granted at install, so
        // the flag is set directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            permissionUtils.check_permission(permissions, "Need GPS permission for getting your location", 1);
        } else {
            isPermissionGranted=true;
        }
        // If GPS is off, only a dialog is shown and no location is requested. If it is on and
        // permission is already known, App fetches a location from the network provider.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(NewMainActivity.this);
            builder.setMessage("For Better Result Turn On Location in Setting")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            if(isPermissionGranted){
                App.getInstance().getLocationDefault(LocationManager.NETWORK_PROVIDER);
            }


        }
    }
}
