/*
 * Checks FileShowActivity, an album screen with photo and video tabs, on a vault rebuilt before
 * each test. Files are written under encoded names whose prefix, 1FILE_TYPE or 2FILE_TYPE, puts
 * them on the photo or the video tab. Each opened activity is recorded in controllers so tearDown
 * can take it down. The static helpers for opening, clicking, reading list names and the latest
 * toast are shared with AddFilesTest. The tests cover ordering and the empty view, edit-mode
 * delete and move-out, and moves between albums with counted failures.
 */
package com.solsara.app.secretalbum.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvatix.frame.FrameTestSupport;
import com.ralvatix.frame.config.BaseConfig;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.StartApplication;
import com.solsara.app.secretalbum.app.adapter.TabLayoutFragmentPagerAdapter;
import com.solsara.app.secretalbum.app.bean.FileVaultInfoBean;
import com.solsara.app.secretalbum.helper.AppUtil;
import com.solsara.app.secretalbum.helper.FileVault;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileShowActivityTest {

    /**
     * Every activity opened through start is added here so that tearDown can take each one down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        emptyVault();
    }

    @After
    public void tearDown() {
        destroy(controllers);
    }

    /** An empty vault and no selection, for the album and preview tests. */
    static void emptyVault() {
        FrameTestSupport.mountStorage();
        FileUtils.delete(BaseConfig.getAppFolderPath());
        assertTrue(FileVault.checkFolderExists());
        StartApplication.selectedPhotos.clear();
        StartApplication.selectedVideos.clear();
    }

    /**
     * pause, stop, destroy in that order takes each activity back down from resumed.
     */
    static void destroy(List<ActivityController<?>> controllers) {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Creates the album folder if it is missing and returns its absolute path; the folder name is
     * the encoded album name.
     */
    static String album(String name) {
        String path = FileVault.getFolderPath(AppUtil.encodeFileName(name));
        FileUtils.createOrExistsDir(path);
        return new File(path).getAbsolutePath();
    }

    /**
     * The file is stored under its encoded name with the plain name as content, and its modified
     * time is set so that order can be checked; the tests use 1000000 to 3000000 ms.
     */
    static File put(String folder, String name, long time) {
        File file = new File(folder, AppUtil.encodeFileName(name));
        FileIOUtils.writeFileFromString(file, name);
        file.setLastModified(time);
        return file;
    }

    FileShowActivity open(String folderPath, int tab) {
        return open(folderPath, tab, controllers);
    }

    /** Opens the album through FileShowActivity.start, as the home screen's album tap does. */
    static FileShowActivity open(String folderPath, int tab, List<ActivityController<?>> controllers) {
        // A plain activity calls start, and the intent it records opens FileShowActivity, so the
        // extras are exactly those that start writes.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FileShowActivity.start(from, folderPath, new File(folderPath).getName(), tab);
        return start(FileShowActivity.class, shadowOf(from).getNextStartedActivity(), controllers);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent, List<ActivityController<?>> controllers) {
        // Fails early if the intent targets a different class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    static RecyclerView list(FileShowActivity activity, int id) {
        return activity.findViewById(id);
    }

    /** Decoded names of a list's files, in shown order. */
    @SuppressWarnings("unchecked")
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data rather than the views, so rows not yet bound still count.
        for (FileVaultInfoBean bean : ((BaseQuickAdapter<FileVaultInfoBean, ?>) list.getAdapter()).getData()) {
            names.add(AppUtil.decodeFileName(bean.getFileName()));
        }
        return names;
    }

    static View videoTab(FileShowActivity activity) {
        // The second tab child must be labelled 视频 before it is clicked.
        TextView tab = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.fileShow_tab)).getChildAt(1);
        assertEquals("视频", tab.getText().toString());
        return tab;
    }

    static String toast() {
        // Text of the most recent toast's message view only; earlier toasts are not seen.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void showsPhotosAndVideosNewestFirstAndAnEmptyAlbumShowsTheEmptyView() {
        String trip = album("旅行");
        // Photos by time: new.png at 3000000 and old.jpg at 1000000, so newest first gives new
        // then old; the mp4 goes to the video tab.
        put(trip, "1FILE_TYPEold.jpg", 1000000L);
        put(trip, "1FILE_TYPEnew.png", 3000000L);
        put(trip, "2FILE_TYPEclip.mp4", 2000000L);

        FileShowActivity activity = open(trip, 0);

        assertEquals("旅行", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView photos = list(activity, R.id.photo_rv);
        assertEquals(List.of("1FILE_TYPEnew.png", "1FILE_TYPEold.jpg"), names(photos));
        click(videoTab(activity));
        RecyclerView videos = list(activity, R.id.video_rv);
        assertEquals(List.of("2FILE_TYPEclip.mp4"), names(videos));
        // The row shows the name without its prefix, so 2FILE_TYPEclip.mp4 appears as clip.mp4.
        assertEquals("clip.mp4", ((TextView) videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fileName_tv)).getText().toString());

        // pages set anew on the tab adapter take the place of the shown ones
        ViewPager pager = activity.findViewById(R.id.fileShow_vp);
        // New fragments given to the tab adapter must end up attached in place of the shown ones.
        Fragment photoPage = new Fragment(), videoPage = new Fragment();
        ((TabLayoutFragmentPagerAdapter) pager.getAdapter()).setData(List.of(photoPage, videoPage), List.of("图片", "视频"));
        idle();
        assertTrue(photoPage.isAdded() && videoPage.isAdded());

        // An album with no files must show its empty tips view in the photo list.
        RecyclerView empty = list(open(album("空"), 0), R.id.photo_rv);
        assertTrue(empty.findViewById(R.id.emptyTips_tv).isShown());
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void editModeSelectsAllThenDeletesPhotosAndMovesVideosOut() {
        String trip = album("旅行");
        File old = put(trip, "1FILE_TYPEold.jpg", 1000000L);
        File recent = put(trip, "1FILE_TYPEnew.png", 3000000L);
        File clip = put(trip, "2FILE_TYPEclip.mp4", 2000000L);
        FileShowActivity activity = open(trip, 0);
        RecyclerView photos = list(activity, R.id.photo_rv);

        click(activity.findViewById(R.id.edit_tv));
        assertTrue(activity.findViewById(R.id.operation_ll).isShown());
        assertTrue(row(photos, 0).findViewById(R.id.select_cb).isShown());
        // Delete with nothing selected gives the 请选择图片 toast; tapping one picture then adds it to
        // the static selection, and select all raises the count to 2.
        click(activity.findViewById(R.id.delete_cstv));
        assertEquals("请选择图片", toast());
        click(row(photos, 1).findViewById(R.id.pic_iv));
        assertEquals(1, StartApplication.selectedPhotos.size());
        click(activity.findViewById(R.id.selectAll_tv));
        assertEquals(2, StartApplication.selectedPhotos.size());
        click(activity.findViewById(R.id.delete_cstv));
        // The confirm dialog's sure button starts the delete, which is done once the list is
        // empty.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_tv));
        FrameTestSupport.await(() -> names(photos).isEmpty());
        assertEquals("删除成功", toast());
        assertFalse(old.exists() || recent.exists());

        click(videoTab(activity));
        click(activity.findViewById(R.id.selectAll_tv));
        click(activity.findViewById(R.id.remove_cstv));
        RecyclerView videos = list(activity, R.id.video_rv);
        FrameTestSupport.await(() -> names(videos).isEmpty());
        assertEquals("移出成功", toast());
        assertFalse(clip.exists());
        // Moving out places the file under the app folder by its plain name, with its content
        // unchanged.
        assertEquals("2FILE_TYPEclip.mp4", FileIOUtils.readFile2String(BaseConfig.getAppFolderPath() + "clip.mp4"));
    }

    /** Clicks the folder dialog's row of the named album, then its sure button. */
    static void moveTo(String albumName) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView folders = dialog.findViewById(R.id.folder_rv);
        View chosen = null;
        for (int i = 0; i < folders.getAdapter().getItemCount(); i++) {
            View row = row(folders, i);
            if (((TextView) row.findViewById(R.id.folderName_tv)).getText().toString().equals(albumName)) {
                chosen = row;
            }
        }
        click(chosen);
        click(dialog.findViewById(R.id.sure_cstv));
    }

    @Test
    public void moveToAnotherAlbumCountsFailuresAndRefusesTheSameAlbum() {
        String trip = album("旅行");
        String work = album("工作");
        put(trip, "1FILE_TYPEa.jpg", 1000000L);
        File gone = put(trip, "1FILE_TYPEb.jpg", 2000000L);
        put(trip, "1FILE_TYPEc.jpg", 3000000L);
        FileShowActivity activity = open(trip, 0);
        RecyclerView photos = list(activity, R.id.photo_rv);
        click(activity.findViewById(R.id.edit_tv));
        // Row 2 is a.jpg, the oldest of the three, so a successful move leaves c then b.
        click(row(photos, 2).findViewById(R.id.pic_iv));

        click(activity.findViewById(R.id.move_cstv));
        // Choosing the album the files are already in is refused with a toast, and the dialog
        // stays for the next choice.
        moveTo("旅行");
        assertEquals("请不要移动到同一文件夹哦!", toast());
        moveTo("工作");
        FrameTestSupport.await(() -> names(photos).size() == 2);
        assertEquals("移动成功", toast());
        assertEquals(List.of("1FILE_TYPEc.jpg", "1FILE_TYPEb.jpg"), names(photos));

        click(activity.findViewById(R.id.selectAll_tv));
        // b.jpg is deleted from disk after select all, so of the two selected files one moves and
        // one fails.
        assertTrue(gone.delete());
        click(activity.findViewById(R.id.move_cstv));
        moveTo("工作");
        FrameTestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("移动结果：1成功1失败", toast());
        // 工作 ends with a.jpg and c.jpg, and 旅行 ends empty, even though the missing b.jpg was
        // selected.
        assertEquals(2, FileVault.listPhotoFiles(work).size());
        assertEquals(0, FileVault.listPhotoFiles(trip).size());
    }
}
