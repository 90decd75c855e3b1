package com.ralvatix.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.solsara.app.secretalbum.R;

@RunWith(RobolectricTestRunner.class)
public class CustomShapeTextViewTest {

    private static int shownColor(View view) {
        StateListDrawable background = (StateListDrawable) view.getBackground();
        return ((GradientDrawable) background.getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void backgroundFollowsPressedAndEnabledStates() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.dialog_tips_user, null);
        CustomShapeTextView sure = root.findViewById(R.id.dialog_sure_tv);

        assertEquals(0xFF6DC281, shownColor(sure));
        sure.setPressed(true);
        assertEquals(0xFF4A9A5C, shownColor(sure));
        sure.setPressed(false);
        sure.setEnabled(false);
        assertEquals(0xFF999999, shownColor(sure));
    }
}
