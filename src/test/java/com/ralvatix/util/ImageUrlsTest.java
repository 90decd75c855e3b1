/*
 * Checks the processing query that ImageUrls appends to an image URL. The webp format is always
 * added, quality only when a value is given, and resize only for a mode other than none.
 */
package com.ralvatix.util;

import static org.junit.Assert.assertEquals;

import com.ralvatix.util.image.ImageUrlBuilder;
import com.ralvatix.util.image.ImageUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageUrlsTest {

    @Test
    public void addsFormatAndQualityToTheImageUrl() {
        // A URL with no query gets the parameter after "?", while one that already has ?v=2 gets
        // it after "&".
        assertEquals("http://127.0.0.1/a.png?x-oss-process=image/format,webp",
                ImageUrls.buildUrl("http://127.0.0.1/a.png"));
        // ResizeMode.none with 100 by 100 adds no resize step, and quality 80 becomes
        // "/quality,q_80" after the format.
        assertEquals("http://127.0.0.1/a.png?v=2&x-oss-process=image/format,webp/quality,q_80",
                ImageUrls.buildUrl(ImageUrlBuilder.ResizeMode.none, 100, 100, 80, "http://127.0.0.1/a.png?v=2"));
        // lfit with width 100 and height 60 puts "resize,m_lfit,w_100,h_60" before the format
        // step.
        assertEquals("http://127.0.0.1/a.png?x-oss-process=image/resize,m_lfit,w_100,h_60/format,webp",
                ImageUrls.buildUrl(ImageUrlBuilder.ResizeMode.lfit, 100, 60, "http://127.0.0.1/a.png"));
    }
}
