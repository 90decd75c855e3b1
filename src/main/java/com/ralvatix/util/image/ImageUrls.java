/*
 * Turns an image address into a processed-image URL by feeding resize, format and quality options
 * into an ImageUrlBuilder, then calling toUrl on the built result. Each call makes its own
 * builder, so calls share no state.
 */
package com.ralvatix.util.image;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 图片地址相关的运用
 */

public class ImageUrls {
    /**
     * Overloads differ only in which options they set. Those without a format request webp, and
     * those without q set no quality. The values w, h and q pass through SizeUtils.dp2px before reaching the
     * builder.
     */
    public static String buildUrl(ImageUrlBuilder.ResizeMode resizeMode, ImageUrlBuilder.ImageFormat format, float w, float h, float q, String url) {
        // dp2px turns density-independent values into pixels, so on a density-2 screen w = 100
        // becomes 200 before it reaches resize.
        ImageUrlBuilder builder = new ImageUrlBuilder.Builder()
                .resize(resizeMode, SizeUtils.dp2px(w), SizeUtils.dp2px(h))
                .format(format)
                .quality(SizeUtils.dp2px(q)).build();
        // The same builder instance formats the given address, so the options set above apply only
        // to this one URL.
        return builder.toUrl(url);
    }
    public static String buildUrl(ImageUrlBuilder.ResizeMode resizeMode, float w, float h, float q, String url) {
        ImageUrlBuilder builder = new ImageUrlBuilder.Builder()
                .resize(resizeMode, SizeUtils.dp2px(w), SizeUtils.dp2px(h))
                .format(ImageUrlBuilder.ImageFormat.webp)
                .quality(SizeUtils.dp2px(q)).build();
        return builder.toUrl(url);
    }
    public static String buildUrl(ImageUrlBuilder.ResizeMode resizeMode, ImageUrlBuilder.ImageFormat format, float w, float h, String url) {
        ImageUrlBuilder builder = new ImageUrlBuilder.Builder()
                .resize(resizeMode, SizeUtils.dp2px(w), SizeUtils.dp2px(h))
                .format(format).build();
        return builder.toUrl(url);
    }

    public static String buildUrl(ImageUrlBuilder.ResizeMode resizeMode,  float w, float h, String url) {
        ImageUrlBuilder builder = new ImageUrlBuilder.Builder()
                .resize(resizeMode, SizeUtils.dp2px(w), SizeUtils.dp2px(h))
                .format(ImageUrlBuilder.ImageFormat.webp)
                .build();
        return builder.toUrl(url);
    }
    /**
     * There are no dimensions here, so resize gets ResizeMode.none with 0 by 0 rather than real
     * sizes, and only the format is chosen by the caller.
     */
    public static String buildUrl(ImageUrlBuilder.ImageFormat format, String url) {
        ImageUrlBuilder builder = new ImageUrlBuilder.Builder()
                .resize(ImageUrlBuilder.ResizeMode.none, 0, 0).format(format).build();
        return builder.toUrl(url);
    }
    /**
     * Same as the format overload above with webp fixed.
     */
    public static String buildUrl(String url) {
        ImageUrlBuilder builder = new ImageUrlBuilder.Builder()
                .resize(ImageUrlBuilder.ResizeMode.none, 0, 0).format(ImageUrlBuilder.ImageFormat.webp).build();
        return builder.toUrl(url);
    }
}
