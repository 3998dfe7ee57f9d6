/*
 * Static data-binding adapters, each chosen by its layout attribute name, that turn raw values
 * into view content: image URLs loaded through Glide, amounts and epoch-millisecond timestamps
 * shown as text, a boolean mapped to opacity, and a vehicle number spaced between its letters and
 * digits.
 */
package com.draritor.ownNgobrol2.mvvm;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.BindingAdapter;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.ShopPreference;

import java.util.Calendar;
import java.util.Date;

public final class DataBinder extends BaseObservable {

    private DataBinder() {
    }

    @BindingAdapter("bindIcon")
    public static void setImageUrl(ImageView imageView, String url) {
        Context context = imageView.getContext();

        // Using the stored categories version as the signature gives every URL a new cache key
        // when that version changes, so icons reload instead of coming from cache; with ALL, both
        // the original and the resized image are kept on disk.
        Glide.with(context)
                .load(url)
                .signature(new StringSignature(ShopPreference.getInstance(context).getCategoriesVersion()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @BindingAdapter("bindPrice")
    public static void setPrice(TextView textView, long num) {
        textView.setText(Monetary.showRupiah(num));
    }

    @BindingAdapter("bindDate")
    public static void setDate(TextView textView, long timestamp) {
        textView.setText(Key.DATE_ONLY.format(new Date(timestamp)));
    }

    /**
     * Shows the date as "day month, year" with the Indonesian month name.
     *
     * @param textView
     * @param timestamp
     */
    @BindingAdapter("bindDateLocale")
    public static void setDateLocale(TextView textView, long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));

        int dd = calendar.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, so a March timestamp gives 2 and picks the third name in
        // the month array; the day and year come from the device's default time zone.
        int MM = calendar.get(Calendar.MONTH);
        int yyyy = calendar.get(Calendar.YEAR);

        textView.setText(dd + " " + ShopConfig.month_indonesia[MM] + ", " + yyyy);
    }

    @BindingAdapter("bindDateAndTime")
    public static void setDateAndTime(TextView textView, long timestamp) {
        textView.setText(Key.DATE_AND_TIME.format(new Date(timestamp)));
    }

    @BindingAdapter("bindTime")
    public static void setTime(TextView textView, long timestamp) {
        // The choice between 12 and 24 hour format follows the device setting each time the view
        // is bound.
        if (DateFormat.is24HourFormat(textView.getContext()))
            textView.setText(Key.TIME_ONLY_24H.format(new Date(timestamp)));
        else
            textView.setText(Key.TIME_ONLY_AMPM.format(new Date(timestamp)));
    }

    @BindingAdapter("bindAlpha")
    public static void setAlpha(View view, boolean status) {
        // A false status dims the view to 30 percent opacity instead of hiding it, so it keeps its
        // place in the layout.
        if (status)
            view.setAlpha(1.0f);
        else
            view.setAlpha(0.3f);
    }

    @BindingAdapter("bindVehicleNumber")
    public static void setVehicleNumber(TextView textView, String vl) {
        // insert a space wherever digits and non-digits meet
        vl = vl.replaceAll("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)", " ");
        // For example, B1234XYZ becomes B 1234 XYZ.
        textView.setText(vl);
    }
}
