/*
 * Builds a state-dependent background for a TextView from XML attributes: one GradientDrawable
 * each for the normal, disabled and pressed/focused looks, joined in a StateListDrawable.
 * loadAttributes reads every attribute once at construction. Where the disabled or pressed state
 * sets no geometry of its own, it copies that geometry from the normal state. It then builds each
 * drawable through createShapeDrawable and finishes with setStateBackground, which must run last
 * because each build also sets the background. Only the attribute-set constructor does this work.
 * Apart from pressEnable, which setStateBackground also consults, the fields are used only during
 * construction.
 */
package com.ralvatix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Extends the framework TextView directly; the lint suppression covers the AppCompat-widget
 * warning this raises.
 */
@SuppressLint("AppCompatCustomView")
public class CustomShapeTextView extends TextView {

    /**
     * Kept from the constructor for obtainStyledAttributes and for the Resources that
     * createShapeDrawable resolves color ids with.
     */
    private Context context;

    /**
     * Normal-state values. Dimensions are in px, and the color fields hold resource ids rather
     * than color values. Shape is a code from 1 to 4, or 0 for none.
     */
    private int normalShape;
    private int normalWidth;
    private int normalHeight;
    private int normalRadius;
    private int normalRadiusTopRight;
    private int normalRadiusTopLeft;
    private int normalRadiusBottomRight;
    private int normalRadiusBottomLeft;
    private int normalStrokeWidth;
    private int normalStrokeColor;
    private int normalColor;
    private int normalGradientStart;
    private int normalGradientEnd;
    private int normalGradientAngle;//渐变角度0-垂直（从上到下），45-从左到右

    /**
     * Disabled-state values; when all nine geometry fields read as 0, loadAttributes overwrites
     * them with the normal ones before building.
     */
    private int unableShape;
    private int unableWidth;
    private int unableHeight;
    private int unableRadius;
    private int unableRadiusTopRight;
    private int unableRadiusTopLeft;
    private int unableRadiusBottomRight;
    private int unableRadiusBottomLeft;
    private int unableStrokeWidth;
    private int unableStrokeColor;
    private int unableColor;
    private int unableGradientStart;
    private int unableGradientEnd;
    private int unableGradientAngle;//渐变角度0-垂直（从上到下），45-从左到右

    /**
     * Pressed-state values, filled from the normal geometry by the same all-zero test as the
     * disabled group.
     */
    private int pressShape;
    private int pressWidth;
    private int pressHeight;
    private int pressRadius;
    private int pressRadiusTopRight;
    private int pressRadiusTopLeft;
    private int pressRadiusBottomRight;
    private int pressRadiusBottomLeft;
    private int pressStrokeWidth;
    private int pressStrokeColor;
    private int pressColor;
    private int pressGradientStart;
    private int pressGradientEnd;
    private int pressGradientAngle;//渐变角度0-垂直（从上到下），45-从左到右

    /**
     * While false, createStateDrawable adds no pressed or focused entries, so the pressed drawable
     * is built but never shown.
     */
    private boolean pressEnable = false;

    /**
     * Passes null, so loadAttributes returns at once: fields keep their Java defaults and the
     * background stays whatever TextView set up.
     */
    public CustomShapeTextView(Context context) {
        super(context);
        this.context = context;
        loadAttributes(null);
    }

