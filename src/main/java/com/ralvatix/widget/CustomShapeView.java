/*
 * Builds a state-dependent background for a LinearLayout from XML attributes, drawn behind its
 * children. It makes three GradientDrawables, for normal, disabled and pressed/focused, and joins
 * them in a StateListDrawable. loadAttributes reads the csv_ attributes once, gives an
 * unconfigured disabled or pressed state the normal geometry, and builds each drawable with
 * createShapeDrawable. It finishes with setStateBackground, which has to come last since every
 * build also sets the background. The one-argument constructor skips all of this. Apart from
 * pressEnable, which setStateBackground also reads, the fields matter only during construction.
 */
package com.ralvatix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Subclasses LinearLayout, so the layout and children behave as usual and only the background
 * changes.
 */
public class CustomShapeView extends LinearLayout {

    /**
     * Held for obtainStyledAttributes and for resolving color resource ids when drawables are
     * built.
     */
    private Context context;

    /**
     * Normal-state values: px dimensions, color resource ids rather than colors, and a shape code
     * of 1 to 4, with 0 meaning none.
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
     * Disabled-state values; replaced by the normal geometry when all nine geometry fields are 0.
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
     * Pressed-state values, with the same all-zero fallback to the normal geometry.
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
     * Left false, the state list gets no pressed or focused entries and the pressed drawable goes
     * unused.
     */
    private boolean pressEnable = false;

    /**
     * With null attributes, loadAttributes does nothing, so the view keeps LinearLayout's default
     * background.
     */
    public CustomShapeView(Context context) {
        super(context);
        this.context = context;
        loadAttributes(null);
    }

