/*
 * Lets the user search for trains by typing. Once the field holds three or more characters, each
 * edit sends a GET request through the app's shared Volley queue, and the "trains" array in the
 * JSON reply becomes a list of number-and-name rows. Tapping a row passes the chosen train's name
 * and number on, depending on the "activity" extra this screen was started with: to
 * SeatAvailability, to RouteActivity, or back to the caller as a result. The progress overlay is
 * shown when a request is sent and hidden when a parsed response or a network error comes back.
 */
package com.obrovia.brain.brain_train;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.obrovia.brain.model.TrainModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoCompleteTrain extends AppCompatActivity {
    /**
     * Gets a new adapter from each successful non-empty response; no adapter is set until the
     * first one arrives.
     */
    RecyclerView trainSearchRecyclerView;
    EditText trainEt;
    /**
     * Overlay that covers the list while a request is in flight; the text watcher shows it and the
     * response and error callbacks hide it.
     */
    RelativeLayout progressLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_autocomplete);
        trainSearchRecyclerView = (RecyclerView)findViewById(R.id.train_search_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        trainSearchRecyclerView.setLayoutManager(layoutManager);
        trainEt = (EditText)findViewById(R.id.train_et);
        progressLayout = (RelativeLayout)findViewById(R.id.progress_layout);

        // Fires on every edit, so each keystroke past the second character sends its own request.
        // Each response builds its own list, so whichever response arrives last sets the adapter.
        trainEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
                // Length is read from the field, not from the callback arguments. "ab" sends
                // nothing and "abc" sends a request. Deleting back to two characters sends nothing
                // and leaves the last list on screen.
                if(trainEt.getText().toString().length()>2){
                    progressLayout.setVisibility(View.VISIBLE);
                    // The root view is used only as the anchor for the snackbar shown when a
                    // response has no trains.
                    hitUrlForTrainSuggestion(trainEt.getRootView());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        RelativeLayout toolbarBackButton = (RelativeLayout)findViewById(R.id.back_button_layout);

        toolbarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    private void hitUrlForTrainSuggestion(final View view){
        // Each request starts a fresh list of its own, which its response fills. The adapter is
        // then built on that same list.
        final ArrayList<TrainModel> trainList = new ArrayList<TrainModel>();
        // The typed text is URL-encoded as one path segment and the key follows it. Typing "123"
        // requests TRAIN_SUGGESTION_URL + "123/apikey/" + key + "/".
        String URL = Constant.TRAIN_SUGGESTION_URL+Uri.encode(trainEt.getText().toString())+"/apikey/"+Constant.IRCTC_API_KEY+"/";
        Log.d("TrainURL",URL);
        // Volley delivers both the response and error callbacks on the main thread, so they can
        // update the views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new com.android.volley.Response.Listener<String>() {

            @Override

            public void onResponse(String response) {
                Log.d("TrainResponse",response);
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    // If the reply has no "trains" array, this throws into the catch below, so
                    // neither an adapter nor the snackbar is set for that response.
                    JSONArray jsonArray = json.getJSONArray("trains");
                    for (int i =0;i<jsonArray.length();i++){
                        TrainModel trainModel = new TrainModel();
                        // Each entry must hold "name" and "number" fields. A missing one throws,
                        // and the whole reply is dropped, including entries already read.
                        trainModel.trainName = jsonArray.getJSONObject(i).getString("name");
                        trainModel.trainNumber = jsonArray.getJSONObject(i).getString("number");
                        trainList.add(trainModel);
                    }

                    // The progress overlay is hidden either way; an empty result shows the snackbar.
                    if(trainList.size()>0){
                        progressLayout.setVisibility(View.GONE);
                        TrainAutoAdapter trainAutoAdapter = new TrainAutoAdapter(trainList);
                        trainSearchRecyclerView.setAdapter(trainAutoAdapter);
                    }
                    else{
                        progressLayout.setVisibility(View.GONE);
                        showSnackBar(view,"No Train found");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are logged and end the wait; the list stays as it was.
                progressLayout.setVisibility(View.GONE);
                Log.d("Error", String.valueOf(error));


            }
        });

        // Gives each attempt a ten-second timeout, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide queue that App creates on first use, not on a queue owned by this
        // activity.
        App.getInstance().getRequestQueue().add(stringRequest);

    }

    /**
     * Shows a long snackbar on the given anchor view, with its background tinted in the app's
     * green colour.
     */
    private void showSnackBar(View view,String message){
        Snackbar snackbar= Snackbar
                .make(view, message, Snackbar.LENGTH_LONG)
                .setAction("Action", null);

        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.green_color));

        snackbar.show();
    }
    /**
     * Adapter over the list built by one response. It keeps that list reference and never adds to
     * or removes from it.
     */
    private class TrainAutoAdapter extends RecyclerView.Adapter<TrainAutoAdapter.ViewHolder> {
        ArrayList<TrainModel> trainList;
        public TrainAutoAdapter (ArrayList<TrainModel> trainList){
            this.trainList = trainList;
        }
        @Override
        public TrainAutoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.auto_complete_train_item, parent, false);
            return new TrainAutoAdapter.ViewHolder(v);
        }
        @Override
        public void onBindViewHolder(TrainAutoAdapter.ViewHolder holder, final int position) {
            // Row text puts the number first and then the name. For example, number "12345" and
            // name "X EXPRESS" show as "12345- X EXPRESS".
            holder.trainNumName.setText(trainList.get(position).trainNumber+"- "+trainList.get(position).trainName);
        }
        @Override
        public int getItemCount() {
            return trainList.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder  {

            TextView trainNumName;

            public ViewHolder(View v) {
                super(v);
                trainNumName = (TextView)v.findViewById(R.id.train_no_num);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Position is read at click time, so it matches the row's current place in
                        // the adapter rather than the place it had when bound.
                        int position = getAdapterPosition();
                        // The "activity" extra picks where the train goes, matched without regard
                        // to case. Any value other than the two names here returns the train to
                        // the caller as a result.
                        if(getIntent().getStringExtra("activity").equalsIgnoreCase("TrainHomeActivity")){
                            Intent intent = new Intent(AutoCompleteTrain.this,SeatAvailability.class);
                            intent.putExtra("train_name",trainList.get(position).trainName);
                            intent.putExtra("train_num",trainList.get(position).trainNumber);
                            startActivity(intent);
                            // finish() removes this search screen, so pressing Back from the
                            // opened screen does not come back here.
                            finish();
                        }
                        else if(getIntent().getStringExtra("activity").equalsIgnoreCase("RouteActivity")){
                            Intent intent = new Intent(AutoCompleteTrain.this,RouteActivity.class);
                            intent.putExtra("train_name",trainList.get(position).trainName);
                            intent.putExtra("train_num",trainList.get(position).trainNumber);
                            startActivity(intent);
                            finish();
                        }
                        else{
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("train_name",trainList.get(position).trainName);
                            returnIntent.putExtra("train_num",trainList.get(position).trainNumber);
                            // Returns RESULT_OK with the same two extras the other branches send,
                            // for a caller that started this screen for a result.
                            setResult(RESULT_OK,returnIntent);
                            finish();
                        }
                    }
                });
            }
        }
    }
}
