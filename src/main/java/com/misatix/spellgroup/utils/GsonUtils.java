/*
 * Gson helpers for turning JSON strings into objects, arrays and lists. The class is also a String
 * adapter that the parse methods register, so strings serialize null as "" and deserialize from
 * any JSON primitive; its private constructor means only these helpers create instances.
 */
package com.misatix.spellgroup.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *  数据处理工具类，提供字符串解析功能
 */
public class GsonUtils implements JsonSerializer<String>,
        JsonDeserializer<String> {

    private GsonUtils() {
    }

    public static <T extends Object> T parseJSON(String json, Class<T> type) {
        GsonBuilder gsonBuilder = new GsonBuilder();//自定义gson的解析规则
        // A new Gson with the String adapter is built on every call.
        gsonBuilder.registerTypeAdapter(String.class, new GsonUtils());
        Gson gson = gsonBuilder.create();
        return gson.fromJson(json, type);
    }

    /**
     * Accepts a full Type, such as one from a TypeToken, for generic targets that a Class cannot
     * express.
     */
    public static <T extends Object> T parseJSON(String json, Type t) {
        GsonBuilder gsonBuilder = new GsonBuilder();//自定义gson的解析规则
        gsonBuilder.registerTypeAdapter(String.class, new GsonUtils());
        Gson gson = gsonBuilder.create();
        return gson.fromJson(json, t);
    }

    public static <T> List<T> jsonToList(String json, Class<? extends T[]> clazz) {
        Gson gson = new Gson();
        // Plain Gson without the String adapter; an empty json string yields a null array, which
        // Arrays.asList rejects with NullPointerException, and the returned list has a fixed size.
        T[] array = gson.fromJson(json, clazz);
        return Arrays.asList(array);
    }

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        GsonBuilder gsonBuilder = new GsonBuilder();//自定义gson的解析规则
        gsonBuilder.registerTypeAdapter(String.class, new GsonUtils());
        Gson gson = gsonBuilder.create();
        // The outer array is first read as JsonObjects, so every element must be a JSON object;
        // each is then mapped with a plain Gson, so the String adapter does not apply to the
        // element fields.
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        ArrayList<JsonObject> jsonObjects = gson.fromJson(json, type);

        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(new Gson().fromJson(jsonObject, clazz));
        }
        return arrayList;
    }
    /**
     * 处理json数据中的String序列化问题
     */
    @Override
    public JsonElement serialize(String src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // A null String is written as "" instead of JSON null.
        if (src == null) {
            return new JsonPrimitive("");
        } else {
            return new JsonPrimitive(src);
        }
    }

    /**
     * 处理json数据中的String反序列化问题
     */
    @Override
    public String deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) throws JsonParseException {
        // Numbers and booleans become their text, so 12 reads as "12"; an object or array in a
        // String field makes getAsJsonPrimitive throw IllegalStateException.
        return json.getAsJsonPrimitive().getAsString();
    }
}
