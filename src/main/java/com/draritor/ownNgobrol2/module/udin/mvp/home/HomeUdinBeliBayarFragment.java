/*
 * Shows a grid of purchase and payment shortcuts and turns each tap into the launch of one of two
 * tabbed activities. The eight grid icons and the three icons inside the extra transaction dialog
 * all share one onClick handler. That handler records the transaction kind, a hide-layout flag and
 * an explanatory text in fields, then sets a static menu index on the target activity class and
 * builds the intent. The menu index travels outside the intent, so it has to be set before
 * startActivity runs. The dialog is opened from the "lainnya" icon and is kept in a field so that
 * a later tap inside it can close it.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.home;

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
import com.draritor.ownNgobrol2.module.udin.mvp.BadgeView;

public class HomeUdinBeliBayarFragment extends Fragment implements View.OnClickListener {
    /**
     * Grid icons, looked up in initControlsMenuBeliBayar; every one of them reports to this
     * fragment's onClick.
     */
    ImageView ivPulsa, ivPdam, ivPaketData, ivTvKabel, ivListrik, ivTopupSaldo, ivBpjs, ivLainnya;
    // 1 = beli (purchase), 2 = bayar (payment)
    private int transactionNo;
    /**
     * Sent as the "ketContent" extra; it holds a string resource text for pulsa, listrik, BPJS and
     * PLN and is null for the other menus.
     */
    private String ketContent;
    private boolean isHideLay;
    /**
     * Forwarded only when transactionNo is 1, so the payment cases leave it untouched.
     */
    private boolean isPulsaLay;
    /**
     * The last dialog created by showDialogTransaksi; it stays null until "lainnya" is tapped and
     * keeps its reference after the dialog closes.
     */
    private Dialog dialogTransaksi;
    /**
     * Icons inside the transaction dialog; setDialogClickListener looks up telepon, pln and
     * angsuran from the dialog's content view.
     */
    ImageView dialogAngsuran, dialogPaket, dialogGame, dialogPln, dialogTelepon, dialogPdam, dialogTopup, dialogPulsa, dialogBpjs, dialogListrik, dialogTv;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_home_udin_belibayar, container, false);
        initControlsMenuBeliBayar(view);
        return view;
    }

    /**
     * Needs the freshly inflated view, since every icon is found by id inside it before any badge
     * or listener is attached.
     */
    private void initControlsMenuBeliBayar(View view)
    {
        ivPulsa=(ImageView)view.findViewById(R.id.iv_pulsa);
        ivPdam=(ImageView)view.findViewById(R.id.iv_pdam);
        ivPaketData=(ImageView)view.findViewById(R.id.iv_paket_data);
        ivTvKabel=(ImageView)view.findViewById(R.id.iv_tv_kabel);
        ivListrik=(ImageView)view.findViewById(R.id.iv_listrik);
        ivTopupSaldo=(ImageView)view.findViewById(R.id.iv_topup_saldo);
        ivBpjs=(ImageView)view.findViewById(R.id.iv_bpjs);
        ivLainnya=(ImageView)view.findViewById(R.id.lainnya);

        // A BadgeView is targeted at the paket data, top-up and BPJS icons; no badge content is
        // set here.
        BadgeView paketdata = new BadgeView(getActivity());
        BadgeView topupBalance = new BadgeView(getActivity());
        BadgeView bpjs = new BadgeView(getActivity());

        paketdata.setTargetView(ivPaketData);
        topupBalance.setTargetView(ivTopupSaldo);
        bpjs.setTargetView(ivBpjs);

        setListenerBeliBayar();
    }

    private void setListenerBeliBayar()
    {
        ivPulsa.setOnClickListener(this);
        ivPdam.setOnClickListener(this);
        ivPaketData.setOnClickListener(this);
        ivTvKabel.setOnClickListener(this);
        ivListrik.setOnClickListener(this);
        ivTopupSaldo.setOnClickListener(this);
        ivBpjs.setOnClickListener(this);
        ivLainnya.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Stays null for "lainnya" and for any id with no case, so the block after the switch is
        // skipped.
        Intent mIntent = null;
        switch (v.getId()){
            case R.id.iv_pulsa:
                // Example: tapping pulsa gives transactionNo 1, isHideLay false, the
                // ket_beli_pulsa text, isPulsaLay true and menu index 1, so BeliTabsActivity
                // starts with isUdinExtras true, isHideLay false, that text and isPulsaLay true.
                transactionNo=1;isHideLay=false;ketContent=getActivity().getString(R.string.ket_beli_pulsa);isPulsaLay=true;
                BeliTabsActivity.setNoMenuBeli(1);
                mIntent = new Intent(getActivity(), BeliTabsActivity.class);
                break;
            case R.id.iv_paket_data:
                transactionNo=1;isHideLay=true;ketContent=null;isPulsaLay=true;
                BeliTabsActivity.setNoMenuBeli(4);
                mIntent = new Intent(getActivity(), BeliTabsActivity.class);

                break;
            case R.id.iv_listrik:
                transactionNo=1;isHideLay=false;ketContent=getActivity().getString(R.string.ket_beli_token_listrik);isPulsaLay=false;
                BeliTabsActivity.setNoMenuBeli(2);
                mIntent = new Intent(getActivity(), BeliTabsActivity.class);
                break;
            case R.id.iv_topup_saldo:
                transactionNo=1;isHideLay=true;ketContent=null;isPulsaLay=false;
                BeliTabsActivity.setNoMenuBeli(3);
                mIntent = new Intent(getActivity(), BeliTabsActivity.class);
                break;
            case R.id.iv_pdam:
                // Payment cases set only the kind, the flag and the text; isPulsaLay keeps its
                // earlier value but is not sent because transactionNo is 2.
                transactionNo=2;isHideLay=true;ketContent=null;
                BayarTabsActivity.setNoMenuBayar(1);
                mIntent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            case R.id.iv_tv_kabel:
                transactionNo=2;isHideLay=true;ketContent=null;
                BayarTabsActivity.setNoMenuBayar(5);
                mIntent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            case R.id.iv_bpjs:
                transactionNo=2;isHideLay=false;ketContent=getActivity().getString(R.string.ket_bayar_bpjs);isPulsaLay=false;
                BayarTabsActivity.setNoMenuBayar(6);
                mIntent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            // These dialog ids reach this handler because setDialogClickListener registers this
            // fragment on the dialog's icons.
            case R.id.dialog_pln:
                transactionNo=2;isHideLay=false;ketContent=getActivity().getString(R.string.ket_bayar_tagihan_listrik);isPulsaLay=false;
                BayarTabsActivity.setNoMenuBayar(2);
                mIntent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            case R.id.dialog_angsuran:
                transactionNo=2;isHideLay=true;ketContent=null;
                BayarTabsActivity.setNoMenuBayar(3);
                mIntent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            case R.id.dialog_telepon:
                transactionNo=2;isHideLay=true;ketContent=null;
                BayarTabsActivity.setNoMenuBayar(4);
                mIntent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            case R.id.lainnya:
                // Opens the dialog only; no intent is built, so nothing below runs.
                showDialogTransaksi();
                break;
        }

        if(mIntent!=null) {
            mIntent.putExtra("isUdinExtras",true);
            mIntent.putExtra("isHideLay",isHideLay);
            mIntent.putExtra("ketContent",ketContent);
            if(transactionNo==1)
            mIntent.putExtra("isPulsaLay",isPulsaLay);
            // Closes the transaction dialog before leaving so that it is not still open on return;
            // isShowing is checked because the field keeps the last dialog even after it has been
            // closed.
            if(dialogTransaksi!=null && dialogTransaksi.isShowing())
                dialogTransaksi.dismiss();
            startActivity(mIntent);
        }
    }

    /**
     * Each call builds a new Dialog. A touch outside does not close it, so it closes on the back
     * key, the Dialog default, or when one of its icons starts an activity.
     */
    private void showDialogTransaksi()
    {
        Dialog dialog=new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_all_transaksi);
        // Listeners are attached after setContentView, since the icons are found inside that
        // content.
        setDialogClickListener(dialog);
        // Stored so that onClick can dismiss it once a dialog icon starts an activity.
        dialogTransaksi=dialog;
        dialog.show();
    }
    private void setDialogClickListener(Dialog dialog)
    {
        dialogTelepon=(ImageView)dialog.findViewById(R.id.dialog_telepon);
        dialogPln=(ImageView)dialog.findViewById(R.id.dialog_pln);
        dialogAngsuran=(ImageView)dialog.findViewById(R.id.dialog_angsuran);

        BadgeView paketdata = new BadgeView(getActivity());
        BadgeView topupBalance = new BadgeView(getActivity());
        BadgeView bpjs = new BadgeView(getActivity());

        paketdata.setTargetView(dialogPaket);
        topupBalance.setTargetView(dialogTopup);
        bpjs.setTargetView(dialogBpjs);

        // Only these three dialog icons lead anywhere; each maps to a BayarTabsActivity menu index
        // in onClick.
        dialogAngsuran.setOnClickListener(this);
        dialogTelepon.setOnClickListener(this);
        dialogPln.setOnClickListener(this);
    }
}
