/*
 * Binding class for the layout activity_insurance_polis_detail that holds final references to the
 * layout's views and the bound VM_Data. The static inflate overloads inflate the layout through
 * DataBindingUtil, and the bind overloads attach to an already inflated view. Both use either the
 * given DataBindingComponent or the default one. A concrete subclass supplies setVmData, and
 * getVmData returns what is stored in mVmData.
 */
package com.draritor.ownNgobrol2.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.mvvm.insurance.VM_Data;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ActivityInsurancePolisDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView dataAlamat;

  @NonNull
  public final TextView dataClaimPolis;

  @NonNull
  public final TextView dataDesc;

  @NonNull
  public final TextView dataDob;

  @NonNull
  public final LinearLayout dataDownloadPolis;

  @NonNull
  public final TextView dataEmail;

  @NonNull
  public final TextView dataExpire;

  /**
   * Round avatar view from the de.hdodenhof circleimageview library, typed as that class so
   * callers can use its extra methods.
   */
  @NonNull
  public final CircleImageView dataIcon;

  @NonNull
  public final ImageView dataIconStatus;

  @NonNull
  public final TextView dataKota;

  @NonNull
  public final TextView dataMerk;

  @NonNull
  public final TextView dataMobileNumber;

  @NonNull
  public final TextView dataNama;

  @NonNull
  public final TextView dataNoken;

  @NonNull
  public final TextView dataNomesin;

  @NonNull
  public final TextView dataNopolis;

  @NonNull
  public final TextView dataNorangka;

  @NonNull
  public final TextView dataOccupation;

  @NonNull
  public final TextView dataSeri;

  @NonNull
  public final TextView dataStatus;

  @NonNull
  public final TextView dataTahun;

  @NonNull
  public final TextView dataTitle;

  @NonNull
  public final TextView dataTransmisi;

  @NonNull
  public final TextView dataWarna;

  /**
   * Held as a plain View, so callers must find or cast its children themselves.
   */
  @NonNull
  public final View toolbarLayout;

  @Bindable
  protected VM_Data mVmData;

  /**
   * Every view reference is set exactly once here from the inflated root; _localFieldCount is
   * handed to ViewDataBinding, which uses it to size its tracking of observed fields.
   */
  protected ActivityInsurancePolisDetailBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, TextView dataAlamat, TextView dataClaimPolis,
      TextView dataDesc, TextView dataDob, LinearLayout dataDownloadPolis, TextView dataEmail,
      TextView dataExpire, CircleImageView dataIcon, ImageView dataIconStatus, TextView dataKota,
      TextView dataMerk, TextView dataMobileNumber, TextView dataNama, TextView dataNoken,
      TextView dataNomesin, TextView dataNopolis, TextView dataNorangka, TextView dataOccupation,
      TextView dataSeri, TextView dataStatus, TextView dataTahun, TextView dataTitle,
      TextView dataTransmisi, TextView dataWarna, View toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dataAlamat = dataAlamat;
    this.dataClaimPolis = dataClaimPolis;
    this.dataDesc = dataDesc;
    this.dataDob = dataDob;
    this.dataDownloadPolis = dataDownloadPolis;
    this.dataEmail = dataEmail;
    this.dataExpire = dataExpire;
    this.dataIcon = dataIcon;
    this.dataIconStatus = dataIconStatus;
    this.dataKota = dataKota;
    this.dataMerk = dataMerk;
    this.dataMobileNumber = dataMobileNumber;
    this.dataNama = dataNama;
    this.dataNoken = dataNoken;
    this.dataNomesin = dataNomesin;
    this.dataNopolis = dataNopolis;
    this.dataNorangka = dataNorangka;
    this.dataOccupation = dataOccupation;
    this.dataSeri = dataSeri;
    this.dataStatus = dataStatus;
    this.dataTahun = dataTahun;
    this.dataTitle = dataTitle;
    this.dataTransmisi = dataTransmisi;
    this.dataWarna = dataWarna;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * Implemented by the concrete subclass; a null argument is allowed and leaves getVmData
   * returning null.
   */
  public abstract void setVmData(@Nullable VM_Data vmData);

  @Nullable
  public VM_Data getVmData() {
    return mVmData;
  }

  @NonNull
  public static ActivityInsurancePolisDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload but with the process-wide default component from
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityInsurancePolisDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters and may be null.
    return (ActivityInsurancePolisDetailBinding)DataBindingUtil.<ActivityInsurancePolisDetailBinding>inflate(inflater, R.layout.activity_insurance_polis_detail, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityInsurancePolisDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root view gets no layout parameters
    // from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityInsurancePolisDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (ActivityInsurancePolisDetailBinding)DataBindingUtil.<ActivityInsurancePolisDetailBinding>inflate(inflater, R.layout.activity_insurance_polis_detail, null, false, bindingComponent);
  }

  /**
   * For a view already inflated from activity_insurance_polis_detail, such as one set with
   * setContentView, using the default component.
   */
  public static ActivityInsurancePolisDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityInsurancePolisDetailBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id is passed so the binding is created for this layout; a view from another
    // layout does not match it.
    return (ActivityInsurancePolisDetailBinding)bind(bindingComponent, view, R.layout.activity_insurance_polis_detail);
  }
}
