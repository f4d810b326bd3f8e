/*
 * Searches stations by the typed text and hands the chosen station on. Each text change that
 * leaves more than two characters sends a request with the URL-encoded text, and a 200 response
 * replaces the list and its adapter. When the "hint" extra equals "Enter Station" (case ignored),
 * tapping a row opens StationStatus with the station's name and code. Otherwise the tap returns
 * the name and code to the caller with RESULT_OK. Both paths finish this activity.
 */
package com.obrovia.brain.brain_train;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.obrovia.brain.model.StationModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationAutoComplete extends AppCompatActivity {

    RecyclerView stationRecyclerView;
    EditText stationEt;
    StaionAutoAdapter stationAdapter;
    ArrayList<StationModel>stationList;
    RelativeLayout progressLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_autocomplete);
        stationRecyclerView=findViewById(R.id.train_search_recyclerview);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        stationRecyclerView.setLayoutManager(linearLayoutManager);
        stationEt=findViewById(R.id.train_et);
        // The same "hint" extra later decides what a row tap does.
        stationEt.setHint(getIntent().getStringExtra("hint"));
        progressLayout=findViewById(R.id.progress_layout);
        stationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // search once the field holds more than two characters
                if (charSequence.length()>2){
                    // Every keystroke that leaves more than two characters sends its own request,
                    // and whichever response arrives last sets the list. The root view only
                    // anchors the snackbar.
                    hitUrlForStationSuggestions(stationEt.getRootView());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    /**
     * Lists search results as "code- name" rows; a tap acts on the station at the tapped position.
     */
    private class StaionAutoAdapter extends RecyclerView.Adapter<StaionAutoAdapter.ViewHolder>{
        ArrayList<StationModel> stationList;

        public StaionAutoAdapter(ArrayList<StationModel> stationList) {
            this.stationList = stationList;
        }

        @NonNull
        @Override
        public StaionAutoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater=LayoutInflater.from(viewGroup.getContext());
            View view=layoutInflater.inflate(R.layout.auto_complete_train_item,viewGroup,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull StaionAutoAdapter.ViewHolder viewHolder, int i) {
            // A code "ABC" and name "Xyz" display as "ABC- Xyz".
            viewHolder.stationNumName.setText(stationList.get(i).stationCode+"- "+stationList.get(i).stationName);
        }

        @Override
        public int getItemCount() {
            return stationList.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView stationNumName;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                stationNumName=itemView.findViewById(R.id.train_no_num);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the row's current adapter position at tap time, so the matching
                        // station is taken from this adapter's list.
                        int pos=getAdapterPosition();
                        // Compares the launch hint with "Enter Station", ignoring case, to choose
                        // between opening StationStatus and returning a result.
                        if (getIntent().getStringExtra("hint").equalsIgnoreCase("Enter Station")) {
                            Intent intent = new Intent(StationAutoComplete.this, StationStatus.class);
                            intent.putExtra("station_name", stationList.get(pos).stationName);
                            intent.putExtra("station_code", stationList.get(pos).stationCode);
                            startActivity(intent);
                            finish();
                        }else {
                            // The result carries "station_name" and "station_code", the keys
                            // SeatAvailability.onActivityResult reads.
                            Intent intent = new Intent();
                            intent.putExtra("station_name",stationList.get(pos).stationName);
                            intent.putExtra("station_code",stationList.get(pos).stationCode);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            }
        }
    }


    /**
     * Reads the field's text when the request is built and escapes it with Uri.encode before
     * adding it to the path, so spaces and other reserved characters do not break the URL.
     */
    private void hitUrlForStationSuggestions(final View view){
        String url= Constant.STATION_AUTOCOMPLETE_URL+Uri.encode(stationEt.getText().toString())+"/apikey/"+Constant.IRCTC_API_KEY;
        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The field is replaced before parsing. On a non-200 code or a parse error, the
                // adapter keeps its previous list, so the shown rows stay as they were.
                stationList=new ArrayList<>();

                try {
                    JSONObject jsonObject=new JSONObject(response);
                    if (jsonObject.getInt("response_code")==200){
                        JSONArray jsonArray=jsonObject.getJSONArray("stations");
                        for (int i=0;i<jsonArray.length();i++){
                            StationModel stationModel=new StationModel();
                            stationModel.stationName=jsonArray.getJSONObject(i).getString("name");
                            stationModel.stationCode=jsonArray.getJSONObject(i).getString("code");
                            stationList.add(stationModel);
                        }
                        stationAdapter=new StaionAutoAdapter(stationList);
                        stationRecyclerView.setAdapter(stationAdapter);
                    }else {
                        // Any code other than 200 only shows "No Station Found"; the list is not
                        // cleared.
                        showSnackBar(view,"No Station Found");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // 10,000 ms timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().getRequestQueue().add(stringRequest);
    }
    /**
     * Shows a long snackbar with a green background. Its "Action" button has no listener.
     */
    private void showSnackBar(View view,String msg){
        Snackbar snackbar = Snackbar
                .make(view, msg, Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.green_color));

        snackbar.show();
    }
}
