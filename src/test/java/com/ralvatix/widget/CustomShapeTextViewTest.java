/*
 * Checks that CustomShapeTextView and CustomShapeView use a StateListDrawable background whose
 * current GradientDrawable follows the pressed and enabled state. One test inflates
 * dialog_tips_user and reads the fill colour of its sure button in each state. The other builds
 * each widget from an attribute set made in code, once with the cstv_shape_ prefix and once with
 * csv_shape_. It checks the corner radius for each state and that the normal state shows a
 * start-to-end gradient.
 */
package com.ralvatix.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.solsara.app.secretalbum.R;

@RunWith(RobolectricTestRunner.class)
public class CustomShapeTextViewTest {

    /**
     * getCurrent returns the layer the StateListDrawable picked for the view's present state, so
     * changing pressed or enabled and reading again gives the new state's drawable.
     */
    private static GradientDrawable shown(View view) {
        return (GradientDrawable) ((StateListDrawable) view.getBackground()).getCurrent();
    }

    /**
     * Reads the shown layer's solid fill through the default colour of its colour list.
     */
    private static int shownColor(View view) {
        return shown(view).getColor().getDefaultColor();
    }

    @Test
    public void backgroundFollowsPressedAndEnabledStates() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.dialog_tips_user, null);
        CustomShapeTextView sure = root.findViewById(R.id.dialog_sure_tv);

        // Normal, pressed and disabled each map to their own fill; pressed is cleared before
        // disabling so that the disabled layer is the one picked.
        assertEquals(0xFF6DC281, shownColor(sure));
        sure.setPressed(true);
        assertEquals(0xFF4A9A5C, shownColor(sure));
        sure.setPressed(false);
        sure.setEnabled(false);
        assertEquals(0xFF999999, shownColor(sure));
    }

    @Test
    public void eachStateKeepsTheGeometryItSetsAndAGradientShows() {
        Context app = RuntimeEnvironment.getApplication();
        // Both widgets read the same attribute names under different prefixes, so one loop body
        // covers each class.
        for (String prefix : new String[]{"cstv_shape_", "csv_shape_"}) {
            // Radii are given in px so each asserted corner radius equals the raw number without
            // density scaling: 4 normal, 12 pressed, 10 disabled.
            AttributeSet attrs = Robolectric.buildAttributeSet()
                    .addAttribute(attr(app, prefix + "press_enable"), "true")
                    .addAttribute(attr(app, prefix + "radius_normal"), "4px")
                    .addAttribute(attr(app, prefix + "radius_press"), "12px")
                    .addAttribute(attr(app, prefix + "radius_unable"), "10px")
                    .addAttribute(attr(app, prefix + "gradient_start_normal"), "@color/color_6DC281")
                    .addAttribute(attr(app, prefix + "gradient_end_normal"), "@color/color_999999")
                    .build();
            View view = prefix.startsWith("cstv") ? new CustomShapeTextView(app, attrs) : new CustomShapeView(app, attrs);

            assertEquals(4f, shown(view).getCornerRadius(), 0f);
            assertArrayEquals(new int[]{0xFF6DC281, 0xFF999999}, shown(view).getColors());
            view.setPressed(true);
            assertEquals(12f, shown(view).getCornerRadius(), 0f);
            view.setPressed(false);
            view.setEnabled(false);
            assertEquals(10f, shown(view).getCornerRadius(), 0f);
        }
    }

    /**
     * Resolves an attribute name to its id in the app's package; getIdentifier returns 0 when no
     * such attribute exists.
     */
    private static int attr(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }
}
