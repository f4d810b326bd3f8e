/*
 * Shows two labels. "Me" opens login when no user id is stored and the wish list otherwise. "Near
 * me" opens the nearby screen only when the App singleton already holds a location. Each onStart
 * asks PermissionUtils for location permissions on API 23 and above and, if GPS is on and
 * permission is held, asks App for a location from the network provider; with GPS off it shows a
 * dialog asking the user to turn location on. Of the four permission callbacks only
 * PermissionGranted acts: it sets the flag that onStart reads.
 */
package com.obrovia.brain.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.obrovia.brain.R;
import com.obrovia.brain.app.App;
import com.obrovia.brain.utils.PermissionUtils;
import com.obrovia.brain.utils.SharedPreference;

import java.util.ArrayList;

public class DemoActivity extends AppCompatActivity implements PermissionUtils.PermissionResultCallback{
    TextView meLabel, nearMeLabel;

    Typeface textStyle;

    LocationManager locationManager;


    /**
     * Checks and requests permissions, and reports the outcome through the
     * PermissionResultCallback methods at the end of the class.
     */
    PermissionUtils permissionUtils;

    /**
     * Fine and coarse location are asked for together, under request code 1.
     */
    ArrayList<String> permissions=new ArrayList<>();


    /**
     * Set to true only by onStart below API 23 or by PermissionGranted, and never cleared in this
     * class.
     */
    boolean isPermissionGranted;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_main);
        permissionUtils=new PermissionUtils(this);

        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        textStyle=Typeface.createFromAsset(getAssets(), "Modern.ttf");
        meLabel=(TextView)findViewById(R.id.me_label);
        meLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "00" is the default returned when no "user_id" was saved, and it means nobody is
                // logged in.
                if(SharedPreference.getInstance(DemoActivity.this).getString("user_id","00").equals("00")){
                    Intent intent=new Intent(DemoActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                else{
                    Intent intent=new Intent(DemoActivity.this, MeMyWishListActivity.class);
                    startActivity(intent);
                }
            }
        });
        nearMeLabel=(TextView)findViewById(R.id.near_me_label);
        nearMeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While App holds no location, the tap shows a snackbar and the nearby screen
                // isn't opened.
                if(App.getInstance().getLocation()!=null){
                    Intent intent=new Intent(DemoActivity.this, NewNearMeActivity.class);
                    startActivity(intent);
                }
                else{
                    showSnackBar(v, "Turn On Your Location!!!");
                }
            }
        });
    }


    /**
     * Shows msg for the long duration on a background of the snackbar_bg color.
     */
    private void showSnackBar(View view, String msg) {
        Snackbar snackbar = Snackbar
                .make(view, msg, Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        View viewSanckbar = snackbar.getView();
        viewSanckbar.setBackgroundColor(ContextCompat.getColor(this,R.color.snackbar_bg));
        snackbar.show();
    }


    @Override
    protected void onStart() {
        super.onStart();
        locationManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // Android asks for permissions at run time only above Lollipop MR1 (API 22); older
        // versions grant them at install, so the flag is set directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            permissionUtils.check_permission(permissions,"Need GPS permission for getting your location",1);
        } else {
            isPermissionGranted = true;
        }


        // GPS being on is the condition, although the location is then requested from the network
        // provider.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // On API 23 and above the flag is set by PermissionGranted, which the check above calls
            // at once when the permission is already held.
            if(isPermissionGranted) {
                App.getInstance().getLocationDefault(LocationManager.NETWORK_PROVIDER);
            }

        } else {
            // The dialog can't be dismissed by tapping outside; OK only closes it, and the user
            // must change the setting themselves.
            AlertDialog.Builder builder = new AlertDialog.Builder(DemoActivity.this);
            builder.setMessage("For Better Result Turn On Location in Setting")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {

                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }

    }

    @Override
    public void PermissionGranted(int request_code) {
        // Only records the grant and starts no fetch, so on this screen the fetch waits for the
        // next onStart.
        isPermissionGranted=true;
    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {

    }

    @Override
    public void PermissionDenied(int request_code) {

    }

    @Override
    public void NeverAskAgain(int request_code) {

    }
}
