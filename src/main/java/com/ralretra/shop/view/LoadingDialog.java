/*
 * A dialog that cannot be cancelled by the user, shows an inflated loading layout and spins its
 * image continuously each time it is shown.
 */
package com.ralretra.shop.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralretra.shop.R;

public class LoadingDialog extends Dialog {
    private ImageView iv;

    public LoadingDialog(Context context) {
        super(context, R.style.TransparentProgressDialog);
        // The window attributes are changed right after the super call, before any content is
        // added, to center the dialog horizontally.
        WindowManager.LayoutParams wlmp = getWindow().getAttributes();
        wlmp.gravity = Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(wlmp);
        setTitle(null);
        // Back presses and outside touches cannot dismiss it, so the owner must call dismiss when
        // the work ends.
        setCancelable(false);
        setOnCancelListener(null);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_view, null);
        iv = (ImageView) v.findViewById(R.id.rotation);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        addContentView(v, lp);

    }

    public void show() {
        super.show();
        // A new animation is built after super.show() on every call. It makes one full turn about
        // the image's center every 900 ms, at linear speed, repeating without end.
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(900);
        iv.setAnimation(anim);
        iv.startAnimation(anim);
    }
}
