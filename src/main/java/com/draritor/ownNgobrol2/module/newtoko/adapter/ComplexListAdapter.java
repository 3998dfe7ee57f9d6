/*
 * Shows shop products in one of three row styles, chosen once in the constructor, and records the
 * row the user picked in currentSelectedPosition. Types 1 and 3 are price lists: tapping an active
 * row records its position and asks Act_ShopProduct to start checkout, and type 3 can also open
 * the item's description page. Type 2 is a single-choice list whose radio buttons keep each item's
 * isSelected flag, currentSelectedPosition and the activity header in step. getItemData and
 * updatePrice then act on the recorded position, and setData and clearData reset it to -1.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_WebView;
import com.draritor.ownNgobrol2.adapter.base.BaseViewHolder;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopProduct;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.Product;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ComplexListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Shared by all holders: each onBind reads its row from this list, and both updatePrice and
     * the type 2 listener change its items in place.
     */
    private List<Product.ProductItem> data;
    /**
     * 0, or any value other than 2 or 3, falls back to the type 1 layout in onCreateViewHolder.
     */
    private int holderType = 0;
    /**
     * Type 1 and type 3 rows cast this to Act_ShopProduct on click, so those adapters need that
     * activity; type 2 checks instanceof first.
     */
    private Activity activity;
    /**
     * Index into data of the chosen row, or -1 when there is none; it is set by row clicks and
     * when a type 2 row binds an item already marked selected.
     */
    private int currentSelectedPosition = -1;

    /**
     * Set to true by any radio click on an active type 2 row; nothing in this adapter sets it
     * back, not even setData.
     */
    public boolean isSelected = false;

    public ComplexListAdapter(Activity activity, int holderType) {
        this.activity = activity;
        this.holderType = holderType;
        this.data = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so clearData later empties that same list.
     * currentSelectedPosition is reset to -1.
     */
    public void setData(List<Product.ProductItem> data) {
        this.data = data;
        currentSelectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Returns null until a row is recorded; in a type 2 list after setData, that happens only when
     * the row whose item has isSelected is bound or a radio is clicked.
     */
    public Product.ProductItem getItemData() {
        return currentSelectedPosition != -1 ? data.get(currentSelectedPosition) : null;
    }

    public Product.ProductItem getItemData(int position) {
        return data.get(position);
    }

    public void clearData() {
        data.clear();
        currentSelectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Does nothing while nothing is selected. Only the selected row is redrawn.
     */
    public void updatePrice(long price) {
        if (currentSelectedPosition == -1) return;
        Product.ProductItem productItem = data.get(currentSelectedPosition);

        // Changes the item object itself, so the new price survives later rebinds. For example,
        // with row 3 selected, updatePrice(15000) sets data[3].price to 15000 and only row 3
        // redraws its itemHarga text.
        productItem.price = price;

        notifyItemChanged(currentSelectedPosition);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Switches on holderType rather than viewType, so every row in one adapter shares one
        // layout and one holder class.
        switch (holderType) {
            case 2:
                return new VH_TYPE2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_complex_2, parent, false));
            case 3:
                return new VH_TYPE3(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_complex_3, parent, false));
            default:
                return new VH_TYPE1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_complex_1, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    /**
     * Price row whose status colour, opacity and click behaviour follow the item's isActive flag.
     */
    class VH_TYPE1 extends BaseViewHolder {

        @Bind(R.id.item_view)
        LinearLayout itemView;
        @Bind(R.id.item_title)
        TextView itemTitle;
        @Bind(R.id.item_status)
        TextView itemStatus;
        @Bind(R.id.item_subtitle)
        TextView itemSubtitle;
        @Bind(R.id.item_desc)
        TextView itemDesc;
        @Bind(R.id.item_harga)
        TextView itemHarga;
        @Bind(R.id.item_promo)
        TextView itemPromo;

        VH_TYPE1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Clears only the texts; onBind sets visibility, alpha and the row listener again on every
         * bind.
         */
        @Override
        protected void refresh() {
            itemTitle.setText("");
            itemStatus.setText("");
            itemSubtitle.setText("");
            itemDesc.setText("");
            itemHarga.setText("");
            itemPromo.setText("");
        }

        @Override
        public void onBind(final int position) {
            super.onBind(position);

            final Product.ProductItem productItem = data.get(position);

            itemTitle.setText(productItem.title);
            itemHarga.setText(Monetary.showRupiah(productItem.price));

            // subtitle, desc and status are trimmed before the empty check, so they must not be
            // null; a value of only spaces counts as empty and hides its view.
            if (!productItem.subtitle.trim().equals("")) {
                itemSubtitle.setText(productItem.subtitle);
                itemSubtitle.setVisibility(View.VISIBLE);
            } else
                itemSubtitle.setVisibility(View.GONE);

            if (!productItem.desc.trim().equals("")) {
                itemDesc.setText(productItem.desc);
                itemDesc.setVisibility(View.VISIBLE);
            } else
                itemDesc.setVisibility(View.GONE);

            // A promo of 0 means no promo and hides the view; any other value is shown with the
            // strike-through flag ORed onto the existing paint flags.
            if (productItem.promo != 0) {
                itemPromo.setPaintFlags(itemPromo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                itemPromo.setText(Monetary.showRupiah(productItem.promo));
                itemPromo.setVisibility(View.VISIBLE);
            } else {
                itemPromo.setVisibility(View.GONE);
            }

            // Active rows show the status only when it is not blank; inactive rows always show it,
            // fall back to product_unavailable, and are dimmed to 30% alpha.
            if (productItem.isActive) {
                itemStatus.setTextColor(activity.getResources().getColor(R.color.color_primary));

                if (!productItem.status.trim().equals("")) {
                    itemStatus.setText(productItem.status);

                    itemStatus.setVisibility(View.VISIBLE);
                } else {
                    itemStatus.setVisibility(View.GONE);
                }

                itemView.setAlpha(1f);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is recorded before requestCheckout, so if the activity then
                        // calls getItemData or updatePrice, both refer to this row.
                        currentSelectedPosition = position;
                        ((Act_ShopProduct) activity).requestCheckout(productItem);
                    }
                });
            } else {
                itemStatus.setTextColor(activity.getResources().getColor(R.color.color_accent_dark));
                itemStatus.setVisibility(View.VISIBLE);

                if (!productItem.status.trim().equals("")) {
                    itemStatus.setText(productItem.status);
                } else {
                    itemStatus.setText(R.string.product_unavailable);
                }

                itemView.setAlpha(.3f);
                // The empty listener replaces any listener a recycled holder kept from an earlier
                // active item, so tapping an unavailable row does nothing.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        }
    }

    /**
     * Single-choice row: the selection lives in each item's isSelected flag, so it outlasts
     * rebinding and holder recycling.
     */
    class VH_TYPE2 extends BaseViewHolder {

        @Bind(R.id.item_view)
        LinearLayout itemView;
        @Bind(R.id.item_rb)
        RadioButton itemRb;
        @Bind(R.id.item_title)
        TextView itemTitle;
        @Bind(R.id.item_status)
        TextView itemStatus;
        @Bind(R.id.item_icon)
        CircleImageView itemIcon;

        VH_TYPE2(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Only the title is cleared; onBind sets the radio state, the status visibility and the
         * row listener on every bind.
         */
        @Override
        protected void refresh() {
            itemTitle.setText("");
        }

        @Override
        public void onBind(final int position) {
            super.onBind(position);

            final Product.ProductItem productItem = data.get(position);

            // Uses the categories version as the cache signature, as the category grid does, so
            // icons reload when that version changes.
            Glide.with(activity)
                    .load(productItem.iconUrl)
                    .signature(new StringSignature(ShopPreference.getInstance(activity).getCategoriesVersion()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(itemIcon);

            itemTitle.setText(productItem.title);

            // An item that arrives already marked selected claims currentSelectedPosition when its
            // row binds and refreshes the activity header; if several items are marked, the last
            // one bound wins.
            if (productItem.isSelected) {
                itemRb.setChecked(true);
                currentSelectedPosition = position;

                if (activity instanceof Act_ShopProduct) {
                    ((Act_ShopProduct) activity).updateHeaderView(productItem.iconUrl, productItem.title);
                }
            } else {
                itemRb.setChecked(false);
            }

            if (productItem.isActive) {
                itemRb.setEnabled(true);
                itemRb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // There are three cases. If nothing is chosen yet, the item is marked
                        // without a redraw, since the clicked RadioButton already shows as
                        // checked. If this row is already chosen, nothing changes. If another row
                        // is chosen, the mark moves and both rows redraw. Example: with row 2
                        // selected, tapping row 5 sets data[2].isSelected to false and
                        // data[5].isSelected to true, redraws rows 2 and 5, and records 5.
                        if (currentSelectedPosition == -1) {
                            productItem.isSelected = true;
                            currentSelectedPosition = position;
                        } else if (productItem.isSelected || currentSelectedPosition == position) {
                        } else {
                            data.get(currentSelectedPosition).isSelected = false;
                            productItem.isSelected = true;

                            notifyItemChanged(currentSelectedPosition);
                            notifyItemChanged(position);

                            currentSelectedPosition = position;
                        }

                        // The header and the isSelected field are updated in all three cases,
                        // including a tap on the row that is already chosen.
                        if (activity instanceof Act_ShopProduct) {
                            ((Act_ShopProduct) activity).updateHeaderView(productItem.iconUrl, productItem.title);
                        }
                        isSelected = true;
                    }
                });

                itemStatus.setVisibility(View.GONE);

                itemView.setAlpha(1f);
                // A tap anywhere on the row goes through the radio button's click, so both paths
                // share the selection logic above.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemRb.performClick();
                    }
                });
            } else {
                // A disabled radio ignores taps, and the empty row listener below replaces the one
                // that forwarded taps to it.
                itemRb.setEnabled(false);

                itemStatus.setVisibility(View.VISIBLE);

                if (!productItem.status.trim().equals(""))
                    itemStatus.setText(productItem.status);
                else
                    itemStatus.setText(R.string.product_unavailable);

                itemView.setAlpha(.3f);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //nothing
                    }
                });
            }

        }
    }

    /**
     * The type 1 price row plus item_content, which opens the item's description page.
     */
    class VH_TYPE3 extends BaseViewHolder {
        @Bind(R.id.item_view)
        LinearLayout itemView;
        @Bind(R.id.item_title)
        TextView itemTitle;
        @Bind(R.id.item_status)
        TextView itemStatus;
        @Bind(R.id.item_subtitle)
        TextView itemSubtitle;
        @Bind(R.id.item_desc)
        TextView itemDesc;
        @Bind(R.id.item_content)
        LinearLayout itemContent;
        @Bind(R.id.item_harga)
        TextView itemHarga;
        @Bind(R.id.item_promo)
        TextView itemPromo;

        VH_TYPE3(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void refresh() {
            itemTitle.setText("");
            itemStatus.setText("");
            itemSubtitle.setText("");
            itemDesc.setText("");
            itemHarga.setText("");
            itemPromo.setText("");
        }

        @Override
        public void onBind(final int position) {
            super.onBind(position);

            final Product.ProductItem productItem = data.get(position);

            itemTitle.setText(productItem.title);
            itemHarga.setText(Monetary.showRupiah(productItem.price));

            if (!productItem.subtitle.trim().equals("")) {
                itemSubtitle.setText(productItem.subtitle);
                itemSubtitle.setVisibility(View.VISIBLE);
            } else
                itemSubtitle.setVisibility(View.GONE);

            if (!productItem.desc.trim().equals("")) {
                itemDesc.setText(productItem.desc);
                itemDesc.setVisibility(View.VISIBLE);
            } else
                itemDesc.setVisibility(View.GONE);

            // Set whether or not the item is active, so unavailable rows still open their page;
            // the page title comes from name rather than title and goes in the "title" extra, with
            // descUrl as "url".
            itemContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(activity, Act_WebView.class);
                    i.putExtra("title", productItem.name);
                    i.putExtra("url", productItem.descUrl);
                    activity.startActivity(i);
                }
            });

            if (productItem.promo != 0) {
                itemPromo.setPaintFlags(itemPromo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                itemPromo.setText(Monetary.showRupiah(productItem.promo));
                itemPromo.setVisibility(View.VISIBLE);
            } else {
                itemPromo.setVisibility(View.GONE);
            }

            if (productItem.isActive) {
                itemStatus.setTextColor(activity.getResources().getColor(R.color.color_primary));

                if (!productItem.status.trim().equals("")) {
                    itemStatus.setText(productItem.status);

                    itemStatus.setVisibility(View.VISIBLE);
                } else {
                    itemStatus.setVisibility(View.GONE);
                }

                itemView.setAlpha(1f);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // As in type 1, the position is recorded before requestCheckout, and the
                        // cast needs an Act_ShopProduct activity.
                        currentSelectedPosition = position;
                        ((Act_ShopProduct) activity).requestCheckout(productItem);
                    }
                });
            } else {
                itemStatus.setTextColor(activity.getResources().getColor(R.color.color_accent_dark));
                itemStatus.setVisibility(View.VISIBLE);

                if (!productItem.status.trim().equals(""))
                    itemStatus.setText(productItem.status);
                else
                    itemStatus.setText(R.string.product_unavailable);

                itemView.setAlpha(.3f);
                // The empty listener overrides any listener left on this recycled holder by an
                // earlier active item.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        }
    }
}
