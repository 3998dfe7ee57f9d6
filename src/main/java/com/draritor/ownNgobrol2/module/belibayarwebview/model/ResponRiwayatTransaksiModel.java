package com.draritor.ownNgobrol2.module.belibayarwebview.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Successful history reply of payment_c/get_status_transaction: {"status": true, "info": [...]}.
 * RiwayatTransaksiManager has already checked "status" before this is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponRiwayatTransaksiModel {

    @JsonProperty("info")
    private List<InfoRiwayatTransaksiModel> infoRiwayatTransaksiModelList;

    public List<InfoRiwayatTransaksiModel> getInfoRiwayatTransaksiModelList() {
        return infoRiwayatTransaksiModelList;
    }
}
