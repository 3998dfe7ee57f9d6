/*
 * Drives the shop screen: a wallet header, a category grid, a banner carousel, the rvList entries
 * grid and an official-store list. Becoming visible, resuming or a swipe refresh calls
 * checkingShopAccount. That call either registers the user through Shop_Presenter, with
 * onRegistered continuing the chain, or goes straight to checkingShopData to start every fetch.
 * Banners and categories are first filled from the local database by loaders, then replaced by
 * presenter callbacks. A tap on an rvList entry stores an intent and its extras in fields, which
 * are launched once the Doku status check passes.
 */
package com.draritor.ownNgobrol2.module.toko;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.Act_WebView;
import com.draritor.ownNgobrol2.adapter.home.ListHorizontalAdapter;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.DialogManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.DokuManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallDokuManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BayarTabsActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BeliTabsActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.NetworkUtils;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.localdata.Ngobrol2Pref;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopFavourit;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopHistory;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopNotification;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopProduct;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopSubCategory;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopWalletList;
import com.draritor.ownNgobrol2.module.newtoko.adapter.CategoriesAdapter;
import com.draritor.ownNgobrol2.module.newtoko.view.ShopHeaderView;
import com.draritor.ownNgobrol2.module.qrcode.Act_QrcodeReader;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.login.PasscodeActivity;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;
import com.draritor.ownNgobrol2.ui.SnapRecyclerView;
import com.ralretra.shop.ShopData;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.ShopView;
import com.ralretra.shop.model.Analytic;
import com.ralretra.shop.model.ShopHeader;
import com.ralretra.shop.model.request.RequestRegister;
import com.ralretra.shop.model.response.BannerAd;
import com.ralretra.shop.model.response.Category;
import com.thefinestartist.finestwebview.FinestWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself in onCreate as the presenter's target for six callback groups. Only the banner,
 * category and register callbacks do any work here; every product, provider and prefix callback is
 * empty.
 */
