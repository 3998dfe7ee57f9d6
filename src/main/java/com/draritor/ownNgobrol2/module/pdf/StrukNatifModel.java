/*
 * Holds one receipt's header strings plus its detail table, set once by one of two constructors
 * and then read only through getters. The constructors differ only in their last argument: the
 * JSONObject form fills jsonObject and the HashMap form fills mapChartTable, leaving the other one
 * null, so a reader must check which getter returns non-null. No argument is checked or copied;
 * each one, null included, is stored as given.
 */
package com.draritor.ownNgobrol2.module.pdf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The receipt data PdfManager prints. The detail table comes either as the JSON object of a fresh
 * receipt (StrukNativeActivity, PdfManager "from" 1) or as the chart_table map of a history entry
 * (GridRiwayatTransaksiAdapter, "from" 2); the other one stays null.
 */
public class StrukNatifModel {
    private String tglTransaksi;
    private String idTransaksi;
    private String accountNumber;
    private String periode;
    private String totalPembayaran;
    private String paymentStatus;
    private String billerStatus;
    private String informasi;
    private String pesanBiller;
    /**
     * Set only by the first constructor, so it is null for a model built from a map.
     */
    private JSONObject jsonObject;
    /**
     * Declared as a Map, but the only constructor that sets it takes a HashMap, so a caller
     * holding another Map type must copy it into a HashMap first.
     */
    private Map<String, Object> mapChartTable;

    public StrukNatifModel(String tglTransaksi, String idTransaksi, String accountNumber, String periode,
                           String totalPembayaran, String paymentStatus, String billerStatus, String informasi,
                           String pesanBiller, JSONObject jsonObject) {
        this.tglTransaksi = tglTransaksi;
        this.idTransaksi = idTransaksi;
        this.accountNumber = accountNumber;
        this.periode = periode;
        this.totalPembayaran = totalPembayaran;
        this.paymentStatus = paymentStatus;
        this.billerStatus = billerStatus;
        this.informasi = informasi;
        this.pesanBiller = pesanBiller;
        this.jsonObject = jsonObject;
    }

    /**
     * A literal null as the last argument matches both this overload and the JSONObject one, and
     * the compiler rejects it as ambiguous, so such a call needs a cast to pick the constructor.
     */
    public StrukNatifModel(String tglTransaksi, String idTransaksi, String accountNumber, String periode,
                           String totalPembayaran, String paymentStatus, String billerStatus, String informasi,
                           String pesanBiller, HashMap<String, Object> mapChartTable) {
        this.tglTransaksi = tglTransaksi;
        this.idTransaksi = idTransaksi;
        this.accountNumber = accountNumber;
        this.periode = periode;
        this.totalPembayaran = totalPembayaran;
        this.paymentStatus = paymentStatus;
        this.billerStatus = billerStatus;
        this.informasi = informasi;
        this.pesanBiller = pesanBiller;
        this.mapChartTable = mapChartTable;
    }

    public String getTglTransaksi() {
        return tglTransaksi;
    }

    public String getIdTransaksi() {
        return idTransaksi;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getPeriode() {
        return periode;
    }

    public String getTotalPembayaran() {
        return totalPembayaran;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getBillerStatus() {
        return billerStatus;
    }

    public String getInformasi() {
        return informasi;
    }

    public String getPesanBiller() {
        return pesanBiller;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * Returns null when the model was built from a JSONObject.
     */
    public Map<String, Object> getMapChartTable() {
        return mapChartTable;
    }
}
