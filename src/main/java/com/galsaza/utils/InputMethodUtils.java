/*
 * Uses reflection to clear private view references that the input method manager holds. Only
 * references to views that belong to the given context are cleared, so that the system service no
 * longer holds those views.
 */
package com.galsaza.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodUtils {

    /**
     * 修复输入法内存泄漏
     */
    public static void clearInputMethodLeak(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] arr = new String[]{
                "mCurRootView",
                "mServedView",
                "mNextServedView"
        };

        // Fields are checked in array order; the first one that holds a View from a different
        // context stops the loop, so the later fields stay untouched even if they point into this
        // context.
        for (String param : arr) {
            try {
                // getDeclaredField throws when the class has no such field; the Throwable catch
                // logs it and the loop moves on to the next name.
                Field f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }

                Object obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // This is an identity comparison, so only views created with this exact
                    // context object are cleared.
                    if (v_get.getContext() == context) {
                        f.set(imm, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }


}