public class Fragment_Toko extends Fragment implements OnCallDokuManagerListener,
        ShopView.RegisterView,
        ShopView.BannerView,
        ShopView.CategoryView,
        ShopView.ProductView,
        ShopView.ProviderView,
        ShopView.PrefixView {

    /**
     * Shared presenter from Shop_Presenter.getInstance. Its preference and database fields are
     * read directly throughout this class.
     */
    private Shop_Presenter shopPresenter;

    /**
     * Created in onCreateView and handed to both DokuManager and DialogManager, so the two share
     * one progress dialog.
     */
    private ProgressDialog pDialog;
    Ngobrol2Pref ngobrol2Pref;
    DokuManager dokuManager;
    private Dialog dialog;
    private DialogManager dialogManager;
    /**
     * transactionNo is 1 for the entries that open BeliTabsActivity (positions 0, 1, 8) and 2 for
     * those that open BayarTabsActivity. Only 1 adds the isPulsaLay extra at launch.
     */
    private int transactionNo;
    private boolean isPulsaLay;
    private boolean isHideLay;
    private String ketContent;
    /**
     * Intent chosen by the most recent rvList tap. It stays null until the first tap, and every
     * launch path checks it for null. A new object is built on each tap, so extras never carry
     * over from an earlier one.
     */
    Intent intent = null;

    private RecyclerView rvList;
    private RecyclerView rvListStore;
    private ListBeliBayarAdapter listBeliBayarAdapter;
    private  GridLayoutManager gridBeliBayar, gridToko;
    /**
     * The same list object is held by listTokoAdapter, so getListToko clears and refills it in
     * place rather than reassigning it.
     */
    private List<TokoModel> listToko;
    private ListTokoAdapter listTokoAdapter;

    /**
     * Created in initRecyclerView rather than by ButterKnife, so unbind does not null it. The
     * refresh callbacks still null-check it.
     */
    public SwipeRefreshLayout swipeRefreshLayout;

    //SHOP
    private ListHorizontalAdapter adapterHorizontal;
    private CategoriesAdapter categoriesAdapter;
    private Intent headerIntent;

    @Bind(R.id.official_store_view)
    LinearLayout officialStoreView;
    @Bind(R.id.shop_header)
    ShopHeaderView shopHeaderView;
    @Bind(R.id.list_shop_categories)
    RecyclerView listShopCategories;
    @Bind(R.id.list_horizontal)
    SnapRecyclerView listHorizontal;

    @SuppressLint("StaticFieldLeak")
    public static Fragment_Toko instance;

    /**
     * Replacing an existing instance first sets App's isInstanceValidToDestroy to false. The very
     * first call, when instance is still null, leaves that flag unchanged.
     */
    public static void setInstance(Fragment_Toko instance) {
        if (Fragment_Toko.instance != null)
            App.getContext().isInstanceValidToDestroy = false;
        Fragment_Toko.instance = instance;
    }

    public static Fragment_Toko getInstance() {
        return instance;
    }
    /**
     * The request carries Pref's name and phone and the group id boxed as an Integer. The result
     * arrives in onRegistered or onRegisterFailure.
     */
    private void registerShopAccount(){
        RequestRegister request = new RequestRegister();
        // Must equal the string compared in checkingShopAccount and saved in onRegistered; if they
        // differ, every visit registers again.
        request.appVersion = "2.10.0";
        request.cobrandId = Integer.valueOf(NgobrolConstant.GROUP_ID);
        request.name = Pref.getInstance().getName();
        request.phone = Pref.getInstance().getPhone();
        // The resource is the phone, a fixed chat host, a slash and ConfigCore.BRAND_RESOURCE.
        request.resource = Pref.getInstance().getPhone()+"@chat.messenger.example/"+ ConfigCore.BRAND_RESOURCE;
        shopPresenter.onRegisterUser(request);
    }

    /**
     * Registration runs unless both checks pass. For example, a valid user whose saved app version
     * is from an earlier release registers once; onRegistered then saves the new string, so later
     * calls go straight to checkingShopData.
     */
    private void checkingShopAccount(){
        if(!(shopPresenter.preference.isValidUser() && Pref.getInstance().getAppVersion().equals("2.10.0")))
            registerShopAccount();
        else
            checkingShopData();
    }

    /**
     * Stops the spinner before any fetch. The seven fetches are started back to back without waiting
     * on each other. The official stores come back to getListToko, the rest through the view
     * callbacks.
     */
    private void checkingShopData(){
        swipeRefreshLayout.setRefreshing(false);
        shopPresenter.onFetchBanners();
        shopPresenter.onFetchCategories();
        shopPresenter.onFetchSubCategories();
        shopPresenter.onFetchProducts();
        shopPresenter.onFetchProviders();
        shopPresenter.onFetchPrefixes();
        // The official-store list is fetched with a direct Volley request instead of through the
        // presenter.
        getListToko();
    }


    /**
     * Persists the wallet index and shows the ShopHeader at that index of ShopData.WALLET_LIST.
     * onCreateView reads the same preference back for the header, so the choice survives
     * recreation.
     */
    public void setActiveWallet(int i) {
        shopPresenter.preference.setActiveWallet(i);
        shopHeaderView.setWallet((ShopHeader) ShopData.WALLET_LIST().get(i));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always returns true after the super call, so an item whose id matches neither action is
        // still reported as handled.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.action_1:
                startActivity(new Intent(getContext(), Act_ShopHistory.class));
                break;
            case R.id.action_2:
                startActivity(new Intent(getContext(), Act_ShopNotification.class));
                break;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        // Set true to show Options Menu
        setHasOptionsMenu(true);

        // Adapters are built here, before onCreateView, because onCreateView attaches them to the
        // lists and the database loaders deliver into them.
        adapterHorizontal = new ListHorizontalAdapter(getActivity(),
                App.getContext().getScreenWidth(getContext()));
        categoriesAdapter = new CategoriesAdapter(getContext());

        // Each set*View call hands this fragment to the shared presenter as the receiver for one
        // callback group.
        shopPresenter = Shop_Presenter.getInstance(getContext());
        shopPresenter.setRegisterView(this);
        shopPresenter.setBannerView(this);
        shopPresenter.setCategoryView(this);
        shopPresenter.setProductView(this);
        shopPresenter.setProviderView(this);
        shopPresenter.setPrefixesView(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_toko, null);
        // Must run before anything touches shopHeaderView, listShopCategories, listHorizontal or
        // officialStoreView, since they are null until bound.
        ButterKnife.bind(this, view);
        // initRecyclerView creates rvList, rvListStore and swipeRefreshLayout, which
        // initClickListener then uses, so this order is required.
        initRecyclerView(view);
        initClickListener();


        setInstance(this);
        pDialog = new ProgressDialog(getActivity());
        ngobrol2Pref = new Ngobrol2Pref(getActivity());
        // This fragment is passed in as DokuManager's listener, which is how a passed check comes
        // back through onCallDokuManagerSuccess.
        dokuManager = new DokuManager(getContext(), getActivity(), ngobrol2Pref, false, pDialog, this);

        dialog = new Dialog(getActivity());

        dialogManager = new DialogManager(getActivity(), false, pDialog);
        shopHeaderView.loadHeaderItem();
        // Uses the same WALLET_LIST lookup as setActiveWallet, with the index saved in the
        // preference.
        shopHeaderView.setWallet((ShopHeader) ShopData.WALLET_LIST().get(shopPresenter.preference.getActiveWallet()));
        // Header positions 3, 2, 1 and 0 open the QR reader, favourites, the bonus web page and
        // the passcode screen. Any other position does nothing.
        ItemClickSupport.addTo(shopHeaderView.getListHeader()).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View v) {
                switch (position) {
                    case 3:
                        headerIntent = new Intent(getContext(), Act_QrcodeReader.class);
                        // Started from the activity, so the result for request code 200 arrives in
                        // the activity's onActivityResult, not in this fragment's.
                        getActivity().startActivityForResult(headerIntent, 200);
                        break;
                    case 2:
                        headerIntent = new Intent(getContext(), Act_ShopFavourit.class);
                        startActivity(headerIntent);
                        break;
                    case 1:
                        headerIntent = new Intent(getContext(), Act_WebView.class);
                        headerIntent.putExtra("title", getString(R.string.activity_bonus));
                        // The bonus page address ends with the shop user id read from
                        // ShopPreference.
                        headerIntent.putExtra("url", "https://bonus.messenger.example/bonus/" + ShopPreference.getInstance(getContext()).getUserId());
                        startActivity(headerIntent);
                        break;
                    case 0:
                        Act_Home.navNo = 3;
                        if (ShopPreference.getInstance(getContext()).getActiveWallet() != 1) {
                            headerIntent = new Intent(getContext(), PasscodeActivity.class);
                        } else
                            headerIntent = new Intent(getContext(), PasscodeActivity.class);
                        getActivity().startActivity(headerIntent);
                        break;
                }
            }
        });
        // Only a long press on position 0 does anything: it opens the wallet list with the current
        // index under "active". The method returns true for every position.
        ItemClickSupport.addTo(shopHeaderView.getListHeader()).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView parent, int position, View v) {
                if (position == 0) {
                    Intent intent = new Intent(getContext(), Act_ShopWalletList.class);
                    intent.putExtra("active", shopPresenter.preference.getActiveWallet());
                    // As with the QR reader, request code 90 is delivered to the activity's
                    // onActivityResult.
                    getActivity().startActivityForResult(intent, 90);
                }
                return true;
            }
        });

        listShopCategories.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        listShopCategories.setHasFixedSize(true);
        listShopCategories.setAdapter(categoriesAdapter);
        ItemClickSupport.addTo(listShopCategories).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View v) {
                // Taps are ignored until the presenter's preference reports a valid user.
                if (shopPresenter.preference.isValidUser()) {
                    Category.CategoryItem item = categoriesAdapter.getMenuItem(position);
                    long timeStamp = System.currentTimeMillis();

                    // Each tap saves a "checkout" analytic row with the category name and one
                    // timestamp, stored both as raw milliseconds and as text formatted by
                    // Key.DATE_AND_TIME.
                    Analytic analytic = new Analytic();
                    analytic.pageName = "checkout";
                    analytic.itemName = item.name;
                    analytic.dateAndTIme = Key.DATE_AND_TIME.format(timeStamp);
                    analytic.timestamp = timeStamp;

                    shopPresenter.database.saveAnalytic(analytic);
                    // Categories with subcategories open the subcategory screen and all others the
                    // product screen. Both receive the item under "catItem".
                    Intent intent = item.hasSubcategory ? new Intent(getContext(), Act_ShopSubCategory.class) : new Intent(getContext(), Act_ShopProduct.class);
                    intent.putExtra("catItem", item);
                    startActivity(intent);
                }
            }
        });
        listHorizontal.setHasFixedSize(true);
        listHorizontal.setAdapter(adapterHorizontal);

        // A banner whose url is null is still shown but ignores taps.
        ItemClickSupport.addTo(listHorizontal).setOnItemClickListener((parent, position, v) -> {
            BannerAd.BannerAdItem item = adapterHorizontal.getBannerAdItem(position);
            if (item.url != null) {
                Intent intent = new Intent(getContext(), Act_WebView.class);
                intent.putExtra("title", getResources().getString(R.string.app_name));
                intent.putExtra("url", item.url);
                startActivity(intent);
            }
        });

        // Shows the database copies right away; the presenter's onUpdate callbacks later replace
        // them with fetched data.
        loadShopBanners();
        loadShopCategories();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false before the view is attached, so a hint that arrives before
        // onCreateView does nothing here and onResume covers that case.
        if (isVisible() && isVisibleToUser) {
            getActivity().invalidateOptionsMenu();
            checkingShopAccount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The account check runs only when this fragment is the page the user sees, so off-screen
        // pages do not start fetches.
        if (this.getUserVisibleHint()) {
            getActivity().invalidateOptionsMenu();
            checkingShopAccount();
        }
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Volley responses that arrive after this point see officialStoreView as null and return
        // without touching views.
        ButterKnife.unbind(this);
    }

    private void initRecyclerView(View view) {
        rvList = (RecyclerView) view.findViewById(R.id.rv_list_beli_bayar);
        rvListStore = (RecyclerView) view.findViewById(R.id.rv_list_store);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh stays enabled; its handler below restarts the same chain used on resume.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows the spinner and restarts the account check. On the valid-user path
                // checkingShopData turns the spinner off at once. On the registration path it
                // keeps showing until onRegistered reaches checkingShopData or onRegisterFailure
                // stops it.
                swipeRefreshLayout.setRefreshing(true);
                checkingShopAccount();
            }
        });
        // Two separate layout managers are needed because a LayoutManager can be attached to only
        // one RecyclerView at a time.
        gridBeliBayar = new GridLayoutManager(getActivity(), 2);
        gridToko = new GridLayoutManager(getActivity(), 2);
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(gridBeliBayar);
        // Nested scrolling is turned off for both grids, so they do not scroll separately from
        // their parent.
        rvList.setNestedScrollingEnabled(false);
        rvListStore.setHasFixedSize(true);
        rvListStore.setLayoutManager(gridToko);
        rvListStore.setNestedScrollingEnabled(false);

        listBeliBayarAdapter = new ListBeliBayarAdapter(getActivity());
        listToko = new ArrayList<>();
        listTokoAdapter = new ListTokoAdapter(listToko, this);

        rvList.setAdapter(listBeliBayarAdapter);
        rvListStore.setAdapter(listTokoAdapter);

    }

    /**
     * Each rvList position from 0 to 9 rebuilds the pending intent and its extras state. A
     * position outside that range leaves the fields from the previous tap unchanged.
     */
    private void initClickListener() {
        ItemClickSupport.addTo(rvList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                // Taps are ignored while the refresh spinner is showing.
                if (!swipeRefreshLayout.isRefreshing()) {
                    switch (position) {
                        case 0:
                            transactionNo = 1;
                            isHideLay = false;
                            ketContent = getActivity().getString(R.string.ket_beli_pulsa);
                            isPulsaLay = true;
                            // The static setNoMenuBeli and setNoMenuBayar calls store a menu
                            // number on the target activity class before the intent is built.
                            BeliTabsActivity.setNoMenuBeli(1);
                            intent = new Intent(getActivity(), BeliTabsActivity.class);
                            break;
                        case 1:
                            transactionNo = 1;
                            isHideLay = false;
                            ketContent = getActivity().getString(R.string.ket_beli_token_listrik);
                            isPulsaLay = false;
                            BeliTabsActivity.setNoMenuBeli(2);
                            intent = new Intent(getActivity(), BeliTabsActivity.class);
                            break;
                        case 2:
                            transactionNo = 2;
                            isHideLay = false;
                            ketContent = getActivity().getString(R.string.ket_bayar_tagihan_listrik);
                            isPulsaLay = false;
                            BayarTabsActivity.setNoMenuBayar(2);
                            intent = new Intent(getActivity(), BayarTabsActivity.class);
                            break;
                        case 3:
                            transactionNo = 2;
                            isHideLay = false;
                            ketContent = getActivity().getString(R.string.ket_bayar_bpjs);
                            isPulsaLay = false;
                            BayarTabsActivity.setNoMenuBayar(6);
                            intent = new Intent(getActivity(), BayarTabsActivity.class);
                            break;
                        case 4:
                            // From this case on, isHideLay is true and ketContent is null, so the
                            // launched screen receives a null ketContent extra.
                            isHideLay = true;
                            ketContent = null;
                            transactionNo = 2;
                            BayarTabsActivity.setNoMenuBayar(3);
                            intent = new Intent(getActivity(), BayarTabsActivity.class);
                            break;
                        case 5:
                            isHideLay = true;
                            ketContent = null;
                            transactionNo = 2;
                            BayarTabsActivity.setNoMenuBayar(5);
                            intent = new Intent(getActivity(), BayarTabsActivity.class);
                            break;
                        case 6:
                            isHideLay = true;
                            ketContent = null;
                            transactionNo = 2;
                            BayarTabsActivity.setNoMenuBayar(1);
                            intent = new Intent(getActivity(), BayarTabsActivity.class);
                            break;
                        case 7:
                            isHideLay = true;
                            ketContent = null;
                            transactionNo = 2;
                            BayarTabsActivity.setNoMenuBayar(4);
                            intent = new Intent(getActivity(), BayarTabsActivity.class);
                            break;
                        case 8:
                            isHideLay = true;
                            ketContent = null;
                            // Position 8 is the only one with isHideLay true that still opens
                            // BeliTabsActivity, so it also sends isPulsaLay.
                            isPulsaLay = true;
                            transactionNo = 1;
                            BeliTabsActivity.setNoMenuBeli(4);
                            intent = new Intent(getActivity(), BeliTabsActivity.class);
                            break;
                        case 9:
                            isHideLay = true;
                            ketContent = null;
                            transactionNo = 2;
                            // Position 9 uses the same menu number 4 as position 7. Only the
                            // isMenuPostpaid extra tells the two apart.
                            BayarTabsActivity.setNoMenuBayar(4);
                            intent = new Intent(getActivity(), BayarTabsActivity.class);
                            intent.putExtra("isMenuPostpaid", true);
                            break;
                    }

                    // When offline, only an alert is shown and the stored intent waits for a later
                    // tap. When online, the call with true either starts the Doku check or, if the
                    // status is already saved, launches the intent.
                    if (NetworkUtils.isDeviceOnline(getActivity())) {
                        callCheckUserDokuApi(true);

                    } else {
                        dialogManager.showAlert(false, getString(R.string.no_connection));
                    }
                }
            }
        });

        ItemClickSupport.addTo(rvListStore).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                // Skips taps until the first store list has arrived; the tapped position indexes
                // listToko directly.
                if (listToko.size() > 0) {
                    // Opens the store URL in an in-app web view with JavaScript enabled, most menu
                    // entries hidden, and back and forward icons shown.
                    new FinestWebView.Builder(getActivity())
                            .theme(R.style.AppTheme)
                            .statusBarColor(getResources().getColor(R.color.primarydark))
                            .toolbarColorRes(R.color.primary)
                            .swipeRefreshColorRes(R.color.primary)
                            .progressBarColorRes(R.color.white)
                            .titleDefault(getResources().getString(R.string.official_store))
                            .updateTitleFromHtml(false)
                            .titleColorRes(R.color.white)
                            .showUrl(false)
                            .showProgressBar(false)
                            .showMenuRefresh(false)
                            .showMenuFind(false)
                            .showMenuShareVia(false)
                            .showMenuCopyLink(false)
                            .showMenuOpenWith(false)
                            .showIconBack(true)
                            .showIconForward(true)
                            .menuColorRes(R.color.white)
                            .iconDefaultColorRes(R.color.white)
                            .webViewAllowContentAccess(true)
                            .webViewJavaScriptEnabled(true)
                            .webViewMediaPlaybackRequiresUserGesture(true)
                            .show(listToko.get(position).getUrl());
                }
            }
        });
    }

    /**
     * Posts the group id as a JSON string in the "data" form field and expects a JSON array of
     * objects with "image" and "url". The official-store section is visible only while listToko
     * has at least one entry.
     */
    private void getListToko() {
        String url = "https://admin.messenger.example/hit_c/get_shop";
        JSONObject req = new JSONObject();
        try {
            req.put("groupID", NgobrolConstant.GROUP_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> params = new HashMap<>();
        params.put("data", req.toString());
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response can arrive after the view is destroyed or the fragment is detached.
                // officialStoreView is null after unbind, so both cases return here.
                if (officialStoreView == null || getActivity() == null) return;
                // The spinner is stopped only if Fragment_Contacts has an instance whose own
                // refresh layout exists and is not refreshing. With no such instance, this
                // callback leaves the spinner as it is.
                if (Fragment_Contacts.getInstance() != null &&
                        Fragment_Contacts.getInstance().swipeRefreshLayout != null &&
                        !Fragment_Contacts.getInstance().swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // Emptied before parsing, so a body of exactly [] leaves the list empty and hides
                // the section below.
                listToko.clear();
                listTokoAdapter.notifyDataSetChanged();

                if (!response.equals("[]")) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TokoModel model = new TokoModel();
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            // A missing "image" or "url" raises JSONException, which ends the loop
                            // at that element and keeps the entries already added.
                            model.setImage(jsonObject.getString("image"));
                            model.setUrl(jsonObject.getString("url"));
                            listToko.add(model);
                        }
                        // Discards cached item views so the grid builds fresh holders for the new
                        // stores.
                        rvListStore.getRecycledViewPool().clear();
                        listTokoAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (listToko.size() > 0) {
                    officialStoreView.setVisibility(View.VISIBLE);
                } else {
                    officialStoreView.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list is left as it was, so stores from an earlier successful load
                // stay visible; a toast reports the error.
                if (officialStoreView == null || getActivity() == null) return;

                if (listToko.size() > 0) {
                    officialStoreView.setVisibility(View.VISIBLE);
                } else {
                    officialStoreView.setVisibility(View.GONE);
                }

                if (Fragment_Contacts.getInstance() != null &&
                        Fragment_Contacts.getInstance().swipeRefreshLayout != null &&
                        !Fragment_Contacts.getInstance().swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                Toast.makeText(getActivity(), R.string.connection_error_toast, Toast.LENGTH_LONG).show();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Each attempt may take up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.appController.addToRequestQueue(strReq);
    }

    /**
     * With false it launches the intent right away. With true, the only value passed here, it
     * launches only if the IsDokuStatus preference is already true; otherwise it hands off to
     * DokuManager, and success is handled in onCallDokuManagerSuccess.
     */
    private void callCheckUserDokuApi(boolean isFromPost) {
        if (!isFromPost) {
            startIntentActivity();
        } else {
            if (!ngobrol2Pref.loadPrefsBool("IsDokuStatus", false)) {
                dokuManager.callCheckUserDokuApi();
            } else {
                if (intent != null) {
                    intent.putExtra("isUdinExtras", true);
                    intent.putExtra("isHideLay", isHideLay);
                    intent.putExtra("ketContent", ketContent);
                    if (transactionNo == 1) {
                        intent.putExtra("isPulsaLay", isPulsaLay);
                    }
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * The same extras are added here, in callCheckUserDokuApi and in onCallDokuManagerSuccess, so
     * any new extra has to be added in all three places.
     */
    private void startIntentActivity() {
        if (intent != null) {
            intent.putExtra("isUdinExtras", true);
            intent.putExtra("isHideLay", isHideLay);
            intent.putExtra("ketContent", ketContent);
            if (transactionNo == 1) {
                intent.putExtra("isPulsaLay", isPulsaLay);
            }
            startActivity(intent);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadShopBanners() {
        // The loader is not registered with a LoaderManager. forceLoad starts it directly, the
        // cursor is read on a background thread and deliverResult runs on the main thread.
        AsyncTaskLoader<List<BannerAd.BannerAdItem>> loadBanner = new AsyncTaskLoader<List<BannerAd.BannerAdItem>>(getContext()) {
            @Override
            public List<BannerAd.BannerAdItem> loadInBackground() {
                List<BannerAd.BannerAdItem> bannerAdItems = new ArrayList<>();
                Cursor cursor = shopPresenter.database.getShopBanners();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex("bid"));
                        String image = cursor.getString(cursor.getColumnIndex("bicon"));
                        String url = cursor.getString(cursor.getColumnIndex("burl"));
                        int isActive = cursor.getInt(cursor.getColumnIndex("bisactive"));

                        BannerAd.BannerAdItem item = new BannerAd.BannerAdItem();
                        item.id = id;
                        item.imageUrl = image;
                        item.url = url;
                        // Only the stored value 1 counts as active.
                        item.isActive = isActive == 1;
                        bannerAdItems.add(item);
                    }
                    cursor.close();
                }
                return bannerAdItems;
            }

            @Override
            public void deliverResult(List<BannerAd.BannerAdItem> data) {
                super.deliverResult(data);
                // An empty result leaves the adapter untouched, so an empty cache never wipes
                // banners already set by onUpdateBanners.
                if (data.size() > 0) {
                    adapterHorizontal.setData(data);
                }
            }
        };
        loadBanner.forceLoad();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadShopCategories() {
        // Same pattern as the banner loader. The thirteen columns map one to one onto CategoryItem
        // fields, and chassubcat and cisactive are true only when stored as 1.
        AsyncTaskLoader<List<Category.CategoryItem>> loadCategory = new AsyncTaskLoader<List<Category.CategoryItem>>(getContext()) {
            @Override
            public List<Category.CategoryItem> loadInBackground() {
                List<Category.CategoryItem> items = new ArrayList<>();
                Cursor cursor = shopPresenter.database.getShopCategories();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex("cid"));
                        String name = cursor.getString(cursor.getColumnIndex("cname"));
                        String title = cursor.getString(cursor.getColumnIndex("ctitle"));
                        String type = cursor.getString(cursor.getColumnIndex("ctype"));
                        String icon = cursor.getString(cursor.getColumnIndex("cicon"));
                        int hasSubcategory = cursor.getInt(cursor.getColumnIndex("chassubcat"));
                        int isActive = cursor.getInt(cursor.getColumnIndex("cisactive"));
                        String status = cursor.getString(cursor.getColumnIndex("cstatus"));
                        String headerHint = cursor.getString(cursor.getColumnIndex("hhint"));
                        int headerType = cursor.getInt(cursor.getColumnIndex("htype"));
                        int listType = cursor.getInt(cursor.getColumnIndex("ltype"));
                        int inputType = cursor.getInt(cursor.getColumnIndex("itype"));
                        String defaultNumber = cursor.getString(cursor.getColumnIndex("defnumber"));

                        Category.CategoryItem item = new Category.CategoryItem();
                        item.id = id;
                        item.name = name;
                        item.title = title;
                        item.type = type;
                        item.iconCategoryUrl = icon;
                        item.hasSubcategory = hasSubcategory == 1;
                        item.isActive = isActive == 1;
                        item.status = status;
                        item.headerHint = headerHint;
                        item.headerType = headerType;
                        item.listType = listType;
                        item.inputType = inputType;
                        item.defaultNumber = defaultNumber;
                        items.add(item);
                    }
                    cursor.close();
                }
                return items;
            }

            @Override
            public void deliverResult(List<Category.CategoryItem> data) {
                super.deliverResult(data);
                // As with banners, an empty cache keeps whatever categories the adapter already
                // holds.
                if (data.size() > 0) {
                    categoriesAdapter.setMenuItem(data);
                }
            }
        };
        loadCategory.forceLoad();
    }

    @Override
    public void onCallDokuManagerSuccess() {
        if (intent != null) {
            intent.putExtra("isUdinExtras", true);
            intent.putExtra("isHideLay", isHideLay);
            intent.putExtra("ketContent", ketContent);
            if (transactionNo == 1) {
                intent.putExtra("isPulsaLay", isPulsaLay);
            }
            startActivity(intent);
        }
    }




    @Override
    public void onFetchBanners() {

    }

    @Override
    public void onUpdateBanners(List<BannerAd.BannerAdItem> bannerAdItems) {
        adapterHorizontal.setData(bannerAdItems);
    }

    @Override
    public void onBannersNoUpdate() {
    }

    @Override
    public void onBannersFailure(String message) {
    }

    @Override
    public void onFetchCategories() {

    }

    @Override
    public void onUpdateCategories(List<Category.CategoryItem> items) {
        categoriesAdapter.setMenuItem(items);
        if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onCategoriesNoUpdate() {
        if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onCategoriesFailure(String message) {
        if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);

    }

    /**
     * checkingShopData starts product, provider and prefix fetches, but every callback for them
     * below is empty, so this screen shows nothing from them.
     */
    @Override
    public void onFetchProduct() {

    }


    @Override
    public void onUpdateProduct() {

    }

    @Override
    public void onProductNoUpdate() {

    }

    @Override
    public void onProductFailure(String message) {

    }

    @Override
    public void onFetchProvider() {

    }

    @Override
    public void onUpdateProvider() {

    }

    @Override
    public void onProviderNoUpdate() {

    }

    @Override
    public void onProviderFailure(String message) {

    }

    @Override
    public void onFetchPrefix() {

    }

    @Override
    public void onUpdatePrefix() {

    }

    @Override
    public void onPrefixNoUpdate() {

    }

    @Override
    public void onPrefixFailure(String message) {

    }

    @Override
    public void onRegister() {

    }

    @Override
    public void onRegistered() {
        shopPresenter.preference.setUserPhone(Pref.getInstance().getPhone());
        Pref.getInstance().setAppVersion("2.10.0");
        checkingShopData();
    }

    @Override
    public void onRegisterFailure(String message) {
        if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }
}
