package com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param;

/**
 * Request body of the status check by date range (payment_c/get_status_transaction). Dates are
 * yyyy-MM-dd; version is the check-status API version ("2").
 */
public class CheckStatusByDate {
    public String memberID;
    public String start;
    public String end;
    public String version;
}
