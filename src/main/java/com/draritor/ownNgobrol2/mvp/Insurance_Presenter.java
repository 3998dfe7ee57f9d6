/*
 * Connects the insurance screens to the network connector. Each request method sends the stored
 * user id and its arguments to the connector, then tells the matching view that loading has
 * started. The connector, which is given this presenter, later calls the result and failure
 * methods, and these pass the outcome to the same view. Register, polis fetch and upload each keep
 * a busy flag, so repeat requests are dropped until a result or failure clears it. The matching
 * view setter must be called before any request or callback, since the view fields start as null.
 */
package com.draritor.ownNgobrol2.mvp;

import android.annotation.SuppressLint;
import android.content.Context;

import com.draritor.ownNgobrol2.api.Insurance_API;
import com.ralretra.insurance.InsuranceApi;
import com.ralretra.insurance.InsuranceDatabase;
import com.ralretra.insurance.InsurancePresenter;
import com.ralretra.insurance.InsuranceView;
import com.ralretra.insurance.model.InsuranceResponse;
import com.ralretra.insurance.model.data.Brand;
import com.ralretra.insurance.model.data.Series;
import com.ralretra.insurance.model.request.RequestRegister;
import com.ralretra.insurance.model.request.RequestUpload;
import com.ralretra.insurance.model.response.DataPolis;
import com.ralretra.shop.ShopPreference;

import java.util.List;

public class Insurance_Presenter implements InsurancePresenter {

    private static final String TAG = "ShopMVP";

    // Instance
    // ====================================================================================
    @SuppressLint ("StaticFieldLeak")
    private static volatile Insurance_Presenter instance;

    /**
     * Uses double-checked locking on the volatile field, so only one instance is built even when
     * threads race. The context from the first call is kept, and later contexts are ignored.
     */
    public static Insurance_Presenter getInstance(Context context) {
        if (instance == null) {
            synchronized (Insurance_Presenter.class) {
                if (instance == null) {
                    instance = new Insurance_Presenter(context);
                }
            }
        }
        return instance;
    }
    // ====================================================================================

    // View
    // ====================================================================================
    private InsuranceView.RegisterView viewRegister;
    private InsuranceView.PolisView viewPolis;
    private InsuranceView.VehicleView viewVehicle;
    private InsuranceView.UploadView viewUpload;
    // ====================================================================================

    // Data
    // ====================================================================================
    public InsuranceDatabase database;
    public ShopPreference preference;

    private InsuranceApi.Connector connector;

    /**
     * The context passed in is held for the life of the singleton, which is why the static field
     * carries a lint suppression.
     */
    private Context context;

    /**
     * Each flag is true from the moment its request is sent until its result or failure callback
     * arrives.
     */
    private boolean onHitRegister;
    private boolean onHitFetchPolis;
    private boolean onHitUpload;
    // ====================================================================================

    public Insurance_Presenter(Context context) {
        // The constructor is public and assigns the shared field itself, so building one directly
        // replaces what getInstance returns.
        instance = this;

        this.context = context;

        // init database
        database = InsuranceDatabase.getInstance(context);
        database.createListBrandTable();
        database.createListSeriesTable();

        // init preference
        preference = ShopPreference.getInstance(context);

        // init api
        connector = new Insurance_API(context, this);
    }

    @Override
    public void setRegisterView(InsuranceView.RegisterView viewRegister) {
        this.viewRegister = viewRegister;
    }

    @Override
    public void onRequestRegister(RequestRegister request) {
        // If the user taps twice, the second call finds the flag set and does nothing, so only one
        // register request is in flight.
        if (!onHitRegister){
            onHitRegister = true;
            connector.onHItRegisterPolis(preference.getUserId(), request);
            viewRegister.onRequestRegister();
        }
    }

    @Override
    public void onRegisterResult() {
        // Clearing the flag on both result and failure lets the user send the request again after
        // either outcome.
        onHitRegister = false;
        viewRegister.onRegisterResult();
    }

    @Override
    public void onRegisterFailure(String message) {
        onHitRegister = false;
        viewRegister.onRegisterFailure(message);
    }

    @Override
    public void setPolisView(InsuranceView.PolisView viewPolis) {
        this.viewPolis = viewPolis;
    }

    @Override
    public void onFetchPolis(int page) {
        if (!onHitFetchPolis){
            onHitFetchPolis = true;
            connector.onHItFetchPolis(preference.getUserId(), page);
            viewPolis.onFetchPolis();
        }
    }

    @Override
    public void onPolisResult(InsuranceResponse<List<DataPolis>> response) {
        onHitFetchPolis = false;
        // Only the response field of the wrapper reaches the view, so the view gets the list of
        // polis data.
        viewPolis.onPolisResult(response.response);
    }

    @Override
    public void onPolisFailure(String message) {
        onHitFetchPolis = false;
        viewPolis.onPolisFailure(message);
    }

    @Override
    public void setVehicleView(InsuranceView.VehicleView viewVehicle) {
        this.viewVehicle = viewVehicle;
    }

    /**
     * Brand and series lookups have no busy flag, so every keyword or selection sends its own
     * connector call.
     */
    @Override
    public void onFetchBrand(String keyword) {
        connector.onHItGetBrand(preference.getUserId(), keyword);
        viewVehicle.onFetchBrand();
    }

    @Override
    public void onBrandResult(List<Brand> list) {
        viewVehicle.onBrandResult(list);
    }

    @Override
    public void onBrandFailure(String message) {
        viewVehicle.onBrandFailure(message);
    }

    @Override
    public void onFetchSeries(String brandId, String vehTypeId) {
        connector.onHItGetSeries(preference.getUserId(), brandId, vehTypeId);
        viewVehicle.onFetchSeries();
    }

    @Override
    public void onSeriesResult(List<Series> list) {
        viewVehicle.onSeriesResult(list);
    }

    @Override
    public void onSeriesFailure(String message) {
        viewVehicle.onSeriesFailure(message);
    }

    @Override
    public void setUploadView(InsuranceView.UploadView viewUpload) {
        this.viewUpload = viewUpload;
    }

    @Override
    public void onUploadImage(RequestUpload request) {
        if (!onHitUpload) {
            onHitUpload = true;
            connector.onHItUploadImage(preference.getUserId(), request);
            viewUpload.onUploadImage();
        }
    }

    @Override
    public void onUploadResult(boolean status) {
        // The status is passed on unchanged, and the flag is reset first so the view can start
        // another upload from its callback.
        onHitUpload = false;
        viewUpload.onUploadResult(status);
    }

    @Override
    public void onUploadFailure(String message) {
        onHitUpload = false;
        viewUpload.onUploadFailure(message);
    }
}
