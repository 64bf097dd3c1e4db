package com.belvaren.tts.Shopping_mall.utils;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the fields of an activity that carry {@link InjectView} with the views of its content
 * that have the given ids. Call it after setContentView.
 */
public class InjectUtil {

    public static void InjectView(Activity activity) {
        Field[] fields = activity.getClass().getDeclaredFields();
        for (Field field : fields) {
            InjectView inject = field.getAnnotation(InjectView.class);
            if (inject == null) {
                continue;
            }
            View view = activity.findViewById(inject.value());
            try {
                field.setAccessible(true);
                field.set(activity, view);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("cannot inject " + field.getName(), e);
            }
        }
    }
}
