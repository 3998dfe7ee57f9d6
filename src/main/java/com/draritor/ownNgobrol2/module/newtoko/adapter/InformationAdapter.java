/*
 * Shows a fixed list of strings, one per row, each rendered from HTML markup into styled text. The
 * list is given once in the constructor and has no setter.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.adapter.base.VerticalRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class InformationAdapter extends VerticalRecyclerViewAdapter<ItemListHolder> {

    private List<String> data;

    /**
     * Keeps the caller's list itself, so later changes to that list appear only after the adapter
     * is notified; a null list makes getItemCount fail.
     */
    public InformationAdapter(List<String> information) {
        this.data = new ArrayList<>();
        this.data = information;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_information, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {
        holder.onBind(position);
    }

    class ItemHolder extends ItemListHolder {

        @Bind(R.id.itemTitle) TextView vTitle;

        ItemHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        protected void refresh() {
            vTitle.setText("");
        }

        @Override
        public void onBind(final int position) {
            super.onBind(position);

            // Html.fromHtml turns tags such as <b> into spans, so the text shows formatted rather
            // than as raw markup.
            vTitle.setText(Html.fromHtml(data.get(position)));
        }
    }
}
