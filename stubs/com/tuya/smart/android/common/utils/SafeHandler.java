package com.tuya.smart.android.common.utils;

import android.os.*;

// Stand-in for the maker's main-thread handler.
public class SafeHandler extends Handler {
    public SafeHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
