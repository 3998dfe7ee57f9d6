/*
 * Shows a payment receipt built from intent extras and prints a bitmap snapshot of it on a
 * Bluetooth printer. onCreate asks for storage read permission on API 23 and up, takes the default
 * Bluetooth adapter and calls Init, which binds views and the print button and fills them through
 * GetDetailDataStruk. printStruk either asks to enable Bluetooth, prints over an open connection,
 * or opens BTDeviceListActivity. onActivityResult connects to the chosen device and prints two
 * seconds later. BluetoothService reports back through mHandler as logs and toasts, onResume
 * restarts the service, and onDestroy stops it.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.ralretra.printstruk.config.Command;
import com.ralretra.printstruk.config.PrinterCommand;
import com.ralretra.printstruk.service.BluetoothService;
import com.ralretra.printstruk.ui.PrintPicture;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintStrukActivity  extends AppCompatActivity {
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Created lazily once Bluetooth is enabled and stays null until the first print attempt;
     * onResume and onDestroy skip it while null.
     */
    private BluetoothService mService = null;
    private String mConnectedDeviceName = null;
    private String s_trxid, s_trxdate, s_bill_product, s_acc_number, s_total_amount, s_bill_status, s_chart_string;

    private TextView txt_trxid, txt_trxdate, txt_bill_product, txt_acc_number, txt_total_amount, txt_bill_status,txt_chart_table;
    private Button buttonPrint;

    private HashMap<String,Object> s_detail_chart;
    private LinearLayout layChartTable;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // state change of the bluetooth service
                    switch (msg.arg1) {
                        case 3:
                            Log.d("WKO","STRUK SIAP DI PRINT");
                            break;
                        case 2:
                            Log.d("WKO","Connecting...");
                            break;
                        default:
                            break;
                    }
                    break;
                case 4:
                    mConnectedDeviceName = msg.getData().getString("device_name");
                    Toast.makeText(getApplicationContext(),
                            "Connected to " + mConnectedDeviceName,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(getApplicationContext(),
                            msg.getData().getString("toast"),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(getApplicationContext(),
                            "Unable to connect device",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(getApplicationContext(),
                            "Device connection was lost",
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_printstruk);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStoragePermission();
        }

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        Init();
    }

    /**
     * Reads a JSON array of single-key objects and keeps each object's first key with its value
     * read as an int. For example, [{"Admin":2500},{"Total":52500}] gives Admin=2500 and
     * Total=52500, and a repeated key keeps the later value. On any parse error, such as a
     * non-numeric value, the loop stops and the entries added so far are returned.
     */
    public  HashMap<String,Object> convertToHashMap(String hashMapString){
        HashMap<String, Object> myHashMap = new HashMap<String, Object>();
        try {
            JSONArray jsonArray = new JSONArray(hashMapString);

            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject tempObject=jsonArray.getJSONObject(i);

                String tempKey=(String) tempObject.names().get(0);
                myHashMap.put(tempKey,tempObject.getInt(tempKey));



            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return myHashMap;
    }



    /**
     * Adds a key view and then a value view to layChartTable for every entry, in HashMap iteration
     * order, which is not the order the entries were put in. Every value must be a String or the
     * cast throws ClassCastException.
     */
    private void parsingChartTable(HashMap<String, Object> params){
        for (Map.Entry<String, Object> entry : params.entrySet())
        {
            String key = entry.getKey();
            final String value = (String) entry.getValue();



            TextView keyTv = new TextView(this);
            TextView valueTv = new TextView(this);

            keyTv.setText(key);
            valueTv.setText(value);
            keyTv.setTextSize(18);
            valueTv.setTextSize(18);
            LinearLayout.LayoutParams valueparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT );

            valueparams.setMargins(30, 0, 0, 0);

            LinearLayout.LayoutParams keyparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT );
            keyparams.setMargins(30, 0, 0, 0);

            // Entries whose key starts with "noTitle" are added but set to GONE, so they take no
            // room on screen or in the printed snapshot.
            if(key.startsWith("noTitle")){
                LinearLayout.LayoutParams keyparamsGone = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT );
                keyparamsGone.setMargins(0, 14, 0, 14);
                keyTv.setVisibility(View.GONE);
                valueTv.setVisibility(View.GONE);
                valueTv.setLayoutParams(keyparamsGone);
            }else {
                keyTv.setLayoutParams(keyparams);
                valueTv.setLayoutParams(valueparams);
            }


            layChartTable.addView(keyTv);
            layChartTable.addView(valueTv);

            // Set inside the loop, so an empty map leaves the table with whatever visibility the
            // layout gives it.
            layChartTable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after setContentView because every lookup here depends on the inflated layout.
     * Filling the data comes last, once the views are found.
     */
    private void Init()
    {
        txt_trxid = (TextView) findViewById(R.id.txt_trxID);
        txt_trxdate = (TextView) findViewById(R.id.txt_trxtime);
        txt_bill_product = (TextView) findViewById(R.id.txt_Billproduct);
        txt_acc_number = (TextView) findViewById(R.id.txt_AccNumber);
        txt_total_amount = (TextView) findViewById(R.id.txt_totalAmount);
        txt_bill_status = (TextView) findViewById(R.id.txt_billstatus);
        buttonPrint = (Button) findViewById(R.id.btn_print);
        txt_chart_table =(TextView) findViewById(R.id.s_chartTable_string);
        layChartTable = (LinearLayout) findViewById(R.id.lay_detail_chart_table);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar above has installed the
        // toolbar.
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        buttonPrint.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                printStruk();
            }
        });
        GetDetailDataStruk();

    }

    /**
     * Every field is optional. A missing extra gives null, and the matching TextView is set to
     * that null.
     */
    private void GetDetailDataStruk()
    {
        s_trxid = getIntent().getStringExtra("trxid");
        s_trxdate = getIntent().getStringExtra("tvdate");
        s_bill_product = getIntent().getStringExtra("tvDetail");
        s_acc_number = getIntent().getStringExtra("tvAccount");
        s_total_amount = getIntent().getStringExtra("tvTotalPayment");
        s_bill_status = getIntent().getStringExtra("tvStatus");
        s_chart_string = getIntent().getStringExtra("tvchart");

        // The optional chart map arrives as a Serializable and is cast unchecked; its values must
        // be Strings for parsingChartTable.
        if(getIntent().getSerializableExtra("chartTable_object") != null){
            s_detail_chart = (HashMap<String, Object>) getIntent().getSerializableExtra("chartTable_object");
            parsingChartTable(s_detail_chart);

        }



        if(s_chart_string!=null)
        {
            txt_chart_table.setText(s_chart_string);
            txt_chart_table.setVisibility(View.VISIBLE);
        }


        txt_trxid.setText(s_trxid);
        txt_trxdate.setText(s_trxdate);
        txt_bill_product.setText(s_bill_product);
        txt_acc_number.setText(s_acc_number);
        txt_total_amount.setText(s_total_amount);
        txt_bill_status.setText(s_bill_status);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void printStruk(){
        // Request code 2 asks to enable Bluetooth and code 1 picks a device; onActivityResult
        // switches on the same numbers. Printing starts at once only when the service state is 3,
        // the same state SendDataByte requires before writing.
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, 2);
            } else {
                if (mService == null)
                    mService = new BluetoothService(this, mHandler);
                    if (mService.getState()== 3) {
                        printImage();
                    } else {
                        Intent serverIntent = new Intent(this, BTDeviceListActivity.class);
                        startActivityForResult(serverIntent, 1);

                    }
            }
        } else {
            Toast.makeText(this, "Something wrong with device bluetooth!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void printImage(){
        Bitmap bitmap2 = null;
        int scrollViewDesignHeight=0,scrollViewDesignWidht=0;
        byte[] sendData = null;


        // The snapshot is taken from the scroll view's single child at its full laid-out size, so
        // content scrolled out of sight is printed as well. Bitmap.createBitmap throws if that
        // child still has zero width or height.
        View scv = findViewById(R.id.scrview);

        ScrollView scrollView= (ScrollView) findViewById(R.id.scrview);
        scrollViewDesignHeight= scrollView.getChildAt(0).getHeight();
        scrollViewDesignWidht= scrollView.getChildAt(0).getWidth();

        bitmap2 = getBitmapFromView(scrollView.getChildAt(0), scrollViewDesignHeight, scrollViewDesignWidht);

        if (bitmap2 != null) {
            // Sends the converted image, framed by a printer init command before it and three line
            // feeds plus a re-init after it. Each send checks the connection again, so a dropped
            // link can toast once per call.
            sendData = PrintPicture.POS_PrintBMP(bitmap2, 384, 0);
            SendDataByte(Command.ESC_Init);

            SendDataByte(sendData);

            SendDataByte(Command.LF);
            SendDataByte(Command.LF);
            SendDataByte(Command.LF);
            SendDataByte(PrinterCommand.POS_Set_PrtInit());
        }

    }
    public Bitmap getBitmapFromView(View scv, int intScrollViewHeight, int intScrollViewWight) {
        Bitmap bitmap = Bitmap.createBitmap(intScrollViewWight,intScrollViewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background is painted first, or plain white when the view has none, so transparent
        // areas print as white.
        Drawable bgDrawable = scv.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        scv.draw(canvas);

        return bitmap;
    }

    /**
     * Data is dropped, not queued, when the service is not in state 3, and the user only sees a
     * toast.
     */
    private void SendDataByte(byte[] data) {

        if (mService.getState() != 3) {
            Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        mService.write(data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // After a device is picked, its address is checked before connecting. Printing is
            // scheduled two seconds later by a timer, not triggered by a connected-state message.
            // If the link is not up by then, every write is dropped with a toast.
            case 1:

                if (resultCode == Activity.RESULT_OK) {
                    String address = data.getExtras()
                            .getString(BTDeviceListActivity.EXTRA_DEVICE_ADDRESS);

                    if (BluetoothAdapter.checkBluetoothAddress(address)) {
                        BluetoothDevice device = mBluetoothAdapter
                                .getRemoteDevice(address);
                        // Attempt to connect to the device
                        if (mService != null)
                            mService.connect(device);

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                printImage();
                            }
                        }, 2*1000);
                    }
                }
                break;
            // Once Bluetooth has been enabled, a new service is created and the device picker
            // opens straight away. If the user declines, nothing further happens.
            case 2:

                if (resultCode == Activity.RESULT_OK) {
                    mService = new BluetoothService(this, mHandler);
                    Intent serverIntent = new Intent(this,
                            BTDeviceListActivity.class);
                    startActivityForResult(serverIntent,
                            1);
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the service only when it exists and its state reads 0; before the first print
        // attempt there is no service to start.
        if (mService != null)
            if (mService.getState() == 0) {
                mService.start();
            }
    }


    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);

        // Stops the service so its connection is closed when the activity is destroyed.
        if (mService != null)
            mService.stop();

        super.onDestroy();
    }


    private void checkStoragePermission() {
        // Both branches make the same request with code 101, so no rationale is shown before
        // asking.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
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
}
