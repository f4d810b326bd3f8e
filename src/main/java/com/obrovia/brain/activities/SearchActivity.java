/*
 * Lets the user search places by text and open a result. A search action on the keyboard, or a
 * text change that inserts more than two characters at once, posts the query to the search
 * endpoint through the app-wide Volley queue, together with the device location when one is known.
 * Each response is parsed into SearchModel rows, which become a new SearchAdapter on the recycler
 * view while the progress and empty layouts are switched to match. Tapping a row takes its model
 * from the adapter's list and opens the detail screen chosen by the model's numeric type. The
 * adapter's holders use the activity's typeface, so it must be loaded before any results are
 * bound.
 */
package com.obrovia.brain.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.obrovia.brain.model.SearchModel;
import com.obrovia.brain.utils.CheckConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener {

    EditText searcTextEt;
    RecyclerView searchRecyclerView;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout progresslayout, noItemsLayout, noInternetLayout;
    CoordinatorLayout.LayoutParams layoutParams;
    /**
     * Set only when a response yields at least one row. The item click listener reads rows from
     * this adapter's list.
     */
    SearchAdapter searchAdapter;
    /**
     * Loaded once in onCreate from the app's assets and shared with every SearchAdapter view
     * holder.
     */
    Typeface textStyle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Loaded before any adapter exists, because each MyViewHolder reads this field in its
        // constructor.
        textStyle = Typeface.createFromAsset(getAssets(), "Modern.ttf");
        searcTextEt = (EditText) findViewById(R.id.search_et);
        progresslayout = (RelativeLayout) findViewById(R.id.progress_layout);
        noItemsLayout = (RelativeLayout) findViewById(R.id.no_items_layout);
        noInternetLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);
        searchRecyclerView = (RecyclerView) findViewById(R.id.search_recycler_view);
        // A vertical list, not reversed, so the first row returned by the server is shown at the
        // top.
        linearLayoutManager = new LinearLayoutManager(SearchActivity.this, LinearLayoutManager.VERTICAL, false);
        searchRecyclerView.setLayoutManager(linearLayoutManager);

        searcTextEt.setTypeface(textStyle);


        findViewById(R.id.back_button_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        // The position indexes the list of the adapter on screen, which a new search request
        // replaces only when its answer comes.
        searchRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, searchRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SearchModel model = searchAdapter.searchList.get(position);

                openDetail(model);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        searcTextEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed. Returning false for
                // any other action lets the editor apply its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // An empty field gets an error marker and no request is sent. Text made only
                    // of spaces is not equal to "" and is sent as it is.
                    if (searcTextEt.getText().toString().equals("")) {
                        searcTextEt.setError("can't be Empty");
                    } else {
                        // Without a connection, the action is still consumed but nothing is shown
                        // or sent.
                        if (CheckConnection.isConnection(SearchActivity.this)) {
                            progresslayout.setVisibility(View.VISIBLE);
                            noItemsLayout.setVisibility(View.GONE);
                            progresslayout.setVisibility(View.VISIBLE);
                            // The keyboard is hidden before the request so the progress layout and
                            // the results are not covered by it.
                            hideSoftKeyboard();
                            hitUrlForSearch();
                        }
                    }


                    return true;
                }
                return false;
            }
        });
        searcTextEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Here count is the number of characters just inserted by this change, not the
                // length of the field. Typing "abc" one key at a time gives count 1 three times
                // and sends nothing. Pasting "abc" gives count 3 and sends a request.
                if (count > 2) {
                    noItemsLayout.setVisibility(View.GONE);
                    progresslayout.setVisibility(View.VISIBLE);
                    hitUrlForSearch();

                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Posts the current text as a form request and rebuilds the result list from the "data" array.
     * The finally block decides between showing the list and the empty layout; a failed request
     * shows the empty layout.
     */
    private void hitUrlForSearch() {
        // Each request fills a list of its own. The adapter already on screen holds the previous
        // list, so old results stay visible until this response sets a new adapter or, finding
        // nothing, removes it.
        final ArrayList<SearchModel> searchList = new ArrayList<>();
        // A form-encoded POST whose fields come from getParams below. The listener runs only for a
        // response that completed.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.SEARCH_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("SearchResponse", response);
                try {
                    JSONObject mainObject = new JSONObject(response);
                    // A missing "error" key throws JSONException, so the response is handled by
                    // the catch block like a malformed body.
                    if (!mainObject.getBoolean("error")) {
                        JSONArray jsonArray = mainObject.getJSONArray("data");
                        Log.d("SEARCHLIST", String.valueOf(jsonArray.length()));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            SearchModel model = new SearchModel();
                            // getString throws when a key is missing. Rows parsed before the
                            // failing one stay in searchList. For example, if the third row lacks
                            // "distance", the first two rows are still shown by the finally block.
                            model.id = jsonObject.getString("id");
                            model.name = jsonObject.getString("name");
                            model.imageUrl = jsonObject.getString("cover_image");
                            // This integer is what openDetail compares against the Constant type
                            // values to pick a detail screen.
                            model.type = jsonObject.getInt("dataType");
                            model.placeType = jsonObject.getString("placeType");
                            model.city = jsonObject.getString("city");
                            model.state = jsonObject.getString("state");
                            model.lat = jsonObject.getString("lat");
                            model.lng = jsonObject.getString("lng");
                            model.distance = jsonObject.getString("distance");


                            searchList.add(model);
                        }

                    } else {
                        // When the server reports an error, no rows are added, so the finally
                        // block also clears the adapter.
                        noItemsLayout.setVisibility(View.VISIBLE);
                    }


                } catch (JSONException e) {

                    // The empty layout set here is hidden again by the finally block if at least
                    // one row was parsed before the failure.
                    e.printStackTrace();
                    progresslayout.setVisibility(View.GONE);
                    noItemsLayout.setVisibility(View.VISIBLE);
                } finally {
                    // Runs after the success, the error-flag and the exception paths alike, so the
                    // list size alone decides what is shown.
                    progresslayout.setVisibility(View.GONE);
                    Log.d("SEARCHSIZE", String.valueOf(searchList.size()));
                    if (searchList.size() > 0) {
                        noItemsLayout.setVisibility(View.GONE);
                        // A new adapter is set for each response. Responses are applied in the
                        // order they arrive, so the one that arrives last is what stays on screen.
                        searchAdapter = new SearchAdapter(SearchActivity.this, searchList);
                        searchRecyclerView.setAdapter(searchAdapter);
                    } else {
                        noItemsLayout.setVisibility(View.VISIBLE);
                        // Removing the adapter keeps old rows from showing under the empty layout.
                        searchRecyclerView.setAdapter(null);
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Reached on a timeout or a network or HTTP failure once the retry policy gives
                // up.
                Log.d("Error", "" + error);
                progresslayout.setVisibility(View.GONE);
                noItemsLayout.setVisibility(View.VISIBLE);
                searchRecyclerView.setAdapter(null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> stringMap = new HashMap<>();
                // Coordinates are sent only when the app holds a location. Otherwise only
                // searchKey is posted.
                if (App.getInstance().getLocation() != null) {
                    stringMap.put("lat", String.valueOf(App.getInstance().getLocation().getLatitude()));
                    stringMap.put("lng", String.valueOf(App.getInstance().getLocation().getLongitude()));
                }
                // The text is read when Volley builds the request body, not when the request is
                // queued.
                stringMap.put("searchKey", searcTextEt.getText().toString());
                return stringMap;
            }

            @Override
            public String getBodyContentType() {
                // Matches the key-value map from getParams, which Volley form-encodes into the
                // body.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        // Sets a 10-second initial timeout and keeps Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Volley delivers both listeners on the main thread, which is why they can change views
        // directly.
        App.getInstance().getRequestQueue().add(stringRequest);

    }

    private void hideSoftKeyboard() {
        // The keyboard is closed through the focused view's window token. With nothing focused,
        // nothing is done.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        final int id = item.getItemId();

        // The home item is the toolbar's up arrow, and it closes the screen the same way the back
        // button layout does.
        if (id == android.R.id.home) {

            finish(); // close this activity and return to previous activity (if there is any)
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void openDetail(SearchModel model) {

        // The detail screen is chosen by comparing the numeric type with each Constant in turn. A
        // type that matches none of them opens nothing.
        if (model.type == Constant.TouristAttractionType) {
            // Each detail screen reads its own extra keys. This one uses the selPlace* names, so
            // the keys cannot be shared with the other branches.
            Intent intent = new Intent(SearchActivity.this, TouristAttractionDetailActivity.class);
            intent.putExtra("selId", String.valueOf(model.id));
            intent.putExtra("selPlaceName", model.name);
            intent.putExtra("selImageUrl", String.valueOf(model.imageUrl));
            intent.putExtra("selPlaceType", model.placeType);
            intent.putExtra("selPlaceCity", model.city);
            intent.putExtra("selPlaceState", model.state);
            intent.putExtra("lat", model.lat);
            intent.putExtra("lng", model.lng);
            startActivity(intent);
        } else if (model.type == Constant.RestaurantType) {
            Intent intent = new Intent(SearchActivity.this, RestaurantDetailActivity.class);
            intent.putExtra("selId", String.valueOf(model.id));
            intent.putExtra("selRestaurantName", model.name);
            intent.putExtra("selImageUrl", String.valueOf(model.imageUrl));
            intent.putExtra("lat", model.lat);
            intent.putExtra("lng", model.lng);
            startActivity(intent);
        } else if (model.type == Constant.NightLifeType) {
            Intent intent = new Intent(SearchActivity.this, NightLifeDetailActivity.class);
            intent.putExtra("selId", String.valueOf(model.id));
            intent.putExtra("selName", model.name);
            intent.putExtra("selImageUrl", String.valueOf(model.imageUrl));
            intent.putExtra("lat", model.lat);
            intent.putExtra("lng", model.lng);
            startActivity(intent);
        } else if (model.type == Constant.MallsType) {
            // Malls receive no image, city or state, only the id, the name and the coordinates.
            Intent intent = new Intent(SearchActivity.this, MallDetailActivity.class);
            intent.putExtra("selId", String.valueOf(model.id));
            intent.putExtra("selMallName", model.name);
            intent.putExtra("lat", model.lat);
            intent.putExtra("lng", model.lng);
            startActivity(intent);
        } else if (model.type == Constant.MarketsType) {
            Intent intent = new Intent(SearchActivity.this, MarketDetailActivity.class);
            intent.putExtra("selId", String.valueOf(model.id));
            intent.putExtra("selName", model.name);
            intent.putExtra("selImageUrl", String.valueOf(model.imageUrl));
            intent.putExtra("selCity", model.city);
            intent.putExtra("selState", model.state);
            intent.putExtra("lat", model.lat);
            intent.putExtra("lng", model.lng);
            startActivity(intent);
        } else if (model.type == Constant.TransportationType) {
            Intent intent = new Intent(SearchActivity.this, TransportationDetailActivity.class);
            intent.putExtra("selId", String.valueOf(model.id));
            intent.putExtra("selName", model.name);
            intent.putExtra("selImageUrl", String.valueOf(model.imageUrl));
            intent.putExtra("selCity", model.city);
            intent.putExtra("selState", model.state);
            intent.putExtra("lat", model.lat);
            intent.putExtra("lng", model.lng);
            startActivity(intent);
        }


    }

    @Override
    public void onClick(View v) {

        // Makes the same empty check as the keyboard search action, but when offline it shows the
        // no-internet layout instead of doing nothing.
        if (searcTextEt.getText().toString().equals("")) {
            searcTextEt.setError("can't be Empty");
        } else {
            if (CheckConnection.isConnection(SearchActivity.this)) {
                progresslayout.setVisibility(View.VISIBLE);
                hideSoftKeyboard();
                hitUrlForSearch();
            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Holds the list passed in, the one its search request filled.
     */
    private class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {
        Context context;
        ArrayList<SearchModel> searchList;

        public SearchAdapter(Context context, ArrayList<SearchModel> searchList) {
            this.context = context;
            this.searchList = searchList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The name and the city come straight from the parsed row at this position.
            holder.name.setText(searchList.get(position).name);
            holder.placeLocation.setText(searchList.get(position).city);
            // The distance is shown only when the app has a location, the same condition under
            // which the coordinates were sent with the query.
            if (App.getInstance().getLocation() != null) {
                holder.distanceTv.setText(searchList.get(position).distance + " km");
            }
        }

        @Override
        public int getItemCount() {
            return searchList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView name, placeLocation, distanceTv;

            public MyViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.place_name);
                placeLocation = (TextView) itemView.findViewById(R.id.place_location);
                distanceTv = (TextView) itemView.findViewById(R.id.distance_text);
                // Applied once when the holder is created, because each holder is recycled for
                // many rows.
                name.setTypeface(textStyle);
                placeLocation.setTypeface(textStyle);
                distanceTv.setTypeface(textStyle);
            }
        }
    }

}
