/*
 * Shows the products of one shop category and starts a checkout for the chosen product and
 * subscriber number. onCreate reads the category from the intent, builds the header according to
 * headerType and the product list according to listType, and starts background loaders. These
 * loaders read products and saved numbers from the presenter's local database and pass the results
 * to the two adapters on the main thread. The number in the header input is kept in inputText.
 * requestCheckout turns it into a RequestCheckout for the presenter, which answers through the
 * CheckoutView callbacks at the end of the class: a loading dialog, a price-change prompt, a
 * failure message or the next screen.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.newtoko.adapter.ComplexListAdapter;
import com.draritor.ownNgobrol2.module.newtoko.adapter.HistoryNumberAdapter;
import com.draritor.ownNgobrol2.module.newtoko.utils.PhoneUtils;
import com.draritor.ownNgobrol2.module.newtoko.view.ProductHeaderView;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.ralretra.shop.ShopView;
import com.ralretra.shop.model.Analytic;
import com.ralretra.shop.model.request.RequestCheckout;
import com.ralretra.shop.model.response.Category;
import com.ralretra.shop.model.response.Checkout;
import com.ralretra.shop.model.response.HistoryNumber;
import com.ralretra.shop.model.response.Product;
import com.ralretra.shop.model.response.Provider;
import com.ralretra.shop.view.LoadingDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal", "unused"})
public class Act_ShopProduct extends Act_Base implements ShopView.CheckoutView {

    private final String TAG = Act_ShopProduct.class.getSimpleName();

    // Holds the most recently created screen. It is set in onCreate and cleared in onDestroy so
    // other classes can reach the screen through getInstance().
    @SuppressLint("StaticFieldLeak")
    private static Act_ShopProduct instance;

    // Shared presenter from Shop_Presenter.getInstance. Its database and preference fields serve
    // every local read and write in this screen.
    private Shop_Presenter shopPresenter;

    // Filled by the generated ViewBinder in onCreate and set back to null in onDestroy, so the
    // bound views can only be used between those two calls.
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.productHeader)
    ProductHeaderView productHeader;
    @Bind(R.id.list_number)
    RecyclerView listNumber;
    @Bind(R.id.list_data)
    RecyclerView listData;
    @Bind(R.id.layout_request_bill)
    FrameLayout requestBill;

    private HistoryNumberAdapter historyNumberAdapter;
    private ComplexListAdapter complexListAdapter;
    private LoadingDialog loadingDialog;

    // Parts of productHeader, taken from it in initHeader before any header type uses them.
    private CircleImageView headerIcon;
    private ImageView headerAddNumber, headerInputNotif;
    private TextView headerTitle, headerSubtitle;
    private AppCompatEditText headerInput;
    private LinearLayout headerPeriodeLayout;
    private Spinner headerPeriodeList;
    // periode holds the twelve month names in Calendar.MONTH order (index 0 to 11). ddPeriode
    // holds the twelve dropdown labels, starting at the current month.
    private ArrayList<String> periode, ddPeriode; //dropdown periode
    private Calendar cal;

    // Comes from the "catItem" intent extra, or is an empty placeholder with a blank title when
    // the extra is absent.
    private Category.CategoryItem categoryItem;
    // Last request sent to the presenter. It is kept so that the price-change dialog can send it
    // again with the new price.
    private RequestCheckout request;
    private AlertDialog.Builder alertPriceChanged, alertCheckout;

    // inputText is the subscriber id used for the provider lookup and for checkout. It starts
    // empty, except in header type 2, where it starts as defaultNumber.
    private String defaultNumber, inputText = "", headerIconUrl = "", selectedProductIcon;
    // periodeCount is sent as the request period. It stays 0 unless header type 3 sets it to the
    // dropdown position plus one. inputLength is the maximum number of characters the header input
    // filters allow.
    private int periodeCount = 0, inputLength = 24;

    // Returns null before onCreate and after onDestroy.
    public static Act_ShopProduct getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_product);
        // Binding must come before any use of toolbar, requestBill, listData or listNumber below.
        ButterKnife.bind(this);

        instance = this;

        shopPresenter = Shop_Presenter.getInstance(this);
        shopPresenter.setCheckoutView(this);

        categoryItem = (Category.CategoryItem) getIntent().getSerializableExtra("catItem");
        // Only the title is filled in for the placeholder, so the toolbar gets an empty title
        // instead of null.
        if (categoryItem == null) {
            categoryItem = new Category.CategoryItem();
            categoryItem.title = "";
        }

        defaultNumber = categoryItem.defaultNumber;
        // A category without its own default number falls back to the user's stored phone,
        // normalised by PhoneUtils.startWithZero.
        if (defaultNumber == null || defaultNumber.length() < 1)
            defaultNumber = PhoneUtils.startWithZero(Pref.getInstance().getPhone());

        //Setup default toolbar
        toolbar.setTitle(categoryItem.title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Setup request bill layout
        switch (categoryItem.type) {
            case "prepaid":
                requestBill.setVisibility(View.GONE);
                break;
            case "postpaid":
                requestBill.setVisibility(View.VISIBLE);
                break;
            default:
                requestBill.setVisibility(View.GONE);
                break;
        }

        //RecyclerView Adapter
        complexListAdapter = new ComplexListAdapter(this, categoryItem.listType);
        listData.setHasFixedSize(true);
        listData.setAdapter(complexListAdapter);

        //Number History
        historyNumberAdapter = new HistoryNumberAdapter(this);
        listNumber.setHasFixedSize(true);
        listNumber.setAdapter(historyNumberAdapter);

        loadingDialog = new LoadingDialog(this);

        //Alert Dialog price changed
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

        //Alert Dialog checkout failure
        alertCheckout = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setIcon(R.drawable.ic_dialog_warning)
                .setTitle(R.string.info)
                .setPositiveButton(R.string.tutup, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Order matters. The header types can start loaders and call updateHeaderView, which need
        // complexListAdapter and the header views, so both must exist first. initList then wires
        // the request bill click to that same adapter.
        initHeader();
        initList();

        loadShopHistoryNumber();
    }

    // Copies the header parts out of productHeader first, because every headerType method and
    // updateHeaderView use these fields.
    private void initHeader() {
        headerIcon = productHeader.getHeaderIcon();
        headerTitle = productHeader.getHeaderTitle();
        headerSubtitle = productHeader.getHeaderSubtitle();
        headerInput = productHeader.getHeaderInput();
        headerInputNotif = productHeader.getHeaderInputNotif();
        headerAddNumber = productHeader.getHeaderAddNumber();

        headerPeriodeLayout = productHeader.getHeaderPeriodLayout();
        headerPeriodeList = productHeader.getHeaderPeriodeList();

        headerTitle.setText(categoryItem.headerHint);
        // inputType 3 gives an email-style text keyboard, 2 keeps whatever the layout defines, and
        // any other value gives a numeric keyboard.
        switch (categoryItem.inputType) {
            case 2:
                break;
            case 3:
                headerInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            default:
                headerInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }

        // Header type 5 builds the same header as type 1. The only difference shows up in the
        // prepaid loader, which then uses the category icon instead of a product icon.
        switch (categoryItem.headerType) {
            case 2:
                headerType2();
                break;
            case 3:
                headerType3();
                break;
            case 4:
                headerType4();
                break;
            case 5:
                headerType1();
                break;
            default:
                headerType1();
                break;
        }
    }

    // Builds a header with only the input, loading products without a provider. Prepaid loads with
    // providerId 0; postpaid loads with -1, so normally no row starts selected and the postpaid
    // loader picks the first active item.
    private void headerType1() {
        // Header: Input | Notif
        if (categoryItem.type.equals("prepaid")) {
            loadShopProductPrepaid(0);
        } else {
            loadShopProductPostpaid(-1);
        }
        headerInput.setHint("ex: " + defaultNumber);
        headerInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputLength)});

        // Any input type other than 2 only tracks the text. Type 2 also forces the text to upper
        // case.
        if (categoryItem.inputType != 2) {
            headerInput.addTextChangedListener(new TextWatcher() {

                @SuppressLint("DefaultLocale")
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any edit clears the warning background and icon that onInvalidSubscriberID
                    // set.
                    if (isInvalidSubscriberID()) {
                        productHeader.setBackgroundResource(R.color.transparent);
                        headerInputNotif.setVisibility(View.GONE);
                    }
                    inputText = headerInput.getText().toString().trim();
                }
            });
        } else {
            headerInput.addTextChangedListener(new TextWatcher() {

                @SuppressLint("DefaultLocale")
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String proString = s.toString();
                    // setText runs this watcher again. On that second pass the text is already
                    // upper case, so the branch is skipped and the recursion stops. setSelection
                    // puts the cursor back at the end.
                    if (!proString.equals(proString.toUpperCase())) {
                        proString = proString.toUpperCase();
                        headerInput.setText(proString);
                        headerInput.setSelection(s.length());
                    }
                    if (isInvalidSubscriberID()) {
                        productHeader.setBackgroundResource(R.color.transparent);
                        headerInputNotif.setVisibility(View.GONE);
                    }
                    inputText = headerInput.getText().toString().trim();
                }
            });
        }
    }

    // Builds a header whose provider follows the typed number. inputText starts as defaultNumber,
    // so a provider and a checkout number exist before the user types anything.
    private void headerType2() {
        // Header: Icon | Input | Add
        inputText = defaultNumber;

        Provider.ProviderItem provider = getProvider();
        loadProduct(provider);

        headerInput.setHint(defaultNumber);
        headerInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputLength)});
        headerInput.addTextChangedListener(new TextWatcher() {
            @SuppressLint("DefaultLocale")
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isInvalidSubscriberID()) {
                    productHeader.setBackgroundResource(R.color.transparent);
                    headerInputNotif.setVisibility(View.GONE);
                }
                // Empty input falls back to defaultNumber. Every edit looks up the provider and
                // reloads the products. getProvider ignores inputText of three characters or
                // fewer, so the lookup only follows the typed text from the fourth character on.
                inputText = s.length() > 0 ?
                        headerInput.getText().toString().trim() : defaultNumber;
                Provider.ProviderItem provider = getProvider();
                loadProduct(provider);
            }
        });
        headerAddNumber.setVisibility(View.VISIBLE);
        // Opens the contacts picker for a phone number. The request code 123 is matched in
        // onActivityResult, which writes the picked number into the input.
        headerAddNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contactIntent = new Intent(Intent.ACTION_PICK);
                contactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(contactIntent, 123);
            }
        });
    }

    // Header type 1 plus the period dropdown. periodeCount starts at 1 because the dropdown opens
    // on its first entry, the current month.
    private void headerType3() {
        // Header: Input | Periode
        headerType1();

        initPeriode();
        periodeCount = 1;
        headerPeriodeLayout.setVisibility(View.VISIBLE);
    }

    // Resolves the provider only once, from defaultNumber, because inputText is still empty here.
    // Later edits update inputText but do not reload the provider or the products.
    private void headerType4() {
        // Header: Icon | Input | Add
        Provider.ProviderItem provider = getProvider();
        loadProduct(provider);

        headerInput.setHint("ex: " + defaultNumber);
        headerInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputLength)});

        headerInput.addTextChangedListener(new TextWatcher() {

            @SuppressLint("DefaultLocale")
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isInvalidSubscriberID()) {
                    productHeader.setBackgroundResource(R.color.transparent);
                    headerInputNotif.setVisibility(View.GONE);
                }
                inputText = headerInput.getText().toString().trim();
            }
        });

        headerAddNumber.setVisibility(View.VISIBLE);
        headerAddNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contactIntent = new Intent(Intent.ACTION_PICK);
                contactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(contactIntent, 123);
            }
        });
    }

    // Builds the twelve-month dropdown starting at the current month. Picking an entry stores its
    // 1-based position in periodeCount.
    private void initPeriode() {
        //Dropdown periode
        cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH);
        periode = new ArrayList<>();
        ddPeriode = new ArrayList<>();
        periode.add("Januari");
        periode.add("Februari");
        periode.add("Maret");
        periode.add("April");
        periode.add("Mei");
        periode.add("Juni");
        periode.add("Juli");
        periode.add("Agustus");
        periode.add("September");
        periode.add("Oktober");
        periode.add("November");
        periode.add("Desember");

        // Calendar.JANUARY through Calendar.DECEMBER equal 0 through 11, so each case passes the
        // month index on unchanged.
        switch (month) {
            case 0:
                addDDPeriode(Calendar.JANUARY);
                break;
            case 1:
                addDDPeriode(Calendar.FEBRUARY);
                break;
            case 2:
                addDDPeriode(Calendar.MARCH);
                break;
            case 3:
                addDDPeriode(Calendar.APRIL);
                break;
            case 4:
                addDDPeriode(Calendar.MAY);
                break;
            case 5:
                addDDPeriode(Calendar.JUNE);
                break;
            case 6:
                addDDPeriode(Calendar.JULY);
                break;
            case 7:
                addDDPeriode(Calendar.AUGUST);
                break;
            case 8:
                addDDPeriode(Calendar.SEPTEMBER);
                break;
            case 9:
                addDDPeriode(Calendar.OCTOBER);
                break;
            case 10:
                addDDPeriode(Calendar.NOVEMBER);
                break;
            case 11:
                addDDPeriode(Calendar.DECEMBER);
                break;
        }

        // The loop leaves selectedId as the first entry, the current month, so spinnerPosition is
        // 0.
        String selectedId = null;
        for (int i = 0; i < ddPeriode.size(); i++) {
            selectedId = ddPeriode.get(0);
        }
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_spinner, ddPeriode);
        int spinnerPosition = adapter.getPosition(selectedId);
        headerPeriodeList.setAdapter(adapter);
        headerPeriodeList.setSelection(spinnerPosition);
        headerPeriodeList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives 1, and the last of the twelve entries gives 12.
                periodeCount = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // Starts the labels at month index i and wraps into the next year. For example, i = 3 gives
    // "April" through "Desember" of this year, then "Januari" through "Maret" of the next year,
    // twelve entries in all. As a side effect, cal is left one year ahead.
    private void addDDPeriode(int i) {
        for (int j = i; j < 12; j++) {
            ddPeriode.add(periode.get(j) + " " + cal.get(Calendar.YEAR));
        }
        cal.add(Calendar.YEAR, 1);
        int year = cal.get(Calendar.YEAR);
        for (int k = 0; k < i; k++) {
            ddPeriode.add(periode.get(k) + " " + year);
        }
    }

    // listType 1 to 3 shows the product list and checks out the item the adapter reports as
    // chosen. Any other value hides the list and checks out the adapter's first item.
    private void initList() {
        switch (categoryItem.listType) {
            case 1:
            case 2:
            case 3:
                listData.setVisibility(View.VISIBLE);
                requestBill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the adapter reports no chosen item, the tap does nothing.
                        if (complexListAdapter.getItemData() != null)
                            requestCheckout(complexListAdapter.getItemData());
                    }
                });
                break;
            default:
                listData.setVisibility(View.GONE);
                requestBill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestCheckout(complexListAdapter.getItemData(0));
                    }
                });
                break;
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadShopProductPrepaid(final int providerId) {
        new AsyncTaskLoader<List<Product.ProductItem>>(this) {
            @Override
            public List<Product.ProductItem> loadInBackground() {
                List<Product.ProductItem> list = new ArrayList<>();
                Cursor cursor = shopPresenter.database.getProductPrepaid(categoryItem.id,
                        categoryItem.subCatId, providerId);
                // A null cursor gives an empty list, and deliverResult then clears the adapter.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String prepaidDataCatName = cursor.getString(cursor.getColumnIndex("cname"));
                        String prepaidDataProdId = cursor.getString(cursor.getColumnIndex("prodid"));
                        String prepaidDataProdName = cursor.getString(cursor.getColumnIndex("prodname"));
                        String prepaidDataProdTitle = cursor.getString(cursor.getColumnIndex("prodtitle"));
                        String prepaidDataProdSubtitle = cursor.getString(cursor.getColumnIndex("prodsubtitle"));
                        String prepaidDataProdDesc = cursor.getString(cursor.getColumnIndex("proddesc"));
                        String prepaidDataProdDescUrl = cursor.getString(cursor.getColumnIndex("proddescurl"));
                        String prepaidDataProdStatus = cursor.getString(cursor.getColumnIndex("prodstatus"));
                        String prepaidDataProdIcon = cursor.getString(cursor.getColumnIndex("prodicon"));
                        String prepaidDataProdPrice = cursor.getString(cursor.getColumnIndex("prodprice"));
                        String prepaidDataProdPromo = cursor.getString(cursor.getColumnIndex("prodpromo"));
                        int prepaidDataProdIsActive = cursor.getInt(cursor.getColumnIndex("prodisactive"));

                        Product.ProductItem productItem = new Product.ProductItem();
                        productItem.catId = categoryItem.id;
                        productItem.catName = prepaidDataCatName;
                        productItem.id = prepaidDataProdId;
                        productItem.name = prepaidDataProdName;
                        productItem.title = prepaidDataProdTitle;
                        productItem.subtitle = prepaidDataProdSubtitle;
                        productItem.desc = prepaidDataProdDesc;
                        productItem.descUrl = prepaidDataProdDescUrl;
                        productItem.status = prepaidDataProdStatus;
                        productItem.iconUrl = prepaidDataProdIcon;
                        // The price and promo columns must hold whole numbers; Long.parseLong
                        // throws on anything else, including null.
                        productItem.price = Long.parseLong(prepaidDataProdPrice);
                        productItem.promo = Long.parseLong(prepaidDataProdPromo);
                        productItem.isActive = prepaidDataProdIsActive == 1;
                        list.add(productItem);
                    }
                    cursor.close();
                }
                return list;
            }

            @Override
            public void deliverResult(List<Product.ProductItem> data) {
                super.deliverResult(data);

                // Header type 5 shows the category icon. Provider 0 shows the first product's
                // icon. A real provider keeps the icon and name that loadProduct already set. An
                // empty result clears the list.
                if (data.size() > 0) {
                    if (categoryItem.headerType == 5) {
                        updateHeaderView(categoryItem.iconCategoryUrl, "");
                    } else if (providerId == 0) {
                        updateHeaderView(data.get(0).iconUrl, "");
                    }
                    complexListAdapter.setData(data);
                } else {
                    complexListAdapter.clearData();
                }
            }
        }.forceLoad();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadShopProductPostpaid(final int providerId) {
        new AsyncTaskLoader<List<Product.ProductItem>>(this) {
            @Override
            public List<Product.ProductItem> loadInBackground() {
                List<Product.ProductItem> list = new ArrayList<>();
                Cursor cursor = shopPresenter.database.getProductPostpaid(categoryItem.id,
                        categoryItem.subCatId);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String postpaidDataCatName = cursor.getString(cursor.getColumnIndex("cname"));
                        int postpaidDataProductId = cursor.getInt(cursor.getColumnIndex("provid"));
                        String postpaidDataProdId = cursor.getString(cursor.getColumnIndex("prodid"));
                        String postpaidDataProdName = cursor.getString(cursor.getColumnIndex("prodname"));
                        String postpaidDataProdTitle = cursor.getString(cursor.getColumnIndex("prodtitle"));
                        String postpaidDataProdSubtitle = cursor.getString(cursor.getColumnIndex("prodsubtitle"));
                        String postpaidDataProdDesc = cursor.getString(cursor.getColumnIndex("proddesc"));
                        String postpaidDataProdDescUrl = cursor.getString(cursor.getColumnIndex("proddescurl"));
                        String postpaidDataProdStatus = cursor.getString(cursor.getColumnIndex("prodstatus"));
                        String postpaidDataProdIcon = cursor.getString(cursor.getColumnIndex("prodicon"));
                        String postpaidDataProdPrice = cursor.getString(cursor.getColumnIndex("prodprice"));
                        String postpaidDataProdPromo = cursor.getString(cursor.getColumnIndex("prodpromo"));
                        int postpaidDataProdIsActive = cursor.getInt(cursor.getColumnIndex("prodisactive"));

                        Product.ProductItem productItem = new Product.ProductItem();
                        productItem.catName = postpaidDataCatName;
                        productItem.id = postpaidDataProdId;
                        productItem.name = postpaidDataProdName;
                        productItem.title = postpaidDataProdTitle;
                        productItem.subtitle = postpaidDataProdSubtitle;
                        productItem.desc = postpaidDataProdDesc;
                        productItem.descUrl = postpaidDataProdDescUrl;
                        productItem.status = postpaidDataProdStatus;
                        productItem.iconUrl = postpaidDataProdIcon;
                        productItem.price = Long.parseLong(postpaidDataProdPrice);
                        productItem.promo = Long.parseLong(postpaidDataProdPromo);
                        productItem.isActive = postpaidDataProdIsActive == 1;
                        productItem.isSelected = postpaidDataProductId == providerId;
                        list.add(productItem);
                    }
                    cursor.close();
                }
                return list;
            }

            @Override
            public void deliverResult(List<Product.ProductItem> data) {
                super.deliverResult(data);
                if (data.size() > 0) {
                    // When no row matches the provider, the first active item is selected. For
                    // example, with items inactive, active, active, the second one is selected. If
                    // no item is active, nothing is selected.
                    if (isNoSelectedItem(data)) {
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).isActive) {
                                data.get(i).isSelected = true;
                                break;
                            }
                        }
                    }
                    // Only list type 0 takes the header icon from the first product.
                    if (categoryItem.listType == 0)
                        updateHeaderView(data.get(0).iconUrl, "");
                    complexListAdapter.setData(data);
                } else {
                    complexListAdapter.clearData();
                }
            }
        }.forceLoad();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadShopHistoryNumber() {
        new AsyncTaskLoader<List<HistoryNumber>>(this) {
            @Override
            public List<HistoryNumber> loadInBackground() {
                List<HistoryNumber> list = new ArrayList<>();
                Cursor cursor = shopPresenter.database.getNumberHistories(categoryItem.id,
                        categoryItem.subCatId);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int category = cursor.getInt(cursor.getColumnIndex("subcid"));
                        String subscriber = cursor.getString(cursor.getColumnIndex("scbid"));
                        HistoryNumber number = new HistoryNumber();
                        number.subCatId = category;
                        number.subscriberId = subscriber;
                        list.add(number);
                    }
                    cursor.close();
                }
                return list;
            }

            @Override
            public void deliverResult(List<HistoryNumber> data) {
                super.deliverResult(data);
                // An empty result leaves the adapter's current data as it is. Visibility is still
                // updated from the adapter's item count.
                if (data.size() > 0)
                    historyNumberAdapter.setData(data);

                showHideHistoryNumber();
            }
        }.forceLoad();
    }

    // The cache signature is the stored categories version, so icons cached under an older version
    // are not reused after it changes. The subtitle is made visible even when the text is empty.
    public void updateHeaderView(String iconUrl, String subtitle) {
        Glide.with(this)
                .load(iconUrl)
                .signature(new StringSignature(shopPresenter.preference.getCategoriesVersion()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(headerIcon);
        headerSubtitle.setVisibility(View.VISIBLE);
        headerSubtitle.setText(subtitle);
    }

    // A null provider clears the header icon and subtitle and empties the product list. Otherwise
    // the products are loaded by category type, using the provider's id.
    private void loadProduct(@Nullable Provider.ProviderItem provider) {
        if (provider != null) {
            updateHeaderView(provider.iconUrl, provider.name);
            if (categoryItem.type.equals("prepaid"))
                loadShopProductPrepaid(provider.id);
            else
                loadShopProductPostpaid(provider.id);
        } else {
            updateHeaderView("", "");
            complexListAdapter.clearData();
        }
    }

    // Sets the warning background and icon only when they are not already shown, but shows the
    // toast, focuses the input and opens the keyboard on every call.
    private void onInvalidSubscriberID() {
        if (!isInvalidSubscriberID()) {
            productHeader.setBackgroundResource(R.color.chat_soft);
            headerInputNotif.setVisibility(View.VISIBLE);
        }
        Toast.makeText(Act_ShopProduct.this, R.string.warning_input_id, Toast.LENGTH_LONG).show();
        headerInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(headerInput, 0);
    }

    // The invalid state is stored only as the visibility of the notification icon. The text
    // watchers reset it on the next edit.
    private boolean isInvalidSubscriberID() {
        return headerInputNotif.getVisibility() == View.VISIBLE;
    }

    @Nullable
    private Provider.ProviderItem getProvider() {
        String subscriberId = "";
        if (inputText != null && inputText.length() > 3)
            subscriberId = inputText;
        else
            subscriberId = defaultNumber;

        // Provider is looked up by the first four digits of the number
        subscriberId = subscriberId.substring(0, 4);
        Cursor cursor = null;
        try {
            cursor = shopPresenter.database.getProvider(subscriberId);
            if (cursor.moveToFirst()) {
                Provider.ProviderItem providerItem = new Provider.ProviderItem();
                providerItem.id = cursor.getInt(cursor.getColumnIndex("provid"));
                providerItem.name = cursor.getString(cursor.getColumnIndex("provname"));
                providerItem.iconUrl = cursor.getString(cursor.getColumnIndex("provicon"));
                return providerItem;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after returning the provider.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    // Called after the history loader finishes, so the number list appears only when the adapter
    // holds at least one number.
    public void showHideHistoryNumber() {
        if (historyNumberAdapter.getItemCount() > 0)
            listNumber.setVisibility(View.VISIBLE);
        else
            listNumber.setVisibility(View.GONE);
    }

    // Filling the input runs the active text watcher, which updates inputText and, in header type
    // 2, reloads the provider and products.
    public void setHeaderInputText(String subscriberId) {
        headerInput.setText(subscriberId);
    }

    // An inactive product only shows its status, or a fixed fallback text when the status is
    // empty. An active product is logged as an analytic event, then checked out with inputText as
    // the subscriber id.
    public void requestCheckout(Product.ProductItem data) {
        if (!data.isActive) {
            String status;
            if (data.status != null && data.status.length() > 0)
                status = data.status;
            else
                status = "Product Tidak Tersedia.";
            Toast.makeText(Act_ShopProduct.getInstance(), "Mohon maaf, " + status, Toast.LENGTH_LONG).show();
        } else {
            selectedProductIcon = data.iconUrl;
            long timestamp = System.currentTimeMillis();
            Analytic analytic = new Analytic();
            analytic.pageName = "product";
            analytic.itemName = data.name;
            analytic.dateAndTIme = Key.DATE_AND_TIME.format(timestamp);
            analytic.timestamp = timestamp;
            shopPresenter.database.saveAnalytic(analytic);

            // The subscriber id needs at least six characters. A five-character input shows the
            // invalid-input warning instead of sending a request.
            if (inputText.length() > 5) {
                request = new RequestCheckout();
                request.subscriber_id = inputText;
                request.product_id = data.id;
                request.product_price = data.price;
                // 0 for every header type except type 3, where it is the chosen dropdown position
                // plus one.
                request.period = periodeCount;
                shopPresenter.onRequestCheckout(request);
            } else {
                onInvalidSubscriberID();
            }
        }
    }

    // Returns true when no item is selected, and also for an empty list.
    public boolean isNoSelectedItem(List<Product.ProductItem> data) {
        boolean isNoSelected = true;
        for (Product.ProductItem item : data) {
            if (item.isSelected) {
                isNoSelected = false;
                break;
            }
        }
        return isNoSelected;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the contacts picker started with code 123, and only when it returned a
        // result.
        if (requestCode == 123 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};
            Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String contactNumberOriginal = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Removes everything except digits and dots. For example, "+62 81-2" becomes
                // "62812".
                contactNumberOriginal = contactNumberOriginal.replaceAll("[^\\d.]", "");
                // Only numbers beginning with "62" go through PhoneUtils.startWithZero. Any other
                // number is used as it is.
                if (contactNumberOriginal.startsWith("62"))
                    contactNumberOriginal = PhoneUtils.startWithZero(contactNumberOriginal);
                headerInput.setText(contactNumberOriginal);
            }
            // The cursor is also closed when it has no rows.
            if (cursor != null)
                cursor.close();
        }
    }

    // Just closes the screen; the toolbar's home button also ends up here through
    // onOptionsItemSelected.
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Only clears instance when it still points at this screen, so a newer screen's reference
        // is not lost.
        if (instance == this) instance = null;
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onRequestCheckout() {
        loadingDialog.show();
    }

    @Override
    public void onCheckoutResult(Checkout data) {
        loadingDialog.dismiss();

        data.productIcon = selectedProductIcon;

        String subscriberId = PhoneUtils.startWithZero(shopPresenter.preference.getUserPhone());
        // Saves the number to this category's history unless it equals the user's own phone,
        // normalised the same way. data.subscriberId must not be null for this comparison.
        if (!data.subscriberId.equals(subscriberId)) {
            HistoryNumber number = new HistoryNumber();
            number.catId = categoryItem.id;
            number.subCatId = categoryItem.subCatId;
            number.subscriberId = data.subscriberId;

            shopPresenter.database.newNumberHistory(number);
        }

        Intent intent;
        // "prepaid" in any letter case opens the payment screen. Any other product type opens the
        // bill preview.
        if (data.productType.equalsIgnoreCase("prepaid"))
            intent = new Intent(this, Act_ShopPayment.class);
        else
            intent = new Intent(this, Act_ShopBillPreview.class);

        intent.putExtra("catId", categoryItem.id);
        intent.putExtra("subIdHint", categoryItem.headerHint);
        intent.putExtra("checkout", data);
        startActivity(intent);
    }

    @Override
    public void onCheckoutPriceChanged(long newPrice) {
        loadingDialog.dismiss();
        request.product_price = newPrice;
        complexListAdapter.updatePrice(newPrice);
        alertPriceChanged.show();
    }

    @Override
    public void onCheckoutFailure(String message) {
        loadingDialog.dismiss();
        alertCheckout.setMessage(message).show();
    }
}
