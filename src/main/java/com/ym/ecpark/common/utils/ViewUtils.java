/*
 * Sets a view's visibility only when it differs from the current one, ignoring a null view.
 */
package com.ym.ecpark.common.utils;

import android.view.View;

public class ViewUtils {

    public static void setVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() != visibility)
            view.setVisibility(visibility);
    }
}
