/*
 * Forwards one device's AI face-recognition service requests to FaceServiceStatueModel, a status
 * query and a request for the purchase page, and handles the model's replies on its handler.
 * Message 3101 carries the status result and message 3102 the page URL, which is opened with the
 * device, language and current home appended.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.model.FaceServiceStatueModel;
import com.tuya.smart.ipc.recognition.model.IFaceServiceStatueModel;
import com.tuya.smart.ipc.recognition.view.IFaceAddedServiceStatueView;

import java.util.Locale;

import unnamed.UrlJumper;
import unnamed.HomeInfoHolder;
import unnamed.ServiceLocator;

public class FaceServiceStatuePresenter extends BasePresenter {
    private IFaceAddedServiceStatueView view;
    private IFaceServiceStatueModel model;

    public FaceServiceStatuePresenter(Context context, IFaceAddedServiceStatueView view, String devId) {
        super(context);
        this.view = view;
        model = new FaceServiceStatueModel(context, devId, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3101:
                // arg1 of 0 marks success with the bean in obj; any other value passes null to the
                // view.
                if (0 == msg.arg1) {//成功
                    FaceServiceStatueBean bean = (FaceServiceStatueBean) msg.obj;
                    view.updateServiceState(bean);
                } else {
                    view.updateServiceState(null);
                }
                break;
            case 3102:
                String url = (String) msg.obj;
                // instanceId and deviceId both take model.getUUID(); with language "en" the suffix
                // reads ?instanceId=U&deviceId=U&lang=en&serveType=ai_vision&homeId=H, where U is
                // the uuid and H the current home id.
                String query = "?instanceId=" + model.getUUID() + "&deviceId=" + model.getUUID() + "&lang=" + Locale.getDefault().getLanguage() +
                        "&serveType=ai_vision&homeId=" + HomeInfoHolder.getInstance().getCurrentHomeId();
                UrlJumper.openUrl(ServiceLocator.getContext(), url + query);
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    public void getServiceState() {
        model.getServiceState();
    }

    public void gotoBuyAIService() {
        // Nothing opens here; the page opens later, when the model answers with message 3102.
        model.getAiAddedServiceUrl();
    }
}
