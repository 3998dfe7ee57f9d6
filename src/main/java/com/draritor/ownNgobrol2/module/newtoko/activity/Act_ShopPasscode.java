/*
 * Collects a four-digit passcode from an on-screen keypad and returns it to the calling activity.
 * Every key, digits and clear alike, goes through onClick, which updates passCode and dotPosition
 * and then redraws the dot indicator from dotPosition. The fourth digit ends the screen with
 * RESULT_OK and the code in the "passcode" extra.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;

public class Act_ShopPasscode extends Act_Base implements View.OnClickListener{

    /**
     * Number of digits to collect; the dot drawables and the cases in onClick cover positions 0 to
     * 4 only, so changing this needs matching images and cases.
     */
    private final int DIGIT_TYPE = 4;

    /**
     * Always equals passCode's length, since the insert and delete helpers change both together.
     */
    private int dotPosition = 0;
    private String passCode = "";

    @Bind(R.id.dot_passcode_4d) ImageView dotBarPasscode;
    @Bind(R.id.btn_passcode_0) ImageView btnPasscode0;
    @Bind(R.id.btn_passcode_1) ImageView btnPasscode1;
    @Bind(R.id.btn_passcode_2) ImageView btnPasscode2;
    @Bind(R.id.btn_passcode_3) ImageView btnPasscode3;
    @Bind(R.id.btn_passcode_4) ImageView btnPasscode4;
    @Bind(R.id.btn_passcode_5) ImageView btnPasscode5;
    @Bind(R.id.btn_passcode_6) ImageView btnPasscode6;
    @Bind(R.id.btn_passcode_7) ImageView btnPasscode7;
    @Bind(R.id.btn_passcode_8) ImageView btnPasscode8;
    @Bind(R.id.btn_passcode_9) ImageView btnPasscode9;
    @Bind(R.id.btn_passcode_clear) ImageView btnPasscodeClear;

    // Appends a digit; once all digits are entered the passcode is returned to the caller
    private void onInsertPassCodeChar(String passCodeChar){
        // Presses after the last digit are ignored.
        if(dotPosition < DIGIT_TYPE) {
            dotPosition++;
            passCode += passCodeChar;
            if (dotPosition == DIGIT_TYPE){
                // For example, pressing 1, 2, clear, 3, 4, 5 returns "1345"; the code is passed as
                // a String, so leading zeros such as "0042" are kept.
                Intent intent = new Intent();
                intent.putExtra("passcode", passCode);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    private void onDeletePassCodeChar(){
        // Clear on an empty entry does nothing, so substring never gets a negative end index.
        if(dotPosition > 0) {
            dotPosition--;
            passCode = passCode.substring(0, passCode.length() - 1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_passcode_0:
                onInsertPassCodeChar("0");
                break;
            case R.id.btn_passcode_1:
                onInsertPassCodeChar("1");
                break;
            case R.id.btn_passcode_2:
                onInsertPassCodeChar("2");
                break;
            case R.id.btn_passcode_3:
                onInsertPassCodeChar("3");
                break;
            case R.id.btn_passcode_4:
                onInsertPassCodeChar("4");
                break;
            case R.id.btn_passcode_5:
                onInsertPassCodeChar("5");
                break;
            case R.id.btn_passcode_6:
                onInsertPassCodeChar("6");
                break;
            case R.id.btn_passcode_7:
                onInsertPassCodeChar("7");
                break;
            case R.id.btn_passcode_8:
                onInsertPassCodeChar("8");
                break;
            case R.id.btn_passcode_9:
                onInsertPassCodeChar("9");
                break;
            case R.id.btn_passcode_clear:
                onDeletePassCodeChar();
                break;
        }

        // Runs after every key, including ignored ones, so the indicator always matches
        // dotPosition.
        switch (dotPosition){
            case 0:
                dotBarPasscode.setImageResource((R.drawable.dot4_passcode_0));
                break;
            case 1:
                dotBarPasscode.setImageResource((R.drawable.dot4_passcode_1));
                break;
            case 2:
                dotBarPasscode.setImageResource((R.drawable.dot4_passcode_2));
                break;
            case 3:
                dotBarPasscode.setImageResource((R.drawable.dot4_passcode_3));
                break;
            case 4:
                dotBarPasscode.setImageResource((R.drawable.dot4_passcode_4));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_passcode);
        ButterKnife.bind(this);

        // All eleven keys share this activity as their listener, and onClick tells them apart by
        // view id.
        btnPasscode0.setOnClickListener(this);
        btnPasscode1.setOnClickListener(this);
        btnPasscode2.setOnClickListener(this);
        btnPasscode3.setOnClickListener(this);
        btnPasscode4.setOnClickListener(this);
        btnPasscode5.setOnClickListener(this);
        btnPasscode6.setOnClickListener(this);
        btnPasscode7.setOnClickListener(this);
        btnPasscode8.setOnClickListener(this);
        btnPasscode9.setOnClickListener(this);
        btnPasscodeClear.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the bound views before the activity is torn down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
