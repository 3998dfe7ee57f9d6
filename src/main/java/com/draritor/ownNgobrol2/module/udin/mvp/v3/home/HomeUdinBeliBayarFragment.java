/*
 * Shows a grid of buy and pay shortcuts and sends each tap to one of two tab screens. onCreateView
 * inflates the layout, binds the eight icons, attaches badges to three of them and registers this
 * fragment as their single click listener. onClick sets a static menu index on BeliTabsActivity or
 * BayarTabsActivity and fills the layout flag fields. It then copies those fields into the Intent
 * extras and starts the screen. The Lainnya tile opens a dialog whose three icons feed the same
 * onClick, and a dialog still showing is dismissed before navigation.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BayarTabsActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BeliTabsActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.BadgeView;

public class HomeUdinBeliBayarFragment extends Fragment implements View.OnClickListener {

    /**
     * 1 for the BeliTabsActivity flow and 2 for BayarTabsActivity; onClick uses it only to decide
     * whether the isPulsaLay extra is sent.
     */
    private int transactionNo;

    /**
     * Sent as the ketContent extra. It holds a string resource for the pulsa, listrik, BPJS and
     * PLN tiles and is null for every other navigating tile.
     */
    private String ketContent;
    /**
     * Sent only when transactionNo is 1; every case that sets transactionNo to 1 also assigns this
     * field, so no value carries over from an earlier tap.
     */
    private boolean isPulsaLay;
    /**
     * Sent as the isHideLay extra; it is true exactly for the tiles whose ketContent is null and
     * false for those that carry a text.
     */
    private boolean isHideLay;
    /**
     * Most recent dialog opened by the Lainnya tile, kept so onClick can dismiss it before
     * leaving.
     */
    private Dialog dialogTransaksi;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflateView = inflater.inflate(R.layout.fragment_home_udin_belibayar, container, false);
        initControlsMenuBeliBayar(inflateView);
        return inflateView;
    }

    /**
     * Tiles of the main grid; each id is matched by a case in onClick.
     */
    ImageView  ivPulsa,
            ivPdam,
            ivPaketData,
            ivTvKabel,
            ivListrik,
            ivTopupSaldo,
            ivBpjs,
            ivLainnya;

    private void initControlsMenuBeliBayar(View view) {
        ivPulsa = (ImageView) view.findViewById(R.id.iv_pulsa);
        ivPdam = (ImageView) view.findViewById(R.id.iv_pdam);
        ivPaketData = (ImageView) view.findViewById(R.id.iv_paket_data);
        ivTvKabel = (ImageView) view.findViewById(R.id.iv_tv_kabel);
        ivListrik = (ImageView) view.findViewById(R.id.iv_listrik);
        ivTopupSaldo = (ImageView) view.findViewById(R.id.iv_topup_saldo);
        ivBpjs = (ImageView) view.findViewById(R.id.iv_bpjs);
        ivLainnya = (ImageView) view.findViewById(R.id.lainnya);

        // A badge is created and attached through setTargetView each time the view is inflated; no
        // text or count is set here.
        BadgeView packetBadge,
                eWalletBadge,
                insuranceBadge;

        packetBadge = new BadgeView(getActivity());
        eWalletBadge = new BadgeView(getActivity());
        insuranceBadge = new BadgeView(getActivity());

        packetBadge.setTargetView(ivPaketData);
        eWalletBadge.setTargetView(ivTopupSaldo);
        insuranceBadge.setTargetView(ivBpjs);

        // Listeners are attached last because setListenerBeliBayar dereferences every icon field
        // assigned above.
        setListenerBeliBayar();
    }

    private void setListenerBeliBayar() {
        ivPulsa.setOnClickListener(this);
        ivPdam.setOnClickListener(this);
        ivPaketData.setOnClickListener(this);
        ivTvKabel.setOnClickListener(this);
        ivListrik.setOnClickListener(this);
        ivTopupSaldo.setOnClickListener(this);
        ivBpjs.setOnClickListener(this);
        ivLainnya.setOnClickListener(this);
    }

    /**
     * dialogTelepon, dialogAngsuran and dialogPln are looked up again by setDialogClickListener
     * each time the dialog is built.
     */
    ImageView dialogTelepon,
            dialogAngsuran,
            dialogPln,
            dialogGame,
            dialogTopup,
            dialogTv,
            dialogPdam,
            dialogPulsa,
            dialogPaket,
            dialogListrik,
            dialogBpjs;

    @Override
    public void onClick(View view) {
        // Stays null for an id that only opens the dialog, which skips the navigation block after
        // the switch.
        Intent toBayarBeliTabsIntent = null;
        switch(view.getId()){
            // Example: a Pulsa tap sets menu 1 on BeliTabsActivity and transactionNo 1, so the
            // intent carries isHideLay false, the pulsa text as ketContent and isPulsaLay true.
            case R.id.iv_pulsa : {
                transactionNo = 1;
                isHideLay = false;
                ketContent = getActivity().getString(R.string.ket_beli_pulsa);
                isPulsaLay = true;
                // The menu index goes through a static setter on the target activity rather than
                // through the Intent, so it is set before startActivity runs.
                BeliTabsActivity.setNoMenuBeli(1);
                toBayarBeliTabsIntent = new Intent(getActivity(), BeliTabsActivity.class);
                break;
            }
            case R.id.iv_pdam : {
                isHideLay = true;
                ketContent = null;
                transactionNo = 2;
                BayarTabsActivity.setNoMenuBayar(1);
                toBayarBeliTabsIntent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            }
            case R.id.iv_paket_data : {
                transactionNo = 1;
                isHideLay = true;
                ketContent = null;
                isPulsaLay = true;
                BeliTabsActivity.setNoMenuBeli(4);
                toBayarBeliTabsIntent = new Intent(getActivity(), BeliTabsActivity.class);
                break;
            }
            case R.id.iv_tv_kabel : {
                isHideLay = true;
                ketContent = null;
                transactionNo = 2;
                BayarTabsActivity.setNoMenuBayar(5);
                toBayarBeliTabsIntent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            }
            case R.id.iv_listrik : {
                transactionNo = 1;
                isHideLay = false;
                ketContent = getActivity().getString(R.string.ket_beli_token_listrik);
                isPulsaLay = false;
                BeliTabsActivity.setNoMenuBeli(2);
                toBayarBeliTabsIntent = new Intent(getActivity(), BeliTabsActivity.class);
                break;
            }
            case R.id.iv_bpjs : {
                transactionNo = 2;
                isHideLay = false;
                ketContent = getActivity().getString(R.string.ket_bayar_bpjs);
                isPulsaLay = false;
                BayarTabsActivity.setNoMenuBayar(6);
                toBayarBeliTabsIntent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            }
            case R.id.iv_topup_saldo : {
                isHideLay = true;
                ketContent = null;
                transactionNo = 1;
                isPulsaLay = false;
                BeliTabsActivity.setNoMenuBeli(3);
                toBayarBeliTabsIntent = new Intent(getActivity(), BeliTabsActivity.class);
                break;
            }
            // Only opens the dialog; the intent stays null and nothing is started.
            case R.id.lainnya : {
                showDialogTransaksi();
                break;
            }
            // Dialog ids reach this switch because setDialogClickListener registers this fragment
            // on the dialog icons.
            case R.id.dialog_telepon : {
                isHideLay = true;
                ketContent = null;
                transactionNo = 2;
                BayarTabsActivity.setNoMenuBayar(4);
                toBayarBeliTabsIntent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            }
            case R.id.dialog_angsuran : {
                isHideLay = true;
                ketContent = null;
                transactionNo = 2;
                BayarTabsActivity.setNoMenuBayar(3);
                toBayarBeliTabsIntent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            }
            case R.id.dialog_pln : {
                transactionNo = 2;
                isHideLay = false;
                ketContent = getActivity().getString(R.string.ket_bayar_tagihan_listrik);
                isPulsaLay = false;
                BayarTabsActivity.setNoMenuBayar(2);
                toBayarBeliTabsIntent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            }
        }
        if (toBayarBeliTabsIntent!=null){
            toBayarBeliTabsIntent.putExtra("isUdinExtras", true);
            toBayarBeliTabsIntent.putExtra("isHideLay", isHideLay);
            toBayarBeliTabsIntent.putExtra("ketContent", ketContent);
            // Bayar flows (transactionNo 2) get no isPulsaLay extra at all.
            if (transactionNo == 1){
                toBayarBeliTabsIntent.putExtra("isPulsaLay", isPulsaLay);
            }
            // Closing the dialog first keeps it from still covering the grid when the user returns
            // from the started screen.
            if (dialogTransaksi != null && dialogTransaksi.isShowing()) {
                dialogTransaksi.dismiss();
            }
            startActivity(toBayarBeliTabsIntent);
        }
    }

    private void showDialogTransaksi(){
        // A new Dialog is built on every Lainnya tap; the field keeps only the latest one.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside do not close it; since setCancelable is not called, the back key still
        // cancels it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_all_transaksi);
        // Listeners are bound after setContentView because the dialog's findViewById needs the
        // inflated layout.
        setDialogClickListener(dialog);
        dialogTransaksi = dialog;
        dialog.show();
    }

    private void setDialogClickListener(Dialog dialog) {
        dialogTelepon = (ImageView) dialog.findViewById(R.id.dialog_telepon);
        dialogAngsuran = (ImageView) dialog.findViewById(R.id.dialog_angsuran);
        dialogPln = (ImageView) dialog.findViewById(R.id.dialog_pln);

        BadgeView paketBadge,
                eWalletBadge,
                insuranceBadge;

        paketBadge = new BadgeView(getActivity());
        eWalletBadge = new BadgeView(getActivity());
        insuranceBadge = new BadgeView(getActivity());

        paketBadge.setTargetView(dialogPaket);
        eWalletBadge.setTargetView(dialogTopup);
        insuranceBadge.setTargetView(dialogBpjs);

        // Only these three dialog icons get this fragment as listener, so only their cases in
        // onClick can fire from the dialog.
        dialogAngsuran.setOnClickListener(this);
        dialogTelepon.setOnClickListener(this);
        dialogPln.setOnClickListener(this);
    }
}
