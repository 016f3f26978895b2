package com.nordetix.facesnap.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Random;

/**
 * JSON to and from beans. Callers cast the result of jsonToBean. Fields of type java.util.Random
 * (the beans' own random sources) are skipped: they hold no settings, and their private JDK
 * fields can't be reached by reflection on newer JVMs.
 */
public class GsonUtil {

    private static final Gson gson = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getDeclaredClass() == Random.class;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }

    public static Object jsonToBean(String json, Class<?> clazz) {
        return gson.fromJson(json, clazz);
    }
}
