/*
 * Robolectric run that builds a small home in World and creates the shortcut-control widget. It
 * then opens the face-merge and AI-service screens and prints what they show, asserting nothing.
 * Home 1 becomes current before the widget is created, so the widget's data comes from that home.
 */
package com.tuya.smart;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.host.World;
import com.tuya.smart.ipc.recognition.activity.*;
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;
import com.tuya.smart.luncherwidget.provider.ShortcutControlWidgetProvider;
import com.tuya.smart.luncherwidget.utils.IconDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        World.addHome(1, "My Home");
        World.addDevice(1, "lamp", "Lamp", null, true, false);
        World.addGroup(1, 100, "Lights", "lamp");
        World.shiftFamily(1);
        // Two faces, ids 1 and 2, of type 0 and with no image, give the merge screen something to
        // show.
        World.addFace(1, 0, 1, null);
        World.addFace(1, 0, 2, null);
        World.addDevice(1, "cam1", "Camera", null, true, false);
        // Creates one widget instance of the provider through Robolectric's AppWidgetManager
        // shadow.
        Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidget(ShortcutControlWidgetProvider.class, R.layout.widget_shortcut_control);
        // The sleep gives work off the main thread time to post back. The looper call then runs
        // main-looper tasks due within one second of simulated time, so the widget's data is
        // filled before it is read.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        IconDataManager widget = IconDataManager.getInstance();
        System.out.println("Widget " + widget.getWidgetTitle() + ": " + JSON.toJSONString(widget.getData()));

        // World's JSONObjects are converted to beans by a JSON round trip. They are wrapped in an
        // ArrayList so the Serializable overload of putExtra applies.
        Intent merge = new Intent().putExtra("list", new ArrayList<>(JSON.parseArray(JSON.toJSONString(World.faces(1)), AquaintanceFaceBean.class)));
        android.view.ViewGroup faces = Robolectric.buildActivity(FaceMergeActivity.class, merge).setup().get().findViewById(R.id.rv_face_merge);
        // cam1 exists in the world, so its status request has an answer for the screen to show.
        TextView state = Robolectric.buildActivity(FaceServiceStatueActivity.class, new Intent().putExtra("devId", "cam1"))
                .setup().get().findViewById(R.id.tv_face_service_state);
        // Runs the main-looper tasks the two screens' requests posted, so the counts and text read
        // next are filled in.
        ShadowLooper.idleMainLooper();
        System.out.println("Merge screen: " + faces.getChildCount() + " faces; AI service of the camera: " + state.getText());
    }
}
