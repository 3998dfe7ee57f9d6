/*
 * Runs a two-step bill-payment screen: first a menu of six bill categories, then a form with a
 * product spinner, a customer-number field, a favourite toggle and a pay button. Tapping a
 * category stores it as selectedInvoice, asks GetProductManager1 for that category's products and
 * swaps the menu for the form. The products come back through onGetProductManagerSuccess or
 * onGetProductManagerFailed, fill the spinner and are recorded through DbProduct1Manager. The pay
 * button builds a CheckoutModel for CheckoutManager from the chosen product, customer number,
 * insurance period count and passcode, while the favourite toggle reads and writes
 * dbBeliBayarFavQuery keyed by customer number, invoice and product name. Static fields (the
 * cached instance, onStep, _menuBayarNo, _noBayar) carry state across instances, and intent extras
 * decide how the screen opens.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.CheckoutManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.DialogManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.GetProductManager1;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.UdinManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.constant.BeliBayarConstantVar;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallUdinManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnGetProductManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.localdata.DbProduct1Manager;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BayarFavouriteModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BeliBayarFavModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckoutModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.ProductModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BayarTabsActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.NetworkUtils;
import com.draritor.ownNgobrol2.module.general.AppController;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.localdata.Ngobrol2Pref;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the single click handler for every button, as the result listener for product fetches
 * and as the success listener handed to UdinManager, so the managers call back into this instance.
 */
public class BayarMainFragment extends Fragment implements View.OnClickListener, OnGetProductManagerListener, OnCallUdinManagerListener {
    private static final String TAG = "BayarMainFrag";

    /**
     * Category labels that serve as selectedInvoice values: they are sent with the product
     * request, matched in setTxtBillCustomerID's switch and shown in tvProductTypeVal, so changing
     * one changes all three uses.
     */
    private static final String AIRPAM = "Air/PDAM";
    private static final String LISTRIKPASCABAYAR = "PLN Pascabayar";
    private static final String TELEPON = "Telepon";
    private static final String ASURANSI = "Asuransi";
    private static final String TVBERLANGGANAN = "TV Berbayar";
    private static final String ANGSURAN = "Angsuran";

    /**
     * Shown as the product-type label instead of the category name when the isMenuPostpaid extra
     * is true.
     */
    private static final String POSTPAID = "Postpaid";
    private static final String PAKET_DATA = "Paket Data";
    private static final String LISTRIKTOKEN = "PLN Prepaid";

    private RelativeLayout llBayarMain;
    private ImageButton ibAirPAM, ibPlnPascabayar, ibTelepon, ibAsuransi, ibTVBerlangganan, ibAngsuran;
    private ImageButton bBayarFav;
    private Button bPay;

    private LinearLayout linLayBayarFav;
    private TextView tvProductTypeVal, tvNoPelangganTitle;

    private LinearLayout linLayBayarForm;
    /**
     * Set to 1 by initStep1 when the category menu is shown and to 2 by openMenuSelected when the
     * form is shown; because it is static, other classes can read it without a reference to this
     * fragment.
     */
    public static int onStep;
    private EditText etCustomerID;
    private Spinner ddlBillName;

    LinearLayout layPeriode;
    private TextView tvBpjsPeriode;
    private Spinner spBpjsPeriode;

    /**
     * Created in onCreateView, passed with each product request, filled with code and name by the
     * spinner and text listeners, and read for the checkout request and favourite records.
     */
    private ProductModel selectedProductModel;

    private ProgressDialog pDialog;
    private CheckoutManager checkoutManager;
    private GetProductManager1 getProductManager1;
    private UdinManager udinManager;
    private DialogManager dialogManager;
    /**
     * Bound to the main looper, so the timeout runnable in showPdialog runs on the UI thread,
     * where it may touch the dialog and show a toast.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until the first successful product fetch. The spinner and text listeners index it by
     * spinner position, which relies on initBillNames building the spinner items in the same order
     * as this list.
     */
    private List<ProductModel> retrievedProductList;
    /**
     * Passed by value into UdinManager and DialogManager when they are built, so those managers
     * hold their own copy; later changes to this field do not reach them.
     */
    private boolean hasErrorShown = false;
    private boolean isFavourite = false;
    private boolean isFromBeli = false;
    private boolean isMenuPostpaid;
    /**
     * Null until a category is tapped, opened from the Udin path or passed in the selectedInvoice
     * extra; setTxtBillCustomerID switches on it, and a switch on a null String throws
     * NullPointerException.
     */
    private String selectedInvoice = null;
    private String customerID;
    private AlertDialog alertdialog = null;
    private String noPelangganTitle;

    /**
     * Cached instance returned by both factories; once it is set, later calls get the same object
     * and their arguments are ignored.
     */
    private static BayarMainFragment bayarMainFragment;
    private Ngobrol2Pref ngobrol2Pref;
    private boolean isUdinExtras;
    /**
     * Both are set together by onChooseMenuBayar. clearInputDataBayar resets only _menuBayarNo to
     * 0, so _noBayar keeps the last category for onCallUdinManagerSuccess and the period listener.
     */
    private static int _menuBayarNo;
    private static int _noBayar;
    private String _invoiceName;
    private TextView tvKeterangan;
    private LinearLayout linLayKetBayar;
    /**
     * Read from the host activity's intent in onCreate and forwarded unchanged in each
     * CheckoutModel; it stays null when the extra is absent.
     */
    String passcode;

    /**
     * Returns the cached instance when one exists, so the section number and title are stored only
     * on the first call in the process.
     */
    public static BayarMainFragment newInstance(int sectionNumber, String SomeString) {
        if (bayarMainFragment != null) {
            return bayarMainFragment;
        }

        bayarMainFragment = new BayarMainFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", sectionNumber);
        args.putString("someTitle", SomeString);
        bayarMainFragment.setArguments(args);
        return bayarMainFragment;
    }

