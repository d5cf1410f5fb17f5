/*
 * Robolectric tests of search and feedback. The search test sends queries with the keyboard's send
 * action and checks the match counts, the encoded request and the detail intent for a tapped
 * result. It also checks the empty panel when nothing matches, that empty text sends no request,
 * and that cancel finishes the screen. The feedback test checks that an empty message only shows a
 * toast. It then checks that a filled form posts one feedback with app id, channel, message and
 * phone, and that the screen closes when the reply arrives.
 */
package com.lansanix.tools.vwallp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lansanix.tools.vwallp.activity.MainActivity;
import com.lansanix.tools.vwallp.activity.SearchActivity;
import com.lansanix.tools.vwallp.comm.SzFjFeedBackActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchFeedbackTest extends AppTest {

    @Test
    public void searchListsMatchesShowsEmptyPanelAndSendsNothingForEmptyText() throws Exception {
        MainActivity main = launchToMain();
        main.findViewById(R.id.bizhi_page_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView results = search.findViewById(R.id.rv_bizhi_search);

        send(search, "雪山");
        waitFor("one match", () -> results.getAdapter().getItemCount() == 1);
        // The count goes from 1 to 3, so each search must replace the previous results, not add to
        // them.
        send(search, "可爱");
        waitFor("the second search", () -> results.getAdapter().getItemCount() == 3);
        // The query text travels UTF-8 percent-encoded in queryname, together with types=news.
        assertTrue(server.requests().contains("/getBz?queryname=%E5%8F%AF%E7%88%B1&types=news"));

        // Scrolling to the top lays out position 2 so its view holder can be clicked.
        results.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        results.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals("search", detail.getStringExtra("useKey"));
        assertEquals(2, detail.getIntExtra("index", -1));

        send(search, "没有这张");
        // A search with no match shows the empty panel in place of the result panel.
        waitFor("the empty panel", () -> search.findViewById(R.id.search_result_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.search_result).getVisibility());

        // A request that never comes can't be waited for. The test therefore sleeps, drains the
        // looper and compares the request count with the one taken before.
        int sent = server.requests().size();
        send(search, "");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, server.requests().size());

        search.findViewById(R.id.cancel_search).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void feedbackRefusesEmptyMessageThenPostsAndClosesOnReply() {
        MainActivity main = launchToMain();
        main.findViewById(R.id.main_rb_mine_paper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_feedback).performClick();
        SzFjFeedBackActivity feedback = Robolectric.buildActivity(SzFjFeedBackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // Counts the feedbacks first so only the new one is checked. The later before + 1 check
        // also shows the empty click posted nothing.
        int before = server.feedbacks().size();
        feedback.findViewById(R.id.feed_back_send).performClick();
        assertEquals("请输入您的建议，或返回!", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.adjest_your_data)).setText("希望多些动物壁纸");
        ((EditText) feedback.findViewById(R.id.adjest_your_phone)).setText("13800000000");
        feedback.findViewById(R.id.feed_back_send).performClick();
        // The thank-you toast appears at send time, while finishing waits for the server's reply.
        assertEquals("您的意见已提交，非常感谢!!!", ShadowToast.getTextOfLatestToast());
        waitFor("the reply", feedback::isFinishing);
        assertEquals(before + 1, server.feedbacks().size());
        Map<String, String> received = server.feedbacks().get(before);
        // The app adds appid and channel itself. Only the message and phone come from the form.
        assertEquals("vwallp", received.get("appid"));
        assertEquals("vwallp_01", received.get("channel"));
        assertEquals("希望多些动物壁纸", received.get("msg"));
        assertEquals("13800000000", received.get("phone"));
    }

    /**
     * Sets the text and fires IME_ACTION_SEND on the search box, the path the keyboard's send key
     * takes, so the search runs without a button.
     */
    private static void send(SearchActivity search, String text) {
        EditText edit = search.findViewById(R.id.edit_search);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }
}
