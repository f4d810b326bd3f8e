/*
 * Screen that looks up a ticket by the number typed into the text field and shows the train, the
 * stations, the travel date, the chart state and one grid cell per passenger. A tap on the status
 * button checks the field, hides the keyboard and sends a GET request through Volley. The success
 * listener parses the JSON into a TicketModel with one TicketDetailModel per passenger and passes
 * it to updateUI, which fills the views and slides the ticket card in after a one-second delay.
 * PnrAdapter reads seat labels from bearthMap, which onCreate fills once. Failures hide the
 * progress overlay and show a snackbar.
 */
package com.obrovia.brain.brain_train;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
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
import com.obrovia.brain.model.TicketDetailModel;
import com.obrovia.brain.model.TicketModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the status button can register the activity itself, and onClick
 * tells views apart by id.
 */
public class PnrActivity extends AppCompatActivity implements View.OnClickListener {

    EditText pnrEt;
    RelativeLayout statusButton;
    RecyclerView bookingRecyclerView;
    /**
     * Replaced by a new adapter on each successful lookup, so the grid always shows the latest
     * passenger list.
     */
    PnrAdapter pnrAdapter;
    /**
     * Recreated at the start of each request and filled by the response listener. updateUI reads
     * every field, so the model must be fully populated before updateUI runs.
     */
    TicketModel ticketModel;
    TextView trainName;
    TextView pnrText;
    TextView fromStationTv;
    TextView toStationTv;
    TextView dojTv;
    TextView chartStatusTv;
    /**
     * Shown when a request starts and hidden again in updateUI or in either failure path.
     */
    RelativeLayout progressLayout;
    /**
     * Hidden until slideToRight makes it visible, and hidden again when a response fails to parse.
     */
    RelativeLayout ticketLayout;
    HashMap<String,String> upperBearthMap;
    HashMap<String,String> lowerBearthMap;
    HashMap<String,String> middleBearthMap;
    HashMap<String,String> sideUpperBearthMap;
    HashMap<String,String> sideLowerBearthMap;
    /**
     * Maps a seat number, held as a string, to a berth label in an eight-seat cycle: 1 LB, 2 MB, 3
     * UB, 4 LB, 5 MB, 6 UB, 7 SLB, 8 SUB, then 9 starts over, up to 72. The adapter reads only
     * this combined map. The five maps above hold the same entries split by label.
     */
    HashMap<String,String> bearthMap;



