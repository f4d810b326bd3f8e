/*
 * Shows the wish list of the user stored in shared preferences as one vertical RecyclerView: a
 * profile header row, then one row per saved item. onCreate wires the views and the row list
 * shared with the adapter. When online, it calls hitUrlForMyList, which posts the user id and any
 * known location, parses the reply into myWishList, and hands it to updateDisplay to build adapter
 * rows. myWishList and the adapter rows stay parallel with an offset of one for the header, and
 * removeAt, hitUrlForRemoveItem and onItemClick all rely on that. Tapping a row opens a detail
 * screen chosen by item type, and tapping its delete area posts a removal and drops the row
 * locally at once.
 */
package com.obrovia.brain.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.obrovia.brain.app.App;
import com.obrovia.brain.constant.Constant;
import com.obrovia.brain.model.MeMyModel;
import com.obrovia.brain.model.SearchModel;
import com.obrovia.brain.utils.CheckConnection;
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
 * Owns the views, the parsed wish list and the adapter; the inner adapter and its holders call
 * back into this activity's private methods for clicks and removals.
 */
public class MeMyWishListActivity extends AppCompatActivity {

    TextView noItemsLabel;
    /**
     * Items parsed from the list reply in server order, where index i matches adapter row i + 1
     * because row 0 is the profile header; it is created at the start of hitUrlForMyList.
     */
    ArrayList<SearchModel> myWishList;

    LinearLayoutManager myWishlistRecyclerLM;
    RecyclerView myWishlistRecyclerView;

    RelativeLayout progressLayout;
    RelativeLayout noInterNetLayoyt;
    RelativeLayout noItemsLayout;

