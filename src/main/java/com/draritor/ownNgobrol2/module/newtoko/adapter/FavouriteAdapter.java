/*
 * Lists saved favourites, each row showing an icon, names and a subscriber id with edit, remove
 * and rebuy buttons, plus a loading row when the view type is the loading type. A button click
 * records the row's index in currentPos and hands the Favourit to the favourites activity.
 * removeFavourite, updateFavouritName and getCurrentFavourit all act on that stored index, so they
 * rely on a click having set it first.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.EndlessRecyclerViewAdapter;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopFavourit;
import com.draritor.ownNgobrol2.module.newtoko.view.LoadingViewHolder;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.Favourit;
import com.ralretra.shop.model.response.History;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FavouriteAdapter extends EndlessRecyclerViewAdapter<ItemListHolder, History> {

    private Context context;
    private List<Favourit> data;

    /**
     * Index of the row whose button was last clicked, and -1 until then. At -1,
     * getCurrentFavourit, removeFavourite and updateFavouritName would throw
     * IndexOutOfBoundsException.
     */
    private int currentPos = -1;

    public FavouriteAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    public Favourit getFavourit(int position) {
        return data.get(position);
    }

    public Favourit getCurrentFavourit() {
        return data.get(currentPos);
    }

    public int getCurrentPos() {
        return currentPos;
    }

    /**
     * Removes the row at currentPos and animates only that row out. currentPos is not reset, so
     * afterwards it points at the following item, if there is one.
     */
    public void removeFavourite() {
        data.remove(currentPos);
        notifyItemRemoved(currentPos);
    }

    /**
     * Changes the name on the stored item in place and redraws just that row.
     */
    public void updateFavouritName(String favName) {
        data.get(currentPos).favName = favName;
        notifyItemChanged(currentPos);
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
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
        // 99 is the loading row type
        if (viewType == ShopConfig.TYPE_LODAING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_loading, parent, false);
            return new LoadingViewHolder(view);
        } else {
            // Any other view type, including the listType of normal rows, gets the favourite row
            // layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_favourite, parent, false);
            return new ItemHolder(view);
        }
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {
        holder.onBind(position);
    }

    class ItemHolder extends ItemListHolder {

        @Bind(R.id.product_icon)        CircleImageView vIcon;
        @Bind(R.id.editFavNameLayout)   LinearLayout    vEditFavName;
        @Bind(R.id.item_fav_name)       TextView        vFavName;
        @Bind(R.id.product_title)       TextView        vTitle;
        @Bind(R.id.item_subscriber_id_hint)
                                        TextView        vSubscriberIdHint;
        @Bind(R.id.item_subscriber_id)  TextView        vSubscriberId;
        @Bind(R.id.item_remove)         ImageButton     vRemove;
        @Bind(R.id.item_rebuy)          ImageButton     vRebuy;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void refresh() {
            vTitle.setText("");
            vSubscriberIdHint.setText("");
            vSubscriberId.setText("");
        }

        @Override
        public void onBind(final int position) {
            super.onBind(position);

            final Favourit favourit = data.get(position);

            // The categories version is part of Glide's cache key, so icons cached under an older
            // version are fetched again. DiskCacheStrategy.ALL keeps both source and resized
            // images on disk.
            Glide.with(context)
                    .load(favourit.productIcon)
                    .signature(new StringSignature(ShopPreference.getInstance(context).getCategoriesVersion()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(vIcon);

            // Each button first stores the item's current position in the list, then passes the item to
            // the activity. The call is made only when the context is Act_ShopFavourit, and it
            // goes through its static instance.
            vEditFavName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf finds the item by equals at click time rather than using the bound
                    // position, so the index stays right after earlier rows are removed; it is -1
                    // if the item is no longer in the list.
                    currentPos = data.indexOf(favourit);
                    if (context instanceof Act_ShopFavourit ) {
                        Act_ShopFavourit.getInstance().onEditFavourit(favourit);
                    }
                }
            });

            vFavName.setText(favourit.favName);
            vTitle.setText(favourit.productName);
            vSubscriberIdHint.setText(favourit.subscriberIdHint);
            vSubscriberId.setText(favourit.subscriberId);
            vRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = data.indexOf(favourit);
                    if (context instanceof Act_ShopFavourit ) {
                        Act_ShopFavourit.getInstance().onRemoveFavourit(favourit);
                    }
                }
            });
            vRebuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = data.indexOf(favourit);
                    if (context instanceof Act_ShopFavourit ) {
                        Act_ShopFavourit.getInstance().onRebuyProduct(favourit);
                    }
                }
            });
            // Tapping anywhere on the row acts exactly like the rebuy button.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vRebuy.performClick();
                }
            });
        }
    }
}
