/*
 * Robolectric tests for the album grid on the home screen, using real vault folders on mounted
 * storage. setUp deletes the app folder, rebuilds the vault layout and grants storage permissions,
 * so each test starts with only the default album. The helpers drain the main looper around
 * clicks, read the latest toast, and find grid rows by their shown name. The album helper builds
 * paths the same way the tests expect the app to: the display name goes through
 * AppUtil.encodeFileName, then FileVault.getFolderPath. The tests cover the grid layout and back
 * press, creating, renaming and deleting albums.
 */
package com.solsara.app.secretalbum.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.ralvatix.frame.FrameTestSupport;
import com.ralvatix.frame.config.BaseConfig;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.app.dialog.NewFolderDialog;
import com.solsara.app.secretalbum.helper.AppUtil;
import com.solsara.app.secretalbum.helper.FileVault;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        FrameTestSupport.mountStorage();
        // Wiping and then recreating the vault keeps albums from earlier tests out of the grid.
        FileUtils.delete(BaseConfig.getAppFolderPath());
        FileVault.checkFolderExists();
        // Granted up front so opening the home screen doesn't stop on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void open() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so a toast posted by the last action is shown; throws if no toast exists.
     */
    private static String toast() {
        idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Idles so adapter changes are laid out before the list is read.
     */
    private RecyclerView grid() {
        idle();
        return home.findViewById(R.id.folder_rv);
    }

    /** The grid's row showing this name, or null. */
    private View row(String name) {
        // Assumes every position has a bound view holder, which holds for the few albums these
        // tests create.
        RecyclerView rv = grid();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = rv.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) item.findViewById(R.id.folderName_tv)).getText().toString())) return item;
        }
        return null;
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Opens the new-folder dialog, types the name and confirms; returns the dialog so the caller
     * can check whether it stayed open.
     */
    private NewFolderDialog newFolder(String name) {
        click(home.findViewById(R.id.newFolder_iv));
        NewFolderDialog dialog = (NewFolderDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.input_et)).setText(name);
        click(dialog.findViewById(R.id.dialog_sure_tv));
        return dialog;
    }

    /**
     * Path of an album folder as stored on disk, for creating or checking albums directly.
     */
    private static String album(String name) {
        return FileVault.getFolderPath(AppUtil.encodeFileName(name));
    }

    @Test
    public void listsTheDefaultAlbumInTwoColumnsAndBackLeavesTheApp() {
        // Started before home so the back press can be shown to finish the activities below it
        // too.
        Activity before = Robolectric.buildActivity(Activity.class).setup().get();
        open();
        assertTrue(new File(FileVault.getDefaultAlbumFolder()).isDirectory());
        // Two columns, holding only the default album.
        assertEquals(2, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
        assertEquals(1, grid().getAdapter().getItemCount());
        View row = row("默认文件夹");
        // The default album starts with zero files.
        assertEquals("0", ((TextView) row.findViewById(R.id.folderSize_tv)).getText().toString());
        // the default album never offers rename or delete, even in edit mode
        click(home.findViewById(R.id.edit_tv));
        // Edit mode shows the new-folder icon.
        assertEquals(View.VISIBLE, home.findViewById(R.id.newFolder_iv).getVisibility());
        row = row("默认文件夹");
        assertEquals(View.GONE, row.findViewById(R.id.edit_iv).getVisibility());
        assertFalse(row.findViewById(R.id.delete_iv).isShown());

        // Back from home finishes both home and the earlier activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(before.isFinishing());
    }

    @Test
    public void createsAnAlbumAndRefusesEmptyOrSpecialNames() {
        open();
        // Edit mode first, so the new-folder icon can be tapped.
        click(home.findViewById(R.id.edit_tv));
        NewFolderDialog dialog = newFolder("");
        // An empty name is refused with a toast and the dialog stays open.
        assertEquals("请输入文件夹名称", toast());
        assertTrue(dialog.isShowing());
        newFolder("旅行$");
        // A name containing "$" is refused, and the grid still holds one album.
        assertEquals("文件夹名称不能包含特殊符号", toast());
        assertEquals(1, grid().getAdapter().getItemCount());

        dialog = newFolder("旅行");
        assertEquals("创建成功", toast());
        assertFalse(dialog.isShowing());
        // A valid name creates the encoded folder on disk and a second grid entry.
        assertTrue(new File(album("旅行")).isDirectory());
        assertEquals(2, grid().getAdapter().getItemCount());
        // Unlike the default album, a user album shows the rename pencil in edit mode.
        assertTrue(row("旅行").findViewById(R.id.edit_iv).isShown());
    }

    @Test
    public void renamesAnAlbumWithThePencil() {
        // The album is created on disk before opening, so the grid lists it on start.
        FileUtils.createOrExistsDir(album("旅行"));
        open();
        click(home.findViewById(R.id.edit_tv));
        click(row("旅行").findViewById(R.id.edit_iv));
        NewFolderDialog dialog = (NewFolderDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.input_et);
        // The rename dialog opens filled with the current name.
        assertEquals("旅行", input.getText().toString());
        input.setText("海边");
        click(dialog.findViewById(R.id.dialog_sure_tv));

        assertEquals("重命名成功", toast());
        // Renaming moves the folder on disk and replaces the row in the grid.
        assertFalse(new File(album("旅行")).exists());
        assertTrue(new File(album("海边")).isDirectory());
        assertNull(row("旅行"));
        assertTrue(row("海边") != null);
    }

    @Test
    public void deletesAnAlbumWithItsFilesAfterConfirming() {
        // The file name is encoded like album names so that the album counts it.
        File file = new File(album("旅行"), AppUtil.encodeFileName("1FILE_TYPEa.jpg"));
        FileIOUtils.writeFileFromString(file, "a");
        open();
        click(home.findViewById(R.id.edit_tv));
        // The size label counts the one file written above.
        assertEquals("1", ((TextView) row("旅行").findViewById(R.id.folderSize_tv)).getText().toString());

        click(row("旅行").findViewById(R.id.delete_iv));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancelling the confirm dialog leaves the file in place.
        click(confirm.findViewById(com.ralvatix.frame.R.id.dialog_cancel_tv));
        assertTrue(file.exists());
        click(row("旅行").findViewById(R.id.delete_iv));
        confirm = ShadowDialog.getLatestDialog();
        // The confirm text warns that the album's files are deleted with it.
        assertEquals("删除文件夹会同时删除文件，是否删除?",
                ((TextView) confirm.findViewById(com.ralvatix.frame.R.id.tips_content_tv)).getText().toString());
        click(confirm.findViewById(com.ralvatix.frame.R.id.dialog_sure_tv));

        assertFalse(confirm.isShowing());
        // Confirming removes the folder with its file, leaving only the default album.
        assertFalse(new File(album("旅行")).exists());
        assertNull(row("旅行"));
        assertEquals(1, grid().getAdapter().getItemCount());
    }
}
