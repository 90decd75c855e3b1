/*
 * Robolectric tests of the framework's dialogs. The first checks a FrameDialog subclass whose
 * views exist right after construction, while its initView runs on first show. The second checks
 * the tips dialog from OtherUtil.showTipsDialog answering both buttons through ITipsDialog. The
 * third checks a FrameDialogFragment shown on a transparent window that cannot be cancelled. Each
 * test builds its own activity and finds the dialog through ShadowDialog.getLatestDialog.
 */
package com.ralvatix.frame.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralvatix.frame.FrameApplication;
import com.ralvatix.frame.R;
import com.ralvatix.frame.impl.ITipsDialog;
import com.ralvatix.frame.util.OtherUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameApplication.class)
public class FrameDialogTest {

    /**
     * Reuses the tips layout; label is read in initView, so it appears only if set before show().
     */
    static class BottomDialog extends FrameDialog {
        String label;
        TextView shown;

        BottomDialog(Activity activity) {
            super(activity, R.style.LoadingDialogStyle);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.frame_dialog_tips;
        }

        @Override
        protected void initView(Dialog dialog, View view) {
            shown = view.findViewById(R.id.tips_content_tv);
            shown.setText(label);
        }

        /**
         * Checked against the window's gravity once the dialog shows.
         */
        @Override
        public int setGravity() {
            return Gravity.BOTTOM;
        }
    }

    @Test
    public void viewsExistAfterConstructionAndSetupRunsOnFirstShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomDialog dialog = new BottomDialog(activity);
        // Assigned after the constructor has returned, so seeing this text proves initView ran
        // later, at show().
        dialog.label = "字段在构造之后赋值";
        dialog.setCancelable(false);
        assertTrue(dialog.findViewById(R.id.dialog_sure_tv) != null);

        dialog.show();
        assertEquals("字段在构造之后赋值", dialog.shown.getText().toString());
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        // Back press would dismiss a cancelable dialog; this one must stay showing.
        dialog.onBackPressed();
        assertTrue("a setCancelable(false) made before show() stays", dialog.isShowing());
    }

    @Test
    public void tipsDialogAnswersSureAndCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        ITipsDialog callback = new ITipsDialog() {
            @Override
            public void onSure(Dialog dialog) {
                answers.add("sure");
                // The callback dismisses the dialog itself, and the test asserts it is gone after
                // the click.
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                answers.add("cancel");
                dialog.dismiss();
            }
        };
        // One round per button, sure first and then cancel, which fixes the expected order of
        // answers.
        for (int button : new int[]{R.id.dialog_sure_tv, R.id.dialog_cancel_tv}) {
            OtherUtil.showTipsDialog(activity, "去授权", "取消", "请授权", callback);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Arguments go in the order sure text, cancel text, then content, as these assertions
            // show.
            assertEquals("请授权", ((TextView) dialog.findViewById(R.id.tips_content_tv)).getText().toString());
            assertEquals("去授权", ((TextView) dialog.findViewById(R.id.dialog_sure_tv)).getText().toString());
            dialog.findViewById(button).performClick();
            // Idling the paused main looper runs anything the click posted before the dismissal is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of("sure", "cancel"), answers);
    }

    public static class TipsFragment extends FrameDialogFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.frame_dialog_tips;
        }

        @Override
        protected void init(Bundle savedInstanceState) {
            ((TextView) rootView.findViewById(R.id.tips_content_tv)).setText("片段对话框");
        }

        @Override
        protected void initData() {
        }
    }

    @Test
    public void dialogFragmentShowsItsLayoutOnAClearWindowAndIsNotCancelable() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new TipsFragment().show(activity.getSupportFragmentManager(), "tips");
        // show() commits the fragment transaction through the main looper, so the looper is idled
        // before looking for the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("片段对话框", ((TextView) dialog.findViewById(R.id.tips_content_tv)).getText().toString());
        // The decor background is a ColorDrawable of colour 0, fully transparent.
        assertEquals(0, ((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getColor());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        // Neither a touch outside nor back press closes it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
