/*
 * Exercises adding media from shared storage into a vault album, starting from HomeActivity. A
 * content provider from PictureSelectorActivityTest is registered under the media authority and
 * filled with rows for the sample files. Setup mounts storage, clears the app folder, creates the
 * album 旅行, turns the move tip on, grants read permission, inserts two WeiXin files and one DCIM
 * file, and starts HomeActivity. The tests follow tip, source choice, picker, album choice and
 * move. They also cover the album dialog's refusals and partial results, and when the tip setting
 * changes.
 */
package com.solsara.app.secretalbum.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.ralvatix.frame.FrameTestSupport;
import com.ralvatix.frame.config.BaseConfig;
import com.ralvatix.pictureselector.PictureSelectorActivityTest;
import com.ralvatix.pictureselector.app.activity.PictureSelectorActivity;
import com.ralvatix.pictureselector.app.bean.LocalMediaBean;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.app.dialog.SelectAddTypeDialog;
import com.solsara.app.secretalbum.app.dialog.SelectFolderDialog;
import com.solsara.app.secretalbum.app.dialog.TipsUserDialog;
import com.solsara.app.secretalbum.helper.AppUtil;
import com.solsara.app.secretalbum.helper.DeviceInfoStore;
import com.solsara.app.secretalbum.helper.FileVault;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AddFilesTest {

    /**
     * Provider registered for the media authority; it holds the rows that media inserts and is
     * shut down after each test.
     */
    private PictureSelectorActivityTest.MediaProvider mediaStore;
    private HomeActivity home;
    private File image;
    private File video;

    @Before
    public void setUp() {
        // Storage is mounted first because the vault and the sample files live on it; the app
        // folder is deleted so that each test starts with only the 旅行 album.
        File sdcard = FrameTestSupport.mountStorage();
        FileUtils.delete(BaseConfig.getAppFolderPath());
        FileVault.checkFolderExists();
        FileUtils.createOrExistsDir(album("旅行"));
        // The move tip starts on, so the add button first shows TipsUserDialog.
        DeviceInfoStore.setShowMoveTips(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The provider is set up before the inserts so that they land in it.
        mediaStore = Robolectric.setupContentProvider(PictureSelectorActivityTest.MediaProvider.class, "media");
        // Two files sit under the WeiXin folder and one under DCIM; the WeiXin source must list
        // only the first two, as the grid count of 2 asserts.
        image = media(new File(sdcard, "tencent/MicroMsg/WeiXin/a.jpg"), "image/jpeg", 1, 100);
        video = media(new File(sdcard, "tencent/MicroMsg/WeiXin/b.mp4"), "video/mp4", 3, 300);
        media(new File(sdcard, "DCIM/c.jpg"), "image/jpeg", 1, 200);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        mediaStore.shutdown();
    }

    /**
     * Writes the file with its own name as content and inserts a MediaStore row with its path,
     * MIME type, media type (1 image and 3 video in MediaStore's constants) and date_added.
     */
    private static File media(File file, String mime, int mediaType, long dateAdded) {
        FileIOUtils.writeFileFromString(file, file.getName());
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("mime_type", mime);
        values.put("media_type", mediaType);
        values.put("date_added", dateAdded);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        return file;
    }

    /**
     * Absolute path of an album's vault folder, whose folder name is the encoded album name.
     */
    private static String album(String name) {
        return new File(FileVault.getFolderPath(AppUtil.encodeFileName(name))).getAbsolutePath();
    }

    /**
     * Clicks, runs posted work, and asserts that the newest dialog is a showing instance of the
     * expected class before returning it.
     */
    private static <T extends Dialog> T click(View view, Class<T> next) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(next.isInstance(dialog) && dialog.isShowing());
        return next.cast(dialog);
    }

    /**
     * Idles first so the RecyclerView has laid out and bound its holders;
     * findViewHolderForAdapterPosition gives null for a row that is not laid out.
     */
    private static View rowOf(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void addsPickedFilesToTheChosenAlbumAndOpensIt() {
        TipsUserDialog tip = click(home.findViewById(R.id.add_cstv), TipsUserDialog.class);
        assertEquals("移入会删除原文件，\n是否移入?", ((TextView) tip.findViewById(R.id.content_tv)).getText().toString());
        ((CheckBox) tip.findViewById(R.id.select_cb)).setChecked(true);
        // Ticking the box and then confirming closes the tip, opens the source choice and turns
        // the tip off for later adds.
        SelectAddTypeDialog source = click(tip.findViewById(R.id.dialog_sure_tv), SelectAddTypeDialog.class);
        assertFalse(tip.isShowing());
        assertFalse(DeviceInfoStore.isShowMoveTips());

        source.findViewById(R.id.weixin_cstv).performClick();
        // The WeiXin choice starts the picker for a result with request code 88, and the picker is
        // then built from that same intent.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(88, pick.requestCode);
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        RecyclerView grid = picker.findViewById(com.ralvatix.pictureselector.R.id.picture_rv);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Both rows are ticked through their check views before done, so the result carries two
        // items.
        for (int i = 0; i < 2; i++) {
            rowOf(grid, i).findViewById(com.ralvatix.pictureselector.R.id.picture_check_tv).performClick();
        }
        picker.findViewById(com.ralvatix.pictureselector.R.id.picture_done_tv).performClick();
        // Robolectric does not route results between activities, so the picker's result code and
        // intent are handed back to home by hand.
        shadowOf(home).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        shadowOf(Looper.getMainLooper()).idle();
        // Receiving the picked files makes home show the album choice dialog.
        SelectFolderDialog folders = (SelectFolderDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = folders.findViewById(R.id.folder_rv);
        // Rows are matched by their shown name; clicking the 旅行 row selects it before sure is
        // pressed.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowOf(list, i);
            if ("旅行".equals(((TextView) row.findViewById(R.id.folderName_tv)).getText().toString())) row.performClick();
        }
        folders.findViewById(R.id.sure_cstv).performClick();
        // The move finishes asynchronously, and the dialog closing marks its end.
        FrameTestSupport.await(() -> !folders.isShowing());

        String[] names = new File(album("旅行")).list();
        Arrays.sort(names);
        // Moved files are stored under the encoded form of a type prefix, FILE_TYPE and the
        // original name: prefix 1 for the image and 2 for the video.
        String[] expected = {AppUtil.encodeFileName("1FILE_TYPEa.jpg"), AppUtil.encodeFileName("2FILE_TYPEb.mp4")};
        Arrays.sort(expected);
        assertEquals(Arrays.asList(expected), Arrays.asList(names));
        // The originals must be gone, and exactly their two old paths must have been passed to the
        // media scanner.
        assertFalse(image.exists() || video.exists());
        assertEquals(new HashSet<>(Arrays.asList(image.getAbsolutePath(), video.getAbsolutePath())),
                ShadowMediaScannerConnection.getSavedPaths());
        // After the move, home opens FileShowActivity on the chosen album, with its path and
        // encoded name as extras.
        Intent shown = shadowOf(home).getNextStartedActivity();
        assertEquals(FileShowActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(album("旅行"), shown.getStringExtra("folderPath"));
        assertEquals("旅行", AppUtil.decodeFileName(shown.getStringExtra("folderName")));

        RecyclerView albums = home.findViewById(R.id.folder_rv);
        boolean listed = false;
        // The album list on home must now show 旅行 with a count of 2.
        for (int i = 0; i < albums.getAdapter().getItemCount(); i++) {
            View row = rowOf(albums, i);
            listed |= "旅行".equals(((TextView) row.findViewById(R.id.folderName_tv)).getText().toString())
                    && "2".equals(((TextView) row.findViewById(R.id.folderSize_tv)).getText().toString());
        }
        assertTrue(listed);
        // the tip is off now: add goes straight to the source choice
        click(home.findViewById(R.id.add_cstv), SelectAddTypeDialog.class);
    }

    /**
     * Builds and shows the album choice dialog on home with an optional media list, so its sure
     * button can be tested without going through the picker.
     */
    private SelectFolderDialog albumChoice(ArrayList<LocalMediaBean> picked) {
        SelectFolderDialog dialog = new SelectFolderDialog(home);
        if (picked != null) dialog.setMediaList(picked);
        dialog.configure(true, false, false, false);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void theAlbumChoiceNeedsAnAlbumAndTellsWhatWasNotMoved() {
        // One real file and one path that was never written, so that a move can succeed for one
        // and fail for the other.
        ArrayList<LocalMediaBean> picked = new ArrayList<>(Arrays.asList(new LocalMediaBean(image.getPath(), "image/jpeg"),
                new LocalMediaBean(new File(image.getParentFile(), "gone.jpg").getPath(), "image/jpeg")));
        FileUtils.deleteAllInDir(FileVault.getPhotoFolder());
        // With the photo folder emptied there is no album to choose; sure must give a toast, keep
        // the dialog open and leave the file in place.
        SelectFolderDialog none = albumChoice(picked);
        none.findViewById(R.id.sure_cstv).performClick();
        assertEquals("请选择文件夹", FileShowActivityTest.toast());
        assertTrue(image.exists() && none.isShowing());
        none.dismiss();

        // one of two moves: it is scanned and shown, and the other is told
        FileUtils.createOrExistsDir(album("旅行"));
        // The dialog is rebuilt after the album is recreated; the result toast must count one
        // success and one failure.
        SelectFolderDialog some = albumChoice(picked);
        some.findViewById(R.id.sure_cstv).performClick();
        FrameTestSupport.await(() -> !some.isShowing());
        assertEquals("加密结果：1成功1失败", FileShowActivityTest.toast());
        assertFalse(image.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(image.getAbsolutePath()));
        assertEquals(FileShowActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // work that fails does not leave the screen behind its loading dialog
        albumChoice(null).findViewById(R.id.sure_cstv).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        FrameTestSupport.await(() -> !loading.isShowing());
        assertEquals("加密失败，请重试!", FileShowActivityTest.toast());
    }

    @Test
    public void theTipStaysUnlessTickedAndConfirmed() {
        // Ticking then cancelling keeps the tip on, and confirming without the tick also keeps it
        // on; only a tick followed by sure turns it off, as the first test shows.
        TipsUserDialog tip = click(home.findViewById(R.id.add_cstv), TipsUserDialog.class);
        ((CheckBox) tip.findViewById(R.id.select_cb)).setChecked(true);
        tip.findViewById(R.id.dialog_cancel_tv).performClick();
        assertFalse(tip.isShowing());
        assertTrue(DeviceInfoStore.isShowMoveTips());

        tip = click(home.findViewById(R.id.add_cstv), TipsUserDialog.class);
        click(tip.findViewById(R.id.dialog_sure_tv), SelectAddTypeDialog.class);
        assertTrue(DeviceInfoStore.isShowMoveTips());
    }
}
