/*
 * Lets the user look up seat availability for the train whose number arrives in the "train_num"
 * intent extra. On creation it builds the fixed quota list, sets the date to tomorrow and requests
 * the train's route. The route response fills the station list and the classes marked available,
 * and updateUI then preselects the first and last stations. The station, date, class and quota
 * rows change the shared selection fields (selFromStationCode, selToStationCode, selDate,
 * selClassCode, selQuota). Station picks come back through onActivityResult, and class or quota
 * picks come through setClass and setQuota. The status row sends those fields to the availability
 * service and lists each returned date with its status.
 */
package com.obrovia.brain.brain_train;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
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
import com.obrovia.brain.model.QuotaModel;
import com.obrovia.brain.model.SeatAvailabilityModel;
import com.obrovia.brain.model.StationModel;
import com.obrovia.brain.model.TrainClassesModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeatAvailability extends AppCompatActivity implements View.OnClickListener {

    /**
     * Route stations in the order the service returns them. hitUrlForTrainRoute fills it and it is
     * passed whole to the station picker, so its first and last entries serve as the default ends
     * of the journey.
     */
    ArrayList<StationModel>stationList;

    RelativeLayout fromStationLayout,toStationLayout,classLayout,dateLayout,quotaLayout
            ,getStatusLayout,seatStatusLayout,progressLayout;
    TextView fromStationCode,toStationCode,fromStationName,toStationName;
    TextView dateTv,quotaTv,classTv;
    /**
     * Zero-padded two-digit day and month of tomorrow, built in onCreate for the default date
     * label and selDate.
     */
    String tomorrowDay,tomorrowMonth;
    /**
     * Holds only the classes the route response marks available "Y"; setClass reads its codes by
     * the position the class dialog passes.
     */
    ArrayList<TrainClassesModel>classesList;
    /**
     * Pairs with quotaNameList by index, so the two arrays must keep the same length and order for
     * quotaList to match codes to names.
     */
    String[] quotaCodeList={"GN","CK","PT","LD","DF","FT","HP","DP","SS","PH","YU"};
    String[] quotaNameList={"General","Tatkal","Premium Tatkal","Ladies","Defence","Foreign Tourist","Handicapped","Duty Pass","Lower Berth","Parliament","Yuva"};
    ArrayList<QuotaModel> quotaList;

    /**
     * Both dialogs are created on their first click in onClick and then reused.
     */
    ClassesAlertDialog classesAlertDialog;
    QuotaAlertDialog quotaAlertDialog;
    /**
     * Selection sent by the status request. selClassCode stays empty until the route response
     * arrives. selQuota starts at the first code, which pairs with the "General" label set by
     * updateUI.
     */
    String selClassCode="",selQuota="GN";
    /**
     * selDate has the form day-month-year, with a two-digit day and month and a four-digit year.
     */
    String selFromStationCode,selToStationCode,selDate;

    RecyclerView seatStatusRecyclerView;

    /**
     * Replaced with a new list at each availability request.
     */
    ArrayList<SeatAvailabilityModel>seatStatusList;
    /**
     * Finds the views, sends every clickable row to onClick and starts the route request with the
     * progress overlay shown. The request is asynchronous, so the station and class labels are
     * filled later by updateUI, while the date label is set here right away.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_availability);
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Seats");
        fromStationLayout=findViewById(R.id.from_layout);
        toStationLayout=findViewById(R.id.to_layout);
        fromStationCode=findViewById(R.id.from_station_code_tv);
        toStationCode=findViewById(R.id.to_station_code_tv);
        fromStationName=findViewById(R.id.from_station_tv);
        toStationName=findViewById(R.id.to_station_tv);
        dateTv=findViewById(R.id.sel_date);
        quotaTv=findViewById(R.id.sel_quota);
        classTv=findViewById(R.id.sel_class);
        classLayout=findViewById(R.id.class_layout);
        dateLayout=findViewById(R.id.date_layout);
        quotaLayout=findViewById(R.id.quota_layout);
        seatStatusLayout=findViewById(R.id.seat_status_layout);
        progressLayout=findViewById(R.id.progress_layout);
        classLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        quotaLayout.setOnClickListener(this);
        fromStationLayout.setOnClickListener(this);
        toStationLayout.setOnClickListener(this);
        getStatusLayout=findViewById(R.id.status_layout);
        getStatusLayout.setOnClickListener(this);
        seatStatusRecyclerView=findViewById(R.id.weak_recycler_view);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        seatStatusRecyclerView.setLayoutManager(linearLayoutManager);
        quotaList=new ArrayList<>();
        // Builds one QuotaModel per index, pairing each name with the code at the same position.
        for (int i=0;i<quotaCodeList.length;i++){
            QuotaModel quotaModel=new QuotaModel();
            quotaModel.quotaName=quotaNameList[i];
            quotaModel.quotaCode=quotaCodeList[i];
            quotaList.add(quotaModel);
        }
        // Hidden again by the route callback on success, on a parse failure or on a network error.
        progressLayout.setVisibility(View.VISIBLE);
        hitUrlForTrainRoute();
        // default travel date is tomorrow
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls the month and year over, so the last day of a year moves to
        // the first day of the next.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        tomorrowDay=String.valueOf(day);
        // A single-digit day gets a leading zero, so 5 becomes "05".
        if (day<10){
            tomorrowDay="0"+tomorrowDay;
        }
        // Calendar months are zero-based, hence month+1. Month index 2 gives "03", so the label reads
        // "05-03" for the day above.
        tomorrowMonth=String.valueOf(month+1);
        if ((month+1)<10){
            tomorrowMonth="0"+tomorrowMonth;
        }
        dateTv.setText(tomorrowDay+"-"+tomorrowMonth);
        // Joins day, month and four-digit year with dashes, the same form that showDateDialog
        // writes into selDate.
        selDate=tomorrowDay+"-"+tomorrowMonth+"-"+String.valueOf(calendar.get(Calendar.YEAR));
    }
    /**
     * Opens a date picker. The chosen day and month are written to the given label, and the full
     * date is written to selDate.
     */
    private void showDateDialog(final TextView textView){
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                GregorianCalendar instance = new GregorianCalendar(year, month, dayOfMonth);
                String monthText,dayText;
                // The picker's month is zero-based. monthText carries the leading dash, so "07" +
                // "-11" joins to "07-11".
                if ((month+1)<10){
                    monthText = "-0" + (month+1);

                }else{
                    monthText = "-" + (month+1);
                }
                if (dayOfMonth<10){
                    dayText ="0" + dayOfMonth;
                }else{
                    dayText =String.valueOf(dayOfMonth);
                }
                // The label shows only day and month; the year goes only into selDate.
                textView.setText(dayText +monthText);
                selDate=dayText +monthText+"-"+year;
            }
        }, year, month, day);

        // The minimum date is now plus 86,400,000 ms. Today and earlier days cannot be picked,
        // though the picker starts at today's date. The int product 24*60*60*1000 fits easily in
        // an int before it is added to the long.
        long currentDate=System.currentTimeMillis();
        long tomorrowDate=currentDate+24*60*60*1000;
        datePickerDialog.getDatePicker().setMinDate(tomorrowDate);
        datePickerDialog.show();
    }
    /**
     * Resets both lists, then asks the route service for the train in the "train_num" extra. On
     * success it parses classes and stations and calls updateUI; on any failure it only hides the
     * progress overlay.
     */
    private void hitUrlForTrainRoute(){
        stationList=new ArrayList<>();
        classesList=new ArrayList<>();
        String route_url= Constant.TRAIN_ROUTE_URL+getIntent().getStringExtra("train_num")+"/apikey/"+Constant.IRCTC_API_KEY;
        StringRequest stringRequest=new StringRequest(Request.Method.GET, route_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("RouteResponse",response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // Classes are parsed before the route. A missing "train" or "classes"
                            // key throws, which skips the station parsing and updateUI, so the
                            // station labels stay unset.
                            JSONArray clasesJsonArray=jsonObject.getJSONObject("train").getJSONArray("classes");
                            for (int j=0;j<clasesJsonArray.length();j++){
                                JSONObject classJsonObject=clasesJsonArray.getJSONObject(j);
                                if (classJsonObject.getString("available").equalsIgnoreCase("Y")){
                                    TrainClassesModel trainClassesModel=new TrainClassesModel();
                                    trainClassesModel.code=classJsonObject.getString("code");
                                    trainClassesModel.name=classJsonObject.getString("name");
                                    // Overwritten for each available class, so the default ends up
                                    // as the last available code; it stays empty when none is
                                    // marked "Y".
                                    selClassCode=classJsonObject.getString("code");
                                    classesList.add(trainClassesModel);

                                }
                            }
                            JSONArray jsonArray=jsonObject.getJSONArray("route");
                            for (int i=0;i<jsonArray.length();i++){
                                StationModel stationModel=new StationModel();
                                stationModel.stationName=jsonArray.getJSONObject(i).getJSONObject("station").getString("name");
                                stationModel.stationCode=jsonArray.getJSONObject(i).getJSONObject("station").getString("code");
                                stationModel.distance=jsonArray.getJSONObject(i).getString("distance");
                                stationList.add(stationModel);
                            }
                            // Runs only after both lists are filled from the same response.
                            updateUI();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressLayout.setVisibility(View.GONE);
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the overlay is hidden; no message is shown.
                progressLayout.setVisibility(View.GONE);
            }
        });
        // 10,000 ms timeout with Volley's default retry count and backoff multiplier; the
        // availability request uses the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().getRequestQueue().add(stringRequest);
    }
    /**
     * Needs at least one station in stationList, since it reads index 0 and index size()-1. Sets
     * the labels and the selected from and to codes to the route's first and last stations, shows
     * the default class code and labels the quota "General".
     */
    public void updateUI() {
        progressLayout.setVisibility(View.GONE);
        fromStationCode.setText(stationList.get(0).stationCode);
        fromStationName.setText(stationList.get(0).stationName);
        toStationCode.setText(stationList.get(stationList.size()-1).stationCode);
        toStationName.setText(stationList.get(stationList.size()-1).stationName);
        selFromStationCode=stationList.get(0).stationCode;
        selToStationCode=stationList.get(stationList.size()-1).stationCode;
        classTv.setText(selClassCode);
        quotaTv.setText("General");
    }
    /**
     * Builds the availability URL from the given selection and the "train_num" extra. A 200
     * response replaces the result list. Here, view only anchors the snackbars.
     */
    private void getDataforSets(final View view, String travelDate, String sourceCode, String destCode, String classCode, String quota) {
        final String requestUrl = Constant.SEAT_AVAILABILITY_URL + getIntent().getStringExtra("train_num") + "/source/"
                + sourceCode +
                "/dest/" + destCode + "/date/" + travelDate + "/pref/"
                + classCode + "/quota/" + quota + "/apikey/"
                + Constant.IRCTC_API_KEY;
        seatStatusList = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("SEATRESponse",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only response_code 200 shows the result area and a new list. Any other code
                    // hides the result area and shows "Data not Found". A parse error hides only
                    // the progress overlay.
                    if (jsonObject.getInt("response_code") == 200) {
                        seatStatusLayout.setVisibility(View.VISIBLE);
                        JSONArray availabilityArray = jsonObject.getJSONArray("availability");
                        for (int i = 0; i < availabilityArray.length(); i++) {
                            JSONObject jsonObject1 = availabilityArray.getJSONObject(i);
                            SeatAvailabilityModel availabilityModel = new SeatAvailabilityModel();
                            availabilityModel.availabilityStatus = jsonObject1.getString("status");
                            availabilityModel.date = jsonObject1.getString("date");
                            seatStatusList.add(availabilityModel);
                        }

                        // A new adapter is built over the fresh list at each successful response.
                        SeatStatusAdapter seatStatusAdapter=new SeatStatusAdapter(seatStatusList);
                        seatStatusRecyclerView.setAdapter(seatStatusAdapter);


                    } else {
                        seatStatusLayout.setVisibility(View.GONE);
                        showSnackBar(view, "Data not Found");
                    }
                    // Hides the overlay that onClick showed, for both the 200 and non-200
                    // branches.
                    progressLayout.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressLayout.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressLayout.setVisibility(View.GONE);
                showSnackBar(view, "Data not Found");
            }
        }
        );
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().getRequestQueue().add(stringRequest);
    }
    /**
     * Shows one row per day returned by the availability service, holding the date and the status
     * text.
     */
    private class SeatStatusAdapter extends RecyclerView.Adapter<SeatStatusAdapter.ViewHolder>{
        ArrayList<SeatAvailabilityModel>seatStatusList;

        public SeatStatusAdapter(ArrayList<SeatAvailabilityModel> seatStatusList) {
            this.seatStatusList = seatStatusList;
        }

        @NonNull
        @Override
        public SeatStatusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater=LayoutInflater.from(viewGroup.getContext());
            View view=layoutInflater.inflate(R.layout.availability_item,viewGroup,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SeatStatusAdapter.ViewHolder viewHolder, int i) {
            viewHolder.dateTv.setText(seatStatusList.get(i).date);
            viewHolder.statusTv.setText(seatStatusList.get(i).availabilityStatus);
        }

        @Override
        public int getItemCount() {
            return seatStatusList.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView dateTv,statusTv;
            RelativeLayout statusBg;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                dateTv=itemView.findViewById(R.id.date__status);
                statusTv=itemView.findViewById(R.id.availability_status);
                statusBg=itemView.findViewById(R.id.bg);
            }
        }
    }
    /**
     * Both station rows open the same picker with stationList. Request codes 121 (from) and 212
     * (to) tell them apart in onActivityResult. A click on the class or quota row opens its
     * dialog, or closes it if already showing. The status row shows the overlay and sends the
     * current selection.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.from_layout:
                Intent intent = new Intent(this, RunningStationAutoComplete.class);
                intent.putExtra("station_list", stationList);
                startActivityForResult(intent, 121);
                break;
            case R.id.to_layout:
                Intent toStationIntent = new Intent(this, RunningStationAutoComplete.class);
                toStationIntent.putExtra("station_list", stationList);
                startActivityForResult(toStationIntent, 212);
                break;
            case R.id.date_layout:
                showDateDialog(dateTv);
                break;
            case R.id.class_layout:
                if (classesAlertDialog==null)
                    classesAlertDialog=new ClassesAlertDialog(this,classesList);
                if (classesAlertDialog.isShowing()){
                    classesAlertDialog.cancel();
                }else {
                    classesAlertDialog.show();
                }
                break;
            case R.id.quota_layout:
                if (quotaAlertDialog==null)
                    quotaAlertDialog=new QuotaAlertDialog(this,quotaList);
                if (quotaAlertDialog.isShowing()){
                    quotaAlertDialog.cancel();
                }else {
                    quotaAlertDialog.show();
                }
                break;
            case R.id.status_layout:
                progressLayout.setVisibility(View.VISIBLE);
                getDataforSets(view,selDate,selFromStationCode,selToStationCode,selClassCode,selQuota);
                break;

        }
    }
    /**
     * Only RESULT_OK updates anything, so a cancelled pick keeps the earlier station. The request
     * code chooses whether the from or the to labels and code change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 121) {
                fromStationCode.setText(data.getStringExtra("station_code"));
                fromStationName.setText(data.getStringExtra("station_name"));
                selFromStationCode=data.getStringExtra("station_code");
            } else if (requestCode == 212) {
                toStationCode.setText(data.getStringExtra("station_code"));
                toStationName.setText(data.getStringExtra("station_name"));
                selToStationCode=data.getStringExtra("station_code");
            }
        }
    }
    /**
     * Called with the chosen position. It closes the class dialog if it is showing, then shows and
     * selects the code at that position in classesList.
     */
    public void setClass(String className, int pos){
        if (classesAlertDialog.isShowing()){
            classesAlertDialog.cancel();
        }
        classTv.setText(classesList.get(pos).code);
        selClassCode=classesList.get(pos).code;
    }
    /**
     * The label shows the quota name, but selQuota stores the code at the same position, which is
     * what the availability URL receives.
     */
    public void setQuota(String quota, int pos){
        if (quotaAlertDialog.isShowing()){
            quotaAlertDialog.cancel();
        }
        quotaTv.setText(quotaList.get(pos).quotaName);
        selQuota=quotaList.get(pos).quotaCode;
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
