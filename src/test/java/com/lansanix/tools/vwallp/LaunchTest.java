/*
 * Robolectric tests of the launch flow. The splash screen shows a consent panel, and accepting it
 * starts MainActivity and finishes the splash, after which the home list fills from the server. A
 * second splash launch then finds the consent stored and goes on without the panel. The second
 * test clicks the one link in each consent line and checks what the opened SzFjYsZcActivity loads
 * into its WebView. Both tests use server, waitFor and the setup inherited from AppTest.
 */
package com.lansanix.tools.vwallp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansanix.common.ap.DyStar;
import com.lansanix.tools.vwallp.activity.MainActivity;
import com.lansanix.tools.vwallp.comm.SzFjSplashActivity;
import com.lansanix.tools.vwallp.comm.SzFjYsZcActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {

    @Test
    public void firstLaunchAsksConsentThenShowsHomeListAndLaterLaunchSkipsIt() {
        SzFjSplashActivity splash = Robolectric.buildActivity(SzFjSplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.acui_ysxy_container).getVisibility());

        splash.findViewById(R.id.privacy_ok).performClick();
        // Drains the main looper so any work the click posted runs before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the intent the splash actually started, so it sees whatever
        // that intent carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_bizhi);
        // The list fills asynchronously, so the test polls until the six items of the first page
        // arrive instead of asserting at once.
        waitFor("the home list", () -> list.getAdapter().getItemCount() == 6);
        // The first featured page is requested with no page parameter. Later pages add page=N, as
        // ListsTest checks.
        assertTrue(server.requests().contains("/getBz?types=jx"));

        // A restart reads the stored consent: the panel stays hidden and the app goes straight on.
        DyStar.get().setApps(RuntimeEnvironment.getApplication());
        // Checks that the earlier acceptance was stored as "1" under is_show_xy before the second
        // launch depends on it.
        assertEquals("1", DyStar.get().gother("is_show_xy"));
        SzFjSplashActivity again = Robolectric.buildActivity(SzFjSplashActivity.class).setup().get();
        // No click happens here: draining the looper lets the second splash move on by itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, again.findViewById(R.id.acui_ysxy_container).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each consent line must hold one six-character link. The terms page is loaded as HTML data
     * with the app name filled in, and the privacy page is loaded by URL.
     */
    @Test
    public void consentSpansOpenTermsWithAppNameAndPrivacyPageOfChannel() {
        SzFjSplashActivity splash = Robolectric.buildActivity(SzFjSplashActivity.class).setup().get();

        WebView terms = openSpan(splash, R.id.privacy_tips1).findViewById(R.id.my_ys_txt);
        String html = shadowOf(terms).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("V壁纸 用户协议"));
        // No %myappname placeholder may remain anywhere in the loaded HTML.
        assertTrue(!html.contains("%myappname"));

        WebView privacy = openSpan(splash, R.id.privacy_tips2).findViewById(R.id.my_ys_txt);
        assertEquals("http://docs.example:8888/legal/apps/yszc_vwallp.html", shadowOf(privacy).getLastLoadedUrl());
    }

    /**
     * Finds the single clickable span in the given text view, checks its length, and calls onClick
     * directly. It then builds the SzFjYsZcActivity from the intent that click started, so callers
     * can inspect its WebView.
     */
    private static SzFjYsZcActivity openSpan(SzFjSplashActivity splash, int tipsId) {
        TextView tips = splash.findViewById(tipsId);
        Spanned text = (Spanned) tips.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(6, text.getSpanEnd(spans[0]) - text.getSpanStart(spans[0]));
        spans[0].onClick(tips);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(SzFjYsZcActivity.class, intent).setup().get();
    }
}
