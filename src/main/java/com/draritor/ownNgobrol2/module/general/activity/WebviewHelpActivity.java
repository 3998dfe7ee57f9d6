/*
 * Shows a bundled HTML help page in a WebView, chosen by the "help_no" int extra of the starting
 * intent. The toolbar is titled "Bantuan", and its up button acts as back.
 */
package com.draritor.ownNgobrol2.module.general.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.draritor.ownNgobrol2.R;

public class WebviewHelpActivity extends AppCompatActivity {
    WebView wvHelp;
    Toolbar toolbar;

    private int helpNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_help);

        // Defaults to 0 when the extra is missing.
        helpNo = getIntent().getIntExtra("help_no", 0);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Bantuan");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        wvHelp = (WebView) findViewById(R.id.wv_help);



        // Only values 4 to 7 load a page; any other value, including the default 0, leaves the
        // WebView blank.
        switch (helpNo){
            case 4 : wvHelp.loadUrl("file:///android_asset/helpContent/caraMelakukanTransaksi.html");break;
            case 5 : wvHelp.loadUrl("file:///android_asset/helpContent/daftarUdinWallet.html");break;
            case 6 : wvHelp.loadUrl("file:///android_asset/helpContent/setupDownline.html");break;
            case 7 : wvHelp.loadUrl("file:///android_asset/helpContent/tarikTunai.html");break;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home : {
                onBackPressed();
                // Returning true consumes the event, so the superclass never sees the home press.
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }
}
