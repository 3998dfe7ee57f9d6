/*
 * A single-field editor screen: it prefills an EditText from the caller's "hint" extra and picks
 * an input type from the "type" extra. On Done it returns the trimmed text as the "value" result
 * extra, as a long when the type is 2. Views are bound in onCreate before init and initView run,
 * and are unbound in onDestroy.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;

public class Act_ShopEditValue extends Act_Base {

  @Bind(R.id.inputText) EditText inputText;
  @Bind(R.id.btnCancel) Button btnCancel;
  @Bind(R.id.btnDone) Button btnDone;

  private String hint;
  private int type;

  /**
   * Wraps a single LengthFilter, so setFilters replaces any filters already on the field with a
   * cap on character count.
   */
  private InputFilter[] setMaxLength(int length) {
    return new InputFilter[] { new InputFilter.LengthFilter(length) } ;
  }

  private void init()
  {
    hint = getIntent().getStringExtra("hint");

    // maps the requested field kind to an android input type
    switch (getIntent().getIntExtra("type", 0))
    {
      case 2:
        type = 2;
        break;
      case 3:
        type = 8193;
        break;
      case 4:
        type = 3;
        break;
      case 5:
        type = 16385;
        break;
      // A missing extra, 0, 1 or any other unlisted code falls through to input type 1.
      default:
        type = 1;
        break;
    }
  }

  private void initView()
  {
    inputText.setFilters(setMaxLength(240));
    inputText.setInputType(type);
    // The hint is set before the watcher is attached, so the prefilled text does not toggle Done;
    // the watcher first runs on the user's first edit.
    inputText.setText(hint);
    inputText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {

        // Done is disabled whenever the field is emptied, for example by deleting the last
        // character.
        if (s.length() > 0)
        {
          btnDone.setEnabled(true);
        }
        else
        {
          btnDone.setEnabled(false);
        }
      }
    });

    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        onBackPressed();
      }
    });

    btnDone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        onUpdate();
      }
    });
  }

  private void onUpdate()
  {
    Intent output = new Intent();
  // Type 2 returns a long, so " 42 " becomes 42; every other type returns the trimmed String.
  if (type != 2)
  {
    output.putExtra("value", inputText.getText().toString().trim());
  }
    else
  {
    // For type 2 the trimmed text must parse as a long; otherwise Done does nothing.
    try
    {
      output.putExtra("value", Long.parseLong(inputText.getText().toString().trim()));
    }
    catch (NumberFormatException e)
    {
      return;
    }
  }
    setResult(RESULT_OK, output);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edittext);
    // Binding must happen before init and initView, because they touch the bound views.
    ButterKnife.bind(this);

    init();
    initView();
  }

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
