package com.pelravo.android.database.room;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Column conversions for the Room entities: a list of strings (the daily word's examples) is
 * stored as one JSON array string. Null stays null both ways.
 */
public class RoomConverters {

    private static final Gson GSON = new Gson();
    private static final Type STRING_LIST = new TypeToken<List<String>>() { }.getType();

    @TypeConverter
    public static String fromList(List<String> list) {
        return list == null ? null : GSON.toJson(list, STRING_LIST);
    }

    @TypeConverter
    public static List<String> toList(String value) {
        // Throws Gson's parse exception on a malformed column value. Nothing here catches it.
        return value == null ? null : GSON.fromJson(value, STRING_LIST);
    }
}
