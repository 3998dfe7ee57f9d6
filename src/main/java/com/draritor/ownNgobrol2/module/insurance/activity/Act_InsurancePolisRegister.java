/*
 * Collects a vehicle insurance policy registration: customer details, heir contact, vehicle
 * details and photos. It sends them to the presenter as one register request. Text fields open an
 * input screen whose answer returns through onActivityResult by request code. Brand, series and
 * year come from list screens: the brand result fills the brand list, a picked brand fetches
 * series, and a picked series fills the year list. Each photo is shrunk to about 300 KB on a
 * loader, encoded with an MD5 checksum into dataImage and uploaded at once, and selectedImage maps
 * the upload answer back to its slot. Registering requires isValidate to pass.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.annotation.SuppressLint;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.mvp.Insurance_Presenter;
import com.draritor.ownNgobrol2.mvvm.DataBinder;
import com.ralretra.insurance.InsuranceView;
import com.ralretra.insurance.model.data.Brand;
import com.ralretra.insurance.model.data.Customer;
import com.ralretra.insurance.model.data.Heir;
import com.ralretra.insurance.model.data.Insurance;
import com.ralretra.insurance.model.data.Register;
import com.ralretra.insurance.model.data.Series;
import com.ralretra.insurance.model.data.Vehicle;
import com.ralretra.insurance.model.request.RequestRegister;
import com.ralretra.insurance.model.request.RequestUpload;
import com.ralretra.insurance.model.response.DataPolis;
import com.ralretra.shop.view.LoadingDialog;
import com.theartofdev.edmodo.cropper.CropImage;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class Act_InsurancePolisRegister extends Act_Base
        implements InsuranceView.RegisterView, InsuranceView.VehicleView, InsuranceView.UploadView,
        DatePickerDialog.OnDateSetListener {

  private static final String TAG = "CekPremiReg";

  /**
   * Request codes for startActivityForResult, each named after the field its result fills in
   * onActivityResult. They must stay distinct from each other and from 200, which that method
   * treats as the picked-image result.
   */
  private static final int INPUT_NAME    = 101;
  private static final int INPUT_EMAIL   = 102;
  private static final int INPUT_MOBILE_PHONE = 103;
  private static final int INPUT_JOB     = 105;
  private static final int INPUT_CITY    = 106;
  private static final int INPUT_ADDRESS = 107;
  private static final int INPUT_ID_NUMBER = 108;
  private static final int INPUT_SIM_NUMBER = 109;
  private static final int INPUT_HEIR_NAME = 1012;
  private static final int INPUT_HEIR_MOBILE_PHONE = 1032;
  private static final int INPUT_YEAR    = 110;
  private static final int INPUT_BRAND  = 111;
  private static final int INPUT_SERIES  = 112;
  private static final int INPUT_COLOR   = 114;
  private static final int INPUT_FRAME_NUMBER   = 115;
  private static final int INPUT_ENGINE_NUMBER = 116;
  private static final int INPUT_STNK_NUMBER   = 117;

  /**
   * Assigned by the ViewBinder during ButterKnife.bind in onCreate and set back to null in
   * onDestroy. They must not be private, because that binder assigns them directly.
   */
  @Bind(R.id.toolbar)           Toolbar   toolbar;
  @Bind(R.id.header_title)      TextView  headerTitle;

  @Bind(R.id.input_nama)          TextView      inputNama;
  @Bind(R.id.input_email)         TextView      inputEmail;
  @Bind(R.id.input_mobilephone)   TextView      inputTelepon;
  @Bind(R.id.input_ttl)           TextView      inputTtl;
  @Bind(R.id.input_job)           TextView      inputPekerjaan;
  @Bind(R.id.input_city)          TextView      inputKota;
  @Bind(R.id.input_alamat)        TextView      inputAlamat;
  @Bind(R.id.input_identitas_nomor) TextView    inputIdentitasNo;
  @Bind(R.id.input_sim_nomor)       TextView    inputSIMNo;
  @Bind(R.id.rbPria)              RadioButton   rbMale;
  @Bind(R.id.rbWanita)            RadioButton   rbFemale;
  @Bind(R.id.rbKtp)               RadioButton   rbKtp;
  @Bind(R.id.rbSim)               RadioButton   rbSim;
  /**
   * Each photo slot uses eight views. The frame opens the picker and the image shows the picture.
   * The error panel appears after a failed upload, with retry and change links. The edit panel
   * appears after a successful upload, with view and remove icons.
   */
  @Bind(R.id.input_identitas)     FrameLayout   inputIdentitas;
  @Bind(R.id.image_identitas)     ImageView     imgIdentitas;
  @Bind(R.id.error_identitas)     LinearLayout  errorIdentitas;
  @Bind(R.id.identitas_retry)     TextView      retryIdentitas;
  @Bind(R.id.identitas_change)    TextView      changeIdentitas;
  @Bind(R.id.edit_identitas)      LinearLayout  editIdentitas;
  @Bind(R.id.view_identitas)      ImageView     viewIdentitas;
  @Bind(R.id.remove_identitas)    ImageView     removeIdentitas;
  @Bind(R.id.input_person)        FrameLayout   inputPerson;
  @Bind(R.id.image_person)        ImageView     imgPerson;
  @Bind(R.id.error_person)        LinearLayout  errorPerson;
  @Bind(R.id.person_retry)        TextView      retryPerson;
  @Bind(R.id.person_change)       TextView      changePerson;
  @Bind(R.id.edit_person)         LinearLayout  editPerson;
  @Bind(R.id.view_person)         ImageView     viewPerson;
  @Bind(R.id.remove_person)       ImageView     removePerson;
  @Bind(R.id.input_sim)           FrameLayout   inputSIM;
  @Bind(R.id.image_sim)           ImageView     imgSIM;
  @Bind(R.id.error_sim)           LinearLayout  errorSIM;
  @Bind(R.id.sim_retry)           TextView      retrySIM;
  @Bind(R.id.sim_change)          TextView      changeSIM;
  @Bind(R.id.edit_sim)            LinearLayout  editSIM;
  @Bind(R.id.view_sim)            ImageView     viewSIM;
  @Bind(R.id.remove_sim)          ImageView     removeSIM;

  @Bind(R.id.input_heir_name)         TextView  inputNamaKerabat;
  @Bind(R.id.input_heir_mobilephone)  TextView  inputTeleponKerabat;

  @Bind(R.id.input_noken)         TextView          inputNoKen;
  @Bind(R.id.input_tahun)         TextView          inputTahun;
  @Bind(R.id.input_merk)          TextView          inputMerk;
  @Bind(R.id.input_seri)          TextView          inputSeri;
  @Bind(R.id.input_warna)         TextView          inputWarna;
  @Bind(R.id.input_norangka)      TextView          inputNoRangka;
  @Bind(R.id.input_nomesin)       TextView          inputNoMesin;
  @Bind(R.id.input_nostnk)        TextView          inputNoSTNK;
  @Bind(R.id.rbAuto)              RadioButton       rbAuto;
  @Bind(R.id.rbManual)            RadioButton       rbManual;
  @Bind(R.id.input_stnk)          FrameLayout       inputStnk;
  @Bind(R.id.image_stnk)          ImageView         imgStnk;
  @Bind(R.id.error_stnk)          LinearLayout      errorStnk;
  @Bind(R.id.stnk_retry)          TextView          retryStnk;
  @Bind(R.id.stnk_change)         TextView          changeStnk;
  @Bind(R.id.edit_stnk)           LinearLayout      editStnk;
  @Bind(R.id.view_stnk)           ImageView         viewStnk;
  @Bind(R.id.remove_stnk)         ImageView         removeStnk;
  @Bind(R.id.input_norangka_img)  FrameLayout       inputImgNoRangka;
  @Bind(R.id.image_norangka)      ImageView         imgNoRangka;
  @Bind(R.id.error_norangka)      LinearLayout      errorNoRangka;
  @Bind(R.id.norangka_retry)      TextView          retryNoRangka;
  @Bind(R.id.norangka_change)     TextView          changeNoRangka;
  @Bind(R.id.edit_norangka)       LinearLayout      editNoRangka;
  @Bind(R.id.view_norangka)       ImageView         viewNoRangka;
  @Bind(R.id.remove_norangka)     ImageView         removeNoRangka;
  @Bind(R.id.input_kendaraan)     FrameLayout       inputKendaraan;
  @Bind(R.id.image_kendaraan)     ImageView         imgKendaraan;
  @Bind(R.id.error_kendaraan)     LinearLayout      errorKendaraan;
  @Bind(R.id.kendaraan_retry)     TextView          retryKendaraan;
  @Bind(R.id.kendaraan_change)    TextView          changeKendaraan;
  @Bind(R.id.edit_kendaraan)      LinearLayout      editKendaraan;
  @Bind(R.id.view_kendaraan)      ImageView         viewKendaraan;
  @Bind(R.id.remove_kendaraan)    ImageView         removeKendaraan;

  @Bind(R.id.btn_register)  FrameLayout btnSelesai;

  /**
   * processImage and each start callback show this dialog; processImage never dismisses it. It
   * stays up until an upload, register, brand or series result or failure callback dismisses it.
   */
  private LoadingDialog   loadingDialog;

  /**
   * One Intent is reused for every preview. Each view icon overwrites its title and image extras
   * before starting it.
   */
  private Intent                    intentImagePreview;
  /**
   * Built once in initView. show() is called on each register tap that passes validation, and the
   * positive button calls onSendData.
   */
  private AlertDialog.Builder       registerDialog;
  /**
   * Static reference to the most recently created screen, set in onCreate and returned by
   * getInstance. onTakePicture and compress pass it to the cropper library and to App in place of
   * this.
   */
  @SuppressLint("StaticFieldLeak")
  private static Act_InsurancePolisRegister instance;

  /**
   * Shared presenter from Insurance_Presenter.getInstance. init registers this screen as its
   * register, vehicle and upload view, and the start, result and failure callbacks below belong to
   * those interfaces.
   */
  private Insurance_Presenter             cpPresenter;

  /**
   * Maps an upload key (CustomerId, Customer, LicenseNumber, RegistrationNumber, ChassisNumber,
   * Vehicle) to a pair: the encoded image string, sent as image.base64, and its MD5 checksum. The
   * key is also sent as RequestUpload.type.
   */
  private HashMap<String, Pair<String, String>> dataImage;

  /**
   * Parallel arrays that onBrandResult fills from the same list in the same order. The position
   * returned by the brand list therefore indexes brandIds for the matching id.
   */
  private String[] brandNames, brandIds;
  /**
   * Replaced on each onSeriesResult. seriesNames is built from it in the same order, so a position
   * from the series list indexes it directly.
   */
  private List<Series> seriesList;
  private String[] seriesNames;
  /**
   * Year choices for the selected series, rebuilt in onActivityResult for INPUT_SERIES. It is null
   * until a series is picked.
   */
  private String[] years;
  /**
   * Last list position returned by either the brand or the series list; -1 until a list result
   * arrives.
   */
  private int selectedItem = -1;

  /**
   * Screen data from the start intent. When no extra was passed, init builds one with empty
   * register, customer, vehicle and insurance parts.
   */
  private DataPolis  data;

  // selectedImage: 1 identity card, 2 selfie, 3 SIM, 4 STNK, 5 frame number, 6 vehicle
  private int year, month, day, selectedImage;
  /**
   * Gender code sent as customer.gender: "L" by default with rbMale checked, and "P" after
   * rbFemale is tapped.
   */
  private String selectedGender = "L";

  /**
   * Transmission code sent as vehicle.transmission: "AT" by default with rbAuto checked, and "MT"
   * after rbManual is tapped.
   */
  private String selectedTransmissionType = "AT";
  // 1 = KTP, 2 = SIM
  private int selectedIdentitasType = 1;


  /**
   * Returns the screen stored in onCreate, or null if no screen has been created yet.
   */
  public static Act_InsurancePolisRegister getInstance()
  {
    return instance;
  }

  /**
   * Builds the start intent. The data travels as a Serializable extra under "data", which init
   * reads back.
   */
  public static Intent getStartIntent(Context context, DataPolis data)
  {
    Intent intent = new Intent(context, Act_InsurancePolisRegister.class);
    intent.putExtra("data", data);

    return intent;
  }

  /**
   * Must run after ButterKnife.bind and before initView. It uses toolbar, and it prepares
   * data.insurance and data.vehicle, which initView reads. The views are registered with the
   * presenter before onFetchBrand, so the brand callbacks have this screen to reach.
   */
  private void init()
  {
    toolbar.setTitle("Polis Asuransi Motor");
    setSupportActionBar(toolbar);
    // getSupportActionBar is non-null here because setSupportActionBar was just called with the
    // toolbar.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    data = (DataPolis) getIntent().getSerializableExtra("data");
    if(data == null) {
      data = new DataPolis();
      data.register = new Register();
      data.customer = new Customer();
      data.vehicle = new Vehicle();
      data.insurance = new Insurance();
    }

    intentImagePreview = new Intent(this, Act_InsuranceImagePreview.class);

    loadingDialog = new LoadingDialog(this);

    cpPresenter = Insurance_Presenter.getInstance(this);
    cpPresenter.setRegisterView(this);
    cpPresenter.setVehicleView(this);
    cpPresenter.setUploadView(this);

    // Starts the brand fetch at once. Its result enables inputMerk and fills brandNames for the
    // brand picker.
    cpPresenter.onFetchBrand(data.insurance.id);

    // Six keys, one per photo slot, start with null values. updateView replaces a key's value once
    // its picture is encoded.
    dataImage = new HashMap<>();
    dataImage.put("CustomerId", null);
    dataImage.put("Customer", null);
    dataImage.put("LicenseNumber", null);
    dataImage.put("RegistrationNumber", null);
    dataImage.put("ChassisNumber", null);
    dataImage.put("Vehicle", null);

    // Stays empty until onSeriesResult replaces it.
    seriesList = new ArrayList<>();
  }

  /**
   * Sets up the confirm dialog and every click listener, using the bound views and the data
   * prepared by init. Text fields call onInput with their current text. Photo frames call
   * onTakePicture with their slot number. The brand, series and year fields open
   * Act_InsuranceListSelection with brandNames, seriesNames or years.
   */
  private void initView()
  {
    headerTitle.setText(data.insurance.name);

    registerDialog = new AlertDialog.Builder(this)
        .setTitle("Konfirmasi")
        .setMessage("Pastikan data yang Anda input sudah benar dan valid sebelum meregistrasikan polis Anda.")
        .setPositiveButton("Lanjut", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            // Only the confirm button sends the request; validation has already passed before the
            // dialog is shown.
            onSendData();
          }
        })
        .setNegativeButton("Batal", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            dialog.dismiss();
          }
        });

    inputNama.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        // The numeric argument is forwarded unchanged as the "type" extra. The same value 3 is
        // used for name, job, city, address, heir name, color and the three number fields.
        onInput(inputNama.getText().toString(), 3, INPUT_NAME);
      }
    });

    inputEmail.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        onInput(inputEmail.getText().toString(), 6, INPUT_EMAIL);
      }
    });

    inputTelepon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        onInput(inputTelepon.getText().toString(), 4, INPUT_MOBILE_PHONE);
      }
    });

    // The date picker defaults to today's date. onDateSet later overwrites year, month and day, so
    // reopening the picker starts from the last chosen date. This local Calendar shadows the
    // static field named instance inside this method.
    final Calendar instance = Calendar.getInstance();
    year  = instance.get(Calendar.YEAR);
    month = instance.get(Calendar.MONTH);
    day   = instance.get(Calendar.DAY_OF_MONTH);
    inputTtl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        onInputDate(year, month, day, R.style.DatePickerSpinner);
      }
    });

    // rbMale starts checked to match the initial "L". The listeners react to clicks, so setChecked
    // here does not change selectedGender.
    rbMale.setChecked(true);
    rbMale.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        selectedGender = "L";
      }
    });
    rbFemale.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        selectedGender = "P";
      }
    });

    inputPekerjaan.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        onInput(inputPekerjaan.getText().toString(), 3, INPUT_JOB);
      }
    });

    inputKota.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        onInput(inputKota.getText().toString(), 3, INPUT_CITY);
      }
    });

    inputAlamat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        onInput(inputAlamat.getText().toString(), 3, INPUT_ADDRESS);
      }
    });

    // KTP starts selected with selectedIdentitasType 1, which keeps the SIM photo frame visible
    // and required by isValidate. Choosing SIM hides that frame and drops the photo check.
    rbKtp.setChecked(true);
    rbKtp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        selectedIdentitasType = 1;
        inputSIM.setVisibility(View.VISIBLE);
      }
    });
    rbSim.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        selectedIdentitasType = 2;
        inputSIM.setVisibility(View.GONE);
      }
    });

    inputIdentitasNo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        onInput(inputIdentitasNo.getText().toString(), 2, INPUT_ID_NUMBER);
      }
    });

    inputSIMNo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        onInput(inputSIMNo.getText().toString(), 2, INPUT_SIM_NUMBER);
      }
    });

    inputIdentitas.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        onTakePicture(1);
      }
    });

    // The change link reuses the frame's click, so it goes through onTakePicture with the same
    // slot number.
    changeIdentitas.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        inputIdentitas.performClick();
      }
    });

    viewIdentitas.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        intentImagePreview.putExtra("title", "Foto Kartu Identitas");
        // Reads the encoded string that updateView stored for this slot. The panel holding this
        // icon is shown only by a successful upload, which comes after updateView stored the pair.
        intentImagePreview.putExtra("image", dataImage.get("CustomerId").first);
        startActivity(intentImagePreview);
      }
    });

    // Clears the preview, hides the edit panel, drops the key from dataImage and resets the flag.
    // isValidate then fails for this slot until a new picture uploads.
    removeIdentitas.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        imgIdentitas.setImageBitmap(null);
        editIdentitas.setVisibility(View.GONE);
        dataImage.remove("CustomerId");
        isValidIdentitas = false;
      }
    });

    // Re-sends the pair already stored for this key without picking again. selectedImage is set
    // first so that onUploadResult updates this slot.
    retryIdentitas.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedImage = 1;
        uploadImage("CustomerId");
      }
    });

    inputPerson.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        onTakePicture(2);
      }
    });

    changePerson.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        inputPerson.performClick();
      }
    });

    viewPerson.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        intentImagePreview.putExtra("title", "Foto Selfie");
        intentImagePreview.putExtra("image", dataImage.get("Customer").first);
        startActivity(intentImagePreview);
      }
    });

    removePerson.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        imgPerson.setImageBitmap(null);
        editPerson.setVisibility(View.GONE);
        dataImage.remove("Customer");
        isValidPerson = false;
      }
    });

    retryPerson.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedImage = 2;
        uploadImage("Customer");
      }
    });

    inputSIM.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        onTakePicture(3);
      }
    });

    changeSIM.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        inputSIM.performClick();
      }
    });

    viewSIM.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        intentImagePreview.putExtra("title", "Foto SIM");
        intentImagePreview.putExtra("image", dataImage.get("LicenseNumber").first);
        startActivity(intentImagePreview);
      }
    });

    removeSIM.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        imgSIM.setImageBitmap(null);
        editSIM.setVisibility(View.GONE);
        dataImage.remove("LicenseNumber");
        isValidSIM = false;
      }
    });

    retrySIM.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedImage = 3;
        uploadImage("LicenseNumber");
      }
    });

    inputNamaKerabat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        onInput(inputNamaKerabat.getText().toString(), 3, INPUT_HEIR_NAME);
      }
    });

    inputTeleponKerabat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        onInput(inputTeleponKerabat.getText().toString(), 4, INPUT_HEIR_MOBILE_PHONE);
      }
    });

    // inputNoKen gets no listener; it only shows the plate from the start data. onSendData copies
    // data.vehicle.registration_plate rather than this view's text.
    DataBinder.setVehicleNumber(inputNoKen, data.vehicle.registration_plate);

    inputMerk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        // The list screen's result is read from "value" and "position"; onActivityResult uses the
        // position to index brandIds.
        Intent intent = new Intent(Act_InsurancePolisRegister.this, Act_InsuranceListSelection.class);
        intent.putExtra("list", brandNames);
        startActivityForResult(intent, INPUT_BRAND);
      }
    });

    inputSeri.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        // seriesNames stays null until onSeriesResult runs after a brand is picked.
        Intent intent = new Intent(Act_InsurancePolisRegister.this, Act_InsuranceListSelection.class);
        intent.putExtra("list", seriesNames);
        startActivityForResult(intent, INPUT_SERIES);
      }
    });

    inputTahun.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        // years stays null until a series is picked.
        Intent intent = new Intent(Act_InsurancePolisRegister.this, Act_InsuranceListSelection.class);
        intent.putExtra("list", years);
        startActivityForResult(intent, INPUT_YEAR);
      }
    });

    // rbAuto starts checked to match the initial "AT" of selectedTransmissionType.
    rbAuto.setChecked(true);
    rbAuto.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        selectedTransmissionType = "AT";
      }
    });
    rbManual.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        selectedTransmissionType = "MT";
      }
    });

    inputWarna.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        onInput(inputWarna.getText().toString(), 3, INPUT_COLOR);
      }
    });

    inputNoRangka.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        onInput(inputNoRangka.getText().toString(), 3, INPUT_FRAME_NUMBER);
      }
    });

    inputNoMesin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        onInput(inputNoMesin.getText().toString(), 3, INPUT_ENGINE_NUMBER);
      }
    });

    inputNoSTNK.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        onInput(inputNoSTNK.getText().toString(), 3, INPUT_STNK_NUMBER);
      }
    });

    inputStnk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        onTakePicture(4);
      }
    });

    changeStnk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        inputStnk.performClick();
      }
    });

    viewStnk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        intentImagePreview.putExtra("title", "Foto STNK");
        intentImagePreview.putExtra("image", dataImage.get("RegistrationNumber").first);
        startActivity(intentImagePreview);
      }
    });

    removeStnk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        imgStnk.setImageBitmap(null);
        editStnk.setVisibility(View.GONE);
        dataImage.remove("RegistrationNumber");
        isValidStnk = false;
      }
    });

    retryStnk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedImage = 4;
        uploadImage("RegistrationNumber");
      }
    });

    inputImgNoRangka.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        onTakePicture(5);
      }
    });

    changeNoRangka.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        inputImgNoRangka.performClick();
      }
    });

    viewNoRangka.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        intentImagePreview.putExtra("title", "Foto No. Rangka");
        intentImagePreview.putExtra("image", dataImage.get("ChassisNumber").first);
        startActivity(intentImagePreview);
      }
    });

    removeNoRangka.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        imgNoRangka.setImageBitmap(null);
        editNoRangka.setVisibility(View.GONE);
        dataImage.remove("ChassisNumber");
        isValidNoRangka = false;
      }
    });

    retryNoRangka.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedImage = 5;
        uploadImage("ChassisNumber");
      }
    });

    inputKendaraan.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        onTakePicture(6);
      }
    });

    changeKendaraan.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        inputKendaraan.performClick();
      }
    });

    viewKendaraan.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        intentImagePreview.putExtra("title", "Foto Kendaraan");
        intentImagePreview.putExtra("image", dataImage.get("Vehicle").first);
        startActivity(intentImagePreview);
      }
    });

    removeKendaraan.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        imgKendaraan.setImageBitmap(null);
        editKendaraan.setVisibility(View.GONE);
        dataImage.remove("Vehicle");
        isValidKendaraan = false;
      }
    });

    retryKendaraan.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedImage = 6;
        uploadImage("Vehicle");
      }
    });

    btnSelesai.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        // isValidate marks every failing field with the error background before it returns, so all
        // problems are shown on one tap.
        if(isValidate()) {
          registerDialog.show();

        } else {
          Toast.makeText(Act_InsurancePolisRegister.this, "Mohon mengisi data registrasi dengan benar!",
              Toast.LENGTH_LONG).show();
        }
      }
    });
  }

  /**
   * Opens the text input screen with the field's current value, a type code and a fixed length of
   * 255. The request code decides which field onActivityResult fills.
   */
  private void onInput(String defValue, int type, int request)
  {
    Intent intent = new Intent(Act_InsurancePolisRegister.this, Act_InsuranceInputText.class);
    intent.putExtra("value", defValue);
    intent.putExtra("type", type);
    intent.putExtra("length", 255);

    startActivityForResult(intent, request);
  }

  private void onInputDate(int year, int month, int day, int theme)
  {
    // The screen itself is the callback, so the chosen date arrives in onDateSet. The default is
    // the year, month and day stored by initView or by the last onDateSet.
    SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
        .context(this)
        .callback(this)
        .spinnerTheme(theme)
        .defaultDate(year, month, day);

    builder.build().show();
  }

  /**
   * Records the slot before the picker opens, so updateView knows where the picture belongs. If
   * the cropper library says camera permission must be requested explicitly and the device runs
   * Android 6.0 or later, only the permission request with code 2011 is made. Otherwise the
   * pick-image activity opens.
   */
  private void onTakePicture(int i)
  {
    selectedImage = i;
    if(CropImage.isExplicitCameraPermissionRequired(instance)) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        requestPermissions(new String[]{"android.permission.CAMERA"}, 2011);

      } else {
        CropImage.startPickImageActivity(instance);

      }

    } else {
      CropImage.startPickImageActivity(instance);

    }
  }

  /**
   * Builds new Customer, Heir and Vehicle objects from the views and radio selections. From the
   * start data it reuses only data.register.trxId and data.vehicle.registration_plate.
   * onRequestRegister shows the loading dialog, and onRegisterResult or onRegisterFailure
   * dismisses it.
   */
  private void onSendData() {
    Customer customer = new Customer();
    customer.name         = inputNama.getText().toString().trim();
    customer.email        = inputEmail.getText().toString().trim();
    customer.mobileNumber = inputTelepon.getText().toString().trim();
    customer.dob          = inputTtl.getText().toString().trim();
    customer.gender       = selectedGender;
    customer.occupation   = inputPekerjaan.getText().toString().trim();
    customer.city         = inputKota.getText().toString().trim();
    customer.address      = inputAlamat.getText().toString().trim();
    customer.idType       = selectedIdentitasType;
    customer.idNumber     = inputIdentitasNo.getText().toString().trim();
    customer.licenseNumber = inputSIMNo.getText().toString().trim();

    Heir heir = new Heir();
    heir.name           = inputNamaKerabat.getText().toString().trim();
    heir.mobileNumber   = inputTeleponKerabat.getText().toString().trim();

    Vehicle vehicle = new Vehicle();
    vehicle.registration_plate    = data.vehicle.registration_plate;
    vehicle.brand                 = inputMerk.getText().toString().trim();
    vehicle.series                = inputSeri.getText().toString().trim();
    // The year text comes from the series year list and is non-empty after isValidate. Text that
    // is not a whole number would make Integer.valueOf throw NumberFormatException.
    vehicle.year                  = Integer.valueOf(inputTahun.getText().toString().trim());
    vehicle.transmission          = selectedTransmissionType;
    vehicle.color                 = inputWarna.getText().toString().trim();
    vehicle.registration_number   = inputNoSTNK.getText().toString().trim();
    vehicle.frameNumber           = inputNoRangka.getText().toString().trim();
    vehicle.engineNumber          = inputNoMesin.getText().toString().trim();

    RequestRegister register = new RequestRegister();
    register.trx_id = data.register.trxId;
    register.customer = customer;
    register.heir     = heir;
    register.vehicle  = vehicle;

    cpPresenter.onRequestRegister(register);
  }

  /**
   * Shows the decoded picture in the slot named by selectedImage, clears that frame's error
   * background, stores the pair under the slot's key and uploads it at once. If selectedImage is
   * outside 1 to 6, key stays null and nothing is stored or uploaded.
   */
  private void updateView(Pair<String, String> imgData)
  {
    Bitmap bitmap = ImageCoder.decodeToBitmap(imgData.first);
    String key = null;

    switch(selectedImage) {
      case 1: {
        imgIdentitas.setImageBitmap(bitmap);
        inputIdentitas.setBackgroundResource(R.drawable.selector_input);

        key = "CustomerId";
        break;

      } case 2: {
        imgPerson.setImageBitmap(bitmap);
        inputPerson.setBackgroundResource(R.drawable.selector_input);

        key = "Customer";
        break;

      } case 3: {
        imgSIM.setImageBitmap(bitmap);
        inputSIM.setBackgroundResource(R.drawable.selector_input);

        key = "LicenseNumber";
        break;

      } case 4: {
        imgStnk.setImageBitmap(bitmap);
        inputStnk.setBackgroundResource(R.drawable.selector_input);

        key = "RegistrationNumber";
        break;

      } case 5: {
        imgNoRangka.setImageBitmap(bitmap);
        inputImgNoRangka.setBackgroundResource(R.drawable.selector_input);

        key = "ChassisNumber";
        break;

      } case 6: {
        imgKendaraan.setImageBitmap(bitmap);
        inputKendaraan.setBackgroundResource(R.drawable.selector_input);

        key = "Vehicle";
        break;
      }
    } if(key != null) {
      dataImage.remove(key);
      dataImage.put(key, imgData);

      uploadImage(key);
    }
  }

  /**
   * Sends one image with the register transaction id, using the dataImage key as the upload type.
   * The key must hold a non-null pair, as updateView leaves it.
   */
  private void uploadImage(String key)
  {
    RequestUpload requestUpload = new RequestUpload();
    requestUpload.trx_id = data.register.trxId;
    requestUpload.type = key;

    RequestUpload.Image image = new RequestUpload.Image();
    image.base64 = dataImage.get(key).first;
    image.checksum = dataImage.get(key).second;

    requestUpload.image = image;

    cpPresenter.onUploadImage(requestUpload);
  }

  /**
   * Shows the loading dialog and runs decoding, shrinking and encoding on an AsyncTaskLoader.
   * forceLoad starts that work directly, without a LoaderManager. Files over 300 KB go through
   * compress first for rotation and subsampling, while smaller ones are decoded as they are. The
   * result is then written as JPEG to tempImage in the external cache and shrunk by 10% per pass.
   */
  @SuppressLint("StaticFieldLeak")
  private void processImage(final String imagePath)
  {
    loadingDialog.show();

    AsyncTaskLoader<Pair<String, String>> load = new AsyncTaskLoader<Pair<String, String>>(this) {
      @Override
      public Pair<String, String> loadInBackground()
      {
        Bitmap temp;
        // length()/1024 uses integer division. A file of 307,200 bytes gives 300 and is decoded
        // directly; 308,224 bytes gives 301 and goes through compress.
        if((new File(imagePath).length()/1024) > 300)
          temp = compress(imagePath);
        else
          temp = BitmapFactory.decodeFile(imagePath);

        // shrink until the file is at most 300 KB
        String cache = App.getContext().getExternalCacheDir()+ File.separator + "tempImage";
        // The size loop measures this saved JPEG, so the limit applies to the encoded file, not to
        // the bitmap in memory.
        ImageCoder.saveBitmap(temp, new File(cache), Bitmap.CompressFormat.JPEG);
        long fileSize = new File(cache).length();

        // Example: a 450 KB save from a 1000x800 bitmap is reduced to 900x720, saved again and
        // measured. The loop repeats until fileSize/1024 is 300 or less. Each pass decodes the
        // file it just wrote, so JPEG recompression adds to the shrink.
        while((fileSize/1024) > 300) {
          Bitmap bitmap = BitmapFactory.decodeFile(cache);
          bitmap = reduce(bitmap);

          ImageCoder.saveBitmap(bitmap, new File(cache), Bitmap.CompressFormat.JPEG);
          fileSize = new File(cache).length();
        }

        // Decoded from the saved file, so the image sent is the JPEG that passed the size check.
        Bitmap bitmapToSend = BitmapFactory.decodeFile(cache);

        // The checksum covers the encoded string, not the raw bytes. The pair holds the string
        // first and the checksum second, the order uploadImage reads.
        String imageData = ImageCoder.encodeToString(bitmapToSend);
        String checksum = ImageCoder.generateMD5(imageData);

        return new Pair<>(imageData, checksum);
      }

      // Delivered on the main thread, so updateView may touch views, unless the screen was closed
      // meanwhile and onDestroy has unbound them.
      @Override
      public void deliverResult(Pair<String, String> result)
      {
        super.deliverResult(result);
        if(isFinishing()) return;
        updateView(result);
      }
    };
    load.forceLoad();
  }

  /**
   * Reads the EXIF orientation to build a rotation, then decodes the file subsampled so its longer
   * side lands near maxWidth and applies the rotation. maxWidth is the screen height from App,
   * capped at 1152. If EXIF reading or a stream throws IOException, it falls back to a full decode
   * without rotation, scaled so the longer side equals the screen width when it exceeds 640
   * pixels.
   */
  private Bitmap compress(String imagePath)
  {
    try {
      Matrix matrix = new Matrix();
      ExifInterface exif = new ExifInterface(imagePath);
      // Other values, such as 0 when the tag is absent, leave the matrix unrotated.
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90: {
          matrix.postRotate(90);
          break;

        } case ExifInterface.ORIENTATION_ROTATE_180: {
          matrix.postRotate(180);
          break;

        } case ExifInterface.ORIENTATION_ROTATE_270: {
          matrix.postRotate(270);
          break;
        }
      }

      File file = new File(imagePath);

      BitmapFactory.Options op = new BitmapFactory.Options();
      // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so the sample
      // size can be chosen before the real decode.
      op.inJustDecodeBounds = true;
      FileInputStream fis = new FileInputStream(file);
      BitmapFactory.decodeStream(fis, null, op);
      fis.close();

      int maxWidth = App.getContext().getScreenHeight(instance);

      if (maxWidth > 1152) maxWidth = 1152;

      // power-of-two sample size, at most 8
      int scale = Math.max(Integer.highestOneBit((Math.max(op.outWidth, op.outHeight) - 1) / maxWidth) << 1, 1);
      // Example: for a 4000x3000 photo with maxWidth 1152, (4000-1)/1152 is 3. highestOneBit gives
      // 2 and the shift gives 4, so the photo decodes at 1000x750. For a 1000-pixel image the
      // quotient is 0, the shift yields 0 and Math.max raises it to 1.
      if (scale > 8) scale = 8;

      BitmapFactory.Options option = new BitmapFactory.Options();
      option.inSampleSize = scale;
      fis = new FileInputStream(file);
      Bitmap temp = BitmapFactory.decodeStream(fis, null, option);
      // Applies the EXIF rotation to the decoded pixels; width and height swap for 90 and 270.
      temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, false);

      fis.close();

      return temp;

    } catch(IOException e) {
      e.printStackTrace();
    }

    // Reached only after an IOException. Example: a 2000x1000 image with a 1080-pixel screen width
    // scales to 1080x540. An image whose longer side is 640 or less keeps its size.
    Bitmap temp = BitmapFactory.decodeFile(imagePath);
    int width  = temp.getWidth();
    int height = temp.getHeight();
    int maxWidth = App.getContext().getScreenWidth(instance);
    float ratio = Math.max(width, height);

    float newWidth  = width;
    float newHeight = height;
    if(ratio > 640) {
      newWidth  = width / ratio * maxWidth;
      newHeight = height / ratio * maxWidth;
    }

    return Bitmap.createScaledBitmap(temp, (int) newWidth, (int) newHeight, false);
  }

  /**
   * Scales both sides to 90% while keeping the aspect ratio, truncating to int, so 1000x800
   * becomes 900x720. Dividing by the longer side and multiplying by 0.9 of it amounts to
   * multiplying each side by 0.9.
   */
  private Bitmap reduce(Bitmap bitmap)
  {
    int width  = bitmap.getWidth();
    int height = bitmap.getHeight();
    float ratio = Math.max(width, height);
    float target = 0.9F * ratio;

    return Bitmap.createScaledBitmap(bitmap, (int) (width / ratio * target), (int) (height / ratio * target), false);
  }


  /**
   * Set only by the upload callbacks and the remove icons: true after a successful upload, false
   * after a failure, a false result or a removal. Picking a new picture leaves the flag as it was
   * until the upload answers.
   */
  private boolean isValidIdentitas, isValidKendaraan, isValidNoRangka, isValidPerson, isValidSIM, isValidStnk;
  /**
   * Runs every check instead of stopping at the first, and paints each failing view with the error
   * background. Views that pass are not reset here; their normal background returns only when a
   * new value arrives through onActivityResult, onDateSet or updateView. The SIM photo counts only
   * for identity type 1.
   */
  private boolean isValidate()
  {
    int errorCount = 0;

    if(inputNama.getText().toString().trim().equals("")) {
      errorCount++;
      inputNama.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(inputEmail.getText().toString().trim().equals("")) {
      errorCount++;
      inputEmail.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(inputTelepon.getText().toString().trim().equals("")) {
      errorCount++;
      inputTelepon.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(inputTtl.getText().toString().trim().equals("")) {
      errorCount++;
      inputTtl.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(inputPekerjaan.getText().toString().trim().equals("")) {
      errorCount++;
      inputPekerjaan.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(inputKota.getText().toString().trim().equals("")) {
      errorCount++;
      inputKota.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(inputAlamat.getText().toString().trim().equals("")) {
      errorCount++;
      inputAlamat.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(inputIdentitasNo.getText().toString().trim().equals("")) {
      errorCount++;
      inputIdentitasNo.setBackgroundResource(R.drawable.bg_input_error);
    }

    // The SIM number text is required whatever the identity type.
    if(inputSIMNo.getText().toString().trim().equals("")) {
      errorCount++;
      inputSIMNo.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(!isValidIdentitas) {
      errorCount++;
      inputIdentitas.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(!isValidPerson) {
      errorCount++;
      inputPerson.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(selectedIdentitasType == 1 && !isValidSIM) {
      errorCount++;
      inputSIM.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(inputNamaKerabat.getText().toString().trim().equals("")) {
      errorCount++;
      inputNamaKerabat.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(inputTeleponKerabat.getText().toString().trim().equals("")) {
      errorCount++;
      inputTeleponKerabat.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(inputMerk.getText().toString().trim().equals("")) {
      errorCount++;
      inputMerk.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(inputSeri.getText().toString().trim().equals("")) {
      errorCount++;
      inputSeri.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(inputTahun.getText().toString().trim().equals("")) {
      errorCount++;
      inputTahun.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(inputWarna.getText().toString().trim().equals("")) {
      errorCount++;
      inputWarna.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(inputNoRangka.getText().toString().trim().equals("")) {
      errorCount++;
      inputNoRangka.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(inputNoMesin.getText().toString().trim().equals("")) {
      errorCount++;
      inputNoMesin.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(inputNoSTNK.getText().toString().trim().equals("")) {
      errorCount++;
      inputNoSTNK.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(!isValidStnk) {
      errorCount++;
      inputStnk.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(!isValidNoRangka) {
      errorCount++;
      inputImgNoRangka.setBackgroundResource(R.drawable.bg_input_error);
    }

    if(!isValidKendaraan) {
      errorCount++;
      inputKendaraan.setBackgroundResource(R.drawable.bg_input_error);
    }

    return errorCount == 0;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // The toolbar's home arrow routes to onBackPressed, which finishes the screen.
    switch(item.getItemId()) {
      case android.R.id.home: {
        onBackPressed();
        return true;
      }

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // The order matters. setContentView comes before bind so the views exist, bind comes before
    // init and initView, which use them, and instance is set before any picture flow reads it.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_insurance_polis_register);
    ButterKnife.bind(this);
    instance = this;

    init();
    initView();
  }

  @Override
  protected void onActivityResult(int request, int result, Intent receive)
  {
    super.onActivityResult(request, result, receive);

    switch(request) {
      // Picked-image result. The Uri is resolved to a file path through the _data column when the
      // query returns a row; otherwise uri.getPath() is used. The cursor is closed on both
      // branches, and a null path skips processing.
      case 200: {
        if(result == RESULT_OK) {
          Uri uri = CropImage.getPickImageResultUri(this, receive);
          String[] projection = new String[]{"_data"};
          Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

          String picturePath = null;
          if(cursor != null && cursor.moveToFirst()) {
            int imgIndex = cursor.getColumnIndex(projection[0]);
            picturePath = cursor.getString(imgIndex);
            cursor.close();

          } else {
            if(cursor != null) cursor.close();
            picturePath = uri.getPath();

          } if(picturePath != null) {
            processImage(picturePath);
          }
        }
        break;

      } case INPUT_NAME: {
        // Each text-field case copies the returned "value" into its view and restores the normal
        // background, which clears any error mark from isValidate. A cancelled result leaves the
        // field unchanged.
        if(result == RESULT_OK) {
          inputNama.setText(receive.getStringExtra("value"));
          inputNama.setBackgroundResource(R.drawable.selector_input);
        }
        break;

      } case INPUT_EMAIL: {
        if(result == RESULT_OK) {
          inputEmail.setText(receive.getStringExtra("value"));
          inputEmail.setBackgroundResource(R.drawable.selector_input);
        }
        break;

      } case INPUT_MOBILE_PHONE: {
        if(result == RESULT_OK) {
          inputTelepon.setText(receive.getStringExtra("value"));
          inputTelepon.setBackgroundResource(R.drawable.selector_input);
        }
        break;

      } case INPUT_JOB: {
        if(result == RESULT_OK) {
          inputPekerjaan.setText(receive.getStringExtra("value"));
          inputPekerjaan.setBackgroundResource(R.drawable.selector_input);
        }
        break;

      } case INPUT_CITY: {
        if(result == RESULT_OK) {
          inputKota.setText(receive.getStringExtra("value"));
          inputKota.setBackgroundResource(R.drawable.selector_input);
        }
        break;

      } case INPUT_ADDRESS: {
        if(result == RESULT_OK) {
          inputAlamat.setText(receive.getStringExtra("value"));
          inputAlamat.setBackgroundResource(R.drawable.selector_input);
        }
        break;

      } case INPUT_ID_NUMBER: {
        if(result == RESULT_OK) {
          inputIdentitasNo.setText(receive.getStringExtra("value"));
          inputIdentitasNo.setBackgroundResource(R.drawable.selector_input);
        }
        break;

      } case INPUT_SIM_NUMBER: {
        if(result == RESULT_OK) {
          inputSIMNo.setText(receive.getStringExtra("value"));
          inputSIMNo.setBackgroundResource(R.drawable.selector_input);
        }
        break;

      } case INPUT_HEIR_NAME: {
        if(result == RESULT_OK) {
          inputNamaKerabat.setText(receive.getStringExtra("value"));
          inputNamaKerabat.setBackgroundResource(R.drawable.selector_input);
        }
        break;

      } case INPUT_HEIR_MOBILE_PHONE: {
        if(result == RESULT_OK) {
          inputTeleponKerabat.setText(receive.getStringExtra("value"));
          inputTeleponKerabat.setBackgroundResource(R.drawable.selector_input);
        }
        break;

      } case INPUT_YEAR: {
        if(result == RESULT_OK) {
          inputTahun.setText(receive.getStringExtra("value"));
          inputTahun.setBackgroundResource(R.drawable.selector_input);
        }
        break;

      } case INPUT_BRAND: {
        if(result == RESULT_OK) {
          String brand = receive.getStringExtra("value");
          // The position indexes brandIds, which onBrandResult built in the same order as the
          // names shown. Picking a brand fetches its series, and onSeriesResult then clears
          // inputSeri.
          selectedItem = receive.getIntExtra("position", -1);

          inputMerk.setText(brand);
          inputMerk.setBackgroundResource(R.drawable.selector_input);

          cpPresenter.onFetchSeries(data.insurance.id, brandIds[selectedItem]);
        }
        break;

      } case INPUT_SERIES: {
        if(result == RESULT_OK) {
          String series = receive.getStringExtra("value");
          selectedItem = receive.getIntExtra("position", -1);

          inputSeri.setText(series);
          inputSeri.setBackgroundResource(R.drawable.selector_input);

          // Example: a yearList of 2015 and 2016 prints as "[2015, 2016]". Splitting on the
          // brackets gives "" and "2015, 2016", and splitting the second part on ", " yields
          // "2015" and "2016". An empty list prints as "[]", whose split leaves no second part, so
          // years becomes empty.
          String yearList = Arrays.toString(seriesList.get(selectedItem).yearList);
          String[] parts = yearList.split("[\\[\\]]");
          years = parts.length > 1 ? parts[1].split(", ") : new String[0];

          // The year chosen for a previous series is cleared, so isValidate fails until a year is
          // picked again.
          inputTahun.setEnabled(true);
          inputTahun.setText("");
        }
        break;

      } case INPUT_COLOR: {
        if(result == RESULT_OK) {
          inputWarna.setText(receive.getStringExtra("value"));
          inputWarna.setBackgroundResource(R.drawable.selector_input);
        }
        break;

      } case INPUT_FRAME_NUMBER: {
        if(result == RESULT_OK) {
          // Frame, engine and STNK numbers are upper-cased before display and are sent as shown.
          String input = receive.getStringExtra("value").toUpperCase();
          inputNoRangka.setText(input);
          inputNoRangka.setBackgroundResource(R.drawable.selector_input);
        }
        break;

      } case INPUT_ENGINE_NUMBER: {
        if(result == RESULT_OK) {
          String input = receive.getStringExtra("value").toUpperCase();
          inputNoMesin.setText(input);
          inputNoMesin.setBackgroundResource(R.drawable.selector_input);
        }
        break;

      } case INPUT_STNK_NUMBER: {
        if(result == RESULT_OK) {
          String input = receive.getStringExtra("value").toUpperCase();
          inputNoSTNK.setText(input);
          inputNoSTNK.setBackgroundResource(R.drawable.selector_input);
        }
        break;
      }
    }
  }

  @Override
  public void onBackPressed()
  {
    // Finishes the screen directly instead of using the default back handling.
    finish();
  }

  @Override
  protected void onDestroy()
  {
    // Unbinding runs before super.onDestroy. After it the bound fields are null, so the loader's
    // deliverResult checks isFinishing before calling updateView.
    ButterKnife.unbind(this);
    super.onDestroy();
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day)
  {
    this.year  = year;
    this.month = month;
    this.day   = day;

    // GregorianCalendar takes a zero-based month, the same form as the Calendar.MONTH value used
    // for the picker's default. onSendData sends the text formatted with Key.DATE_ONLY_2 as dob.
    Calendar calendar = new GregorianCalendar(year, month, day);
    inputTtl.setText(Key.DATE_ONLY_2.format(calendar.getTime()));
    inputTtl.setBackgroundResource(R.drawable.selector_input);
  }


  @Override
  public void onRequestRegister()
  {
    // The callbacks come in pairs: a start method shows the loading dialog, and the matching
    // result or failure method dismisses it.
    loadingDialog.show();
  }

  @Override
  public void onRegisterResult()
  {
    loadingDialog.dismiss();
    Toast.makeText(Act_InsurancePolisRegister.this, "Register Successfully", Toast.LENGTH_LONG).show();

    // The screen closes only on success. On failure it stays open and keeps the entered data.
    finish();
  }

  @Override
  public void onRegisterFailure(String message)
  {
    loadingDialog.dismiss();

    Toast.makeText(Act_InsurancePolisRegister.this, "Register Failed: " + message, Toast.LENGTH_LONG).show();
  }

  @Override
  public void onUploadImage()
  {
    loadingDialog.show();
  }

  /**
   * Applies the answer to the slot named by selectedImage, so that field must still name the
   * uploaded slot when the answer arrives. Success shows the edit panel and hides the error panel.
   * A false result shows the error panel and leaves the edit panel's visibility unchanged.
   */
  @Override
  public void onUploadResult(boolean result)
  {
    loadingDialog.dismiss();

    switch(selectedImage) {
      case 1: {
        if(result) {
          isValidIdentitas = true;
          editIdentitas.setVisibility(View.VISIBLE);
          errorIdentitas.setVisibility(View.GONE);
        } else {
          isValidIdentitas = false;
          errorIdentitas.setVisibility(View.VISIBLE);
        }
        break;

      } case 2: {
        if(result) {
          isValidPerson = true;
          editPerson.setVisibility(View.VISIBLE);
          errorPerson.setVisibility(View.GONE);
        } else {
          isValidPerson = false;
          errorPerson.setVisibility(View.VISIBLE);
        }
        break;

      } case 3: {
        if(result) {
          isValidSIM = true;
          editSIM.setVisibility(View.VISIBLE);
          errorSIM.setVisibility(View.GONE);
        } else {
          isValidSIM = false;
          errorSIM.setVisibility(View.VISIBLE);
        }
        break;

      } case 4: {
        if(result) {
          isValidStnk = true;
          editStnk.setVisibility(View.VISIBLE);
          errorStnk.setVisibility(View.GONE);
        } else {
          isValidStnk = false;
          errorStnk.setVisibility(View.VISIBLE);
        }
        break;

      } case 5: {
        if(result) {
          isValidNoRangka = true;
          editNoRangka.setVisibility(View.VISIBLE);
          errorNoRangka.setVisibility(View.GONE);
        } else {
          isValidNoRangka = false;
          errorNoRangka.setVisibility(View.VISIBLE);
        }
        break;

      } case 6: {
        if(result) {
          isValidKendaraan = true;
          editKendaraan.setVisibility(View.VISIBLE);
          errorKendaraan.setVisibility(View.GONE);
        } else {
          isValidKendaraan = false;
          errorKendaraan.setVisibility(View.VISIBLE);
        }
        break;
      }
    }
  }

  @Override
  public void onUploadFailure(String message)
  {
    // Unlike a false result, a failure also hides the edit panel, so the view and remove icons
    // disappear until a later upload succeeds.
    loadingDialog.dismiss();

    switch(selectedImage) {
      case 1: {
        isValidIdentitas = false;
        editIdentitas.setVisibility(View.GONE);
        errorIdentitas.setVisibility(View.VISIBLE);
        break;

      } case 2: {
        isValidPerson = false;
        editPerson.setVisibility(View.GONE);
        errorPerson.setVisibility(View.VISIBLE);
        break;

      } case 3: {
        isValidSIM = false;
        editSIM.setVisibility(View.GONE);
        errorSIM.setVisibility(View.VISIBLE);
        break;

      } case 4: {
        isValidStnk = false;
        editStnk.setVisibility(View.GONE);
        errorStnk.setVisibility(View.VISIBLE);
        break;

      } case 5: {
        isValidNoRangka = false;
        editNoRangka.setVisibility(View.GONE);
        errorNoRangka.setVisibility(View.VISIBLE);
        break;

      } case 6: {
        isValidKendaraan = false;
        editKendaraan.setVisibility(View.GONE);
        errorKendaraan.setVisibility(View.VISIBLE);
        break;
      }
    }
  }

  @Override
  public void onFetchBrand()
  {
    loadingDialog.show();
  }

  @Override
  public void onBrandResult(List<Brand> brands)
  {
    // Rebuilds both arrays from the response in one pass and clears inputMerk, so a brand picked
    // from an earlier list no longer shows.
    loadingDialog.dismiss();
    List<String> idStrings = new ArrayList<>();
    List<String> nameStrings = new ArrayList<>();
    for (int i = 0; i < brands.size(); i++) {
      idStrings.add(brands.get(i).id);
      nameStrings.add(brands.get(i).name);
    }

    brandIds = idStrings.toArray(new String[idStrings.size()]);
    brandNames = nameStrings.toArray(new String[nameStrings.size()]);

    inputMerk.setEnabled(true);
    inputMerk.setText("");
  }

  @Override
  public void onBrandFailure(String message)
  {
    // On failure brandNames keeps its previous value (null on the first load), and inputMerk is
    // left as it is.
    loadingDialog.dismiss();
  }

  @Override
  public void onFetchSeries()
  {
    loadingDialog.show();
  }

  @Override
  public void onSeriesResult(List<Series> series)
  {
    // Replaces seriesList and seriesNames together so their positions stay aligned, and clears
    // inputSeri. The years built from an older series remain until a new series is picked.
    loadingDialog.dismiss();
    seriesList = series;

    List<String> nameStringList = new ArrayList<>();
    for(int i = 0; i < series.size(); i++) {
      nameStringList.add(series.get(i).name);
    }

    seriesNames = nameStringList.toArray(new String[nameStringList.size()]);

    inputSeri.setEnabled(true);
    inputSeri.setText("");
  }

  @Override
  public void onSeriesFailure(String message)
  {
    loadingDialog.dismiss();
    // Disables the series field after a failed fetch. A new brand pick fetches again and
    // re-enables it on success.
    inputSeri.setEnabled(false);
  }
}
