/*
 * Holds one checkout payment type, set at construction with no setter to replace it, and exposes
 * it to layouts through a bindable getter, together with a factory for the bound view's click
 * listener.
 */
package com.draritor.ownNgobrol2.mvvm.shop;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;

import com.ralretra.shop.model.response.Checkout;

public final class VM_Payment extends BaseObservable {

    private Context context;
    private Checkout.PaymentType paymentType;

    public VM_Payment(Context context, Checkout.PaymentType paymentType) {
        this.context = context;
        this.paymentType = paymentType;
    }


    @Bindable
    public Checkout.PaymentType getPaymentType() {
        return paymentType;
    }

    public View.OnClickListener onClickPaymentType() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
    }
}
