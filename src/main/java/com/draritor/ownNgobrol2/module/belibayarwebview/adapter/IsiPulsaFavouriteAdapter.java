/*
 * Binds favourite top-up entries to rows showing MSISDN, operator and nominal, and passes taps on
 * to the callback interface. A tap on the row calls startCheckOut, and the delete button calls
 * deleteFromFavourite. The adapter never edits its list itself, so any removal after a delete is
 * up to the callback owner.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.IsiPulsaFavouriteModel;

import java.util.List;

public class IsiPulsaFavouriteAdapter extends RecyclerView.Adapter<IsiPulsaFavouriteAdapter.MyViewHolder> {

    /**
     * The caller's list is stored as given, not copied, so changes the owner makes to it appear
     * after a notify call.
     */
    private List<IsiPulsaFavouriteModel> isiPulsaFavouritesListModel;
    private IsiPulsaFavouriteModel.BayarFavouriteInterface callbacks;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView lblMSISDN, lblOperator, lblNominal;
        public LinearLayout llyIsiPulsaFavouriteItem;
        public ImageButton btnDeleteFavourite;

        public MyViewHolder(View view) {
            super(view);
            lblMSISDN = (TextView) view.findViewById(R.id.lblMSISDN);
            lblOperator = (TextView) view.findViewById(R.id.lblOperator);
            lblNominal = (TextView) view.findViewById(R.id.lblNominal);
            llyIsiPulsaFavouriteItem = (LinearLayout) view.findViewById(R.id.llyIsiPulsaFavouriteItem);
            btnDeleteFavourite = (ImageButton) view.findViewById(R.id.btnDeleteFavourite);
        }
    }

    /**
     * Neither argument is checked for null: a null list fails in getItemCount, and a null callback
     * fails on the first click.
     */
    public IsiPulsaFavouriteAdapter(List<IsiPulsaFavouriteModel> isiPulsaFavouritesListModel, IsiPulsaFavouriteModel.BayarFavouriteInterface callbacks) {
        this.isiPulsaFavouritesListModel = isiPulsaFavouritesListModel;
        this.callbacks = callbacks;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.isi_pulsa_favourite_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Held as final so both listeners pass on the model that was bound to this row at bind
        // time.
        final IsiPulsaFavouriteModel item = isiPulsaFavouritesListModel.get(position);
        holder.lblMSISDN.setText(item.getMSISDN());
        holder.lblOperator.setText(item.getOperator());
        holder.lblNominal.setText(item.getNominal());
        holder.llyIsiPulsaFavouriteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbacks.startCheckOut(item);
            }
        });
        holder.btnDeleteFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbacks.deleteFromFavourite(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return isiPulsaFavouritesListModel.size();
    }
}
