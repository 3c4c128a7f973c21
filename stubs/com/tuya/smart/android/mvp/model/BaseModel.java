package com.tuya.smart.android.mvp.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;

// Stand-in for the maker's MVP model: results to the presenter, arg1 0 on success.
public class BaseModel {
    private SafeHandler mHandler;

    public BaseModel(Context context, SafeHandler handler) {
        mHandler = handler;
    }

    protected void resultSuccess(int what, Object obj) {
        mHandler.sendMessage(mHandler.obtainMessage(what, 0, 0, obj));
    }

    protected void resultError(int what, String errorCode, String error) {
        mHandler.sendMessage(mHandler.obtainMessage(what, 1, 0, errorCode + ": " + error));
    }
}
