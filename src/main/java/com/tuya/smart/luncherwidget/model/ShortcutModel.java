/*
 * Builds the launcher-widget list of Wi-Fi groups and devices in the current home and carries out
 * shortcut commands on them. Two data managers, groups then devices, each analyse the home data,
 * keep their own cache and try commands and status updates, and the first one that accepts stops
 * the search. Device, group and family changes run requestData, which asks the family service for
 * the current home, makes sure its details are loaded, feeds them to the managers and reports
 * MSG_UPDATE_FAMILY_DEVICE, or MSG_NONE_FAMILY when there is no home data. A command that cannot
 * be completed against current data is stored and replayed when fresh home details arrive.
 */
package com.tuya.smart.luncherwidget.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.luncherwidget.bean.ShortcutCommandBean;
import com.tuya.smart.luncherwidget.bean.WidgetItemBean;
import com.tuya.smart.luncherwidget.manager.AbsDataManager;
import com.tuya.smart.luncherwidget.manager.OnUpdateListener;
import com.tuya.smart.luncherwidget.manager.WifiDeviceDataManager;
import com.tuya.smart.luncherwidget.manager.WifiGroupDataManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ServiceLocator;

public class ShortcutModel extends BaseModel implements IShortcutModel {
    public static final String TAG = "WidgetShortcutModel";

    /**
     * Result codes passed to resultSuccess: MSG_NONE_FAMILY when there is no home or no home data,
     * MSG_UPDATE_FAMILY_DEVICE when the widget list changed, MSG_SHOW_TOAST with a manager's
     * message as payload.
     */
    public static final int MSG_NONE_FAMILY = 9123;
    public static final int MSG_UPDATE_FAMILY_DEVICE = 9125;
    public static final int MSG_SHOW_TOAST = 9126;

    /**
     * 设备数据列表
     */
    private List<WidgetItemBean> mDataList = new ArrayList<>();
    /**
     * 数据管理类
     */
    private List<AbsDataManager> mDataManagerList = new ArrayList<>();

    /**
     * Both services are looked up once and may be null; every use is guarded, and without the
     * family service the managers are never fed any home data.
     */
    private AbsDeviceService mDeviceService;
    private AbsFamilyService mFamilyService;
    /**
     * 指令数据
     */
    private ShortcutCommandBean commandBean;
    /**
     * 主线程延时任务，重复触发时只保留最后一次
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public ShortcutModel(Context context, SafeHandler mMainHandle) {
        super(context, mMainHandle);
        // Order matters: groups come before devices, so group handling takes priority in operate
        // and status updates, and groups come first in the widget list.
        mDataManagerList.add(new WifiGroupDataManager(mOnUpdateListener));
        mDataManagerList.add(new WifiDeviceDataManager(mOnUpdateListener));
        mDeviceService = (AbsDeviceService) ServiceLocator.getService(AbsDeviceService.class.getName());
        mFamilyService = (AbsFamilyService) ServiceLocator.getService(AbsFamilyService.class.getName());

        if (null != mDeviceService) {
            mDeviceService.registerDeviceServiceListener(onDeviceServiceListener);
        }

        if (null != mFamilyService) {
            mFamilyService.registerFamilyShiftObserver(observer);
        }
    }

    private OnCurrentFamilyGetter onCurrentFamilyGetter = new OnCurrentFamilyGetter() {
        @Override
        public void onCurrentFamilyInfoGet(long id, String name) {
            L.d(TAG, "onCurrentFamilyInfoGet() called with: id = [" + id + "], name = [" + name + "]");
            // If no home bean is cached its detail is fetched first; getHomeDetail runs on success
            // and error alike, and it reads the family service's current home, not the home for
            // the id given here.
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(id).getHomeBean();
            L.d(TAG, "dataUpdate: homeBean =  " + homeBean);
            if (null == homeBean) {
                TuyaHomeSdk.newHomeInstance(id).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean homeBean) {
                        getHomeDetail();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        getHomeDetail();
                    }
                });
            }else {
                getHomeDetail();
            }
        }
    };

    private ITuyaHomeResultCallback mITuyaHomeResultCallback = new ITuyaHomeResultCallback() {
        @Override
        public void onSuccess(HomeBean homeBean) {
            L.d(TAG, "mITuyaHomeResultCallback onSuccess() called with: commandBean = [" + commandBean + "]");
            // The widget data is refreshed, then a command stored by operate is replayed; clearing
            // the field after operate returns also drops a command that the replay stored again.
            dataUpdate();
            if (null != commandBean) {
                operate(commandBean);
                commandBean = null;
            }
        }

        // On error the stored command is kept, so it is replayed by the next successful
        // home-detail callback.
        @Override
        public void onError(String errorCode, String errorMsg) {

        }
    };

    private void dataUpdate() {
        requestData();
    }

    /**
     * Callbacks from both data managers: status changes patch cached items and schedule a redraw,
     * while a list change reloads everything.
     */
    private OnUpdateListener mOnUpdateListener = new OnUpdateListener() {
        @Override
        public void onStatusChanged(String devId, boolean online) {
            updateOnlineStatus(devId, online);
        }

        @Override
        public void onOperateNotifyToast(String toast) {
            resultSuccess(MSG_SHOW_TOAST, toast);
        }

        @Override
        public void onNotifyListDataChanged() {
            dataUpdate();
        }

        @Override
        public void onSwitchStatusUpdate(String devId, boolean status) {
            updateSwitchStatus(devId, status);
        }
    };

