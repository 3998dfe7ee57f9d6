/*
 * Turns a list of navigation menu entries into drawer rows, each showing the entry's icon resource
 * and title. The list is held by reference, so the row count and row contents follow whatever the
 * list holds when the RecyclerView asks.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.model.NavigationMenu;

import java.util.List;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.ViewHolder> {
    private List<NavigationMenu> dataListMenu;

    public NavigationAdapter(List<NavigationMenu> dataListMenu) {
        this.dataListMenu = dataListMenu;
    }

    @Override
    public int getItemCount() {
        return dataListMenu.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nav_drawer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This check guards binding only. getItemCount already calls size, so the list has to be
        // non-null before any row is bound.
        if (dataListMenu != null) {
            holder.holder_icon.setImageResource(dataListMenu.get(position).getIcon());
            holder.holder_title.setText(dataListMenu.get(position).getTitle());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.nav_icon)
        ImageView holder_icon;
        @Bind(R.id.nav_title)
        TextView holder_title;

        /**
         * ButterKnife fills holder_icon and holder_title from the row view, and onBindViewHolder
         * relies on both.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
