/*
 * Runs MainActivity against the answers ConfigServers serves and checks each start-up path: the
 * engine view and settings, a missing network, and remote values landing in Constants. It also
 * covers failed requests in and out of review mode, the real-name form, the permission request,
 * the anti-addiction notice and lifecycle forwarding. Requests finish off the main thread, so
 * tests wait with ConfigServers.await for a dialog, toast or log line instead of asserting right
 * after launch.
 */
package demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.v.core.VGameCore;
import com.sxygame.zouweidajiangshi.cn.R;

import demo.Ad.Constants;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.stream.Collectors;

import layaair.game.IMarket.IPlugin;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String REAL_NAME = "实名认证";

    @Rule
    public final ConfigServers servers = new ConfigServers();

    @Before
    public void setUp() throws Exception {
        // Noon is outside the default 20 to 21 window but inside the 11 to 13 window that one test
        // configures.
        Dialogs.setHour(12, 0);
        // This static keeps its value between tests in the JVM, so it is reset by reflection
        // before each one.
        ReflectionHelpers.setStaticField(MainActivity.class, "hasRealName", false);
    }

    /**
     * setup() runs create, start and resume.
     */
    private static MainActivity launch() throws Exception {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Launches against the served config and waits for the real-name dialog.
     */
    private MainActivity launchToRealName(String config, String iploc) throws Exception {
        servers.serve(config, iploc);
        MainActivity activity = launch();
        ConfigServers.await(() -> Dialogs.showing(REAL_NAME) != null);
        return activity;
    }

    /**
     * Matches a substring of any line logged under the tag.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    /**
     * Reads the private mPlugin field to get the engine plugin's view.
     */
    private static View engineView(MainActivity activity) throws Exception {
        Field plugin = MainActivity.class.getDeclaredField("mPlugin");
        plugin.setAccessible(true);
        return ((IPlugin) plugin.get(activity)).game_plugin_get_view();
    }

    private static void assertPermissionsRequested(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Expects request code 100000, with phone state and then external storage, in that order.
        assertEquals(100000, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void launchStartsEngineWithItsViewAsContent() throws Exception {
        // Blanked first, so the check below shows that the launch itself sets it to 1.0.0.
        Constants.version_local = "";
        MainActivity activity = launchToRealName("{}", "{}");
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(engineView(activity), content.getChildAt(0));
        // The window background must come from the launcher1 drawable.
        assertEquals(R.drawable.launcher1, shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId());
        assertEquals("1.0.0", Constants.version_local);
        assertTrue(logged("GameEngine", "localize=true"));
        assertTrue(logged("GameEngine", "gameUrl=http://stand.alone.version/index.js"));
        assertTrue(logged("AdService", "preLoadAd 0"));
        assertTrue(logged("AdService", "preLoadAd 4"));
    }

    @Test
    public void noNetworkAsksForSettingsAndRechecksOnReturn() throws Exception {
        // Each of the two launches in this test has its own serve call, so after() waits for both.
        servers.serve("{}", "{}");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the launch opens the connection-failed dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = launch();
        Dialogs.click(Dialogs.showing("连接失败，请检查网络或与开发商联系"), AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started.intent.getAction());
        assertEquals(1, started.requestCode);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The network is connected before the simulated return from settings, so the recheck
        // passes and the engine view becomes the content.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertSame(engineView(activity), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

        shadowOf(connectivity).setActiveNetworkInfo(null);
        servers.serve("{}", "{}");
        activity = launch();
        // The negative button finishes the activity instead.
        Dialogs.click(Dialogs.showing("连接失败，请检查网络或与开发商联系"), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remoteConfigLandsInConstants() throws Exception {
        // All values arrive as strings: bannerRefreshTime 12 becomes 12000 and SplashForce "0"
        // becomes false. Version 2.0.0 differs from the local 1.0.0, so review mode stays off.
        launchToRealName("{\"ystcwdjg\":\"7\",\"ystcgm\":\"8\",\"bannercdgm\":\"9\",\"SplashForce\":\"0\","
                + "\"bannerRefreshTime\":\"12\",\"Version\":\"2.0.0\"}", "{\"city\":\"x\"}");
        assertEquals(7, Constants.ystcwdjg);
        assertEquals(8, Constants.ystcgm);
        assertEquals(9, Constants.bannercdgm);
        assertFalse(Constants.SplashForce);
        assertEquals(12000, Constants.bannerRefreshTime);
    }

    @Test
    public void failedRequestInReviewModeStops() throws Exception {
        // Version 1.0.0 equals the local version, so isVerify is true, and the null IP answer
        // makes that request fail. In review mode the failure ends in a toast and no real-name
        // dialog.
        servers.serve("{\"Version\":\"1.0.0\"}", null);
        launch();
        ConfigServers.await(() -> "数据请求失败，请检查网络是否正常".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Dialogs.showing(REAL_NAME));
    }

    @Test
    public void failedRequestOutsideReviewModeGoesOnToRealName() throws Exception {
        // The same failure with a different Version still reaches the real-name dialog; the wait
        // inside launchToRealName is the check.
        launchToRealName("{\"Version\":\"2.0.0\"}", null);
    }

    @Test
    public void realNameSuccessStoresFirstLoginAndRequestsPermissions() throws Exception {
        MainActivity activity = launchToRealName("{}", "{}");
        // ADULT passes the ID checks and is over 18 on the test date, so the listener is
        // confirmed.
        Dialogs.submit("张三", Dialogs.ADULT);
        assertTrue(activity.getSharedPreferences("isFirstLogin", Context.MODE_PRIVATE).getBoolean("isFirstLogin", false));
        assertPermissionsRequested(activity);

        // This launch queues no new answers. Waiting for a second 有远程ip地址 line, then sleeping and
        // idling, gives its start-up time to run before checking that it asked for no permissions.
        MainActivity again = launch();
        ConfigServers.await(() -> ShadowLog.getLogsForTag("FnSdk").stream().filter(log -> log.msg.startsWith("有远程ip地址")).count() == 2);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void realNameCancelToastsFailure() throws Exception {
        launchToRealName("{}", "{}");
        Dialogs.click(Dialogs.showing(REAL_NAME), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("实名认证失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameOffRequestsPermissionsAtOnce() throws Exception {
        // Realname "0" skips the form and goes straight to the permission request.
        servers.serve("{\"Realname\":\"0\"}", "{}");
        MainActivity activity = launch();
        ConfigServers.await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        assertPermissionsRequested(activity);
        assertNull(Dialogs.showing(REAL_NAME));
    }

    @Test
    public void indulgeTimesFromConfigReachRealName() throws Exception {
        // Sets two minutes in an 11 to 13 window. MINOR's birth date 20150601 plus 180000 is
        // 20330601, above 20300601, so the holder is a minor, but noon is allowed.
        MainActivity activity = launchToRealName("{\"IndulgeTime\":\"2\",\"IndulgeStartTime\":\"11\",\"IndulgeEndTime\":\"13\"}", "{}");
        Dialogs.submit("李四", Dialogs.MINOR);
        assertPermissionsRequested(activity);
        // Two minutes later, the session timer finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void antiAddictionNoticeBlocksUntilConfirmed() throws Exception {
        servers.serve("{}", "{}");
        MainActivity activity = launch();
        // Fires the global anti-addiction callback by hand to bring up the notice.
        VGameCore.getRealNameManager().antiAddictionGlobalCallback
                .onTriggerAntiAddiction(new LGAntiAddictionGlobalResult(true, 1, "time is up"));
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(notice).getMessage().toString().contains("20时至21时"));
        // Back presses and outside touches don't close the notice; only its button finishes the
        // activity.
        notice.onBackPressed();
        assertFalse(shadowOf(notice).isCancelableOnTouchOutside());
        assertTrue(notice.isShowing());
        Dialogs.click(notice, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesEngineAndResumeHidesNavigation() throws Exception {
        servers.serve("{}", "{}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Immersive sticky and hidden navigation must both be set after setup.
        assertEquals(flags, controller.get().getWindow().getDecorView().getSystemUiVisibility() & flags);
        controller.pause().resume().destroy();
        // At API 18, hideBottomUIMenu sets only HIDE_NAVIGATION. SDK_INT is put back to 35 in the
        // finally block so later tests don't see the faked level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        try {
            View view = new View(controller.get());
            MainActivity.hideBottomUIMenu(view);
            assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, view.getSystemUiVisibility());
            view = new View(controller.get());
            startActivity.hideBottomUIMenu(view);
            assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, view.getSystemUiVisibility());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // The first onResume comes from setup(), and the rest come from pause, resume and destroy.
        assertEquals("[onResume, onPause, onResume, onDestory]", ShadowLog.getLogsForTag("GameEngine").stream()
                .map(log -> log.msg).filter(msg -> msg.startsWith("on")).collect(Collectors.toList()).toString());
    }
}
