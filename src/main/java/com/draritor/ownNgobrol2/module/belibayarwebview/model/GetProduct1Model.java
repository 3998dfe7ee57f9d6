package com.draritor.ownNgobrol2.module.belibayarwebview.model;

/**
 * Parameters of the bill product list request (payment_c/get_product_list_bayar): the product type
 * (id, invoice name, sub group id and name), the app group id and the "d" flag.
 */
public class GetProduct1Model {
    private int id;
    private String invoice;
    private int productSubgroupID;
    private String productSubgroup;
    private String groupID;
    private int d;

    public GetProduct1Model(int id, String invoice, int productSubgroupID, String productSubgroup, String groupID, int d) {
        this.id = id;
        this.invoice = invoice;
        this.productSubgroupID = productSubgroupID;
        this.productSubgroup = productSubgroup;
        this.groupID = groupID;
        this.d = d;
    }

    public int getId() {
        return id;
    }

    public String getInvoice() {
        return invoice;
    }

    public int getProductSubgroupID() {
        return productSubgroupID;
    }

    public String getProductSubgroup() {
        return productSubgroup;
    }

    public String getGroupID() {
        return groupID;
    }

    public int getD() {
        return d;
    }
}
