/*
 * Receives a Picasso image load for an avatar. On success it shows the bitmap in the given
 * ImageView, writes a 512 by 512 PNG copy to three files under the app's data directory named
 * after the supplied number, and then tells the listener. Every callback, including failure and
 * the placeholder stage, reports true along with its own callback name. The listener can therefore
 * tell these outcomes apart only by that string.
 */
package com.draritor.ownNgobrol2.officialAccount;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

public class CustomTarget implements Target {

    private ImageView imageView;
    String phoneNumber;
    private int position;
    Bitmap normalAva, smallAva, bigAva;
    private OnLoadOAAvaListener onLoadOAAvaListener;

    public CustomTarget(ImageView imageView, int pos, String number, OnLoadOAAvaListener onLoadOAAvaListener) {
        this.imageView = imageView;
        this.position = pos;
        this.phoneNumber = number;
        this.onLoadOAAvaListener = onLoadOAAvaListener;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        imageView.setImageBitmap(bitmap);
        saveBitmap(bitmap, phoneNumber);
        onLoadOAAvaListener.onLoadOAAvaSuccess(true, "onBitmapLoaded");
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        onLoadOAAvaListener.onLoadOAAvaSuccess(true, "onBitmapFailed");
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        onLoadOAAvaListener.onLoadOAAvaSuccess(true, "onPrepareLoad");
    }

    private void saveBitmap(Bitmap b, String drawObj) {
        // The size is fixed whatever the aspect ratio and no filtering is applied, so a 1024 by
        // 512 image is squeezed into a square.
        smallAva = Bitmap.createScaledBitmap(b, 512, 512, false);
        String root = App.getContext().getApplicationInfo().dataDir + "/app_avatar/ava_t_" + drawObj;
        ImageCoder.saveBitmap(smallAva, new File(root), Bitmap.CompressFormat.PNG);
        String root1 = App.getContext().getApplicationInfo().dataDir + "/ava_" + drawObj;
        ImageCoder.saveBitmap(smallAva, new File(root1), Bitmap.CompressFormat.PNG);
        String root2 = App.getContext().getApplicationInfo().dataDir + "/app_avatar/ava_" + drawObj;
        ImageCoder.saveBitmap(smallAva, new File(root2), Bitmap.CompressFormat.PNG);
    }
}
