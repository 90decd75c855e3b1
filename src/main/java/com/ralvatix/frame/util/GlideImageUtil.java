/*
 * Wraps Glide for image loading and cache housekeeping. Loading, pausing and resuming first turn a
 * caller-supplied owner into a RequestManager through getGlide, so each request follows that
 * owner's lifecycle, and then apply the caller's RequestOptions. Cache helpers use the
 * process-wide Glide instance: disk clearing runs on a new thread, memory clearing only on the
 * main thread, and the size report sums Glide's default disk cache folder and formats it with
 * getFormatSize.
 */
package com.ralvatix.frame.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.math.BigDecimal;

@Deprecated
public class GlideImageUtil {
    private GlideImageUtil() {
    }

    /**
     * 获取 RequestManager
     *
     * @param resource obj param
     * @return RequestManager
     */
    public static RequestManager
    getGlide(@NonNull Object resource) {
        // Order matters here. FragmentActivity is an Activity and both are Contexts, so the most
        // specific type is tested first to get the lifecycle-bound manager. Any other Context,
        // such as the application, falls to Glide.with(Context). Fragments are not Contexts and
        // are tested in the outer chain, and anything else throws IllegalArgumentException.
        if (resource instanceof Context) {
            if (resource instanceof FragmentActivity) {
                return Glide.with((FragmentActivity) resource);
            } else if (resource instanceof Activity) {
                return Glide.with((Activity) resource);
            }
            return Glide.with((Context) resource);
        } else if (resource instanceof Fragment) {
            return Glide.with((Fragment) resource);
        } else if (resource instanceof android.support.v4.app.Fragment) {
            return Glide.with((android.support.v4.app.Fragment) resource);
        } else {
            throw new IllegalArgumentException("This object is illegal");
        }
    }

    /**
     * show image bitmap.
     *
     * @param context Context
     * @param url     url
     * @param iv      ImageView
     * @param options RequestOptions
     */
    public static void showImage(@NonNull Object context, @NonNull Object url, @NonNull ImageView iv, @NonNull RequestOptions options) {
        LogUtil.i("Glide图片地址", url.toString());
        // asBitmap decodes a single frame, and thumbnail(0.5) shows the same source at half size
        // until the full image arrives. url must be non-null because toString is called on it for
        // the log.
        getGlide(context).asBitmap().load(url).thumbnail((float) 0.5).apply(options).into(iv);
    }


    /**
     * show thumbnailImage.
     *
     * @param context    Context
     * @param url        url
     * @param thumbnail  缩略图
     * @param iv         ImageView
     * @param options    RequestOptions
     */
    public static void showThumbnailImage(@NonNull Object context,
                                          @NonNull String url, @NonNull String thumbnail, @NonNull ImageView iv,
                                          @NonNull RequestOptions options) {
        LogUtil.i("Glide图片地址", url);
        // A second request for the thumbnail address, built from the same owner, is shown until
        // the main url finishes loading.
        getGlide(context).load(url).thumbnail(
                getGlide(context).load(thumbnail)
        ).apply(options).into(iv);
    }

    /**
     * show GifImage.
     *
     * @param context Context
     * @param url     url
     * @param iv      ImageView
     * @param options RequestOptions
     */
    public static void showGifImage(@NonNull Object context, @NonNull Object url, @NonNull ImageView iv,
                                    @NonNull RequestOptions options) {
        LogUtil.i("Glide图片地址", url.toString());
        // asGif asks for a GIF drawable, so the source has to decode as a GIF. The half-size
        // thumbnail works as in showImage.
        getGlide(context).asGif().load(url).thumbnail((float) 0.5).apply(options).into(iv);
    }

    /**
     * pauseRequests.
     *
     * @param resource obj param
     */
    public static void pauseRequests(@NonNull Object resource) {
        // Pass the same owner here and to resumeRequests so both act on the same lifecycle-bound
        // manager.
        getGlide(resource).pauseRequests();
    }

    /**
     * resumeRequests.
     *
     * @param resource obj param
     */
    public static void resumeRequests(@NonNull Object resource) {
        getGlide(resource).resumeRequests();
    }

    /**
     * 清除图片磁盘缓存.
     *
     * @param context Context
     */
    public static void clearImageDiskCache(@NonNull Context context) {
        try {
            // Glide's clearDiskCache blocks and must not run on the main thread, so it runs on a
            // new thread. The method returns before clearing ends, and the catch covers only
            // starting that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除图片内存缓存.
     *
     * @param context context
     */
    public static void clearImageMemoryCache(@NonNull Context context) {
        try {
            //只能在主线程执行
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除图片所有缓存.
     *
     * @param context Context
     */
    public static void clearImageAllCache(@NonNull Context context) {
        // Disk clearing is asynchronous while memory clearing is immediate, so on return the disk
        // may still be clearing. Call this from the main thread or the memory part is skipped.
        clearImageDiskCache(context);
        clearImageMemoryCache(context);
    }

    /**
     * 获取Glide造成的缓存大小.
     *
     * @return CacheSize
     */
    public static String getCacheSize(@NonNull Context context) {
        String cacheSize = "0.0KB";
        try {
            // A missing folder sums to 0 bytes, which formats as 0.0B. The 0.0KB default is
            // returned only if this line throws.
            cacheSize = getFormatSize(getFolderSize(new File(context.getApplicationContext().getCacheDir() + "/image_manager_disk_cache")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }


    /**
     * 获取指定文件夹内所有文件大小的和.
     *
     * @param file file
     * @return size
     */
    public static long getFolderSize(@NonNull File file) {
        long size = 0;
        try {
            // listFiles returns null when the File is not a readable directory, so the loop throws
            // and the sum so far is returned, here 0. A failing subfolder adds only its partial
            // sum, and the parent keeps going.
            File[] fileList = file.listFiles();
            for (File value : fileList) {
                // 如果下面还有文件
                if (value.isDirectory()) {
                    size = size + getFolderSize(value);
                } else {
                    size = size + value.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位.
     *
     * @param size size
     * @return size
     */
    public static String getFormatSize(double size) {
        // e.g. 1536 gives 1.5, printed as "1.50KB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Below 1024 the raw double is appended without rounding, so 500 gives 500.0B and 0
            // gives 0.0B.
            return size + "B";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            // Worked case: 3145728 bytes gives 3072 KB, then 3.0 MB, which is below 1 GB and
            // prints as 3.00MB.
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