    /**
     * Every structural change to devices, groups or sharing reloads the whole list rather than
     * patching it.
     */
    private OnDeviceServiceListener onDeviceServiceListener = new OnDeviceServiceListener() {
        @Override
        public void onGroupDissolved(long groupId) {
            L.d(TAG, "onGroupDissolved() called with: groupId = [" + groupId + "]");
            dataUpdate();
        }

        @Override
        public void onDeviceAdd(String devId) {
            dataUpdate();
        }

        @Override
        public void onDeviceRemoved(String devId) {
            L.d(TAG, "onDeviceRemoved() called with: devId = [" + devId + "]");
            dataUpdate();
        }

        @Override
        public void onGroupNameChanged(long groupId, String name) {
            L.d(TAG, "onGroupNameChanged() called with: groupId = [" + groupId + "], newName = [" + name + "]");
            dataUpdate();
        }

        @Override
        public void onDeviceNameChanged(String devId, String name) {
            L.d(TAG, "onDeviceNameChanged() called with: devId = [" + devId + "], newName = [" + name + "]");
            dataUpdate();
        }

        @Override
        public void onGroupAdd(long groupId) {
            L.d(TAG, "onGroupAdd() called with: groupId = [" + groupId + "]");
            dataUpdate();
        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> devs) {
            L.d(TAG, "onShareDeviceChanged() called with: deviceBeans = [" + devs + "]");
            dataUpdate();
        }

        @Override
        public void onShareGroupChanged(List<GroupBean> groups) {
            L.d(TAG, "onShareGroupChanged() called with: groupBeans = [" + groups + "]");
            dataUpdate();
        }

        @Override
        public void onShareFamilyRemoved() {
            L.d(TAG, "onShareFamilyRemoved() called");
            dataUpdate();
        }
    };

    private OnFamilyChangeObserver observer = new OnFamilyChangeExObserver() {
        @Override
        public void onNotifyNoneFamily() {
            resultSuccess(MSG_NONE_FAMILY, null);
        }

        @Override
        public void onCurrentFamilyRemoved(long oldId, String name, boolean json) {

        }

        @Override
        public void onCurrentFamilyNameChanged(String name) {
            dataUpdate();
        }

        @Override
        public void onFamilyShift(long id, String name) {
            L.d(TAG, "onFamilyShift() called with: familyId = [" + id + "], familyName = [" + name + "]");
            // An id of 0 is treated as no current family and reported without loading anything.
            if (0 == id) {
                resultSuccess(MSG_NONE_FAMILY, null);
            } else {
                dataUpdate();
            }
        }
    };

