/*
 * Shows a bill for review before payment and forwards it to Act_ShopPayment. onCreate binds the
 * views, reads a Checkout from the "checkout" intent extra, and fills the icon, title, subscriber
 * id and info list from it. The checkout button passes the same Checkout and the incoming
 * "subIdHint" extra on, then closes this screen. Act_ShopDetailHistory opens this screen for
 * checkouts whose productType is not prepaid.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.newtoko.adapter.BillPreviewAdapter;
import com.ralretra.shop.model.response.Checkout;

import de.hdodenhof.circleimageview.CircleImageView;

public class Act_ShopBillPreview extends Act_Base {
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.item_icon) CircleImageView billIcon;
    @Bind(R.id.item_title) TextView billTitle;
    @Bind(R.id.subscriberId) TextView subscriberId;
    @Bind(R.id.btnCheckout) FrameLayout btnCheckout;
    @Bind(R.id.listInfo) RecyclerView listInfo;

    /**
     * Read from the intent in onCreate and not null afterwards; the click listener sends this same
     * object to the payment screen.
     */
    private Checkout checkout;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_bill_preview);
        // Binding must follow setContentView because the views are looked up in the layout just
        // set; the bound fields are null before this call.
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.activity_billing_preview);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final BillPreviewAdapter adapter = new BillPreviewAdapter(this);
        listInfo.setHasFixedSize(true);
        listInfo.setAdapter(adapter);

        this.checkout = ((Checkout) getIntent().getSerializableExtra("checkout"));
        // A missing extra gives an empty Checkout, so the lines below still have an object to
        // read; its fields then hold Checkout's defaults.
        if (checkout == null) {
            checkout = new Checkout();
        }
        Glide.with(this).load(checkout.productIcon).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(billIcon);
        billTitle.setText(checkout.productName);
        subscriberId.setText(checkout.subscriberId);
        adapter.setData(checkout.info);

        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Act_ShopBillPreview.this, Act_ShopPayment.class);
                intent.putExtra("subIdHint", getIntent().getStringExtra("subIdHint"));
                intent.putExtra("checkout", checkout);
                startActivity(intent);
                // Finishing removes the preview from the back stack, so going back from payment
                // does not return here.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
