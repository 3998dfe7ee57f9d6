package com.draritor.ownNgobrol2.module.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;

/**
 * QR reader, started for a result (request code 200). The camera is a device that this host does
 * not have, so the square preview stays empty and the code the camera would read is typed into a
 * text field. The code goes back to the caller as the result extra "udinid"; Back cancels.
 */
public class Act_QrcodeReader extends Act_Base {

    private EditText inputCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_reader);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.activity_qrcode_reader);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        inputCode = (EditText) findViewById(R.id.inputQrCode);
        Button btnUse = (Button) findViewById(R.id.btnUseQrCode);
        btnUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCodeRead(inputCode.getText().toString().trim());
            }
        });
    }

    /**
     * An empty code is not a reading: the screen stays open.
     */
    private void onCodeRead(String code) {
        if (code.length() == 0) {
            inputCode.setError(getString(R.string.qrcode_empty));
            return;
        }
        Intent result = new Intent();
        result.putExtra("udinid", code);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
