/*
 * Renders bank cards in a RecyclerView from two parallel lists, one of names and one of logo URLs,
 * matched by index. Logos load through Picasso, and the launcher icon is shown for an entry that
 * has no URL.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TopupListOfBankAdapter extends RecyclerView.Adapter<TopupListOfBankAdapter.ViewHolder>{
    /**
     * The item count comes from this list, so bankLogoList must have at least as many entries, or
     * get() throws IndexOutOfBoundsException during binding.
     */
    List<String> bankNameList;
    List<String> bankLogoList;

    Context context;

    public TopupListOfBankAdapter(Context context, List<String> bankNameList, List<String> bankLogoList) {
        this.bankNameList = bankNameList;
        this.bankLogoList = bankLogoList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.card_view_list_of_bank, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String url = bankLogoList.get(position);
        String name = bankNameList.get(position);

        // A URL is loaded asynchronously, while a null URL sets the launcher icon at once.
        if (url != null) {
            Picasso.with(context).load(url).into(holder.ivBankLogo);
        } else {
            holder.ivBankLogo.setImageResource(R.mipmap.ic_launcher);
        }

        holder.tvBankName.setText(name);
    }

    @Override
    public int getItemCount() {
        return bankNameList.size();
    }

    /**
     * Holds the logo and name views of one card, so binding does not repeat the findViewById
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBankLogo;
        TextView tvBankName;

        public ViewHolder(View itemView) {
            super(itemView);

            ivBankLogo = (ImageView) itemView.findViewById(R.id.iv_cv_bank_logo);
            tvBankName = (TextView) itemView.findViewById(R.id.tv_cv_bank_name);
        }
    }
}
