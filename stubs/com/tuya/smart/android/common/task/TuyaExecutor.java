package com.tuya.smart.android.common.task;

import java.util.concurrent.*;

// Stand-in for the maker's shared thread pool.
public class TuyaExecutor {
    private static final TuyaExecutor sInstance = new TuyaExecutor();
    private final ExecutorService mExecutorService = Executors.newCachedThreadPool();

    public static TuyaExecutor getInstance() {
        return sInstance;
    }

    public ExecutorService getExecutorService() {
        return mExecutorService;
    }
}
