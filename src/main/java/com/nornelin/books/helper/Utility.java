package com.nornelin.books.helper;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utility {
    /**
     * One grid column for each 120 dp of screen width, at least one. A 1080 px screen at density
     * 3 (360 dp) gives 3.
     */
    public static int calculateNoOfColumnsMain(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        return Math.max(1, (int) (dpWidth / 120));
    }
}
