/*
 * Lists transaction status rows with date, transaction ID and status text. Each row's print button
 * passes that row's model to the callback's openStruk. The adapter only reads its list and never
 * changes it.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.IsiPulsaStatusModel;

import java.util.List;

public class IsiPulsaStatusAdapter extends RecyclerView.Adapter<IsiPulsaStatusAdapter.MyViewHolder> {

    /**
     * The caller's list is kept by reference, so the owner must call a notify method after
     * changing it for the rows to update.
     */
    private List<IsiPulsaStatusModel> isiPulsaStatusList;
    private IsiPulsaStatusModel.IsiPulsaStatusInterface callbacks;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView lblTransDate, lblTransID, lblTransStatus;
        public Button btnPrint;


        public MyViewHolder(View view) {
            super(view);
            lblTransDate = view.findViewById(R.id.lblTransactionDateTime);
            lblTransID = view.findViewById(R.id.lblTransactionID);
            lblTransStatus = view.findViewById(R.id.lblTransactionStatus);
            btnPrint = view.findViewById(R.id.btnPrint);
        }
    }

    /**
     * No null checks: a null list fails in getItemCount and a null callback fails when a print
     * button is pressed.
     */
    public IsiPulsaStatusAdapter(List<IsiPulsaStatusModel> isiPulsaStatusList, IsiPulsaStatusModel.IsiPulsaStatusInterface callbacks) {
        this.isiPulsaStatusList = isiPulsaStatusList;
        this.callbacks = callbacks;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.isi_pulsa_status_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Captured as final so the print listener reports the transaction bound to this row, not
        // one looked up again when the button is clicked.
        final IsiPulsaStatusModel isiPulsaStatusModel = isiPulsaStatusList.get(position);

        holder.lblTransDate.setText(isiPulsaStatusModel.getTransDate());
        holder.lblTransID.setText(isiPulsaStatusModel.getTransID());
        holder.lblTransStatus.setText(isiPulsaStatusModel.getTransStatus());

        holder.btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbacks.openStruk(isiPulsaStatusModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return isiPulsaStatusList.size();
    }
}
