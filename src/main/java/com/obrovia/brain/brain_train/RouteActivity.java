/*
 * onCreate titles the screen from the extras and calls hitUrlForTrainRoute. That method sends a
 * GET built from the train number and API key, then parses the reply's "route" array into
 * routeList. Only after the whole array is read does it attach a RouteAdapter, which binds each
 * row straight from routeList. The progress layout is hidden after either a response or a network
 * error.
 */
package com.obrovia.brain.brain_train;

import android.os.Bundle;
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
import com.obrovia.brain.model.RouteModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the stops of one train's route ("train_num" and "train_name" extras) in order, each with
 * its distance and scheduled arrival and departure.
 */
public class RouteActivity extends AppCompatActivity {

    /**
     * Filled by the response callback before the adapter that reads it is attached.
     */
    ArrayList<RouteModel> routeList;
    RecyclerView routeRecyclerView;
    RelativeLayout progressLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // A missing extra is concatenated as the text "null"; with "12951" and "Express" the title
        // reads "12951- Express".
        getSupportActionBar().setTitle(getIntent().getStringExtra("train_num") + "- " + getIntent().getStringExtra("train_name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        routeRecyclerView = (RecyclerView) findViewById(R.id.route_recycler_view);
        routeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        hitUrlForTrainRoute();
    }

    private void hitUrlForTrainRoute() {
        // Recreated on each call, so a new request never adds to stops from an earlier one.
        routeList = new ArrayList<>();
        // The train number is appended to TRAIN_ROUTE_URL and followed by "/apikey/" and the key.
        String route_url = Constant.TRAIN_ROUTE_URL + getIntent().getStringExtra("train_num") + "/apikey/" + Constant.IRCTC_API_KEY;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, route_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("RouteResponse", response);
                        try {
                            // A missing "route" key or a missing field in any stop throws here and
                            // ends the loop. In that case no adapter is set, and the stops parsed
                            // so far are never shown.
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("route");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                RouteModel routeModel = new RouteModel();
                                // Name and code come from each stop's nested "station" object,
                                // while distance, scharr and schdep are read from the stop itself
                                // as strings.
                                routeModel.stationName = jsonArray.getJSONObject(i).getJSONObject("station").getString("name");
                                routeModel.stationCode = jsonArray.getJSONObject(i).getJSONObject("station").getString("code");
                                routeModel.distance = jsonArray.getJSONObject(i).getString("distance");
                                routeModel.scharr = jsonArray.getJSONObject(i).getString("scharr");
                                routeModel.schdep = jsonArray.getJSONObject(i).getString("schdep");
                                routeList.add(routeModel);
                            }
                            routeRecyclerView.setAdapter(new RouteAdapter());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the catch, so the progress layout is hidden whether or not
                        // parsing succeeded.
                        progressLayout.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the screen is left with no adapter and therefore no rows.
                progressLayout.setVisibility(View.GONE);
            }
        });
        // Each attempt may take up to 10000 ms, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().getRequestQueue().add(stringRequest);
    }

    private class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.route_item, parent, false));
        }

        /**
         * A stop with code "ABC", name "Alpha" and distance "12" shows "ABC- Alpha" and "12 km";
         * arrival and departure are shown as received.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            RouteModel stop = routeList.get(position);
            holder.stationName.setText(stop.stationCode + "- " + stop.stationName);
            holder.distance.setText(stop.distance + " km");
            holder.schArrival.setText(stop.scharr);
            holder.schDept.setText(stop.schdep);
        }

        /**
         * The count comes from the same routeList that onBindViewHolder indexes, so the two stay
         * in step.
         */
        @Override
        public int getItemCount() {
            return routeList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView stationName, distance, schArrival, schDept;

            public ViewHolder(View itemView) {
                super(itemView);
                stationName = (TextView) itemView.findViewById(R.id.station_name);
                distance = (TextView) itemView.findViewById(R.id.distance);
                schArrival = (TextView) itemView.findViewById(R.id.sch_arrival);
                schDept = (TextView) itemView.findViewById(R.id.sch_dept);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow simply finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
