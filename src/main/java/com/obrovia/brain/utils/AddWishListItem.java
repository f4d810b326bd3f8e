/*
 * All the work happens in the constructor, so creating an instance immediately sends one POST to
 * ADD_WISH_LIST_URL through the app's Volley queue. getParams supplies the stored user id, item id
 * and item type when Volley builds the body. The reply's "message" is passed to showSnackBar,
 * while parse errors and network errors are only logged.
 */
package com.obrovia.brain.utils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obrovia.brain.app.App;
import com.obrovia.brain.R;
import com.obrovia.brain.constant.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds one place to the logged in user's list ("00" when nobody is logged in) and shows the
 * server's answer in a snackbar on the anchor view.
 */
public class AddWishListItem {

    /**
     * The context and anchor are kept by the callbacks and used when the reply arrives, for the
     * preference lookup, the colour and the snackbar.
     */
    public AddWishListItem(final Context context, final String itemId, final int itemType, final View anchor) {
        StringRequest addItemRequest = new StringRequest(Request.Method.POST, Constant.ADD_WISH_LIST_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.d("AddWishListResponse", response);
                        try {
                            JSONObject addObject = new JSONObject(response);
                            // A reply without "message" throws here, so nothing is shown and the
                            // error is only printed.
                            showSnackBar(context, anchor, addObject.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure is only logged, so the user gets no snackbar.
                        Log.d("Error", String.valueOf(error));
                    }
                }
        ) {
            // itemType is sent as its decimal text, for example 3 becomes "3".
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", SharedPreference.getInstance(context).getString("user_id", "00"));
                params.put("item_id", itemId);
                params.put("item_type", String.valueOf(itemType));
                return params;
            }

            // Matches the form encoding Volley uses for the map returned by getParams.
            public String getBodyContentType()
            {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        App.getInstance().getRequestQueue().add(addItemRequest);
    }

    private static void showSnackBar(Context context, View v, String text) {
        Snackbar snackbar = Snackbar.make(v, text, Snackbar.LENGTH_LONG);
        // The background comes from R.color.snackbar_bg, which gives this snackbar the same colour
        // as the one in LoginActivity.
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.snackbar_bg));
        snackbar.show();
    }
}
