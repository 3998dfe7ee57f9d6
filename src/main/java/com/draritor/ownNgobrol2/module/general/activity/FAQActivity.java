/*
 * Shows a fixed block of FAQ text, written as HTML, in a single TextView of a plain Activity.
 */
package com.draritor.ownNgobrol2.module.general.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;

public class FAQActivity extends Activity {
    String content;
    TextView tvFaqContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        tvFaqContent = (TextView) findViewById(R.id.tv_faq_content);
        // Must follow findViewById, because setFaqContent writes into tvFaqContent.
        setFaqContent();

    }

    private void setFaqContent(){
        // The heading and bold tags become styled spans; the br tags become line breaks.
        tvFaqContent.setText(Html.fromHtml("<h2>" +
                "<b>UMUM</b>" +
                "<br>" +
                "<b>Apa itu NGOBROL?" +
                "</b></h2>" +
                "<br>"));
    }

    /**
     * Picks the FROM_HTML_MODE_LEGACY overload on API 24 (N) and above, and the one-argument form
     * below it.
     */
    public Spanned fromHtml(String html){
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }
}
