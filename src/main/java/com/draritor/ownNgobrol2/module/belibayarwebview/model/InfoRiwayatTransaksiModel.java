package com.draritor.ownNgobrol2.module.belibayarwebview.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One transaction of the history reply (Jackson, read through JSONParser.parseJSONRiwayatTransaksi).
 * Keys follow the reply: trxID, date, account_number, product, productSubgroup, productSubgroupID,
 * total_payment, status_transaction, itemtype and a "detail" object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InfoRiwayatTransaksiModel {

    @JsonProperty("trxID")
    private String trxID;

    @JsonProperty("date")
    private String date;

    @JsonProperty("account_number")
    private String account_number;

    @JsonProperty("product")
    private String product;

    @JsonProperty("productSubgroup")
    private String productSubgroup;

    @JsonProperty("productSubgroupID")
    private String productSubgroupID;

    @JsonProperty("total_payment")
    private String total_payment;

    @JsonProperty("status_transaction")
    private String status_transaction;

    @JsonProperty("itemtype")
    private String itemtype;

    @JsonProperty("detail")
    private DetailRiwayatTransaksiModel detailRiwayatTransaksiModelList;

    public String getTrxID() {
        return trxID;
    }

    public String getDate() {
        return date;
    }

    public String getAccount_number() {
        return account_number;
    }

    public String getProduct() {
        return product;
    }

    public String getProductSubgroup() {
        return productSubgroup;
    }

    public String getProductSubgroupID() {
        return productSubgroupID;
    }

    public String getTotal_payment() {
        return total_payment;
    }

    public String getStatus_transaction() {
        return status_transaction;
    }

    public String getItemtype() {
        return itemtype;
    }

    /**
     * The single "detail" object of this transaction (the name is the callers').
     */
    public DetailRiwayatTransaksiModel getDetailRiwayatTransaksiModelList() {
        return detailRiwayatTransaksiModelList;
    }

    /**
     * Receipt detail of a transaction. chart_table is either a text or a key/value object (read as
     * a map); keys starting with "noTitle" are shown without their key.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DetailRiwayatTransaksiModel {

        @JsonProperty("chart_table")
        private Object chart_table;

        @JsonProperty("pesan_biller")
        private String pesan_biller;

        @JsonProperty("payment_status")
        private String payment_status;

        @JsonProperty("biller_status")
        private String biller_status;

        public Object getChart_table() {
            return chart_table;
        }

        public String getPesan_biller() {
            return pesan_biller;
        }

        public String getPayment_status() {
            return payment_status;
        }

        public String getBiller_status() {
            return biller_status;
        }
    }
}
