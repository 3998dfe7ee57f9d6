/*
 * Holds the endpoint URLs the managers post to. Each is a fixed string, and the managers pass it
 * unchanged to CallNgobrolAPI together with a JSON body built by JsonMakerManager. Requests
 * therefore go to exactly the text written here, including its case and slashes.
 */
package com.draritor.ownNgobrol2.module.general.constant;

public class UriNgobrolAPI {

    public static final String UrlBroadcastBannerV2 = "https://admin.chatapp.example/hit_c/get_bannerv2";
    /**
     * Ends with a slash, unlike most entries; DownloadCounterManager posts to it as is, so the
     * body carries all the data and nothing is appended to the path.
     */
    public static final String UrlDownloadCounter = "https://admin.chatapp.example/index.php/hit_c/download/";
    public static final String WelcomingNoteURL = "https://admin.chatapp.example/index.php/hit_c/welcoming";
    public static final String GetLatestAppVersionAPIURL = "https://admin.chatapp.example/config_c/lookup";
    public static final String IsiPulsaGetProductListAPIURL = "https://admin.chatapp.example/payment_c/get_product_provider";
    public static final String BayarGetProductListAPIURL = "https://admin.chatapp.example/payment_c/get_product_list_bayar";
    public static final String SwitchingCheckoutAPIURL = "https://admin.chatapp.example/payment_c/checkout";
    public static final String ActiveCounterURL = "https://admin.chatapp.example/hit_c/counterActive";
    public static final String GetReceiptAPIURL = "https://admin.chatapp.example/pay_c/see_receipt";
    public static final String GetTransactionStatusAPIURL = "https://admin.chatapp.example/payment_c/get_status_transaction";
    /**
     * Uses Hit_c where most entries use hit_c; the string goes out exactly as written, so changing
     * the case changes the request path.
     */
    public static final String InstallCounter = "https://admin.chatapp.example/Hit_c/install";
    public static final String GetOfficialAccount = "https://admin.chatapp.example/hit_c//getOfficialAccount";
    public static final String SignOnDoku = "https://admin.chatapp.example/doku/signon";
    public static final String CheckDokuUser = "https://admin.chatapp.example/doku/isdoku";
    public static final String SendCodeAndToken = "https://social.chatapp.example/api/v2/sms-api";
    public static final String RegisterNgobrol = "https://admin.chatapp.example/hit_c/register_ngobrol";
    public static final String GetUserBroadcast = "https://admin.chatapp.example/Hit_c/getUserBroadcast";


    public static final String getListTokoAPI = "https://admin.chatapp.example/hit_c/get_shop";


    /**
     * These three point at a separate host by numeric address over plain HTTP, not at the admin
     * host used by the entries above.
     */
    public static final String PVGNewsAPI = "http://203.0.113.10/pvgworldapi/api/pvgnews";
    public static final String PVGInspirationAPI = "http://203.0.113.10/pvgworldapi/api/videolist";
    public static final String PVGFunnyAPI = "http://203.0.113.10/pvgworldapi/api/funny";
}
