/*
 * onClick dispatches on the clicked view's id. Registration opens without any check, and every
 * other click first needs a network connection. The login button validates email and password
 * before calling hitUrl with the login URL, and the forgotten-password text validates only the
 * email before calling it with the reset URL. hitUrl shows progressLayout and posts a form through
 * the app's Volley queue. Its response callback either saves four user fields into
 * SharedPreference and clears the task into NewMainActivity, or shows the server's message. Both
 * callbacks hide the progress layout again.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a registered user in with email and password, and offers the forgotten password mail and
 * the way to registration. On success it stores the returned user fields and restarts at the main
 * screen, as registration does.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    EditText emailEt, passwordEt;
    /**
     * These layouts show the messages set by isEmailOk and isPasswordOk under their fields.
     */
    TextInputLayout emailIpLayout, passwordIpLayout;
    /**
     * Made visible before each request and hidden by both the response and the error callbacks in
     * hitUrl.
     */
    RelativeLayout progressLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Typeface textStyle = Typeface.createFromAsset(getAssets(), "Modern.ttf");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Log In");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        emailEt = (EditText) findViewById(R.id.useremail_et);
        passwordEt = (EditText) findViewById(R.id.userpassword_et);
        emailEt.setTypeface(textStyle);
        passwordEt.setTypeface(textStyle);
        emailIpLayout = (TextInputLayout) findViewById(R.id.user_email_ip);
        passwordIpLayout = (TextInputLayout) findViewById(R.id.user_pass_ip);
        Button loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setTypeface(textStyle);
        loginButton.setOnClickListener(this);
        TextView forgotPassword = (TextView) findViewById(R.id.forgot_password_tv);
        forgotPassword.setOnClickListener(this);
        TextView register = (TextView) findViewById(R.id.register_tv);
        register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This is tested before connectivity, so registration can still be opened offline.
        if (v.getId() == R.id.register_tv) {
            startActivity(new Intent(this, RegistrationActivity.class));
        } else if (!CheckConnection.isConnection(this)) {
            showSnackBar(v, "Not Connected!!!Internet not available");
        } else if (v.getId() == R.id.login_button) {
            // The && short-circuits, so the password is only checked once the email passes; an
            // empty email shows only "Please Fill Email" under the email field, plus the snackbar.
            if (isEmailOk() && isPasswordOk()) {
                progressLayout.setVisibility(View.VISIBLE);
                hitUrl(v, Constant.LOGIN_URL, true);
            } else {
                showSnackBar(v, "Login not successfull");
            }
        } else if (isEmailOk()) {
            progressLayout.setVisibility(View.VISIBLE);
            hitUrl(v, Constant.FORGET_PASSWORD_URL, false);
        }
    }

    /**
     * Posts the email, and for a login the password too. A login answer with "error": false holds
     * the user; any other answer is shown as its message.
     */
    private void hitUrl(final View v, String url, final boolean isLogin) {
        StringRequest loginRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("LoginDetails", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // For a reset request isLogin is false, so the message branch always runs. A
                    // reply without "error" or "message" throws JSONException, which is only
                    // printed.
                    if (isLogin && !jsonObject.getBoolean("error")) {
                        SharedPreference.getInstance(LoginActivity.this).putString("user_id", jsonObject.getString("id"));
                        SharedPreference.getInstance(LoginActivity.this).putString("user_name", jsonObject.getString("name"));
                        SharedPreference.getInstance(LoginActivity.this).putString("user_phone", jsonObject.getString("phone"));
                        SharedPreference.getInstance(LoginActivity.this).putString("user_email", jsonObject.getString("email"));
                        Intent intent = new Intent(LoginActivity.this, NewMainActivity.class);
                        // Clearing the task means Back from the main screen does not return to
                        // this login screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        showSnackBar(v, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This sits after the try/catch, so the progress layout is hidden after success, a
                // server error message, or a parse failure alike.
                progressLayout.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged, so the user sees the progress layout disappear
                // with no message.
                progressLayout.setVisibility(View.GONE);
                Log.d("Error", String.valueOf(error));
            }
        }) {
            // Volley calls this when it builds the request body, so the fields are read at that
            // moment rather than at click time. The password is added only for a login.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("email", emailEt.getText().toString());
                if (isLogin) {
                    parameters.put("password", passwordEt.getText().toString());
                }
                return parameters;
            }

            // Matches the form encoding Volley uses for the map returned by getParams.
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        App.getInstance().getRequestQueue().add(loginRequest);
    }

    private void showSnackBar(View v, String text) {
        Snackbar snackbar = Snackbar.make(v, text, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.snackbar_bg));
        snackbar.show();
    }

    /**
     * The empty test comes first, so a blank field gets "Please Fill Email" rather than "Email not
     * Valid". The format rule itself lives in RegistrationActivity.isEmailValid.
     */
    private boolean isEmailOk() {
        if (emailEt.getText().toString().equals("")) {
            emailIpLayout.setError("Please Fill Email");
            return false;
        } else if (!RegistrationActivity.isEmailValid(emailEt.getText().toString())) {
            emailIpLayout.setError("Email not Valid");
            return false;
        }
        return true;
    }

    /**
     * Only emptiness is checked; any non-empty password is sent as typed.
     */
    private boolean isPasswordOk() {
        if (passwordEt.getText().toString().equals("")) {
            passwordIpLayout.setError("Please Fill Password");
            return false;
        }
        return true;
    }

    /**
     * The Up arrow simply finishes this screen and returns to whatever lies below it in the back
     * stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
