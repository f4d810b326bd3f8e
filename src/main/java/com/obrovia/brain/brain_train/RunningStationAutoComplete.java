/*
 * routeList holds the stations from the extra unchanged, while stationList is a working copy that
 * the adapter displays. Each text change rebuilds stationList from routeList and refreshes the
 * adapter. A row tap reads the station from stationList at that row's position, sets it as the
 * result and finishes. The two lists must stay separate so that clearing the filter can restore
 * every station.
 */
package com.obrovia.brain.brain_train;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obrovia.brain.R;
import com.obrovia.brain.model.StationModel;

import java.util.ArrayList;

/**
 * Picks a station of one train's route. The route comes in the "station_list" extra; the typed
 * text filters it by code or name, and a tap returns station_code and station_name as RESULT_OK.
 */
public class RunningStationAutoComplete extends AppCompatActivity {

    ArrayList<StationModel> routeList;
    ArrayList<StationModel> stationList;
    RecyclerView stationRecyclerView;
    EditText stationEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_autocomplete);
        // The extra must be an ArrayList of StationModel. If it is missing, routeList is null and
        // copying it on the next line throws NullPointerException.
        routeList = (ArrayList<StationModel>) getIntent().getSerializableExtra("station_list");
        // A copy, so filtering stationList in place never removes stations from routeList.
        stationList = new ArrayList<>(routeList);
        stationRecyclerView = findViewById(R.id.train_search_recyclerview);
        stationRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        stationRecyclerView.setAdapter(new StationAdapter());
        stationEt = findViewById(R.id.train_et);
        stationEt.setHint("Enter Station");
        stationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The input is trimmed and lower-cased, so "  ab " matches code "XABY" or name
                // "Tabor". Empty text matches every station, because contains("") is always true.
                String typed = charSequence.toString().trim().toLowerCase();
                stationList.clear();
                for (StationModel station : routeList) {
                    // Matching is a case-insensitive substring test on either the code or the
                    // name.
                    if (station.stationCode.toLowerCase().contains(typed) || station.stationName.toLowerCase().contains(typed)) {
                        stationList.add(station);
                    }
                }
                // A full refresh is needed because stationList was cleared and refilled in place.
                stationRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private class StationAdapter extends RecyclerView.Adapter<StationAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.auto_complete_train_item, viewGroup, false);
            return new ViewHolder(view);
        }

        /**
         * Rows show "code- name" from the filtered list, so the row count and the row text always
         * come from the same list.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            viewHolder.stationNumName.setText(stationList.get(i).stationCode + "- " + stationList.get(i).stationName);
        }

        @Override
        public int getItemCount() {
            return stationList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView stationNumName;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                stationNumName = itemView.findViewById(R.id.train_no_num);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position indexes the filtered stationList, so the returned station
                        // is the one shown in the tapped row even while a filter is active.
                        StationModel station = stationList.get(getAdapterPosition());
                        Intent intent = new Intent();
                        intent.putExtra("station_name", station.stationName);
                        intent.putExtra("station_code", station.stationCode);
                        // Hands both extras back to whichever activity started this one for a
                        // result.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }
    }
}
