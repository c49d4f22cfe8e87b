/*
 * Robolectric tests of the splash start. Before each test the AppConfig values are cleared, and a
 * temporary config file is served by a fresh ConfigServer whose address is passed on as
 * config.address; after it, all three are undone. The tests cover the ad and push setup at app
 * start, the no-network dialog, filling AppConfig from the fetched JSON, the update dialog shown
 * only for the exact flag "true", the toasts for an unreadable config and for a refused
 * connection, and the move to home after the 2000 ms delay.
 */
package com.talvarel.merabyora.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import config.AppConfig;
import configserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Path file;
    private ConfigServer server;

    @Before
    public void startConfigServer() throws Exception {
        // Cleared so that a value left by an earlier test cannot make a null or equality check
        // pass.
        AppConfig.oneSignalAppId = AppConfig.bannerPlacementId = AppConfig.interstitialPlacementId = null;
        AppConfig.newAppDialog = AppConfig.updateLink = null;
        // The file stays empty until splash writes a body, because the server reads it again at
        // each request.
        file = Files.createTempFile("config", ".json");
        server = ConfigServer.start(file);
        System.setProperty("config.address", server.address());
    }

    @After
    public void stopConfigServer() throws Exception {
        server.stop();
        System.clearProperty("config.address");
        // The file is deleted only after the server that reads it has stopped.
        Files.delete(file);
    }

    /**
     * Builds the six-key body with only the update flag varying: config("true") sets
     * TalvaRel_NewAppD to "true" and every other key to a fixed value.
     */
    private static String config(String flag) {
        return "{\"TalvaRel_PNumber\":\"1\",\"TalvaRel_OS_ID\":\"push\",\"TalvaRel_Fb_Banner\":\"banner\","
                + "\"TalvaRel_Fb_Inter\":\"inter\",\"TalvaRel_NewAppD\":\"" + flag + "\",\"TalvaRel_UpdateLink\":\"https://example.com/new\"}";
    }

    /** Opens the splash with the given config body and waits until the fetch has been applied. */
    private SplashActivity splash(String body) throws Exception {
        // Written before the activity is built, so the fetch during setup reads this body.
        Files.writeString(file, body);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Looper main = Looper.getMainLooper();
        // Idles the main looper every 10 ms for up to 500 rounds, roughly 5 s, and stops as soon
        // as a dialog exists or a task is queued, such as the delayed move to home.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null
                && shadowOf(main).getNextScheduledTaskTime().isZero(); i++) {
            Thread.sleep(10);
            shadowOf(main).idle();
        }
        return splash;
    }

    /** Runs the 2000 ms delay and returns the activity that the splash started. */
    private static Intent afterDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Null when nothing was started; the intent is removed as it is read.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void appStartInitialisesAdsAndPush() {
        // The running application object must be the app's own Application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        assertFalse(ShadowLog.getLogsForTag("AudienceNetworkAds").isEmpty());
        // initWithContext must be the first OneSignal log at app start, which is why the setAppId
        // log is read at index 1 below.
        assertTrue(ShadowLog.getLogsForTag("OneSignal").get(0).msg.startsWith("initWithContext"));
    }

    @Test
    public void noNetworkShowsDialogWhoseOkExits() {
        // Every network is marked disconnected before the splash is built, so the dialog exists
        // right after setup with no waiting.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Information", shadowOf(dialog).getTitle());
        assertEquals("Network Not Available! Please Check your Internet Connection!!", shadowOf(dialog).getMessage());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void remoteConfigFillsAppConfig() throws Exception {
        splash(config("false"));
        assertEquals("push", AppConfig.oneSignalAppId);
        assertEquals("banner", AppConfig.bannerPlacementId);
        assertEquals("inter", AppConfig.interstitialPlacementId);
        assertEquals("false", AppConfig.newAppDialog);
        assertEquals("https://example.com/new", AppConfig.updateLink);
        // Index 1 is the setAppId call, which follows initWithContext from app start, with the
        // fetched OneSignal id.
        assertEquals("setAppId: push", ShadowLog.getLogsForTag("OneSignal").get(1).msg);
    }

    @Test
    public void updateFlagShowsDialogThatOpensUpdateLink() throws Exception {
        splash(config("true"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Your App", shadowOf(dialog).getTitle());
        // The update dialog cannot be dismissed with back; only its button acts.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/new", view.getDataString());
    }

    @Test
    public void flagOtherThanTrueOpensHomeAfterDelay() throws Exception {
        // "True" differs from "true" only in case, and anything but exactly "true" shows no
        // dialog.
        SplashActivity splash = splash(config("True"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Nothing is started before the delay runs.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), afterDelay().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unreadableConfigTellsUserAndGoesOn() throws Exception {
        // The body is not JSON, so the read fails with a toast and the app still moves to home.
        splash("not json");
        assertEquals("Could not read the app settings", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), afterDelay().getComponent().getClassName());

        // A missing key keeps the values read before it.
        splash(config("false").replace("TalvaRel_UpdateLink", "other"));
        assertEquals("inter", AppConfig.interstitialPlacementId);
        // Still null from the reset in startConfigServer, because the unreadable config before it
        // set nothing.
        assertNull(AppConfig.updateLink);
    }

    @Test
    public void refusedConnectionTellsUserAndGoesOn() throws Exception {
        // With the server stopped, the fetch finds nothing listening on the port and the
        // connection is refused.
        server.stop();
        splash(config("true"));
        assertEquals("Connection failed, please try again later", ShadowToast.getTextOfLatestToast());
        // Null shows that no value from the config was applied.
        assertNull(AppConfig.newAppDialog);
        assertEquals(MainActivity.class.getName(), afterDelay().getComponent().getClassName());
    }
}
