/*
 * Converts objects to and from JSON with one shared default Gson, and flattens an object's fields
 * into an ordered map.
 */
package com.ralvatix.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gson转换
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * 对象字段转为Map：数字、布尔、字符串保持原值，对象和数组为json文本；null字段不包含
     */
    public static Map<String, Object> toMap(Object object) {
        Map<String, Object> map = new LinkedHashMap<>();
        // The object must serialize to a JSON object; a String or a number makes getAsJsonObject
        // throw. The LinkedHashMap keeps Gson's field order.
        for (Map.Entry<String, JsonElement> entry : GSON.toJsonTree(object).getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonPrimitive()) {
                JsonPrimitive p = value.getAsJsonPrimitive();
                // The nested ternary picks the Number held by the tree, a Boolean, or a String. A
                // char field comes out as a String.
                map.put(entry.getKey(), p.isNumber() ? p.getAsNumber() : p.isBoolean() ? (Object) p.getAsBoolean() : p.getAsString());
            } else {
                // Nested objects and arrays are stored as their compact JSON text, for example
                // "[1,2]".
                map.put(entry.getKey(), value.toString());
            }
        }
        return map;
    }
}
