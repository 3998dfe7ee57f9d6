/*
 * Lists the user's saved favourites from the presenter's local database a page at a time, and lets
 * the user rename, remove or rebuy each one. On first open it asks the presenter to fetch all
 * favourites once, guarded by a preference flag, and then loads from the database. Later loads
 * come from pull-to-refresh or from reaching the bottom of the list. Loading runs in an
 * AsyncTaskLoader whose deliverResult updates the adapter and shares limit, hasFetchAllData and
 * isFetching with the scroll and refresh listeners. Rename goes through Act_ShopEditValue; removal
 * and rebuy go through the presenter, which reports back through the CheckoutView and
 * FavouriteView callbacks.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.newtoko.adapter.FavouriteAdapter;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.ShopView;
import com.ralretra.shop.model.request.RequestCheckout;
import com.ralretra.shop.model.request.RequestFavourite;
import com.ralretra.shop.model.response.Checkout;
import com.ralretra.shop.model.response.Favourit;
import com.ralretra.shop.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class Act_ShopFavourit extends Act_Base implements ShopView.CheckoutView, ShopView.FavouriteView
{
  /**
   * Set in onCreate and cleared in onDestroy; getInstance returns the most recently created instance.
   */
  @SuppressLint("StaticFieldLeak")
  private static Act_ShopFavourit instance;
  @Bind(R.id.toolbar) Toolbar toolbar;
  @Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout refreshLayout;
  @Bind(R.id.list_favourite) RecyclerView listFavourite;
  @Bind(R.id.noFavouriteLayout) LinearLayout noFavoriteView;
  /**
   * Both dialogs are built once in onCreate and shown repeatedly; their Yes buttons send request
   * and requestFavourite as those objects stand at the moment of the tap.
   */
  private AlertDialog.Builder alertPriceChanged, alertRemoveFav;

  private Shop_Presenter shopPresenter;
  private LoadingDialog loadingDialog;

  /**
   * requestFavourite, favourit and request hold the item being acted on between a user action and
   * the presenter's callback, so only one action of each kind is tracked at a time.
   */
  private RequestFavourite requestFavourite;
  private Favourit favourit;
  private RequestCheckout request;
  private List<Favourit> favouritList;
  private FavouriteAdapter favouriteAdapter;
  /**
   * isFetching blocks overlapping loads from scrolling and refreshing; hasFetchAllData stops
   * scroll paging once the database has no more rows.
   */
  private boolean hasFetchAllData, isFetching;
  private Handler handlerData;
  private Runnable runnableData;
  /**
   * Number of rows requested from the database; it grows by ShopConfig.ITEM_PER_PAGE on each load
   * and is reset to 0 only after a load reports no more rows.
   */
  private int limit = 0;

  public static Act_ShopFavourit getInstance()
  {
    return instance;
  }

  /**
   * Reloads the list from the start with one more page: the list is cleared and refilled with up
   * to limit rows, so earlier pages are read again each time. Returns true while limit is at most
   * the stored count; with a page size of 10 and 25 favourites, successive calls give limit 10
   * true, 20 true, 30 false.
   */
  private boolean isFetchMore()
  {
    boolean isFetched = false;
    Cursor cursor = null;

    try
    {
      limit += ShopConfig.ITEM_PER_PAGE;

      favouritList.clear();
      cursor = shopPresenter.database.getFavourites(String.valueOf(limit));

      int favId;
      String favName;
      String prodId;
      String prodName;
      String prodIcon;
      String subscriberIdHint;
      String subscriberId;
      int period;

      while (cursor.moveToNext())
      {
        favId = cursor.getInt(cursor.getColumnIndex("favid"));
        favName = cursor.getString(cursor.getColumnIndex("favname"));
        prodId = cursor.getString(cursor.getColumnIndex("prodid"));
        prodName = cursor.getString(cursor.getColumnIndex("prodname"));
        prodIcon = cursor.getString(cursor.getColumnIndex("prodicon"));
        subscriberIdHint = cursor.getString(cursor.getColumnIndex("scbidhint"));
        subscriberId = cursor.getString(cursor.getColumnIndex("scbid"));
        period = cursor.getInt(cursor.getColumnIndex("pmtperiod"));

        Favourit favourit = new Favourit();
        favourit.favId = favId;
        favourit.favName = favName;
        favourit.productId = prodId;
        favourit.productName = prodName;
        favourit.productIcon = prodIcon;
        favourit.subscriberIdHint = subscriberIdHint;
        favourit.subscriberId = subscriberId;
        favourit.period = period;
        favourit.listType = ShopConfig.TYPE_ITEM;

        favouritList.add(favourit);
      }
    }
    catch (NullPointerException exception)
    {
      // If the query or a row read throws NullPointerException, the rows added so far are kept and
      // the count check below still runs.
      exception.printStackTrace();
    }
    finally {
      if (cursor != null)
      {
        cursor.close();
      }
    }

    if (limit <= shopPresenter.database.getFavouritesCount())
    {
      isFetched = true;
    }

    return isFetched;
  }

  @SuppressLint("StaticFieldLeak")
  public void loadFavourites()
  {
    AsyncTaskLoader<Boolean> load = new AsyncTaskLoader<Boolean>(this)
    {
      @Override
      public Boolean loadInBackground() {

        // Runs on the loader's worker thread; the scroll listener also sets isFetching before it
        // posts a load.
        isFetching = true;
        return isFetchMore();
      }

      // Runs on the main thread after loading: it stops the refresh spinner and marks the end of
      // data when the load returned false. It then shows the list, with or without a trailing
      // loading row, or shows the empty view.
      @Override
      public void deliverResult(Boolean data) {
        super.deliverResult(data);

        // Views are unbound once the screen is destroyed.
        if (refreshLayout == null)
        {
          return;
        }

        if (refreshLayout.isRefreshing())
        {
          refreshLayout.setRefreshing(false);
        }

        if (!data)
        {
          // Resetting limit means the next pull-to-refresh starts again from one page.
          limit = 0;
          hasFetchAllData = true;
        }

        if (favouritList.size() > 0)
        {
          // list type 99 marks the trailing "load more" item
          if (hasFetchAllData)
          {
            if (favouritList.get(favouritList.size()-1).listType == ShopConfig.TYPE_LODAING)
            {
              favouritList.remove(favouritList.size()-1);
            }
          }
          else
          {
            // While more rows may exist, a loading row is appended so the adapter can show it at
            // the end of the list.
            Favourit favourit = new Favourit();
            favourit.listType = ShopConfig.TYPE_LODAING;
            favouritList.add(favourit);
          }

          favouriteAdapter.setData(favouritList);
          listFavourite.setVisibility(View.VISIBLE);
          noFavoriteView.setVisibility(View.GONE);
        }
        else
        {
          listFavourite.setVisibility(View.GONE);
          noFavoriteView.setVisibility(View.VISIBLE);
        }

        isFetching = false;
      }
    };
    // forceLoad starts the background load directly, without a LoaderManager.
    load.forceLoad();
  }

  public void onEditFavourit(Favourit fav)
  {
    Intent intent = new Intent(this, Act_ShopEditValue.class);
    intent.putExtra("hint", String.valueOf(fav.favName));
    intent.putExtra("type", 3);
    // Type 3 takes the text path in Act_ShopEditValue, so the result comes back as a String;
    // request code 321 is matched in onActivityResult.
    startActivityForResult(intent, 321);
  }

  public void onRemoveFavourit(Favourit fav)
  {
    // The dialog's Yes button sends requestFavourite, and onFavouriteRemoved later uses favourit,
    // so both are set here for the tapped item.
    alertRemoveFav.show();
    favourit = fav;
    requestFavourite.favId = fav.favId;
  }

  public void onRebuyProduct(Favourit favourit)
  {
    this.favourit = favourit;
    request.subscriber_id = favourit.subscriberId;
    request.product_id = favourit.productId;
    // The price comes from the local database; if the presenter reports a different price through
    // onCheckoutPriceChanged, that price is stored in request and the user is asked before the
    // request is resent.
    request.product_price = shopPresenter.database.getProductPrice(favourit.productId);
    request.period = favourit.period;
    shopPresenter.onRequestCheckout(request);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId())
    {
      case android.R.id.home:

        onBackPressed();
        return true;
      default:

        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shop_favourite);
    ButterKnife.bind(this);
    instance = this;

    // The presenter is shared through getInstance, and this screen registers for both checkout and
    // favourite callbacks.
    shopPresenter = Shop_Presenter.getInstance(this);
    shopPresenter.setCheckoutView(this);
    shopPresenter.setFavouriteView(this);

    toolbar.setTitle(R.string.activity_favorite);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    loadingDialog = new LoadingDialog(this);

    alertPriceChanged = new AlertDialog.Builder(this)
        .setCancelable(false)
        .setIcon(R.drawable.ic_dialog_warning)
        .setTitle(R.string.info)
        .setMessage(R.string.perubahan_harga)
        .setPositiveButton(R.string.ya, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

            shopPresenter.onRequestCheckout(request);
          }
        })
        .setNegativeButton(R.string.batal, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

            dialog.dismiss();
          }
        });

    alertRemoveFav = new AlertDialog.Builder(this)
        .setCancelable(true)
        .setIcon(R.drawable.ic_dialog_warning)
        .setTitle(R.string.info)
        .setMessage(R.string.remove_favorite)
        .setPositiveButton(R.string.ya, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

            shopPresenter.onRemoveFavourite(requestFavourite);
          }
        })
        .setNegativeButton(R.string.batal, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

            dialog.dismiss();
          }
        });

    request = new RequestCheckout();
    requestFavourite = new RequestFavourite();
    handlerData = new Handler();

    runnableData = new Runnable() {
      @Override
      public void run() {

        loadFavourites();
      }
    };

    favourit = new Favourit();
    favouritList = new ArrayList<>();
    favouriteAdapter = new FavouriteAdapter(this);
    listFavourite.setHasFixedSize(true);
    listFavourite.setAdapter(favouriteAdapter);
    listFavourite.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // canScrollVertically(1) is false once the list is at its bottom; isFetching is set at
        // once so further scroll events do not post another load before the delay runs.
        if (!recyclerView.canScrollVertically(1) && !hasFetchAllData && !isFetching)
        {
          isFetching = true;
          if (handlerData != null)
          {
            handlerData.removeCallbacks(runnableData);
          }
          handlerData.postDelayed(runnableData, ShopConfig.DELAY_PAGING);
        }
      }
    });

    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {

        // A refresh clears hasFetchAllData and loads one more page than the current limit, because
        // limit is not reset here; while a load is running it only stops the spinner.
        if (!isFetching)
        {
          hasFetchAllData = false;
          loadFavourites();
        }
        else
        {
          refreshLayout.setRefreshing(false);
        }
      }
    });

    // The full fetch runs only until onAllFavouritesResult sets the preference flag; later
    // openings read straight from the database.
    if (!shopPresenter.preference.isFetchAllFavourite())
    {
      shopPresenter.fetchAllFavourite();
    }
    else
    {
      loadFavourites();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    if (requestCode == 321 && resultCode == RESULT_OK)
    {
      String titleFavourit = data.getStringExtra("value");
      favouriteAdapter.updateFavouritName(titleFavourit);

      // The adapter's current item is the one renamed by updateFavouritName, and its id and new
      // name are written back to the database.
      Favourit favourit = favouriteAdapter.getCurrentFavourit();
      shopPresenter.database.updateFavouritTitle(favourit.favId, favourit.favName);
    }
  }

  @Override
  public void onBackPressed() {

    finish();
  }

  @Override
  protected void onDestroy() {
    // Removing pending callbacks stops a delayed load from touching views after they are unbound.
    handlerData.removeCallbacks(runnableData);
    if (instance == this)
    {
      instance = null;
    }
    ButterKnife.unbind(this);
    super.onDestroy();
  }

  @Override
  public void onAddFavourite() {

  }

  @Override
  public void onFavouriteResult(Favourit favourit) {

  }

  @Override
  public void onFavouriteFailure(String message) {

  }

  @Override
  public void onRequestCheckout() {

    loadingDialog.show();
  }

  @Override
  public void onCheckoutResult(Checkout checkout) {

    loadingDialog.dismiss();
    Intent intent = null;

    // Prepaid products go to the payment screen and all others go to the bill preview; the
    // subscriber hint and the icon come from the favourite stored by onRebuyProduct.
    if (checkout.productType.equalsIgnoreCase("prepaid"))
    {
      intent = new Intent(Act_ShopFavourit.this, Act_ShopPayment.class);
    }
    else
    {
      intent = new Intent(Act_ShopFavourit.this, Act_ShopBillPreview.class);
    }

    intent.putExtra("subIdHint", favourit.subscriberIdHint);
    checkout.productIcon = favourit.productIcon;
    intent.putExtra("checkout", checkout);

    startActivity(intent);
  }

  @Override
  public void onCheckoutPriceChanged(long price) {

    loadingDialog.dismiss();
    // Tapping Yes in alertPriceChanged resends request with this new price.
    request.product_price = price;
    alertPriceChanged.show();
  }

  @Override
  public void onCheckoutFailure(String message) {

    loadingDialog.dismiss();
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onFetchFavourites() {

    loadingDialog.show();
  }

  @Override
  public void onAllFavouritesResult() {

    loadingDialog.dismiss();
    shopPresenter.preference.setFetchAllFavourite(true);
    loadFavourites();
  }

  @Override
  public void onRemoveFavourite() {

  }

  @Override
  public void onFavouriteRemoved() {

    // updateHistoryFav is called with false for the removed item's product, subscriber and period,
    // and the database row is deleted before the adapter drops the item; the remaining count then
    // decides between the list and the empty view.
    shopPresenter.database.updateHistoryFav(favourit.productId, favourit.subscriberId, favourit.period, favourit.favId, false);
    shopPresenter.database.removeFavourite(favourit.favId);
    favouriteAdapter.removeFavourite();

    if (favouriteAdapter.getItemCount() > 0)
    {
      listFavourite.setVisibility(View.VISIBLE);
      noFavoriteView.setVisibility(View.GONE);
    }
    else
    {
      listFavourite.setVisibility(View.GONE);
      noFavoriteView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onAllFavouritesFailure(String message) {

    loadingDialog.dismiss();
    // Even when the full fetch fails, the screen still shows whatever favourites are already in
    // the database.
    loadFavourites();
  }
}
