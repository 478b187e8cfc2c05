/*
 * Resolves a resource id by name by loading the generated class <package>.R$<type> and reading the
 * named static field; any failure, such as an unknown type or name, is logged and yields 0.
 */
package com.obnero.appapi.util;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

public class ReflectUtil {
    public static int getIdByReflection(Context context, String classType, String resourceName) {
        int resId = 0;
        try {
            Class<?> resourceClass = Class
                    .forName(context.getPackageName() + ".R$"
                            + classType);
            Field field = resourceClass.getField(resourceName);
            resId = Integer
                    .parseInt(field.get(field.getName()).toString());

        } catch (Exception e) {
            Log.e("getIdByReflection error", e.getMessage());
        }
        return resId;
    }
}
