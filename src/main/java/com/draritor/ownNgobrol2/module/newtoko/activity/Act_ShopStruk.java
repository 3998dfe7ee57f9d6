/*
 * Shows a transaction receipt built from a History passed in the launch intent, and lets the user
 * save it as an image, open it in an editor, or print it over Bluetooth. onCreate binds the views
 * and fills the header and amount fields from the History. It fills the info list either by
 * parsing the stored productInfo JSON in loadInfo, or by asking the shared presenter, which
 * answers through onReceiptResult. Printing runs printStruk, then onActivityResult when Bluetooth
 * must be enabled or a device picked, then print, which renders the scroll view to a bitmap and
 * sends it through SendDataByte. mService, mHandler and mConnectedDeviceName carry the connection
 * state between these steps.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.BTDeviceListActivity;
import com.draritor.ownNgobrol2.module.newtoko.adapter.BillInfoAdapter;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.printstruk.config.Command;
import com.ralretra.printstruk.config.PrinterCommand;
import com.ralretra.printstruk.service.BluetoothService;
import com.ralretra.printstruk.ui.PrintPicture;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.ShopView;
import com.ralretra.shop.model.response.BillInfo;
import com.ralretra.shop.model.response.History;

import java.util.ArrayList;
import java.util.List;

public class Act_ShopStruk extends Act_Base implements ShopView.ReceiptView {

  /**
   * The History goes under the "history" key, the same key onCreate reads back with
   * getSerializableExtra.
   */
  public static Intent getStartIntent(Context context, History history) {
    Intent intent = new Intent(context, Act_ShopStruk.class);
    intent.putExtra("history", history);
    return intent;
  }

  /**
   * These fields are filled by ButterKnife.bind in onCreate and are null before that call and
   * after unbind in onDestroy.
   */
  @Bind(R.id.toolbar) Toolbar toolbar;

  /**
   * Both saving and printing capture this view as an image, so whatever sits inside it is what
   * ends up on the saved or printed receipt.
   */
  @Bind(R.id.scrview) NestedScrollView scrollView;
  @Bind(R.id.headerBrandName) TextView headerBrandName;
  @Bind(R.id.trxDate) TextView trxDate;
  @Bind(R.id.trxId) TextView trxId;
  @Bind(R.id.trxStatus) TextView trxStatus;

  @Bind(R.id.detailProductName) TextView productName;
  @Bind(R.id.detailProductPrice) TextView productPrice;

  @Bind(R.id.listInfo) RecyclerView listInfo;

  @Bind(R.id.billSubtotal) TextView billSubtotal;
  @Bind(R.id.billServiceFee) TextView billServiceFee;
  @Bind(R.id.billTotal) TextView billTotal;

  @Bind(R.id.wordingBottom) TextView wordingBottomText;

  /**
   * Built once in onCreate and shown each time the print menu item is chosen; only its positive
   * button leads to printStruk.
   */
  private AlertDialog.Builder alertprintDialog;
  /**
   * Set in onCreate from getDefaultAdapter; it stays null when the device has no Bluetooth, and
   * printStruk then shows a toast instead.
   */
  private BluetoothAdapter mBluetoothAdapter = null;
  /**
   * Created lazily by printStruk, or anew once Bluetooth has been enabled, and always given
   * mHandler so its events come back as messages.
   */
  private BluetoothService mService = null;
  private String mConnectedDeviceName = null;

  private Shop_Presenter shopPresenter;

  /**
   * Never null after onCreate, because an empty History replaces a missing extra.
   */
  private History history;
  /**
   * loadInfo appends the non-note entries here without clearing, then hands the whole list to the
   * adapter.
   */
  private List<BillInfo> detailInfo;

  private BillInfoAdapter billInfoAdapter;

  @SuppressLint("HandlerLeak")
  private final Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // state change
        case 1:
          switch (msg.arg1) {
          }
          break;

        // device name
        case 4:
          mConnectedDeviceName = msg.getData().getString("device_name");
          Toast.makeText(getApplicationContext(), "Connected to " + mConnectedDeviceName,
              Toast.LENGTH_SHORT).show();
          break;
        // toast
        case 5:
          Toast.makeText(getApplicationContext(),
              msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
          break;
        // connection lost
        case 6:
          Toast.makeText(getApplicationContext(), "Device connection was lost",
              Toast.LENGTH_SHORT).show();
          break;
        // unable to connect
        case 7:
          Toast.makeText(getApplicationContext(), "Unable to connect device",
              Toast.LENGTH_SHORT).show();
          break;
      }
    }
  };

  /**
   * The millisecond timestamp gives each save a new name, for example STRUK_1700000000000, unless
   * two saves fall in the same millisecond.
   */
  private void saveStruk() {
    String fileName = "STRUK_" + System.currentTimeMillis();
    ShopConfig.saveImage(this, scrollView, fileName);
    Toast.makeText(this, "Menyimpan struk sebagai gambar", Toast.LENGTH_LONG).show();
  }

  private void editStruk() {
    Intent intent = new Intent(this, Act_ShopStrukEditor.class);
    intent.putExtra("history", history);
    startActivity(intent);
  }

  /**
   * There are three paths. With no adapter, a toast is shown. With the adapter off, an enable
   * request goes out as request 2 and continues in onActivityResult. With it on, the service is
   * created if needed, and the receipt prints at once if the state is connected, or request 1
   * opens the device picker.
   */
  private void printStruk() {
    if (mBluetoothAdapter != null) {
      if (!mBluetoothAdapter.isEnabled()) {
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // request code 2: enable bluetooth
        startActivityForResult(enableIntent, 2);
      } else {
        if (mService == null) mService = new BluetoothService(this, mHandler);
        // state 3: connected
        if (mService.getState() == 3) {
          print();
        } else {
          Intent serverIntent = new Intent(this, BTDeviceListActivity.class);
          // request code 1: pick a device
          startActivityForResult(serverIntent, 1);
        }
      }
    } else {
      Toast.makeText(this, "Something wrong with device bluetooth!",
          Toast.LENGTH_SHORT).show();
    }
  }

  private void print() {
    // A null bitmap means nothing is sent and no message is shown.
    Bitmap bmp = ShopConfig.getImage(scrollView);
    if (bmp != null) {
      byte[] bmpBA = PrintPicture.POS_PrintBMP(bmp, 384, 0);
      // The order is printer init, the image, three line feeds, then a reset. Each SendDataByte
      // checks the connection on its own, so a link that drops midway skips the remaining parts
      // with one toast each.
      SendDataByte(Command.ESC_Init);
      SendDataByte(bmpBA);
      SendDataByte(Command.LF);
      SendDataByte(Command.LF);
      SendDataByte(Command.LF);
      SendDataByte(PrinterCommand.POS_Set_PrtInit());
    }
  }

  /**
   * Parses history.productInfo as a JSON list of BillInfo and keeps only entries with type below
   * 100. Type 9 entries become notes and the rest go to the list. Only the first note is shown,
   * with wording_default as the fallback. For example, types [1, 9, 150, 9] put the type-1 entry
   * in the list and show the first type-9 value.
   */
  private void loadInfo() {
    List<String> notes = new ArrayList<>();

    String produkInfo = history.productInfo;

    List<BillInfo> billInfoList = (new Gson()).fromJson(produkInfo, new TypeToken<List<BillInfo>>() {
    }.getType());
    // A null parse result or an empty list leaves the adapter untouched, but the wording below is
    // still set.
    if (billInfoList != null && billInfoList.size() > 0) {
      for (BillInfo billInfo : billInfoList) {
        if (billInfo.type < 100) {
          // type 9 holds the bottom wording
          if (billInfo.type == 9) {
            notes.add(billInfo.value);
          } else {
            detailInfo.add(billInfo);
          }
        }
      }
      billInfoAdapter.setData(detailInfo);
    }
    if (notes.size() == 0) notes.add(getString(R.string.wording_default));
    wordingBottomText.setText(notes.get(0));
  }

  /**
   * Requests read access to external storage with request code 101 when it is not yet granted;
   * both branches make the same request.
   */
  private void checkStoragePermission() {
    if (ContextCompat.checkSelfPermission(this,
        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
          Manifest.permission.READ_EXTERNAL_STORAGE)) {

        ActivityCompat.requestPermissions(this,
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
            101);

      } else {
        ActivityCompat.requestPermissions(this,
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
            101);
      }
    }
  }

  /**
   * Data is written only when the service reports state 3 (connected, per printStruk); otherwise
   * it is dropped with a not_connected toast.
   */
  private void SendDataByte(byte[] data) {
    if (mService.getState() != 3) {
      Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
      return;
    }
    mService.write(data);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_shop_struk, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    switch (id) {
      case android.R.id.home:
        onBackPressed();
        return true;

      case R.id.action_edit:
        editStruk();
        return true;

      case R.id.action_print:
        // Printing starts from the confirmation dialog, never straight from the menu.
        alertprintDialog.show();
        return true;

      case R.id.action_save:
        saveStruk();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Views must be bound before any field is touched, and the presenter must have this view
   * registered before a receipt request so its callback has a target.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shop_struk);
    ButterKnife.bind(this);

    toolbar.setTitle(R.string.activity_struk);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
      checkStoragePermission();
    }

    shopPresenter = Shop_Presenter.getInstance(this);
    shopPresenter.setReceiptView(this);

    history = (History) getIntent().getSerializableExtra("history");
    if (history == null) history = new History();

    detailInfo = new ArrayList<>();

    billInfoAdapter = new BillInfoAdapter(this, history.trxId, history.productId);
    listInfo.setHasFixedSize(true);
    listInfo.setAdapter(billInfoAdapter);

    headerBrandName.setText(getResources().getString(R.string.app_name));

    // Stored product info is used when present; otherwise the presenter is asked by trxId and
    // later calls onReceiptResult, which runs loadInfo.
    if (history.productInfo != null && history.productInfo.length() > 0) loadInfo();
    else shopPresenter.onRequestReceipt(history.trxId);

    trxDate.setText(Key.DATE_AND_TIME.format(history.trxDate));
    trxId.setText(history.trxId);
    trxStatus.setText(history.trxStatusName);

    productName.setText(history.productName);
    productPrice.setText(Monetary.showRupiah(history.productPrice));

    // The subtotal shows the product price, and the total is the stored totalAmount rather than
    // the sum of subtotal and fee.
    billSubtotal.setText(Monetary.showRupiah(history.productPrice));
    billServiceFee.setText(Monetary.showRupiah(history.serviceFee));
    billTotal.setText(Monetary.showRupiah(history.totalAmount));

    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    alertprintDialog = new AlertDialog.Builder(this).setTitle(R.string.cetak_struk)
        .setIcon(R.drawable.ic_dialog_print)
        .setMessage(R.string.cetak)
        .setCancelable(true)
        .setPositiveButton(R.string.ya, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            printStruk();
          }
        })
        .setNegativeButton(R.string.batal, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
  }

  /**
   * Continues the Bluetooth flow. For request 1 with RESULT_OK and a valid address, the service
   * connects if it exists, and print runs after 2000 ms to give the connection time; if it is
   * still not connected then, SendDataByte shows not_connected. For request 2 with RESULT_OK, a
   * fresh service is created and the device picker opens. Any other result is ignored.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // device picked
      case 1:
        if (resultCode == Activity.RESULT_OK) {
          // Relies on the picker returning the chosen address in the extras under
          // EXTRA_DEVICE_ADDRESS.
          String address = data.getExtras()
              .getString(BTDeviceListActivity.EXTRA_DEVICE_ADDRESS);
          if (BluetoothAdapter.checkBluetoothAddress(address)) {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
            if (mService != null) {
              mService.connect(device);
            }

            new Handler().postDelayed(new Runnable() {
              @Override public void run() {
                print();
              }
            }, 2000);
          }
        }
        break;

      // bluetooth enabled
      case 2:
        if (resultCode == Activity.RESULT_OK) {
          mService = new BluetoothService(this, mHandler);
          Intent serverIntent = new Intent(this, BTDeviceListActivity.class);
          startActivityForResult(serverIntent, 1);
        }
        break;
    }
  }

  @Override public void onBackPressed() {
    finish();
  }

  /**
   * Restarts the service when it reports state 0, which the check notes as idle, for example on
   * returning from the picker or the enable screen.
   */
  @Override protected void onResume() {
    super.onResume();
    if (mService != null) {
      // state 0: idle
      if (mService.getState() == 0) {
        mService.start();
      }
    }
  }

  /**
   * Views are unbound and the Bluetooth service stopped before the base class tears down.
   */
  @Override protected void onDestroy() {
    ButterKnife.unbind(this);
    if (mService != null) mService.stop();
    super.onDestroy();
  }

  /**
   * Storing the info on history also means a later editStruk passes it on to the editor.
   */
  @Override public void onReceiptResult(String productInfo) {
    history.productInfo = productInfo;
    loadInfo();
  }

  /**
   * A failure leaves the list empty and the bottom wording as the layout set it.
   */
  @Override public void onReceiptFailure(String message) {

  }
}
