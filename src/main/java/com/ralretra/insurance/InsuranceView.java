package com.ralretra.insurance;

import com.ralretra.insurance.model.data.Brand;
import com.ralretra.insurance.model.data.Series;
import com.ralretra.insurance.model.response.DataPolis;

import java.util.List;

/**
 * The screen side of the insurance contract: the policy list, the policy registration, its photo
 * uploads and the vehicle brand and series lookups.
 */
public interface InsuranceView {

    interface PolisView {
        void onFetchPolis();
        void onPolisResult(List<DataPolis> dataPolis);
        void onPolisEmpty();
        void onPolisFailure(String message);
    }

    interface RegisterView {
        void onRequestRegister();
        void onRegisterResult();
        void onRegisterFailure(String message);
    }

    interface UploadView {
        void onUploadImage();
        void onUploadResult(boolean result);
        void onUploadFailure(String message);
    }

    interface VehicleView {
        void onFetchBrand();
        void onBrandResult(List<Brand> brands);
        void onBrandFailure(String message);
        void onFetchSeries();
        void onSeriesResult(List<Series> series);
        void onSeriesFailure(String message);
    }
}
