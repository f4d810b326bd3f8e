/*
 * Lets the user pick a city from a list fetched from the server and hands the choice back to the
 * caller. onCreate wires the autocomplete field and posts the list request only when a connection
 * is present. The response handler fills two parallel lists, names and City records at matching
 * indices, and then attaches the adapter. Picking a suggestion finds the record by the field's
 * text, saves its name and image to shared preferences, sets the name on the App singleton and
 * finishes with RESULT_OK and the name in the "selCity" extra; the back key finishes with
 * RESULT_CANCELED.
 */
package com.obrovia.brain.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obrovia.brain.R;
import com.obrovia.brain.app.App;
import com.obrovia.brain.constant.Constant;
import com.obrovia.brain.model.City;
import com.obrovia.brain.utils.CheckConnection;
import com.obrovia.brain.utils.SharedPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitySelectActivity extends AppCompatActivity {
    /**
     * Names offered as suggestions; entry i matches allDataArrayList entry i, because the response
     * loop appends to both lists together.
     */
    ArrayList<String> cityList;
    /**
     * City records parallel to cityList, read by index when a suggestion is picked.
     */
    ArrayList<City> allDataArrayList;
    AutoCompleteTextView actv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        allDataArrayList = new ArrayList<>();
        cityList = new ArrayList<>();
        actv = (AutoCompleteTextView) findViewById(R.id.select_city_at);
        actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selected = parent.getItemAtPosition(position).toString();
                Log.i("You have selected --->", selected);
                // AutoCompleteTextView puts the picked suggestion's text into the field before
                // this listener runs, so the text matches an entry of cityList. If two cities
                // share a name, indexOf returns the first one, so that record's name and image are
                // saved.
                int cityIndex=cityList.indexOf(actv.getText().toString());
                Log.d("INDEX", String.valueOf(cityIndex));
                Log.d("You have selected --->", cityList.get(cityIndex));
                // HomeActivity shows the saved city and its image on every start.
                SharedPreference.getInstance(CitySelectActivity.this).putString("sel_city", allDataArrayList.get(cityIndex).city);
                SharedPreference.getInstance(CitySelectActivity.this).putString("sel_img", allDataArrayList.get(cityIndex).cityImage);
                // HomeActivity reads this extra in onActivityResult under request code 146.
                Intent intent = new Intent();
                intent.putExtra("selCity", selected);
                setResult(Activity.RESULT_OK, intent);
                // The App singleton holds the selection for the session, while the preferences
                // above keep it across restarts.
                App.getInstance().setSelectedCity(actv.getText().toString());
                // The keyboard is closed while the field still has focus, before the activity goes
                // away.
                hideSoftKeyboard();
                finish();
            }
        });
        // With no connection no request is sent and no adapter is set, so typing brings up no
        // suggestions.
        if(CheckConnection.isConnection(this)){
            hitUrlForCityList();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        // RESULT_CANCELED makes HomeActivity's onActivityResult leave the city unchanged.
        setResult(Activity.RESULT_CANCELED, intent);
        hideSoftKeyboard();
        finish();

    }

    private void hideSoftKeyboard() {
        // The keyboard is closed through the focused view's window token; with nothing focused
        // there is nothing to close.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Posts a form request with no parameters to the city-list endpoint through the App's shared
     * Volley queue. Volley calls the listeners on the main thread, so they can change the lists
     * and the field directly.
     */
    private void hitUrlForCityList() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.CITY_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Cities", response);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // Expected reply: an object with a boolean "error" and, when it is false, an
                    // array "city" whose objects hold "city_name" and "img". When "error" is true
                    // both lists stay empty.
                    if (!jsonObject.getBoolean("error")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("city");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            City city = new City();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            city.city = jsonObject1.getString("city_name");
                            // The reply has no state, so it is set to an empty string.
                            city.state = "";
                            city.cityImage = jsonObject1.getString("img");
                            cityList.add(city.city);
                            allDataArrayList.add(city);
                        }

                    }
                } catch (JSONException e) {
                    // A malformed entry stops the loop there, and the cities parsed before it stay
                    // in the lists.
                    e.printStackTrace();
                } finally {
                    Log.d("City", String.valueOf(cityList.size()));
                    // Runs after success and after a parse failure alike, so whatever was parsed
                    // is offered, even an empty list.
                    setCityAdapter();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged: no adapter is set and the field offers no
                // suggestions.
                Log.d("Error", String.valueOf(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };
        // Each attempt has a 10-second timeout, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().getRequestQueue().add(stringRequest);
    }

    private void setCityAdapter() {
        // Binds the name list to the field; with threshold 2, suggestions appear once two
        // characters are typed.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.city_item, cityList);
        actv.setThreshold(2);
        actv.setAdapter(adapter);
        actv.setTextColor(Color.RED);
    }
}
