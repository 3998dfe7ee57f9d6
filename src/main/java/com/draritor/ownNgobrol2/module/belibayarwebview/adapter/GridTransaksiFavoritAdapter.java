/*
 * Shows saved favourite transactions as cards in a RecyclerView, built from copies of the models
 * passed in. Each card shows sub-group, number, product name and a favourite name. From a card the
 * user can delete the favourite from the local database and from the list, rename it in place and
 * save the new name, or start the purchase again. Sub-groups whose name contains "Asuransi" open a
 * "Bayar Hingga" dialog through CustomDialogManager, and the rest send a CheckoutModel through
 * CheckoutManager. The dialog and manager fields are set in onCreateViewHolder, so every card uses
 * the instances from the most recently created holder.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.CheckoutManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.CustomDialogManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.DialogManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BeliBayarFavModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckoutModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.TransaksiFavoritModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.NetworkUtils;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;

import java.util.ArrayList;
import java.util.List;

public class GridTransaksiFavoritAdapter extends RecyclerView.Adapter<GridTransaksiFavoritAdapter.ViewHolder> {
    private Activity activity;
    private List<TransaksiFavoritModel> items;
    /**
     * Scratch fields holding the values of whichever item was bound last; each onBindViewHolder
     * call overwrites them before it fills the card.
     */
    private String productSubGroup, nomor, productName, favName;
    private int productSubGroupID;

    //FOR HIT CHECKOUT API
    private CheckoutManager checkoutManager;
    private ProgressDialog pDialog;
    private AlertDialog.Builder alert;
    private Dialog dialog;
    private CustomDialogManager customDialogManager;
    DialogManager dialogManager;

    /**
     * Builds a new TransaksiFavoritModel for each entry, so later removals from items do not
     * change the caller's list. A null list throws at items.size().
     */
    public GridTransaksiFavoritAdapter(Activity activity, List<TransaksiFavoritModel> items) {
        this.activity = activity;
        this.items = new ArrayList<>();
        for (int i = 0; i < items.size(); i++){
            this.items.add(new TransaksiFavoritModel(items.get(i).getProductSubGroup(),
                    items.get(i).getNomor(),
                    items.get(i).getProductName(),
                    items.get(i).getProductSubGroupID(),
                    items.get(i).getItemType(),
                    items.get(i).getFavName(),
                    items.get(i).getId()));
        }
    }

    /**
     * Along with inflating the card, this replaces the shared progress dialog, checkout manager,
     * dialog, custom dialog manager and alert builder. The checkout manager and the dialog manager
     * are given the same pDialog.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_transaksi_favorit, parent, false);
        final ViewHolder viewHolder = new ViewHolder(v);
        //FOR HIT API
        pDialog = new ProgressDialog(activity);
        checkoutManager = new CheckoutManager(activity, pDialog);
        //DIALOG
        dialog = new Dialog(activity);
        customDialogManager = new CustomDialogManager(activity, activity);
        //ALERT DIALOG
        alert = new AlertDialog.Builder(activity);
        dialogManager = new DialogManager(activity, false, pDialog);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The holder is never recycled, so the edit or save layout state of one card is not
        // carried over to another position.
        viewHolder.setIsRecyclable(false);

        final TransaksiFavoritModel transaksiFavoritModel = items.get(position);

        productSubGroup = transaksiFavoritModel.getProductSubGroup();
        nomor = transaksiFavoritModel.getNomor();
        productName = transaksiFavoritModel.getProductName();
        // Integer.parseInt throws NumberFormatException if the stored ID is not numeric; the same
        // parse runs again when the checkout model is built.
        productSubGroupID = Integer.parseInt(transaksiFavoritModel.getProductSubGroupID());
        favName = transaksiFavoritModel.getFavName();


        if (productSubGroupID == 10) {
            viewHolder.btnBeliLagi.setVisibility(View.GONE);
        } else {
            viewHolder.btnBeliLagi.setVisibility(View.VISIBLE);
        }

        // IDs 1, 2, 3 and 15 get "Beli Lagi" and every other ID gets "Bayar Lagi"; for example ID
        // 4 shows "Bayar Lagi".
        if (productSubGroupID == 1 || productSubGroupID == 2 || productSubGroupID == 3 || productSubGroupID == 15) {
            viewHolder.btnBeliLagi.setText("Beli Lagi");
        } else {
            viewHolder.btnBeliLagi.setText("Bayar Lagi");
        }

        // The checkout model for this card fills both invoice and productSubGroup from the item's
        // product sub-group, and fills productCode from the item type.
        final BeliBayarFavModel beliBayarFavModelItem = new BeliBayarFavModel();
        beliBayarFavModelItem.setAccountNo(items.get(position).getNomor());
        beliBayarFavModelItem.setProductSubGroupID(Integer.parseInt(items.get(position).getProductSubGroupID()));
        beliBayarFavModelItem.setInvoice(items.get(position).getProductSubGroup());
        beliBayarFavModelItem.setProductCode(items.get(position).getItemType());
        beliBayarFavModelItem.setProductName(items.get(position).getProductName());
        beliBayarFavModelItem.setProductSubGroup(items.get(position).getProductSubGroup());

        viewHolder.tvProductSubGroup.setText(productSubGroup);
        viewHolder.tvNomor.setText(nomor);
        viewHolder.tvProductName.setText(productName);

        // A null name shows the change_fav_name placeholder in italics. An empty string is not
        // null, so it shows as blank normal text.
        if (favName != null) {
            viewHolder.tvFavName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            viewHolder.tvFavName.setText(favName);
        } else {
            viewHolder.tvFavName.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
            viewHolder.tvFavName.setText(activity.getString(R.string.change_fav_name));
        }

        viewHolder.bDelFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current adapter position instead of the bound one, and
                // ignores the click when the holder is detached or the list has since shrunk.
                int currentPosition = viewHolder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION || currentPosition >= items.size()) {
                    return;
                }
                // The database row is matched by account number, sub-group and product name. The
                // item is then removed from the in-memory list and the whole list is redrawn.
                deleteItemFav(beliBayarFavModelItem);
                items.remove(currentPosition);
                GridTransaksiFavoritAdapter.this.notifyDataSetChanged();
            }
        });

        viewHolder.btnBeliLagi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isDeviceOnline(activity)) {
                    // Chooses the path from the item at the position captured when this card was
                    // bound.
                    if (items.get(position).getProductSubGroup().contains("Asuransi")) {
                        hitCheckoutBPJS(beliBayarFavModelItem);
                    } else {
                        hitCheckoutApi(beliBayarFavModelItem);
                    }
                } else {
                    // When the device is offline, only the no_connection alert is shown and no
                    // checkout call is made.
                    dialogManager.showAlert(false, activity.getString(R.string.no_connection));
                }

            }
        });


        viewHolder.tvFavName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the card from display mode to edit mode.
                viewHolder.layEditFavName.setVisibility(View.GONE);
                viewHolder.laySaveFavName.setVisibility(View.VISIBLE);

                if (activity != null) {
                    // Prefills the edit box only when the label shows a real name, so the
                    // placeholder text is never offered as the name.
                    if (!viewHolder.tvFavName.getText().toString().equals(activity.getString(R.string.change_fav_name))) {
                        viewHolder.etFavName.setText(transaksiFavoritModel.getFavName());
                    }
                }
            }
        });

        viewHolder.ivSaveFavName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored and the card stays in edit mode. Otherwise the new name
                // goes into the model, is saved to the database by the item's id, and the card
                // returns to display mode.
                if (viewHolder.etFavName.getText().toString().length() > 0) {
                    transaksiFavoritModel.setFavName(viewHolder.etFavName.getText().toString());
                    App.getContext().dbBeliBayarFavQuery.updateFavName(transaksiFavoritModel.getId(), transaksiFavoritModel.getFavName());
                    viewHolder.layEditFavName.setVisibility(View.VISIBLE);
                    viewHolder.laySaveFavName.setVisibility(View.GONE);
                    GridTransaksiFavoritAdapter.this.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductSubGroup, tvNomor, tvProductName, tvFavName;
        EditText etFavName;
        Button bDelFav, btnBeliLagi;
        ImageView ivEditFavName, ivSaveFavName;
        LinearLayout layEditFavName, laySaveFavName;

        public ViewHolder(View view) {
            super(view);
            tvFavName = view.findViewById(R.id.tv_fav_name);
            tvProductSubGroup = view.findViewById(R.id.tv_product_sub_group);
            tvNomor = view.findViewById(R.id.tv_nomor);
            tvProductName = view.findViewById(R.id.tv_product_name);
            bDelFav = view.findViewById(R.id.b_delete_fav);
            btnBeliLagi = view.findViewById(R.id.b_beli_lagi);
            ivEditFavName = view.findViewById(R.id.iv_edit_fav_name);
            etFavName = view.findViewById(R.id.et_fav_name);
            ivSaveFavName = view.findViewById(R.id.iv_save_fav_name);
            layEditFavName = view.findViewById(R.id.lay_edit_fav_name);
            laySaveFavName = view.findViewById(R.id.lay_save_fav_name);
        }
    }


    /**
     * Deletes the favourite using the same three fields that identify it when it is removed from
     * the card.
     */
    private void deleteItemFav(BeliBayarFavModel beliBayarFavModel) {
        App.getContext().dbBeliBayarFavQuery.deleteFavItem(beliBayarFavModel.getAccountNo(),
                beliBayarFavModel.getProductSubGroup(), beliBayarFavModel.getProductName());
    }

    //HIT CHECKOUT API
    private void hitCheckoutApi(BeliBayarFavModel beliBayarFavModel) {
        // Takes the user's phone from Pref and the group from NgobrolConstant.GROUP_ID. It passes
        // the literal "1" and null for the two remaining fields.
        CheckoutModel checkoutModel = new CheckoutModel(
                Pref.getInstance().getPhone(),
                beliBayarFavModel.getAccountNo(),
                beliBayarFavModel.getProductSubGroupID(),
                beliBayarFavModel.getProductSubGroup(),
                beliBayarFavModel.getProductCode(),
                null,
                NgobrolConstant.GROUP_ID,
                "1",
                null
        );

        checkoutManager.hitCheckoutApi(checkoutModel);
    }

    private void hitCheckoutBPJS(BeliBayarFavModel beliBayarFavModel) {
        // The invoice argument holds the product sub-group name, because onBindViewHolder set it
        // that way.
        customDialogManager.showDialogBpjsBayarHingga("Bayar Hingga", R.color.primary, dialog,
                beliBayarFavModel.getAccountNo(), beliBayarFavModel.getProductSubGroupID(),
                beliBayarFavModel.getInvoice(), beliBayarFavModel.getProductCode(), null,
                beliBayarFavModel.getProductName(), pDialog, null);
    }
}
