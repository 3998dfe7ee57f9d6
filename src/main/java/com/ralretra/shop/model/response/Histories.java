/*
 * Gson model of one transaction-history entry read from nested JSON. The subscriber, payment,
 * product, status and favourite data each map onto a nested static class, while the money fields
 * stay flat longs on the outer object. The outer class and each nested class implement
 * Serializable. A whole entry can therefore be Java-serialized, provided the list element types
 * are too; the HowTo steps are, and BillInfo must be as well.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Histories implements Serializable {
    @SerializedName("subscriber")
    public Subscriber subscriber;
    @SerializedName("payment")
    public Payment payment;
    /**
     * Here Product resolves to the nested Histories.Product below, not the package-level Product
     * model. Inside this class the member class shadows the same-package type.
     */
    @SerializedName("product")
    public Product product;
    @SerializedName("transaction_date")
    public long trxDate;
    @SerializedName("transaction_id")
    public String trxId;
    @SerializedName("status")
    public Status status;
    @SerializedName("info")
    public List<BillInfo> info;
    /**
     * subtotal, serviceFee, adminFee and total are each read as sent. Nothing in this class
     * derives total from the others.
     */
    @SerializedName("subtotal")
    public long subtotal;
    @SerializedName("service_fee")
    public long serviceFee;
    @SerializedName("admin_fee")
    public long adminFee;
    @SerializedName("total")
    public long total;
    @SerializedName("period")
    public int period;
    @SerializedName("favourite")
    public Favourite favourite;

    public static class Subscriber implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("hint")
        public String hint;
        @SerializedName("name")
        public String name;
    }

    /**
     * Holds only the product fields a history entry needs. iconUrl is filled from the JSON key
     * "image".
     */
    public static class Product implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("type")
        public int type;
        @SerializedName("type_name")
        public String typName;
        @SerializedName("name")
        public String name;
        @SerializedName("info")
        public String info;
        @SerializedName("image")
        public String iconUrl;
        @SerializedName("price")
        public long price;
    }

    public static class Status implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public int type;
    }

    /**
     * Wraps the payment method (type and type_name) around a PaymentInfo, which holds the account,
     * amount, expiry and how-to steps.
     */
    public static class Payment implements Serializable {

        public static class PaymentInfo implements Serializable {
            @SerializedName("expired")
            public long expired;
            @SerializedName("holder")
            public String holder;
            /**
             * Maps the key "accountnumber", which has no underscore, unlike the snake_case keys
             * elsewhere.
             */
            @SerializedName("accountnumber")
            public String accountNumber;
            @SerializedName("amount")
            public long amount;
            @SerializedName("name")
            public String name;
            @SerializedName("id")
            public int id;
            @SerializedName("image")
            public String image;
            /**
             * Reuses PurchaseResult.Payment.HowTo, so how-to steps parse the same way here and in
             * purchase results.
             */
            @SerializedName("how_to")
            public List<PurchaseResult.Payment.HowTo> howTo;
        }

        @SerializedName("info")
        public PaymentInfo info;
        @SerializedName("type")
        public int type;
        @SerializedName("type_name")
        public String type_name;
    }

    /**
     * Pairs a favourite id with a status flag. An absent key leaves id at 0 and status at false.
     */
    public static class Favourite implements Serializable{
        @SerializedName("id")
        public int  id;
        @SerializedName("status")
        public boolean status;
    }
}
