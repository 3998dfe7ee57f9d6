/*
 * Lists setting titles from a String array in a RecyclerView, one item_settings_udin row per
 * title, with each position indexing the array directly, so rows follow the array's order.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;

public class UdinSettingAdapter extends RecyclerView.Adapter<UdinSettingAdapter.MyViewHolder> {

    private String[] settingTitle;
    private Context context;


    public UdinSettingAdapter(Context context, String[] settingTitle) {
        this.settingTitle = settingTitle;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_settings_udin, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // RecyclerView passes positions below getItemCount(), which is the array length, so the
        // index is always in range.
        holder.title.setText(settingTitle[position]);
    }

    @Override
    public int getItemCount() {
        return settingTitle.length;
    }

    /**
     * Caches the title view, which is looked up once for each inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.setting_title);
        }
    }
}
