/*
 * Runs a purchase screen with two layouts: one takes a phone number for credit or data packages,
 * the other takes a customer ID for a chosen product such as prepaid electricity or a wallet
 * top-up. The static menu number from onMenuBeliSelected and the host activity's intent extras
 * decide which layout opens in onCreateView. Typing a number or picking a product makes the
 * managers fetch lists asynchronously, and their results come back through the listener callbacks
 * that fill the spinners. Favourites are read and written in the local favourites database. The
 * buy buttons build a CheckoutModel for CheckoutManager, and EventBus delivers PostItem events
 * between onStart and onDestroy.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_NewChat;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.request.CallAPI;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.CheckoutManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.CustomDialogManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.DialogManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.GetProductManager1;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.GetProductManager2;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.UdinManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.constant.BeliBayarConstantVar;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.CutCopyPasteEditTextListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallUdinManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnGetProductManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnGetProductPulsaManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.localdata.DbProduct1Manager;
import com.draritor.ownNgobrol2.module.belibayarwebview.localdata.DbProduct2Manager;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BayarFavouriteModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BeliBayarFavModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckoutModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.IsiPulsaProduct;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.PostItem;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.ProductModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BeliTabsActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.CutCopyPasteEditText;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.NetworkUtils;
import com.draritor.ownNgobrol2.module.general.AppController;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.localdata.Ngobrol2Pref;
import com.draritor.ownNgobrol2.module.general.utils.PhoneNumberUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BeliMainFragment extends Fragment implements View.OnClickListener, OnGetProductManagerListener,
        OnGetProductPulsaManagerListener, OnCallUdinManagerListener {
    private static final String TAG = BeliMainFragment.class.getSimpleName();

    /**
     * Static, so every instance and other classes see the same value. onCreate resets it to
     * mainMenuActivity, and it switches to chooseProductActivity whenever either layout is opened.
     */
    public static int transactionActivity;
    private Spinner spTopUpNominal, spProductName;
    private TextView tvProviderName, tvProductType, etCustomerID;
    private Button bBeliPulsa, bBeliPln, bClear;
    private ImageButton bContact, ibFavPulsa, ibFavPln;

    private boolean isFavouritePln = false;
    private boolean isFavourite = false;
    private boolean hasErrorShown = false;
    private LinearLayout linLayPulsaFav, linLayBeliDefaultFav, layBeliPln1,
            layBeliPulsaMain, layBeliPlnMain;
    private CutCopyPasteEditText etNoHp;
    /**
     * Static menu number written by onMenuBeliSelected and read during onCreateView by
     * isOpenFromUdin and clearPreviousData, so it must be set before the view is created. It keeps
     * its value across fragment instances.
     */
    private static int _noMenuBeli;
    private boolean isUdinExtras = false;
    private CheckoutManager checkoutManager;
    private CallAPI callAPI;
    private UdinManager udinManager;
    private GetProductManager1 getProductManager1;
    private GetProductManager2 getProductManager2;
    private CustomDialogManager customDialogManager;
    private DialogManager dialogManager;
    /**
     * Replaced by each successful phone-number fetch and cleared in place on failure. Positions in
     * spTopUpNominal index straight into this list, so the spinner adapter must be built from it
     * in the same order.
     */
    private List<IsiPulsaProduct> isiPulsaProductList;
    /**
     * Products for the customer-ID layout. It is filled by onGetProductManagerSuccess, and
     * spProductName positions index into it the same way.
     */
    private List<ProductModel> retrievedProductList;
    /**
     * Set to the credit or data-package type when the phone layout opens. It is sent as the
     * product group ID on phone checkout.
     */
    private int typeID = 0;

    /**
     * Holds the raw field text while typing, and is converted with changeZeroTo62 once a nominal
     * is read. The converted form is what favourites are stored and looked up with.
     */
    private String targetMSISDN;
    private String customerID;
    private String productcode; //PULSA
    private String userID;
    private String passcode;
    private String finalprice;
    /**
     * Invoice name of the open product layout, such as "PLN Prepaid". It is used as a favourite
     * key and passed to the product fetch.
     */
    private String selectedInvoice = null;
    private String provider;
    private String nominal;

    /**
     * Null until a product layout opens online, where it is replaced by a fresh ProductModel. The
     * spinner and customer-ID listeners then copy the selected code and name into it.
     */
    private ProductModel selectedProductModel;
    private String typeName;
    private AlertDialog alertdialog = null;
    private Ngobrol2Pref ngobrol2Pref;
    private Dialog dialog;
    private static BeliMainFragment bayarMainFragment;

    /**
     * onCallUdinManagerSuccess reads these to reopen a layout; _noLay equal to 1 picks the phone
     * layout and any other value picks the product layout.
     */
    private int _noLay, _noBeli, _typeNo;
    private String _invoiceName;
    private TextView tvKeteranganPulsa, tvKeteranganPln;
    private LinearLayout linLayKetPulsa, linLayKetPln;

    private ProgressDialog pDialog;
    /**
     * Copied from selectedProductModel on each product selection or customer-ID edit, then passed
     * to hitCheckoutApi by checkOutBeliNew.
     */
    private int productGroupIDPln;
    private String productGroupPln;
    /**
     * Product type for the phone layout, stored by getDataNOpenLay1. Every phone-number product
     * fetch passes it to GetProductManager2.
     */
    private int typeNo_pulsa_net;
    /**
     * Boxed Boolean that checkAttachmentPulsa assigns only when the host intent is non-null.
     * onCreateView unboxes it afterwards.
     */
    Boolean isAttachBeliPulsa;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.transactionActivity = BeliBayarConstantVar.mainMenuActivity;
        ngobrol2Pref = new Ngobrol2Pref(getActivity());
        pDialog = new ProgressDialog(getActivity());
        // The checkout, Udin and dialog managers all receive the same pDialog, so a show from one
        // and a hide from another act on one dialog. hasErrorShown is a primitive passed by value,
        // so later changes to the field do not reach those managers.
        customDialogManager = new CustomDialogManager(this.getActivity().getApplicationContext(), this.getActivity());
        checkoutManager = new CheckoutManager(getActivity(), pDialog);
        getProductManager1 = new GetProductManager1(this);
        getProductManager2 = new GetProductManager2(this);
        udinManager = new UdinManager(pDialog, ngobrol2Pref, getActivity(), hasErrorShown, getContext(), this);
        dialog = new Dialog(getActivity());
        dialogManager = new DialogManager(getActivity(), hasErrorShown, pDialog);
        // Read once from the host activity's intent and sent with every checkout request.
        passcode = this.getActivity().getIntent().getStringExtra("passcode");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_all_beli_main_wv, container, false);
        // The views must be bound first, because every listener setup and every layout choice
        // below dereferences them.
        initControls(view);
        setSpinnerListener();
        setTextViewListener();
        setOnTouchEditTextListener();

        // HELP ==> Handling dari menu di udin
        isOpenFromUdin();

        // Resets the inputs of whichever layout the current menu number selects, after
        // isOpenFromUdin may already have opened it.
        clearPreviousData();

        // hanldingi untuk klik beli pulsa ngobrol
        checkAttachmentPulsa();

        // When the intent asks for the credit layout, checkAttachmentPulsa has already filled the
        // credit explanation panel, so the intent-supplied explanation is not applied.
        if (!isAttachBeliPulsa) {
            // KETERANGAN TAMBAHAN
            createKeterangan();
        }

        // Keeps the keyboard hidden when the screen opens, then hooks the paste callback on the
        // phone field.
        hideSoftKeyboard2();
        addPasteListener();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Credit and data packages share the phone layout, and every other menu number resets the
     * product layout, also clearing the favourite icons.
     */
    private void clearPreviousData() {
        if (_noMenuBeli == BeliBayarConstantVar.NO_BELI_PULSA || _noMenuBeli == BeliBayarConstantVar.NO_BELI_PAKET_DATA) {
            if (etNoHp != null || spTopUpNominal != null || ibFavPulsa != null) {
                etNoHp.setText("");
                spTopUpNominal.setSelection(0);
                ibFavPulsa.setImageResource(R.drawable.unfavourite);
            }
        } else {
            if (spProductName != null || etCustomerID != null || ibFavPln != null) {
                spProductName.setSelection(0);
                etCustomerID.setText("");
                ibFavPln.setImageResource(R.drawable.unfavourite);

            }
        }
    }

    /**
     * Handles a result with request code 1 and data: the "msisdntarget" extra is converted by
     * change62ToZero, placed in the phone field, and a product fetch is started for it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (data != null) {
                String tempPhoneNumber = data.getStringExtra("msisdntarget");
                String finalPhoneNumber = PhoneNumberUtils.change62ToZero(tempPhoneNumber);
                etNoHp.setText(finalPhoneNumber);
                getProductPulsaList(typeNo_pulsa_net);
            }
        }
    }

    /**
     * The fragment is the click listener for both buy buttons, the clear and contact buttons, and
     * both favourite icons and rows, and onClick tells them apart by view id.
     */
    private void initControls(final View view) {
        bBeliPulsa = (Button) view.findViewById(R.id.b_beli_pulsa);
        layBeliPulsaMain = (LinearLayout) view.findViewById(R.id.lay_beli_pulsa_main);
        layBeliPlnMain = (LinearLayout) view.findViewById(R.id.lay_beli_pln_main);

        // beli pulsa

        bBeliPulsa = (Button) view.findViewById(R.id.b_beli_pulsa);
        tvProviderName = (TextView) view.findViewById(R.id.tv_provider);
        spTopUpNominal = (Spinner) view.findViewById(R.id.sp_topup_nominal);
        etNoHp = (CutCopyPasteEditText) view.findViewById(R.id.et_no_hp);
        ibFavPulsa = (ImageButton) view.findViewById(R.id.ib_fav_pulsa);
        bContact = (ImageButton) view.findViewById(R.id.ib_contact);

        bClear = (Button) view.findViewById(R.id.b_clear);

        // beli pln
        layBeliPln1 = (LinearLayout) view.findViewById(R.id.lay_beli_pln1);
        bBeliPln = (Button) view.findViewById(R.id.b_beli_pln);
        spProductName = (Spinner) view.findViewById(R.id.sp_product_name);
        etCustomerID = (TextView) view.findViewById(R.id.et_customer_id);

        ibFavPln = (ImageButton) view.findViewById(R.id.ib_fav_pln);
        tvProductType = (TextView) view.findViewById(R.id.tv_product_type);

        linLayPulsaFav = (LinearLayout) view.findViewById(R.id.lin_lay_pulsa_fav);
        linLayBeliDefaultFav = (LinearLayout) view.findViewById(R.id.lin_lay_beli_default_fav);

        tvKeteranganPulsa = (TextView) view.findViewById(R.id.tv_ket_html_content_pulsa);
        tvKeteranganPln = (TextView) view.findViewById(R.id.tv_ket_html_content_pln);

        linLayKetPulsa = (LinearLayout) view.findViewById(R.id.lin_lay_ket_pulsa);
        linLayKetPln = (LinearLayout) view.findViewById(R.id.lin_lay_ket_pln);

        //set onclick listener

        bBeliPulsa.setOnClickListener(this);
        ibFavPulsa.setOnClickListener(this);
        bContact.setOnClickListener(this);
        bClear.setOnClickListener(this);
        bBeliPln.setOnClickListener(this);
        ibFavPln.setOnClickListener(this);

        linLayPulsaFav.setOnClickListener(this);
        linLayBeliDefaultFav.setOnClickListener(this);
    }

    //Beli Pulsa

    private void setTxtNSISDNListener() {
        etNoHp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A fetch starts only when the trimmed length becomes exactly 8. For example, the
                // eighth digit of "08123456" triggers it, and a ninth digit does not, so the list
                // from the 8-digit fetch remains.
                targetMSISDN = etNoHp.getText().toString();
                if (etNoHp.getText().toString().trim().length() != 0) {
                    if (etNoHp.getText().toString().trim().length() == 8) {
                        getProductPulsaList(typeNo_pulsa_net);
                    } else if (etNoHp.getText().toString().trim().length() < 8) {
                        tvProviderName.setText(getString(R.string.alert_message_loading));
                    }
                } else {
                    // An emptied field resets the provider label and disables both the buy button
                    // and the nominal spinner until a new fetch succeeds.
                    setDefaultBgColorAndLabelProvider();
                    bBeliPulsa.setEnabled(false);
                    spTopUpNominal.setEnabled(false);
                }


                // Once a product list is loaded, the nominal at the current spinner position is
                // re-read and the favourite icon is refreshed for the converted number.
                if (etNoHp.getText().toString().trim().length() > 0) {
                    targetMSISDN = etNoHp.getText().toString().trim();
                    targetMSISDN = PhoneNumberUtils.changeZeroTo62(targetMSISDN);
                    if (spTopUpNominal != null && spTopUpNominal.getSelectedItem() != null && spTopUpNominal.getSelectedItemPosition() >= 0
                            && isiPulsaProductList != null && isiPulsaProductList.size() > 0) {
                        IsiPulsaProduct isiPulsaProduct = isiPulsaProductList.get(spTopUpNominal.getSelectedItemPosition());
                        productcode = isiPulsaProduct.getItemType();
                        nominal = isiPulsaProduct.getItemPrice();
                        checkIfFavourite(typeID);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows the provider label with the phone layout and hides the product layout.
     */
    private void showBeliPulsaLay() {
        tvProviderName.setVisibility(View.VISIBLE);
        layBeliPulsaMain.setVisibility(View.VISIBLE);
        layBeliPlnMain.setVisibility(View.GONE);
    }

    private void showBeliPlnPrabayarLay() {
        layBeliPulsaMain.setVisibility(View.GONE);
        layBeliPlnMain.setVisibility(View.VISIBLE);
    }

    /**
     * Asynchronous; the result comes back through onGetProductPulsaManagerSuccess or
     * onGetProductPulsaManagerFailed on this fragment.
     */
    private void getProductPulsaList(int typeNo) {
        getProductManager2.getProductPulsaList(targetMSISDN, typeNo);
    }

    /**
     * Looks up favourites matching number, nominal and typeName as the invoice; one or more
     * matching rows mark the entry as a favourite, and a null or empty result clears the flag. It
     * finishes by hiding the shared progress dialog.
     */
    private void checkIfFavourite(int typeNo) {
        BeliBayarFavModel favModel = new BeliBayarFavModel();
        favModel.setAccountNo(targetMSISDN);
        favModel.setProductName(nominal);
        favModel.setAccountNo(targetMSISDN);
        favModel.setInvoice(typeName);

        List<BayarFavouriteModel> result = App.getContext().dbBeliBayarFavQuery.getAllFavouriteWithCondition(favModel);
        if (result != null) {
            if (result.size() > 0) {
                isFavourite = true;
                ibFavPulsa.setImageResource(R.drawable.favourite);
            } else {
                isFavourite = false;
                ibFavPulsa.setImageResource(R.drawable.unfavourite);
            }
        } else {
            isFavourite = false;
            ibFavPulsa.setImageResource(R.drawable.unfavourite);
        }
        dialogManager.hidePDialog();
    }

    /**
     * Opens the chat contact screen with "return_number" set, after onClick has put the provider
     * label into its loading state.
     */
    private void startContactActivity() {
        Intent intent = new Intent(getActivity(), Act_NewChat.class);
        intent.putExtra("return_number", true);
        startActivity(intent);
    }

    /**
     * getResources needs the fragment to be attached, hence the checks, and any exception is
     * logged instead of propagated.
     */
    private void setNonErrorUI() {
        try {
            if (tvProviderName != null && getActivity() != null && isAdded()) {
                tvProviderName.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.primary, null));
                tvProviderName.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
            }
        } catch (Exception e) {
            Log.e("IsiPulsaMainFragment", e.getMessage());
        }
    }

    /**
     * Shows the short invalid-number message in white on red, only while attached.
     */
    private void setErrorUI() {
        if (tvProviderName != null && getActivity() != null && isAdded()) {
            tvProviderName.setText(getString(R.string.error_invalid_msisdn_short));
            tvProviderName.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
            tvProviderName.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        }
    }

    /**
     * Spinner labels are the item prices in list order, so a selected position maps back to the
     * same IsiPulsaProduct. The list must already be non-null, which the success callback
     * guarantees before calling here.
     */
    private void initProducts() {
        List<String> billTypesList = new ArrayList<String>();
        DbProduct2Manager product2Manager = new DbProduct2Manager(getActivity());

        if (!isiPulsaProductList.isEmpty()) {
            for (int i = 0; i < isiPulsaProductList.size(); i++) {
                billTypesList.add(i, isiPulsaProductList.get(i).getItemPrice());
            }
        }

        if (spTopUpNominal != null) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_pulsa_paket, billTypesList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spTopUpNominal.setAdapter(dataAdapter);
        }
        product2Manager.showProductByProviderID(provider);
    }

    /**
     * If the field was emptied while the fetch ran, only the neutral label is restored; otherwise
     * the nominal spinner is filled and buying is enabled.
     */
    private void initStep1IsiPulsa() {
        if (etNoHp.getText().toString().isEmpty() || etNoHp.getText().toString().trim().length() <= 0) {
            tvProviderName.setText("Operator");
            setNonErrorUI();
        } else {
            initProducts();
            tvProviderName.setText(provider);
            bBeliPulsa.setEnabled(true);
            spTopUpNominal.setEnabled(true);
        }
    }

    /**
     * Adding inserts a row and re-queries so the flag and icon reflect the database.
     * typeNo_pulsa_net is stored as both product ID and subgroup ID. Removing asks for
     * confirmation first, then deletes by number, typeName and nominal.
     */
    private void addOrRemoveFavourite(final int _typeId) {
        if (!isFavourite) {
            BeliBayarFavModel favouriteModel = new BeliBayarFavModel();
            favouriteModel.setAccountNo(targetMSISDN);
            favouriteModel.setProductName(nominal);
            favouriteModel.setPrice(finalprice);
            favouriteModel.setProductSubGroup(typeName);
            favouriteModel.setProductSubGroupID(typeNo_pulsa_net);
            favouriteModel.setProductID(typeNo_pulsa_net);
            favouriteModel.setProductCode(productcode);
            favouriteModel.setInvoice(typeName);

            App.getContext().dbBeliBayarFavQuery.insertFavItem(favouriteModel);
            checkIfFavourite(_typeId);
        } else {
            AlertDialog.Builder bldr = new AlertDialog.Builder(getActivity());
            bldr.setTitle(getString(R.string.alert_header_warning));
            bldr.setMessage(getString(R.string.alert_message_confirm_delete_favourite));
            bldr.setCancelable(false);
            bldr.setPositiveButton(getString(R.string.button_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    App.getContext().dbBeliBayarFavQuery.deleteFavItem(targetMSISDN, typeName, nominal);
                    checkIfFavourite(_typeId);
                    dialogInterface.dismiss();
                }
            });
            bldr.setNegativeButton(getString(R.string.button_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            bldr.show();
        }
    }

    /**
     * Shows the progress dialog, then sends the sender phone from Pref, the recipient, the group,
     * the product code and the passcode to CheckoutManager, which handles the response.
     */
    private void hitCheckoutApi(String topUpRecipient, int productGroupID, String productGroupName, String productCode) {
        dialogManager.showPdialog();
        CheckoutModel checkoutModel = new CheckoutModel(
                Pref.getInstance().getPhone(),
                topUpRecipient,
                productGroupID,
                productGroupName,
                productCode,
                null,
                NgobrolConstant.GROUP_ID,
                "1",
                passcode
        );
        checkoutManager.hitCheckoutApi(checkoutModel);
    }

    //Beli PLN

    private void checkIfFavouritePln() {
        dialogManager.showPdialog();
        BeliBayarFavModel favModel = new BeliBayarFavModel();
        favModel.setProductName(selectedProductModel.getProductName());
        favModel.setAccountNo(customerID);
        favModel.setInvoice(selectedInvoice);

        List<BayarFavouriteModel> result = App.getContext().dbBeliBayarFavQuery.getAllFavouriteWithCondition(favModel);

        if (result != null) {
            System.out.println(" cek checkIfFavouritePln " + result.size());
            if (result.size() > 0) {
                isFavouritePln = true;
                ibFavPln.setImageResource(R.drawable.favourite);
            } else {
                isFavouritePln = false;
                ibFavPln.setImageResource(R.drawable.unfavourite);
            }
        } else {
            isFavouritePln = false;
            ibFavPln.setImageResource(R.drawable.unfavourite);
        }

        dialogManager.hidePDialog();
    }

    /**
     * A favourite cannot be keyed without a chosen product, so the missing product is reported and
     * nothing is written.
     */
    private void addOrRemoveFavouritePln() {
        if (selectedProductModel == null) {
            dialogManager.showAlert(true, getString(R.string.alert_message_choose_product));
            return;
        }
        System.out.println(TAG + " customerID 1" + customerID + " getInvoice " + selectedInvoice + " getProductID " + selectedProductModel.getProductID() +
                " getProductName " + selectedProductModel.getProductName() + " getProductCode" + selectedProductModel.getProductCode() +
                " getProductSubGroupID " + selectedProductModel.getProductGroupID() + " getProductSubGroup " + selectedProductModel.getProductGroup());
        // Inserts the product's group, ID and code with the customer ID, then re-queries so the
        // icon and isFavouritePln follow the stored state.
        if (!isFavouritePln) {
            BeliBayarFavModel favouriteModel = new BeliBayarFavModel();
            favouriteModel.setAccountNo(customerID);
            favouriteModel.setProductName(selectedProductModel.getProductName());
            favouriteModel.setProductSubGroup(selectedProductModel.getProductGroup());
            favouriteModel.setProductSubGroupID(selectedProductModel.getProductGroupID());
            favouriteModel.setProductID(selectedProductModel.getProductID());
            favouriteModel.setProductCode(selectedProductModel.getProductCode());
            favouriteModel.setInvoice(selectedInvoice);
            App.getContext().dbBeliBayarFavQuery.insertFavItem(favouriteModel);
            checkIfFavouritePln();
        } else {
            AlertDialog.Builder bldr = new AlertDialog.Builder(getActivity());
            bldr.setTitle(getString(R.string.alert_header_warning));
            bldr.setMessage(getString(R.string.alert_message_confirm_delete_favourite));
            bldr.setCancelable(false);
            bldr.setPositiveButton(getString(R.string.button_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Arguments follow the phone layout's delete: account, invoice, product name.
                    App.getContext().dbBeliBayarFavQuery.deleteFavItem(customerID, selectedInvoice,
                            selectedProductModel.getProductName());

                    checkIfFavouritePln();
                    dialogInterface.dismiss();
                }
            });
            bldr.setNegativeButton(getString(R.string.button_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            bldr.show();
        }
    }

    private void initBillTypes() {
        List<String> billTypesList = new ArrayList<String>();
        List<ProductModel> productModelList = new ProductModel.BayarProductTypeList().getAllDefaultProductList();

        if (!productModelList.isEmpty()) {
            for (int i = 0; i < productModelList.size(); i++) {
                billTypesList.add(i, productModelList.get(i).getInvoice());
            }
        }
    }

    /**
     * Rebuilds the product-name spinner from retrievedProductList in list order, which keeps
     * spinner positions aligned with list indexes.
     */
    private void initBillNames() {
        List<String> billNamesList = new ArrayList<String>();
        DbProduct1Manager product1Manager = new DbProduct1Manager(getActivity());

        if (!retrievedProductList.isEmpty()) {
            for (int i = 0; i < retrievedProductList.size(); i++) {
                billNamesList.add(i, retrievedProductList.get(i).getProductName());
            }
        }

        if (spProductName != null) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, billNamesList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spProductName.setAdapter(dataAdapter);
        }
    }

    /**
     * The progress dialog shown here is hidden by either product callback.
     */
    private void getProductList() {
        dialogManager.showPdialog();
        getProductManager1.getProductList(selectedInvoice, selectedProductModel);
    }

    /**
     * The customer ID is the checkout recipient, and the group values come from the last product
     * selection.
     */
    private void checkOutBeliNew() {
        if (NetworkUtils.isDeviceOnline(getActivity())) {
            Log.d(TAG, "Device Online");
            hitCheckoutApi(customerID, productGroupIDPln, productGroupPln, selectedProductModel.getProductCode());
        } else {
            dialogManager.showAlert(false, getString(R.string.no_connection));
        }
    }

    /**
     * The phone checkout sends targetMSISDN with the productcode taken from the last nominal
     * selection.
     */
    private void checkOutPulsaNew(int pProductGroupID, String pProductGroupName) {
        if (NetworkUtils.isDeviceOnline(getActivity())) {
            if (spTopUpNominal != null) {
                hitCheckoutApi(targetMSISDN, pProductGroupID, pProductGroupName, productcode);
            } else {
                dialogManager.showAlert(true, getString(R.string.alert_message_choose_product));
            }
            Log.d(TAG, "Device Online");
        } else {
            Log.d(TAG, "Device Online");
            dialogManager.showAlert(false, getString(R.string.no_connection));
        }
    }

    private void setSpinnerListener() {
        spTopUpNominal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                System.out.println("spProductType.spTopUpNominal() " + spTopUpNominal.getSelectedItem());
                if (spTopUpNominal.getSelectedItemPosition() >= 0) {
                    // The selected position indexes isiPulsaProductList, the list the adapter was
                    // built from in initProducts.
                    IsiPulsaProduct isiPulsaProduct = isiPulsaProductList.get(spTopUpNominal.getSelectedItemPosition());
                    productcode = isiPulsaProduct.getItemType();
                    nominal = isiPulsaProduct.getItemPrice();
                    // The number is converted before the favourite lookup because favourites are
                    // stored with the converted number.
                    if (etNoHp.getText().toString().trim().length() > 0 && etNoHp.getText() != null) {
                        System.out.println("masuk 2");
                        targetMSISDN = etNoHp.getText().toString().trim();
                        targetMSISDN = PhoneNumberUtils.changeZeroTo62(targetMSISDN);
                        checkIfFavourite(typeID);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spProductName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                System.out.println("spProductName.getSelectedItemPosition() " + spProductName.getSelectedItemPosition());
                // Every valid position, including 0, is applied by this listener.
                if (spProductName.getSelectedItemPosition() >= 0) {
                    // Only code and name come from the selected row; group ID and group name are
                    // read back from selectedProductModel itself.
                    selectedProductModel.setProductCode(retrievedProductList.get(spProductName.getSelectedItemPosition()).getProductCode());
                    selectedProductModel.setProductName(retrievedProductList.get(spProductName.getSelectedItemPosition()).getProductName());
                    productGroupIDPln = selectedProductModel.getProductGroupID();
                    productGroupPln = selectedProductModel.getProductGroup();

                    if (etCustomerID.getText() != null && etCustomerID.getText().toString().trim().length() > 0) {
                        customerID = etCustomerID.getText().toString().trim();
                        checkIfFavouritePln();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setTextViewListener() {
        etCustomerID.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each non-empty edit stores the trimmed ID and, when a product row is selected,
                // refreshes the product fields and the favourite icon for this customer ID.
                if (etCustomerID.getText().toString().trim().length() > 0) {
                    customerID = etCustomerID.getText().toString().trim();
                    if (spProductName != null && etCustomerID.getText().toString().trim().length() > 0
                            && spProductName.getSelectedItem() != null && etCustomerID.getText() != null) {
                        // Like the spinner listener, this uses the current position as it is,
                        // including position 0.
                        selectedProductModel.setProductCode(retrievedProductList.get(spProductName.getSelectedItemPosition()).getProductCode());
                        selectedProductModel.setProductName(retrievedProductList.get(spProductName.getSelectedItemPosition()).getProductName());
                        productGroupIDPln = selectedProductModel.getProductGroupID();
                        productGroupPln = selectedProductModel.getProductGroup();
                        checkIfFavouritePln();
                    }
                }
            }
        });
    }

    /**
     * The window token comes from the focused view, so nothing is hidden when no view has focus.
     */
    public void hideSoftKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }

    }

    /**
     * Touching either field shows its cursor; returning false lets the field still handle the
     * touch normally.
     */
    private void setOnTouchEditTextListener() {
        etNoHp.setOnTouchListener(new View.OnTouchListener() {
            // Setup on touch listener
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etNoHp.setCursorVisible(true);
                return false;
            }
        });
        etCustomerID.setOnTouchListener(new View.OnTouchListener() {
            // Setup on touch listener
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etCustomerID.setCursorVisible(true);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Runs for every click before dispatch: the keyboard is hidden and the tab activity's
        // uiBeliNo is set to 1.
        hideSoftKeyboard();
        BeliTabsActivity.uiBeliNo = 1;

        switch (id) {
            // Product checkout needs both a product code from the spinner and a non-empty customer
            // ID.
            case R.id.b_beli_pln:
                if (selectedProductModel != null && selectedProductModel.getProductCode() != null) {
                    if (etCustomerID.getText().toString().trim().length() > 0) {
                        checkOutBeliNew();
                    } else {
                        dialogManager.showAlert(true, getString(R.string.error_empty_customer_id));
                    }
                } else {
                    dialogManager.showAlert(true, getString(R.string.alert_message_choose_product));
                }
                break;
            // getSelectedItemPosition returns -1 when nothing is selected, so checkout needs a
            // number and a chosen nominal.
            case R.id.b_beli_pulsa:
                if (etNoHp.getText().toString().trim().length() != 0) {
                    if (spTopUpNominal.getSelectedItemPosition() >= 0) {
                        checkOutPulsaNew(typeID, typeName);
                    } else {
                        dialogManager.showAlert(false, getString(R.string.error_empty_nominal));
                    }
                } else {
                    dialogManager.showAlert(false, getString(R.string.error_empty_customer_id));
                }
                break;
            case R.id.b_clear:
                // Pending requests are cancelled before the field is emptied. Emptying it fires
                // the attached watcher, which disables the buy button, and the next line enables
                // it again.
                if (etNoHp.getText() != null && etNoHp.getText().toString().trim().length() > 0) {
                    AppController.cancelPendingRequests();
                    etNoHp.setText("");
                    bBeliPulsa.setEnabled(true);

                }
                break;
            case R.id.ib_contact:
                // Offline, the contact screen is not opened and only the no-connection alert
                // appears.
                if (NetworkUtils.isDeviceOnline(getActivity())) {
                    setDefaultBgColorAndLabelProvider();
                    tvProviderName.setText(getString(R.string.alert_message_loading));
                    startContactActivity();
                } else {
                    dialogManager.showAlert(false, getString(R.string.no_connection));
                }
                break;
            // The favourite icon and the favourite row below share the same checks and action.
            case R.id.ib_fav_pulsa:
                if (spTopUpNominal.getSelectedItemPosition() >= 0) {
                    if (etNoHp.getText().toString().trim().length() > 0) {
                        addOrRemoveFavourite(typeID);
                    } else {
                        dialogManager.showAlert(true, getString(R.string.error_empty_customer_id));
                    }
                } else {
                    dialogManager.showAlert(true, getString(R.string.alert_message_choose_product));
                }
                break;
            // The product favourite icon and its row both need a customer ID before
            // addOrRemoveFavouritePln runs.
            case R.id.ib_fav_pln:
                if (etCustomerID.getText().toString().trim().length() > 0) {
                    addOrRemoveFavouritePln();
                } else {
                    dialogManager.showAlert(true, getString(R.string.error_empty_customer_id));
                }
                break;
            case R.id.lin_lay_beli_default_fav:
                if (etCustomerID.getText().toString().trim().length() > 0) {
                    addOrRemoveFavouritePln();
                } else {
                    dialogManager.showAlert(true, getString(R.string.error_empty_customer_id));
                }
                break;
            case R.id.lin_lay_pulsa_fav:
                if (spTopUpNominal.getSelectedItemPosition() >= 0) {
                    if (etNoHp.getText().toString().trim().length() > 0) {
                        addOrRemoveFavourite(typeID);
                    } else {
                        dialogManager.showAlert(true, getString(R.string.error_empty_customer_id));
                    }
                } else {
                    dialogManager.showAlert(true, getString(R.string.alert_message_choose_product));
                }
                break;
        }
    }

    @Override
    public void onStart() {
        // onStart can run many times per instance, so registering happens only when not already
        // registered; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        super.onStart();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this for posted PostItem objects. The phone number is put into the field and
     * a product fetch starts for it.
     */
    public void onEvent(PostItem postItem) {
        if (postItem != null) {
            etNoHp.setText(postItem.getPhoneNumber());
            getProductPulsaList(typeNo_pulsa_net);
        }
    }

    /**
     * Must be called before the fragment's view is created to affect which layout opens.
     */
    public static void onMenuBeliSelected(int pNoMenuBeli) {
        _noMenuBeli = pNoMenuBeli;
    }


    // HELP ==> Handling menu beli klik dari udin
    private void isOpenFromUdin() {
        // The flag is read from the host activity's intent each time the view is created.
        isUdinExtras = getActivity().getIntent().getBooleanExtra("isUdinExtras", false);

        if (isUdinExtras) {
            openMenuFromUdin(_noMenuBeli);
            isUdinExtras = false;
        } else {
            // Without the flag, the tab activity's menu number is reset to 0.
            BeliTabsActivity.setNoMenuBeli(0);
        }
    }

    /**
     * Credit and data packages open the phone layout with their type ID; prepaid electricity and
     * wallet top-up open the product layout with their invoice name. Any other number opens
     * nothing.
     */
    private void openMenuFromUdin(int pNoMenuBeli) {
        switch (pNoMenuBeli) {
            case BeliBayarConstantVar.NO_BELI_PULSA:
                typeID = BeliBayarConstantVar.TYPE_ID_PULSA;
                typeName = "PULSA";
                getDataNOpenLay1(typeID, pNoMenuBeli, typeName);
                break;
            case BeliBayarConstantVar.NO_BELI_PLN_PRA_BAYAR:
                getDataNOpenLay2(BeliBayarConstantVar.NO_BELI_PLN_PRA_BAYAR, "PLN Prepaid");
                break;
            case BeliBayarConstantVar.NO_BELI_TOPUP_WALLET:
                getDataNOpenLay2(BeliBayarConstantVar.NO_BELI_TOPUP_WALLET, "Top Up Wallet");
                break;
            case BeliBayarConstantVar.NO_BELI_PAKET_DATA:
                typeID = BeliBayarConstantVar.TYPE_ID_PAKET_DATA;
                typeName = "Paket Data";
                getDataNOpenLay1(typeID, pNoMenuBeli, typeName);
                break;
        }
    }

    /**
     * The label and layout change even offline, while clearing, creating a fresh
     * selectedProductModel, storing the invoice and fetching products happen only when online.
     */
    private void getDataNOpenLay2(int noMenuBeli, String invoiceName) {
        transactionActivity = BeliBayarConstantVar.chooseProductActivity;
        if (selectedProductModel != null) {
            selectedProductModel.setInvoice(invoiceName);
        }
        tvProductType.setText(invoiceName);
        showBeliPlnPrabayarLay();
        BeliTabsActivity.setNoMenuBeli(noMenuBeli);

        if (NetworkUtils.isDeviceOnline(getActivity())) {
            Log.d(TAG, "Device Online");
            clearPreviousData();
            selectedProductModel = new ProductModel();
            initBillTypes();
            if (invoiceName.trim().length() > 0) {
                selectedInvoice = invoiceName;
                initBillTypes();
                getProductList();
            }
        } else {
            dialogManager.showAlert(false, getString(R.string.no_connection));
        }
    }

    /**
     * Stores the type for later fetches and clears old input; when online it shows the phone
     * layout, sets the sample hint and attaches the number watcher.
     */
    private void getDataNOpenLay1(int typeno_pulsa_net, int noMenuBeli, String typeName) {
        transactionActivity = BeliBayarConstantVar.chooseProductActivity;
        this.typeNo_pulsa_net = typeno_pulsa_net;
        BeliTabsActivity.setNoMenuBeli(noMenuBeli);
        clearPreviousData();
        if (NetworkUtils.isDeviceOnline(getActivity())) {
            Log.d(TAG, "Device Online");
            showBeliPulsaLay();
            etNoHp.setHint(getString(R.string.no_sample));
            bBeliPulsa.requestFocus();
            setTxtNSISDNListener();
        } else {
            dialogManager.showAlert(false, getString(R.string.no_connection));
        }
    }

    /**
     * Replaces the product list and rebuilds the name spinner from it.
     */
    @Override
    public void onGetProductManagerSuccess(List<ProductModel> productModelList) {
        dialogManager.hidePDialog();
        retrievedProductList = productModelList;
        initBillNames();
    }

    /**
     * Clears the current list in place. ERROR_NO_PRODUCT and code 3 show fixed messages, and every
     * other code shows the manager's message.
     */
    @Override
    public void onGetProductManagerFailed(String message, int flagError) {
        if (retrievedProductList != null && retrievedProductList.size() > 0) {
            retrievedProductList.clear();
        }
        dialogManager.hidePDialog();
        switch (flagError) {
            case BeliBayarConstantVar.ERROR_NO_PRODUCT:
                dialogManager.showAlert(true,
                        getString(R.string.error_products_unavailable));
                break;
            case 3:
                dialogManager.showAlert(true, getString(R.string.error_unknown));
                break;
            default:
                dialogManager.showAlert(true, message);
                break;
        }
    }

    /**
     * The data is stored before the attachment check so it is kept even when the UI cannot be
     * updated.
     */
    @Override
    public void onGetProductPulsaManagerSuccess(List<IsiPulsaProduct> isiPulsaProductList, boolean hasError, String provider) {
        dialogManager.hidePDialog();
        this.provider = provider;
        this.isiPulsaProductList = isiPulsaProductList;
        this.hasErrorShown = hasError;
        if (getActivity() == null || !isAdded()) {
            return;
        }
        setNonErrorUI();
        initStep1IsiPulsa();
    }

    /**
     * Empties the product list and resets the label first; every branch then touches the UI only
     * while attached. Code 15 is handled like ERROR_UNKNOWN.
     */
    @Override
    public void onGetProductPulsaManagerFailed(String message, int flagError) {
        if (isiPulsaProductList != null && isiPulsaProductList.size() > 0) {
            isiPulsaProductList.clear();
        }
        dialogManager.hidePDialog();
        setDefaultBgColorAndLabelProvider();
        switch (flagError) {
            case BeliBayarConstantVar.ERROR_PROVIDER_NULL:
                if (getActivity() != null && isAdded()) {
                    setErrorUI();
                }
                break;
            case BeliBayarConstantVar.ERROR_NO_PRODUCT:
                if (getActivity() != null && isAdded()) {
                    dialogManager.showAlert(true, getString(R.string.error_products_unavailable));
                }
                break;
            case BeliBayarConstantVar.ERROR_UNKNOWN:
                if (getActivity() != null && isAdded()) {
                    setErrorUI();
                    dialogManager.showAlert(true, getString(R.string.error_unknown));
                }
                break;
            case 15:
                if (getActivity() != null && isAdded()) {
                    setErrorUI();
                    dialogManager.showAlert(true, getString(R.string.error_unknown));
                }
                break;
            default:
                if (getActivity() != null && isAdded()) {
                    setErrorUI();
                    dialogManager.showAlert(true, message);
                }
                break;
        }
    }

    /**
     * Reopens the phone layout when _noLay is 1, otherwise the product layout with the stored
     * invoice name.
     */
    @Override
    public void onCallUdinManagerSuccess() {
        if (_noLay == 1) {
            getDataNOpenLay1(_typeNo, _noBeli, typeName);
        } else {
            getDataNOpenLay2(_noBeli, _invoiceName);
        }
    }


    /**
     * Restores the bordered "OPERATOR" label; the text color needs resources and so is set only
     * while attached.
     */
    private void setDefaultBgColorAndLabelProvider() {
        tvProviderName.setText("OPERATOR");
        tvProviderName.setBackgroundResource(R.drawable.button_border);
        if (getActivity() != null && isAdded()) {
            tvProviderName.setTextColor(ResourcesCompat.getColor(getResources(), R.color.primary, null));
        }
    }

    //handle intent tambahan untuk menu belum ada
    private void checkAttachmentPulsa() {
        // When the intent asks for the credit layout, it opens directly with the credit type and
        // the ket_beli_pulsa explanation is shown.
        Intent intent = getActivity().getIntent();
        String ketBeliPulsa = getActivity().getString(R.string.ket_beli_pulsa);
        if (intent != null) {
            isAttachBeliPulsa = intent.getBooleanExtra("isAttachBeliPulsa", false);

            if (isAttachBeliPulsa) {
                _noLay = 1;
                ngobrol2Pref.loadPrefsBool("IsDokuStatus", false);

                typeName = "PULSA";
                typeID = BeliBayarConstantVar.TYPE_ID_PULSA;
                getDataNOpenLay1(typeID, BeliBayarConstantVar.NO_BELI_PULSA, typeName);

                setKeterangan(false, ketBeliPulsa, true);
            }

        }
    }

    //KETERANGAN TAMBAHAN

    @SuppressWarnings("deprecation")
    public Spanned fromHtml(String html) {
        // FROM_HTML_MODE_LEGACY exists from API 24, and older versions use the deprecated
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * isPulsaLay picks the panel and isHideLay hides it; otherwise the HTML is rendered into it.
     */
    private void setKeterangan(boolean isHideLay, String ketHtmContent, boolean isPulsaLay) {
        if (isPulsaLay) {
            if (isHideLay) {
                linLayKetPulsa.setVisibility(View.GONE);
            } else {
                linLayKetPulsa.setVisibility(View.VISIBLE);
                tvKeteranganPulsa.setText(fromHtml(ketHtmContent));
            }
        } else {
            if (isHideLay) {
                linLayKetPln.setVisibility(View.GONE);
            } else {
                linLayKetPln.setVisibility(View.VISIBLE);
                tvKeteranganPln.setText(fromHtml(ketHtmContent));
            }
        }

    }

    private void createKeterangan() {
        // Panel choice, visibility and content come from the host intent; missing or blank content
        // hides the chosen panel.
        boolean isHideLay = getActivity().getIntent().getBooleanExtra("isHideLay", false);
        String ketHtmContent = getActivity().getIntent().getStringExtra("ketContent");
        boolean isPulsaLay = getActivity().getIntent().getBooleanExtra("isPulsaLay", false);

        if (ketHtmContent != null && ketHtmContent.trim().length() > 0) {
            setKeterangan(isHideLay, ketHtmContent, isPulsaLay);
        } else {
            if (isPulsaLay) {
                linLayKetPulsa.setVisibility(View.GONE);
            } else {
                linLayKetPln.setVisibility(View.GONE);
            }
        }
    }

    private void hideSoftKeyboard2() {
        // Hides the keyboard through the window's soft input mode, without needing a focused view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void addPasteListener() {
        etNoHp.addListener(new CutCopyPasteEditTextListener() {
            @Override
            public void onUpdate() {
                targetMSISDN = etNoHp.getText().toString();
                if (etNoHp.getText().toString().trim().length() != 0) {
                    // A fetch starts when the trimmed length is over 8, for example a pasted
                    // "081234567890" of 12 characters. Shorter text shows the loading label, and
                    // exactly 8 characters change nothing here.
                    if (etNoHp.getText().toString().trim().length() > 8) {
                        tvProviderName.setText(getString(R.string.alert_message_loading));
                        getProductPulsaList(typeNo_pulsa_net);
                    } else if (etNoHp.getText().toString().trim().length() < 8) {
                        tvProviderName.setText(getString(R.string.alert_message_loading));
                    }
                } else {
                    setDefaultBgColorAndLabelProvider();
                    bBeliPulsa.setEnabled(false);
                    spTopUpNominal.setEnabled(false);
                }
            }
        });
    }
}
