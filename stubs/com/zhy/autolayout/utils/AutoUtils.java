// Stand-in for AutoLayout (not served on Maven Central): scales a view tree
// drawn in design px to the screen (widths by screen/design width, heights by screen/design height).
package com.zhy.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoUtils {
    // Views already scaled, so a second call does not scale them again.
    private static final Map<View, Boolean> SCALED = new WeakHashMap<>();

    public static void autoSize(View view) {
        if (view == null || SCALED.containsKey(view)) {
            return;
        }
        SCALED.put(view, Boolean.TRUE);
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        float sx = config.getScreenWidth() / (float) config.getDesignWidth();
        float sy = config.getScreenHeight() / (float) config.getDesignHeight();

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = scale(lp.width, sx);
            }
            if (lp.height > 0) {
                lp.height = scale(lp.height, sy);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = scale(mlp.leftMargin, sx);
                mlp.rightMargin = scale(mlp.rightMargin, sx);
                mlp.topMargin = scale(mlp.topMargin, sy);
                mlp.bottomMargin = scale(mlp.bottomMargin, sy);
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(scale(view.getPaddingLeft(), sx), scale(view.getPaddingTop(), sy),
                scale(view.getPaddingRight(), sx), scale(view.getPaddingBottom(), sy));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * sx);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                autoSize(group.getChildAt(i));
            }
        }
    }

    private static int scale(int px, float factor) {
        if (px == 0) {
            return 0;
        }
        int v = Math.round(px * factor);
        // A non-zero size never collapses to 0.
        return v == 0 ? (px > 0 ? 1 : -1) : v;
    }
}
