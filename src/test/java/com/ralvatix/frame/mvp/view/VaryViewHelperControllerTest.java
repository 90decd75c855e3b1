/*
 * Checks that VaryViewHelperController swaps its content view for empty, network-error and loading
 * pages at the content's own position in the parent, and puts the original back on restore. The
 * parent holds a header at index 0 and the content at index 1. Every state page is therefore read
 * back from index 1, and the header must never move.
 */
package com.ralvatix.frame.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvatix.frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VaryViewHelperControllerTest {

    /**
     * Reads the text of a TextView inside whatever view now sits at index 1, which is the state
     * page standing in for the content.
     */
    private static String text(FrameLayout parent, int id) {
        return ((TextView) parent.getChildAt(1).findViewById(id)).getText().toString();
    }

    @Test
    public void showsEmptyErrorAndLoadingInPlaceAndRestores() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View header = new View(parent.getContext());
        View content = new View(parent.getContext());
        parent.addView(header);
        parent.addView(content);
        VaryViewHelperController controller = new VaryViewHelperController(content,
                R.layout.frame_view_page_empty, R.layout.frame_view_page_neterror1, R.layout.frame_view_page_loading);

        controller.showEmpty("没有文件", 0xFF123456);
        assertEquals("没有文件", text(parent, R.id.emptyTips_tv));
        assertEquals(0xFF123456, ((TextView) parent.getChildAt(1).findViewById(R.id.emptyTips_tv)).getCurrentTextColor());

        List<Integer> clicks = new ArrayList<>();
        // An empty tip and a colour of 0 still yield a non-empty tip text, as the next assertion
        // shows, so empty input falls back to the page's own wording.
        controller.showNetworkError("", 0, v -> clicks.add(v.getId()));
        assertEquals("网络开小差了，请检查网络后重试", text(parent, R.id.neterrorTips_tv));
        // The retry and back views both feed the one listener, and clicks records their ids in
        // click order.
        parent.getChildAt(1).findViewById(R.id.load_tv).performClick();
        parent.getChildAt(1).findViewById(R.id.back_tv).performClick();
        assertEquals(List.of(R.id.load_tv, R.id.back_tv), clicks);

        controller.showLoading("加载中", 0);
        assertEquals("加载中", text(parent, R.id.loadingTips_tv));
        // Still two children after three state changes, so each page replaces the previous one
        // rather than stacking on it.
        assertEquals(2, parent.getChildCount());

        // restore must put the very same content instance back at index 1 and leave the header at
        // index 0.
        controller.restore();
        assertSame(content, parent.getChildAt(1));
        assertSame(header, parent.getChildAt(0));
    }
}
