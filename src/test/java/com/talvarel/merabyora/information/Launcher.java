/*
 * Runs the app in Robolectric the way a phone would: it serves a config file on a local port, can
 * mark every network as disconnected, opens a start screen and then replays comma-separated taps.
 * The stack of activity controllers stands for the back stack. open pushes a controller and calls
 * follow, and follow settles the looper, prints the top screen, then opens the next in-app
 * activity, pops a finishing one and resumes the one below, or reports that the app was left. The
 * printed, screens, logs and lastToast fields carry state from one printed screen to the next.
 */
package com.talvarel.merabyora.information;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import configserver.ConfigServer;

/**
 * The app's start on this host: does what a phone does, prints each screen it reaches and saves it
 * under target/screens/. Run with {@code mvn -q test -Dtest=Launcher} and the options that the
 * README lists (config, offline, start, taps).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /** The log tags of the stand-ins in stubs/. */
    private static final Set<String> STAND_INS = Set.of("AudienceNetworkAds", "AdView", "InterstitialAd", "OneSignal");

    /**
     * Its top is the shown screen; follow and tap read it with peek, so they need it non-empty,
     * which is why run skips taps once the app has closed.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * follow reprints a screen that stays on top after a tap, but prints one that only passes
     * through, such as a splash that starts home and finishes, just the first time.
     */
    private final Set<Activity> printed = new HashSet<>();
    /**
     * Counts saved screenshots so the file names run 01, 02, and so on in order.
     */
    private int screens;
    /**
     * Index of the first ShadowLog entry not yet scanned, so each matching log line is printed
     * once across all screens.
     */
    private int logs;
    /**
     * Compared by reference, so the same toast is not reprinted on later screens, while a new
     * toast with equal text still prints.
     */
    private CharSequence lastToast;

    @Test
    public void run() throws Exception {
        // Without -Dconfig, the file is ConfigServer.DEFAULT_FILE, and the server listens on a
        // free port of 127.0.0.1.
        ConfigServer server = ConfigServer.start(Path.of(System.getProperty("config", ConfigServer.DEFAULT_FILE.toString())));
        System.setProperty("config.address", server.address());
        try {
            // Boolean.getBoolean is true only for -Doffline=true; every network type is then
            // replaced by a DISCONNECTED NetworkInfo before any screen is built.
            if (Boolean.getBoolean("offline")) {
                ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
                for (NetworkInfo info : cm.getAllNetworkInfo()) {
                    shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(
                            NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
                }
            }
            // An empty start launches SplashActivity as the launcher does; otherwise it is a
            // simple class name in this test's package, so start=MainActivity opens
            // com.talvarel.merabyora.information.MainActivity.
            String start = System.getProperty("start", "");
            Intent intent = start.isEmpty()
                    ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)
                    : new Intent().setClassName(RuntimeEnvironment.getApplication(), getClass().getPackage().getName() + "." + start);
            open(intent);
            // Blank entries are skipped, so "lyt1,,ll_back" gives two taps.
            for (String tap : System.getProperty("taps", "").split(",")) {
                if (tap.isBlank() || stack.isEmpty()) {
                    continue;
                }
                System.out.println("> tap " + tap.trim());
                tap(tap.trim());
                // Handles whatever the tap started or finished, exactly as after the first open.
                follow();
            }
        } finally {
            // In finally, so the port is released and the property cleared even when a step
            // throws.
            server.stop();
            System.clearProperty("config.address");
        }
    }

    /** Starts an activity of the app on top of the stack, as the system would. */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        // The intent must name a component; the class is loaded from its name and cast without a
        // check.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            // The current top is paused before the new screen is built, as the system pauses the
            // old activity first.
            stack.peek().pause();
        }
        // setup takes the new activity through create, start, postCreate and resume, and makes it
        // visible.
        stack.push(Robolectric.buildActivity(type, intent).setup());
        // open and follow call each other until a screen starts no further in-app activity.
        follow();
    }

    /** Runs the app until it is quiet, then prints, starts and finishes what it asked for. */
    private void follow() throws Exception {
        // Settling first lets background fetches and posted or delayed tasks run, so the start and
        // finish requests checked below are complete.
        settle();
        // getNextStartedActivity removes the intent it returns, so each start is handled once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity top = stack.peek().get();
        // An intent with no component, such as an ACTION_VIEW for a web link, or one for another
        // package counts as leaving the app.
        boolean inApp = next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(top.getPackageName());
        if (next != null && !inApp) {
            System.out.println("leaves the app: " + next.getAction() + " " + next.getDataString());
        }
        // The top is printed when it stays on top, or when it was never printed; a screen that
        // moves on at once is printed only on its first pass.
        if (!(inApp || top.isFinishing()) || !printed.contains(top)) {
            print(top);
        }
        // A finishing top is popped and taken through pause, stop and destroy.
        if (top.isFinishing()) {
            stack.pop().pause().stop().destroy();
        } else if (inApp) {
            stack.peek().stop();
        }
        if (inApp) {
            open(next);
        } else if (stack.isEmpty()) {
            // Reached when the last screen finished and was popped.
            System.out.println("the app has closed");
        } else if (top.isFinishing()) {
            // The screen below comes back through restart and resume, and follow runs again to
            // handle what it does on its return.
            stack.peek().restart().resume();
            follow();
        }
    }

    /** Idles the main looper until the background work is done and nothing is due. */
    private static void settle() throws InterruptedException {
        // Cast so that the number of running AsyncTask threads can be read.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        // At most 500 rounds of 10 ms real sleep plus 100 ms of looper time; the loop ends after 5
        // quiet rounds in a row, and any busy round resets the count to 0.
        for (int i = 0; i < 500 && quiet < 5; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Quiet means no pool thread is running and the main looper has no task queued, for
            // which Robolectric reports a zero next-task time.
            boolean idle = pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero();
            quiet = idle ? quiet + 1 : 0;
        }
    }

    private void print(Activity activity) throws Exception {
        printed.add(activity);
        // Scans only the entries added since the last print and echoes those whose tag is in
        // STAND_INS.
        for (; logs < ShadowLog.getLogs().size(); logs++) {
            ShadowLog.LogItem item = ShadowLog.getLogs().get(logs);
            if (STAND_INS.contains(item.tag)) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printViews(root);
        // The latest dialog can belong to an earlier screen, so it is printed only while it is
        // still showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage()
                    + " [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("toast: " + toast);
            lastToast = toast;
        }
        // Needs a laid-out root, because createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // Centres the dialog over the screen: a 320x470 root and a 280x200 dialog give an
            // offset of (20, 135).
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The pre-increment numbers the first file 01, as in 01-SplashActivity.png; %02d pads to
        // two digits and widens past 99.
        File file = new File("target/screens", String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
        // Creates target/screens if it is missing; the result is not checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    /**
     * Walks the tree depth-first in pre-order; isShown is false under any hidden ancestor, so
     * whole hidden subtrees are skipped.
     */
    private static void printViews(View view) {
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews too, so their labels print here; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof WebView) {
            System.out.println("web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Taps the shown dialog's button, or the middle of a view of the shown screen, as a finger would. */
    private void tap(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        boolean dialogShown = dialog != null && dialog.isShowing();
        // "ok" clicks the positive button only while a dialog shows; otherwise it is looked up as
        // a view id like any other name.
        if (name.equals("ok") && dialogShown) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            return;
        }
        Activity activity = stack.peek().get();
        View view = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
        // If no view is found for the name, the tap is reported and dropped.
        if (view == null) {
            System.out.println("nothing to tap: " + name);
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle of the view in window coordinates: a 200x100 view at (40, 300) gives (140,
        // 350).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A shown dialog's window takes the touch, as on a phone.
        View window = (dialogShown ? dialog.getWindow() : activity.getWindow()).getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down, with both events sharing the same down time, so the pair
        // reads as a short click rather than a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
