/*
 * Dialog that lists QuotaModel entries as "name--code" rows in a vertical RecyclerView and reports
 * a tapped row back to the screen that opened it. The host Context must be a SeatAvailability,
 * because the row click handler casts it and calls setQuota with the quota name and row position.
 * The list is bound in onCreate, so quotaList must be set before the dialog is shown.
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
import com.obrovia.brain.model.QuotaModel;

import java.util.ArrayList;

public class QuotaAlertDialog extends AlertDialog implements DialogInterface.OnDismissListener{

    /**
     * Used for the layout manager, and cast by the adapter's row click handler to reach the host
     * screen.
     */
    Context context;
    ArrayList<QuotaModel> quotaList;


    /**
     * Constructor
     *
     * @param context parent.
     * @param quotaList A {@link java.util.List} of {@link QuotaModel}s representing the quotas
     *                 that the list should show.
     */
    public QuotaAlertDialog(@NonNull Context context, ArrayList<QuotaModel> quotaList) {
        super(context);
        this.context=context;
        this.quotaList=quotaList;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede findViewById, which finds the RecyclerView only in this inflated layout.
        setContentView(R.layout.alert_class);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(new QuotaAdapter(context,quotaList));
        Log.d("Sizes",String.valueOf(quotaList.size()));
        // The dialog registers itself, and its onDismiss body is empty, so dismissing does nothing
        // extra.
        setOnDismissListener(this);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * Shows each quota as "name--code".
     */
    private class QuotaAdapter extends RecyclerView.Adapter<QuotaAdapter.MyViewHolder> {
        Context context;
        ArrayList<QuotaModel> quotaList;
        public QuotaAdapter(Context context, ArrayList<QuotaModel> quotaList) {
            this.context = context;
            this.quotaList=quotaList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_alert_class, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final QuotaAdapter.MyViewHolder holder, final int position) {
            // For quota name General and code GN, the row reads "General--GN".
            holder.quotaText.setText(quotaList.get(position).quotaName+"--"+quotaList.get(position).quotaCode);
        }

        @Override
        public int getItemCount() {
            return quotaList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView quotaText;
            public MyViewHolder(View itemView) {
                super(itemView);
                quotaText=(TextView) itemView.findViewById(R.id.item_class);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time rather than bind time, so it matches
                        // the list as currently shown. The host Context is cast to
                        // SeatAvailability, which throws ClassCastException for any other host.
                        QuotaModel quotaModel=quotaList.get(getAdapterPosition());
                        ((SeatAvailability)context).setQuota(quotaModel.quotaName,getAdapterPosition());
                    }
                });
            }
        }
    }

}
