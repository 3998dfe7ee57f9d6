/*
 * Fills a RecyclerView with rows from funny_post_layout, each showing one item's title. setItem
 * swaps in a new list and redraws every row, and getMenuItem reads from that same list by
 * position.
 */
package com.draritor.ownNgobrol2.module.pvg_golf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.FunnyResponseItems;

import java.util.ArrayList;
import java.util.List;

public class FunnyListAdapter extends RecyclerView.Adapter<FunnyListAdapter.ItemHolder> {

    private List<FunnyResponseItems.ListFunny> funnyList;
    private Context context;

    public FunnyListAdapter(Context context) {
        this.context = context;
        // Starts with an empty list so getItemCount returns 0 before setItem is called.
        this.funnyList = new ArrayList<>();
    }

    /**
     * Keeps the given list itself and redraws all rows; items must be non-null since getItemCount
     * calls size on it.
     */
    public void setItem(List<FunnyResponseItems.ListFunny> items) {
        funnyList = items;
        notifyDataSetChanged();
    }

    /**
     * index must be between 0 and size minus 1, or List.get throws.
     */
    public FunnyResponseItems.ListFunny getMenuItem(int index) {
        return funnyList.get(index);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent for layout params without attaching, since RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.funny_post_layout, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        FunnyResponseItems.ListFunny item = funnyList.get(position);
        holder.textViewTitle.setText(item.title);

    }

    @Override
    public int getItemCount() {
        return funnyList.size();
    }

    /**
     * Looks up the title view once per inflated row so onBindViewHolder can reuse it without
     * searching the view tree again.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView textViewTitle;

        public ItemHolder(View itemView) {
            super(itemView);
            textViewTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
        }
    }
}
