/*
 * Shows payment how-to sections as collapsible rows. setData installs a list, onCreateHolder
 * inflates a row, and each holder renders the item at its position as a title plus a numbered list
 * of its content lines. The expanded state lives on each HowTo item itself, so tapping a header
 * flips that flag and rebinds just that row, which then shows or hides the detail and swaps the
 * arrow icon.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fueled.snippety.core.Snippety;
import com.fueled.snippety.core.Truss;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.adapter.base.VerticalRecyclerViewAdapter;
import com.draritor.ownNgobrol2.model.DimensionUtils;
import com.ralretra.shop.model.response.PurchaseResult;

import java.util.ArrayList;
import java.util.List;

public class VaHelpAdapter extends VerticalRecyclerViewAdapter<ItemListHolder> {

    private List<PurchaseResult.Payment.HowTo> data;
    private Context context;

    public VaHelpAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    public void setData(List<PurchaseResult.Payment.HowTo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_va_help, parent, false));
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {
        holder.onBind(position);
    }

    class ItemHolder extends ItemListHolder {

        @Bind(R.id.itemHeader)
        LinearLayout vHeader;
        @Bind(R.id.itemTitle)
        TextView vTitle;
        @Bind(R.id.itemDetail)
        TextView vDetail;
        @Bind(R.id.itemArrow)
        ImageView vArrow;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void refresh() {
            vTitle.setText("");
            vDetail.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            // Kept final so the header listener toggles the same item object this bind read.
            final PurchaseResult.Payment.HowTo vaHelp = data.get(position);
            vTitle.setText(vaHelp.title);
            Truss detailText = new Truss();
            // Each content line gets the number i + 1; every line but the last is added with
            // appendln, so three lines read 1, 2, 3 with no trailing line break.
            for (int i = 0; i < vaHelp.content.size(); i++) {
                if (i == vaHelp.content.size() - 1) {
                    detailText.append(vaHelp.content.get(i), new Snippety().number(1, DimensionUtils.dpToPx(20), i + 1));
                    break;
                }
                detailText.appendln(vaHelp.content.get(i), new Snippety().number(1, DimensionUtils.dpToPx(20), i + 1));
            }
            // The detail text is built even while collapsed, so expanding only changes visibility
            // on the next bind.
            vDetail.setVisibility(vaHelp.isExpand ? View.VISIBLE : View.GONE);
            vDetail.setText(detailText.build());
            vArrow.setImageResource(vaHelp.isExpand ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
            vHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vaHelp.isExpand = !vaHelp.isExpand;
                    // getAdapterPosition is read at click time instead of the bound position, so
                    // the correct row is refreshed even if items moved since binding.
                    notifyItemChanged(getAdapterPosition());
                }
            });
        }
    }
}
