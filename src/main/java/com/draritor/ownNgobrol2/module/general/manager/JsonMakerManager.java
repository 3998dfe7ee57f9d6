/*
 * Turns call arguments into JSON request bodies. Each method copies its inputs onto a fresh
 * parameter object and serializes it through gsonBuilder. The managers call one of these, then
 * pass the string to CallNgobrolAPI with the matching URL. No state is kept between calls, so one
 * instance can serve many requests or a new one can be made per request.
 */
package com.draritor.ownNgobrol2.module.general.manager;

import com.google.gson.GsonBuilder;
import com.draritor.ownNgobrol2.core.ngobrolAPI.SendCode;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param.CheckStatus;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param.CheckStatusByDate;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param.Checkout;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param.Doku;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param.GetOfficialAccount;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param.GetProduct;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param.GetProductPulsa;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param.GetUserBroadcast;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckStatusByDateModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckoutModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.GetProduct1Model;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.GetProduct2Model;
import com.draritor.ownNgobrol2.module.general.jsonparameter.ActiveCounter;
import com.draritor.ownNgobrol2.module.general.jsonparameter.BannerV2;
import com.draritor.ownNgobrol2.module.general.jsonparameter.DownloadCounter;
import com.draritor.ownNgobrol2.module.general.jsonparameter.GetLatestApi;
import com.draritor.ownNgobrol2.module.general.jsonparameter.InstallCounter;
import com.draritor.ownNgobrol2.module.general.jsonparameter.RegisterNgobrol;
import com.draritor.ownNgobrol2.module.general.jsonparameter.WelcomingNote;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.topup.ParamTopUpModel;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.topup.TopUp;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.topup.TopUpConfirm;

public class JsonMakerManager {
	public String gsonBuilder(Object object) {
		return new GsonBuilder().setVersion(1.0).create().toJson(object);
	}

    public String getJsonSend(String userID, String token, String type, String version) {
        SendCode sendCode = new SendCode();
        sendCode.userID = userID;
        sendCode.token = token;
        sendCode.type = type;
        sendCode.version = version;

        return gsonBuilder(sendCode);
    }

    /**
     * Body for registration; deviceInfo, operatingSystem and loginBy are copied as given, with no
     * defaults filled in here.
     */
    public String getJsonRegister(String userID, String groupID, String deviceInfo,
                                  String operatingSystem, String loginBy) {
        RegisterNgobrol register = new RegisterNgobrol();
        register.userID = userID;
        register.groupID = groupID;
        register.deviceInfo = deviceInfo;
        register.operatingSystem = operatingSystem;
        register.loginBy = loginBy;

        return gsonBuilder(register);
    }

    /**
     * Copies eight CheckoutModel getters onto Checkout, with renames such as getAccountNo to
     * accountnumber and getJmlPeriode to periode; a new checkout field has to be added to both
     * classes and copied here.
     */
    public String getJsonCheckout(CheckoutModel model) {
        Checkout checkout = new Checkout();
        checkout.memberID = model.getMemberID();
        checkout.accountnumber = model.getAccountNo();
        checkout.productSubgroup = model.getProductSubGroup();
        checkout.productSubgroupID = model.getProductSubGroupID();
        checkout.itemtype = model.getItemType();
        checkout.d = model.getD();
        checkout.groupID = model.getGroupID();
        checkout.periode= model.getJmlPeriode();

        return gsonBuilder(checkout);
    }

    /**
     * Body for the Doku requests, carrying only the account ID.
     */
    public String getJsonDoku(String accountID) {
        Doku doku = new Doku();
        doku.accountID = accountID;

        return gsonBuilder(doku);
    }

    /**
     * getTargetMSISDN feeds msisdn and getTypeNo feeds type; the group ID and d come from the
     * model, not from NgobrolConstant.
     */
    public String getJsonGetProductPulsa(GetProduct2Model model) {
        GetProductPulsa productPulsa = new GetProductPulsa();
        productPulsa.msisdn = model.getTargetMSISDN();
        productPulsa.type = model.getTypeNo();
        productPulsa.groupID = model.getGroupID();
        productPulsa.d = model.getD();

        return gsonBuilder(productPulsa);
    }

    /**
     * All six values come from the model's getters; nothing is added or checked here.
     */
    public String getJsonGetProduct(GetProduct1Model model) {
        GetProduct product = new GetProduct();
        product.id = model.getId();
        product.invoice = model.getInvoice();
        product.productSubgroupID = model.getProductSubgroupID();
        product.productSubgroup = model.getProductSubgroup();
        product.d = model.getD();
        product.groupID = model.getGroupID();

        return gsonBuilder(product);
    }

