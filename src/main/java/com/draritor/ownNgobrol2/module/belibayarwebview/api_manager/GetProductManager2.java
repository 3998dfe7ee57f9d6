/*
 * Fetches the pulsa products that a provider offers for a given nominal and hands them to an
 * OnGetProductPulsaManagerListener as IsiPulsaProduct items. getProductPulsaList posts a JSON
 * request through CallNgobrolAPI with this object as the callback, and the reply comes back
 * asynchronously in onCallNgobrolAPISuccess or onCallNgobrolAPIFailed. The reply is checked the
 * same way as for invoice products, but only the provider key is required. Failures use their own
 * codes: ERROR_PROVIDER_NULL, ERROR_NO_PRODUCT, 16 for a server message, 15 for a parse error, or
 * the transport's own code.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import com.draritor.ownNgobrol2.module.belibayarwebview.constant.BeliBayarConstantVar;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnGetProductPulsaManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.GetProduct2Model;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.IsiPulsaProduct;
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

public class GetProductManager2 implements OnCallNgobrolAPI {
    private boolean hasErrorShown = false;
    private String TAG = GetProductManager2.class.getSimpleName();
    private OnGetProductPulsaManagerListener getProductPulsaManagerListener;
    private List<IsiPulsaProduct> isiPulsaProductList;

    public GetProductManager2(OnGetProductPulsaManagerListener listener) {
        this.getProductPulsaManagerListener = listener;
    }

    /**
     * Neither argument is checked. Provider and nominal go into the request as given, together
     * with the string "1" and NgobrolConstant.GROUP_ID.
     */
    public void getProductPulsaList(String provider, int nominal) {
        GetProduct2Model getProduct2Model = new GetProduct2Model(
                provider,
                nominal,
                "1",
                NgobrolConstant.GROUP_ID
        );

        String json = new JsonMakerManager().getJsonGetProductPulsa(getProduct2Model);

        CallNgobrolAPI callNgobrolAPI = new CallNgobrolAPI(this);
        String getProductPulsaUrl = "https://admin.service.example/payment_c/get_product_provider";

        callNgobrolAPI.callNgobrolAPI(json, getProductPulsaUrl);
    }

    @Override
    public void onCallNgobrolAPISuccess(String response){
        try {
            String provider = (String) (JSONParser.parseJSON(response).get("provider"));

            // On success the listener receives the provider read from the reply, not the one that
            // was requested.
            if(provider != null) {
                // hasErrorShown is reset for each reply that has a provider and is passed to the
                // listener along with the list.
                hasErrorShown = false;
                isiPulsaProductList = new ArrayList<IsiPulsaProduct>();

                if(isiPulsaProductList != null && isiPulsaProductList.size() > 0){
                    isiPulsaProductList.clear();
                }

                // When available_product is absent, code 12 is reported with an empty message.
                if ((JSONParser.parseJSON(response).get("available_product")) != null) {
                    // An array under available_product, for example [], counts as no products.
                    if (!((JSONParser.parseJSON(response).get("available_product")) instanceof ArrayList)) {
                        HashMap<String, Object> retMapAvailableProduct = (HashMap) JSONParser.parseJSON(response).get("available_product");

                        // A "return" object carries the server's error. Only its responsemsg is
                        // forwarded, with code 16. Without responsemsg, code 12 is reported.
                        @SuppressWarnings("unchecked") HashMap<String, String> valueAssurance = (HashMap<String, String>) (retMapAvailableProduct.get("return"));
                        //Pengecekan apabila available_product memiliki return
                        if (valueAssurance == null) {
                            int i = 0;
                            // Each entry becomes one IsiPulsaProduct built from its key and value,
                            // in the HashMap's iteration order. For example, {"P1":"v1"} gives one
                            // product built from P1 and v1. A value that is not a string throws
                            // ClassCastException, which is not caught here.
                            for (Map.Entry<String, Object> entry : retMapAvailableProduct.entrySet()) {
                                String keyName = entry.getKey();
                                String value = (String) entry.getValue();
                                IsiPulsaProduct isiPulsaProduct = new IsiPulsaProduct(keyName, value);
                                isiPulsaProductList.add(i, isiPulsaProduct);
                                i++;
                            }
                            getProductPulsaManagerListener.onGetProductPulsaManagerSuccess(isiPulsaProductList, hasErrorShown, provider);
                        } else {
                            // Map keys are unique, so this loop reports at most one failure with
                            // code 16.
                            for (Map.Entry<String, String> entry : valueAssurance.entrySet()) {
                                if (entry.getKey().equals("responsemsg")) {
                                    getProductPulsaManagerListener.onGetProductPulsaManagerFailed(entry.getValue(), 16);
                                }
                            }
                            if (!valueAssurance.containsKey("responsemsg")) {
                                getProductPulsaManagerListener.onGetProductPulsaManagerFailed("", BeliBayarConstantVar.ERROR_NO_PRODUCT);
                            }
                        }

                    } else {
                        getProductPulsaManagerListener.onGetProductPulsaManagerFailed("", BeliBayarConstantVar.ERROR_NO_PRODUCT);
                    }
                } else {
                    getProductPulsaManagerListener.onGetProductPulsaManagerFailed("", BeliBayarConstantVar.ERROR_NO_PRODUCT);
                }
            } else{
                getProductPulsaManagerListener.onGetProductPulsaManagerFailed("", BeliBayarConstantVar.ERROR_PROVIDER_NULL);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Unlike the invoice manager, this manager reports a parse failure with code 15.
            getProductPulsaManagerListener.onGetProductPulsaManagerFailed(e.getMessage(), 15);
        }
    }

    @Override
    public void onCallNgobrolAPIFailed(String errorMessage, int errorCode) {
        // The transport's error code is passed on unchanged.
        getProductPulsaManagerListener.onGetProductPulsaManagerFailed(errorMessage, errorCode);
    }


}
