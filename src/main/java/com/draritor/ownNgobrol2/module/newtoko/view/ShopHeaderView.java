/*
 * Header panel that inflates panel_shop_header and shows shop shortcuts in a four-column grid
 * through a ShopHeaderAdapter. loadHeaderItem builds the items from the static image and name
 * arrays in ShopData, and setWallet later passes a replacement for index 0 to the adapter.
 */
package com.draritor.ownNgobrol2.module.newtoko.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.newtoko.adapter.ShopHeaderAdapter;
import com.ralretra.shop.ShopData;
import com.ralretra.shop.model.ShopHeader;

import java.util.ArrayList;
import java.util.List;

public class ShopHeaderView extends FrameLayout {

    private Context context;
    private ShopHeaderAdapter shopHeaderAdapter;

    private RecyclerView listHeader;

    public ShopHeaderView(Context context) {
        this(context, null);
    }

    public ShopHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.panel_shop_header, this);
        this.context = context;

        shopHeaderAdapter = new ShopHeaderAdapter(context);

        listHeader = (RecyclerView) findViewById(R.id.list_shop_header);
        listHeader.setLayoutManager(new GridLayoutManager(context, 4));
        // Tells RecyclerView that adapter changes do not alter the list's own size, so it can skip
        // a full relayout on updates.
        listHeader.setHasFixedSize(true);
        listHeader.setAdapter(shopHeaderAdapter);
    }

    public RecyclerView getListHeader() {
        return listHeader;
    }

    public void loadHeaderItem() {
        List<ShopHeader> data = new ArrayList<>();
        // Reads HEADER_SIZE entries from both arrays, so each must hold at least that many items
        // or this throws.
        for (int i = 0; i < ShopData.HEADER_SIZE; i++) {
            ShopHeader shopHeader = new ShopHeader();
            shopHeader.image = ShopData.headerImages[i];
            shopHeader.name = ShopData.headerNames[i];
            data.add(shopHeader);
        }
        shopHeaderAdapter.setData(data);
    }

    public void setWallet(ShopHeader newHeader) {
        // Index 0 is the slot loadHeaderItem fills from the first ShopData entry.
        shopHeaderAdapter.setHeader(0, newHeader);
    }
}
