// Stand-in for Aria's Utils: keeps the context.
package com.arialyy.aria.util;

import android.content.Context;

public class Utils {
    public static Context context;

    public static void init(Context context) {
        Utils.context = context;
    }
}
