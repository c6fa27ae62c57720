package com.obbemex.library.languages.content.res;

import android.content.Context;

public class ResourceUtils {

    public static final String DEF_TYPE_STRING = "string";
    public static final String DEF_TYPE_ARRAY = "array";
    public static final String DEF_TYPE_DRAWABLE = "drawable";
    public static final String DEF_TYPE_RAW = "raw";



    /**
     * Returns the resolved text, not the id.
     */
    public static String getStringResourceByName(Context ctx, String langValue) throws Exception {
        return ctx.getString(getResourceIdByName(ctx, langValue, DEF_TYPE_STRING));
    }

    /**
     * Returns only the id, so callers load the array contents themselves.
     */
    public static int getArrayResourceByName(Context ctx, String langValue) throws Exception{
        return getResourceIdByName(ctx, langValue, DEF_TYPE_ARRAY);
    }

    public static int getDrawableResourceIdByName(Context context, String langValue)  throws Exception{
        return getResourceIdByName(context, langValue, DEF_TYPE_DRAWABLE);
    }

    public static int getRawResourceIdByName(Context context, String langValue)  throws Exception{
        return getResourceIdByName(context, langValue, DEF_TYPE_RAW);
    }



    private static int getResourceIdByName(Context ctx, String langValue, String typeResource) throws Exception{
        int resId=0;
        String packageName = ctx.getPackageName();

        String resourceName = langValue;

        // The lookup covers only this app's own package.
        resId = ctx.getResources().getIdentifier(resourceName, typeResource, packageName);

        // getIdentifier returns 0 for an unknown name, so a missing resource raises an exception
        // instead of passing an invalid id to callers.
        if (resId == 0) {
            throw new Exception("Resouce not Found Exception" + langValue);
        }

        return resId;
    }
}
