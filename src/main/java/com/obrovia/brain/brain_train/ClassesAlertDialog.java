/*
 * Shows a dialog that lists train classes, one row per entry as name and code, and reports a
 * tapped class to the SeatAvailability screen that opened it. The list passed to the constructor
 * is shown as given, in a vertical RecyclerView built when the dialog is first created. A tap
 * calls setClass on that context with the class name and its row index. The click itself does not
 * dismiss the dialog.
 */
package com.obrovia.brain.brain_train;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrovia.brain.R;
import com.obrovia.brain.model.TrainClassesModel;

import java.util.ArrayList;

public class ClassesAlertDialog extends AlertDialog implements DialogInterface.OnDismissListener  {
    Context context;
    ArrayList<TrainClassesModel> classesList;
    /**
     * The context must be a SeatAvailability, because row clicks cast it to that type. With any
     * other context, the first tap throws ClassCastException.
     */
    public ClassesAlertDialog(@NonNull Context context, ArrayList<TrainClassesModel> classesList) {
        super(context);
        this.context=context;
        this.classesList=classesList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_class);
        RecyclerView recyclerView=(RecyclerView)findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the same list reference, so rows show whatever the list holds when they
        // are bound.
        recyclerView.setAdapter(new TimeAdapter(context,classesList));
        Log.d("Sizes",String.valueOf(classesList.size()));
        setOnDismissListener(this);
    }
    @Override
    public void onDismiss(DialogInterface dialog) {


    }

    private class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.MyViewHolder> {
        Context context;
        public  class MyViewHolder extends RecyclerView.ViewHolder {
            TextView classText;
            public MyViewHolder(View view) {
                super(view);
                classText=(TextView)view.findViewById(R.id.item_class);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The same adapter position picks the entry and is passed to setClass, so
                        // the index matches the entry's place in classesList. For example, tapping
                        // the third row sends that row's name and 2.
                        TrainClassesModel trainClassesModel=classesList.get(getAdapterPosition());
                        ((SeatAvailability)context).setClass(trainClassesModel.name,getAdapterPosition());

                    }
                });
            }

        }
        ArrayList<TrainClassesModel> classesList;
        public TimeAdapter(Context context,ArrayList<TrainClassesModel> classesList) {
           this.context=context;
            this.classesList=classesList;
        }
        @Override
        public TimeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alert_class, parent, false);
            return new TimeAdapter.MyViewHolder(v);
        }
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            TrainClassesModel trainClassesModel=classesList.get(position);
            // Row text joins name and code with "--". For example, name "Sleeper" and code "SL"
            // show as "Sleeper--SL".
            holder.classText.setText(trainClassesModel.name+"--"+trainClassesModel.code);
        }
        @Override
        public int getItemCount() {
            // An empty list gives a dialog with no rows rather than an error.
            return classesList.size();
        }
    }
}
