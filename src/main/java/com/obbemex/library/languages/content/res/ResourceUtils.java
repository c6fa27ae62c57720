/*
 * Looks up resources of the calling app's package by name rather than by generated constant. Each
 * public method fixes the resource type and delegates to one private lookup, which throws instead
 * of returning an unusable id.
 */
package com.obbemex.library.languages.content.res;

import android.content.Context;

public class ResourceUtils {

    public static final String DEF_TYPE_STRING = "string";
    public static final String DEF_TYPE_ARRAY = "array";
    public static final String DEF_TYPE_DRAWABLE = "drawable";
    public static final String DEF_TYPE_RAW = "raw";



    /**
     * Unlike the other lookups, this returns the resolved text rather than the id.
     */
    public static String getStringResourceByName(Context ctx, String resourceName) throws Exception {
        return ctx.getString(getResourceIdByName(ctx, resourceName, DEF_TYPE_STRING));
    }

    public static int getArrayResourceByName(Context ctx, String resourceName) throws Exception{
        return getResourceIdByName(ctx, resourceName, DEF_TYPE_ARRAY);
    }

    public static int getDrawableResourceIdByName(Context context, String resourceName)  throws Exception{
        return getResourceIdByName(context, resourceName, DEF_TYPE_DRAWABLE);
    }

    public static int getRawResourceIdByName(Context context, String resourceName)  throws Exception{
        return getResourceIdByName(context, resourceName, DEF_TYPE_RAW);
    }



    private static int getResourceIdByName(Context ctx, String resourceName, String typeResource) throws Exception{
        String packageName = ctx.getPackageName();

        // getIdentifier searches only the context's own package and returns 0 when no resource of
        // that name and type exists.
        int resId = ctx.getResources().getIdentifier(resourceName, typeResource, packageName);

        // Zero is never a valid resource id, so throwing here stops callers from passing it on to
        // resource APIs.
        if (resId == 0) {
            throw new Exception("Resouce not Found Exception" + resourceName);
        }

        return resId;
    }
}
