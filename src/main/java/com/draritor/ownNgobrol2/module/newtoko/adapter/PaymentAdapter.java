/*
 * Lists checkout payment options in a RecyclerView, mixing header rows and selectable payment rows
 * according to each entry's viewType. The list is replaced as a whole through setData. Both holder
 * kinds read the shared data list by position and hand the entry to a VM_Payment bound into the
 * row layout. Tapping an active payment row calls requestPayment on the hosting screen, so the
 * context passed in must be an Act_ShopPayment.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.BaseViewHolder;
import com.draritor.ownNgobrol2.databinding.ItemListPaymentHeaderBinding;
import com.draritor.ownNgobrol2.databinding.ItemListPaymentItemBinding;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopPayment;
import com.draritor.ownNgobrol2.mvvm.shop.VM_Payment;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.shop.model.response.Checkout;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    /**
     * Starts as an empty list so getItemCount returns 0 before the first setData call.
     */
    private List<Checkout.PaymentType> data;

    public PaymentAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Takes the caller's list reference as is and redraws every row; there is no per-item update
     * path.
     */
    public void setData(List<Checkout.PaymentType> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public Checkout.PaymentType getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes straight from the model's viewType, and onCreateViewHolder maps that
        // value to a holder class.
        return data.get(position).viewType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemListPaymentHeaderBinding binding1 = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_list_payment_header, parent, false);
        ItemListPaymentItemBinding binding2 = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_list_payment_item, parent, false);
        // view type 2 is a payment item, anything else is a header
        switch (viewType) {
            case 2:
                return new VH_Item(binding2);
            default:
                return new VH_Header(binding1);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Each holder looks its own entry up in data by this position.
        holder.onBind(position);
    }

    class VH_Header extends BaseViewHolder {

        ItemListPaymentHeaderBinding binding;

        VH_Header(ItemListPaymentHeaderBinding binding) {
            super(binding.itemTitle);
            this.binding = binding;
        }

        @Override
        protected void refresh() {

        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            VM_Payment vm = new VM_Payment(context, data.get(position));
            binding.setVmPayment(vm);
        }
    }

    /**
     * Payment row whose description and tap behaviour depend on the entry's isActive flag and its
     * paymentType.
     */
    class VH_Item extends BaseViewHolder {

        ItemListPaymentItemBinding binding;

        VH_Item(ItemListPaymentItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        protected void refresh() {

        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            final Checkout.PaymentType item = data.get(position);
            VM_Payment vm = new VM_Payment(context, item);
            binding.setVmPayment(vm);

            // Holders are reused, so every branch sets itemDesc visibility and the click listener
            // explicitly; otherwise a recycled row could keep a previous entry's text or tap
            // handler.
            if (item.isActive) {
                switch (item.paymentType) {
                    // Types 1 and 5 show the amount as "Total Biaya " followed by
                    // Monetary.showRupiah(paymentAmount). Type 3 hides the description, and any
                    // other type shows the entry's own desc text.
                    case 1:
                    case 5:
                        binding.itemDesc.setVisibility(View.VISIBLE);
                        binding.itemDesc.setText("Total Biaya " + Monetary.showRupiah(item.paymentAmount));
                        break;
                    case 3:
                        binding.itemDesc.setVisibility(View.GONE);
                        break;
                    default:
                        binding.itemDesc.setVisibility(View.VISIBLE);
                        binding.itemDesc.setText(item.desc);
                        break;
                }

                // The listener captures the item from this bind and is replaced on the next bind.
                // The cast means a context that is not an Act_ShopPayment throws
                // ClassCastException on tap.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Act_ShopPayment) context).requestPayment(item);
                    }
                });
            } else {
                binding.itemDesc.setVisibility(View.GONE);
                // Inactive rows drop the listener, so tapping them does nothing.
                itemView.setOnClickListener(null);

                // A non-empty status from the entry is shown, and an empty one falls back to the
                // temporary_unavailable string; status must be non-null here.
                if (item.status.length() > 0) {
                    binding.itemStatus.setText(item.status);
                } else {
                    binding.itemStatus.setText(R.string.temporary_unavailable);
                }
            }
        }
    }
}
