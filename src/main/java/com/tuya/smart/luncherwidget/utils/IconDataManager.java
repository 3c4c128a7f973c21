/*
 * Keeps widget display state in one process-wide singleton: the item list, title and tip strings,
 * a layout-refresh flag and icon bitmaps. The item list is written as JSON via bpk so it can be
 * restored when empty. Icons are resolved through an id-keyed IconPathBean list saved via bpl: a
 * file already on disk is decoded and cached, otherwise a Fresco download starts on TuyaExecutor
 * and the bean is marked DOWNLOADING. Once a download is written as a PNG, the bean becomes DONE
 * and a debounced broadcast tells ShortcutControlWidgetProvider to redraw icons.
 */
package com.tuya.smart.luncherwidget.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.luncherwidget.bean.IconPathBean;
import com.tuya.smart.luncherwidget.bean.WidgetItemBean;
import com.tuya.smart.luncherwidget.provider.ShortcutControlWidgetProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.bpk;
import unnamed.bpl;
import unnamed.bpn;
import unnamed.zy;

import static com.tuya.smart.luncherwidget.utils.Constant.*;

public class IconDataManager {
    private static final String PREFERANCE_WIDGET_ICON_CONFIG = "preferance_widget_icon_config";
    private static final String KEY_PRE_CACHE_BEANS_SIZE = "key_pre_cache_beans.size";
    private static final String KEY_PRE_CACHE_BEANS = "key_pre_cache_beans";
    private static final String TAG = "IconDataManager";
    /**
     * CopyOnWriteArrayList lets readers iterate while updateData replaces the contents from
     * another thread.
     */
    private List<WidgetItemBean> mData = new CopyOnWriteArrayList<>();
    private List<IconPathBean> mIconPathList = new CopyOnWriteArrayList<>();
    /**
     * Filled by getBitmap only after the path bean is DONE.
     */
    private Map<String, Bitmap> mBitmapCache = new HashMap<>();
    /**
     * Main-thread handler that notifyUI uses to debounce icon broadcasts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private static IconDataManager sIconDataManager;

    private IconDataManager() {
    }

    public static synchronized IconDataManager getInstance() {
        if (sIconDataManager == null) {
            sIconDataManager = new IconDataManager();
        }
        return sIconDataManager;
    }

    public Bitmap getBitmap(String id, String path) {
        // Lookup order: memory cache, then the saved path list, then a new download; null is
        // returned while the icon is still downloading, and a later call decodes and caches it.
        Bitmap bitmap = mBitmapCache.containsKey(id) ? mBitmapCache.get(id) : null;

        if (bitmap != null) {
            return bitmap;
        } else {
            IconPathBean iconPathBean = getIconPath(id, path);

            if (iconPathBean.getStatus() == IconPathBean.STATUS.DONE) {
                Bitmap sourceBitmap = BitmapFactory.decodeFile(iconPathBean.getPath());
                mBitmapCache.put(id, sourceBitmap);
                return sourceBitmap;
            }
        }
        return null;
    }


    /**
     * Static flag read by isLayoutChanged; starts true so the first render counts as a layout
     * change.
     */
    private static AtomicBoolean isRefresh = new AtomicBoolean(true);

    public void updateData(List<WidgetItemBean> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        // The flag is raised only when the list switches between empty and non-empty, e.g. 0 to 5
        // items or 5 to 0; 3 to 5 leaves it unchanged.
        if (mData.size() > 0 && data.size() == 0) {//原始有数据，变无数据
            isRefresh.set(true);
        }
        if (mData.size() == 0 && data.size() > 0) {//原始无数据，变有数据
            isRefresh.set(true);
        }
        // The contents are replaced in place and then saved, so the cache matches the latest list,
        // even an empty one.
        mData.clear();
        mData.addAll(data);
        saveCache(data);
    }

    public void saveCache(List<WidgetItemBean> data) {
        String cache = JSON.toJSONString(data);
        // The size is saved separately so checkAndRestoreData can detect a non-empty cache without
        // parsing the JSON.
        bpk.a(KEY_PRE_CACHE_BEANS_SIZE, data.size());//存储对象大小
        bpk.a(KEY_PRE_CACHE_BEANS, cache);//存储对象数据
    }

    public void checkAndRestoreData() {
        // Restores only when the in-memory list is empty and the saved size is positive; the
        // parsed list replaces mData.
        if (mData.size() == 0 && bpk.c(KEY_PRE_CACHE_BEANS_SIZE) > 0) {//数据被回收或者未获取服务端数据，且存在缓存数据
            String cache = bpk.a(KEY_PRE_CACHE_BEANS);
            mData = JSON.parseObject(cache, new TypeReference<CopyOnWriteArrayList<WidgetItemBean>>() {});
        }
    }

    public List<WidgetItemBean> getData() {
        checkAndRestoreData();
        return mData;
    }

    public boolean isLayoutChanged() {
        return isRefresh.get();
    }

    public void setIsGridLayout(boolean isGrid) {
        // A grid layout clears the flag and anything else sets it; updateData may set it again
        // later.
        isRefresh.set(!isGrid);
    }


    /**
     * Title and tip are static, so every caller shares the last value set, which the executor
     * writes before its broadcast.
     */
    private static String widgetTitle;

    public void updateWidgetTitle(String title) {
        widgetTitle = title;
    }


