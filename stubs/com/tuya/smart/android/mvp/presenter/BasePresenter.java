package com.tuya.smart.android.mvp.presenter;

import android.content.Context;
import android.os.*;

import com.tuya.smart.android.common.utils.SafeHandler;

// Stand-in for the maker's MVP presenter.
public class BasePresenter implements Handler.Callback {
    protected SafeHandler mHandler;

    public BasePresenter(Context context) {
        mHandler = new SafeHandler(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
