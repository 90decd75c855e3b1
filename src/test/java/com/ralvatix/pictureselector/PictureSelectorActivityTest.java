/*
 * Drives PictureSelectorActivity through PictureSelector.openGallery against an in-memory media
 * store registered under the authority "media". Each test starts with four rows: two images and a
 * video under a WeiXin folder, and one image elsewhere, each with its own date_added. The tests
 * check keyword and video filtering through the grid's item count, and the selection limit and
 * returned list. They also check that a refused or dismissed read permission leaves the grid empty
 * and finishes the screen.
 */
package com.ralvatix.pictureselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.ralvatix.pictureselector.app.activity.PictureSelectorActivity;
import com.ralvatix.pictureselector.app.bean.LocalMediaBean;
import com.ralvatix.pictureselector.helper.PictureHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PictureSelectorActivityTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    /** Stands for the device's media store (MediaStore's authority "media"): one files table. */
    public static class MediaProvider extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) keeps the database in memory only, so each provider starts
         * with just the rows setUp adds.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_data TEXT, mime_type TEXT, media_type INTEGER, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI is ignored and every query runs on the single files table, so the selection
            // and sort order the activity sends may name only these four columns.
            return db.query("files", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert goes to files whatever the URI, and the given URI is returned unchanged
            // instead of a row URI.
            db.insert("files", null, values);
            return uri;
        }

        @Override
        public void shutdown() {
            db.close();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MediaProvider mediaStore;

    @Before
    public void setUp() {
        // Registers the provider under "media", so content-resolver calls on media-store URIs
        // reach it.
        mediaStore = Robolectric.setupContentProvider(MediaProvider.class, "media");
        // media_type 1 marks images and 3 marks the video. By date_added the rows order as d
        // (400), b (300), c (200), a (100).
        addMedia("/sdcard/tencent/MicroMsg/WeiXin/a.jpg", "image/jpeg", 1, 100);
        addMedia("/sdcard/tencent/MicroMsg/WeiXin/b.mp4", "video/mp4", 3, 300);
        addMedia("/sdcard/tencent/MicroMsg/WeiXin/c.png", "image/png", 1, 200);
        addMedia("/sdcard/DCIM/d.jpg", "image/jpeg", 1, 400);
    }

    @After
    public void tearDown() {
        mediaStore.shutdown();
    }

    private static void addMedia(String path, String mime, int mediaType, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("mime_type", mime);
        values.put("media_type", mediaType);
        values.put("date_added", dateAdded);
        // Inserts through the application's content resolver at the external files URI, which the
        // registered provider answers.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    private static PictureSelectorActivity open(boolean withVideo, String keyword, int maxSelectNum) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 88 must come back with the started intent, and the selector is then built
        // from that intent.
        PictureSelector.create(host).openGallery(withVideo, keyword, maxSelectNum, 88);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(88, started.requestCode);
        PictureSelectorActivity activity = Robolectric.buildActivity(PictureSelectorActivity.class, started.intent).setup().get();
        // Idles the main looper so the media query's results reach the grid before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.picture_rv);
    }

    /**
     * Idles first so the grid has bound view holders, then taps the check view of the item at that
     * adapter position.
     */
    private static void check(Activity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        grid(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.picture_check_tv).performClick();
    }

    @Test
    public void picksMediaOfTheFolderUpToTheLimitAndReturnsThem() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        // Videos allowed, path keyword WeiXin, at most two picks: a, b and c match and d does not,
        // giving 3 items.
        PictureSelectorActivity activity = open(true, "WeiXin", 2);
        assertEquals(3, grid(activity).getAdapter().getItemCount());

        check(activity, 0);
        check(activity, 1);
        check(activity, 2);
        // The third tap goes past the limit of 2, so it is refused with a toast and does not join
        // the selection.
        assertEquals("你最多可以选择2个", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.picture_done_tv).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<LocalMediaBean> result = PictureSelector.obtainMultipleResult(shadowOf(activity).getResultIntent());
        assertEquals(2, result.size());
        // Newest first: position 0 is b.mp4 (300) and position 1 is c.png (200), so the two picks
        // return in that order. a.jpg (100), at position 2, was the refused tap.
        assertEquals("/sdcard/tencent/MicroMsg/WeiXin/b.mp4", result.get(0).getPath());
        // The video maps to media type 2 and the PNG to 1.
        assertEquals(2, PictureHelper.getMediaType(result.get(0).getPictureType()));
        assertEquals("/sdcard/tencent/MicroMsg/WeiXin/c.png", result.get(1).getPath());
        assertEquals(1, PictureHelper.getMediaType(result.get(1).getPictureType()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imagesOnlyWithoutKeywordListsEveryImage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        // Images only and no keyword: a, c and d match, while b is a video.
        assertEquals(3, grid(open(false, "", 9)).getAdapter().getItemCount());
    }

    @Test
    public void refusedPermissionShowsNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ);
        // refused, or the request dismissed with no answer
        for (int[] results : new int[][]{{PackageManager.PERMISSION_DENIED}, {}}) {
            PictureSelectorActivity activity = open(true, "", 9);
            String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            assertEquals(READ, asked[0]);

            // For both the refusal and the dismissed request, the grid stays empty and the screen
            // finishes.
            activity.onRequestPermissionsResult(99, asked, results);
            assertEquals(0, grid(activity).getAdapter().getItemCount());
            assertTrue(activity.isFinishing());
        }
    }
}
