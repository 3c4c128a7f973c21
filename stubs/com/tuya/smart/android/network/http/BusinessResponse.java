package com.tuya.smart.android.network.http;

// Stand-in for the maker's cloud response.
public class BusinessResponse {
    private final String mErrorMsg;

    public BusinessResponse(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
