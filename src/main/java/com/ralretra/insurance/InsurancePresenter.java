package com.ralretra.insurance;

import com.ralretra.insurance.model.InsuranceResponse;
import com.ralretra.insurance.model.data.Brand;
import com.ralretra.insurance.model.data.Series;
import com.ralretra.insurance.model.request.RequestRegister;
import com.ralretra.insurance.model.request.RequestUpload;
import com.ralretra.insurance.model.response.DataPolis;

import java.util.List;

/**
 * Contract between the insurance screens and their data source. Views attach through the setters,
 * user actions come in through the request methods, and InsuranceApi.Connector reports back
 * through the result and failure callbacks.
 */
public interface InsurancePresenter {
    // register
    void setRegisterView(InsuranceView.RegisterView view);
    void onRequestRegister(RequestRegister request);
    void onRegisterResult();
    void onRegisterFailure(String message);

    // policy list
    void setPolisView(InsuranceView.PolisView view);
    void onFetchPolis(int page);
    void onPolisResult(InsuranceResponse<List<DataPolis>> response);
    void onPolisFailure(String message);

    // vehicle brand and series
    void setVehicleView(InsuranceView.VehicleView view);
    void onFetchBrand(String keyword);
    void onBrandResult(List<Brand> list);
    void onBrandFailure(String message);
    void onFetchSeries(String brandId, String vehTypeId);
    void onSeriesResult(List<Series> list);
    void onSeriesFailure(String message);

    // photo upload
    void setUploadView(InsuranceView.UploadView view);
    void onUploadImage(RequestUpload request);
    void onUploadResult(boolean status);
    void onUploadFailure(String message);
}
