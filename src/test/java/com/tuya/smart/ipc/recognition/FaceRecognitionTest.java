/*
 * Drives the face-merge and AI-service screens against the in-memory World. setUp makes home 7
 * current with three type-0 faces. Each test opens a screen with open, acts, and runs the main
 * looper before checking, so posted results are in place. mActivity holds the screen last opened,
 * and click and serviceState read from it.
 */
package com.tuya.smart.ipc.recognition;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.host.World;
import com.tuya.smart.ipc.recognition.activity.*;
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionTest {
    private Activity mActivity;

    @Before
    public void setUp() {
        World.addHome(7, "Home");
        World.shiftFamily(7);
        for (long id = 1; id <= 3; id++) {
            World.addFace(7, 0, id, null);
        }
    }

    private void open(Class<? extends Activity> screen, Intent intent) {
        // setClass targets the screen class, and setup takes the activity through create, start
        // and resume.
        mActivity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        // Runs what the screen posted while starting up, such as data loaded on open.
        idleMainLooper();
    }

    // Clicks, lets the screen answer, tells whether merging is live.
    private boolean click(View view) {
        view.performClick();
        idleMainLooper();
        // Merging counts as live when the merge button has a click listener.
        return mActivity.findViewById(R.id.tv_face_merge).hasOnClickListeners();
    }

    @Test
    public void mergeNeedsTwoSelectedFaces() {
        open(FaceMergeActivity.class, new Intent().putExtra("list", new ArrayList<>(JSON.parseArray(
                JSON.toJSONString(World.faces(7)), AquaintanceFaceBean.class))));
        RecyclerView grid = mActivity.findViewById(R.id.rv_face_merge);
        View selectAll = mActivity.findViewById(R.id.cb_face_select_all);
        View merge = mActivity.findViewById(R.id.tv_face_merge);
        // One grid child per face: faces 1, 2 and 3.
        assertEquals(3, grid.getChildCount());
        // One selected face is not enough to merge.
        assertFalse(click(grid.getChildAt(1)));
        assertTrue(click(selectAll));
        // A second select-all clears every selection, so merging is off again.
        assertFalse(click(selectAll));
        assertFalse(click(grid.getChildAt(1)));
        // Faces at positions 1 and 2 are now selected, so merging turns on.
        assertTrue(click(grid.getChildAt(2)));
        // After the merge, no faces are selected, so merging is off again.
        assertFalse(click(merge));
        // Faces 2 and 3 were merged; the world keeps the first match and drops face 3, leaving ids
        // [1,2].
        assertEquals("[1,2]", JSON.toJSONString(World.faces(7).stream().map(face -> face.get("id")).toArray()));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The grid reloads to the two remaining faces.
        assertEquals(2, grid.getAdapter().getItemCount());
        click(mActivity.findViewById(R.id.iv_face_close));
        assertTrue(mActivity.isFinishing());
    }

    /**
     * Opens the service screen for a device and returns its state text after the looper has run.
     */
    private String serviceState(String devId) {
        open(FaceServiceStatueActivity.class, new Intent().putExtra("devId", devId));
        return ((TextView) mActivity.findViewById(R.id.tv_face_service_state)).getText().toString();
    }

    @Test
    public void serviceScreenShowsTheStateAndOpensThePurchasePage() {
        World.addDevice(7, "cam1", "Camera", null, true, false);
        // The camera is known, so the status answer is status 0, which the screen shows as not
        // purchased.
        assertEquals("Not purchased", serviceState("cam1"));
        mActivity.findViewById(R.id.btn_face_service_buy).performClick();
        idleMainLooper();
        Intent page = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The URL is the world's default purchase address plus the device id, the language en, the
        // AI vision service type and current home 7.
        assertEquals("http://localhost:8080/ai/purchase?instanceId=cam1&deviceId=cam1&lang=en&serveType=ai_vision&homeId=7",
                page.getDataString());
        // cam2 is not in the world, so the fake cloud throws for its status and the screen shows
        // this fallback text.
        assertEquals("Service state unavailable", serviceState("cam2"));
    }
}
