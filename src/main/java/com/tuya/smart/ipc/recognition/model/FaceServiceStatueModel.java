/*
 * Asks the cloud, through AIBusiness, for one device's AI service state and service URL. Results
 * go up through BaseModel's resultSuccess and resultError. Message code 3101 carries the state and
 * 3102 the URL, so the handler's owner tells the two answers apart by code alone. The two requests
 * do not depend on each other and may be made in any order.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.*;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.business.AIBusiness;

public class FaceServiceStatueModel extends BaseModel implements IFaceServiceStatueModel {
    private static final String TAG = "FaceServiceStatueModel";
    private String mDevId;
    /**
     * One AIBusiness per model; both requests of this model go through it.
     */
    private AIBusiness mBusiness = new AIBusiness();

    /**
     * The device id is fixed for the model's life; context and handler go to BaseModel, which
     * reports results through that handler.
     */
    public FaceServiceStatueModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDevId = devId;
    }

    @Override
    public String getUUID() {
        // The device id doubles as this model's identity.
        return mDevId;
    }

    @Override
    public void getServiceState() {
        mBusiness.getServiceState(mDevId, new Business.ResultListener<FaceServiceStatueBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, FaceServiceStatueBean bean, String apiName) {
                // The API name is passed as the error-code argument and the response's message as
                // the error text, under the same 3101 code as success.
                resultError(3101, apiName, businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, FaceServiceStatueBean bean, String apiName) {
                resultSuccess(3101, bean);
            }
        });
    }

    @Override
    public void getAiAddedServiceUrl() {
        mBusiness.getAiAddedServiceUrl(mDevId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String url, String apiName) {
                // A failed URL request is only logged; unlike the state request, it sends no 3102
                // or error message, so the receiver hears nothing.
                L.e(TAG, "getAiAddedServiceUrl fail: " + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String url, String apiName) {
                resultSuccess(3102, url);
            }
        });
    }
}
