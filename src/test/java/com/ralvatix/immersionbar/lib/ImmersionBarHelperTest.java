/*
 * Checks how screens and fragments style the status bar through ImmersionBarHelper. The agreement
 * web screen and the video player are started from a plain launcher activity, and their bar
 * colour, icon tone and content insets are read back. A ViewPager of two Page fragments then shows
 * that a page styles the bar only while it is the visible one. Each page's styled counter tells
 * apart the offscreen, hidden and reshown cases.
 */
package com.ralvatix.immersionbar.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralvatix.frame.FrameTestSupport;
import com.ralvatix.frame.base.fragment.FrameFragment;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.app.activity.VideoPlayActivity;
import com.solsara.app.secretalbum.app.activity.web.AgreeWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImmersionBarHelperTest {

    /**
     * Minimal FrameFragment that reuses an existing layout. Each call to initImmersionBar
     * increments styled and sets the bar to the colour resource held in color.
     */
    public static class Page extends FrameFragment {
        int color;
        int styled;

        @Override
        protected int getLayoutId() {
            return com.ralvatix.frame.R.layout.frame_view_page_empty;
        }

        @Override
        protected void init(Bundle savedInstanceState) {
        }

        @Override
        protected void initData() {
        }

        @Override
        public void initImmersionBar() {
            styled++;
            ImmersionBarHelper.create(this).setStatusBarColor(color);
        }
    }

    @Before
    public void setUp() {
        FrameTestSupport.mountStorage();
    }

    /**
     * True when SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is set, which gives dark status-bar icons.
     */
    private static boolean lightIcons(Activity activity) {
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    /**
     * Reads fitsSystemWindows on the first child of the content frame; true keeps the content
     * below the bar.
     */
    private static boolean contentFits(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getFitsSystemWindows();
    }

    @Test
    public void appScreensColourTheStatusBarOrLeaveItClear() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records the intent on the launcher, and the screen is then built from that
        // intent.
        AgreeWebActivity.start(launcher, "用户协议", "about:blank");
        Activity agreement = Robolectric.buildActivity(AgreeWebActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        assertEquals(0xFFFFFFFF, agreement.getWindow().getStatusBarColor());
        assertTrue("dark icons on the white bar", lightIcons(agreement));
        assertTrue("content below the bar", contentFits(agreement));

        VideoPlayActivity.launchVideo(launcher, "/sdcard/none.mp4");
        Activity player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // A colour of 0 is fully transparent, so the video draws beneath the bar.
        assertEquals(0, player.getWindow().getStatusBarColor());
        assertFalse(lightIcons(player));
        assertFalse("video runs under the bar", contentFits(player));
    }

    @Test
    public void pagesStyleTheBarOnlyWhenTheyAreShown() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        // FragmentPagerAdapter adds its pages into the pager by view id, so the pager needs a real
        // id.
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        Page light = new Page();
        light.color = R.color.color_F0F2F5;
        Page dark = new Page();
        dark.color = android.R.color.black;
        pager.setAdapter(new FragmentPagerAdapter(host.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? light : dark;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Running the main looper lets the pager attach both pages: the current one and its
        // offscreen neighbour.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dark.isAdded());
        assertEquals(1, light.styled);
        assertEquals("the page beside it is built but not shown", 0, dark.styled);
        // The light page's colour resource resolves to 0xFFF0F2F5, and that light bar gets dark
        // icons.
        assertEquals(0xFFF0F2F5, host.getWindow().getStatusBarColor());
        assertTrue(lightIcons(host));

        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dark.styled);
        assertEquals(0xFF000000, host.getWindow().getStatusBarColor());
        // Black clears the light-status flag, so the icons turn light again.
        assertFalse(lightIcons(host));

        // Hiding does not restyle the page. Showing it calls initImmersionBar once more, for the
        // shown page only, while the light page keeps its single call.
        host.getSupportFragmentManager().beginTransaction().hide(dark).commitNow();
        assertEquals("hidden: no styling", 1, dark.styled);
        host.getSupportFragmentManager().beginTransaction().show(dark).commitNow();
        assertEquals(2, dark.styled);
        assertEquals(1, light.styled);
    }
}