    /**
     * super runs first, so the view exists before loadAttributes replaces its background.
     */
    public CustomShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadAttributes(attrs);
    }

    /**
     * Only a non-null attribute set does anything. It reads the 43 attributes, builds normal,
     * applies the fallbacks, builds disabled and pressed, then installs the state list.
     */
    private void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomShapeView);
            pressEnable = typedArray.getBoolean(R.styleable.CustomShapeView_csv_shape_press_enable, false);
            // 1 line, 2 oval, 3 rectangle, 4 ring; 0 leaves the shape unset.
            normalShape = typedArray.getInt(R.styleable.CustomShapeView_csv_shape_normal, 0);
            // Truncated to int px; the 0 px default is what marks a value as unset for the
            // fallback test.
            normalWidth = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_width_normal, SizeUtils.dp2px(0.0F));//单位px
            normalHeight = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_height_normal, SizeUtils.dp2px(0.0F));
            normalRadius = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_radius_normal, SizeUtils.dp2px(0.0F));
            normalRadiusBottomLeft = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_radius_bleft_normal, SizeUtils.dp2px(0.0F));
            normalRadiusTopLeft = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_radius_tleft_normal, SizeUtils.dp2px(0.0F));
            normalRadiusBottomRight = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_radius_bright_normal, SizeUtils.dp2px(0.0F));
            normalRadiusTopRight = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_radius_tright_normal, SizeUtils.dp2px(0.0F));
            normalStrokeWidth = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_stroke_width_normal, SizeUtils.dp2px(0.0F));
            // A resource id that createShapeDrawable resolves; it is not a color value itself.
            normalStrokeColor = typedArray.getResourceId(R.styleable.CustomShapeView_csv_shape_stroke_color_normal, R.color.color_6DC281);
            normalColor = typedArray.getResourceId(R.styleable.CustomShapeView_csv_shape_color_normal, R.color.color_6DC281);
            // Equal default ids mean that, without gradient attributes, a state is painted with
            // its solid color.
            normalGradientStart = typedArray.getResourceId(R.styleable.CustomShapeView_csv_shape_gradient_start_normal, R.color.color_FFFFFF);
            normalGradientEnd = typedArray.getResourceId(R.styleable.CustomShapeView_csv_shape_gradient_end_normal, R.color.color_FFFFFF);
            // Only 45 yields LEFT_RIGHT; any other number yields TOP_BOTTOM.
            normalGradientAngle = typedArray.getInt(R.styleable.CustomShapeView_csv_shape_gradient_angle_normal, 45);//渐变角度0-垂直（从上到下），45-从左到右
            unableShape = typedArray.getInt(R.styleable.CustomShapeView_csv_shape_unable, 0);
            unableWidth = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_width_unable, SizeUtils.dp2px(0.0F));//单位px
            unableHeight = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_height_unable, SizeUtils.dp2px(0.0F));
            unableRadius = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_radius_unable, SizeUtils.dp2px(0.0F));
            unableRadiusBottomLeft = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_radius_bleft_unable, SizeUtils.dp2px(0.0F));
            unableRadiusTopLeft = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_radius_tleft_unable, SizeUtils.dp2px(0.0F));
            unableRadiusBottomRight = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_radius_bright_unable, SizeUtils.dp2px(0.0F));
            unableRadiusTopRight = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_radius_tright_unable, SizeUtils.dp2px(0.0F));
            unableStrokeWidth = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_stroke_width_unable, SizeUtils.dp2px(0.0F));
            unableStrokeColor = typedArray.getResourceId(R.styleable.CustomShapeView_csv_shape_stroke_color_unable, R.color.color_999999);
            unableColor = typedArray.getResourceId(R.styleable.CustomShapeView_csv_shape_color_unable, R.color.color_999999);
            unableGradientStart = typedArray.getResourceId(R.styleable.CustomShapeView_csv_shape_gradient_start_unable, R.color.color_FFFFFF);
            unableGradientEnd = typedArray.getResourceId(R.styleable.CustomShapeView_csv_shape_gradient_end_unable, R.color.color_FFFFFF);
            unableGradientAngle = typedArray.getInt(R.styleable.CustomShapeView_csv_shape_gradient_angle_unable, 45);//渐变角度0-垂直（从上到下），45-从左到右
            pressShape = typedArray.getInt(R.styleable.CustomShapeView_csv_shape_press, 0);
            pressWidth = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_width_press, SizeUtils.dp2px(0.0F));//单位px
            pressHeight = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_height_press, SizeUtils.dp2px(0.0F));
            pressRadius = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_radius_press, SizeUtils.dp2px(0.0F));
            pressRadiusBottomLeft = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_radius_bleft_press, SizeUtils.dp2px(0.0F));
            pressRadiusTopLeft = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_radius_tleft_press, SizeUtils.dp2px(0.0F));
            pressRadiusBottomRight = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_radius_bright_press, SizeUtils.dp2px(0.0F));
            pressRadiusTopRight = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_radius_tright_press, SizeUtils.dp2px(0.0F));
            pressStrokeWidth = typedArray.getDimensionPixelOffset(R.styleable.CustomShapeView_csv_shape_stroke_width_press, SizeUtils.dp2px(0.0F));
            pressStrokeColor = typedArray.getResourceId(R.styleable.CustomShapeView_csv_shape_stroke_color_press, R.color.color_999999);
            pressColor = typedArray.getResourceId(R.styleable.CustomShapeView_csv_shape_color_press, R.color.color_999999);
            pressGradientStart = typedArray.getResourceId(R.styleable.CustomShapeView_csv_shape_gradient_start_press, R.color.color_FFFFFF);
            pressGradientEnd = typedArray.getResourceId(R.styleable.CustomShapeView_csv_shape_gradient_end_press, R.color.color_FFFFFF);
            pressGradientAngle = typedArray.getInt(R.styleable.CustomShapeView_csv_shape_gradient_angle_press, 45);//渐变角度0-垂直（从上到下），45-从左到右
            // Built before the fallbacks, which read these normal fields unchanged. The build also
            // sets the view background to this drawable for now.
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
            // Only when this state sets no geometry of its own: the copy covers shape, size, radii
            // and stroke width only; stroke color, fill, gradient colors and angle remain this
            // state's own.
            if (unableShape == 0 && unableWidth == 0 && unableHeight == 0 && unableRadius == 0 && unableRadiusBottomLeft == 0 && unableRadiusTopLeft == 0 && unableRadiusBottomRight == 0 && unableRadiusTopRight == 0 && unableStrokeWidth == 0) {//未配置则按照普通使用
                // Example: with cstv-style defaults and only csv_shape_radius_normal=6dp and
                // csv_shape_color_unable set, the disabled drawable copies the 6dp radius and
                // keeps its own color. A lone csv_shape_width_unable would stop the copy entirely.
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
            // Runs whether or not pressEnable is set; with it off, the resulting drawable is never
            // displayed.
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
            // Kept after all three builds, because each one overwrote the background with a single
            // drawable.
            setStateBackground(normalDrawable, unableDrawable, pressDrawable);
            // All reads are done; the TypedArray goes back to the framework here.
            typedArray.recycle();//一次性
        }
    }

    /**
     * Callers may supply their own drawables, but pressEnable from XML still gates the pressed
     * one. API 16 and up use setBackground; older versions use setBackgroundDrawable.
     */
    public void setStateBackground(Drawable normalDrawable, Drawable unableDrawable, Drawable pressDrawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(createStateDrawable(normalDrawable, unableDrawable, pressDrawable));
        } else {
            setBackgroundDrawable(createStateDrawable(normalDrawable, unableDrawable, pressDrawable));
        }
    }

    /**
     * The first entry whose states all appear wins. With pressEnable, pressed or focused shows
     * press even on a disabled view; otherwise enabled shows normal, and anything left shows
     * unable.
     */
    private Drawable createStateDrawable(Drawable normalDrawable, Drawable unableDrawable, Drawable pressDrawable) {
        StateListDrawable stateDrawable = new StateListDrawable();
        if (pressEnable) {
            stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
            stateDrawable.addState(new int[]{android.R.attr.state_focused}, pressDrawable);
        }
        stateDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        // The empty set matches every state, so it is the fallback and must stay last.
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
        // Both gradient ends come from resource ids; the angle picks LEFT_RIGHT only at exactly
        // 45.
        GradientDrawable gradientDrawable = new GradientDrawable(gradientAngle == 45 ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{context.getResources().getInteger(gradientStart),
                        context.getResources().getInteger(gradientEnd)});//代码 注意渐变数组长度>=2
        // For example, 4 selects RING; 0 or any unknown code keeps GradientDrawable's default
        // rectangle.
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
        // A non-zero radius rounds all corners equally and ignores the four corner values. With 0,
        // each corner gets an x,y pair in top-left, top-right, bottom-right, bottom-left order;
        // bleft=bright=10 gives {0,0,0,0,10,10,10,10}.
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
        // Applied on every build, at the 0 px default width as well, with the color taken from its
        // resource id.
        gradientDrawable.setStroke(strokeWidth, context.getResources().getInteger(strokeColor));
        // A gradient is set when its start and end differ; only without one does the solid fill
        // color apply, since setColor would replace the gradient.
        if (gradientStart == gradientEnd) {
            // The test compares ids, so distinct ids holding the same color still skip the solid
            // fill.
            gradientDrawable.setColor(context.getResources().getInteger(color));
        }
        // Sets this drawable as the background as a side effect, until setStateBackground in
        // loadAttributes replaces it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(gradientDrawable);
        } else {
            setBackgroundDrawable(gradientDrawable);
        }
        return gradientDrawable;
    }
}