    /**
     * The accountID argument goes into the memberID field, so the request carries it under the
     * member ID key, not an account ID key.
     */
    public String getJsonCheckStatus(String accountID, String accountNumber) {
        CheckStatus checkStatus = new CheckStatus();
        checkStatus.memberID = accountID;
        checkStatus.accountNumber = accountNumber;

        return gsonBuilder(checkStatus);
    }

    /**
     * Called by GetLatestAppVersionManager with NgobrolConstant.GROUP_ID.
     */
    public String getJsonGetLatestApi(String groupID) {
        GetLatestApi getLatestApi = new GetLatestApi();
        getLatestApi.groupID = groupID;

        return gsonBuilder(getLatestApi);
    }

    public String getJsonWelcomingNote(String to, String groupID, String resources, String os) {
        WelcomingNote welcomingNote = new WelcomingNote();
        welcomingNote.TO = to;
        welcomingNote.groupID = groupID;
        welcomingNote.resources = resources;
        welcomingNote.os = os;

        return gsonBuilder(welcomingNote);
    }

    /**
     * Called by DownloadCounterManager with NgobrolConstant.OS and NgobrolConstant.GROUP_ID.
     */
    public String getJsonDownloadCounter(String os, String groupID) {
        DownloadCounter downloadCounter = new DownloadCounter();
        downloadCounter.OS = os;
        downloadCounter.groupID = groupID;

        return gsonBuilder(downloadCounter);
    }

    /**
     * Called by BannerManager with NgobrolConstant.GROUP_ID.
     */
    public String getJsonBannerV2(String groupID) {
        BannerV2 bannerV2 = new BannerV2();
        bannerV2.groupID = groupID;

        return gsonBuilder(bannerV2);
    }

    /**
     * Called by ActiveCounterManager with the saved phone number as accountID and a version string
     * such as 2.1(87).
     */
    public String getJsonActiveCounter(String accountID, String groupID, String device, String version) {
        ActiveCounter activeCounter = new ActiveCounter();
        activeCounter.accountID = accountID;
        activeCounter.groupID = groupID;
        activeCounter.device = device;
        activeCounter.version = version;

        return gsonBuilder(activeCounter);
    }

    /**
     * Copies the member ID, date range and version from the model; start and end keep whatever
     * format the model holds.
     */
    public String getJsonCheckStatusByDate(CheckStatusByDateModel checkStatusByDate) {
        CheckStatusByDate model = new CheckStatusByDate();
        model.memberID = checkStatusByDate.getMemberID();
        model.start = checkStatusByDate.getStart();
        model.end = checkStatusByDate.getEnd();
        model.version = checkStatusByDate.getVersion();

        return gsonBuilder(model);
    }

    /**
     * The body carries only the group ID.
     */
    public String getJsonGetOfficialAccount(String groupID) {
        GetOfficialAccount getOfficialAccount = new GetOfficialAccount();
        getOfficialAccount.groupID = groupID;

        return gsonBuilder(getOfficialAccount);
    }

    /**
     * Copies the account, bank and amount from ParamTopUpModel as they are, without any check or
     * conversion.
     */
    public String getJsonTopUp(ParamTopUpModel topUpModel) {
        TopUp topUp = new TopUp();
        topUp.accountID = topUpModel.getAccountID();
        topUp.bankID = topUpModel.getBankID();
        topUp.amount = topUpModel.getAmount();

        return gsonBuilder(topUp);
    }

    /**
     * The body carries only the confirm ID.
     */
    public String getJsonTopUpConfirm(String confirmID) {
        TopUpConfirm topUpConfirm = new TopUpConfirm();
        topUpConfirm.confirmID = confirmID;

        return gsonBuilder(topUpConfirm);
    }

    /**
     * The body carries only the group ID.
     */
    public String getJsonGetUserBroadcast(String groupID) {
        GetUserBroadcast userBroadcast = new GetUserBroadcast();
        userBroadcast.groupID = groupID;

        return gsonBuilder(userBroadcast);
    }

    /**
     * Called by InstallCounterManager, where operatingSystem is the literal ANDROID and device is
     * the device model.
     */
    public String getJsonInstallCounter(String userID, String groupID, String device, String operatingSystem) {
        InstallCounter installCounter = new InstallCounter();
        installCounter.userID = userID;
        installCounter.groupID = groupID;
        installCounter.device = device;
        installCounter.operatingSystem = operatingSystem;

        return gsonBuilder(installCounter);
    }

}
