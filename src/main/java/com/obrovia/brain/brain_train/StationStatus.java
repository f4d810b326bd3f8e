/*
 * Shows a list of trains with their arrival and departure status at one station. onCreate reads
 * the "station_code" and "station_name" extras from the launching intent, titles the toolbar with
 * them and starts one Volley GET. The response text goes to handleResponse, which turns each entry
 * of the "trains" array into a StationStatusModel and hands the finished list to the inner
 * StationStatusAdapter for formatting row by row. The progress layout is shown when the request
 * starts and hidden on every outcome: a list, a non-200 code, a JSON failure or a network error.
 */
package com.obrovia.brain.brain_train;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.obrovia.brain.model.StationStatusModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationStatus extends AppCompatActivity {

    /**
     * Rebuilt from scratch on each handleResponse call, and the adapter is given this same list
     * reference, not a copy.
     */
    ArrayList<StationStatusModel> stationStatusList;
    RecyclerView stationStatusRecycler;
    String demoResponse = "{\"trains\": [{\"number\": \"64422\", \"actarr\": \"Source\", " +
            "\"name\": \"NDLS-GZB\", \"delayarr\": \"RIGHT TIME\", \"scharr\": " +
            "\"Source\", \"actdep\": \"00:10\", \"schdep\": \"00:10\", \"delaydep\": \"RIGHT TIME\"}," +
            " {\"number\": \"64076\", \"actarr\": \"Source\", \"name\": \"NDLS-PWL 10CAR EMU\", " +
            "\"delayarr\": \"RIGHT TIME\", \"scharr\": \"Source\", \"actdep\": \"00:15\", " +
            "\"schdep\": \"00:15\", \"delaydep\": \"RIGHT TIME\"}, " +
            "{\"number\": \"64019\", \"actarr\": \"23:56\", \"name\": \"PWL-SSB EMU\", " +
            "\"delayarr\": \"00:01\", \"scharr\": \"23:55\", \"actdep\": \"00:26\", " +
            "\"schdep\": \"00:25\", \"delaydep\": \"00:01\"}, " +
            "{\"number\": \"54540\", \"actarr\": \"00:30\", \"name\": \"AMBALA DELHI PASSENGER\", " +
            "\"delayarr\": \"RIGHT TIME\", \"scharr\": \"00:30\", \"actdep\": \"00:40\", " +
            "\"schdep\": \"00:40\", \"delaydep\": \"RIGHT TIME\"}, " +
            "{\"number\": \"16031\", \"actarr\": \"23:33\", \"name\": \"MAS-SVDK ANDAMAN EXPRESS\", " +
            "\"delayarr\": \"00:33\", \"scharr\": \"23:00\", \"actdep\": \"00:43\", \"schdep\": \"00:10\", " +
            "\"delaydep\": \"00:33\"}, {\"number\": \"64051\", \"actarr\": \"00:43\", " +
            "\"name\": \"PWL-GZB 12CAR EMU\", \"delayarr\": \"RIGHT TIME\", \"scharr\": \"00:43\", " +
            "\"actdep\": \"00:45\", \"schdep\": \"00:45\", \"delaydep\": \"RIGHT TIME\"}, " +
            "{\"number\": \"12137\", \"actarr\": \"22:15\", \"name\": \"PUNJAB MAIL\", \"delayarr\": \"01:00\", " +
            "\"scharr\": \"21:15\", \"actdep\": \"22:45\", \"schdep\": \"21:50\", \"delaydep\": \"00:55\"}, " +
            "{\"number\": \"64113\", \"actarr\": \"22:44\", \"name\": \"KRJ-SSB 12CAR EMU\", " +
            "\"delayarr\": \"00:47\", \"scharr\": \"21:57\", \"actdep\": \"22:46\", \"schdep\": \"21:59\", " +
            "\"delaydep\": \"00:47\"}, {\"number\": \"12203\", \"actarr\": \"23:15\", " +
            "\"name\": \"GARIB RATH\", \"delayarr\": \"09:20\", \"scharr\": \"13:55\", \"actdep\": \"23:20\", " +
            "\"schdep\": \"14:10\", \"delaydep\": \"09:10\"}, {\"number\": \"12430\", \"actarr\": \"Source\", " +
            "\"name\": \"NDLS-LKO AC SUPFAST EXP\", \"delayarr\": \"RIGHT TIME\", " +
            "\"scharr\": \"Source\", \"actdep\": \"23:25\", \"schdep\": \"23:25\", \"delaydep\": \"RIGHT TIME\"}, " +
            "{\"number\": \"64036\", \"actarr\": \"23:30\", \"name\": \"SSB-GZB 12CAR EMU\", " +
            "\"delayarr\": \"RIGHT TIME\", \"scharr\": \"23:30\", \"actdep\": \"23:32\", \"schdep\": \"23:32\", " +
            "\"delaydep\": \"RIGHT TIME\"}, {\"number\": \"12422\", \"actarr\": \"23:15\", " +
            "\"name\": \"ASR-NED SUPERFAST EXPRESS\", \"delayarr\": \"RIGHT TIME\", \"scharr\": \"23:15\", " +
            "\"actdep\": \"23:45\", \"schdep\": \"23:45\", \"delaydep\": \"RIGHT TIME\"}, " +
            "{\"number\": \"12205\", \"actarr\": \"Source\", \"name\": \"NANDA DEVI EXP\", \"delayarr\": " +
            "\"RIGHT TIME\", \"scharr\": \"Source\", \"actdep\": \"23:50\", \"schdep\": \"23:50\", " +
            "\"delaydep\": \"RIGHT TIME\"}, {\"number\": \"12452\", \"actarr\": \"Source\", " +
            "\"name\": \"SHRAM SHKTI EXP\", \"delayarr\": \"RIGHT TIME\", \"scharr\": \"Source\", " +
            "\"actdep\": \"23:55\", \"schdep\": \"23:55\", \"delaydep\": \"RIGHT TIME\"}, " +
            "{\"number\": \"64415\", \"actarr\": \"23:45\", \"name\": \"GZB-NDLS EMU\", \"delayarr\": \"RIGHT TIME\", " +
            "\"scharr\": \"23:45\", \"actdep\": \"Destination\", \"schdep\": \"Destination\", " +
            "\"delaydep\": \"RIGHT TIME\"}, {\"number\": \"64409\", \"actarr\": \"23:45\", " +
            "\"name\": \"GZB-NDLS 10CAR EMU\", \"delayarr\": \"RIGHT TIME\", \"scharr\": \"23:45\", " +
            "\"actdep\": \"Destination\", \"schdep\": \"Destination\", \"delaydep\": \"RIGHT TIME\"}, " +
            "{\"number\": \"12018\", \"actarr\": \"22:50\", \"name\": \"DDN-NDLS SHATABDI EXP\", \"delayarr\": " +
            "\"00:05\", \"scharr\": \"22:45\", \"actdep\": \"Destination\", \"schdep\": \"Destination\", " +
            "\"delaydep\": \"RIGHT TIME\"}, {\"number\": \"12279\", \"actarr\": \"23:30\", " +
            "\"name\": \"TAJ EXPRESS\", \"delayarr\": \"01:05\", \"scharr\": \"22:25\", \"actdep\": " +
            "\"Destination\", \"schdep\": \"Destination\", \"delaydep\": \"RIGHT TIME\"}, " +
            "{\"number\": \"12016\", \"actarr\": \"23:15\", \"name\": \"AII-NDLS SHATABDI EXP\", " +
            "\"delayarr\": \"00:35\", \"scharr\": \"22:40\", \"actdep\": \"Destination\", " +
            "\"schdep\": \"Destination\", \"delaydep\": \"RIGHT TIME\"}, " +
            "{\"number\": \"12030\", \"actarr\": \"23:05\", \"name\": \"SWARNA SHATABDI EXPRESS\", " +
            "\"delayarr\": \"RIGHT TIME\", \"scharr\": \"23:05\", \"actdep\": \"Destination\", " +
            "\"schdep\": \"Destination\", \"delaydep\": \"RIGHT TIME\"}, " +
            "{\"number\": \"12001\", \"actarr\": \"00:10\", \"name\": \"BPL - NDLS SHATABDI EXP\", " +
            "\"delayarr\": \"00:40\", \"scharr\": \"23:30\", \"actdep\": \"Destination\", " +
            "\"schdep\": \"Destination\", \"delaydep\": \"RIGHT TIME\"}, {\"number\": \"64466\", " +
            "\"actarr\": \"00:05\", \"name\": \"PNP-NDLS MEMU\", \"delayarr\": \"RIGHT TIME\", " +
            "\"scharr\": \"00:05\", \"actdep\": \"Destination\", \"schdep\": \"Destination\", " +
            "\"delaydep\": \"RIGHT TIME\"}], \"total\": 22, \"response_code\": 200, \"debit\": 1}";
    /**
     * Overlay shown while the request is in flight; it must be assigned before
     * hitUrlForStationStatus runs, because that method sets its visibility at once.
     */
    RelativeLayout progressLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_status);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getStringExtra returns null for an absent extra, and string concatenation turns that
        // into the text "null", so a missing extra shows up in the title rather than failing.
        String title = getIntent().getStringExtra("station_code") + " "
                + getIntent().getStringExtra("station_name");
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        stationStatusRecycler = (RecyclerView) findViewById(R.id.station_status_recycler);
        // Vertical and not reversed, so rows appear in the same order as the "trains" array in the
        // response.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        stationStatusRecycler.setLayoutManager(manager);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);

        // Called last so that the recycler, its layout manager and the progress layout all exist
        // before any callback can touch them.
        hitUrlForStationStatus();
    }

    private void hitUrlForStationStatus() {
        progressLayout.setVisibility(View.VISIBLE);
        String stationCode = getIntent().getStringExtra("station_code");
        // The station code is appended as a path segment with no encoding, followed by a fixed
        // "/hours/4/apikey/" segment and the key constant. A null extra would put "null" into the
        // path.
        String url = Constant.STATION_STATUS_URL + stationCode + "/hours/4/apikey/" + Constant.IRCTC_API_KEY;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers this callback on the main thread, which is why handleResponse
                // can change views directly.
                handleResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the overlay is hidden here. No adapter is set and no snackbar is shown, so
                // the screen stays empty.
                progressLayout.setVisibility(View.GONE);
            }
        });
        // Sets a 10000 ms initial timeout and keeps Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes through the app's one request queue.
        App.getInstance().getRequestQueue().add(stringRequest);
    }

    private void handleResponse(String response) {
        // A new list on every call keeps rows from an earlier response from mixing with the new
        // ones.
        stationStatusList = new ArrayList<>();
        try {
            JSONObject reader = new JSONObject(response);
            // A malformed body or a missing key throws JSONException. The catch then hides the
            // progress layout and shows the same snackbar as an empty answer.
            int responseCode = reader.getInt("response_code");
            // Any other code, for example 404, takes the else branch. The "trains" array is then
            // never read, even if it is present.
            if (responseCode == 200) {
                JSONArray trains = reader.getJSONArray("trains");
                // Every field is read with getString. If one entry lacks a key, the exception is
                // raised before setAdapter, so trains already parsed are discarded and not shown.
                for (int i = 0; i < trains.length(); i++) {
                    StationStatusModel statusModel = new StationStatusModel();
                    JSONObject object = trains.getJSONObject(i);
                    statusModel.trainName = object.getString("name");
                    statusModel.trainNumber = object.getString("number");

                    statusModel.actArrival = object.getString("actarr");
                    statusModel.actDept = object.getString("actdep");

                    statusModel.schArrival = object.getString("scharr");
                    statusModel.schDept = object.getString("schdep");

                    statusModel.delayArrival = object.getString("delayarr");
                    statusModel.delayDept = object.getString("delaydep");

                    stationStatusList.add(statusModel);
                }
                // With code 200 and an empty "trains" array, this still runs. The recycler then
                // gets an adapter with zero rows and no snackbar appears.
                progressLayout.setVisibility(View.GONE);
                // A fresh adapter is set on every response instead of updating an existing one, so
                // no notify call is needed.
                StationStatusAdapter adapter = new StationStatusAdapter(stationStatusList);
                stationStatusRecycler.setAdapter(adapter);
            } else {
                progressLayout.setVisibility(View.GONE);
                // The root view is passed so that Snackbar.make can search from the top of the
                // hierarchy for a parent to attach to.
                showSnackBar(stationStatusRecycler.getRootView(), "No Train Found.....");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressLayout.setVisibility(View.GONE);
            showSnackBar(stationStatusRecycler.getRootView(), "No Train Found.....");
        }
    }

    /**
     * Builds a long-duration snackbar on the given view. Because the action listener is null, the
     * support library's Snackbar hides the action button, so only the message shows.
     */
    private void showSnackBar(View view, String message) {
        Snackbar snackbar = Snackbar
                .make(view, message, Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        View sView = snackbar.getView();
        // The background is recolored through the snackbar's own view after it is built, and
        // before show is called.
        sView.setBackgroundColor(ContextCompat.getColor(this, R.color.green_color));
        snackbar.show();
    }


    /**
     * Turns each StationStatusModel into one row. Its own stationStatusList field shadows the
     * activity's field, but both refer to the list passed to the constructor.
     */
    public class StationStatusAdapter extends RecyclerView.Adapter<StationStatusAdapter.VewHolder> {

        ArrayList<StationStatusModel> stationStatusList;

        public StationStatusAdapter(ArrayList<StationStatusModel> stationStatusList) {
            this.stationStatusList = stationStatusList;
        }

        @Override
        public StationStatusAdapter.VewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself, and inflating with
            // the parent still applies the row's layout params.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.station_status_item, parent, false);
            return new StationStatusAdapter.VewHolder(v);
        }

        @Override
        public void onBindViewHolder(StationStatusAdapter.VewHolder holder, final int position) {
            holder.trainNumber.setText(stationStatusList.get(position).trainNumber);
            holder.trainName.setText(stationStatusList.get(position).trainName);

            // "Source" marks a train that starts at this station and so has no real arrival. It is
            // shown as "Start" in green, and the arrival delay is left blank.
            if (stationStatusList.get(position).actArrival.equalsIgnoreCase("Source")) {
                holder.actArrival.setText("Start");
                holder.arrivalDelay.setText("");
                holder.actArrival.setTextColor(Color.parseColor("#00A680"));
            } else {
                holder.actArrival.setText(stationStatusList.get(position).actArrival);
                // Rows are recycled, so each branch sets both text and color. Otherwise a late
                // row's color could carry over into an on-time row. The match ignores case, so
                // "right time" also counts as on time.
                if (stationStatusList.get(position).delayArrival.equalsIgnoreCase("RIGHT TIME")) {
                    holder.actArrival.setTextColor(Color.parseColor("#00A680"));
                    holder.arrivalDelay.setTextColor(Color.parseColor("#00A680"));
                    holder.arrivalDelay.setText("On Time");
                } else {
                    // Example: train 16031 has actarr "23:33" and delayarr "00:33". It shows 23:33
                    // in the late color with "00:33" beneath it, also in the late color.
                    holder.actArrival.setTextColor(Color.parseColor("#ed0000"));
                    holder.arrivalDelay.setTextColor(Color.parseColor("#ed0000"));
                    holder.arrivalDelay.setText(stationStatusList.get(position).delayArrival);
                }
            }

            // Checked separately from actArrival, so the scheduled column shows "Start" only when
            // scharr itself is "Source".
            if (stationStatusList.get(position).schArrival.equalsIgnoreCase("Source")) {
                holder.schArrival.setText("Start");
            } else
                holder.schArrival.setText(stationStatusList.get(position).schArrival);

            // Departures have no special case. A terminating train such as 64415 has actdep and
            // schdep both "Destination", and with delaydep "RIGHT TIME" it shows "Destination" in
            // the on-time color with "On Time".
            holder.schDept.setText(stationStatusList.get(position).schDept);
            holder.actDept.setText(stationStatusList.get(position).actDept);
            // Same on-time or late rule as arrivals, but keyed only on delaydep. Example: 12137
            // has delaydep "00:55", so actdep "22:45" and "00:55" appear in the late color.
            if (stationStatusList.get(position).delayDept.equalsIgnoreCase("RIGHT TIME")) {
                holder.actDept.setTextColor(Color.parseColor("#00A680"));
                holder.deptDelay.setTextColor(Color.parseColor("#00A680"));
                holder.deptDelay.setText("On Time");
            } else {
                holder.actDept.setTextColor(Color.parseColor("#ed0000"));
                holder.deptDelay.setTextColor(Color.parseColor("#ed0000"));
                holder.deptDelay.setText(stationStatusList.get(position).delayDept);
            }
        }


        @Override
        public int getItemCount() {
            // Zero when the "trains" array was empty, which leaves the list blank.
            return stationStatusList.size();
        }

        /**
         * Looks up the eight text views once per inflated row, so onBindViewHolder only sets their
         * text and color.
         */
        public class VewHolder extends RecyclerView.ViewHolder {
            TextView trainName, trainNumber, actArrival, schArrival, actDept, schDept, arrivalDelay, deptDelay;

            public VewHolder(View itemView) {
                super(itemView);
                trainName = (TextView) itemView.findViewById(R.id.train_name);
                trainNumber = (TextView) itemView.findViewById(R.id.train_num);
                actArrival = (TextView) itemView.findViewById(R.id.act_arrival);
                schArrival = (TextView) itemView.findViewById(R.id.sch_arrival);
                actDept = (TextView) itemView.findViewById(R.id.act_dept);
                schDept = (TextView) itemView.findViewById(R.id.sch_dept);
                arrivalDelay = (TextView) itemView.findViewById(R.id.arrival_delay);
                deptDelay = (TextView) itemView.findViewById(R.id.departure_delay);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow turned on in onCreate. finish closes this screen
        // instead of navigating to a declared parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
