/*
 * Four tiles share one click listener, and onClick maps each tile's id to the next screen. PNR
 * opens directly. Seat availability and route both open AutoCompleteTrain, distinguished only by
 * the "activity" extra. Live station opens StationAutoComplete with a "hint" extra. The Up arrow
 * finishes this screen.
 */
package com.obrovia.brain.brain_train;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.obrovia.brain.R;

/**
 * The train hub: PNR status, seat availability, train route and live station.
 */
public class TrainHomeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_home);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Trains");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.pnr_layout).setOnClickListener(this);
        findViewById(R.id.seat_availability_layout).setOnClickListener(this);
        findViewById(R.id.route_layout).setOnClickListener(this);
        findViewById(R.id.live_station_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id not listed here matches no case, so the click does nothing.
        switch (v.getId()) {
            case R.id.pnr_layout:
                startActivity(new Intent(this, PnrActivity.class));
                break;
            case R.id.seat_availability_layout:
                // AutoCompleteTrain opens SeatAvailability for the picked train.
                startActivity(new Intent(this, AutoCompleteTrain.class).putExtra("activity", "TrainHomeActivity"));
                break;
            case R.id.route_layout:
                // AutoCompleteTrain opens RouteActivity for the picked train.
                startActivity(new Intent(this, AutoCompleteTrain.class).putExtra("activity", "RouteActivity"));
                break;
            case R.id.live_station_layout:
                // With this hint StationAutoComplete opens StationStatus for the picked station.
                startActivity(new Intent(this, StationAutoComplete.class).putExtra("hint", "Enter Station"));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow simply finishes this hub and returns to the screen below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
