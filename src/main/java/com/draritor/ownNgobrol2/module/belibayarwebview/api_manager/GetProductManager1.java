/*
 * Requests the products for one invoice and turns the server's reply into ProductModel objects for
 * an OnGetProductManagerListener. getProductList looks up the invoice's product data, copies it
 * into the caller's model, and posts a JSON request through CallNgobrolAPI with this object as the
 * callback. The reply arrives later in onCallNgobrolAPISuccess or onCallNgobrolAPIFailed. Each key
 * of the reply is read by parsing the response string again. Every outcome that returns normally
 * ends in a success or failure call on the listener.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import com.draritor.ownNgobrol2.module.belibayarwebview.constant.BeliBayarConstantVar;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnGetProductManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.GetProduct1Model;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.ProductModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.JSONParser;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.manager.JsonMakerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetProductManager1 implements OnCallNgobrolAPI{

    private boolean hasErrorShown = false;
    private String TAG = GetProductManager1.class.getSimpleName();
    private OnGetProductManagerListener getProductManagerListener;
    private List<ProductModel> productList;
    private int apiNo;

    public GetProductManager1(OnGetProductManagerListener listener) {
        this.getProductManagerListener = listener;
    }

    /**
     * A null invoice sends nothing and calls no listener method, so the caller gets no reply at
     * all. The passed productModel is filled in place with the ID, group and group ID before the
     * request goes out, so the caller can read them while waiting.
     */
    public void getProductList(String invoice, ProductModel productModel) {
        if(invoice != null) {
            ProductModel.BayarProductTypeList bayarProductTypeList = new ProductModel.BayarProductTypeList();
            ProductModel item = bayarProductTypeList.getProductInfoByInvoice(invoice);

            //set data
            productModel.setProductID(item.getProductID());
            productModel.setProductGroup(item.getProductGroup());
            productModel.setProductGroupID(item.getProductGroupID());

            // The request carries the invoice's own product data plus NgobrolConstant.GROUP_ID and
            // a fixed 1.
            GetProduct1Model getProduct1Model = new GetProduct1Model(
                    item.getProductID(),
                    item.getInvoice(),
                    item.getProductGroupID(),
                    item.getProductGroup(),
                    NgobrolConstant.GROUP_ID,
                    1
            );

            String json = new JsonMakerManager().getJsonGetProduct(getProduct1Model);

            CallNgobrolAPI callNgobrolAPI = new CallNgobrolAPI(this);
            String getProductPostShopUrl = "https://admin.service.example/payment_c/get_product_list_bayar";

            callNgobrolAPI.callNgobrolAPI(json, getProductPostShopUrl);
        }
    }

    @Override
    public void onCallNgobrolAPISuccess(String response){
        try {
            String invoice = (String) (JSONParser.parseJSON(response).get("invoice"));
            Object productSubgroupID = JSONParser.parseJSON(response).get("productSubgroupID");
            String productSubgroup = (String) (JSONParser.parseJSON(response).get("productSubgroup"));

            // Invoice, productSubgroupID and productSubgroup must all be present. If any is
            // missing, the listener gets "null value" before available_product is looked at.
            if(invoice != null && productSubgroupID != null && productSubgroup != null){
                productList = new ArrayList<ProductModel>();

                if(productList != null && productList.size() > 0){
                    productList.clear();
                }

                // When available_product is absent, "no product" is reported with code 12.
                if ((JSONParser.parseJSON(response).get("available_product")) != null) {
                    // A JSON array here, such as an empty [], is treated as having no products.
                    // Only an object of name-to-value pairs yields a list.
                    if (!((JSONParser.parseJSON(response).get("available_product")) instanceof ArrayList)) {
                        HashMap<String, Object> retMapAvailableProduct = (HashMap) JSONParser.parseJSON(response).get("available_product");

                        // A "return" entry inside available_product is an error object. Only its
                        // responsemsg is forwarded, with code 16. Without responsemsg, "no product"
                        // is reported with code 12.
                        @SuppressWarnings("unchecked") HashMap<String, String> valueAssurance = (HashMap<String, String>) (retMapAvailableProduct.get("return"));
                        //Pengecekan apabila available_product memiliki return
                        if (valueAssurance == null) {
                            int i = 0;
                            // Each key/value pair of available_product becomes one product, with
                            // the subgroup ID and name copied from the top level of the reply.
                            // Adding at i each round is the same as appending, so the list follows
                            // the HashMap's iteration order, not the order in the reply. Example:
                            // {"A":"10","B":"20"} gives two products, built from A/10 and B/20.
                            for (Map.Entry<String, Object> entry : retMapAvailableProduct.entrySet()) {
                                String keyName = entry.getKey();
                                // Values must be strings and productSubgroupID must be an Integer.
                                // Any other type throws ClassCastException, which the IOException
                                // handler below does not catch.
                                String valueName = (String) entry.getValue();
                                ProductModel product = new ProductModel(
                                        0,
                                        null,
                                        ((Integer) productSubgroupID).intValue(),
                                        productSubgroup,
                                        keyName,
                                        valueName
                                );

                                productList.add(i, product);
                                i++;
                            }

                            getProductManagerListener.onGetProductManagerSuccess(productList);
                        } else {
                            // Map keys are unique, so a responsemsg key produces exactly one
                            // failure call from this loop.
                            for (Map.Entry<String, String> entry : valueAssurance.entrySet()) {
                                if (entry.getKey().equals("responsemsg")) {
                                    getProductManagerListener.onGetProductManagerFailed(entry.getValue(), 16);
                                }
                            }
                            if (!valueAssurance.containsKey("responsemsg")) {
                                getProductManagerListener.onGetProductManagerFailed("no product", BeliBayarConstantVar.ERROR_NO_PRODUCT);
                            }
                        }

                    } else {
                        getProductManagerListener.onGetProductManagerFailed("no product", BeliBayarConstantVar.ERROR_NO_PRODUCT);
                    }
                } else {
                    getProductManagerListener.onGetProductManagerFailed("no product", BeliBayarConstantVar.ERROR_NO_PRODUCT);
                }
            } else {
                getProductManagerListener.onGetProductManagerFailed("null value", 12);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // A parse failure is reported with the exception message and ERROR_UNKNOWN.
            getProductManagerListener.onGetProductManagerFailed(e.getMessage(), BeliBayarConstantVar.ERROR_UNKNOWN);
        }
    }

    @Override
    public void onCallNgobrolAPIFailed(String errorMessage, int errorCode) {
        // The transport's own errorCode is dropped, and the listener gets ERROR_UNKNOWN for every
        // failed call.
        getProductManagerListener.onGetProductManagerFailed(errorMessage, BeliBayarConstantVar.ERROR_UNKNOWN);
    }


}
