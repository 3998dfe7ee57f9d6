/*
 * Renders a list of History records in a RecyclerView, inflating one history_list_row per item and
 * binding a title, a date and a signed, colored amount. The adapter reads the list it was given by
 * index and reports that list's size as the item count, so changes to the list show only after the
 * RecyclerView is told to rebind.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.udin.mvp.model.History;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {

    private List<History> historyList;
    private Context context;
    private static String success = "TRANSAKSI SUKSES";
    private static String failed = "TRANSAKSI GAGAL";

    /**
     * Looks up the title, date and nominal TextViews once per inflated row so that later binds can
     * reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView trxid, status, nominal, title, date;

        public MyViewHolder(View view){
            super(view);
            title = (TextView) view.findViewById(R.id.history_title);
            date = (TextView) view.findViewById(R.id.history_date);
            nominal = (TextView) view.findViewById(R.id.history_nominal);
        }
    }

    public HistoryAdapter(Context context, List<History> list){
        this.historyList = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        History history = historyList.get(position);
        holder.title.setText(history.getTitle());
        holder.date.setText(history.getDate());
        // Type "C" shows the amount as "+ Rp. " plus the nominal in green, and "D" shows "- Rp. "
        // plus the nominal in red; for example, a "D" entry whose nominal is 50000 reads "- Rp.
        // 50000". Any other type sets neither the text nor the color of the nominal view.
        if (history.getType().equals("C")) {
            holder.nominal.setText("+ Rp. "+ history.getNominal());
            holder.nominal.setTextColor(context.getResources().getColor(R.color.green));
        } else if (history.getType().equals("D")) {
            holder.nominal.setText("- Rp. " + history.getNominal());
            holder.nominal.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }
}
