/*
 * Resolves resource names to ids and drawables in one resource package, through a lazily created
 * shared instance. getInstance fixes the package name the first time it runs. The constructor
 * prefers the SDK's stored context over the one passed in. String and color lookups fall back to
 * bundled defaults, while drawable and raw lookups return 0 when nothing matches.
 */
package com.megvii.liveness;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.face.csg.lv5.sdk.R;

public class ResourceHelper {
    public static ResourceHelper instance = null;
    /**
     * Static, so a value already set here outranks the caller's own package when no resource
     * package is configured.
     */
    public static String packageName = null;
    public Context context = null;

    public int getStringId(String name) {
        int id = this.context.getResources().getIdentifier(name, "string", packageName);
        return id == 0 ? R.string.face_sdk_default_empty_string : id;
    }

    public int getColorId(String name) {
        int id = this.context.getResources().getIdentifier(name, "color", packageName);
        return id == 0 ? R.color.face_liveness_white : id;
    }

    public int getDrawableId(String name) {
        return this.context.getResources().getIdentifier(name, "drawable", packageName);
    }

    public int getRawId(String name) {
        return this.context.getResources().getIdentifier(name, "raw", packageName);
    }

    public Drawable getDrawable(String name) {
        Drawable drawable = null;
        try {
            int id = getDrawableId(name);
            // getIdentifier returns 0 for a missing name; in that case, or if loading throws, this
            // returns null.
            if (id != 0) {
                drawable = this.context.getResources().getDrawable(id);
            }
        } catch (Throwable th) {
        }
        return drawable;
    }

    public ResourceHelper(Context context) {
        if (LivenessSdk.getInstance().getContext() != null) {
            this.context = LivenessSdk.getInstance().getContext();
        } else {
            this.context = context;
        }
    }

    public static ResourceHelper getInstance(Context context) {
        String name;
        // Later calls return the first instance and ignore their context.
        if (instance == null) {
            if (TextUtil.isEmpty(SdkConfig.getResourcePackageName(context))) {
                if (packageName != null) {
                    name = packageName;
                } else {
                    name = context.getPackageName();
                }
            } else {
                name = SdkConfig.getResourcePackageName(context);
            }
            packageName = name;
            instance = new ResourceHelper(context);
        }
        return instance;
    }
}
