package cn.zenlato.dygy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Acting on screens as a person would: find a text on screen and tap it, type, follow to the next screen and back. */
public final class TestScreens {

    private TestScreens() {
    }

    /** The view showing exactly this text in the newest window that has one (screens, dialogs, popups), or null. */
    public static TextView text(String text) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = text(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The visible view under root showing exactly this text, or null. */
    public static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text shown on screen (the nearest view that reacts to a tap). */
    public static void tap(String text) {
        tapView(text(text), text);
    }

    /** Taps the text shown under root. */
    public static void tap(View root, String text) {
        tapView(text(root, text), text);
    }

    private static void tapView(View view, String text) {
        assertNotNull("not on screen: " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Starts the screen that this one has just opened, with the Intent it was given. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return next(from, type, new ArrayList<>());
    }

    /** The same, keeping the screen's controller in opened, so that the test can destroy it. */
    public static <T extends Activity> T next(Activity from, Class<T> type, List<ActivityController<?>> opened) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Hands the result of a closed screen back to the screen that opened it. */
    public static void back(Activity opener, Activity closed) {
        ShadowActivity done = shadowOf(closed);
        shadowOf(opener).receiveResult(closed.getIntent(), done.getResultCode(), done.getResultIntent());
    }
}
