/*
 * Holds shop-wide constants: log tags, timeouts, payment and status codes, server response codes,
 * category ids and string keys, along with a few static helpers. The helpers are independent of
 * one another. One title-cases names, two render a scroll view's full content into a bitmap, one
 * cuts a price string down to its whole-number digits, and one formats a timestamp with Indonesian
 * month names. None of them keep state between calls.
 */
package com.ralretra.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ScrollView;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** ShopConfig
 *
 * Shop configuration constants and helpers
 *
 */
public class ShopConfig {
    public static final String TAG_API = "ShopAPI";
    public static final String TAG_DBS = "ShopDB";
    public static final String TAG_MVP = "ShopMVP";
    public static final String TAG_TRX = "TRX";

    /**
     * Unlike the constants around them, these two are mutable statics. ShopData copies them into
     * its header arrays when it is first loaded, so later changes here do not reach those arrays.
     */
    public static int WALLET_IMAGE = R.drawable.ic_logo_udin;
    public static String WALLET_NAME = "Udin";
    public static final boolean DEBUG = true;
    public static final int CONNECTION_TIMEOUT = 10;
    public static final int READ_TIMEOUT = 110;
    public static final int WRITE_TIMEOUT = 60;

    public static final int PAYMENT_NATIVE = 1;
    public static final int PAYMENT_WEB_PAYMENT = 2;
    public static final int PAYMENT_APP_PAYMENT = 3;
    public static final int PAYMENT_VIRTUAL_ACCOUNT = 4;

    public static final int TYPE_INSTANT = 1;
    public static final int TYPE_RETAIL_STORE = 2;
    public static final int TYPE_BANK_TRANSFER = 3;
    public static final int TYPE_CREDIT_CARD = 4;
    public static final int TYPE_VIRTUAL_ACCOUNT = 5;

    public static final int TYPE_INFO_TRX = 1;
    public static final int TYPE_INFO_BONUS = 2;

    public static final int STATUS_REQUEST = 0;
    public static final int STATUS_PROCESSING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_REFUND = 4;
    public static final int STATUS_CANCELLED = 5;

    public static final int TYPE_LODAING = 99;
    public static final int TYPE_ITEM = 0;

    /**
     * Server response codes are kept as strings, so compare them with equals against the code text
     * rather than as numbers.
     */
    public static final String RESPONSE_SUCCESS = "200";
    public static final String RESPONSE_NO_UPDATE = "204";
    public static final String RESPONSE_ACCOUNT_VALIDATION = "1000";
    public static final String RESPONSE_VERSION_VALDIATION = "2003";
    public static final String RESPONSE_PRICE_VALIDATION = "3004";
    public static final String RESPONSE_PRICE_UPDATE = "205";



    public static final int CATEGORY_PULSA = 1;
    public static final int CATEGORY_TOKEN_LISTRIK = 2;
    public static final int CATEGORY_TAGIHAN_LISTRIK = 3;
    public static final int CATEGORY_BPJS = 4;
    public static final int CATEGORY_PAKET_DATA = 9;

    public static final int DELAY_PAGING = 200;
    public static final int ITEM_PER_PAGE = 30;

    public static final String PRODUCT = "product";
    public static final String CATEGORY_ID = "catId";
    public static final String CATEGORY_ITEM = "catItem";
    public static final String PREPAID = "prepaid";
    public static final String POSTPAID = "postpaid";
    public static final String PAYMENT_INFO = "info";
    public static final String PAYMENT_HOW_TO = "howTo";
    public static final String PAYMENT = "payment";
    public static final String ACCOUNT = "account";
    public static final String AMOUNT = "amount";
    public static final String PAYMENT_DETAIL = "detail";
    public static final String IS_INTENT_APP = "isIntentApp";
    public static final String SUBSCRIBER_ID_HINT = "subIdHint";
    public static final String IS_TRANSACTION = "isTrx";
    public static final String TRX_ID = "trxId";
    public static final String LIST = "list";
    public static final String HISTORY = "history";
    public static final String HELP = "help";
    public static final String HINT = "hint";
    public static final String TYPE = "type";
    public static final String HEADER = "header";
    public static final String TITLE = "title";
    public static final String PURCHASE_RESULT = "purchaseResult";
    public static final String ENABLE_LONG_PRESS = "hasLongPress";
    public static final String PASSCODE = "passcode";
    public static final String WEBVIEW = "webview";
    public static final String URL = "url";
    public static final String VALUE = "value";
    public static final String CHECKOUT = "checkout";

