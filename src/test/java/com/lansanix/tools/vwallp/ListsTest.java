/*
 * Robolectric tests of the wallpaper lists. The first test pages through the featured list by
 * scrolling to its last item, checking that each scroll asks for the next page until the last one.
 * It then checks that a tap starts the detail screen with the list key and position. The second
 * test opens the second tab, taps a category in its grid and pages that category. It then checks
 * that back restores the grid and empties the list.
 */
package com.lansanix.tools.vwallp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansanix.tools.vwallp.activity.MainActivity;
import com.lansanix.tools.vwallp.activity.ShowBizhiWallPaperActivity;

import org.junit.Test;

public class ListsTest extends AppTest {

    @Test
    public void featuredListPagesToTheEndAndTapOpensDetail() {
        MainActivity main = launchToMain();
        RecyclerView list = main.findViewById(R.id.rv_bizhi);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 6);
        // Only page 1 is loaded, so no page-2 request may exist before any scroll.
        assertFalse(server.requests().contains("/getBz?page=2&types=jx"));

        // Each scroll to the end loads one more page: 6 items, then 12, then 13. The single item
        // on page 3 marks the end.
        scrollToEnd(list);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 12);
        scrollToEnd(list);
        waitFor("page 3, the last", () -> list.getAdapter().getItemCount() == 13);
        // A scroll after the last page must not ask for page 4.
        scrollToEnd(list);
        assertTrue(server.requests().contains("/getBz?page=3&types=jx"));
        assertFalse(server.requests().contains("/getBz?page=4&types=jx"));

        // Position 12 is the thirteenth item, the one from page 3. Its view holder exists because
        // the last scroll brought it on screen.
        list.findViewHolderForAdapterPosition(12).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowBizhiWallPaperActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("jx", detail.getStringExtra("useKey"));
        assertEquals(12, detail.getIntExtra("index", -1));
    }

    @Test
    public void categoryTapListsItsWallpapersAndBackReturnsToTheGrid() {
        MainActivity main = launchToMain();
        main.findViewById(R.id.main_rb_cq_paper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes index 1 of the fragment list as the second tab's fragment, which holds only while
        // the home fragment is first in that list.
        View hot = main.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView types = hot.findViewById(R.id.rv_bizhi_type);
        RecyclerView list = hot.findViewById(R.id.rv_bizhi);
        waitFor("the category grid", () -> types.getAdapter().getItemCount() == 3);

        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor("the category's first page", () -> list.getAdapter().getItemCount() == 6);
        assertEquals(View.VISIBLE, hot.findViewById(R.id.fra_bizhi_list_line).getVisibility());
        assertEquals("风景", ((TextView) hot.findViewById(R.id.fra_bizhi_list_title)).getText().toString());
        assertEquals(View.GONE, types.getVisibility());
        scrollToEnd(list);
        // The tapped category fills to 8 items over two pages: 6, then 2.
        waitFor("the category's last page", () -> list.getAdapter().getItemCount() == 8);
        assertTrue(server.requests().contains("/getBz?page=2&querytype=fj"));

        // Back must also empty the adapter, not only hide the list and show the grid.
        hot.findViewById(R.id.fra_bizhi_list_back).performClick();
        assertEquals(View.VISIBLE, types.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, hot.findViewById(R.id.fra_bizhi_list_line).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Scrolls to the adapter's last item and drains the main looper so layout and any load-more
     * work run. The page itself may arrive later, so callers still wait for the new count.
     */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
