/*
 * A tap on the register button hides the keyboard, checks the connection, then runs
 * isRegistrationOk; only if every field passes does it show the progress layout and call
 * hitUrlForRegistration. That method posts the four field values as form data. Its response
 * handler shows a snackbar and, on success, saves id, name, phone and email through
 * SharedPreference and opens NewMainActivity. The progress layout is hidden after any response or
 * network error. Messages go through showSnackBar, which needs a view in the layout to anchor on,
 * so the clicked button is passed down for that.
 */
package com.obrovia.brain.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obrovia.brain.app.App;
import com.obrovia.brain.R;
import com.obrovia.brain.constant.Constant;
import com.obrovia.brain.utils.CheckConnection;
import com.obrovia.brain.utils.SharedPreference;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects name, email, password and phone, validates them locally and posts them. On success it
 * stores the returned user fields and restarts at NewMainActivity.
 */
public class RegistrationActivity extends AppCompatActivity {
/**
 * Input fields read both by isRegistrationOk and by the request parameters; each has a
 * TextInputLayout, declared next, that shows its validation error.
 */
EditText nameEt,emailEt,passwordEt,contactEt;
    TextInputLayout nameIpLayout,emailIpLayout,passwordIpLayout,contactIpLayout;
    Button registrationButton;
    RelativeLayout progressLayout;
    /**
     * Loaded once in onCreate and shared by the four fields and the button.
     */
    Typeface textStyle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        textStyle = Typeface.createFromAsset(getAssets(), "Modern.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Registration");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressLayout = (RelativeLayout)findViewById(R.id.progress_layout);
        nameEt = (EditText)findViewById(R.id.username_et);
        emailEt = (EditText)findViewById(R.id.useremail_et);
        passwordEt = (EditText)findViewById(R.id.userpassword_et);
        contactEt = (EditText)findViewById(R.id.userphone_et);
        nameEt.setTypeface(textStyle);
        emailEt.setTypeface(textStyle);
        passwordEt.setTypeface(textStyle);
        contactEt.setTypeface(textStyle);
        nameIpLayout = (TextInputLayout)findViewById(R.id.user_name_ip);
        emailIpLayout = (TextInputLayout)findViewById(R.id.user_email_ip);
        passwordIpLayout = (TextInputLayout)findViewById(R.id.user_pass_ip);
        contactIpLayout = (TextInputLayout)findViewById(R.id.user_phone_ip);

        registrationButton = (Button)findViewById(R.id.register_button);
        registrationButton.setTypeface(textStyle);
        registrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Runs before any check, so the keyboard closes on every tap, even one that fails
                // validation.
                hideSoftKeyboard();
                if (CheckConnection.isConnection(RegistrationActivity.this)) {
                    // A failed check sets an error on one field and also shows a general snackbar.
                    if(isRegistrationOk())
                    {
                        progressLayout.setVisibility(View.VISIBLE);
                        hitUrlForRegistration(v);
                    }else
                    {
                        showSnackBar(v,"Registration not successfull");
                    }
                }else
                {
                    // With no connection validation is not run, so no field errors appear.
                    showSnackBar(v, "Not Connected!!!Internet not available");
                }
            }
        });
    }

    /**
     * v is used only to anchor snackbars.
     */
    private void hitUrlForRegistration(final View v) {
        StringRequest registrationRequest = new StringRequest(Request.Method.POST, Constant.REGISTRATION_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("LoginDetails", response);

                try {
                    //Initializing the JsonObject
                    JSONObject jsonObject = new JSONObject(response);
                    //Checking if an error exists
                    if (!jsonObject.getBoolean("error")) {
                        // The success snackbar is shown before the fields are read, so it appears
                        // even if a later getString throws. The keys are stored in order, so a
                        // missing one stops after saving the earlier ones, and NewMainActivity is
                        // not opened.
                        showSnackBar(v,"Registered SuccessFully");
                        SharedPreference.getInstance(RegistrationActivity.this).putString("user_id", jsonObject.getString("id"));
                        SharedPreference.getInstance(RegistrationActivity.this).putString("user_name", jsonObject.getString("name"));
                        SharedPreference.getInstance(RegistrationActivity.this).putString("user_phone", jsonObject.getString("phone"));
                        SharedPreference.getInstance(RegistrationActivity.this).putString("user_email", jsonObject.getString("email"));
                        Intent intent = new Intent(RegistrationActivity.this, NewMainActivity.class);
                        // NEW_TASK together with CLEAR_TASK makes NewMainActivity the root of a fresh
                        // task. Back from there does not return to registration.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        // A server-side error gives only a generic message; the response's own
                        // text is not shown.
                        showSnackBar(v,"Registartion Failed!Some Error Occured");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after success, server error and JSONException alike, since the catch
                // does not return.
                progressLayout.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure hides the progress layout and logs; no snackbar is shown, so
                // the form simply becomes usable again.
                progressLayout.setVisibility(View.GONE);
                Log.d("Error", String.valueOf(error));
            }
        }) {
            // Volley calls this when it builds the body, so it sends the field text as it stands
            // at that moment.
            @Override
            protected Map<String, String> getParams() {
                //creating parameters for the post request
                Map<String, String> parameters = new HashMap<String, String>();
                //Adding parameters request parameters
                parameters.put("name", nameEt.getText().toString());
                parameters.put("email",emailEt.getText().toString());
                parameters.put("password",passwordEt.getText().toString());
                parameters.put("phone", contactEt.getText().toString());
                //returning parameter
                return parameters;
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as URL-encoded form fields in UTF-8, the encoding Volley
                // applies to the map from getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };
        //adding the string request to request queue
        App.getInstance().getRequestQueue().add(registrationRequest);
    }

    private void showSnackBar(View v,String text) {
        Snackbar snackbar = Snackbar
                .make(v, text, Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        View sbView = snackbar.getView();
        // Tints the snackbar background with snackbar_bg.
        sbView.setBackgroundColor(ContextCompat.getColor(RegistrationActivity.this, R.color.snackbar_bg));
        snackbar.show();
    }

    /**
     * Checks in a fixed order (name, email present, email format, password, phone) and returns
     * false at the first failure, so one tap marks at most one field. The empty test is exact, so
     * a value of only spaces passes it, and password has no length rule here.
     */
    private boolean isRegistrationOk() {
        if(nameEt.getText().toString().equals(""))
        {
            nameIpLayout.setError("Please Fill UserName");
            return false;
        }else if(emailEt.getText().toString().equals(""))
        {
            emailIpLayout.setError("Please Fill Email");
            return false;
        }else if(!isEmailValid(emailEt.getText().toString()))
        {
            emailIpLayout.setError("Email not Valid");
            return false;
        }else if(passwordEt.getText().toString().equals(""))
        {
            passwordIpLayout.setError("Please Fill Password");
            return false;
        }else if(contactEt.getText().toString().equals(""))
        {
            contactIpLayout.setError("Please Fill Contact");
            return false;
        } else
        {
            return true;
        }

    }

    /**
     * Does nothing when no view has focus, since there is then no window token to hide the
     * keyboard from.
     */
    private void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }
}
