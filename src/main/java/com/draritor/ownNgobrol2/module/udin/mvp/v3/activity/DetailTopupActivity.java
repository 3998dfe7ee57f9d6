/*
 * Shows top-up instructions passed in by the caller. The dokuId extra is displayed next to an icon
 * that copies it to the clipboard. The content extra is rendered as HTML through UlTagHandler, so
 * list markup becomes bulleted lines.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;

import org.xml.sax.XMLReader;

public class DetailTopupActivity extends Act_Base {
    private ClipboardManager clipboard;
    private ClipData clipData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_topup);

        // definisi
        final TextView tvContentTopup = (TextView) findViewById(R.id.content_topup);
        final TextView udinID = (TextView) findViewById(R.id.udinId);
        ImageView copy = (ImageView) findViewById(R.id.img_copy);

        // Controlling view
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primarydoku));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(R.string.topup_saldo);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Fetched once here and reused on every copy tap.
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        final String dokuId = getIntent().getStringExtra("dokuId");
        final String content = getIntent().getStringExtra("content");

        udinID.setText(dokuId);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //ClipData
                clipData = ClipData.newPlainText("label",dokuId);
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(getApplicationContext(), R.string.udinID_copied, Toast.LENGTH_LONG).show();
            }
        });

        // Without content the text view keeps whatever text the layout defines.
        if(content != null) {
            tvContentTopup.setText(Html.fromHtml(content, null, new UlTagHandler()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Html calls this handler for tags it does not render itself; the handler only appends text at
     * tag boundaries and adds no styling. For <ol><li>A</li><li>B</li></ol> it puts a newline,
     * tab, bullet and space before A and again before B, then two newlines after the list.
     */
    public class UlTagHandler implements Html.TagHandler {

        @Override public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.equals("ol") && !opening) output.append("\n\n");
            if (tag.equals("li") && opening) output.append("\n\t\u2022 ");
            if (tag.equals("i") && opening) output.append("\n");
        }
    }
}
