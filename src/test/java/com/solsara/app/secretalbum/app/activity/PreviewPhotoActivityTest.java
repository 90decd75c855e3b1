/*
 * Robolectric tests for the full-screen preview opened from an album's photo or video list. They
 * reuse FileShowActivityTest's helpers for vault files, album screens, list rows, toasts and the
 * move dialog. Every activity started through start is recorded in controllers, so tearDown can
 * destroy them all. Preview state is read from the "position/total" label and from the pager page
 * currently in view.
 */
package com.solsara.app.secretalbum.app.activity;

import static com.solsara.app.secretalbum.app.activity.FileShowActivityTest.album;
import static com.solsara.app.secretalbum.app.activity.FileShowActivityTest.click;
import static com.solsara.app.secretalbum.app.activity.FileShowActivityTest.idle;
import static com.solsara.app.secretalbum.app.activity.FileShowActivityTest.list;
import static com.solsara.app.secretalbum.app.activity.FileShowActivityTest.moveTo;
import static com.solsara.app.secretalbum.app.activity.FileShowActivityTest.names;
import static com.solsara.app.secretalbum.app.activity.FileShowActivityTest.put;
import static com.solsara.app.secretalbum.app.activity.FileShowActivityTest.row;
import static com.solsara.app.secretalbum.app.activity.FileShowActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.blankj.utilcode.util.FileIOUtils;
import com.ralvatix.frame.FrameTestSupport;
import com.ralvatix.frame.config.BaseConfig;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.helper.FileVault;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreviewPhotoActivityTest {

    /**
     * Filled by start and FileShowActivityTest.open, then emptied out by
     * FileShowActivityTest.destroy in tearDown.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        FileShowActivityTest.emptyVault();
    }

    @After
    public void tearDown() {
        FileShowActivityTest.destroy(controllers);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return FileShowActivityTest.start(type, intent, controllers);
    }

    /**
     * The one-based "current/total" label, such as "2/3".
     */
    private static String label(Activity preview) {
        return ((TextView) preview.findViewById(R.id.position_tv)).getText().toString();
    }

    /** The page the pager shows (pages are laid out side by side). */
    private static View shownPage(Activity preview) {
        // Pages sit side by side, so the shown page is the child whose left edge equals the scroll
        // offset: with 480px pages and no margin, item 1 scrolls to 480 and the child at left 480
        // matches; any other scroll offset throws.
        ViewPager pager = preview.findViewById(R.id.photo_vp);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void tappedPhotoOpensAtItsPlaceAndDeleteMoveOutAndMoveActOnTheShownOne() {
        String trip = album("旅行");
        String work = album("工作");
        File a = put(trip, "1FILE_TYPEa.jpg", 1000000L);
        File b = put(trip, "1FILE_TYPEb.jpg", 2000000L);
        File c = put(trip, "1FILE_TYPEc.jpg", 3000000L);
        FileShowActivity album = FileShowActivityTest.open(trip, 0, controllers);
        RecyclerView photos = list(album, R.id.photo_rv);

        // Tapping row 1 opens the preview on pager item 1, which the label shows one-based as
        // "2/3".
        click(row(photos, 1).findViewById(R.id.pic_iv));
        Activity preview = start(PreviewPhotoActivity.class, shadowOf(album).getNextStartedActivity());
        assertEquals("2/3", label(preview));
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.photo_vp)).getCurrentItem());
        // The delete/move bar stays hidden until the photo is tapped.
        assertFalse(preview.findViewById(R.id.deleteRemove_ll).isShown());
        click(shownPage(preview).findViewById(R.id.preview_pv));
        assertTrue(preview.findViewById(R.id.cancel_ll).isShown());
        assertTrue(preview.findViewById(R.id.deleteRemove_ll).isShown());
        // A photo page has no play icon.
        assertFalse(shownPage(preview).findViewById(R.id.play_iv).isShown());
        ((ViewPager) preview.findViewById(R.id.photo_vp)).setCurrentItem(2);
        assertEquals("3/3", label(preview));
        ((ViewPager) preview.findViewById(R.id.photo_vp)).setCurrentItem(1);
        idle();

        click(preview.findViewById(R.id.delete_tv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_tv));
        // Awaited because the delete completes asynchronously; the pager drops to two pages.
        FrameTestSupport.await(() -> label(preview).equals("1/2"));
        assertEquals("删除成功", toast());
        assertFalse(b.exists());
        // The album's list behind the preview is updated too.
        assertEquals(List.of("1FILE_TYPEc.jpg", "1FILE_TYPEa.jpg"), names(photos));

        // Moving out takes the file out of the vault and writes it straight into the app folder as
        // c.jpg.
        click(preview.findViewById(R.id.remove_tv));
        FrameTestSupport.await(() -> label(preview).equals("1/1"));
        assertEquals("移出成功", toast());
        assertFalse(c.exists());
        assertEquals("1FILE_TYPEc.jpg", FileIOUtils.readFile2String(BaseConfig.getAppFolderPath() + "c.jpg"));
        assertEquals(List.of("1FILE_TYPEa.jpg"), names(photos));

        // Moving the last photo to another album empties the preview, which then finishes.
        click(preview.findViewById(R.id.move_tv));
        moveTo("工作");
        FrameTestSupport.await(preview::isFinishing);
        assertEquals("移动成功", toast());
        assertFalse(a.exists());
        assertEquals(1, FileVault.listPhotoFiles(work).size());
        assertTrue(names(photos).isEmpty());
    }

    @Test
    public void playIconOnAVideoOpensTheVideoPlayer() {
        String trip = album("旅行");
        File clip = put(trip, "2FILE_TYPEclip.mp4", 1000000L);
        // Opened on index 1, whose list is video_rv.
        FileShowActivity album = FileShowActivityTest.open(trip, 1, controllers);

        click(row(list(album, R.id.video_rv), 0));
        Activity preview = start(PreviewPhotoActivity.class, shadowOf(album).getNextStartedActivity());
        assertEquals("1/1", label(preview));
        View play = shownPage(preview).findViewById(R.id.play_iv);
        // A video page shows the play icon.
        assertTrue(play.isShown());
        click(play);

        Activity player = start(VideoPlayActivity.class, shadowOf(preview).getNextStartedActivity());
        VideoView video = player.findViewById(R.id.video_vv);
        // The player gets the vault file's path and starts playing at once.
        assertEquals(clip.getPath(), shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
    }
}
