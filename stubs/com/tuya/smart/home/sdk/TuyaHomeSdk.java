package com.tuya.smart.home.sdk;

import android.os.*;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.host.World;
import com.tuya.smart.sdk.api.*;
import com.tuya.smart.sdk.bean.*;

// Stand-in for the maker's home SDK, over the World.
public class TuyaHomeSdk {
    private static final TuyaHomeSdk sInstance = new TuyaHomeSdk();

    public static ITuyaHome newHomeInstance(long homeId) {
        return new ITuyaHome() {
            @Override
            public HomeBean getHomeBean() {
                return World.getHome(homeId);
            }

            @Override
            public void getHomeDetail(ITuyaHomeResultCallback callback) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (getHomeBean() != null) {
                        callback.onSuccess(getHomeBean());
                    } else {
                        callback.onError("HOME_NOT_EXIST", "no home");
                    }
                });
            }
        };
    }

    public static ITuyaGroup newGroupInstance(long groupId) {
        return new Handle(groupId);
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new Handle(devId);
    }

    public static TuyaHomeSdk getUserInstance() {
        return sInstance;
    }

    public static TuyaHomeSdk getDataInstance() {
        return sInstance;
    }

    public static TuyaHomeSdk getServerInstance() {
        return sInstance;
    }

    public boolean isLogin() {
        return World.sLogin;
    }

    public DeviceBean getDeviceBean(String devId) {
        return World.getDevice(devId);
    }

    public GroupBean getGroupBean(long groupId) {
        return World.getGroup(groupId);
    }

    /**
     * Always true in this stub, whereas the SDK reports whether its cloud connection is actually
     * up.
     */
    public boolean isServerConnect() {
        return true;
    }

    private static class Handle implements ITuyaDevice, ITuyaGroup {
        private final Object mId;
        private Object mListener;

        Handle(Object id) {
            mId = id;
        }

        @Override
        public void registerDevListener(IDevListener listener) {
            register(listener);
        }

        @Override
        public void registerGroupListener(IGroupListener listener) {
            register(listener);
        }

        private void register(Object listener) {
            mListener = listener;
            World.listeners(mId).add(listener);
        }

        @Override
        public void unRegisterDevListener() {
            World.listeners(mId).remove(mListener);
        }

        @Override
        public void unRegisterGroupListener() {
            unRegisterDevListener();
        }

        @Override
        public void publishDps(String dps, IResultCallback callback) {
            World.publish(mId, dps, callback);
        }

        /**
         * Does nothing here, while the SDK's device handle releases its resources on onDestroy.
         */
        @Override
        public void onDestroy() {
        }
    }
}
