package cn.zenlato.dygy.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {

    private static final Stack<Activity> sActivityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        sActivityStack.add(activity);
    }

    /**
     * Takes the activity off the stack and finishes it, unless it is already finishing or
     * destroyed (the call from onDestroy only takes it off).
     */
    public static void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        sActivityStack.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /**
     * Finishes the activities from the top of the stack down to the first one of the given class,
     * which stays. Without one of that class the whole stack is finished.
     */
    public static void finishActivityToTargetAc(Class<?> cls) {
        while (!sActivityStack.isEmpty()) {
            Activity top = sActivityStack.peek();
            if (top.getClass().equals(cls)) {
                return;
            }
            sActivityStack.pop();
            top.finish();
        }
    }
}
