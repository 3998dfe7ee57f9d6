/*
 * Single-field text editor started for a result: the caller passes a prefill text, a maximum
 * length and a keyboard type code as extras. Done, enabled only while the field holds text,
 * returns the trimmed text as the "value" extra with RESULT_OK. Cancel and Back finish without
 * setting a result, so the caller receives RESULT_CANCELED. onCreate must bind the views, then
 * call init to read the extras, then initView, which needs both.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;

public class Act_InsuranceInputText extends Act_Base {

    @Bind(R.id.inputText)
    EditText inputText;
    @Bind(R.id.btnCancel)
    Button btnCancel;
    @Bind(R.id.btnDone)
    Button btnDone;

    private int type;
    private int length;
    private String hint;

    /**
     * setFilters replaces every filter already on the field, including a maximum length set in the
     * layout, with this single length limit.
     */
    private InputFilter[] setMaxLength(int value) {
        return new InputFilter[]{new InputFilter.LengthFilter(value)};
    }

    private void init() {
        hint = getIntent().getStringExtra("value");
        // Falls back to 240 characters when the caller passes no "length" extra.
        length = getIntent().getIntExtra("length", 240);
        // Maps the caller's code to a keyboard type: 2 digits, 3 capitalised words, 4 phone, 5
        // capitalised sentences, 6 email; any other code, including a missing one (0), gives plain
        // text.
        switch (getIntent().getIntExtra("type", 0)) {
            case 2:
                type = InputType.TYPE_CLASS_NUMBER;
                break;
            case 3:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                break;
            case 4:
                type = InputType.TYPE_CLASS_PHONE;
                break;
            case 5:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
                break;
            case 6:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            default:
                type = InputType.TYPE_CLASS_TEXT;
                break;
        }
    }

    private void initView() {
        // The filter is set before setText, so a prefill longer than the limit is cut: with length
        // 5, a prefill of "abcdefg" shows "abcde".
        inputText.setFilters(setMaxLength(length));
        inputText.setInputType(type);
        inputText.setText(hint);
        // The watcher is added after the prefill is set, so the prefill does not change btnDone;
        // the button starts in whatever state the layout gives it and updates only on the first
        // edit.
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    btnDone.setEnabled(true);
                } else {
                    btnDone.setEnabled(false);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUpdate();
            }
        });
    }

    private void onUpdate() {
        Intent intent = new Intent();
        // The switch has only a default branch, so every input type returns the same thing: the
        // text with surrounding spaces removed, e.g. "  abc  " returns "abc".
        switch (type) {
            default:
                intent.putExtra("value", inputText.getText().toString().trim());
                break;
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_inputtext);
        ButterKnife.bind(this);
        init();
        initView();
    }

    /**
     * Finishes without calling setResult, so the calling activity gets RESULT_CANCELED and no
     * "value".
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

}
