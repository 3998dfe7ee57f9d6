/*
 * Lists the wallets from ShopData.WALLET_LIST, marks the one at the index in the "active" extra as
 * selected, and returns a tapped wallet's index to the caller. Taps on inactive wallets are
 * ignored. Tapping the wallet that is already selected closes the screen without setting a result,
 * so the caller gets RESULT_CANCELED.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.newtoko.adapter.ShopWalletListAdapter;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;
import com.ralretra.shop.ShopData;
import com.ralretra.shop.model.ShopHeader;

import java.util.ArrayList;
import java.util.List;

public class Act_ShopWalletList extends Act_Base {

	@Bind(R.id.list_wallet)
	RecyclerView listWallet;

	private ShopWalletListAdapter adapter;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_wallet_list);
		ButterKnife.bind(this);

		final int selected = getIntent().getIntExtra("active", 0);

		List<ShopHeader> wallets = new ArrayList<>();
		wallets.addAll(ShopData.WALLET_LIST());
		// selected must be a valid index into the wallet list, since it is used directly with get.
		// It defaults to 0.
		wallets.get(selected).isSelected = true;

		adapter = new ShopWalletListAdapter(this);
		adapter.setData(wallets);

		listWallet.setHasFixedSize(true);
		listWallet.setAdapter(adapter);

		ItemClickSupport.addTo(listWallet).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClicked (RecyclerView recyclerView, int pos, View view) {

				// For example, with selected 0, tapping active wallet 2 returns RESULT_OK with
				// "selected" set to 2. Tapping wallet 0 just finishes the screen.
				if (adapter.isActive(pos)) {
					if (pos != selected) {
						Intent intent = new Intent();
						intent.putExtra("selected", pos);
						setResult(RESULT_OK, intent);
					}
					finish();
				}

			}
		});

	}

	@Override
	public void onBackPressed () {
		finish();
	}

	@Override
	protected void onDestroy () {
		ButterKnife.unbind(this);
		super.onDestroy();
	}

}