    /**
     * JSON of the same shape the response listener parses; checkResponse reads it.
     */
    public String urlResponse="{\"train\": {\"name\": \"NDLS-MUV-SUPERFAST-EXP\", \"days\": [{\"code\": \"MON\", \"runs\": \"Y\"}, {\"code\": \"TUE\", \"runs\": \"Y\"}, {\"code\": \"WED\", \"runs\": \"Y\"}, {\"code\": \"THU\", \"runs\": \"Y\"}, {\"code\": \"FRI\", \"runs\": \"Y\"}, {\"code\": \"SAT\", \"runs\": \"Y\"}, {\"code\": \"SUN\", \"runs\": \"Y\"}], \"number\": \"12582\", \"classes\": [{\"code\": \"CC\", \"name\": \"AC CHAIR CAR\", \"available\": \"N\"}, {\"code\": \"SL\", \"name\": \"SLEEPER CLASS\", \"available\": \"Y\"}, {\"code\": \"1A\", \"name\": \"FIRST AC\", \"available\": \"Y\"}, {\"code\": \"FC\", \"name\": \"FIRST CLASS\", \"available\": \"N\"}, {\"code\": \"2S\", \"name\": \"SECOND SEATING\", \"available\": \"N\"}, {\"code\": \"3E\", \"name\": \"3rd AC ECONOMY\", \"available\": \"N\"}, {\"code\": \"2A\", \"name\": \"SECOND AC\", \"available\": \"Y\"}, {\"code\": \"3A\", \"name\": \"THIRD AC\", \"available\": \"Y\"}]}, \"doj\": \"22-05-2018\", \"total_passengers\": 2, \"reservation_upto\": {\"lat\": 25.3001107, \"name\": \"MANDUADIH\", \"code\": \"MUV\", \"lng\": 82.9648751}, \"debit\": 3, \"from_station\": {\"lat\": 28.6141793, \"name\": \"NEW DELHI\", \"code\": \"NDLS\", \"lng\": 77.2022662}, \"passengers\": [{\"no\": 1, \"current_status\": \"CNF/-/0/GN\", \"booking_status\": \"CNF/B2/42/GN\"}, {\"no\": 2, \"current_status\": \"CNF/-/0/GN\", \"booking_status\": \"CNF/B2/43/GN\"}], \"journey_class\": {\"code\": \"3A\", \"name\": null}, \"pnr\": \"2826178574\", \"chart_prepared\": false, \"to_station\": {\"lat\": 25.3001107, \"name\": \"MANDUADIH\", \"code\": \"MUV\", \"lng\": 82.9648751}, \"response_code\": 200, \"boarding_point\": {\"lat\": 28.6141793, \"name\": \"NEW DELHI\", \"code\": \"NDLS\", \"lng\": 77.2022662}}";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        upperBearthMap=new HashMap<>();
        lowerBearthMap=new HashMap<>();
        middleBearthMap=new HashMap<>();
        sideUpperBearthMap=new HashMap<>();
        sideLowerBearthMap=new HashMap<>();
        bearthMap=new HashMap<>();
        // Keys are plain decimal strings with no padding, so a lookup must use the seat field
        // exactly as split from the status, e.g. "9" and not "09".
        lowerBearthMap.put("1","LB");
        lowerBearthMap.put("4","LB");
        lowerBearthMap.put("9","LB");
        lowerBearthMap.put("12","LB");
        lowerBearthMap.put("17","LB");
        lowerBearthMap.put("20","LB");
        lowerBearthMap.put("25","LB");
        lowerBearthMap.put("28","LB");
        lowerBearthMap.put("33","LB");
        lowerBearthMap.put("36","LB");
        lowerBearthMap.put("41","LB");
        lowerBearthMap.put("44","LB");
        lowerBearthMap.put("49","LB");
        lowerBearthMap.put("52","LB");
        lowerBearthMap.put("57","LB");
        lowerBearthMap.put("60","LB");
        lowerBearthMap.put("65","LB");
        lowerBearthMap.put("68","LB");
        middleBearthMap.put("2","MB");
        middleBearthMap.put("5","MB");
        middleBearthMap.put("10","MB");
        middleBearthMap.put("13","MB");
        middleBearthMap.put("18","MB");
        middleBearthMap.put("21","MB");
        middleBearthMap.put("26","MB");
        middleBearthMap.put("29","MB");
        middleBearthMap.put("34","MB");
        middleBearthMap.put("37","MB");
        middleBearthMap.put("42","MB");
        middleBearthMap.put("45","MB");
        middleBearthMap.put("50","MB");
        middleBearthMap.put("53","MB");
        middleBearthMap.put("58","MB");
        middleBearthMap.put("61","MB");
        middleBearthMap.put("66","MB");
        middleBearthMap.put("69","MB");
        upperBearthMap.put("3","UB");
        upperBearthMap.put("6","UB");
        upperBearthMap.put("11","UB");
        upperBearthMap.put("14","UB");
        upperBearthMap.put("19","UB");
        upperBearthMap.put("22","UB");
        upperBearthMap.put("27","UB");
        upperBearthMap.put("30","UB");
        upperBearthMap.put("35","UB");
        upperBearthMap.put("38","UB");
        upperBearthMap.put("43","UB");
        upperBearthMap.put("46","UB");
        upperBearthMap.put("51","UB");
        upperBearthMap.put("54","UB");
        upperBearthMap.put("59","UB");
        upperBearthMap.put("62","UB");
        upperBearthMap.put("67","UB");
        upperBearthMap.put("70","UB");
        sideUpperBearthMap.put("8","SUB");
        sideUpperBearthMap.put("16","SUB");
        sideUpperBearthMap.put("24","SUB");
        sideUpperBearthMap.put("32","SUB");
        sideUpperBearthMap.put("40","SUB");
        sideUpperBearthMap.put("48","SUB");
        sideUpperBearthMap.put("56","SUB");
        sideUpperBearthMap.put("64","SUB");
        sideUpperBearthMap.put("72","SUB");
        sideLowerBearthMap.put("7","SLB");
        sideLowerBearthMap.put("15","SLB");
        sideLowerBearthMap.put("23","SLB");
        sideLowerBearthMap.put("31","SLB");
        sideLowerBearthMap.put("39","SLB");
        sideLowerBearthMap.put("47","SLB");
        sideLowerBearthMap.put("55","SLB");
        sideLowerBearthMap.put("63","SLB");
        sideLowerBearthMap.put("71","SLB");
        // Holds the entries of the five label maps merged into one. No key appears in two of them,
        // so the merge loses nothing.
        bearthMap.put("1","LB");
        bearthMap.put("4","LB");
        bearthMap.put("9","LB");
        bearthMap.put("12","LB");
        bearthMap.put("17","LB");
        bearthMap.put("20","LB");
        bearthMap.put("25","LB");
        bearthMap.put("28","LB");
        bearthMap.put("33","LB");
        bearthMap.put("36","LB");
        bearthMap.put("41","LB");
        bearthMap.put("44","LB");
        bearthMap.put("49","LB");
        bearthMap.put("52","LB");
        bearthMap.put("57","LB");
        bearthMap.put("60","LB");
        bearthMap.put("65","LB");
        bearthMap.put("68","LB");
        bearthMap.put("2","MB");
        bearthMap.put("5","MB");
        bearthMap.put("10","MB");
        bearthMap.put("13","MB");
        bearthMap.put("18","MB");
        bearthMap.put("21","MB");
        bearthMap.put("26","MB");
        bearthMap.put("29","MB");
        bearthMap.put("34","MB");
        bearthMap.put("37","MB");
        bearthMap.put("42","MB");
        bearthMap.put("45","MB");
        bearthMap.put("50","MB");
        bearthMap.put("53","MB");
        bearthMap.put("58","MB");
        bearthMap.put("61","MB");
        bearthMap.put("66","MB");
        bearthMap.put("69","MB");
        bearthMap.put("3","UB");
        bearthMap.put("6","UB");
        bearthMap.put("11","UB");
        bearthMap.put("14","UB");
        bearthMap.put("19","UB");
        bearthMap.put("22","UB");
        bearthMap.put("27","UB");
        bearthMap.put("30","UB");
        bearthMap.put("35","UB");
        bearthMap.put("38","UB");
        bearthMap.put("43","UB");
        bearthMap.put("46","UB");
        bearthMap.put("51","UB");
        bearthMap.put("54","UB");
        bearthMap.put("59","UB");
        bearthMap.put("62","UB");
        bearthMap.put("67","UB");
        bearthMap.put("70","UB");
        bearthMap.put("8","SUB");
        bearthMap.put("16","SUB");
        bearthMap.put("24","SUB");
        bearthMap.put("32","SUB");
        bearthMap.put("40","SUB");
        bearthMap.put("48","SUB");
        bearthMap.put("56","SUB");
        bearthMap.put("64","SUB");
        bearthMap.put("72","SUB");
        bearthMap.put("7","SLB");
        bearthMap.put("15","SLB");
        bearthMap.put("23","SLB");
        bearthMap.put("31","SLB");
        bearthMap.put("39","SLB");
        bearthMap.put("47","SLB");
        bearthMap.put("55","SLB");
        bearthMap.put("63","SLB");
        bearthMap.put("71","SLB");
        // Must come before the findViewById calls below, which return views only once this layout
        // is inflated.
        setContentView(R.layout.activity_pnr);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // above.
        getSupportActionBar().setTitle("PNR STATUS");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pnrEt=(EditText) findViewById(R.id.pnr_et);
        statusButton=(RelativeLayout) findViewById(R.id.status_layout);
        statusButton.setOnClickListener(this);
        bookingRecyclerView=(RecyclerView) findViewById(R.id.booking_recyvler_view);
        // Three columns, so passenger cells fill rows of three.
        GridLayoutManager layoutManager=new GridLayoutManager(this,3);
        bookingRecyclerView.setLayoutManager(layoutManager);
        trainName=(TextView) findViewById(R.id.train_name);
        pnrText=(TextView) findViewById(R.id.pnr_num);
        fromStationTv=(TextView)findViewById(R.id.from_tv);
        toStationTv=(TextView)findViewById(R.id.to_tv);
        chartStatusTv=(TextView)findViewById(R.id.chart_status);
        dojTv=(TextView)findViewById(R.id.doj_tv);
        ticketLayout=(RelativeLayout)findViewById(R.id.ticket_layout);
        progressLayout=(RelativeLayout) findViewById(R.id.progress_layout);
    }

    @Override
    public void onClick(View v) {
        // Only the status layout registers this listener in onCreate.
        switch (v.getId()){
            case R.id.status_layout:
                // Only a field with no characters at all is rejected; any other text is sent as
                // typed, with no format check.
                if(pnrEt.getText().toString().equalsIgnoreCase("")){
                    pnrEt.setError("Can't be Empty");
                }
                else{
                    Log.d("PNRHITTING","response");
                    hideSoftKeyboard();
                    // The tapped view is passed along so that a later snackbar has a view to
                    // anchor to.
                    hitUrlForCheckPNR(v);
                }
                break;
        }
    }



    /**
     * Parses urlResponse with the same field mapping as the network listener, then calls updateUI.
     * Here the split results are indexed without length checks, so each booking_status needs at
     * least three slash-separated fields. A JSONException is only printed and leaves the views
     * unchanged.
     */
    private void checkResponse(){
        ticketModel=new TicketModel();
        try {
            JSONObject object=new JSONObject(urlResponse);
            ticketModel.pnrNum=object.getString("pnr");
            ticketModel.doj=object.getString("doj");
            ticketModel.responseCode=object.getString("response_code");
            ticketModel.isChartPrepared=object.getBoolean("chart_prepared");
            // The destination shown is taken from reservation_upto, not from to_station.
            ticketModel.toStation=object.getJSONObject("reservation_upto").getString("code");
            ticketModel.fromStation=object.getJSONObject("from_station").getString("code");
            ticketModel.journeyClass=object.getJSONObject("journey_class").getString("code");
            ticketModel.boardingStation=object.getJSONObject("boarding_point").getString("code");
            ticketModel.trainName=object.getJSONObject("train").getString("name");
            ticketModel.trainNumber=object.getJSONObject("train").getString("number");
            JSONArray seatStatusArray=object.getJSONArray("passengers");
            ArrayList<TicketDetailModel> ticketList=new ArrayList<>();
            for(int i=0;i<seatStatusArray.length();i++){
                String seatStatus=seatStatusArray.getJSONObject(i).getString("booking_status");
                String parts[]=seatStatus.split("/");
                TicketDetailModel ticketDM=new TicketDetailModel();
                ticketDM.seatStatus=parts[0];
                ticketDM.coachNum=parts[1];
                ticketDM.seatNum=parts[2];
                ticketList.add(ticketDM);
            }
            ticketModel.ticketDetailList=ticketList;
            updateUI();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress overlay and queues a GET. Volley delivers both listeners on the main
     * thread, so they can change views directly. The view parameter is final so the anonymous
     * listeners can anchor their snackbar to it.
     */
    private void hitUrlForCheckPNR(final View view){
        progressLayout.setVisibility(View.VISIBLE);
        // A fresh model for each lookup, so fields from an earlier ticket never carry over into
        // the one being filled.
        ticketModel=new TicketModel();
        // The URL is the base from Constant, then "pnr/", the typed number, "/apikey/" and the
        // key. For input 1234567890 that gives base + "pnr/1234567890/apikey/" + key.
        String url=Constant.PNR_STATUS_URL + "pnr/" + pnrEt.getText().toString() + "/apikey/" + Constant.IRCTC_API_KEY;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("PNRHITTINGResponse", response);
                try {
                    // Any missing key or wrongly typed value throws JSONException. That skips the
                    // rest of the block and jumps to the catch, which hides the ticket.
                    JSONObject object=new JSONObject(response);
                    ticketModel.pnrNum=object.getString("pnr");
                    ticketModel.doj=object.getString("doj");
                    // getString turns a numeric code such as 200 into the string "200".
                    ticketModel.responseCode=object.getString("response_code");
                    ticketModel.isChartPrepared=object.getBoolean("chart_prepared");
                    ticketModel.toStation=object.getJSONObject("reservation_upto").getString("code");
                    ticketModel.fromStation=object.getJSONObject("from_station").getString("code");
                    ticketModel.journeyClass=object.getJSONObject("journey_class").getString("code");
                    ticketModel.boardingStation=object.getJSONObject("boarding_point").getString("code");
                    ticketModel.trainName=object.getJSONObject("train").getString("name");
                    ticketModel.trainNumber=object.getJSONObject("train").getString("number");
                    JSONArray seatStatusArray=object.getJSONArray("passengers");
                    ArrayList<TicketDetailModel> ticketList=new ArrayList<>();
                    // Each booking_status is split on "/". For example, "CNF/B2/42/GN" gives CNF,
                    // B2, 42 and GN; the fourth field is ignored.
                    for(int i=0;i<seatStatusArray.length();i++){
                        String seatStatus=seatStatusArray.getJSONObject(i).getString("booking_status");
                        // A waitlisted or cancelled status may have fewer than three fields.
                        String parts[]=seatStatus.split("/");
                        TicketDetailModel ticketDM=new TicketDetailModel();
                        ticketDM.seatStatus=parts[0];
                        // A status with no slash, such as "RAC", yields one part, so the coach and
                        // the seat become empty strings.
                        ticketDM.coachNum=parts.length>1?parts[1]:"";
                        ticketDM.seatNum=parts.length>2?parts[2]:"";
                        ticketList.add(ticketDM);
                    }
                    ticketModel.ticketDetailList=ticketList;
                    // Runs only after every passenger has parsed. If any entry throws, the catch
                    // runs instead and updateUI is skipped.
                    updateUI();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Both the overlay and the ticket card are hidden, so the screen falls back to
                    // just the input field.
                    progressLayout.setVisibility(View.GONE);
                    ticketLayout.setVisibility(View.GONE);
                    showSnackBar(view,"PNR Flashed else Deleted");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The ticket card is left as is here, so a ticket from an earlier successful
                // lookup stays on screen under the snackbar.
                progressLayout.setVisibility(View.GONE);
                showSnackBar(view,"PNR Flashed else Deleted");
            }
        });
        // Each attempt times out after 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Every lookup goes through the app's one request queue.
        App.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * The up arrow enabled in onCreate closes this screen; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run on the main thread after ticketModel is complete. For train number 12345 and name
     * X, the title reads "12345- X". The chart line comes from the boolean alone, and a new
     * adapter replaces the previous passenger grid.
     */
    private void updateUI(){
        progressLayout.setVisibility(View.GONE);
        hideSoftKeyboard();
        trainName.setText(ticketModel.trainNumber+"- "+ticketModel.trainName);
        pnrText.setText("PNR "+ticketModel.pnrNum);
        fromStationTv.setText(ticketModel.fromStation);
        toStationTv.setText(ticketModel.toStation);
        dojTv.setText(ticketModel.doj);
        if(ticketModel.isChartPrepared) {
            chartStatusTv.setText("Chart Prepared");
        }
        else{
            chartStatusTv.setText("Chart Not Prepared");
        }
        pnrAdapter=new PnrAdapter(ticketModel.ticketDetailList);
        bookingRecyclerView.setAdapter(pnrAdapter);
        // Handler() binds to the looper of the calling thread, here the main thread, so
        // runOnUiThread runs its body at once. The card appears 1000 ms after the text is set;
        // when it is already visible, the animation simply replays.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        slideToRight(ticketLayout);
                    }
                });
            }
        }, 1000);
    }

    /**
     * Uses the window token of the focused view. With nothing focused it does nothing. It is
     * called on the tap and again in updateUI.
     */
    private void hideSoftKeyboard(){
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Makes ticketLayout visible before starting anim_lefttoright, since an animation on a GONE
     * view shows nothing.
     */
    public void slideToRight(View view){
        ticketLayout.setVisibility(View.VISIBLE);
        Animation slide = AnimationUtils.loadAnimation(this, R.anim.anim_lefttoright);
        ticketLayout.startAnimation(slide);
    }

    /**
     * Binds one grid cell per passenger, reading the list taken from the current TicketModel.
     */
    private class PnrAdapter extends RecyclerView.Adapter<PnrAdapter.ViewHolder> {

        ArrayList<TicketDetailModel> ticketList;
        public PnrAdapter(ArrayList<TicketDetailModel> ticketList) {
            this.ticketList=ticketList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView seatStatus;

            public ViewHolder(View view) {
                super(view);
                seatStatus=(TextView) view.findViewById(R.id.seat_status_tv);

            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View seatView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.seat_item, parent, false);


            return new ViewHolder(seatView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            // A confirmed seat shows coach, seat and berth. "CNF/B2/42" gives "B2 - 42 - MB",
            // since 42 is 5×8+2, the second slot of the cycle. Any other status shows only its
            // first field.
            if(ticketList.get(i).seatStatus.equalsIgnoreCase("CNF")){
                viewHolder.seatStatus.setText(ticketList.get(i).coachNum+" - "+ticketList.get(i).seatNum+" - "+bearthMap.get(ticketList.get(i).seatNum));
            }
            else {
                viewHolder.seatStatus.setText(ticketList.get(i).seatStatus);
            }
        }

        @Override
        public int getItemCount() {
            // Equals the passenger count, so an empty passengers array leaves the grid empty.
            return ticketList.size();
        }
    }

    /**
     * Shows a long snackbar on a green background, anchored to the given view. With a null
     * listener, the Snackbar support class hides the "Action" button.
     */
    private void showSnackBar(View view,String text){
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG)
                .setAction("Action", null);

        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.green_color));
        snackbar.show();
    }


}
