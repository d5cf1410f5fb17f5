/*
 * Tests single calls against the server started by AppTest: the rewarded-video callback, loading a
 * remote image into a view, how request data joins the URL or body, the JSON getters' fallbacks
 * and debug-only logging. Each test builds only what it needs, an empty Activity or a bare
 * JSONObject, rather than the whole launch flow.
 */
package com.lansanix.tools.vwallp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanix.common.ap.DyStar;
import com.lansanix.common.util.HttpUtil;
import com.lansanix.common.util.MyLog;
import com.lansanix.common.util.Util;
import com.lansanix.common.util.UtilJson;
import com.lansanix.tools.vwallp.adapter.AdVideoBack;
import com.lansanix.tools.vwallp.bean.WallImageBean;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CallsTest extends AppTest {

    @Test
    public void rewardStoresAndSavesThePairHidesTheTipAndCloseDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        dialog.show();
        View tip = new View(activity);
        AdVideoBack back = new AdVideoBack(dialog, tip);
        back.set("vip_until", "2027-01-01");

        back.adOk();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tip.getVisibility());
        // setApps rereads the shipped defaults and the saved preferences, so finding the value
        // afterwards proves adOk saved the pair, not just set it in memory.
        DyStar.get().setApps(RuntimeEnvironment.getApplication());
        assertEquals("2027-01-01", DyStar.get().gother("vip_until"));

        back.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void remoteImageFillsTheViewAndAFailedOneLeavesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView image = new ImageView(activity);
        image.setVisibility(View.INVISIBLE);
        TextView label = new TextView(activity);

        // /img/0 is a fetch that fails: the label shows at once and then hides, while the image
        // keeps its INVISIBLE state with no drawable; /img/3 then loads and becomes VISIBLE.
        new WallImageBean(1, server.getBaseUrl() + "/img/0", image, label).exec(activity);
        assertEquals(View.VISIBLE, label.getVisibility());
        waitFor("the failed fetch", () -> label.getVisibility() == View.GONE);
        assertEquals(View.INVISIBLE, image.getVisibility());
        assertNull(image.getDrawable());

        new WallImageBean(2, server.getBaseUrl() + "/img/3", image, label).exec(activity);
        waitFor("the image", () -> image.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, label.getVisibility());
        assertTrue(image.getDrawable() != null);
    }

    @Test
    public void requestJoinsDataIntoTheQueryOrTheBody() {
        String api = server.getBaseUrl() + "/errdownbz";
        // Data joins an existing query with &, no & is doubled after a trailing one, ? starts the
        // query when there is none, and data without = is left out of the path.
        Util.requestBytes(api + "?a=1", "GET", "b=2", 5);
        Util.requestBytes(api + "?a=3&", "GET", "b=4", 5);
        Util.requestBytes(api, "GET", "b=5", 5);
        Util.requestBytes(api + "?a=6", "GET", "x", 5);
        assertTrue(server.requests().contains("/errdownbz?a=1&b=2"));
        assertTrue(server.requests().contains("/errdownbz?a=3&b=4"));
        assertTrue(server.requests().contains("/errdownbz?b=5"));
        assertTrue(server.requests().contains("/errdownbz?a=6"));

        // A POST sends the data as the body: the server records msg=body as a feedback and answers
        // code 0. A thumbnail that exists gives more than 20 bytes; /thumb/0 gives null.
        String reply = Util.requestString(server.getBaseUrl() + "/feedBack", "POST", "msg=body", 5);
        assertEquals(0, UtilJson.getInt(UtilJson.parseJSONObject(reply), "code", -1));
        assertEquals("body", server.feedbacks().get(server.feedbacks().size() - 1).get("msg"));
        assertTrue(HttpUtil.getImgByte(server.getBaseUrl() + "/thumb/1", 5).length > 20);
        assertNull(HttpUtil.getImgByte(server.getBaseUrl() + "/thumb/0", 5));
    }

    @Test
    public void jsonGettersFallBackToTheirDefaults() throws Exception {
        JSONObject jo = new JSONObject("{\"n\":\"12\",\"f\":12.5,\"b\":\"TRUE\",\"e\":\"\",\"a\":[{\"k\":\"\"}]}");
        // The string "12" parses, but 12.5 is not truncated and falls back to 7. Boolean text
        // matches regardless of case; an empty string in an array element and a missing index both
        // give the default; a non-array gives an empty array.
        assertEquals(12, Util.getInt("n", 7, jo));
        assertEquals(7, Util.getInt("f", 7, jo));
        assertEquals(7, Util.getInt("missing", 7, jo));
        assertTrue(Util.getBoolean("b", false, jo));
        assertTrue(Util.getBoolean("missing", true, jo));
        assertEquals("def", Util.getString("missing", "def", jo));
        assertEquals("def", UtilJson.getString(jo, "a", 0, "k", "def"));
        assertEquals("def", UtilJson.getString(jo, "a", 1, "k", "def"));
        assertEquals(0, UtilJson.getJSONArray(jo, "n").length());

        // A null value leaves the existing entry in place.
        Util.putIfChanged(jo, "n", null);
        assertEquals("12", jo.getString("n"));
    }

    @Test
    public void logPrintsOnlyInDebugMode() {
        // System.out is swapped to capture MyLog output and is restored in finally even if a call
        // throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            MyLog.d("quiet");
            DyStar.get().set("debug", "true");
            MyLog.d("loud");
        } finally {
            System.setOut(out);
        }
        assertEquals("test>>loud" + System.lineSeparator(), printed.toString());
    }
}
