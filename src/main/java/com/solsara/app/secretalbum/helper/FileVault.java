/*
 * Lists, removes and moves the vault's albums and files on disk, and asks the media scanner about
 * paths. A file's type is found by decoding its name and checking the prefix, so files whose
 * decoded name lacks the type mark appear in neither list. File operations report through
 * OperationCallback on the caller's thread, with a success flag plus success and fail counts. The
 * listing and move calls do blocking file I/O.
 */
package com.solsara.app.secretalbum.helper;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.blankj.utilcode.util.FileUtils;
import com.ralvatix.frame.config.BaseConfig;
import com.solsara.app.secretalbum.app.bean.FileVaultInfoBean;
import com.solsara.app.secretalbum.app.bean.FolderShowBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * The vault on external storage: albums are folders under BaseConfig's photo folder, named and
 * holding files named by AppUtil.encodeFileName. A file's name before encoding is its type code
 * (1 image, 2 video), "FILE_TYPE" and its original name.
 */
public class FileVault {

    /**
     * 默认相册名称（编码前）
     */
    public static final String albumName = "默认文件夹";

    /**
     * Separates the type code from the original name: a decoded name "1FILE_TYPEcat.jpg" is an
     * image originally called cat.jpg.
     */
    private static final String TYPE_MARK = "FILE_TYPE";

    public interface OperationCallback {
        void onResult(boolean success, int successCount, int failCount);
    }

    /**
     * 相册根目录
     */
    public static String getPhotoFolder() {
        return BaseConfig.getAppChildFolderPath(BaseConfig.PHOTO_FOLDER_NAME);
    }

    public static String getFolderPath(String encodedName) {
        // Plain concatenation with no separator added, so it relies on getPhotoFolder ending with
        // one.
        return getPhotoFolder() + encodedName;
    }

    /**
     * 默认相册路径
     */
    public static String getDefaultAlbumFolder() {
        return getFolderPath(AppUtil.encodeFileName(albumName));
    }

    /**
     * Makes the app and photo folders when missing; false when one cannot be made, e.g. a plain
     * file stands in its place.
     */
    public static boolean checkFolderExists() {
        // && short-circuits: when the app folder cannot be made, the photo folder is not tried.
        return FileUtils.createOrExistsDir(BaseConfig.getAppFolderPath())
                && FileUtils.createOrExistsDir(getPhotoFolder());
    }

    /**
     * 相册列表：编码名、文件数、路径、修改时间、最新文件作封面（没有时为 ""）
     */
    public static Vector<FolderShowBean> listFolders(String root) {
        Vector<FolderShowBean> folders = new Vector<>();
        File[] dirs = new File(root).listFiles();
        // listFiles gives null when root is missing, is not a directory or cannot be read; the
        // result is then an empty list.
        if (dirs == null) {
            return folders;
        }
        // Albums come in listFiles order, which is unsorted.
        for (File dir : dirs) {
            if (!dir.isDirectory()) {
                continue;
            }
            File[] files = dir.listFiles();
            File cover = null;
            int count = 0;
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        count++;
                        // The newest file by lastModified becomes the cover; on a tie the one
                        // listed first stays, and subfolders are neither counted nor used.
                        if (cover == null || file.lastModified() > cover.lastModified()) {
                            cover = file;
                        }
                    }
                }
            }
            // The name stays encoded; showing it needs AppUtil.decodeFileName.
            folders.add(new FolderShowBean(dir.getName(), count, dir.getAbsolutePath(), dir.lastModified(),
                    cover == null ? "" : cover.getAbsolutePath()));
        }
        return folders;
    }

    public static List<FileVaultInfoBean> listPhotoFiles(String folder) {
        return listFiles(folder, 1);
    }

    public static List<FileVaultInfoBean> listVideoFiles(String folder) {
        return listFiles(folder, 2);
    }

    private static List<FileVaultInfoBean> listFiles(String folder, int type) {
        List<FileVaultInfoBean> result = new ArrayList<>();
        File dir = new File(folder);
        File[] files = dir.listFiles();
        if (files == null) {
            return result;
        }
        for (File file : files) {
            // For type 2 the decoded name must start with "2FILE_TYPE"; a name that is not valid
            // Base64 is compared as it is.
            if (file.isFile() && AppUtil.decodeFileName(file.getName()).startsWith(type + TYPE_MARK)) {
                // The size is stored as the decimal text of the byte length.
                result.add(new FileVaultInfoBean(dir.getAbsolutePath(), file.getName(),
                        String.valueOf(file.length()), file.lastModified()));
            }
        }
        return result;
    }

    private static File fileOf(FileVaultInfoBean bean) {
        return new File(bean.getFilePath(), bean.getFileName());
    }

    public static void deleteFile(FileVaultInfoBean bean, OperationCallback callback) {
        report(FileUtils.delete(fileOf(bean)), callback);
    }

    /**
     * 移出保险箱：以 "FILE_TYPE" 之后的原文件名放回应用文件夹
     */
    public static void removeFile(FileVaultInfoBean bean, OperationCallback callback) {
        // Splitting "2FILE_TYPEclip.mp4" gives ["2", "clip.mp4"]. An original name that also
        // contains the mark gives more parts, and one ending in the mark gives only one, so both
        // report failure without moving anything.
        String[] parts = AppUtil.decodeFileName(bean.getFileName()).split(TYPE_MARK);
        report(parts.length == 2
                && FileUtils.move(fileOf(bean), new File(BaseConfig.getAppFolderPath() + parts[1])), callback);
    }

    private static void report(boolean success, OperationCallback callback) {
        // Single-file operations map success to (true, 1, 0) and failure to (false, 0, 1).
        callback.onResult(success, success ? 1 : 0, success ? 0 : 1);
    }

    /**
     * 移动到其他相册，回调：是否全部成功、成功数、失败数
     */
    public static void moveFiles(Set<FileVaultInfoBean> files, String destFolder, OperationCallback callback) {
        int moved = 0;
        for (FileVaultInfoBean bean : files) {
            // The destination keeps the same encoded name, and a failed move does not stop the
            // loop.
            if (FileUtils.move(fileOf(bean), new File(destFolder, bean.getFileName()))) {
                moved++;
            }
        }
        // With 5 files and 4 moved the callback gets (false, 4, 1); an empty set gives (true, 0,
        // 0).
        callback.onResult(moved == files.size(), moved, files.size() - moved);
    }

    /**
     * 通知媒体库扫描文件
     */
    public static void scanFiles(Context context, String[] paths, String[] mimeTypes) {
        // The null callback means no completion is reported.
        MediaScannerConnection.scanFile(context, paths, mimeTypes, null);
    }
}