    /**
     * Raw list of MeMyModel rows; the adapter keeps this same list object, so appending here and
     * then notifying the adapter is how rows appear on screen.
     */
    ArrayList meMyMainSet;
    /**
     * Built in onCreate over meMyMainSet; updateDisplay and removeAt use it to announce inserted
     * and removed rows.
     */
    MEMYAdapter memyAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_me_my_wishlist);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        getSupportActionBar().setTitle("My Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        myWishlistRecyclerView = (RecyclerView)findViewById(R.id.my_wishlist_recycler_view);
        noInterNetLayoyt = (RelativeLayout)findViewById(R.id.no_internet_layout);
        progressLayout = (RelativeLayout)findViewById(R.id.progress_layout);
        noItemsLayout = (RelativeLayout)findViewById(R.id.no_items_layout);

        // Must exist before the adapter is built, because the adapter stores this reference rather
        // than a copy of its contents.
        meMyMainSet = new ArrayList();

        memyAdapter = new MEMYAdapter(meMyMainSet, this);
        myWishlistRecyclerLM = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myWishlistRecyclerView.setLayoutManager(myWishlistRecyclerLM);
        myWishlistRecyclerView.setAdapter(memyAdapter);

        noItemsLabel = (TextView)findViewById(R.id.no_items_label);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "Modern.ttf");
        noItemsLabel.setTypeface(typeFace);

        // The list is only requested when a connection is available. Otherwise, or when the request
        // fails, the loading overlay gives way to the no-internet layout.
        if(CheckConnection.isConnection(this)) {
            hitUrlForMyList();
        } else {
            progressLayout.setVisibility(View.GONE);
            noInterNetLayoyt.setVisibility(View.VISIBLE);
        }
    }

    private void hitUrlForMyList() {
        myWishList = new ArrayList<>();

        StringRequest myWishListRequest = new StringRequest(Request.Method.POST, Constant.GET_MY_WISH_LIST_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.d("SearchResponse", response);

                        try {
                            JSONObject searchObject = new JSONObject(response);
                            // The reply carries an error flag and, when that is false, a data
                            // array; any missing key throws JSONException and jumps straight to
                            // the catch.
                            if (!searchObject.getBoolean("error")) {
                                JSONArray searchListArray = searchObject.getJSONArray("data");
                                Log.d("SEARCHLIST", String.valueOf(searchListArray.length()));
                                for (int i = 0; i < searchListArray.length(); i++) {
                                    JSONObject searchItem = searchListArray.getJSONObject(i);

                                    SearchModel searchModel = new SearchModel();

                                    searchModel.id = searchItem.getString("id");
                                    searchModel.name = searchItem.getString("name");
                                    searchModel.imageUrl = searchItem.getString("cover_image");
                                    // Spaces are percent-encoded so the image URL can be loaded,
                                    // e.g. "a b.jpg" becomes "a%20b.jpg"; empty URLs stay empty
                                    // and are turned into a null load at bind time.
                                    if(searchModel.imageUrl.length()>0){
                                        searchModel.imageUrl =  searchModel.imageUrl.replaceAll(" ", "%20");
                                    }
                                    searchModel.type = searchItem.getInt("item_type");
                                    searchModel.placeType = searchItem.getString("placeType");
                                    searchModel.city = searchItem.getString("city");
                                    searchModel.state = searchItem.getString("state");
                                    // The list reply gives no coordinates, so every detail screen
                                    // opened from onItemClick receives empty lat and lng extras.
                                    searchModel.lat = "";
                                    searchModel.lng = "";

                                    searchModel.distance = searchItem.getString("distance");
                                    // The distance string is parsed and reformatted with at most
                                    // two decimals and no trailing zeros, so "3.14159" becomes
                                    // "3.14" and "12.0" becomes "12".
                                    Double distanceToPlace = Double.parseDouble(searchModel.distance);
                                    DecimalFormat df = new DecimalFormat("##.##");
                                    searchModel.distance = df.format(distanceToPlace);

                                    myWishList.add(searchModel);
                                }

                                // Rows are only built after the whole array has parsed; a
                                // JSONException partway through leaves the screen with no rows at
                                // all, not even the header.
                                updateDisplay();
                            } else {
                                // An error flag still adds the profile header, so the empty-state
                                // layout appears beneath it.
                                updateDisplay();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        finally {
                            // Runs after success and after a parse failure alike, so the loading
                            // overlay is hidden whenever a reply arrives.
                            progressLayout.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", String.valueOf(error));
                        // Any Volley error, network or server, is shown as the no-internet state.
                        progressLayout.setVisibility(View.GONE);
                        noInterNetLayoyt.setVisibility(View.VISIBLE);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                //here I want to post data to sever
                Map<String, String> params = new HashMap<String, String>();
                // Falls back to "00" when no user id is stored, so the request is still sent.
                params.put("user_id", SharedPreference.getInstance(MeMyWishListActivity.this).getString("user_id", "00"));

                // Coordinates are optional; without them the rows still bind, but onBindViewHolder
                // hides their distance.
                if(App.getInstance().getLocation()!=null) {
                    params.put("lat", String.valueOf(App.getInstance().getLocation().getLatitude()));
                    params.put("lng", String.valueOf(App.getInstance().getLocation().getLongitude()));
                }

                return params;
            }

            // Matches the form-encoded body that Volley builds from getParams.
            public String getBodyContentType()
            {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Only queues the request; the progress overlay stays visible until one of the two
        // listeners hides it.
        App.getInstance().getRequestQueue().add(myWishListRequest);
    }

    /**
     * Appends the header and one row per parsed item to the shared list, then tells the adapter
     * about exactly the new range.
     */
    private void updateDisplay() {
        // Start is the size before appending, so the notification covers only new rows: with an
        // empty list and three items, start is 0 and the inserted count is 4.
        int start = meMyMainSet.size();
        // The header shows the stored name and email, each defaulting to "s" when absent.
        meMyMainSet.add(new MeMyModel(Constant.PROFILETYPE, SharedPreference.getInstance(this).getString("user_name", "s"), SharedPreference.getInstance(this).getString("user_email", "s")));

        for(SearchModel searchModel : myWishList){
            meMyMainSet.add(new MeMyModel(Constant.LISTVIEWTYPE, searchModel));
        }

        memyAdapter.notifyItemRangeInserted(start, meMyMainSet.size() - start);

        // A size of one means only the header was added, because the server returned no items or
        // reported an error.
        if(meMyMainSet.size() == 1){
            noItemsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adapter over the shared row list; each row's model type picks both its view type and its
     * binding branch.
     */
    private class MEMYAdapter extends RecyclerView.Adapter {

        /**
         * Same object as meMyMainSet, so removals made here also change the activity's list.
         */
        private ArrayList<MeMyModel> meMyMainSetList;
        Context mContext;

        public MEMYAdapter(ArrayList meMyMainSetList, Context mContext) {
            this.meMyMainSetList = meMyMainSetList;
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            RecyclerView.ViewHolder viewHolder = null;
            View v;
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

            // A view type other than these two leaves the holder null.
            if (viewType == Constant.PROFILETYPE) {
                v = inflater.inflate(R.layout.my_detail_top_item, viewGroup, false);
                viewHolder = new MyProfileHolder(v);
            } else if (viewType == Constant.LISTVIEWTYPE) {
                v = inflater.inflate(R.layout.my_wishlist_item, viewGroup, false);
                viewHolder = new ListRestaurantHolder(v);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The position is also stored as a view tag below, so the click listeners, created
            // once per holder, know which row they currently show.
            MeMyModel meMyModel = meMyMainSetList.get(i);
            if(meMyModel!=null){
                Log.d("TYPOS", String.valueOf(meMyModel.type));
                // model type 3 is the profile header, 2 a wish list entry
                switch (meMyModel.type) {
                    case 3:
                        Typeface typefaceProfile = Typeface.createFromAsset(getAssets(), "Modern.ttf");
                        ((MyProfileHolder) viewHolder).nameTV.setTypeface(typefaceProfile);
                        ((MyProfileHolder) viewHolder).emailTv.setTypeface(typefaceProfile);
                        ((MyProfileHolder) viewHolder).myListLabel.setTypeface(typefaceProfile);

                        ((MyProfileHolder) viewHolder).nameTV.setText(meMyModel.userName);
                        ((MyProfileHolder) viewHolder).emailTv.setText(meMyModel.userEmail);

                        break;
                    case 2:
                        Typeface typefaceList = Typeface.createFromAsset(getAssets(), "Modern.ttf");
                        ((ListRestaurantHolder) viewHolder).locationTv.setTypeface(typefaceList);
                        ((ListRestaurantHolder) viewHolder).distanceTv.setTypeface(typefaceList);

                        Typeface typeface = Typeface.createFromAsset(getAssets(), "Modern.ttf");
                        ((ListRestaurantHolder) viewHolder).nameTv.setTypeface(typeface);
                        ((ListRestaurantHolder) viewHolder).nameTv.setText(meMyModel.wishListItem.name);
                        ((ListRestaurantHolder) viewHolder).locationTv.setText(meMyModel.wishListItem.city);
                        ((ListRestaurantHolder) viewHolder).distanceTv.setText(meMyModel.wishListItem.distance + " km");
                        ((ListRestaurantHolder) viewHolder).delIcon.setTag(i);
                        ((ListRestaurantHolder) viewHolder).itemLayout.setTag(i);

                        // An empty URL is passed as null, which Picasso accepts and loads nothing
                        // for, whereas it rejects an empty path.
                        Picasso.with(MeMyWishListActivity.this).load(meMyModel.wishListItem.imageUrl.isEmpty() ? null : meMyModel.wishListItem.imageUrl).into(((ListRestaurantHolder) viewHolder).taImage);

                        // Without a location the list request sent no coordinates, so the distance
                        // text is hidden.
                        if(App.getInstance().getLocation() == null) {
                            ((ListRestaurantHolder) viewHolder).distanceTv.setVisibility(View.GONE);
                        }

                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Model types 1 and 3 both map to the header view type and 2 maps to a list row;
            // anything else is reported as invalid.
            switch (meMyMainSetList.get(position).type) {
                case 1:
                    return Constant.PROFILETYPE;
                case 2:
                    return Constant.LISTVIEWTYPE;
                case 3:
                    return Constant.PROFILETYPE;
                default:
                    return RecyclerView.INVALID_TYPE;
            }
        }

        @Override
        public int getItemCount() {
            return meMyMainSetList.size();
        }

        /** Holder for the profile header row */
        public class MyProfileHolder extends RecyclerView.ViewHolder{

            TextView nameTV;
            TextView emailTv;
            TextView myListLabel;

            public MyProfileHolder(View itemView) {
                super(itemView);

                nameTV = (TextView)itemView.findViewById(R.id.user_name);
                emailTv = (TextView)itemView.findViewById(R.id.user_email);
                myListLabel = (TextView)itemView.findViewById(R.id.my_list_label);
            }
        }

        /**
         * Holder for one wish list row; its two click listeners are attached once here and read
         * the row position from the tag set in onBindViewHolder.
         */
        public class ListRestaurantHolder extends RecyclerView.ViewHolder{

            TextView nameTv;
            TextView locationTv;
            TextView distanceTv;

            ImageView taImage;
            RelativeLayout delIcon;
            RelativeLayout itemLayout;

            public ListRestaurantHolder(View itemView) {
                super(itemView);

                nameTv = (TextView)itemView.findViewById(R.id.name);
                locationTv = (TextView)itemView.findViewById(R.id.location);
                distanceTv = (TextView)itemView.findViewById(R.id.distance);

                taImage = (ImageView)itemView.findViewById(R.id.image);
                delIcon = (RelativeLayout)itemView.findViewById(R.id.del_layout);
                itemLayout = (RelativeLayout)itemView.findViewById(R.id.image_layout);

                itemLayout.setOnClickListener (new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the adapter position boxed as an Integer, unboxed by this
                        // cast.
                        int pos = (int) v.getTag();
                        onItemClick(pos);
                    }
                });

                delIcon.setOnClickListener (new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        removeAt(pos);
                    }
                });
            }
        }

        /**
         * Removes a wish list row locally right after posting the delete; the server reply does
         * not change what the screen shows.
         */
        public void removeAt(int position) {
            // Must run before the removals below, because it reads the item at position - 1 from
            // myWishList to build its request parameters.
            hitUrlForRemoveItem(position);
            // keep the wish list aligned with the adapter rows (row 0 is the profile header)
            myWishList.remove(position - 1);
            // Removing from the adapter's list also removes from meMyMainSet, since both names
            // refer to the same object.
            meMyMainSetList.remove(position);
            notifyItemRemoved(position);
            // Rebinds rows from the removed position onward so their position tags shift down by
            // one; after removing row 2, the old row 3 is retagged as 2.
            notifyItemRangeChanged(position, meMyMainSetList.size());

            // Only the header left means the list is now empty.
            if(meMyMainSetList.size() == 1){
                noItemsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts the deletion of the item shown at the given adapter row, identified by user id, item
     * id and item type.
     */
    private void hitUrlForRemoveItem(final int position) {
        // Captured now, before removeAt drops it from myWishList, so getParams still sees the
        // right item when Volley builds the body later.
        final SearchModel removedItem = myWishList.get(position - 1);
        StringRequest removeItemRequest = new StringRequest(Request.Method.POST, Constant.DELETE_ITEM_LIST_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.d("SearchResponse", response);

                        try {
                            JSONObject responseObject = new JSONObject(response);
                            // The flag is read but its value is not used; a reply without it only
                            // prints a stack trace.
                            boolean isError = responseObject.getBoolean("error");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        finally {
                            // Hides the loading overlay once any reply to the delete arrives.
                            progressLayout.setVisibility(View.GONE);
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed delete is only logged; the row has already been removed from
                        // the screen.
                        Log.d("Error", String.valueOf(error));
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                //here I want to post data to sever
                Map<String, String> params = new HashMap<String, String>();
                // Same "00" user id fallback as the list request.
                params.put("user_id", SharedPreference.getInstance(MeMyWishListActivity.this).getString("user_id", "00"));
                params.put("item_id", removedItem.id);
                params.put("item_type", String.valueOf(removedItem.type));

                return params;
            }

            public String getBodyContentType()
            {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        App.getInstance().getRequestQueue().add(removeItemRequest);
    }

    //when user click an item to open DetailsActivity according to type
    private void onItemClick(int position){
        // Row 0 is the profile header and opens nothing; every other row maps to myWishList at
        // position - 1.
        if(position!=0) {
            SearchModel searchModel = myWishList.get(position - 1);
            // The item type selects the detail screen, each screen expects its own extra key for
            // the name, and a type matching none of these branches does nothing.
            if (searchModel.type == Constant.TouristAttractionType) {
                Intent i = new Intent(this, TouristAttractionDetailActivity.class);
                i.putExtra("selId", String.valueOf(searchModel.id));
                i.putExtra("selPlaceName", searchModel.name);
                i.putExtra("selImageUrl", String.valueOf(searchModel.imageUrl));
                i.putExtra("selPlaceType", searchModel.placeType);
                i.putExtra("selPlaceCity", searchModel.city);
                i.putExtra("selPlaceState", searchModel.state);
                i.putExtra("lat", searchModel.lat);
                i.putExtra("lng", searchModel.lng);
                startActivity(i);
            }
            else if(searchModel.type == Constant.RestaurantType)
            {
                Intent i = new Intent(this, RestaurantDetailActivity.class);
                i.putExtra("selId", String.valueOf(searchModel.id));
                i.putExtra("selRestaurantName", searchModel.name);
                i.putExtra("selImageUrl", String.valueOf(searchModel.imageUrl));
                i.putExtra("lat", searchModel.lat);
                i.putExtra("lng", searchModel.lng);
                startActivity(i);
            }
            else if(searchModel.type == Constant.NightLifeType)
            {
                Intent i = new Intent(this, NightLifeDetailActivity.class);
                i.putExtra("selId", String.valueOf(searchModel.id));
                i.putExtra("selName", searchModel.name);
                i.putExtra("selImageUrl", String.valueOf(searchModel.imageUrl));
                i.putExtra("lat", searchModel.lat);
                i.putExtra("lng", searchModel.lng);
                startActivity(i);
            }
            else if(searchModel.type == Constant.MallsType)
            {
                // Malls get no image URL, city or state, unlike the other branches.
                Intent i = new Intent(this, MallDetailActivity.class);
                i.putExtra("selId", String.valueOf(searchModel.id));
                i.putExtra("selMallName", searchModel.name);
                i.putExtra("lat", searchModel.lat);
                i.putExtra("lng", searchModel.lng);
                startActivity(i);
            }
            else if(searchModel.type == Constant.MarketsType)
            {
                Intent i = new Intent(this, MarketDetailActivity.class);
                i.putExtra("selId", String.valueOf(searchModel.id));
                i.putExtra("selName", searchModel.name);
                i.putExtra("selImageUrl", String.valueOf(searchModel.imageUrl));
                i.putExtra("selCity", searchModel.city);
                i.putExtra("selState", searchModel.state);
                i.putExtra("lat", searchModel.lat);
                i.putExtra("lng", searchModel.lng);
                startActivity(i);
            }
            else if(searchModel.type == Constant.TransportationType)
            {
                // Same extras as the markets branch, sent to the transportation detail screen.
                Intent i = new Intent(this, TransportationDetailActivity.class);
                i.putExtra("selId", String.valueOf(searchModel.id));
                i.putExtra("selName", searchModel.name);
                i.putExtra("selImageUrl", String.valueOf(searchModel.imageUrl));
                i.putExtra("selCity", searchModel.city);
                i.putExtra("selState", searchModel.state);
                i.putExtra("lat", searchModel.lat);
                i.putExtra("lng", searchModel.lng);
                startActivity(i);
            }
        }
    }
}
