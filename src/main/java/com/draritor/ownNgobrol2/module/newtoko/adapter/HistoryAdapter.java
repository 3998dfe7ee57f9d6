/*
 * Shows transaction history rows, each bound through data binding to a VM_History built from the
 * History at that position, plus a loading row for the loading view type. Unlike the other lists
 * here, setData appends to the current list, so a caller reloading from scratch calls clearData
 * first. A tapped row reports its current position and transaction id to the history activity.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.EndlessRecyclerViewAdapter;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.databinding.ItemListHistoryBinding;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopHistory;
import com.draritor.ownNgobrol2.module.newtoko.view.LoadingViewHolder;
import com.draritor.ownNgobrol2.mvvm.shop.VM_History;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.model.response.History;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends EndlessRecyclerViewAdapter<ItemListHolder, History> {

    private Context context;
    private List<History> data;

    public HistoryAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (data.size() == 0) return 0;
        return data.get(position).listType;
    }

    @Override
    public void setData(List data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        this.data.clear();
        notifyDataSetChanged();
    }

    public History getItem(int position) {
        return data.get(position);
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
        ItemListHistoryBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.item_list_history, parent, false);
        // 99 is the loading row type
        if (viewType == ShopConfig.TYPE_LODAING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_loading, parent, false);
            return new LoadingViewHolder(view);
        } else {
            return new BindHolder(binding);
        }
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {
        holder.onBind(position);
    }

    class BindHolder extends ItemListHolder {

        ItemListHistoryBinding binding;

        BindHolder(ItemListHistoryBinding binding) {
            // The holder's item view is the binding's itemHistory view, the same view that gets
            // the click listener.
            super(binding.itemHistory);
            this.binding = binding;
        }

        @Override
        protected void refresh() {

        }

        @Override
        public void onBind(final int position) {
            super.onBind(position);

            binding.setVmHistory(new VM_History(context, data.get(position)));
            binding.itemHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not taken from onBind, so it matches the
                    // row's place after inserts or removals. A negative value means the holder is
                    // not currently placed in the list, and the click is dropped.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition < 0) return;
                    if (context instanceof Act_ShopHistory) {
                        ((Act_ShopHistory)context).onClickHistory(adapterPosition, data.get(adapterPosition).trxId);
                    }
                }
            });
        }
    }
}