    /**
     * Same caching as the other factory: the fav_ argument keys are written only when no instance
     * has been created yet.
     */
    public static BayarMainFragment newInstance(boolean isFromFavTab, int noMenuBayar, String customerId, int productGroupId, String productGroup, String productCode) {
        if (bayarMainFragment != null) {
            return bayarMainFragment;
        }

        bayarMainFragment = new BayarMainFragment();
        Bundle args = new Bundle();
        args.putBoolean("fav_isFromFavTab", isFromFavTab);
        args.putInt("fav_noMenuBayar", noMenuBayar);
        args.putString("fav_customerID", customerId);
        args.putInt("fav_productGroupId", productGroupId);
        args.putString("fav_productGroup", productGroup);
        args.putString("fav_productCode", productCode);
        bayarMainFragment.setArguments(args);

        return bayarMainFragment;
    }

    /**
     * Builds one ProgressDialog and hands it to CheckoutManager, UdinManager and DialogManager, so
     * this class and all three managers show and dismiss the same dialog. It needs an attached
     * activity for the intent and for the dialog context.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ngobrol2Pref = new Ngobrol2Pref(getActivity());

        this.pDialog = new ProgressDialog(getActivity());
        this.checkoutManager = new CheckoutManager(getActivity(), pDialog);
        this.getProductManager1 = new GetProductManager1(this);
        this.udinManager = new UdinManager(pDialog, ngobrol2Pref, getActivity(), hasErrorShown, getContext(), this);
        dialogManager = new DialogManager(getActivity(), hasErrorShown, pDialog);
        passcode = getActivity().getIntent().getStringExtra("passcode");
    }


    /**
     * Called when the tab becomes visible or hidden; on becoming visible, clearData(1) clears an
     * incomplete form. Before onCreateView both view fields are null, so the clear does nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            this.clearData(1);
        }
    }

    /**
     * Order matters here: initControls binds the fields the listener setup uses,
     * selectedProductModel must exist before checkIsUdinExtras may send a product request, and
     * initBpjsItem must bind layPeriode before openMenuSelected touches it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bayar_main_wv, container, false);

        this.initControls(rootView);
        this.setSpinnerListener();
        this.setTextViewListener();
        this.setOnTouchEditTextListener();
        selectedProductModel = new ProductModel();

        this.initBpjsItem(rootView);
        // Opens a category straight away when the activity was started from the Udin path;
        // otherwise shows the category menu.
        this.checkIsUdinExtras(isUdinExtras);
        this.onPeriodeSelection();
        return rootView;
    }

    /**
     * Resets isFromBeli and sets it again only when the selectedInvoice extra is non-blank. With
     * isFromBeli set, initStep1 finishes the activity instead of returning to the menu.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        isFromBeli = false;
        super.onActivityCreated(savedInstanceState);

        this.initBillTypes();
        new BillTypeSpinnerListener();

        // Forces the soft keyboard up when the customer-number field gains focus and hides it when
        // focus leaves, tied to the field's window token.
        etCustomerID.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (v == etCustomerID) {
                    if (hasFocus) {
                        InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        keyboard.showSoftInput(etCustomerID, InputMethodManager.SHOW_FORCED);
                    } else {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etCustomerID.getWindowToken(), 0);
                    }
                }
            }
        });

        /*check whether it's from beli or not*/
        String billType = getActivity().getIntent().getStringExtra("selectedInvoice");
        // A null extra and a blank one are treated the same: neither marks the screen as opened
        // from the buy flow.
        if (billType != null) {
            if (billType.trim().length() > 0) {
                isFromBeli = true;
                this.selectedInvoice = billType;
                this.initBillTypes();
            }
        }
        // Runs after the views are bound because it shows or hides linLayKetBayar.
        this.createKeterangan();
    }

    /**
     * Binds the menu buttons and form views from the inflated layout; setButtonListener runs last
     * because it registers listeners on the fields bound here.
     */
    private void initControls(View view) {
        llBayarMain = (RelativeLayout) view.findViewById(R.id.ll_bayar_main_menu);
        ibAirPAM = (ImageButton) view.findViewById(R.id.ib_air_pam);
        ibPlnPascabayar = (ImageButton) view.findViewById(R.id.ib_pln_pascabayar);
        ibTelepon = (ImageButton) view.findViewById(R.id.ib_telepon);
        ibAsuransi = (ImageButton) view.findViewById(R.id.ib_asuransi);
        ibTVBerlangganan = (ImageButton) view.findViewById(R.id.ib_tv_berlangganan);
        ibAngsuran = (ImageButton) view.findViewById(R.id.ib_angsuran);

        linLayBayarForm = (LinearLayout) view.findViewById(R.id.ll_bayar_main);
        ddlBillName = (Spinner) view.findViewById(R.id.sp_product_name);
        etCustomerID = (EditText) view.findViewById(R.id.et_customer_id);
        bPay = (Button) view.findViewById(R.id.b_bayar);
        bBayarFav = (ImageButton) view.findViewById(R.id.b_bayar_fav);
        tvProductTypeVal = (TextView) view.findViewById(R.id.tv_product_type_val);
        tvNoPelangganTitle = (TextView) view.findViewById(R.id.tv_no_pelanggan_title);
        linLayBayarFav = (LinearLayout) view.findViewById(R.id.lin_lay_bayar_fav);
        tvKeterangan = (TextView) view.findViewById(R.id.tv_ket_html_content);
        linLayKetBayar = (LinearLayout) view.findViewById(R.id.lin_lay_ket_bayar);
        this.setButtonListener();
    }

    /**
     * Collects the invoice name of each default product type, in list order, into a local list; an
     * empty default list leaves it empty.
     */
    private void initBillTypes() {
        List<String> billTypeList = new ArrayList<>();
        ProductModel.BayarProductTypeList defaultProductType = new ProductModel.BayarProductTypeList();
        List<ProductModel> productTypeList = defaultProductType.getAllDefaultProductList();

        if (!(productTypeList.isEmpty())) {
            for (int i = 0; i < productTypeList.size(); i++) {
                ProductModel productModel = productTypeList.get(i);
                billTypeList.add(i, productModel.getInvoice());
            }
        }
    }

    /**
     * Builds the spinner items from retrievedProductList, recording each product's group ID, group
     * and name in DbProduct1Manager along the way. The list must be non-null here, since isEmpty
     * is called on it.
     */
    private void initBillNames() {
        List<String> billNameList = new ArrayList<>();
        DbProduct1Manager dbProduct1Manager = new DbProduct1Manager(getActivity());

        if (!(retrievedProductList.isEmpty())) {
            for (int i = 0; i < retrievedProductList.size(); i++) {
                ProductModel productModel = retrievedProductList.get(i);
                billNameList.add(i, productModel.getProductName());

                dbProduct1Manager.insertProduct(productModel.getProductGroupID(),
                        productModel.getProductGroup(), productModel.getProductName());

                productModel.getProductGroupID();
            }
        }

        if (ddlBillName != null) {
            // Setting the adapter can fire the spinner's item-selected listener, which indexes
            // retrievedProductList; that list is already assigned because
            // onGetProductManagerSuccess stores it before calling this method.
            ArrayAdapter<String> adapter2 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, billNameList);
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            ddlBillName.setAdapter(adapter2);

            // For postpaid entry the second product is preselected when there is more than one:
            // with 3 products the spinner moves to index 1, and with 1 product it stays at index
            // 0.
            if (isMenuPostpaid) {
                if (billNameList.size() > 1) {
                    ddlBillName.setSelection(1);
                } else {
                    ddlBillName.setSelection(0);
                }
            }
        }

        // Looks up the stored products using the first product's group ID; an empty result skips
        // this lookup.
        if (!(retrievedProductList.isEmpty())) {
            dbProduct1Manager.showProductByInvoiceName(retrievedProductList.get(0).getProductGroupID());
        }
    }

    /**
     * Shows the loading dialog through DialogManager and starts the request. The answer arrives
     * through onGetProductManagerSuccess or onGetProductManagerFailed, and both hide the dialog.
     */
    private void getProductList() {
        this.dialogManager.showPdialog();
        this.getProductManager1.getProductList(selectedInvoice, selectedProductModel);
    }

    /**
     * Returns to the category menu, unless the screen was opened from the buy flow, in which case
     * the whole activity closes.
     */
    private void initStep1() {
        if (isFromBeli) {
            getActivity().finish();
        } else {
            onStep = 1;
            llBayarMain.setVisibility(View.VISIBLE);
            linLayBayarForm.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to the form; for the insurance category it also rebuilds and shows the period
     * spinner, and for any other category it hides that spinner.
     */
    private void openMenuSelected(int no) {
        onStep = 2;
        if (no == BeliBayarConstantVar.NO_BAYAR_ASURANSI) {
            layPeriode.setVisibility(View.VISIBLE);
            showBpjsPeriode();
        } else {
            layPeriode.setVisibility(View.GONE);
        }
        llBayarMain.setVisibility(View.GONE);
        linLayBayarForm.setVisibility(View.VISIBLE);
    }

    /**
     * Disables the product spinner, favourite star, customer field and pay button together;
     * setNonErrorUI enables the same four views.
     */
    private void setErrorUI() {
        ddlBillName.setEnabled(false);
        bBayarFav.setEnabled(false);
        etCustomerID.setEnabled(false);
        bPay.setEnabled(false);
    }

    private void setNonErrorUI() {
        ddlBillName.setEnabled(true);
        bBayarFav.setEnabled(true);
        etCustomerID.setEnabled(true);
        bPay.setEnabled(true);
    }

    /**
     * Shows the loading dialog and sends the checkout request; CheckoutManager received the same
     * dialog in onCreate.
     */
    private void hitCheckoutApi(CheckoutModel checkoutModel) {
        this.dialogManager.showPdialog();
        this.checkoutManager.hitCheckoutApi(checkoutModel);
    }

    /**
     * Sets isFavourite and the star icon from a database query on the customer number, the product
     * model's invoice and its product name. A null result and an empty result both mean not a
     * favourite. showPdialog arms the 60-second timer, and the matching hidePDialog cancels it.
     */
    private void checkIfFavourite() {
        showPdialog(getActivity());

        BeliBayarFavModel beliBayarFavModel = new BeliBayarFavModel();
        beliBayarFavModel.setAccountNo(customerID);
        beliBayarFavModel.setInvoice(selectedProductModel.getInvoice());
        beliBayarFavModel.setProductName(selectedProductModel.getProductName());
        List<BayarFavouriteModel> retrievedFavourite = App.getContext().dbBeliBayarFavQuery.getAllFavouriteWithCondition(beliBayarFavModel);

        if (retrievedFavourite != null) {
            if (retrievedFavourite.size() > 0) {
                isFavourite = true;
                bBayarFav.setImageResource(R.drawable.favourite);
            } else {
                isFavourite = false;
                bBayarFav.setImageResource(R.drawable.unfavourite);
            }
        } else {
            isFavourite = false;
            bBayarFav.setImageResource(R.drawable.unfavourite);
        }

        hidePDialog();
    }

    /**
     * Adds the current customer and product as a favourite, or asks before deleting it when it is
     * already one. In both branches checkIfFavourite runs after the write, so the flag and icon
     * follow the stored rows.
     */
    private void addOrRemoveFavourite() {
        System.out.println("customerID " + customerID
                + " .getInvoice() " + selectedProductModel.getInvoice()
                + " .getProductID() " + selectedProductModel.getProductID()
                + " .getProductName() " + selectedProductModel.getProductName()
                + " .getProductCode() " + selectedProductModel.getProductCode()
                + " .getProductSubGroupID() " + selectedProductModel.getProductGroupID()
                + " .getProductSubGroup() " + selectedProductModel.getProductGroup());

        // The new record uses selectedInvoice for its invoice, together with the product ID, name,
        // code, group ID and group from selectedProductModel.
        if (!isFavourite) {
            BeliBayarFavModel beliBayarFavModel = new BeliBayarFavModel();
            beliBayarFavModel.setAccountNo(customerID);
            beliBayarFavModel.setInvoice(selectedInvoice);
            beliBayarFavModel.setProductID(selectedProductModel.getProductID());
            beliBayarFavModel.setProductName(selectedProductModel.getProductName());
            beliBayarFavModel.setProductCode(selectedProductModel.getProductCode());
            beliBayarFavModel.setProductSubGroupID(selectedProductModel.getProductGroupID());
            beliBayarFavModel.setProductSubGroup(selectedProductModel.getProductGroup());

            App.getContext().dbBeliBayarFavQuery.insertFavItem(beliBayarFavModel);
            this.checkIfFavourite();
        } else {
            // The delete waits for confirmation in a non-cancelable dialog; choosing No only
            // dismisses it and leaves the favourite stored.
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(getString(R.string.alert_header_warning));
            alert.setMessage(getString(R.string.alert_message_confirm_delete_favourite));
            alert.setCancelable(false);
            alert.setPositiveButton(getString(R.string.button_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    App.getContext().dbBeliBayarFavQuery.deleteFavItem(customerID, selectedInvoice, selectedProductModel.getProductName());
                    checkIfFavourite();
                    dialog.dismiss();
                }
            });
            alert.setNegativeButton(getString(R.string.button_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }

    /**
     * Shows the shared progress dialog as non-cancelable with the loading message and returns it.
     */
    private ProgressDialog showPdialog(Activity activity) {
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));
        pDialog.show();

        // Fires 60 seconds later (1 * 60000 ms). It acts only if the dialog is still showing, in
        // which case it dismisses it, cancels pending requests and shows a toast. hidePDialog
        // cancels the pending timer, so it cannot act on a dialog shown later by other code.
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                    // Cancelling request
                    AppController.cancelPendingRequests();
                    Log.d("dialog", "waiting time");
                    Toast.makeText(getActivity(), "Connection Timeout", Toast.LENGTH_SHORT).show();
                }
            }
        }, 1*60000);

        return pDialog;
    }

    /**
     * Cancels any pending timeout before dismissing the dialog; dismissing a dialog that is not
     * showing has no effect.
     */
    private void hidePDialog() {
        timeoutHandler.removeCallbacksAndMessages(null);
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    /**
     * Returns null without showing anything when message is null. Otherwise it builds a
     * non-cancelable dialog with only the requested buttons and returns the dialog that
     * alert.show() displays.
     */
    private AlertDialog buildAlertDialog(String title, String message, boolean hasPositiveButton, boolean hasNegativeButton,
                                         boolean hasNeutralButton, String positivebuttonTxt, String negativebuttonTxt,
                                         String neutralbuttonTxt) {
        if (message == null) {
            return null;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle(title);
        alert.setMessage(message);
        alert.setCancelable(false);

        if (hasPositiveButton) {
            alert.setPositiveButton(positivebuttonTxt, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    System.out.println(" Belum ada produk tersedia 1");
                }
            });
        }

        if (hasNegativeButton) {
            // Unlike the positive and neutral buttons, the negative button also finishes the host
            // activity.
            alert.setNegativeButton(negativebuttonTxt, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    getActivity().finish();
                    System.out.println(" Belum ada produk tersedia 2 ");
                }
            });
        }

        if(hasNeutralButton){
            alert.setNeutralButton(neutralbuttonTxt, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    System.out.println(" Belum ada produk tersedia 3");
                }
            });
        }

        return alert.show();
    }

    /**
     * Shows a single-OK alert, titled only when isDialogInfo is true. The message must be
     * non-null, because buildAlertDialog returns null for a null message and show() is then called
     * on the result.
     */
    private void showBayarAlert(boolean isDialogInfo, String message){
        String title = isDialogInfo ? getString(R.string.dialog_info_label) : null;
        alertdialog = this.buildAlertDialog(title, message, true, false, false,
                getString(R.string.button_ok), null, null);
        alertdialog.show();
    }

    /**
     * Copies the selected product's code and name into selectedProductModel. When a customer
     * number is already typed, it also refreshes the favourite star for the new product.
     */
    private void setSpinnerListener() {
        ddlBillName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                System.out.println("cek ddlBillName.getSelectedItemPosition() " + ddlBillName.getSelectedItemPosition());
                if (ddlBillName.getSelectedItemPosition() >= 0) {
                    System.out.println(" cek productCode " + retrievedProductList.get(ddlBillName.getSelectedItemPosition()).getProductCode());
                    selectedProductModel.setProductCode(retrievedProductList.get(ddlBillName.getSelectedItemPosition()).getProductCode());
                    selectedProductModel.setProductName(retrievedProductList.get(ddlBillName.getSelectedItemPosition()).getProductName());
                    if (etCustomerID.getText().toString().trim().length() > 0) {
                        customerID = etCustomerID.getText().toString().trim();
                        checkIfFavourite();
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Touch sets userSelect, so only a selection that follows a user touch triggers a product
     * request. Programmatic selection changes do not, and the flag resets after one request.
     * onTouch returns false so the spinner still handles the touch.
     */
    public class BillTypeSpinnerListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (userSelect) {
                selectedInvoice = parent.getSelectedItem().toString();
                getProductList();
                userSelect = false;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * On each edit that leaves non-blank text, stores the trimmed customer number and, when a
     * product is selected, refreshes the product fields and the favourite star. Before the spinner
     * has items, getSelectedItemPosition returns -1 and the branch is skipped.
     */
    private void setTextViewListener() {
        etCustomerID.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (etCustomerID.getText().toString().trim().length() > 0) {
                    System.out.println(" cek masuk afterTextChanged ");
                    customerID = etCustomerID.getText().toString().trim();
                    System.out.println("cek etCustomerID " + customerID);
                    if (ddlBillName.getSelectedItemPosition() >= 0) {
                        selectedProductModel.setProductCode(retrievedProductList.get(ddlBillName.getSelectedItemPosition()).getProductCode());
                        selectedProductModel.setProductName(retrievedProductList.get(ddlBillName.getSelectedItemPosition()).getProductName());
                        checkIfFavourite();
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Routes every menu and form button through onClick; the favourite star and its enclosing
     * layout both reach the same add-or-remove logic.
     */
    private void setButtonListener() {
        ibAirPAM.setOnClickListener(this);
        ibPlnPascabayar.setOnClickListener(this);
        ibTelepon.setOnClickListener(this);
        ibAsuransi.setOnClickListener(this);
        ibTVBerlangganan.setOnClickListener(this);
        ibAngsuran.setOnClickListener(this);

        bPay.setOnClickListener(this);
        bBayarFav.setOnClickListener(this);
        linLayBayarFav.setOnClickListener(this);
    }

    /**
     * Returns false so the field still handles the touch, including focus and cursor placement.
     */
    private void setOnTouchEditTextListener() {
        etCustomerID.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * The context must be an Activity because it is cast to one to find the focused view. When no
     * view has focus, the method returns without hiding anything.
     */
    public static void hideKeyboardStatic(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = ((Activity) context).getCurrentFocus();
        if (view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Picks the customer-number hint from selectedInvoice; a value matching none of the six labels
     * leaves the current hint unchanged.
     */
    private void setTxtBillCustomerID() {
        switch (selectedInvoice) {
            case AIRPAM:
                etCustomerID.setHint("No ID Meter");
                break;
            case LISTRIKPASCABAYAR:
                etCustomerID.setHint("No ID Meter");
                break;
            case ANGSURAN:
                etCustomerID.setHint("Nomor Kontrak/Pelanggan");
                break;
            case TELEPON:
                etCustomerID.setHint("Nomor Telepon");
                break;
            case TVBERLANGGANAN:
                etCustomerID.setHint("Nomor Kontrak/Pelanggan");
                break;
            case ASURANSI:
                etCustomerID.setHint("Nomor Polis/Pelanggan");
                break;
        }
    }

    /**
     * Origin 1 clears only an incomplete form, used when the tab becomes visible; origin 2 always
     * resets the favourite flag, the star icon and the customer number. Any other value does
     * nothing.
     */
    private void clearData(int clearOrigin) {
        switch (clearOrigin) {
            case 1:
                this.clearDataWhenUIVisible();
                break;
            case 2:
                this.isFavourite = false;

                bBayarFav.setImageResource(R.drawable.unfavourite);
                // Setting empty text fires the text watcher, but its non-blank check makes that
                // call do nothing.
                etCustomerID.setText("");
                break;
        }

    }

    /**
     * Clears the favourite state and the customer number when the number is blank or the spinner
     * sits on its first item. For example, ID "12345" with the spinner at position 0 is cleared,
     * while the same ID at position 2 is kept.
     */
    private void clearDataWhenUIVisible() {
        if (etCustomerID != null || ddlBillName != null) {
            if (etCustomerID.getText() == null || etCustomerID.getText().toString().trim().length() == 0
                    || (ddlBillName.getSelectedItemPosition()) == 0) {

                this.isFavourite = false;
                bBayarFav.setImageResource(R.drawable.unfavourite);
                etCustomerID.setText("");
            }
        }
    }

    /**
     * Every click first hides the keyboard and sets BayarTabsActivity.uiBayarNo to 1. Each
     * category button then records its label and number before opening the form, so the Udin
     * success callback can reopen the same category later.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        hideKeyboardStatic(getContext());
        BayarTabsActivity.uiBayarNo = 1;
        switch (id) {
            case R.id.ib_air_pam:
                _invoiceName = AIRPAM;
                onChooseMenuBayar(BeliBayarConstantVar.NO_BAYAR_AIR_PDAM);
                this.getDataNOpenSelectedBayarMenu(BeliBayarConstantVar.NO_BAYAR_AIR_PDAM, AIRPAM);
                break;
            case R.id.ib_pln_pascabayar:
                _invoiceName = LISTRIKPASCABAYAR;
                onChooseMenuBayar(BeliBayarConstantVar.NO_BAYAR_PLN_PASCA_BAYAR);
                this.getDataNOpenSelectedBayarMenu(BeliBayarConstantVar.NO_BAYAR_PLN_PASCA_BAYAR, LISTRIKPASCABAYAR);
                break;
            case R.id.ib_angsuran:
                _invoiceName = ANGSURAN;
                onChooseMenuBayar(BeliBayarConstantVar.NO_BAYAR_ANGSURAN);
                this.getDataNOpenSelectedBayarMenu(BeliBayarConstantVar.NO_BAYAR_ANGSURAN, ANGSURAN);
                break;
            case R.id.ib_telepon:
                _invoiceName = TELEPON;
                onChooseMenuBayar(BeliBayarConstantVar.NO_BAYAR_TELEPON);
                this.getDataNOpenSelectedBayarMenu(BeliBayarConstantVar.NO_BAYAR_TELEPON, TELEPON);
                break;
            case R.id.ib_tv_berlangganan:
                _invoiceName = TVBERLANGGANAN;
                onChooseMenuBayar(BeliBayarConstantVar.NO_BAYAR_TV_BERBAYAR);
                this.getDataNOpenSelectedBayarMenu(BeliBayarConstantVar.NO_BAYAR_TV_BERBAYAR, TVBERLANGGANAN);
                break;
            case R.id.ib_asuransi:
                _invoiceName = ASURANSI;
                onChooseMenuBayar(BeliBayarConstantVar.NO_BAYAR_ASURANSI);
                this.getDataNOpenSelectedBayarMenu(BeliBayarConstantVar.NO_BAYAR_ASURANSI, ASURANSI);
                break;
            // The checks run in order: spinner bound, customer number non-blank, device online.
            // Only then is the checkout built, from the stored phone, the trimmed number, the
            // selected product and the period count.
            case R.id.b_bayar:
                if (ddlBillName != null) {
                    if (etCustomerID.getText().toString().trim().length() > 0) {
                        if (NetworkUtils.isDeviceOnline(getActivity())) {
                            Log.d(TAG, "Device Online");
                            String phone = Pref.getInstance().getPhone();
                            // jmlPeriode is 0 until an insurance period is chosen and then keeps
                            // the last chosen count. The literal "1" and the passcode extra are
                            // passed through as given.
                            CheckoutModel checkoutModel = new CheckoutModel(phone, etCustomerID.getText().toString().trim(),
                                    selectedProductModel.getProductGroupID(), selectedProductModel.getProductGroup(),
                                    selectedProductModel.getProductCode(), String.valueOf(jmlPeriode), NgobrolConstant.GROUP_ID,
                                    "1",passcode);
                            this.hitCheckoutApi(checkoutModel);
                        } else {
                            Log.d(TAG, "Device Offline");
                            this.showBayarAlert(false, getString(R.string.no_connection));
                        }
                    } else {
                        this.showBayarAlert(true, getString(R.string.error_empty_customer_id));
                    }
                } else {
                    this.showBayarAlert(true, getString(R.string.alert_message_choose_product));
                }
                break;
            case R.id.b_bayar_fav:
                if (ddlBillName != null) {
                    if (etCustomerID.getText().toString().trim().length() > 0) {
                        this.addOrRemoveFavourite();
                    } else {
                        this.showBayarAlert(true, getString(R.string.error_empty_customer_id));
                    }
                } else {
                    this.showBayarAlert(true, getString(R.string.alert_message_choose_product));
                }
                break;
            case R.id.lin_lay_bayar_fav:
                if (ddlBillName != null) {
                    if (etCustomerID.getText().toString().trim().length() > 0) {
                        this.addOrRemoveFavourite();
                    } else {
                        this.showBayarAlert(true, getString(R.string.error_empty_customer_id));
                    }
                } else {
                    this.showBayarAlert(true, getString(R.string.alert_message_choose_product));
                }
                break;
        }
    }

    /**
     * Static so code outside this instance can choose the category before the fragment opens it
     * through checkIsUdinExtras.
     */
    public static void onChooseMenuBayar(int noMenuBayar) {
        _menuBayarNo = noMenuBayar;
        _noBayar = _menuBayarNo;
    }

    /**
     * Switches on the static _menuBayarNo rather than its argument; any other value, including 0
     * after clearInputDataBayar, opens nothing.
     */
    private void openMenuFromUdin(int noMenuBayar) {
        switch (_menuBayarNo) {
            case BeliBayarConstantVar.NO_BAYAR_AIR_PDAM:
                GetDataNOpenSelectedMenuFromUdin(AIRPAM, BeliBayarConstantVar.NO_BAYAR_AIR_PDAM);
                break;
            case BeliBayarConstantVar.NO_BAYAR_PLN_PASCA_BAYAR:
                GetDataNOpenSelectedMenuFromUdin(LISTRIKPASCABAYAR, BeliBayarConstantVar.NO_BAYAR_PLN_PASCA_BAYAR);
                break;
            case BeliBayarConstantVar.NO_BAYAR_ANGSURAN:
                GetDataNOpenSelectedMenuFromUdin(ANGSURAN, BeliBayarConstantVar.NO_BAYAR_ANGSURAN);
                break;
            case BeliBayarConstantVar.NO_BAYAR_TELEPON:
                GetDataNOpenSelectedMenuFromUdin(TELEPON, BeliBayarConstantVar.NO_BAYAR_TELEPON);
                break;
            case BeliBayarConstantVar.NO_BAYAR_TV_BERBAYAR:
                GetDataNOpenSelectedMenuFromUdin(TVBERLANGGANAN, BeliBayarConstantVar.NO_BAYAR_TV_BERBAYAR);
                break;
            case BeliBayarConstantVar.NO_BAYAR_ASURANSI:
                GetDataNOpenSelectedMenuFromUdin(ASURANSI, BeliBayarConstantVar.NO_BAYAR_ASURANSI);
                break;
        }
    }

    /**
     * Resets the static menu number, the type label, the customer number and the spinner position;
     * _noBayar is left unchanged.
     */
    private void clearInputDataBayar() {
        _menuBayarNo = 0;
        tvProductTypeVal.setText("");
        etCustomerID.setText("");
        ddlBillName.setSelection(0);

    }

    /**
     * Reads the isUdinExtras intent flag, overwriting the passed value. When the flag is true, the
     * category stored in _menuBayarNo opens; otherwise the tabs activity gets menu number 0 and
     * the category menu shows.
     */
    private void checkIsUdinExtras(boolean isUdinExtra) {
        isUdinExtra = getActivity().getIntent().getBooleanExtra("isUdinExtras", false);
        if (isUdinExtra) {
            openMenuFromUdin(_menuBayarNo);
        } else {
            BayarTabsActivity.setNoMenuBayar(0);
            this.initStep1();
        }
    }

    /**
     * Resets the form first, which clears _menuBayarNo after openMenuFromUdin has already read it.
     * It then follows the same path as a category tap, except that it reads the isMenuPostpaid
     * extra for the label and spinner preselection.
     */
    private void GetDataNOpenSelectedMenuFromUdin(String productName, int noMenuBayar) {
        clearInputDataBayar();
        clearData(2);
        _invoiceName = productName;

        if (NetworkUtils.isDeviceOnline(getActivity())) {
            Log.d(TAG, "Device Online");

            // Stored in a field because initBillNames reads it later, when the product list
            // arrives.
            isMenuPostpaid = getActivity().getIntent().getBooleanExtra("isMenuPostpaid", false);
            this.selectedInvoice = productName;
            setTxtBillCustomerID();
            if (isMenuPostpaid) {
                tvProductTypeVal.setText(POSTPAID);
            } else {
                tvProductTypeVal.setText(this.selectedInvoice);
            }
            this.initBillTypes();
            this.getProductList();
            // The form opens at once while the product request is still pending; the spinner fills
            // when the success callback arrives.
            this.openMenuSelected(noMenuBayar);
        } else {
            Log.d(TAG, "Device Offline");

            // Offline, no request is made and the current view stays as it is.
            this.showBayarAlert(false, getString(R.string.no_connection));
        }
    }

    /**
     * For Pascabayar, Asuransi, Angsuran, Tv Berlangganan, Telepon, Air PDAM, reuseable method
     * @param noMenuBayar
     * @param productName
     */
    private void getDataNOpenSelectedBayarMenu(int noMenuBayar, String productName) {
        // The tabs activity is told the category before the network check, so it records the
        // category even when the device is offline.
        clearData(2);
        BayarTabsActivity.setNoMenuBayar(noMenuBayar);

        if (NetworkUtils.isDeviceOnline(getActivity())) {
            Log.d(TAG, "Device Online");

            // selectedInvoice must be set before setTxtBillCustomerID, which switches on it, and
            // before getProductList, which sends it.
            this.selectedInvoice = productName;
            setTxtBillCustomerID();
            tvProductTypeVal.setText(this.selectedInvoice);
            this.initBillTypes();
            this.getProductList();
            this.openMenuSelected(noMenuBayar);
        } else {
            Log.d(TAG, "Device Offline");

            this.showBayarAlert(false, getString(R.string.no_connection));
        }
    }

    /**
     * Stores the list before initBillNames, which reads it and whose adapter change can fire the
     * spinner listener that indexes it.
     */
    @Override
    public void onGetProductManagerSuccess(List<ProductModel> productList) {
        this.dialogManager.hidePDialog();
        this.retrievedProductList = productList;
        this.initBillNames();
    }

    /**
     * Hides the dialog and maps the error flag to a message: ERROR_NO_PRODUCT shows the
     * products-unavailable text, 3 shows the generic unknown-error text, and any other flag shows
     * errorMsg as received.
     */
    @Override
    public void onGetProductManagerFailed(String errorMsg, int errorFlag) {
        this.dialogManager.hidePDialog();

        switch (errorFlag) {
            case BeliBayarConstantVar.ERROR_NO_PRODUCT:
                this.dialogManager.showAlert(true, getString(R.string.error_products_unavailable));
                break;

            case 3:
                this.dialogManager.showAlert(true, getString(R.string.error_unknown));
                break;

            default:
                this.dialogManager.showAlert(true, errorMsg);
                break;
        }
    }

    /*udin Manager*/

    @Override
    public void onCallUdinManagerSuccess() {
        // Reopens the category last recorded in _noBayar and _invoiceName by a category tap or the
        // Udin path, through the normal online and offline checks.
        this.getDataNOpenSelectedBayarMenu(_noBayar, _invoiceName);
    }

    /**
     * Sets the field title and hint per category: water and postpaid electricity share the
     * meter-ID labels, installment, TV and insurance share the contract labels, and telephone has
     * its own. Other values leave both unchanged.
     */
    private void setNoCustumerTitle(int typeTitle) {
        switch (typeTitle) {
            case BeliBayarConstantVar.NO_BAYAR_AIR_PDAM:
                //air pdam
                tvNoPelangganTitle.setText(getString(R.string.no_id_meter_label));
                etCustomerID.setHint(getString(R.string.hint_id_meter_label));
                break;
            case BeliBayarConstantVar.NO_BAYAR_PLN_PASCA_BAYAR:
                //pln pasca
                tvNoPelangganTitle.setText(getString(R.string.no_id_meter_label));
                etCustomerID.setHint(getString(R.string.hint_id_meter_label));
                break;
            case BeliBayarConstantVar.NO_BAYAR_ANGSURAN:
                //angsuran
                tvNoPelangganTitle.setText(getString(R.string.no_kontrak_label));
                etCustomerID.setHint(getString(R.string.hint_no_kontrak));
                break;
            case BeliBayarConstantVar.NO_BAYAR_TELEPON:
                //tlpon
                tvNoPelangganTitle.setText(getString(R.string.no_telepon_label));
                etCustomerID.setHint(getString(R.string.hint_no_telepon));
                break;
            case BeliBayarConstantVar.NO_BAYAR_TV_BERBAYAR:
                //tv berbayar
                tvNoPelangganTitle.setText(getString(R.string.no_kontrak_label));
                etCustomerID.setHint(getString(R.string.hint_no_kontrak));
                break;
            case BeliBayarConstantVar.NO_BAYAR_ASURANSI:
                //Asuransi
                tvNoPelangganTitle.setText(getString(R.string.no_kontrak_label));
                etCustomerID.setHint(getString(R.string.hint_no_kontrak));
                break;
        }
    }

    /**
     * Binds the period row and spinner used only for the insurance category.
     */
    private void initBpjsItem(View view) {
        layPeriode = (LinearLayout) view.findViewById(R.id.lay_periode);
        tvBpjsPeriode = (TextView) view.findViewById(R.id.tv_bpjs_periode);
        spBpjsPeriode = (Spinner) view.findViewById(R.id.sp_bpjs_periode);


    }

    /**
     * Builds a 12-entry list of "Month Year" labels that starts at the current month, with the
     * rest of this year followed by the first months of next year. Each switch case passes
     * currentMonth on unchanged.
     */
    private void showBpjsPeriode() {
        String curentPeriode = null;
        // Refreshes cal first, so the year advance done in addDDPeriode2 on an earlier call does
        // not pile up.
        this.getCurrentMonth();
        periode = new ArrayList<>();
        ddPeriode = new ArrayList<>();
        if (periode.size() > 0) {
            periode.clear();
        }
        if (ddPeriode.size() > 0) {
            ddPeriode.clear();
        }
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
        // Example: with currentMonth 8 in year Y, September to December Y are added (4 entries),
        // then January to August Y+1 (8 entries). With currentMonth 0 all twelve months of Y are
        // added and none of Y+1.
        switch (currentMonth) {
            case 0:
                addDDPeriode(0);
                addDDPeriode2(0);
                break;
            case 1:
                addDDPeriode(1);
                addDDPeriode2(1);
                break;
            case 2:
                addDDPeriode(2);
                addDDPeriode2(2);
                break;
            case 3:
                addDDPeriode(3);
                addDDPeriode2(3);
                break;
            case 4:
                addDDPeriode(4);
                addDDPeriode2(4);
                break;
            case 5:
                addDDPeriode(5);
                addDDPeriode2(5);
                break;
            case 6:
                addDDPeriode(6);
                addDDPeriode2(6);
                break;
            case 7:
                addDDPeriode(7);
                addDDPeriode2(7);
                break;
            case 8:
                addDDPeriode(8);
                addDDPeriode2(8);
                break;
            case 9:
                addDDPeriode(9);
                addDDPeriode2(9);
                break;
            case 10:
                addDDPeriode(10);
                addDDPeriode2(10);
                break;
            case 11:
                addDDPeriode(11);
                addDDPeriode2(11);
                break;
        }
        // The loop leaves curentPeriode as the first entry, the current month, so the spinner
        // opens at position 0; an empty list leaves it null.
        for (int i = 0; i < ddPeriode.size(); i++) {
            Log.d("Hapus", " period ++++ " + ddPeriode.get(i));
            curentPeriode = ddPeriode.get(0);
        }
        ArrayAdapter<String> a = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, ddPeriode);
        int spinnerPosition = a.getPosition(curentPeriode);
        spBpjsPeriode.setAdapter(a);
        spBpjsPeriode.setSelection(spinnerPosition);
    }

    /**
     * cal is refreshed by getCurrentMonth and moved forward one year by addDDPeriode2, so it does
     * not hold the current date after showBpjsPeriode.
     */
    Calendar cal;
    int currentMonth, currentYear;

    ArrayList<String> periode;
    ArrayList<String> ddPeriode;
    /**
     * Number of months to pay, sent with the checkout: spinner position plus one for the insurance
     * category.
     */
    int jmlPeriode;

    /**
     * Get current Month
     */
    private void getCurrentMonth() {
        cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based (0 is January), which matches the index into the periode
        // list.
        currentMonth = cal.get(Calendar.MONTH);
        currentYear = cal.get(Calendar.YEAR);
    }

    /**
     * Counts only while _noBayar is the insurance category; the zero-based position becomes a
     * month count, so the third entry gives jmlPeriode 3.
     */
    private void onPeriodeSelection() {
        spBpjsPeriode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (_noBayar == BeliBayarConstantVar.NO_BAYAR_ASURANSI) {
                    jmlPeriode = position + 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Adds months from curentMonth through December, labelled with cal's year; it must run before
     * addDDPeriode2, which moves cal forward a year.
     */
    private void addDDPeriode(int curentMonth) {
        for (int i = curentMonth; i < 12; i++) {
            ddPeriode.add(periode.get(i) + " " + cal.get(Calendar.YEAR));
        }
    }

    /**
     * Advances cal by one year, then adds January up to, but not including, curentMonth with that
     * year.
     */
    private void addDDPeriode2(int curentMonth) {
        cal.add(Calendar.YEAR, 1);
        int year = cal.get(Calendar.YEAR);
        for (int i = 0; i < curentMonth; i++) {
            ddPeriode.add(periode.get(i) + " " + year);
        }
    }

    /**
     * Parses HTML with the flag-taking overload on API 24 and above, in legacy mode so the result
     * matches the one-argument form used on older versions.
     */
    @SuppressWarnings("deprecation")
    public Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * Hides the explanation panel when isHide is true; otherwise shows it with the parsed HTML.
     */
    private void setKeterangan(boolean isHide, String html) {
        if (isHide) {
            linLayKetBayar.setVisibility(View.GONE);
        } else {
            linLayKetBayar.setVisibility(View.VISIBLE);
            tvKeterangan.setText(fromHtml(html));
        }
    }

    /**
     * The panel shows only when the ketContent extra is non-blank and isHideLay is false; a null
     * or blank extra hides it whatever isHideLay says.
     */
    private void createKeterangan() {
        boolean isHide = getActivity().getIntent().getBooleanExtra("isHideLay", false);

        String html = getActivity().getIntent().getStringExtra("ketContent");
        if (html != null) {
            if (html.trim().length() > 0) {
                this.setKeterangan(isHide, html);
            } else {
                linLayKetBayar.setVisibility(View.GONE);
            }
        } else {
            linLayKetBayar.setVisibility(View.GONE);
        }
    }

}
