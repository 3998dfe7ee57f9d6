package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

import com.draritor.ownNgobrol2.module.belibayarwebview.model.InfoRiwayatTransaksiModel;

import java.util.List;

/**
 * Result of RiwayatTransaksiManager: the transaction history of a date range.
 */
public interface OnCallRiwayatTransaksiListener {
    void onCallRiwayatTransaksiListenerSuccess(List<InfoRiwayatTransaksiModel> infoRiwayatTransaksiModels);

    void onCallRiwayatTransaksiListenerFailed(String message, int errorCode);
}
