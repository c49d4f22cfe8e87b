/*
 * Robolectric tests of the four content screens, each opened through setup with the same title and
 * link extras. They check where the home tiles lead, that the browser shows the title and loads
 * the link with JavaScript and DOM storage on, that the disclaimer and privacy pages show their
 * content, and that the back button finishes every screen. They also check how each screen's
 * banner and progress overlay behave when no ad is served and when a screen is destroyed before
 * the answer comes.
 */
package com.talvarel.merabyora.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Each screen gets the same extras, "Page" and a fixed link, whether or not it reads them.
     */
    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("title", "Page").putExtra("link", "https://example.com/page");
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, intent(type)).setup().get();
    }

    /**
     * Each screen must have an ll_back view whose click finishes the activity at once.
     */
    private static void assertBackFinishes(Activity activity) {
        activity.findViewById(R.id.ll_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeTilesOpenTheirPages() {
        MainActivity home = open(MainActivity.class);
        // Tile n is tied to string titlen and links[n - 1], so lyt3 must open the browser with
        // title3 and links[2].
        for (int n = 1; n <= 7; n++) {
            home.findViewById(home.getResources().getIdentifier("lyt" + n, "id", home.getPackageName())).performClick();
            // Taking the intent clears it, so each tile is checked against only its own start.
            Intent page = shadowOf(home).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(home.getString(home.getResources().getIdentifier("title" + n, "string", home.getPackageName())),
                    page.getStringExtra("title"));
            assertEquals(AppConfig.links[n - 1], page.getStringExtra("link"));
        }
        home.findViewById(R.id.lyt8).performClick();
        assertEquals(Disclaimer.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertBackFinishes(home);
    }

    @Test
    public void webPageShowsTitleAndLoadsLink() {
        BrowserActivity browser = open(BrowserActivity.class);
        assertEquals("Page", ((TextView) browser.findViewById(R.id.toolbar)).getText().toString());
        assertEquals("https://example.com/page", shadowOf(browser.webView).getLastLoadedUrl());
        assertTrue(browser.webView.getSettings().getJavaScriptEnabled());
        assertTrue(browser.webView.getSettings().getDomStorageEnabled());
        assertBackFinishes(browser);
    }

    @Test
    public void disclaimerShowsItsText() {
        Disclaimer disclaimer = open(Disclaimer.class);
        // innerText gathers the text of the whole window, so the disclaimer passes wherever its
        // text view sits.
        assertTrue(shadowOf(disclaimer.getWindow().getDecorView()).innerText().contains(disclaimer.getString(R.string.disclaimer_text)));
        assertBackFinishes(disclaimer);
    }

    @Test
    public void privacyPolicyLoadsShippedPage() throws Exception {
        PrivacyPolicy policy = open(PrivacyPolicy.class);
        WebView page = policy.findViewById(R.id.privacy);
        assertEquals("file:///android_asset/policy.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset proves that policy.html ships; getActivityInfo throws
        // NameNotFoundException if PrivacyPolicy is not declared in the manifest.
        policy.getAssets().open("policy.html").close();
        policy.getPackageManager().getActivityInfo(new ComponentName(policy, PrivacyPolicy.class), 0);
        assertBackFinishes(policy);
    }

    @Test
    public void everyScreenLoadsBannerAndLiftsOverlayOnNoFillAndReleasesAdsOnDestroy() {
        for (Class<? extends Activity> type : List.of(MainActivity.class, BrowserActivity.class, Disclaimer.class, PrivacyPolicy.class)) {
            Activity screen = open(type);
            ViewGroup banner = screen.findViewById(R.id.banner_container);
            // The first child of banner_container must be an AdView, and the type name labels any
            // failure.
            assertTrue(type.getName(), banner.getChildAt(0) instanceof AdView);
            // INVISIBLE, not the layout's GONE: shown for the load, then lifted by the no-fill answer.
            assertEquals(type.getName(), View.INVISIBLE, screen.findViewById(R.id.progress_overlay).getVisibility());
            // Destroyed before the answer comes: its ads let go of it, so the answer doesn't reach it.
            Activity gone = Robolectric.buildActivity(type, intent(type)).create().destroy().get();
            // Runs the posted no-fill answers; destroy has already cleared each ad's listener, so
            // the answer is dropped.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(type.getName(), View.VISIBLE, gone.findViewById(R.id.progress_overlay).getVisibility());
        }
    }
}
