/*
 * Looks up each view the registration screen uses in an inflated layout and stores it, cast to its
 * declared widget type, in the matching field of Act_InsurancePolisRegister; unbind later clears
 * those same fields. bind runs once per screen creation, before the screen's own setup reads any
 * field, and unbind runs when the screen is destroyed, so between the two calls every listed field
 * is non-null. Each lookup pairs an R.id constant with a description string that names the target
 * field, and that string is only used in the message raised when the view is missing or has the
 * wrong type.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

/**
 * Generic over T, so the same binder serves the screen class and any subclass of it. The bound
 * fields must not be private, because the assignments below write them directly.
 */
public class Act_InsurancePolisRegister$$ViewBinder<T extends com.draritor.ownNgobrol2.module.insurance.activity.Act_InsurancePolisRegister> implements ButterKnife.ViewBinder<T> {
  /**
   * Every step uses the same two calls. findRequiredView resolves the id inside source and raises
   * an exception carrying the description when the layout has no such view. castView then converts
   * the view to the field's type and raises with the same description on a type mismatch. The
   * first failure stops binding, so fields listed after it stay unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds the found view from each lookup until its cast; no value carries over from one pair to
    // the next.
    View view;
    // The toolbar and title come first. The screen installs the toolbar as its action bar during
    // setup after binding, so setup cannot proceed unless these two resolve.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
    target.headerTitle = (TextView) finder.castView(view, R.id.header_title, "field 'headerTitle'");
    // Personal-data text fields. Several field names differ from their ids (input_mobilephone
    // feeds inputTelepon, input_job feeds inputPekerjaan, input_city feeds inputKota), so renaming
    // either side means editing the id, the assignment and the description string together.
    view = finder.findRequiredView(source, R.id.input_nama, "field 'inputNama'");
    target.inputNama = (TextView) finder.castView(view, R.id.input_nama, "field 'inputNama'");
    view = finder.findRequiredView(source, R.id.input_email, "field 'inputEmail'");
    target.inputEmail = (TextView) finder.castView(view, R.id.input_email, "field 'inputEmail'");
    view = finder.findRequiredView(source, R.id.input_mobilephone, "field 'inputTelepon'");
    target.inputTelepon = (TextView) finder.castView(view, R.id.input_mobilephone, "field 'inputTelepon'");
    view = finder.findRequiredView(source, R.id.input_ttl, "field 'inputTtl'");
    target.inputTtl = (TextView) finder.castView(view, R.id.input_ttl, "field 'inputTtl'");
    view = finder.findRequiredView(source, R.id.input_job, "field 'inputPekerjaan'");
    target.inputPekerjaan = (TextView) finder.castView(view, R.id.input_job, "field 'inputPekerjaan'");
    view = finder.findRequiredView(source, R.id.input_city, "field 'inputKota'");
    target.inputKota = (TextView) finder.castView(view, R.id.input_city, "field 'inputKota'");
    view = finder.findRequiredView(source, R.id.input_alamat, "field 'inputAlamat'");
    target.inputAlamat = (TextView) finder.castView(view, R.id.input_alamat, "field 'inputAlamat'");
    view = finder.findRequiredView(source, R.id.input_identitas_nomor, "field 'inputIdentitasNo'");
    target.inputIdentitasNo = (TextView) finder.castView(view, R.id.input_identitas_nomor, "field 'inputIdentitasNo'");
    view = finder.findRequiredView(source, R.id.input_sim_nomor, "field 'inputSIMNo'");
    target.inputSIMNo = (TextView) finder.castView(view, R.id.input_sim_nomor, "field 'inputSIMNo'");
    // Two radio pairs follow. rbPria and rbWanita land in rbMale and rbFemale, and rbKtp and rbSim
    // pick the identity type. The screen acts on their clicks, not on their checked state, to set
    // its selections.
    view = finder.findRequiredView(source, R.id.rbPria, "field 'rbMale'");
    target.rbMale = (RadioButton) finder.castView(view, R.id.rbPria, "field 'rbMale'");
    view = finder.findRequiredView(source, R.id.rbWanita, "field 'rbFemale'");
    target.rbFemale = (RadioButton) finder.castView(view, R.id.rbWanita, "field 'rbFemale'");
    view = finder.findRequiredView(source, R.id.rbKtp, "field 'rbKtp'");
    target.rbKtp = (RadioButton) finder.castView(view, R.id.rbKtp, "field 'rbKtp'");
    view = finder.findRequiredView(source, R.id.rbSim, "field 'rbSim'");
    target.rbSim = (RadioButton) finder.castView(view, R.id.rbSim, "field 'rbSim'");
    // Photo slot for the identity card. Each of the six photo slots binds the same eight views in
    // the same order: the tappable frame, the preview image, the error panel with its retry and
    // change texts, and the edit panel with its view and remove icons. unbind clears them in the
    // same grouping.
    view = finder.findRequiredView(source, R.id.input_identitas, "field 'inputIdentitas'");
    target.inputIdentitas = (FrameLayout) finder.castView(view, R.id.input_identitas, "field 'inputIdentitas'");
    view = finder.findRequiredView(source, R.id.image_identitas, "field 'imgIdentitas'");
    target.imgIdentitas = (ImageView) finder.castView(view, R.id.image_identitas, "field 'imgIdentitas'");
    view = finder.findRequiredView(source, R.id.error_identitas, "field 'errorIdentitas'");
    target.errorIdentitas = (LinearLayout) finder.castView(view, R.id.error_identitas, "field 'errorIdentitas'");
    view = finder.findRequiredView(source, R.id.identitas_retry, "field 'retryIdentitas'");
    target.retryIdentitas = (TextView) finder.castView(view, R.id.identitas_retry, "field 'retryIdentitas'");
    view = finder.findRequiredView(source, R.id.identitas_change, "field 'changeIdentitas'");
    target.changeIdentitas = (TextView) finder.castView(view, R.id.identitas_change, "field 'changeIdentitas'");
    view = finder.findRequiredView(source, R.id.edit_identitas, "field 'editIdentitas'");
    target.editIdentitas = (LinearLayout) finder.castView(view, R.id.edit_identitas, "field 'editIdentitas'");
    view = finder.findRequiredView(source, R.id.view_identitas, "field 'viewIdentitas'");
    target.viewIdentitas = (ImageView) finder.castView(view, R.id.view_identitas, "field 'viewIdentitas'");
    view = finder.findRequiredView(source, R.id.remove_identitas, "field 'removeIdentitas'");
    target.removeIdentitas = (ImageView) finder.castView(view, R.id.remove_identitas, "field 'removeIdentitas'");
    // Second photo slot, with the same eight-view layout as the identity slot above.
    view = finder.findRequiredView(source, R.id.input_person, "field 'inputPerson'");
    target.inputPerson = (FrameLayout) finder.castView(view, R.id.input_person, "field 'inputPerson'");
    view = finder.findRequiredView(source, R.id.image_person, "field 'imgPerson'");
    target.imgPerson = (ImageView) finder.castView(view, R.id.image_person, "field 'imgPerson'");
    view = finder.findRequiredView(source, R.id.error_person, "field 'errorPerson'");
    target.errorPerson = (LinearLayout) finder.castView(view, R.id.error_person, "field 'errorPerson'");
    view = finder.findRequiredView(source, R.id.person_retry, "field 'retryPerson'");
    target.retryPerson = (TextView) finder.castView(view, R.id.person_retry, "field 'retryPerson'");
    view = finder.findRequiredView(source, R.id.person_change, "field 'changePerson'");
    target.changePerson = (TextView) finder.castView(view, R.id.person_change, "field 'changePerson'");
    view = finder.findRequiredView(source, R.id.edit_person, "field 'editPerson'");
    target.editPerson = (LinearLayout) finder.castView(view, R.id.edit_person, "field 'editPerson'");
    view = finder.findRequiredView(source, R.id.view_person, "field 'viewPerson'");
    target.viewPerson = (ImageView) finder.castView(view, R.id.view_person, "field 'viewPerson'");
    view = finder.findRequiredView(source, R.id.remove_person, "field 'removePerson'");
    target.removePerson = (ImageView) finder.castView(view, R.id.remove_person, "field 'removePerson'");
    // Third photo slot. The screen hides its frame, inputSIM, when the second identity type is
    // chosen.
    view = finder.findRequiredView(source, R.id.input_sim, "field 'inputSIM'");
    target.inputSIM = (FrameLayout) finder.castView(view, R.id.input_sim, "field 'inputSIM'");
    view = finder.findRequiredView(source, R.id.image_sim, "field 'imgSIM'");
    target.imgSIM = (ImageView) finder.castView(view, R.id.image_sim, "field 'imgSIM'");
    view = finder.findRequiredView(source, R.id.error_sim, "field 'errorSIM'");
    target.errorSIM = (LinearLayout) finder.castView(view, R.id.error_sim, "field 'errorSIM'");
    view = finder.findRequiredView(source, R.id.sim_retry, "field 'retrySIM'");
    target.retrySIM = (TextView) finder.castView(view, R.id.sim_retry, "field 'retrySIM'");
    view = finder.findRequiredView(source, R.id.sim_change, "field 'changeSIM'");
    target.changeSIM = (TextView) finder.castView(view, R.id.sim_change, "field 'changeSIM'");
    view = finder.findRequiredView(source, R.id.edit_sim, "field 'editSIM'");
    target.editSIM = (LinearLayout) finder.castView(view, R.id.edit_sim, "field 'editSIM'");
    view = finder.findRequiredView(source, R.id.view_sim, "field 'viewSIM'");
    target.viewSIM = (ImageView) finder.castView(view, R.id.view_sim, "field 'viewSIM'");
    view = finder.findRequiredView(source, R.id.remove_sim, "field 'removeSIM'");
    target.removeSIM = (ImageView) finder.castView(view, R.id.remove_sim, "field 'removeSIM'");
    // Heir contact fields, both plain text views opened for text input by the screen.
    view = finder.findRequiredView(source, R.id.input_heir_name, "field 'inputNamaKerabat'");
    target.inputNamaKerabat = (TextView) finder.castView(view, R.id.input_heir_name, "field 'inputNamaKerabat'");
    view = finder.findRequiredView(source, R.id.input_heir_mobilephone, "field 'inputTeleponKerabat'");
    target.inputTeleponKerabat = (TextView) finder.castView(view, R.id.input_heir_mobilephone, "field 'inputTeleponKerabat'");
    // Vehicle data fields. The screen only fills inputNoKen with the plate from its start data;
    // the other fields open pickers or text input.
    view = finder.findRequiredView(source, R.id.input_noken, "field 'inputNoKen'");
    target.inputNoKen = (TextView) finder.castView(view, R.id.input_noken, "field 'inputNoKen'");
    view = finder.findRequiredView(source, R.id.input_tahun, "field 'inputTahun'");
    target.inputTahun = (TextView) finder.castView(view, R.id.input_tahun, "field 'inputTahun'");
    view = finder.findRequiredView(source, R.id.input_merk, "field 'inputMerk'");
    target.inputMerk = (TextView) finder.castView(view, R.id.input_merk, "field 'inputMerk'");
    view = finder.findRequiredView(source, R.id.input_seri, "field 'inputSeri'");
    target.inputSeri = (TextView) finder.castView(view, R.id.input_seri, "field 'inputSeri'");
    view = finder.findRequiredView(source, R.id.input_warna, "field 'inputWarna'");
    target.inputWarna = (TextView) finder.castView(view, R.id.input_warna, "field 'inputWarna'");
    view = finder.findRequiredView(source, R.id.input_norangka, "field 'inputNoRangka'");
    target.inputNoRangka = (TextView) finder.castView(view, R.id.input_norangka, "field 'inputNoRangka'");
    view = finder.findRequiredView(source, R.id.input_nomesin, "field 'inputNoMesin'");
    target.inputNoMesin = (TextView) finder.castView(view, R.id.input_nomesin, "field 'inputNoMesin'");
    view = finder.findRequiredView(source, R.id.input_nostnk, "field 'inputNoSTNK'");
    target.inputNoSTNK = (TextView) finder.castView(view, R.id.input_nostnk, "field 'inputNoSTNK'");
    // Transmission radio pair. As with the other pairs, the screen reacts to their clicks.
    view = finder.findRequiredView(source, R.id.rbAuto, "field 'rbAuto'");
    target.rbAuto = (RadioButton) finder.castView(view, R.id.rbAuto, "field 'rbAuto'");
    view = finder.findRequiredView(source, R.id.rbManual, "field 'rbManual'");
    target.rbManual = (RadioButton) finder.castView(view, R.id.rbManual, "field 'rbManual'");
    // The remaining three photo slots start here. Each binds the same eight views as the slots
    // above.
    view = finder.findRequiredView(source, R.id.input_stnk, "field 'inputStnk'");
    target.inputStnk = (FrameLayout) finder.castView(view, R.id.input_stnk, "field 'inputStnk'");
    view = finder.findRequiredView(source, R.id.image_stnk, "field 'imgStnk'");
    target.imgStnk = (ImageView) finder.castView(view, R.id.image_stnk, "field 'imgStnk'");
    view = finder.findRequiredView(source, R.id.error_stnk, "field 'errorStnk'");
    target.errorStnk = (LinearLayout) finder.castView(view, R.id.error_stnk, "field 'errorStnk'");
    view = finder.findRequiredView(source, R.id.stnk_retry, "field 'retryStnk'");
    target.retryStnk = (TextView) finder.castView(view, R.id.stnk_retry, "field 'retryStnk'");
    view = finder.findRequiredView(source, R.id.stnk_change, "field 'changeStnk'");
    target.changeStnk = (TextView) finder.castView(view, R.id.stnk_change, "field 'changeStnk'");
    view = finder.findRequiredView(source, R.id.edit_stnk, "field 'editStnk'");
    target.editStnk = (LinearLayout) finder.castView(view, R.id.edit_stnk, "field 'editStnk'");
    view = finder.findRequiredView(source, R.id.view_stnk, "field 'viewStnk'");
    target.viewStnk = (ImageView) finder.castView(view, R.id.view_stnk, "field 'viewStnk'");
    view = finder.findRequiredView(source, R.id.remove_stnk, "field 'removeStnk'");
    target.removeStnk = (ImageView) finder.castView(view, R.id.remove_stnk, "field 'removeStnk'");
    // Frame-number photo slot. Its frame is bound as inputImgNoRangka, which keeps it apart from
    // the text field inputNoRangka bound above.
    view = finder.findRequiredView(source, R.id.input_norangka_img, "field 'inputImgNoRangka'");
    target.inputImgNoRangka = (FrameLayout) finder.castView(view, R.id.input_norangka_img, "field 'inputImgNoRangka'");
    view = finder.findRequiredView(source, R.id.image_norangka, "field 'imgNoRangka'");
    target.imgNoRangka = (ImageView) finder.castView(view, R.id.image_norangka, "field 'imgNoRangka'");
    view = finder.findRequiredView(source, R.id.error_norangka, "field 'errorNoRangka'");
    target.errorNoRangka = (LinearLayout) finder.castView(view, R.id.error_norangka, "field 'errorNoRangka'");
    view = finder.findRequiredView(source, R.id.norangka_retry, "field 'retryNoRangka'");
    target.retryNoRangka = (TextView) finder.castView(view, R.id.norangka_retry, "field 'retryNoRangka'");
    view = finder.findRequiredView(source, R.id.norangka_change, "field 'changeNoRangka'");
    target.changeNoRangka = (TextView) finder.castView(view, R.id.norangka_change, "field 'changeNoRangka'");
    view = finder.findRequiredView(source, R.id.edit_norangka, "field 'editNoRangka'");
    target.editNoRangka = (LinearLayout) finder.castView(view, R.id.edit_norangka, "field 'editNoRangka'");
    view = finder.findRequiredView(source, R.id.view_norangka, "field 'viewNoRangka'");
    target.viewNoRangka = (ImageView) finder.castView(view, R.id.view_norangka, "field 'viewNoRangka'");
    view = finder.findRequiredView(source, R.id.remove_norangka, "field 'removeNoRangka'");
    target.removeNoRangka = (ImageView) finder.castView(view, R.id.remove_norangka, "field 'removeNoRangka'");
    // Vehicle photo slot, the last of the six.
    view = finder.findRequiredView(source, R.id.input_kendaraan, "field 'inputKendaraan'");
    target.inputKendaraan = (FrameLayout) finder.castView(view, R.id.input_kendaraan, "field 'inputKendaraan'");
    view = finder.findRequiredView(source, R.id.image_kendaraan, "field 'imgKendaraan'");
    target.imgKendaraan = (ImageView) finder.castView(view, R.id.image_kendaraan, "field 'imgKendaraan'");
    view = finder.findRequiredView(source, R.id.error_kendaraan, "field 'errorKendaraan'");
    target.errorKendaraan = (LinearLayout) finder.castView(view, R.id.error_kendaraan, "field 'errorKendaraan'");
    view = finder.findRequiredView(source, R.id.kendaraan_retry, "field 'retryKendaraan'");
    target.retryKendaraan = (TextView) finder.castView(view, R.id.kendaraan_retry, "field 'retryKendaraan'");
    view = finder.findRequiredView(source, R.id.kendaraan_change, "field 'changeKendaraan'");
    target.changeKendaraan = (TextView) finder.castView(view, R.id.kendaraan_change, "field 'changeKendaraan'");
    view = finder.findRequiredView(source, R.id.edit_kendaraan, "field 'editKendaraan'");
    target.editKendaraan = (LinearLayout) finder.castView(view, R.id.edit_kendaraan, "field 'editKendaraan'");
    view = finder.findRequiredView(source, R.id.view_kendaraan, "field 'viewKendaraan'");
    target.viewKendaraan = (ImageView) finder.castView(view, R.id.view_kendaraan, "field 'viewKendaraan'");
    view = finder.findRequiredView(source, R.id.remove_kendaraan, "field 'removeKendaraan'");
    target.removeKendaraan = (ImageView) finder.castView(view, R.id.remove_kendaraan, "field 'removeKendaraan'");
    // The register control is a FrameLayout, not a Button. The screen only attaches a click
    // listener to it, so another View type also works, provided the cast and the field type change
    // together.
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnSelesai'");
    target.btnSelesai = (FrameLayout) finder.castView(view, R.id.btn_register, "field 'btnSelesai'");
  }

  /**
   * Clears every field assigned in bind, one assignment per bound view, so the screen no longer
   * holds views from its destroyed layout. After this call any dereference of these fields throws
   * NullPointerException. Code that can still run later must first check whether the screen is
   * finishing, as the screen's loader deliverResult does.
   */
  @Override public void unbind(T target) {
    // Listed in the same order as bind, so a field added to one list can be checked against the
    // other line by line.
    target.toolbar = null;
    target.headerTitle = null;
    target.inputNama = null;
    target.inputEmail = null;
    target.inputTelepon = null;
    target.inputTtl = null;
    target.inputPekerjaan = null;
    target.inputKota = null;
    target.inputAlamat = null;
    target.inputIdentitasNo = null;
    target.inputSIMNo = null;
    target.rbMale = null;
    target.rbFemale = null;
    target.rbKtp = null;
    target.rbSim = null;
    // Photo-slot views are cleared in the same eight-per-slot groups as in bind.
    target.inputIdentitas = null;
    target.imgIdentitas = null;
    target.errorIdentitas = null;
    target.retryIdentitas = null;
    target.changeIdentitas = null;
    target.editIdentitas = null;
    target.viewIdentitas = null;
    target.removeIdentitas = null;
    target.inputPerson = null;
    target.imgPerson = null;
    target.errorPerson = null;
    target.retryPerson = null;
    target.changePerson = null;
    target.editPerson = null;
    target.viewPerson = null;
    target.removePerson = null;
    target.inputSIM = null;
    target.imgSIM = null;
    target.errorSIM = null;
    target.retrySIM = null;
    target.changeSIM = null;
    target.editSIM = null;
    target.viewSIM = null;
    target.removeSIM = null;
    // Heir and vehicle fields come next, then the last three photo slots and the register control.
    target.inputNamaKerabat = null;
    target.inputTeleponKerabat = null;
    target.inputNoKen = null;
    target.inputTahun = null;
    target.inputMerk = null;
    target.inputSeri = null;
    target.inputWarna = null;
    target.inputNoRangka = null;
    target.inputNoMesin = null;
    target.inputNoSTNK = null;
    target.rbAuto = null;
    target.rbManual = null;
    target.inputStnk = null;
    target.imgStnk = null;
    target.errorStnk = null;
    target.retryStnk = null;
    target.changeStnk = null;
    target.editStnk = null;
    target.viewStnk = null;
    target.removeStnk = null;
    target.inputImgNoRangka = null;
    target.imgNoRangka = null;
    target.errorNoRangka = null;
    target.retryNoRangka = null;
    target.changeNoRangka = null;
    target.editNoRangka = null;
    target.viewNoRangka = null;
    target.removeNoRangka = null;
    target.inputKendaraan = null;
    target.imgKendaraan = null;
    target.errorKendaraan = null;
    target.retryKendaraan = null;
    target.changeKendaraan = null;
    target.editKendaraan = null;
    target.viewKendaraan = null;
    target.removeKendaraan = null;
    target.btnSelesai = null;
  }
}