    @Override
    public void onAccountChanged() {
        // Listeners follow the login state: attached after login and detached on logout, so a
        // logged-out account triggers no reloads.
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            if (null != mDeviceService) {
                mDeviceService.registerDeviceServiceListener(onDeviceServiceListener);
            }

            if (null != mFamilyService) {
                mFamilyService.registerFamilyShiftObserver(observer);
            }
        } else {
            if (null != mDeviceService) {
                mDeviceService.unregisterDeviceServiceListener(onDeviceServiceListener);
            }

            if (null != mFamilyService) {
                mFamilyService.unRegisterFamilyShiftObserver(observer);
            }
        }
    }

    @Override
    public List<WidgetItemBean> getWidgetItemDataCache() {
        // The same list instance is cleared and refilled on each call, groups first, so a caller
        // holding an earlier result sees it change.
        mDataList.clear();
        for (AbsDataManager manager : mDataManagerList) {
            mDataList.addAll(manager.getDataCache());
        }
        return mDataList;
    }

    @Override
    public void requestData() {
        if (null != mFamilyService) {
            mFamilyService.requestCurrentFamilyInfo(onCurrentFamilyGetter);
        }
    }

    private void getHomeDetail() {
        // If the family service has no home object, nothing is reported at all; a home without a
        // bean reports MSG_NONE_FAMILY.
        if (null != mFamilyService && null != mFamilyService.getTuyaHome()) {
            HomeBean bean = mFamilyService.getTuyaHome().getHomeBean();
            if (null != bean) {
                analysisData(bean);
            } else {
                L.e(TAG, "getHomeDetail: some thing wrong  homeBean is null");
                resultSuccess(MSG_NONE_FAMILY, null);
            }
        }
    }

    private void analysisData(HomeBean homeBean) {
        for (AbsDataManager manager : mDataManagerList) {
            manager.analysis(homeBean);
        }
        // Sent only after every manager has analysed the same home bean.
        resultSuccess(MSG_UPDATE_FAMILY_DEVICE, null);
    }


    @Override
    public void operate(ShortcutCommandBean commandBean) {
        boolean commandSuccess = false;
        // Stops at the first manager that accepts the command, so the device manager never sees a
        // command the group manager handled.
        for (AbsDataManager absDataManager : mDataManagerList) {
            commandSuccess = absDataManager.operate(commandBean);
            if (commandSuccess) {
                break;
            }
        }
        L.d(TAG, "operate() called with: commandSuccess = [" + commandSuccess + "],bean = " + commandBean + "， mFamilyService = " + mFamilyService + ", home = " + (mFamilyService == null ? null : mFamilyService.getTuyaHome()) );
        // Cleared before the early returns, so when the family service or its home is missing the
        // command is dropped rather than kept for replay.
        this.commandBean = null;
        if (null == mFamilyService) {
            return;
        }

        if (mFamilyService.getTuyaHome() == null) {
            L.e(TAG, "operate: requestData");
            requestData();
            return;
        }

        HomeBean homeBean = mFamilyService.getTuyaHome().getHomeBean();
        // The command id is looked up as a device id and, parsed as a number, as a group id; a
        // non-numeric id parses to 0, and clear is true when neither lookup finds a target.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(commandBean.getId());
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(parseLong(commandBean.getId()));
        boolean clear = groupBean == null && deviceBean == null;
        L.d(TAG, "operate() called with: clear = [" + clear + "]");
        // Finished only if a manager accepted it, the home bean is loaded and the target exists;
        // otherwise the command is stored and home details are refetched so
        // mITuyaHomeResultCallback can replay it.
        if (commandSuccess && homeBean != null && !clear) {
            this.commandBean = null;
        } else {
            this.commandBean = commandBean;
            mFamilyService.getHomeDetail(mITuyaHomeResultCallback, false);
        }

        // For a group while the cloud connection is down, home details are fetched once more after
        // a 500 ms pause.
        if (groupBean != null && !TuyaHomeSdk.getServerInstance().isServerConnect()) {
            notifyAllDeviceStatus();
        }
    }

    /**
     * 延时更新数据
     */
    private void notifyAllDeviceStatus() {
        // Shares mHandler with notifyUpdateUI and removes every pending task, so the two cancel
        // each other; a switch update 100 ms after an offline group command drops the pending 500
        // ms refetch.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main looper; the callback reloads widget data and replays any stored
                // command.
                mFamilyService.getHomeDetail(mITuyaHomeResultCallback, false);
            }
        }, 500);
    }

    private long parseLong(String value){
        try {
            // Any parse failure, including a null value, yields 0.
            return Long.parseLong(value);
        }catch (Exception ex){

        }
        return 0;
    }

    private void updateOnlineStatus(String devId, boolean online) {
        L.d(TAG, "updateOnlineStatus() called with: id = [" + devId + "], isOnline = [" + online + "]");
        boolean hasUpdate = false;
        for (AbsDataManager absDataManager : mDataManagerList) {
            // The redraw is posted only when a manager reports that the id was found and changed.
            hasUpdate = absDataManager.updateOnlineStatus(devId, online);
            if (hasUpdate) {
                break;
            }
        }
        L.i(TAG, "updateOnlineStatus: hasUpdate = " + hasUpdate);
        if (hasUpdate) {
            notifyUpdateUI();
        }
    }

    private void updateSwitchStatus(String devId, boolean onOff) {
        L.d(TAG, "updateSwitchStatus() called with: id = [" + devId + "], status = [" + onOff + "]");
        boolean hasUpdate = false;
        for (AbsDataManager absDataManager : mDataManagerList) {
            hasUpdate = absDataManager.updateSwitchStatus(devId, onOff);
            if (hasUpdate) {
                break;
            }
        }
        L.i(TAG, "updateSwitchStatus: hasUpdate = " + hasUpdate);
        if (hasUpdate) {
            notifyUpdateUI();
        }
    }

    private void notifyUpdateUI(){
        // Each new status change restarts the 100 ms wait, so a burst of updates yields a single
        // MSG_UPDATE_FAMILY_DEVICE.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resultSuccess(MSG_UPDATE_FAMILY_DEVICE, null);
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        // Detaches the listeners attached in the constructor or by onAccountChanged, so no reload
        // is triggered after destruction.
        if (null != mDeviceService) {
            mDeviceService.unregisterDeviceServiceListener(onDeviceServiceListener);
        }

        if (null != mFamilyService) {
            mFamilyService.unRegisterFamilyShiftObserver(observer);
        }
    }
}
