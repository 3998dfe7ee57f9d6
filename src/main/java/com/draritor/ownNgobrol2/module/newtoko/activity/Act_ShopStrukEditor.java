/*
 * Shows a receipt built from a History passed in the launching intent and lets the user edit its
 * source line and service fee through Act_ShopEditValue. It can print the receipt over Bluetooth,
 * save it as an image, or do both. Printing flows from the menu item to a confirmation dialog and
 * then to printStruk. printStruk may first ask to enable Bluetooth and then to pick a device, with
 * each step resuming in onActivityResult; it ends in print, which renders the scroll view to a
 * bitmap and sends it through SendDataByte. mService is shared by printStruk, onActivityResult,
 * onResume, onDestroy and SendDataByte, and it reports back through mHandler.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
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
import com.draritor.ownNgobrol2.module.newtoko.adapter.EditStrukDetailAdapter;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.printstruk.config.Command;
import com.ralretra.printstruk.config.PrinterCommand;
import com.ralretra.printstruk.service.BluetoothService;
import com.ralretra.printstruk.ui.PrintPicture;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.model.response.BillInfo;
import com.ralretra.shop.model.response.History;

import java.util.ArrayList;
import java.util.List;

public class Act_ShopStrukEditor  extends Act_Base{

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.scrview)
    NestedScrollView nestedScrollView;

    @Bind(R.id.strukLayout)
    LinearLayout strukLayout;

    @Bind(R.id.strukSource)
    TextView strukSource;

    @Bind(R.id.trxDate)
    TextView trxDate;

    @Bind(R.id.trxId)
    TextView trxId;

    @Bind(R.id.productName)
    TextView productName;

    /**
     * Holds the filtered bill lines that loadInfo produces for the listInfo RecyclerView.
     */
    private EditStrukDetailAdapter detailAdapter;
    @Bind(R.id.listInfo)
    RecyclerView listInfo;

    @Bind(R.id.subTotal)
    TextView billSubtotal;

    @Bind(R.id.serviceFee)
    TextView billServiceFee;

    @Bind(R.id.totalAmount)
    TextView billTotal;

    /**
     * Comes from the intent extra, or is an empty History when the extra is absent. Edits made on
     * this screen change only the views, not this object.
     */
    private History history;
    /**
     * Created in onCreate before loadInfo runs, and filled only by loadInfo.
     */
    private List<BillInfo> detailInfo;

    /**
     * Built once in onCreate and shown each time the print menu item is chosen.
     */
    private AlertDialog.Builder alertprintDialog;

    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE = 1;
    /**
     * The edit screens use their own request codes, 123 and 321, which onActivityResult handles
     * next to these two.
     */
    private static final int REQUEST_ENABLE_BT = 2;

    // Name of the connected device
    private String mConnectedDeviceName = null;
    // Local Bluetooth adapter
    private BluetoothAdapter mBluetoothAdapter = null;
    // Member object for the print services
    private BluetoothService mService = null;


    /**
     * Parses history.productInfo as a JSON list of BillInfo and keeps only some entries. It
     * depends on detailInfo and detailAdapter already existing, which is why onCreate creates them
     * first.
     */
    private void loadInfo(){
        List<BillInfo> list = new Gson().fromJson(history.productInfo, new TypeToken<List<BillInfo>>() {}.getType());
        // A null productInfo makes Gson return null, and an empty list gives nothing to show. In
        // both cases the adapter is left untouched.
        if(list != null && list.size() > 0){
            for (BillInfo info:list){
                // Keeps types below 100 except 9. For example, type 5 is kept, while types 9 and
                // 120 are dropped.
                if (info.type < 100 && info.type != 9){
                    detailInfo.add(info);
                }
            }
            detailAdapter.setData(detailInfo);
        }
    }

    // The Handler that gets information back from the BluetoothService
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Dispatches on the message code sent by BluetoothService. Code 1 only logs, depending
            // on arg1. Code 4 stores the device name and shows it, and code 5 shows the bundle's
            // "toast" text. Codes 6 and 7 show fixed messages, and any other code is ignored.
            switch (msg.what) {
                case 1:
                    switch (msg.arg1) {
                        case 3:
                            Log.d("WKO", "STRUK SIAP DI PRINT");
                            break;
                        case 2:
                            Log.d("WKO", "Connecting...");
                            break;
                    }
                    break;

                case 4:
                    // save the connected device's name
                    mConnectedDeviceName = msg.getData().getString(
                            "device_name");
                    Toast.makeText(getApplicationContext(),
                            "Connected to " + mConnectedDeviceName,
                            Toast.LENGTH_SHORT).show();
                    break;

                case 5:
                    Toast.makeText(getApplicationContext(),
                            msg.getData().getString("toast"),
                            Toast.LENGTH_SHORT).show();
                    break;

                case 6:
                    Toast.makeText(getApplicationContext(),
                            "Device connection was lost", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 7:
                    Toast.makeText(getApplicationContext(),
                            "Unable to connect device", Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_struk_editor);
        // Must run right after setContentView; every @Bind field is null until it does.
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.activity_struk_editor);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runtime permission requests exist only from API 23, so older versions skip this call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            checkStoragePermission();
        }

        // The positive button saves and then prints, the negative button only prints, and the
        // neutral button closes the dialog.
        alertprintDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.cetak_struk)
                .setIcon(R.drawable.ic_dialog_print)
                .setMessage(R.string.cetak_dan_simpan)
                .setCancelable(true)
                .setPositiveButton(R.string.ya, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        printAndSaveStruk();
                    }
                })
                .setNegativeButton(R.string.cetak_saja, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        printStruk();
                    }
                })
                .setNeutralButton(R.string.batal, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        history = (History) getIntent().getSerializableExtra("history");
        // Falls back to an empty History so the field reads below never dereference a null
        // history.
        if(history == null){
            history = new History();
        }

        strukSource.setText("Aplikasi "+getResources().getString(R.string.app_name));
        trxDate.setText(Key.DATE_AND_TIME.format(history.trxDate));
        trxId.setText(history.trxId);
        productName.setText(history.productName);


        // Must be created before loadInfo, which adds to this list and hands it to the adapter.
        detailInfo = new ArrayList<>();
        detailAdapter = new EditStrukDetailAdapter(this);
        listInfo.setHasFixedSize(true);
        listInfo.setAdapter(detailAdapter);
        loadInfo();

        billSubtotal.setText(Monetary.showRupiah(history.productPrice));
        billServiceFee.setText(Monetary.showRupiah(history.serviceFee));
        // Opens the editor in mode 2 with the current fee as the hint. The result returns under
        // request code 321.
        billServiceFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Act_ShopStrukEditor.this, Act_ShopEditValue.class);
                intent.putExtra("hint", String.valueOf(history.serviceFee));
                intent.putExtra("type", 2);
                startActivityForResult(intent, 321);
            }
        });
        // Starts from the stored total. After a fee edit, case 321 recomputes it from productPrice
        // instead.
        billTotal.setText(Monetary.showRupiah(history.totalAmount));

        // Opens the editor in mode 1 with the current trimmed text as the hint. The result returns
        // under request code 123.
        strukSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Act_ShopStrukEditor.this,Act_ShopEditValue.class);
                intent.putExtra("hint", strukSource.getText().toString().trim());
                intent.putExtra("type", 1);
                startActivityForResult(intent, 123);
            }
        });


        // getDefaultAdapter returns null on hardware without Bluetooth, and printStruk checks for
        // that.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case REQUEST_CONNECT_DEVICE:
                // When BTDeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    // Get the device MAC address
                    String address = data.getExtras().getString(
                            BTDeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    // An address that fails the format check skips both the connect and the print.
                    if(BluetoothAdapter.checkBluetoothAddress(address)){
                        // Get the BLuetoothDevice object
                        BluetoothDevice device = mBluetoothAdapter
                                .getRemoteDevice(address);
                        // Attempt to connect to the device
                        if (mService != null)
                            mService.connect(device);

                        // Waits 2000 ms so the connection attempt has time to finish. If the
                        // service is still not in state 3 by then, SendDataByte shows
                        // not_connected and sends nothing.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                print();
                            }
                        }, 2000);
                    }
                }
                break;
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled, so set up a session
                    mService = new BluetoothService(this, mHandler);
                    Intent serverIntent = new Intent(this,
                            BTDeviceListActivity.class);
                    startActivityForResult(serverIntent,
                            REQUEST_CONNECT_DEVICE);
                }
                break;
            case 123:
                if(resultCode == Activity.RESULT_OK){
                    strukSource.setText(data.getStringExtra("value"));
                }
                break;
            // The new fee is added to the product price. For example, a fee of 2500 with
            // productPrice 50000 shows a total of 52500. history.serviceFee keeps its old value,
            // so the next edit's hint is still the original fee.
            case 321:
                if (resultCode == Activity.RESULT_OK){
                    // Defaults to 0 when the result carries no value.
                    long serviceFee = data.getLongExtra("value", 0);
                    long total = serviceFee + history.productPrice;
                    billServiceFee.setText(Monetary.showRupiah(serviceFee));
                    billTotal.setText(Monetary.showRupiah(total));
                }
        }
    }



    @Override
    public void onBackPressed() {
        // Finishes directly, and home in the action bar also routes here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the service only if it already exists and reports state 0. Before the first
        // print attempt, mService is null and nothing happens here.
        if (mService != null) {
            if (mService.getState() == 0) {
                // Start the Bluetooth services
                mService.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the bound views, then stops any Bluetooth session before the superclass teardown.
        ButterKnife.unbind(this);

        if (mService != null) {
            mService.stop();
        }
        super.onDestroy();
    }


    /****************************** send code*******************************/
    private void printStruk(){
        // Without an adapter, only a toast is shown. If Bluetooth is off, the flow asks to enable
        // it and continues in onActivityResult. Otherwise it makes sure a service exists and then
        // either prints or asks for a device.
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } else {
                if (mService == null) {
                    mService = new BluetoothService(this, mHandler);
                }

                // Only state 3 prints at once; any other state sends the user to the device list
                // first.
                if (mService.getState() == 3) {
                    print();
                }else {
                    Intent serverIntent = new Intent(this,
                            BTDeviceListActivity.class);
                    startActivityForResult(serverIntent,
                            REQUEST_CONNECT_DEVICE);
                }
            }
        } else {
            Toast.makeText(this, "Something wrong with device bluetooth!", Toast.LENGTH_SHORT).show();
        }

    }

    private void print(){
        // The background is switched to white only while the bitmap is captured, then set back to
        // the editing color. The printed image therefore never carries the editing background.
        strukLayout.setBackgroundResource(R.color.white);
        Bitmap bitmap = ShopConfig.getImage(nestedScrollView);
        strukLayout.setBackgroundResource(R.color.color_bg_struk_editing);
        // If no bitmap is produced, no bytes are sent. Otherwise the printer is initialised, sent
        // the image, fed three line feeds and initialised again.
        if(bitmap != null){
            // The bitmap is converted with the values 384 and 0 as given.
            byte[] bytcmd = PrintPicture.POS_PrintBMP(bitmap, 384, 0);
            SendDataByte(Command.ESC_Init);
            SendDataByte(bytcmd);
            SendDataByte(Command.LF);
            SendDataByte(Command.LF);
            SendDataByte(Command.LF);
            SendDataByte(PrinterCommand.POS_Set_PrtInit());
        }
    }

    private void saveStruk(){
        // Uses the same white-background capture as print, so the saved image matches the printed
        // one.
        strukLayout.setBackgroundResource(R.color.white);
        // The name is RESI_ followed by the current milliseconds, so each save gets its own name
        // unless two fall in the same millisecond.
        String filenamne = "RESI_"+System.currentTimeMillis();
        ShopConfig.saveImage(this, nestedScrollView, filenamne);
        strukLayout.setBackgroundResource(R.color.color_bg_struk_editing);
        Toast.makeText(this, "Menyimpan Resi sebagai gambar", Toast.LENGTH_SHORT).show();
    }

    private void printAndSaveStruk(){
        // Saving runs first, while the screen is still on top; printStruk may open the
        // enable-Bluetooth or device-list screen.
        saveStruk();
        printStruk();
    }

    private void checkStoragePermission(){
        // Asks for READ_EXTERNAL_STORAGE with request code 101 only when it is not yet granted.
        // Both branches make the same request.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        101);
            }else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        101);
            }
        }
    }


    private void SendDataByte(byte[] data) {

        // Writes only in state 3. In any other state the bytes are dropped after a not_connected
        // toast, so a partly sent receipt can follow a lost connection.
        if (mService.getState() != 3) {
            Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        mService.write(data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_shop_struk_editor, menu);
        // Returning true makes the menu, including action_print, visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id){
            case R.id.action_print:
                // Printing always starts at the confirmation dialog, never directly.
                alertprintDialog.show();
                return true;
            case android.R.id.home:
                // Up navigation behaves like back and simply finishes this screen.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
