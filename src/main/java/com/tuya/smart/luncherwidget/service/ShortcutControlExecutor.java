/*
 * Runs widget commands on one background HandlerThread, in the manner of an IntentService.
 * onStartIntent queues each Intent to ServiceHandler, which passes them one at a time, in order,
 * to onHandleIntent. The operate-key extra chooses one of four actions: refresh data, toggle a
 * device from click JSON, handle an account change, or launch the app. As the presenter's
 * IShortcutView, the class writes titles, tips and grid items into IconDataManager. It then
 * broadcasts a UI-update intent to ShortcutControlWidgetProvider naming the part that changed.
 * Toasts and the app launch are posted to the main looper.
 */
package com.tuya.smart.luncherwidget.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.luncherwidget.R;
import com.tuya.smart.luncherwidget.bean.ShortcutCommandBean;
import com.tuya.smart.luncherwidget.bean.WidgetItemBean;
import com.tuya.smart.luncherwidget.presenter.ShortcutPresenter;
import com.tuya.smart.luncherwidget.provider.ShortcutControlWidgetProvider;
import com.tuya.smart.luncherwidget.utils.IconDataManager;
import com.tuya.smart.luncherwidget.utils.WidgetHelper;
import com.tuya.smart.luncherwidget.view.IShortcutView;

import java.util.List;

import unnamed.aaf;

import static com.tuya.smart.luncherwidget.utils.Constant.*;

/**
 * intentservice
 */
public class ShortcutControlExecutor implements IShortcutView {
    private static final String TAG = "ShortcutControlExecutor";
    private Context mContext;
    private ShortcutPresenter mPresenter;
    /**
     * Set in onCreate from the constructor, so onStartIntent can use it as soon as the instance
     * exists.
     */
    private volatile ServiceHandler mServiceHandler;
    /**
     * Process-wide instance from newInstance; volatile lets double-checked locking publish a fully
     * built object.
     */
    private static volatile ShortcutControlExecutor instance;

    public ShortcutControlExecutor(Context context) {
        mContext = context;
        onCreate();
    }

    /**
     * Only the first caller's context is kept; later calls return the same instance whatever
     * context they pass.
     */
    public static ShortcutControlExecutor newInstance(Context context) {
        if (instance == null) {
            synchronized (ShortcutControlExecutor.class) {
                if (instance == null) {
                    instance = new ShortcutControlExecutor(context);
                }
            }
        }
        return instance;
    }

    //以下的功能类似于intentservice
    private void onHandleIntent(@Nullable Intent intent) {
        // With no widget ids there is nothing to render, so the intent is dropped, as is a null
        // intent.
        List widgetIdList = WidgetHelper.getWidgetIdList();
        L.i(TAG, "onStartCommand: intent = " + intent + ", size = " + widgetIdList);
        if (null == intent || widgetIdList == null || widgetIdList.size() == 0) {
            L.i(TAG, "onStartCommand: stopSelf()");
            return;
        }

        // A missing or unknown operate value matches no branch and does nothing.
        String dealType = intent.getStringExtra(WIDGET_OPERATE_KEY);
        if (TextUtils.equals(dealType, WIDGET_OPERATE_UPDATE)) {
            mPresenter.requestData();
        } else if (TextUtils.equals(dealType, WIDGET_OPERATE_CLICK)) {
            operateDeal(intent);
        } else if (TextUtils.equals(dealType, WIDGET_OPERATE_EVENT)) {
            mPresenter.onAccountChanged();
        } else if (TextUtils.equals(dealType, WIDGET_OPERATE_START_APP)) {
            startApp(mContext);
        }
    }

    private void startApp(final Context context) {
        // startActivity runs on the main thread with FLAG_ACTIVITY_NEW_TASK, since the context
        // need not be an Activity. The URI is aaf.a() lowercased plus "://", and setPackage limits
        // resolution to this app.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(aaf.a().toLowerCase() + "://"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(context.getApplicationInfo().packageName);
                context.startActivity(intent);
            }
        });
    }

    public void onStartIntent(@Nullable Intent intent) {
        // Messages are queued on the worker looper and handled in send order, so a click sent
        // after an update runs after it.
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = 0;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
    }

    private void onCreate() {
        mPresenter = new ShortcutPresenter(mContext, this);
        L.d(TAG, "onCreate getPackageName " + mContext.getPackageName());
        // Starts one worker thread whose looper backs ServiceHandler; getLooper returns null
        // unless the thread has been started, hence start comes first.
        HandlerThread thread = new HandlerThread("IntentService[]");
        thread.start();
        mServiceHandler = new ServiceHandler(thread.getLooper());
    }

    private void operateDeal(Intent intent) {
        // The click extra holds a ShortcutCommandBean as JSON; an empty extra or a null parse
        // result is only logged.
        String jsonBean = intent.getStringExtra(WIDGET_OPERATE_CLICK_DATA);
        if (!TextUtils.isEmpty(jsonBean)) {
            ShortcutCommandBean bean = JSONObject.parseObject(jsonBean, ShortcutCommandBean.class);
            L.d(TAG, "operateDeal: bean = " + bean);
            if (bean != null) {
                mPresenter.operateSwitch(bean);
            } else {
                L.e(TAG, "can not found ShortcutCommandBean.");
            }
        } else {
            L.e(TAG, "none command.");
        }


    }

    @Override
    public void showToastTip(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void updateTitle(String title) {
        L.d(TAG, "updateTitle ." + title);
        // Each view update stores its value in the IconDataManager singleton before broadcasting,
        // so the provider reads the new value when it handles the intent.
        IconDataManager.getInstance().updateWidgetTitle(title);
        sendUpdateWidgetUI(WIDGET_UI_UPDATE_NAME);
    }

    @Override
    public void updateNoneContentTip() {
        L.d(TAG, "updateNoneContentTip: ");
        // With no home content, the tip becomes the widget_device_no_home string.
        IconDataManager.getInstance().updateWidgetTip(mContext.getString(R.string.widget_device_no_home));
        sendUpdateWidgetUI(WIDGET_UI_UPDATE_TIP);
    }

    @Override
    public void updateGridView(List<WidgetItemBean> widgetBeanList) {
        L.d(TAG, "updateGridView ." + widgetBeanList.size());
        IconDataManager.getInstance().updateData(widgetBeanList);
        sendUpdateWidgetUI(WIDGET_UI_UPDATE_GRID);
    }

    private void sendUpdateWidgetUI(String updateData) {
        Intent updateIntent = new Intent(WIDGET_ACTION_UI_UPDATE);
        updateIntent.putExtra(WIDGET_UI_UPDATE_KEY, updateData);
        // setClass makes the broadcast explicit to the widget provider; the extra tells it whether
        // name, tip or grid changed.
        updateIntent.setClass(mContext, ShortcutControlWidgetProvider.class);
        mContext.sendBroadcast(updateIntent);
    }


    final class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The Intent rides in obj; a null obj reaches onHandleIntent, which returns early.
            onHandleIntent((Intent) msg.obj);

        }
    }
}