    /**
     * Both arrays are zero-based. The months line up directly with Calendar.MONTH, and the days
     * start on Sunday, so Calendar.DAY_OF_WEEK (1 for Sunday) needs one subtracted before
     * indexing.
     */
    public static final String[] week_indonesia = new String[]{"Minggu", "Senin", "Selasa","Rabu","Kamis","Jumat","Sabtu"};
    public static final String[] month_indonesia = new String[]{"Januari","Februari","Maret","April","Mei","Juni","Juli","Agustus","September","Oktober","November","Desember"};


    /**
     * Title-cases each run of ASCII letters: the first letter goes to upper case and the rest to
     * lower, while other characters stay in place. For example "hELLO wORLD's" becomes "Hello
     * World'S" because the apostrophe splits the run. A null argument throws.
     */
    public static String personNameFormat(String param) {
        StringBuffer buf = new StringBuffer();
        Pattern p = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(param);
        while (m.find()) {
            m.appendReplacement(buf, m.group(1).toUpperCase() + m.group(2).toLowerCase());
        }
        return m.appendTail(buf).toString();
    }

    /**
     * The view must be a ScrollView or NestedScrollView with a laid-out first child, whose size
     * sets the bitmap so the whole scrolled content is captured, not just the visible part. For
     * any other view, width and height stay 0 and Bitmap.createBitmap throws.
     */
    public static void saveImage(Context context, View param, String imageTitle){
        int h = 0, w = 0;
        if (param instanceof ScrollView){
            h = ((ScrollView) param).getChildAt(0).getHeight();
            w = ((ScrollView) param).getChildAt(0).getWidth();
        } else if (param instanceof NestedScrollView){
            h = ((NestedScrollView) param).getChildAt(0).getHeight();
            w = ((NestedScrollView) param).getChildAt(0).getWidth();
        }

        Bitmap bitmap = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // The background is painted first, or plain white when there is none, so areas the view
        // leaves transparent are not stored as transparent pixels.
        Drawable bgDrawable =param.getBackground();
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        param.draw(canvas);
        // Adds the bitmap to the device's image media store, using imageTitle as both its title
        // and its description.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, imageTitle , imageTitle);
    }

    /**
     * Renders the same way as saveImage but hands the bitmap back to the caller instead of storing
     * it.
     */
    public static Bitmap getImage(View param){
        int h = 0, w = 0;
        if (param instanceof ScrollView){
            h = ((ScrollView) param).getChildAt(0).getHeight();
            w = ((ScrollView) param).getChildAt(0).getWidth();
        } else if (param instanceof NestedScrollView){
            h = ((NestedScrollView) param).getChildAt(0).getHeight();
            w = ((NestedScrollView) param).getChildAt(0).getWidth();
        }

        Bitmap bitmap = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Drawable bgDrawable =param.getBackground();
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        param.draw(canvas);
        return bitmap;
    }

    /**
     * Strips every R, p and whitespace character (a character class, not the word Rp). A comma two
     * or three places from the end is then treated as a decimal mark and cut off with its digits;
     * otherwise every comma is removed as a thousands mark. Example: "Rp 10.000,00" loses "Rp ",
     * then ",00" goes because the comma is third from the end, leaving "10.000".
     */
    public static String cleanPriceValue(String param){
        String value = param.replaceAll("[Rp\\s]", "").trim();
        if (value.length()>3 && value.substring(value.length()-3, value.length()-2).equals(",")){
            value = value.substring(0,value.length()-3);
        } else if (value.length()>2 && value.substring(value.length()-2, value.length()-1).equals(",")){
            value = value.substring(0,value.length()-2);
        } else {
            value = value.replaceAll(",", "").trim();
        }


        // Dots get the same test after commas. "10.000" has no dot near the end, so the dots go
        // and it becomes "10000". "1,000.00" lost its comma in the first pass and here drops
        // ".00", leaving "1000".
        if (value.length()>3 && value.substring(value.length()-3, value.length()-2).equals(".")){
            value = value.substring(0,value.length()-3);
        } else if (value.length()>2 && value.substring(value.length()-2, value.length()-1).equals(".")){
            value = value.substring(0,value.length()-2);
        } else {
            value = value.replaceAll("\\.", "").trim();
        }

        return value;
    }


    /**
     * Uses the device's default time zone and returns the unpadded day, the Indonesian month name
     * and the year in the form "D Month, YYYY".
     */
    public static String getDateOnlyIndonesia(long timestamp){
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(timestamp));
        int date = cal.get(Calendar.DATE);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        return date+" "+month_indonesia[month]+", "+year;
    }

}
