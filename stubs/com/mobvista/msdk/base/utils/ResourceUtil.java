/* Stand-in for the Mobvista SDK ResourceUtil: looks up the app's resources by name. */
package com.mobvista.msdk.base.utils;

import android.content.Context;

public final class ResourceUtil {
    private static ResourceUtil instance;

    private final Context context;

    private ResourceUtil(Context context) {
        this.context = context;
    }

    public static synchronized ResourceUtil getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new ResourceUtil(app != null ? app : context);
        }
        return instance;
    }

    public int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public int getViewId(String name) {
        return getId(name, "id");
    }

    public int getColorId(String name) {
        return getId(name, "color");
    }

    public int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    private int getId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
