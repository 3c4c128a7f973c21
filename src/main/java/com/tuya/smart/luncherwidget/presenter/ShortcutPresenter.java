/*
 * Connects the widget's IShortcutView to a ShortcutModel built with this presenter's mHandler.
 * Calls from the view go straight to the model. Results come back as messages whose what code
 * handleMessage turns into view calls.
 */
package com.tuya.smart.luncherwidget.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.luncherwidget.bean.ShortcutCommandBean;
import com.tuya.smart.luncherwidget.model.*;
import com.tuya.smart.luncherwidget.view.IShortcutView;

import unnamed.ServiceLocator;

public class ShortcutPresenter extends BasePresenter {
    private IShortcutView mView;
    private IShortcutModel mModel;

    public ShortcutPresenter(Context context, IShortcutView view) {
        super(context);
        mView = view;
        mModel = new ShortcutModel(context, mHandler);
    }

    public void requestData() {
        mModel.requestData();
    }

    public void operateSwitch(ShortcutCommandBean bean) {
        mModel.operate(bean);
    }

    public void onAccountChanged() {
        mModel.onAccountChanged();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ShortcutModel.MSG_UPDATE_FAMILY_DEVICE:
                // The title is read from the family service's current home on every device update;
                // the grid gets the model's cached list itself.
                AbsFamilyService familyService = (AbsFamilyService) ServiceLocator.getService(AbsFamilyService.class.getName());
                mView.updateTitle(familyService.getTuyaHome().getHomeBean().getName());
                mView.updateGridView(mModel.getWidgetItemDataCache());
                break;
            case ShortcutModel.MSG_NONE_FAMILY:
                mView.updateNoneContentTip();
                break;
            case ShortcutModel.MSG_SHOW_TOAST:
                // MSG_SHOW_TOAST must carry its text as a String in obj.
                mView.showToastTip((String) msg.obj);
                break;
            default:
                break;
        }
        // Every message, whether handled here or not, still reaches the base class.
        return super.handleMessage(msg);
    }
}