    private static String widgetTip;

    public void updateWidgetTip(String title) {
        widgetTip = title;
    }

    public String getWidgetTitle() {
        return widgetTitle;
    }

    public String getWidgetTip() {
        return widgetTip;
    }

    private void readIconPathList() {
        // The saved list is parsed only when the stored string is non-empty; a null parse result
        // falls back to an empty list.
        String configStr = bpl.getString(PREFERANCE_WIDGET_ICON_CONFIG, "");
        if (!TextUtils.isEmpty(configStr)) {
            mIconPathList = JSON.parseObject(configStr, new TypeReference<CopyOnWriteArrayList<IconPathBean>>() {});
            if (mIconPathList == null) {
                mIconPathList = new CopyOnWriteArrayList<>();
            }
        }
    }

    private void saveIconPathList() {
        bpl.set(PREFERANCE_WIDGET_ICON_CONFIG, JSONArray.toJSONString(mIconPathList));
    }

    private void addAIconPathBean2List(IconPathBean iconPathBean) {
        mIconPathList.add(iconPathBean);
        saveIconPathList();
    }

    public IconPathBean getIconPath(String id, String url) {
        // The saved list is loaded lazily whenever the in-memory list is empty.
        if (mIconPathList.isEmpty()) {
            readIconPathList();
        }
        IconPathBean pathBean = null;
        for (IconPathBean bean : mIconPathList) {
            if (bean.getId().equals(id)) {
                pathBean = bean;
                break;
            }
        }
        if (pathBean == null) {
            return downloadIcon(url, id);
        } else {
            // A saved entry counts as DONE only if its file still exists; otherwise the entry is
            // dropped and a fresh download starts.
            File iconFile = new File(pathBean.getPath());
            if (iconFile.exists()) {
                pathBean.setStatus(IconPathBean.STATUS.DONE);
                return pathBean;
            } else {
                mIconPathList.remove(pathBean);
                return downloadIcon(url, id);
            }
        }
    }

    private IconPathBean downloadIcon(final String url, final String id) {
        // The bean returns at once as DOWNLOADING with its final path set: id 42 gives the
        // directory from bpn.f() followed by 42.png.
        final IconPathBean iconPathBean = new IconPathBean();
        iconPathBean.setId(id);
        iconPathBean.setStatus(IconPathBean.STATUS.DOWNLOADING);
        final String dir = bpn.f();
        final String filePath = dir + id + ".png";
        iconPathBean.setPath(filePath);

        TuyaExecutor.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                saveImageFromDataSource(url, id, dir, filePath);
            }
        });
        // The bean is added and saved right after the task is scheduled, so a later call for the
        // same id finds it instead of downloading again.
        addAIconPathBean2List(iconPathBean);
        return iconPathBean;
    }

    private void updateDownloadStatus(String id) {
        for (IconPathBean bean : mIconPathList) {
            if (bean.getId().equals(id)) {
                bean.setStatus(IconPathBean.STATUS.DONE);
                break;
            }
        }
    }

    private boolean isAllDownloadOver() {
        // True when no entry is DOWNLOADING, including for an empty list.
        boolean result = true;
        for (IconPathBean bean : mIconPathList) {
            if (bean.getStatus() == IconPathBean.STATUS.DOWNLOADING) {
                result = false;
                break;
            }
        }
        return result;
    }


    private void saveImageFromDataSource(String imgUrl, final String id, final String dir, final String path) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri
                .parse(imgUrl))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, zy.b());
        // CallerThreadExecutor runs these callbacks on the thread that delivers the result.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // Only a non-null bitmap written to disk marks the entry DONE, saves the list and
                // notifies the UI; a failure is only logged and the entry stays DOWNLOADING.
                if (bitmap != null && saveBitmap(bitmap, dir, path)) {
                    updateDownloadStatus(id);
                    L.d(TAG, "notify update list!!!");
                    saveIconPathList();
                    notifyUI();
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                L.e(TAG, "load icon fail.");
            }
        }, CallerThreadExecutor.getInstance());
    }

    private void notifyUI() {
        // Any pending broadcast is cancelled and rescheduled, at once if all downloads are done,
        // otherwise after 1000 ms, so a burst of completions yields one redraw.
        mHandler.removeCallbacksAndMessages(null);
        long delay = isAllDownloadOver() ? 0 : 1000;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                L.w(TAG, "run: real update UI");
                Intent resultIntent = new Intent(WIDGET_ACTION_UI_UPDATE);
                resultIntent.setClass(zy.b(), ShortcutControlWidgetProvider.class);
                resultIntent.putExtra(WIDGET_UI_UPDATE_KEY, WIDGET_UI_UPDATE_ICON);
                zy.b().sendBroadcast(resultIntent);
            }
        }, delay);

    }

    public boolean saveBitmap(Bitmap bitmap, String dir, String path) {
        // An empty path fails, and an existing file at the path counts as success without writing,
        // so an icon is not rewritten.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File realFile = new File(path);
        if (realFile.exists()) {
            return true;
        }
        // The PNG goes to path plus .tmp and is then renamed, so the final path appears only after
        // the image has been fully written.
        File tempFile = new File(path + ".tmp");
        try {
            tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tempFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            tempFile.renameTo(realFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void onDestroy() {
    }

}
