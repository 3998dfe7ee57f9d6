package com.draritor.ownNgobrol2.module.general.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;

import java.util.Locale;

public class AboutActivity extends AppCompatActivity {
    /**
     * Views looked up once in onCreate after setContentView, so they are only valid after that
     * point.
     */
    TextView tvVersion, tvMessage, tvCopyright, tvReserved, tvOurCrew, tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tvContent = (TextView) findViewById(R.id.tv_content);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvMessage = (TextView) findViewById(R.id.tv_about);
        tvCopyright = (TextView) findViewById(R.id.tv_copyright);
        tvReserved = (TextView) findViewById(R.id.tv_reserved);
        tvOurCrew = (TextView) findViewById(R.id.tv_our_crew);

        // The app name is parsed as HTML, so any markup in the resource shows as styling instead
        // of raw tags.
        tvContent.setText(Html.fromHtml(getResources().getString(R.string.app_name)));

        tvOurCrew.setClickable(true);
        // LinkMovementMethod makes the anchor spans from Html.fromHtml react to taps and open
        // their target.
        tvOurCrew.setMovementMethod(LinkMovementMethod.getInstance());
        // The one-argument Html.fromHtml is deprecated from API 24 (N), so devices on N and above
        // use the overload with FROM_HTML_MODE_LEGACY.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            tvOurCrew.setText(Html.fromHtml("<a href='https://chatapp.example/our-crew.html'>Our Crew</a"));
        } else {
            tvOurCrew.setText(Html.fromHtml("<a href='https://chatapp.example/our-crew.html'>Our Crew</a", Html.FROM_HTML_MODE_LEGACY));
        }

        String copyright = getString(R.string.copyright).substring(5)
                .replace("Ngobrol", getString(R.string.app_name));
        tvCopyright.setText(copyright);

        String aboutMessage = getString(R.string.about_message)
                .replace("Ngobrol", getString(R.string.app_name));
        tvMessage.setText(Html.fromHtml(aboutMessage));

        String reserved = getString(R.string.reserved);
        tvReserved.setText(reserved.concat(", Powered by Ngobrol"));

        try {
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                // Locale.US keeps the digits ASCII whatever the device locale; versionName "2.1"
                // with versionCode 15 gives "v2.1 (15)".
                tvVersion.setText(String.format(Locale.US,"v%s (%d)",
                    pInfo.versionName,
                        pInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version view keeps whatever text the layout gave
            // it.
            e.printStackTrace();
        }

        getSupportActionBar().setTitle("Tentang");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case has no break or return, so after onBackPressed the method still returns
        // the superclass result.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Calling overridePendingTransition here applies the stay and slide-out animations to the
        // transition as this screen leaves.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_left);
    }
}
