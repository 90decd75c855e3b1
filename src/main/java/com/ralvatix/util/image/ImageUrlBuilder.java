/*
 * Appends an x-oss-process=image query parameter to an image address, with optional resize, format
 * and quality steps. Options are collected in Builder and copied into an immutable
 * ImageUrlBuilder, whose toUrl can be applied to many addresses.
 */
package com.ralvatix.util.image;

/**
 * 给图片地址加上处理参数：缩放、格式、质量，
 * 例如 url?x-oss-process=image/format,webp/quality,q_80
 */
public class ImageUrlBuilder {

    /**
     * Constant names are written into the URL as they are, through their toString. Renaming one
     * changes the m_ value that is sent.
     */
    public enum ResizeMode {
        none, lfit, mfit, fill, pad, fixed
    }

    public enum ImageFormat {
        webp
    }

    private final ResizeMode resizeMode;
    private final int width;
    private final int height;
    private final ImageFormat format;
    private final int quality;

    private ImageUrlBuilder(Builder builder) {
        resizeMode = builder.resizeMode;
        width = builder.width;
        height = builder.height;
        format = builder.format;
        quality = builder.quality;
    }

    public String toUrl(String url) {
        // If the address already has a query, the parameter is joined with "&". For example,
        // "a.jpg?v=1" becomes "a.jpg?v=1&x-oss-process=image...". With no options set, the result
        // still ends in "x-oss-process=image".
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? "&" : "?").append("x-oss-process=image");
        if (resizeMode != null && resizeMode != ResizeMode.none) {
            // Width and height are written as given, including 0 when resize was called with 0.
            sb.append("/resize,m_").append(resizeMode).append(",w_").append(width).append(",h_").append(height);
        }
        if (format != null) sb.append("/format,").append(format);
        // Quality 0, the default, or any negative value is left out. Example:
        // resize(lfit,100,200), webp and quality 80 on "a.jpg" give
        // "a.jpg?x-oss-process=image/resize,m_lfit,w_100,h_200/format,webp/quality,q_80".
        if (quality > 0) sb.append("/quality,q_").append(quality);
        return sb.toString();
    }

    public static class Builder {
        private ResizeMode resizeMode;
        private int width;
        private int height;
        private ImageFormat format;
        private int quality;

        public Builder resize(ResizeMode mode, int width, int height) {
            this.resizeMode = mode;
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder format(ImageFormat format) {
            this.format = format;
            return this;
        }

        public Builder quality(int quality) {
            this.quality = quality;
            return this;
        }

        public ImageUrlBuilder build() {
            return new ImageUrlBuilder(this);
        }
    }
}
