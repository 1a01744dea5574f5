package com.mivadex.mylibrary.util;

import com.google.gson.Gson;

/**
 * JSON conversion through one shared Gson instance with default settings.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Throws JsonSyntaxException when json is not valid for clazz; a null or empty string gives
     * null.
     */
    public static <T> T toBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
