/*
 * Robolectric tests of FileVault, the on-disk store where album folder names and file names are
 * kept in AppUtil's encoded form. Before each test the app folder is deleted and checkFolderExists
 * rebuilds the vault; album and put then create encoded folders and files. The tests check that
 * names round-trip through the encoding, listing of albums and of files by type, removal to the
 * app folder, moves with success and failure counts, and that checkFolderExists fails when a plain
 * file occupies the photo folder's path. Names prefixed "1FILE_TYPE" come back from listPhotoFiles
 * and the "2FILE_TYPE" one from listVideoFiles.
 */
package com.solsara.app.secretalbum.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.ralvatix.frame.FrameTestSupport;
import com.ralvatix.frame.config.BaseConfig;
import com.solsara.app.secretalbum.app.bean.FileVaultInfoBean;
import com.solsara.app.secretalbum.app.bean.FolderShowBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class FileVaultTest {

    /**
     * Last callback outcome as {success ? 1 : 0, successCount, failCount}, written by the lambda
     * from record().
     */
    private int[] result;

    @Before
    public void setUp() {
        FrameTestSupport.mountStorage();
        FileUtils.delete(BaseConfig.getAppFolderPath());
        // Also a precondition: every test assumes the vault folders exist again after the delete.
        assertTrue(FileVault.checkFolderExists());
    }

    /**
     * Creates the album under the photo folder with an encoded name, or keeps it if present, and
     * returns the absolute path that bean paths are compared with.
     */
    private static String album(String name) {
        String path = FileVault.getFolderPath(AppUtil.encodeFileName(name));
        FileUtils.createOrExistsDir(path);
        return new File(path).getAbsolutePath();
    }

    private static File put(String folder, String name, long time) {
        File file = new File(folder, AppUtil.encodeFileName(name));
        // The content is the plain name, so the removal test can recognise the file after it has
        // left the vault.
        FileIOUtils.writeFileFromString(file, name);
        // Distinct times decide which file is newest: in the listing test the .mp4 at 3000000
        // beats the .png at 2000000 and the .jpg at 1000000, and it is the path expected from
        // getFilePath.
        file.setLastModified(time);
        return file;
    }

    private FileVault.OperationCallback record() {
        // The tests read result straight after each FileVault call, so they rely on the callback
        // having run before that call returns.
        return (success, successCount, failCount) -> result = new int[]{success ? 1 : 0, successCount, failCount};
    }

    @Test
    public void encodedNamesAreHiddenFileNamesThatDecodeBack() {
        for (String name : Arrays.asList("1FILE_TYPE照片 01.jpg", "默认文件夹", "a/b?c.mp4")) {
            String encoded = AppUtil.encodeFileName(name);
            // Encoded names hold only letters, digits, '_' and '-', so even "a/b?c.mp4" becomes
            // one flat file name with no path separator or extension, yet it decodes back exactly.
            assertTrue(encoded, encoded.matches("[A-Za-z0-9_-]+"));
            assertEquals(name, AppUtil.decodeFileName(encoded));
        }
    }

    @Test
    public void listsAlbumsAndFilesByType() {
        String trip = album("旅行");
        put(trip, "1FILE_TYPEa.jpg", 1000000L);
        File video = put(trip, "2FILE_TYPEb.mp4", 3000000L);
        put(trip, "1FILE_TYPEc.png", 2000000L);
        album("空");

        Vector<FolderShowBean> folders = FileVault.listFolders(FileVault.getPhotoFolder());
        assertEquals(2, folders.size());
        FolderShowBean first = folders.get(0);
        // The order of listFolders is not relied on; the travel album is picked out by its decoded
        // name.
        FolderShowBean tripBean = AppUtil.decodeFileName(first.getFolderName()).equals("旅行") ? first : folders.get(1);
        FolderShowBean emptyBean = tripBean == first ? folders.get(1) : first;
        assertEquals(trip, tripBean.getFolderPath());
        // The folder size is the count of files in the album, here two photos and one video.
        assertEquals(3, tripBean.getFolderSize());
        assertEquals(video.getAbsolutePath(), tripBean.getFilePath());
        assertEquals("空", AppUtil.decodeFileName(emptyBean.getFolderName()));
        // An album with no files reports an empty path instead of a file path.
        assertEquals("", emptyBean.getFilePath());

        List<String> photos = new ArrayList<>();
        for (FileVaultInfoBean bean : FileVault.listPhotoFiles(trip)) {
            // For a file bean getFilePath is the folder, while getFileName holds the still-encoded
            // name.
            assertEquals(trip, bean.getFilePath());
            photos.add(AppUtil.decodeFileName(bean.getFileName()));
        }
        assertEquals(new HashSet<>(Arrays.asList("1FILE_TYPEa.jpg", "1FILE_TYPEc.png")), new HashSet<>(photos));
        List<FileVaultInfoBean> videos = FileVault.listVideoFiles(trip);
        assertEquals(1, videos.size());
        assertEquals(video.getName(), videos.get(0).getFileName());
    }

    @Test
    public void removeFileMovesItOutUnderItsOriginalName() {
        String trip = album("旅行");
        File file = put(trip, "1FILE_TYPEbeach.jpg", 1000000L);

        // Removal decodes the name, drops the type prefix and writes the file to the app folder's
        // root: "1FILE_TYPEbeach.jpg" arrives as "beach.jpg" with its content unchanged.
        FileVault.removeFile(FileVault.listPhotoFiles(trip).get(0), record());

        assertArrayEquals(new int[]{1, 1, 0}, result);
        assertFalse(file.exists());
        assertEquals("1FILE_TYPEbeach.jpg", FileIOUtils.readFile2String(BaseConfig.getAppFolderPath() + "beach.jpg"));
    }

    @Test
    public void moveFilesReportsMovedAndFailedCounts() {
        String from = album("旅行");
        String to = album("工作");
        put(from, "1FILE_TYPEa.jpg", 1000000L);
        put(from, "2FILE_TYPEb.mp4", 2000000L);
        List<FileVaultInfoBean> files = new ArrayList<>(FileVault.listPhotoFiles(from));
        files.addAll(FileVault.listVideoFiles(from));
        // This bean points at a file that was never written, so the move counts exactly one
        // failure.
        files.add(new FileVaultInfoBean(from, AppUtil.encodeFileName("1FILE_TYPEgone.jpg"), "0", 0L));

        FileVault.moveFiles(new HashSet<>(files), to, record());

        // One failure makes success 0 even though the two real files moved, hence {0, 2, 1}.
        assertArrayEquals(new int[]{0, 2, 1}, result);
        assertEquals(0, FileVault.listPhotoFiles(from).size() + FileVault.listVideoFiles(from).size());
        assertEquals(1, FileVault.listPhotoFiles(to).size());
        assertEquals(1, FileVault.listVideoFiles(to).size());
    }

    @Test
    public void checkFolderExistsFailsWhenAFileBlocksTheVault() {
        FileUtils.delete(FileVault.getPhotoFolder());
        // A regular file now sits at the photo folder's path, so the folder cannot be created
        // there.
        FileIOUtils.writeFileFromString(new File(FileVault.getPhotoFolder()), "not a folder");

        assertFalse(FileVault.checkFolderExists());
    }
}
