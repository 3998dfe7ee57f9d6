/*
 * Runs an intro slideshow. onCreate binds the views and builds the page adapter. onPostCreate then
 * attaches the adapter, keeps an image indicator in step with the selected page, wires the skip
 * button to open the login screen and close this one, and may show an autostart dialog on listed
 * device makers. Back moves the whole task to the background instead of closing this screen, and
 * the views are unbound in onDestroy.
 */
package com.draritor.ownNgobrol2.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.IntroPagerAdapter;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Dummy;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.ViewPagerIndicator;

import java.util.Arrays;

public class Act_Intro extends Act_Base {
    @Bind(R.id.pager_intro)
    ViewPager mViewPager;

    @Bind(R.id.btn_login)
    TextView skipIntro;

    @Bind(R.id.indicator_slide)
    ImageView indicatorSlide;
    @Bind(R.id.indicator)
    ViewPagerIndicator indicator;

    /**
     * Created in onCreate and attached to the pager in onPostCreate, so it already exists when the
     * pager first needs it.
     */
    private IntroPagerAdapter introPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        ButterKnife.bind(this);

        introPagerAdapter = new IntroPagerAdapter(this);

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs each time the activity is created, including recreation after a configuration
        // change, so the dialog can appear again.
        checkManufacturerAndPush();
        skipIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Act_Intro.this,Act_Login.class));
                // Finishing removes the intro from the back stack, so Back on the login screen
                // does not return here.
                finish();
            }
        });

        mViewPager.setAdapter(introPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // SLIDER_INDICATOR needs at least as many entries as the adapter has pages. For
                // example, selecting page 3 reads index 3.
                indicatorSlide.setImageResource(Dummy.SLIDER_INDICATOR[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This second indicator is driven by the pager itself, separately from the image set in
        // onPageSelected.
        indicator.setPager(mViewPager);
    }

    private void checkManufacturerAndPush(){
        // The maker name is trimmed and lowercased, so ConfigCore.MANUFACTURER must hold lowercase
        // names. The list match is exact, not by prefix.
        String deviceName = android.os.Build.MANUFACTURER.trim().toLowerCase();
        // On a match, a dialog that cannot be cancelled is shown, and its only button leads to the
        // autostart settings.
        if(Arrays.asList(ConfigCore.MANUFACTURER).contains(deviceName))
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setIcon(R.drawable.img_nochat2)
                    .setTitle("SECURITY CHECK!")
                    .setMessage("Please enable autostart from Security Apps to get push notification.\n")
                    .setNeutralButton("Enable Autostart", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent intent = new Intent();
                                    // Opens a specific settings screen by explicit component. If
                                    // that activity is absent, startActivity throws, and the catch
                                    // tells the user to enable autostart by hand.
                                    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(App.getContext(), "Please Enable Autostart for push notification services by yourself", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }

                        }
                    }).show();
    }

    @Override
    public void onBackPressed() {
        // Sends the task to the background instead of finishing, so this activity is kept alive
        // rather than destroyed.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is destroyed.
        ButterKnife.unbind(this);
    }
}
