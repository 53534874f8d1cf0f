/*
 * Creates and recolours GradientDrawable backgrounds, and builds a two-state colour list for
 * views.
 */
package cn.zenlato.dygy.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeUtil {

    /**
     * The view's background must already be a GradientDrawable or the cast throws
     * ClassCastException; a null background fails on setColor.
     */
    public static void changeShapeColor(View view,int color){
        GradientDrawable shape = (GradientDrawable) view.getBackground();
        shape.setColor(color);
    }
    public GradientDrawable getShape(int strokeWidth,int roundRadius,int strokeColor,int solidColor){
        GradientDrawable normalBg=new GradientDrawable();
        normalBg.setColor(solidColor);
        normalBg.setCornerRadius(roundRadius);
        normalBg.setStroke(strokeWidth, strokeColor);
        return normalBg;
    }

    /**
     * Uses fixed defaults of a 10 px corner radius and a 1 px stroke.
     */
    public GradientDrawable getShape(int strokeColor,int solidColor){
        GradientDrawable normalBg=new GradientDrawable();
        normalBg.setColor(solidColor);
        normalBg.setCornerRadius(10);
        normalBg.setStroke(1, strokeColor);
        return normalBg;
    }

    public ColorStateList getNormalPressedColorSelector(int pressedColor,int normalColor) {
        int[] colors = new int[]{pressedColor, normalColor};
        int[] states = new int[2];
        states[0] = android.R.attr.state_pressed;
        states[1] = android.R.attr.state_selected;
        // The first state set needs pressed and selected together, so pressedColor applies only
        // then; every other state matches the empty set and gets normalColor.
        ColorStateList colorList = new ColorStateList(new int[][] {states, new int[] {}}, colors);
        return colorList;
    }
}
