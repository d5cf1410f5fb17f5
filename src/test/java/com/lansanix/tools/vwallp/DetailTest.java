/*
 * Drives the wallpaper detail screen opened from the home list: paging, full-image caching, likes,
 * downloads, desk and lock wallpapers, and cache trimming. openDetail launches the app, waits for
 * the six-item home list, taps an item and builds the detail from the recorded intent. page finds
 * a laid-out page by its tag, and waitFor idles the main looper so that background replies reach
 * the views. Full images are checked through their cache files at MyData.getResPath.
 */
package com.lansanix.tools.vwallp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lansanix.common.util.FileUtil;
import com.lansanix.tools.vwallp.activity.MainActivity;
import com.lansanix.tools.vwallp.activity.ShowBizhiWallPaperActivity;
import com.lansanix.tools.vwallp.data.MyData;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends AppTest {

    @Test
    public void pageChangeLoadsFullImageIntoCacheAndLikeToggles() {
        ShowBizhiWallPaperActivity detail = openDetail(0);
        // The first home item's full image is expected to cache under id 1.
        waitFor("the first full image", () -> FileUtil.checkFileExit(MyData.get().getResPath(1)));

        ViewPager2 pager = detail.findViewById(R.id.vp2_bizhi_wp);
        // false skips the smooth scroll, so the pager moves to page 1 at once and binds it.
        pager.setCurrentItem(1, false);
        waitFor("the second full image", () -> FileUtil.checkFileExit(MyData.get().getResPath(2)));
        waitFor("the full image shown", () -> page(detail, 1).findViewById(R.id.iv_img).getVisibility() == View.VISIBLE);
        assertEquals("海边落日", ((TextView) page(detail, 1).findViewById(R.id.tv_title)).getText().toString());

        View page = page(detail, 1);
        TextView loves = page.findViewById(R.id.bizhi_show_love);
        // The like count is read from the view, so the check holds whatever number the server
        // starts with; a second tap must undo the first.
        int before = Integer.parseInt(loves.getText().toString());
        page.findViewById(R.id.bizhi_love_but_img).performClick();
        assertEquals(before + 1, Integer.parseInt(loves.getText().toString()));
        page.findViewById(R.id.bizhi_love_but_img).performClick();
        assertEquals(before, Integer.parseInt(loves.getText().toString()));
    }

    @Test
    public void fullImageThatArrivesAfterASwipeGoesToItsOwnPage() throws Exception {
        ShowBizhiWallPaperActivity detail = openDetail(0);
        // The sleep does not idle the main looper, so when the file appears, whatever the download
        // posted to the main thread is still queued; the swipe happens before delivery, and the
        // image must still reach page 0.
        while (!FileUtil.checkFileExit(MyData.get().getResPath(1))) {
            Thread.sleep(10);
        }
        ((ViewPager2) detail.findViewById(R.id.vp2_bizhi_wp)).setCurrentItem(1, false);
        waitFor("the first page's full image", () -> page(detail, 0).findViewById(R.id.iv_img).getVisibility() == View.VISIBLE);
        waitFor("the second full image", () -> FileUtil.checkFileExit(MyData.get().getResPath(2)));
    }

    @Test
    public void reboundPageShowsItsOwnImageAndLikeState() {
        ShowBizhiWallPaperActivity detail = openDetail(0);
        waitFor("the first full image", () -> FileUtil.checkFileExit(MyData.get().getResPath(1)));
        // ViewPager2's first child is its internal RecyclerView; creating and binding a holder by
        // hand stands in for a recycled page.
        RecyclerView pages = (RecyclerView) ((ViewGroup) detail.findViewById(R.id.vp2_bizhi_wp)).getChildAt(0);
        RecyclerView.ViewHolder holder = pages.getAdapter().createViewHolder(pages, 0);
        pages.getAdapter().bindViewHolder(holder, 0);
        ImageView love = holder.itemView.findViewById(R.id.bizhi_love_but_img);
        love.performClick();
        waitFor("the liked icon", () -> shows(love, R.mipmap.icon_love_red));

        // Rebinding the same holder to page 1 must reset the heart to unliked and hide the full
        // image, so no state carries over from page 0.
        pages.getAdapter().bindViewHolder(holder, 1);
        waitFor("the unliked icon", () -> shows(love, R.mipmap.icon_love));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.iv_img).getVisibility());
    }

    @Test
    public void downloadSavesToPicturesAndIsCountedOnce() throws Exception {
        ShowBizhiWallPaperActivity detail = openDetail(0);
        // The server's count is read before the tap so the check is relative to it.
        int counted = server.downCount(1);
        View page = page(detail, 0);
        TextView downs = page.findViewById(R.id.bizhi_show_down);
        int shown = Integer.parseInt(downs.getText().toString());

        page.findViewById(R.id.bizhi_down_but_img).performClick();
        waitFor("the download", () -> downs.getText().toString().equals(String.valueOf(shown + 1)));
        // Id 1 appears zero-padded to six digits in the saved file name under Pictures/vwallp.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "vwallp/cqdtbz_000001.jpg");
        assertTrue(saved.length() > 100);
        assertEquals("恭喜,下载成功!请到图库中查看!", message(detail));
        waitFor("the server's count", () -> counted(1) == counted + 1);

        // A second tap finds the file already saved: it shows the earlier-download message and
        // leaves the count at shown + 1.
        page.findViewById(R.id.bizhi_down_but_img).performClick();
        waitFor("the second answer", () -> message(detail).equals("您之前已经下载,请到图库中查看!"));
        assertEquals(String.valueOf(shown + 1), downs.getText().toString());
    }

    @Test
    public void deskSetsTheSystemWallpaperFromTheCachedImage() {
        ShowBizhiWallPaperActivity detail = openDetail(0);
        detail.findViewById(R.id.bizhi_set_desk).performClick();
        waitFor("the result", () -> "壁纸设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Setting the desk wallpaper leaves the full image in the cache, and the button's text
        // goes back to its normal string.
        assertTrue(FileUtil.checkFileExit(MyData.get().getResPath(1)));
        assertEquals("壁纸设置成功", message(detail));
        assertEquals(detail.getString(R.string.string_set_desk), ((TextView) detail.findViewById(R.id.bizhi_set_desk)).getText().toString());

        detail.findViewById(R.id.show_msg_close).performClick();
        // Advancing the looper clock by a second lets any delayed hiding of the mask run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, detail.findViewById(R.id.show_mask_line).getVisibility());
    }

    @Test
    public void lockSetsTheLockScreenWallpaper() {
        ShowBizhiWallPaperActivity detail = openDetail(0);
        detail.findViewById(R.id.bizhi_set_lock).performClick();
        waitFor("the result", () -> "壁纸设置成功".equals(ShadowToast.getTextOfLatestToast()));
        WallpaperManager wm = WallpaperManager.getInstance(detail);
        assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK));
        // Lock sets only FLAG_LOCK; the system wallpaper stays empty.
        assertNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    /**
     * Native graphics make BitmapFactory really decode, so a reply that is not an image fails as
     * it would on a device.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageThatCannotBeHadOrDecodedSetsNothing() {
        RecyclerView list = launchToMain().findViewById(R.id.rv_bizhi);
        waitFor("the home list", () -> list.getAdapter().getItemCount() == 6);
        // The detail reads its list from MyData under useKey, so changing the shared bean's URL
        // before opening the detail makes its first page fetch /img/0, which fails.
        MyData.get().getWallPaperBeansList("jx").get(0).setUrl(server.getBaseUrl() + "/img/0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBizhiWallPaperActivity.class);
        ShowBizhiWallPaperActivity detail = Robolectric.buildActivity(ShowBizhiWallPaperActivity.class, intent.putExtra("useKey", "jx")).setup().get();
        detail.findViewById(R.id.bizhi_set_desk).performClick();
        waitFor("the failure", () -> "抱歉,未能将壁纸设置成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("抱歉,未能将壁纸设置成功!", message(detail));
        assertNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // A failed fetch writes no cache file.
        assertFalse(FileUtil.checkFileExit(MyData.get().getResPath(1)));

        // Second case: an address that answers, but not with a decodable image; the toast is reset
        // so the wait sees the new one.
        MyData.get().getWallPaperBeansList("jx").get(0).setUrl(server.getBaseUrl() + "/getBz");
        ShadowToast.reset();
        detail.findViewById(R.id.bizhi_set_desk).performClick();
        waitFor("the second failure", () -> "抱歉,未能将壁纸设置成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void openingDetailDropsLeastRecentlyUsedCacheFilesPastThirty() {
        launchToMain();
        // 32 files, ids 100 to 131, get ascending old times, and touching 100 makes it the newest.
        // With 32 files and 30 kept, opening the detail drops the two oldest, 101 and 102, and
        // keeps 100 and 103.
        long old = System.currentTimeMillis() - 100000;
        for (int id = 100; id < 132; id++) {
            FileUtil.saveFile(MyData.get().getResPath(id), new byte[]{1});
            new File(MyData.get().getResPath(id)).setLastModified(old + id);
        }
        FileUtil.setMifyTime(MyData.get().getResPath(100));
        openDetail(0);
        assertTrue(FileUtil.checkFileExit(MyData.get().getResPath(100)));
        assertFalse(FileUtil.checkFileExit(MyData.get().getResPath(101)));
        assertFalse(FileUtil.checkFileExit(MyData.get().getResPath(102)));
        assertTrue(FileUtil.checkFileExit(MyData.get().getResPath(103)));
    }

    /**
     * Wraps the checked exception of downCount so it can be called inside a waitFor lambda.
     */
    private int counted(int id) {
        try {
            return server.downCount(id);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the detail by tapping the home list at that position.
     */
    private static ShowBizhiWallPaperActivity openDetail(int position) {
        MainActivity main = launchToMain();
        RecyclerView list = main.findViewById(R.id.rv_bizhi);
        waitFor("the home list", () -> list.getAdapter().getItemCount() == 6);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ShowBizhiWallPaperActivity detail = Robolectric.buildActivity(ShowBizhiWallPaperActivity.class, intent).setup().get();
        // Idles so that work the detail posts during setup runs before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    private static View page(ShowBizhiWallPaperActivity detail, int position) {
        ViewGroup pages = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.vp2_bizhi_wp)).getChildAt(0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Pages are matched by the tag id_ plus position, since RecyclerView children are not
            // in adapter order; a page that is not attached fails the test.
            if (("id_" + position).equals(pages.getChildAt(i).getTag())) {
                return pages.getChildAt(i);
            }
        }
        throw new AssertionError("page " + position + " not shown");
    }

    /**
     * Whether the view shows the colour of that icon, however it was loaded.
     */
    private static boolean shows(ImageView view, int icon) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        Bitmap wanted = BitmapFactory.decodeResource(view.getResources(), icon);
        // Only the centre pixel of each bitmap is compared, so the two bitmaps may differ in size.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == wanted.getPixel(wanted.getWidth() / 2, wanted.getHeight() / 2);
    }

    private static String message(ShowBizhiWallPaperActivity detail) {
        return ((TextView) detail.findViewById(R.id.msg_content)).getText().toString();
    }
}
