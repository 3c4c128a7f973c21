package com.tuya.smart.luncherwidget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.host.World;
import com.tuya.smart.luncherwidget.provider.ShortcutControlWidgetProvider;
import com.tuya.smart.luncherwidget.service.*;
import com.tuya.smart.luncherwidget.utils.IconDataManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.util.concurrent.*;

import unnamed.*;

import static com.tuya.smart.luncherwidget.utils.Constant.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager mWidgets = shadowOf(AppWidgetManager.getInstance(mApp));
    private int mWidgetId;

    @Before
    public void setUp() {
        // Each test starts as a fresh process, so nothing a singleton cached in an earlier test
        // leaks in.
        restartProcess();
        World.addHome(1, "My Home");
        // Lamp is on line and off, plug is on line and on, and fan is off line; Lights holds lamp
        // and plug.
        World.addDevice(1, "lamp", "Lamp", null, true, false);
        World.addDevice(1, "plug", "Plug", null, true, true);
        World.addDevice(1, "fan", "Fan", null, false, false);
        World.addGroup(1, 100, "Lights", "lamp", "plug");
        World.shiftFamily(1);
    }

    // A new process of the app: singletons gone, files and preferences kept.
    private static void restartProcess() {
        // The names must match the static fields, or ReflectionHelpers throws.
        ReflectionHelpers.setStaticField(ShortcutControlExecutor.class, "instance", null);
        ReflectionHelpers.setStaticField(IconDataManager.class, "sIconDataManager", null);
    }

    private void addWidget() throws Exception {
        mWidgetId = mWidgets.createWidget(ShortcutControlWidgetProvider.class, R.layout.widget_shortcut_control);
        waitFor(() -> text(R.id.widget_title).equals("My Home"));
    }

    private String text(int id) {
        TextView view = mWidgets.getViewFor(mWidgetId).findViewById(id);
        // A hidden view reads as empty, so an empty tip means the tip is not shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    // Runs the threads a while, then until the condition holds.
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Always runs at least 10 rounds, so waitFor(() -> true) is a fixed pause; it gives up
        // after 100 rounds of about 70 ms each, then asserts.
        for (int i = 0; i < 100 && (i < 10 || !condition.call()); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    // A tile as the launcher's grid shows it.
    private View tile(int position) {
        ShortcutControlWidgetService factory = Robolectric.setupService(ShortcutControlWidgetService.class);
        // The factory loads its data only here, so each tile reflects the latest state.
        factory.onDataSetChanged();
        RemoteViews views = factory.getViewAt(position);
        // Without this flag, applying the views ignores the tile's fill-in intent, so taps would
        // carry no data.
        views.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        return views.apply(mApp, null);
    }

    private String tiles() {
        String tiles = "";
        for (int i = 0; i < IconDataManager.getInstance().getData().size(); i++) {
            tiles += ((TextView) tile(i).findViewById(R.id.widget_item_name)).getText() + ":"
                    + ((TextView) tile(i).findViewById(R.id.widget_item_status)).getText() + " ";
        }
        return tiles;
    }

    // A tap as the launcher passes it: the tile's fill-in intent to the grid's template.
    private void tap(int position) throws Exception {
        AdapterView<?> grid = mWidgets.getViewFor(mWidgetId).findViewById(R.id.widget_grid);
        View tile = tile(position);
        // With the grid as parent, the click handler finds the grid's pending intent template and
        // fills in the tile's intent.
        ReflectionHelpers.callInstanceMethod(tile, "assignParent", ReflectionHelpers.ClassParameter.from(ViewParent.class, grid));
        grid.getOnItemClickListener().onItemClick(grid, tile, position, position);
        waitFor(() -> true);
    }

    @Test
    public void widgetShowsTheFamilyOrTheTip() throws Exception {
        addWidget();
        // Groups come before devices, and Lights reads Off with the lamp off even though the plug
        // is on.
        assertEquals("Lights:Off Lamp:Off Plug:On Fan:Device offline ", tiles());
        assertEquals("", text(R.id.widget_tip));
        World.shiftFamily(0);
        // With no home current, the grid gives way to the tip.
        waitFor(() -> text(R.id.widget_tip).equals(mApp.getString(R.string.widget_device_no_home)));
    }

    @Test
    public void openAppButtonStartsTheAppByItsScheme() throws Exception {
        addWidget();
        mWidgets.getViewFor(mWidgetId).findViewById(R.id.widget_open_app).performClick();
        waitFor(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals("tuyasmart://", intent.getDataString());
        assertEquals(mApp.getPackageName(), intent.getPackage());
    }

    @Test
    public void tapSwitchesWhatIsOnlineAndToastsForTheRest() throws Exception {
        World.addGroup(1, 101, "Fans", "fan");
        addWidget();
        // Positions are Lights 0, Fans 1, Lamp 2, Plug 3 and Fan 4.
        tap(2);
        waitFor(() -> tiles().startsWith("Lights:On Fans:Device offline Lamp:On "));
        tap(0);
        // Switching Lights off reaches both of its on-line devices.
        waitFor(() -> tiles().equals("Lights:Off Fans:Device offline Lamp:Off Plug:Off Fan:Device offline "));
        tap(4);
        assertEquals("Device offline", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A group with no device on line fails like an offline device and leaves the fan's switch
        // unchanged.
        tap(1);
        assertEquals("Device offline", ShadowToast.getTextOfLatestToast());
        assertEquals(false, World.getDevice("fan").dps.get("1"));
        ShadowToast.reset();
        mApp.sendBroadcast(new Intent(WIDGET_ACTION_GRID_CLICK).setClass(mApp, ShortcutControlWidgetProvider.class)
                .putExtra(WIDGET_OPERATE_CLICK_DATA, "{\"id\":\"unknown\"}"));
        // An id the widget does not know brings no toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() == null);
    }

    @Test
    public void widgetFollowsTheWorld() throws Exception {
        World.addHome(2, "Office");
        addWidget();
        int broadcasts = shadowOf(mApp).getBroadcastIntents().size();
        // The lamp's switch is already off, so this report must not make the widget broadcast.
        World.reportDps("lamp", "{\"1\":false,\"2\":5}");
        waitFor(() -> shadowOf(mApp).getBroadcastIntents().size() == broadcasts);
        World.addDevice(1, "heater", "Heater", null, true, true);
        World.addGroup(1, 101, "Heat", "heater", "fan");
        World.renameDevice("lamp", "Desk lamp");
        World.reportDps("plug", "{\"1\":false}");
        World.setOnline("fan", true);
        World.renameGroup(100, "All");
        waitFor(() -> tiles().equals("All:Off Heat:On Desk lamp:Off Plug:Off Fan:Off Heater:On "));
        World.removeDevice("heater");
        World.dissolveGroup(100);
        waitFor(() -> tiles().equals("Heat:Off Desk lamp:Off Plug:Off Fan:Off "));
        World.shiftFamily(2);
        // Shifting to a home with no devices empties the grid and changes the title.
        waitFor(() -> text(R.id.widget_title).equals("Office") && tiles().isEmpty());
    }

    @Test
    public void loggedOutWidgetIgnoresChanges() throws Exception {
        addWidget();
        // While logged out, an update request and a rename leave the old name; once logged in
        // again, both come through.
        for (boolean login : new boolean[] {false, true}) {
            World.sLogin = login;
            mApp.sendBroadcast(new Intent(WIDGET_ACTION_UI_UPDATE).setClass(mApp, ShortcutControlWidgetProvider.class)
                    .putExtra(WIDGET_UI_UPDATE_KEY, WIDGET_UI_UPDATE_EVENT));
            waitFor(() -> true);
            World.renameDevice("lamp", "Desk lamp");
            waitFor(() -> tiles().contains(login ? " Desk lamp:" : " Lamp:"));
        }
    }

    @Test
    public void iconsAreDownloadedSavedAndTheGridRestored() throws Exception {
        File png = new File(mApp.getCacheDir(), "icon.png");
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        World.addDevice(1, "bulb", "Bulb", "file://" + png, true, true);
        World.addDevice(1, "gone", "Gone", "file:///nowhere.png", true, true);
        addWidget();
        // The icon is not there on the first ask; asking starts the download.
        assertNull(((ImageView) tile(4).findViewById(R.id.widget_item_icon)).getDrawable());
        // Asking twice for an icon whose file is missing must not break the grid.
        tile(5);
        tile(5);
        waitFor(() -> ((ImageView) tile(4).findViewById(R.id.widget_item_icon)).getDrawable() != null);
        assertTrue(new File(bpn.f() + "bulb.png").exists());
        // Only the icon that could be read is saved.
        assertFalse(new File(bpn.f() + "gone.png").exists());

        restartProcess();
        // After a restart, the grid and the icon records come back from preferences and files.
        assertEquals(6, IconDataManager.getInstance().getData().size());
        assertEquals(2, JSON.parseArray(bpl.getString("preferance_widget_icon_config", "")).size());
        // A saved icon is found by device id even when the URL differs.
        assertNotNull(IconDataManager.getInstance().getBitmap("bulb", "file:///nowhere.png"));
    }
}
