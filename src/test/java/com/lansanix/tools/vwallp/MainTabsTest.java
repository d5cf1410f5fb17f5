/*
 * Robolectric tests of MainActivity's bottom tabs. Clicking a tab shows its fragment and hides the
 * one shown before, so the fragments stay in the manager. After the activity is recreated, the
 * manager still holds exactly the two fragments visited and shows the same tab. On the mine tab,
 * the rows start the feedback screen and SzFjYsZcActivity, which the tostr extra tells which page
 * to show, and the exit row opens a dialog.
 */
package com.lansanix.tools.vwallp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lansanix.tools.vwallp.activity.MainActivity;
import com.lansanix.tools.vwallp.comm.SzFjFeedBackActivity;
import com.lansanix.tools.vwallp.comm.SzFjYsZcActivity;
import com.lansanix.tools.vwallp.fragment.main.BizhiPageFragement;
import com.lansanix.tools.vwallp.fragment.main.MyFragment;
import com.lansanix.tools.vwallp.fragment.main.RingsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainTabsTest extends AppTest {

    @Test
    public void tabsShowTheChosenFragmentAndHideTheLast() {
        MainActivity main = launchToMain();
        // The jx tab button is hidden, so the tests switch only between the cq, mine and home
        // tabs.
        assertEquals(View.GONE, main.findViewById(R.id.main_rb_jx_paper).getVisibility());

        clickTab(main, R.id.main_rb_cq_paper);
        // The home fragment is hidden, not removed, so fragment() can still find it.
        assertTrue(fragment(main, BizhiPageFragement.class).isHidden());
        Fragment hot = fragment(main, RingsFragment.class);
        assertFalse(hot.isHidden());
        RecyclerView types = hot.getView().findViewById(R.id.rv_bizhi_type);
        waitFor("the category grid", () -> types.getAdapter().getItemCount() == 3);

        clickTab(main, R.id.main_rb_mine_paper);
        assertTrue(hot.isHidden());
        assertFalse(fragment(main, MyFragment.class).isHidden());

        clickTab(main, R.id.main_rb_home_page);
        assertFalse(fragment(main, BizhiPageFragement.class).isHidden());
        assertTrue(fragment(main, MyFragment.class).isHidden());
    }

    @Test
    public void recreatedMainKeepsOneFragmentPerTabAndTheShownTab() {
        // The activity returned by launchToMain is not used. A separate controller is built
        // because recreate is called on the ActivityController.
        launchToMain();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        clickTab(controller.get(), R.id.main_rb_mine_paper);

        MainActivity main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the home and mine fragments were ever added, so a count of 2 shows recreation
        // reused the restored fragments instead of adding new ones.
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        assertFalse(fragment(main, MyFragment.class).isHidden());

        // After recreation, the tab buttons must still switch between the restored fragments.
        clickTab(main, R.id.main_rb_home_page);
        assertFalse(fragment(main, BizhiPageFragement.class).isHidden());
        assertTrue(fragment(main, MyFragment.class).isHidden());
    }

    @Test
    public void mineTabOpensFeedbackTermsPrivacyAndTheExitDialog() {
        MainActivity main = launchToMain();
        clickTab(main, R.id.main_rb_mine_paper);

        assertEquals(SzFjFeedBackActivity.class.getName(), open(main, R.id.my_feedback).getComponent().getClassName());
        Intent terms = open(main, R.id.my_fwxy);
        assertEquals(SzFjYsZcActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("fwxy", terms.getStringExtra("tostr"));
        assertEquals("ysxy", open(main, R.id.my_ysxy).getStringExtra("tostr"));

        main.findViewById(R.id.my_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The exit row opens a dialog. Its tv_positive button closes that dialog and leaves
        // MainActivity running.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_positive).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    /**
     * Drains the looper after the click so the fragment change it causes has run before isHidden
     * is read.
     */
    private static void clickTab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the started activity without draining the looper, so this works only for rows that
     * start their screen during the click itself.
     */
    private static Intent open(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Returns the first fragment of the given type. It throws AssertionError, so a missing
     * fragment fails the test with the type's name.
     */
    private static Fragment fragment(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }
}
