/*
 * Holds attribute-id arrays for two styleable groups, each followed by constants giving each
 * attribute's position in its array. When an array is passed to Android's obtainStyledAttributes,
 * the returned values are read back by these positions, so every constant must equal its
 * attribute's index in the array.
 */
package vn.com.telremex.styles;

import vn.com.hanhphuc.karremote.R;

/**
 * Attribute arrays and their indices for the custom views' declare-styleable entries.
 */
public final class Styleables {

    /**
     * There are fifteen attributes, so the valid indices run from 0 to 14 in exactly this order.
     */
    public static final int[] MagicTextView = {R.attr.innerShadowColor, R.attr.innerShadowRadius,
            R.attr.innerShadowDx, R.attr.innerShadowDy, R.attr.outerShadowColor, R.attr.outerShadowRadius,
            R.attr.outerShadowDx, R.attr.outerShadowDy, R.attr.typeface, R.attr.foreground, R.attr.background2,
            R.attr.strokeWidth, R.attr.strokeMiter, R.attr.strokeColor, R.attr.strokeJoinStyle};
    /**
     * Each constant is its attribute's position in the array above. Reordering or inserting
     * attributes means renumbering every constant after the change.
     */
    public static final int MagicTextView_innerShadowColor = 0;
    public static final int MagicTextView_innerShadowRadius = 1;
    public static final int MagicTextView_innerShadowDx = 2;
    public static final int MagicTextView_innerShadowDy = 3;
    public static final int MagicTextView_outerShadowColor = 4;
    public static final int MagicTextView_outerShadowRadius = 5;
    public static final int MagicTextView_outerShadowDx = 6;
    public static final int MagicTextView_outerShadowDy = 7;
    public static final int MagicTextView_typeface = 8;
    public static final int MagicTextView_foreground = 9;
    public static final int MagicTextView_background2 = 10;
    public static final int MagicTextView_strokeWidth = 11;
    public static final int MagicTextView_strokeMiter = 12;
    public static final int MagicTextView_strokeColor = 13;
    public static final int MagicTextView_strokeJoinStyle = 14;

    /**
     * There are five attributes, matched by indices 0 to 4 below.
     */
    public static final int[] TouchListView = {R.attr.normal_height, R.attr.expanded_height, R.attr.grabber, R.attr.dragndrop_background,
            R.attr.remove_mode};
    public static final int TouchListView_normal_height = 0;
    public static final int TouchListView_expanded_height = 1;
    public static final int TouchListView_grabber = 2;
    public static final int TouchListView_dragndrop_background = 3;
    /**
     * remove_mode is last, at index 4. Adding an attribute after it would use index 5.
     */
    public static final int TouchListView_remove_mode = 4;
}
