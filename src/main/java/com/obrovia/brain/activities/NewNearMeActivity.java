/*
 * Shows places near the device's current location in a list and opens a detail screen for the one
 * tapped. onCreate wires the tap and scroll listeners and, when a connection exists, shows the
 * progress layout and calls hitUrlForNearMeList. That method posts the stored latitude and
 * longitude and turns each object of the returned data array into a SearchModel in nearMeSet.
 * updateDisplay then, two seconds later, hides the progress layout and attaches a SearchAdapter
 * over that same list, so a row's adapter position is also its index in nearMeSet for the tap
 * handler. An empty list or a server error shows noItemsLayout, and a failed request shows
 * noInterNetLayout.
 */
package com.obrovia.brain.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.obrovia.brain.model.SearchModel;
import com.obrovia.brain.utils.CheckConnection;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewNearMeActivity extends AppCompatActivity {

    /**
     * Holds SearchModel entries. hitUrlForNearMeList replaces it with a new list before its
     * request, and the tap handler reads the field at tap time, so it indexes the same list that
     * updateDisplay later hands to the adapter.
     */
    ArrayList nearMeSet;
    RecyclerView nearMeRecyclerView;
    RelativeLayout progressLayout,noInterNetLayout,noItemsLayout;
    SearchAdapter searchAdapter;
    LinearLayoutManager nearMeRecyclerLM;
    /**
     * Scroll bookkeeping filled in by the scroll listener: rows currently laid out, rows in the
     * adapter, and the adapter position of the first visible row.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    int itemss = 0;
    /**
     * Starts true and is cleared by the scroll listener the first time the end of the list comes
     * into view.
     */
    boolean loading = true;
    String bannarId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_me_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.near_me_label);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        noInterNetLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);
        noItemsLayout = (RelativeLayout) findViewById(R.id.no_items_layout);
        nearMeRecyclerView = (RecyclerView) findViewById(R.id.me_near_recycler_view);
        // Starts empty so the tap handler has a list to read before the request returns; until an
        // adapter is attached there are no rows to tap anyway.
        nearMeSet = new ArrayList();
        // Taps reach this handler through RecyclerItemClickListener with the adapter position. The
        // row's type picks the detail activity, and each branch passes id, name and coordinates
        // under keys that differ per destination, such as selRestaurantName for restaurants and
        // selMallName for malls.
        nearMeRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(NewNearMeActivity.this, nearMeRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("position", String.valueOf(position));
                SearchModel searchModel = (SearchModel) nearMeSet.get(position);
                // type is an int read with getInt, so == compares values; a type matching none of
                // the six constants starts nothing.
                if (searchModel.type == Constant.TouristAttractionType) {
                    Intent intent = new Intent(NewNearMeActivity.this, TouristAttractionDetailActivity.class);
                    intent.putExtra("selId", String.valueOf(searchModel.id));
                    intent.putExtra("selPlaceName", searchModel.name);
                    intent.putExtra("selImageUrl", String.valueOf(searchModel.imageUrl));
                    // Only the tourist attraction branch sends placeType, and it names its city
                    // and state keys with the selPlace prefix, where markets and transportation
                    // use selCity and selState.
                    intent.putExtra("selPlaceType", searchModel.placeType);
                    intent.putExtra("selPlaceCity", searchModel.city);
                    intent.putExtra("selPlaceState", searchModel.state);
                    intent.putExtra("lat", searchModel.lat);
                    intent.putExtra("lng", searchModel.lng);
                    startActivity(intent);
                } else if (searchModel.type == Constant.RestaurantType) {
                    Intent intent = new Intent(NewNearMeActivity.this, RestaurantDetailActivity.class);
                    intent.putExtra("selId", String.valueOf(searchModel.id));
                    intent.putExtra("selRestaurantName", searchModel.name);
                    intent.putExtra("selImageUrl", String.valueOf(searchModel.imageUrl));
                    intent.putExtra("lat", searchModel.lat);
                    intent.putExtra("lng", searchModel.lng);
                    startActivity(intent);
                } else if (searchModel.type == Constant.NightLifeType) {
                    Intent intent = new Intent(NewNearMeActivity.this, NightLifeDetailActivity.class);
                    intent.putExtra("selId", String.valueOf(searchModel.id));
                    intent.putExtra("selName", searchModel.name);
                    intent.putExtra("selImageUrl", String.valueOf(searchModel.imageUrl));
                    intent.putExtra("lat", searchModel.lat);
                    intent.putExtra("lng", searchModel.lng);
                    startActivity(intent);
                } else if (searchModel.type == Constant.MallsType) {
                    // The mall branch sends no image URL, city or state, only id, name and
                    // coordinates.
                    Intent intent = new Intent(NewNearMeActivity.this, MallDetailActivity.class);
                    intent.putExtra("selId", String.valueOf(searchModel.id));
                    intent.putExtra("selMallName", searchModel.name);
                    intent.putExtra("lat", searchModel.lat);
                    intent.putExtra("lng", searchModel.lng);
                    startActivity(intent);
                } else if (searchModel.type == Constant.MarketsType) {
                    Intent intent = new Intent(NewNearMeActivity.this, MarketDetailActivity.class);
                    intent.putExtra("selId", String.valueOf(searchModel.id));
                    intent.putExtra("selName", searchModel.name);
                    intent.putExtra("selImageUrl", String.valueOf(searchModel.imageUrl));
                    intent.putExtra("selCity", searchModel.city);
                    intent.putExtra("selState", searchModel.state);
                    intent.putExtra("lat", searchModel.lat);
                    intent.putExtra("lng", searchModel.lng);
                    startActivity(intent);

                } else if (searchModel.type == Constant.TransportationType) {
                    Intent intent = new Intent(NewNearMeActivity.this, TransportationDetailActivity.class);
                    intent.putExtra("selId", String.valueOf(searchModel.id));
                    intent.putExtra("selName", searchModel.name);
                    intent.putExtra("selImageUrl", String.valueOf(searchModel.imageUrl));
                    intent.putExtra("selCity", searchModel.city);
                    intent.putExtra("selState", searchModel.state);
                    intent.putExtra("lat", searchModel.lat);
                    intent.putExtra("lng", searchModel.lng);
                    startActivity(intent);
                }

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        nearMeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Upward scrolls and layout passes report dy of zero or less and are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    // nearMeRecyclerLM is only assigned in updateDisplay, together with the adapter.
                    // Before that the list has no layout manager, so no scroll is reported.
                    pastVisiblesItems = nearMeRecyclerLM.findFirstVisibleItemPosition();
                    Log.d("visibleItemCount", String.valueOf(visibleItemCount));
                    Log.d("totalItemCount", String.valueOf(totalItemCount));
                    Log.d("pastVisiblesItemsCount", String.valueOf(pastVisiblesItems));
                    // True once the last adapter row is on screen; for example 6 visible rows
                    // starting at position 14 of 20 give 6 + 14 = 20, which is >= 20.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        Log.v("...", "Last Item Wow !");
                        // At the first downward scroll that reaches the end, loading becomes
                        // false.
                        if (loading) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                loading = false;
                                Log.v("...", "Last Item Wow !");
                            }
                        }
                    }
                }
            }
        });

        // Without a connection no request is sent and none of the three status layouts is changed
        // from how near_me_activity lays them out.
        if (CheckConnection.isConnection(NewNearMeActivity.this)) {
            progressLayout.setVisibility(View.VISIBLE);
            hitUrlForNearMeList();
        }
    }

    private void hitUrlForNearMeList() {
        // A fresh list for this response, so parsed entries are not appended to anything from
        // earlier.
        nearMeSet = new ArrayList();
        // POSTs to NEARME_URL; Volley delivers both callbacks on the main thread, so they can
        // change views directly.
        StringRequest nearMeRequest = new StringRequest(Request.Method.POST, Constant.NEARME_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("SearchResponse", response);

                // A missing key or a value of the wrong JSON type in any object throws into the
                // catch, which only prints the trace. The progress layout then stays visible and
                // no list is attached.
                try {
                    //Initializing the JsonObject
                    JSONObject jsonObject = new JSONObject(response);

                    //Checking if an error exists
                    if (!jsonObject.getBoolean("error")) {
                        //Getting the json array from response
                        JSONArray array = jsonObject.getJSONArray("data");
                        Log.d("SEARCHLIST", String.valueOf(array.length()));
                        //Traversing through the json array
                        for (int i = 0; i < array.length(); i++) {
                            //Getting the json object from the json array
                            JSONObject obj = array.getJSONObject(i);

                            SearchModel searchModel = new SearchModel();
                            searchModel.id = obj.getString("id");
                            searchModel.name = obj.getString("name");
                            searchModel.imageUrl = obj.getString("cover_image");
                            // Spaces in the image path become %20 so Picasso gets a usable URL,
                            // e.g. a b.jpg becomes a%20b.jpg. An empty path is left empty, which
                            // the adapter later turns into no image.
                            if (searchModel.imageUrl.length() > 0) {
                                searchModel.imageUrl = searchModel.imageUrl.replaceAll(" ", "%20");
                            }
                            searchModel.type = obj.getInt("dataType");
                            searchModel.placeType = obj.getString("placeType");
                            searchModel.city = obj.getString("city");
                            searchModel.state = obj.getString("state");
                            searchModel.lat = obj.getString("lat");
                            searchModel.lng = obj.getString("lng");
                            searchModel.distance = obj.getString("distance");
                            // distance must be a numeric string. It is reformatted to at most two
                            // decimals with no trailing zeros, e.g. 3.14159 becomes 3.14 and 2.5
                            // stays 2.5.
                            Double distanceToPlace = Double.parseDouble(searchModel.distance);
                            DecimalFormat df = new DecimalFormat("##.##");
                            searchModel.distance = df.format(distanceToPlace);
                            //Adding the search product to the nearme list
                            nearMeSet.add(searchModel);
                        }
                        // An empty data array shows noItemsLayout, as an error set by the server
                        // does.
                        if (nearMeSet.size() > 0) {
                            Log.d("NEARMELISTSize", String.valueOf(nearMeSet.size()));
                            // The list is shown only through updateDisplay, after its delay.
                            updateDisplay();
                        } else {
                            progressLayout.setVisibility(View.GONE);
                            noItemsLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        progressLayout.setVisibility(View.GONE);
                        noItemsLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after the catch too, logging how many entries were parsed before any
                    // failure.
                    Log.d("NEARME", String.valueOf(nearMeSet.size()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request gives way to the no-internet layout.
                Log.d("Error", String.valueOf(error));
                progressLayout.setVisibility(View.GONE);
                noInterNetLayout.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                //creating parameters for the post request
                Map<String, String> parameters = new HashMap<>();
                // With no stored location the request is still sent, with an empty body and no lat
                // or lng fields.
                if (App.getInstance().getLocation() != null) {
                    parameters.put("lat", String.valueOf(App.getInstance().getLocation().getLatitude()));
                    parameters.put("lng", String.valueOf(App.getInstance().getLocation().getLongitude()));
                }
                //returning parameter
                return parameters;
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as URL-encoded form fields in UTF-8, the encoding Volley
                // applies to the map from getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };
        //adding the string request to request queue
        App.getInstance().getRequestQueue().add(nearMeRequest);
    }

    /**
     * The Handler binds to the calling thread, the main thread here since the response callback
     * runs there, so the runnable updates views on it. The 2000 ms delay keeps the progress layout
     * up for two seconds even after the data has arrived.
     */
    private void updateDisplay() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                progressLayout.setVisibility(View.GONE);
                searchAdapter = new SearchAdapter(nearMeSet, NewNearMeActivity.this);
                // The layout manager is set before the adapter and kept in nearMeRecyclerLM for
                // the scroll listener's findFirstVisibleItemPosition call.
                nearMeRecyclerLM = new LinearLayoutManager(NewNearMeActivity.this, LinearLayoutManager.VERTICAL, false);
                nearMeRecyclerView.setLayoutManager(nearMeRecyclerLM);
                nearMeRecyclerView.setAdapter(searchAdapter);
            }
        }, 2000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow closes this screen, returning to whatever activity sits below it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds each SearchModel to one near_me_item row; every row uses the same layout and holder.
     */
    private class SearchAdapter extends RecyclerView.Adapter {
        private ArrayList<SearchModel> nearMeList;
        Context mContext;

        /**
         * Keeps the list it is given rather than a copy, so it works on whatever nearMeSet held
         * when updateDisplay built it.
         */
        public SearchAdapter(ArrayList data, Context context) {
            this.nearMeList = data;
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder vh;

            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.near_me_item, parent, false);

            vh = new ListRestaurantHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A null entry leaves the row's views untouched.
            SearchModel searchModel = nearMeList.get(position);

            if (searchModel != null) {
                Log.d("TYPOS", String.valueOf(searchModel.type));
                // Modern.ttf is loaded from assets on every bind and applied to all four text
                // views.
                Typeface typeface = Typeface.createFromAsset(NewNearMeActivity.this.getAssets(), "Modern.ttf");
                ListRestaurantHolder vh = (ListRestaurantHolder) holder;
                vh.locationTv.setTypeface(typeface);
                vh.distanceTv.setTypeface(typeface);
                vh.ratingTv.setTypeface(typeface);
                Typeface textStyle = Typeface.createFromAsset(NewNearMeActivity.this.getAssets(), "Modern.ttf");
                vh.nameTv.setTypeface(textStyle);
                vh.nameTv.setText(searchModel.name);
                // locationTv shows the city and ratingTv the state; the distance gets a km suffix,
                // e.g. 3.14 km.
                vh.locationTv.setText(searchModel.city);
                vh.distanceTv.setText(searchModel.distance+" km");
                vh.ratingTv.setText(searchModel.state);
                // An empty URL is swapped for null because Picasso rejects an empty path but
                // accepts null, in which case it loads nothing into the image view.
                Picasso.with(NewNearMeActivity.this).load(searchModel.imageUrl.isEmpty() ? null : searchModel.imageUrl).into(vh.taImage);
            }
        }

        @Override
        public int getItemViewType(int position) {

            // Same view type for every position, matching onCreateViewHolder, which ignores
            // viewType.
            return Constant.LISTVIEWTYPE;

        }

        @Override
        public int getItemCount() {
            return nearMeList.size();
        }

        /**
         * Looks up the row's views once, so binding does not search the row's hierarchy again.
         */
        public class ListRestaurantHolder extends RecyclerView.ViewHolder {
            TextView nameTv, locationTv, distanceTv, ratingTv;
            ImageView taImage;

            public ListRestaurantHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.name);
                locationTv = (TextView) itemView.findViewById(R.id.location);
                distanceTv = (TextView) itemView.findViewById(R.id.distance);
                taImage = (ImageView) itemView.findViewById(R.id.image);
                ratingTv = (TextView) itemView.findViewById(R.id.rating_tv);
            }
        }

    }
}
