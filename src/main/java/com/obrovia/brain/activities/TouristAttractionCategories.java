/*
 * Shows the list of tourist attraction categories. On creation, if a connection is available, it
 * posts to the categories endpoint, parses the "data" array into AttractionCatModel rows kept in
 * categoryList, and gives that list to a CategoryAdapter. Each row shows a name in the shared
 * typeface and an image that Picasso loads from the row's URL. Tapping a row opens
 * TouristAttractionActivity with that category's id.
 */
package com.obrovia.brain.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.obrovia.brain.app.App;
import com.obrovia.brain.R;
import com.obrovia.brain.constant.Constant;
import com.obrovia.brain.model.AttractionCatModel;
import com.obrovia.brain.utils.CheckConnection;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TouristAttractionCategories extends AppCompatActivity {

    RecyclerView taRecyclerView;
    LinearLayoutManager taRecyclerLM;
    RelativeLayout progressLayout, noInterNetLayout, noItemsLayout;
    Typeface textStyle;
    /**
     * Replaced with a new list at the start of each request. The adapter receives this same list
     * object.
     */
    ArrayList<AttractionCatModel> categoryList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_categories);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.explore_label);
        taRecyclerView = (RecyclerView) findViewById(R.id.ta_categories_rv);
        // The up arrow this enables is handled by onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        taRecyclerLM = new LinearLayoutManager(TouristAttractionCategories.this, RecyclerView.VERTICAL, false);
        taRecyclerView.setLayoutManager(taRecyclerLM);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        noInterNetLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);
        noItemsLayout = (RelativeLayout) findViewById(R.id.no_items_layout);
        textStyle = Typeface.createFromAsset(getAssets(), "Modern.ttf");


        // The categories are requested only here. Without a connection, the no-internet layout is
        // all that is shown.
        if (CheckConnection.isConnection(TouristAttractionCategories.this)) {
            progressLayout.setVisibility(View.VISIBLE);
            hitUrlForCategories();
        } else {
            noInterNetLayout.setVisibility(View.VISIBLE);
        }
    }


    private void hitUrlForCategories() {
        categoryList = new ArrayList<>();
        // A POST sent with no form parameters. Only the endpoint decides what is returned.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.ATTRACTION_CATEGORIES_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    // A missing "error" key throws JSONException, and the catch block then shows
                    // the empty layout.
                    if (!mainObject.getBoolean("error")) {
                        JSONArray jsonArray = mainObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject mainDataObject = jsonArray.getJSONObject(i);

                            AttractionCatModel catModel = new AttractionCatModel();
                            // optString returns "" for a missing key, so a row lacking a field is
                            // still added. For example, a row without "cat_image" gives Picasso an
                            // empty path.
                            catModel.catId = mainDataObject.optString("id");
                            catModel.catName = mainDataObject.optString("cat_name");
                            catModel.catImage = mainDataObject.optString("cat_image");

                            categoryList.add(catModel);
                        }

                        // The adapter is set only after every row is parsed. An empty "data" array
                        // gives an empty list with the empty layout left hidden.
                        updateUI();
                    } else {
                        progressLayout.setVisibility(View.GONE);
                        noItemsLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A malformed body ends here after some rows may have been added, but no
                    // adapter is set, so none of those rows are shown.
                    e.printStackTrace();
                    progressLayout.setVisibility(View.GONE);
                    noItemsLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure, or a timeout once the retries are used up, shows the same
                // empty layout as a server-reported error.
                progressLayout.setVisibility(View.GONE);
                noItemsLayout.setVisibility(View.VISIBLE);
            }
        });

        // Sets a 10-second initial timeout with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        App.getInstance().getRequestQueue().add(stringRequest);
    }

    private void updateUI() {
        progressLayout.setVisibility(View.GONE);
        // The adapter receives the field's current list, the one the response just filled.
        CategoryAdapter catAdapter = new CategoryAdapter(categoryList);
        taRecyclerView.setAdapter(catAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        final int id = item.getItemId();

        if (id == android.R.id.home) {

            finish(); // close this activity and return to previous activity (if there is any)
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
        ArrayList<AttractionCatModel> categoryList;

        public CategoryAdapter(ArrayList<AttractionCatModel> categoryList) {
            this.categoryList = categoryList;
        }

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cat_image, parent, false);
            return new CategoryHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoryHolder holder, int position) {
            // The typeface is set on every bind, although it stays the same for every row.
            holder.catName.setTypeface(textStyle);
            holder.catName.setText(categoryList.get(position).catName);
            // Picasso loads the image by URL into this row's ImageView. A recycled holder gets the
            // new row's image.
            Picasso.with(TouristAttractionCategories.this).load(categoryList.get(position).catImage).into(holder.catImage);
        }

        @Override
        public int getItemCount() {
            return categoryList.size();
        }

        public class CategoryHolder extends RecyclerView.ViewHolder {

            TextView catName;
            ImageView catImage;

            public CategoryHolder(View itemView) {
                super(itemView);
                catImage = (ImageView) itemView.findViewById(R.id.cat_image);
                catName = (TextView) itemView.findViewById(R.id.cat_name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TouristAttractionCategories.this, TouristAttractionActivity.class);
                        // Here categoryList is the adapter's field, and getAdapterPosition gives
                        // the row's current position when it is tapped, not the position it had
                        // when the holder was created.
                        intent.putExtra("cat_id", categoryList.get(getAdapterPosition()).catId);
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