    /**
     * Inflation path; super runs first, so the view exists before loadAttributes replaces its
     * background.
     */
    public CustomShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadAttributes(attrs);
    }

    /**
     * Without an attribute set nothing happens. Otherwise it reads 43 attributes (pressEnable plus
     * 14 per state), builds the normal drawable, applies the two fallbacks, builds the disabled
     * and pressed drawables, and installs the state list.
     */
    private void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomShapeTextView);
            pressEnable = typedArray.getBoolean(R.styleable.CustomShapeTextView_cstv_shape_press_enable, false);
            // Shape code: 1 is line, 2 oval, 3 rectangle, 4 ring; the 0 default makes
            // createShapeDrawable skip setShape.
            normalShape = typedArray.getInt(R.styleable.CustomShapeTextView_cstv_shape_normal, 0);
            // getDimensionPixelOffset converts to px and truncates to int. The dp2px(0) default
            // gives 0 px, which the fallback test treats as not configured.
            normalWidth = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_width_normal, SizeUtils.dp2px(0.0F));//单位px
            normalHeight = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_height_normal, SizeUtils.dp2px(0.0F));
            normalRadius = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_radius_normal, SizeUtils.dp2px(0.0F));
            normalRadiusBottomLeft = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_radius_bleft_normal, SizeUtils.dp2px(0.0F));
            normalRadiusTopLeft = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_radius_tleft_normal, SizeUtils.dp2px(0.0F));
            normalRadiusBottomRight = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_radius_bright_normal, SizeUtils.dp2px(0.0F));
            normalRadiusTopRight = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_radius_tright_normal, SizeUtils.dp2px(0.0F));
            normalStrokeWidth = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_stroke_width_normal, SizeUtils.dp2px(0.0F));
            // Stored as a resource id, not a color; createShapeDrawable resolves it later.
            normalStrokeColor = typedArray.getResourceId(R.styleable.CustomShapeTextView_cstv_shape_stroke_color_normal, R.color.color_6DC281);
            normalColor = typedArray.getResourceId(R.styleable.CustomShapeTextView_cstv_shape_color_normal, R.color.color_6DC281);
            // Start and end default to the same id, so a state without gradient attributes passes
            // the equality check in createShapeDrawable and gets its solid fill.
            normalGradientStart = typedArray.getResourceId(R.styleable.CustomShapeTextView_cstv_shape_gradient_start_normal, R.color.color_FFFFFF);
            normalGradientEnd = typedArray.getResourceId(R.styleable.CustomShapeTextView_cstv_shape_gradient_end_normal, R.color.color_FFFFFF);
            // The 45 default maps to LEFT_RIGHT; every other value, 0 included, gives TOP_BOTTOM.
            normalGradientAngle = typedArray.getInt(R.styleable.CustomShapeTextView_cstv_shape_gradient_angle_normal, 45);//渐变角度0-垂直（从上到下），45-从左到右
            unableShape = typedArray.getInt(R.styleable.CustomShapeTextView_cstv_shape_unable, 0);
            unableWidth = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_width_unable, SizeUtils.dp2px(0.0F));//单位px
            unableHeight = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_height_unable, SizeUtils.dp2px(0.0F));
            unableRadius = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_radius_unable, SizeUtils.dp2px(0.0F));
            unableRadiusBottomLeft = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_radius_bleft_unable, SizeUtils.dp2px(0.0F));
            unableRadiusTopLeft = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_radius_tleft_unable, SizeUtils.dp2px(0.0F));
            unableRadiusBottomRight = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_radius_bright_unable, SizeUtils.dp2px(0.0F));
            unableRadiusTopRight = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_radius_tright_unable, SizeUtils.dp2px(0.0F));
            unableStrokeWidth = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_stroke_width_unable, SizeUtils.dp2px(0.0F));
            unableStrokeColor = typedArray.getResourceId(R.styleable.CustomShapeTextView_cstv_shape_stroke_color_unable, R.color.color_999999);
            unableColor = typedArray.getResourceId(R.styleable.CustomShapeTextView_cstv_shape_color_unable, R.color.color_999999);
            unableGradientStart = typedArray.getResourceId(R.styleable.CustomShapeTextView_cstv_shape_gradient_start_unable, R.color.color_FFFFFF);
            unableGradientEnd = typedArray.getResourceId(R.styleable.CustomShapeTextView_cstv_shape_gradient_end_unable, R.color.color_FFFFFF);
            unableGradientAngle = typedArray.getInt(R.styleable.CustomShapeTextView_cstv_shape_gradient_angle_unable, 45);//渐变角度0-垂直（从上到下），45-从左到右
            pressShape = typedArray.getInt(R.styleable.CustomShapeTextView_cstv_shape_press, 0);
            pressWidth = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_width_press, SizeUtils.dp2px(0.0F));//单位px
            pressHeight = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_height_press, SizeUtils.dp2px(0.0F));
            pressRadius = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_radius_press, SizeUtils.dp2px(0.0F));
            pressRadiusBottomLeft = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_radius_bleft_press, SizeUtils.dp2px(0.0F));
            pressRadiusTopLeft = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_radius_tleft_press, SizeUtils.dp2px(0.0F));
            pressRadiusBottomRight = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_radius_bright_press, SizeUtils.dp2px(0.0F));
            pressRadiusTopRight = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_radius_tright_press, SizeUtils.dp2px(0.0F));
            pressStrokeWidth = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeTextView_cstv_shape_stroke_width_press, SizeUtils.dp2px(0.0F));
            pressStrokeColor = typedArray.getResourceId(R.styleable.CustomShapeTextView_cstv_shape_stroke_color_press, R.color.color_999999);
            pressColor = typedArray.getResourceId(R.styleable.CustomShapeTextView_cstv_shape_color_press, R.color.color_999999);
            pressGradientStart = typedArray.getResourceId(R.styleable.CustomShapeTextView_cstv_shape_gradient_start_press, R.color.color_FFFFFF);
            pressGradientEnd = typedArray.getResourceId(R.styleable.CustomShapeTextView_cstv_shape_gradient_end_press, R.color.color_FFFFFF);
            pressGradientAngle = typedArray.getInt(R.styleable.CustomShapeTextView_cstv_shape_gradient_angle_press, 45);//渐变角度0-垂直（从上到下），45-从左到右
            // Built before the fallbacks, which only read the normal fields. For the moment this
            // also sets the view background to this single drawable.
            GradientDrawable normalDrawable = createShapeDrawable(normalShape,
                    normalWidth,
                    normalHeight,
                    normalRadius,
                    normalRadiusBottomLeft,
                    normalRadiusTopLeft,
                    normalRadiusBottomRight,
                    normalRadiusTopRight,
                    normalStrokeWidth,
                    normalStrokeColor,
                    normalColor,
                    normalGradientStart,
                    normalGradientEnd,
                    normalGradientAngle);//渐变角度0-垂直（从上到下），45-从左到右
            // When this state sets none of its own, shape, size, radii and stroke width are copied
            // from the normal state. Stroke color, fill color, gradient colors and angle stay
            // whatever this state read or defaulted to.
            if (unableShape == 0 && unableWidth == 0 && unableHeight == 0 && unableRadius == 0 && unableRadiusBottomLeft == 0 && unableRadiusTopLeft == 0 && unableRadiusBottomRight == 0 && unableRadiusTopRight == 0 && unableStrokeWidth == 0) {//未配置则按照普通使用
                // Example: a layout sets only cstv_shape_color_unable and
                // cstv_shape_radius_normal=8dp. All unable geometry reads 0, so the disabled
                // drawable gets the 8dp radius with its own fill. Setting only
                // cstv_shape_stroke_width_unable=1dp instead blocks the copy and leaves shape,
                // size and radii at 0.
                unableShape = normalShape;
                unableWidth = normalWidth;
                unableHeight = normalHeight;
                unableRadius = normalRadius;
                unableRadiusBottomLeft = normalRadiusBottomLeft;
                unableRadiusTopLeft = normalRadiusTopLeft;
                unableRadiusBottomRight = normalRadiusBottomRight;
                unableRadiusTopRight = normalRadiusTopRight;
                unableStrokeWidth = normalStrokeWidth;
            }
            GradientDrawable unableDrawable = createShapeDrawable(unableShape,
                    unableWidth,
                    unableHeight,
                    unableRadius,
                    unableRadiusBottomLeft,
                    unableRadiusTopLeft,
                    unableRadiusBottomRight,
                    unableRadiusTopRight,
                    unableStrokeWidth,
                    unableStrokeColor,
                    unableColor,
                    unableGradientStart,
                    unableGradientEnd,
                    unableGradientAngle);//渐变角度0-垂直（从上到下），45-从左到右
            // The same all-zero test for the pressed state; it runs even when pressEnable is
            // false, when the result is never displayed.
            if (pressShape == 0 && pressWidth == 0 && pressHeight == 0 && pressRadius == 0 && pressRadiusBottomLeft == 0 && pressRadiusTopLeft == 0 && pressRadiusBottomRight == 0 && pressRadiusTopRight == 0 && pressStrokeWidth == 0) {//未配置则按照普通使用
                pressShape = normalShape;
                pressWidth = normalWidth;
                pressHeight = normalHeight;
                pressRadius = normalRadius;
                pressRadiusBottomLeft = normalRadiusBottomLeft;
                pressRadiusTopLeft = normalRadiusTopLeft;
                pressRadiusBottomRight = normalRadiusBottomRight;
                pressRadiusTopRight = normalRadiusTopRight;
                pressStrokeWidth = normalStrokeWidth;
            }
            GradientDrawable pressDrawable = createShapeDrawable(pressShape,
                    pressWidth,
                    pressHeight,
                    pressRadius,
                    pressRadiusBottomLeft,
                    pressRadiusTopLeft,
                    pressRadiusBottomRight,
                    pressRadiusTopRight,
                    pressStrokeWidth,
                    pressStrokeColor,
                    pressColor,
                    pressGradientStart,
                    pressGradientEnd,
                    pressGradientAngle);//渐变角度0-垂直（从上到下），45-从左到右
            // Must follow the three builds, since each left a lone drawable as background and this
            // call replaces it with the combined state list.
            setStateBackground(normalDrawable, unableDrawable, pressDrawable);
            // Returns the TypedArray to the framework; nothing reads it after this.
            typedArray.recycle();//一次性
        }
    }

    /**
     * Callers can pass their own three drawables, but pressEnable as read from XML still decides
     * whether the pressed one is used. setBackground needs API 16; older versions go through
     * setBackgroundDrawable.
     */
    public void setStateBackground(Drawable normalDrawable, Drawable unableDrawable, Drawable pressDrawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(createStateDrawable(normalDrawable, unableDrawable, pressDrawable));
        } else {
            setBackgroundDrawable(createStateDrawable(normalDrawable, unableDrawable, pressDrawable));
        }
    }

    /**
     * Entries are tried in insertion order, and the first whose states are all present wins. With
     * pressEnable on: an enabled pressed view shows press, an enabled idle view reaches
     * state_enabled and shows normal, a disabled focused view still matches state_focused and
     * shows press, and a disabled idle view falls through to unable. With pressEnable off, a
     * pressed enabled view shows normal.
     */
    private Drawable createStateDrawable(Drawable normalDrawable, Drawable unableDrawable, Drawable pressDrawable) {
        StateListDrawable stateDrawable = new StateListDrawable();
        if (pressEnable) {
            stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
            stateDrawable.addState(new int[]{android.R.attr.state_focused}, pressDrawable);
        }
        stateDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        // An empty state set matches any state, so this catch-all has to be added last; an entry
        // placed after it would never be reached.
        stateDrawable.addState(new int[]{}, unableDrawable);
        return stateDrawable;
    }

    private GradientDrawable createShapeDrawable(int shape,
                                                 int width,
                                                 int height,
                                                 int radius,
                                                 int radiusBottomLeft,
                                                 int radiusTopLeft,
                                                 int radiusBottomRight,
                                                 int radiusTopRight,
                                                 int strokeWidth,
                                                 int strokeColor,
                                                 int color,
                                                 int gradientStart,
                                                 int gradientEnd,
                                                 int gradientAngle) {
        // Both gradient ends are looked up from their resource ids. Only an angle of exactly 45
        // selects LEFT_RIGHT.
        GradientDrawable gradientDrawable = new GradientDrawable(gradientAngle == 45 ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{context.getResources().getInteger(gradientStart),
                        context.getResources().getInteger(gradientEnd)});//代码 注意渐变数组长度>=2
        // Example: an attribute value of 2 gives OVAL. Values outside 1..4, including the 0
        // default, leave GradientDrawable's default rectangle.
        switch (shape) {
            case 0x1:
                gradientDrawable.setShape(GradientDrawable.LINE);
                break;
            case 0x2:
                gradientDrawable.setShape(GradientDrawable.OVAL);
                break;
            case 0x3:
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                break;
            case 0x4:
                gradientDrawable.setShape(GradientDrawable.RING);
                break;
        }
        gradientDrawable.setSize(width, height);
        // A non-zero uniform radius wins and the four corner values are ignored. Otherwise the
        // array holds an x,y pair per corner: top-left, top-right, bottom-right, bottom-left. For
        // example, tleft=tright=12 px with the rest 0 gives {12,12,12,12,0,0,0,0}, which rounds
        // only the top.
        if (radius == 0) {
            float[] radii = new float[8];
            radii[0] = radii[1] = radiusTopLeft;
            radii[2] = radii[3] = radiusTopRight;
            radii[4] = radii[5] = radiusBottomRight;
            radii[6] = radii[7] = radiusBottomLeft;
            gradientDrawable.setCornerRadii(radii);
        } else {//radius
            gradientDrawable.setCornerRadius(radius);
        }
        // The stroke is set on every call, also at the 0 px default width, with its color taken
        // from the stored resource id.
        gradientDrawable.setStroke(strokeWidth, context.getResources().getInteger(strokeColor));
        // A gradient is set when its start and end differ; only without one does the solid fill
        // color apply, since setColor would replace the gradient.
        if (gradientStart == gradientEnd) {
            // Compares resource ids, not resolved colors: two different ids naming the same color
            // still count as a gradient and skip the fill.
            gradientDrawable.setColor(context.getResources().getInteger(color));
        }
        // A side effect of every build: the view briefly shows this lone drawable until
        // setStateBackground in loadAttributes replaces it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(gradientDrawable);
        } else {
            setBackgroundDrawable(gradientDrawable);
        }
        return gradientDrawable;
    }
}
