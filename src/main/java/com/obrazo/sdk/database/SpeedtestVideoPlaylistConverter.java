/*
 * Converts a list to JSON text and back using one Gson instance that is shared for the converter's
 * lifetime.
 */
package com.obrazo.sdk.database;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class SpeedtestVideoPlaylistConverter {
    public final Gson gson = new Gson();

    public final String serialize(List list) {
        return this.gson.toJson(list);
    }

    public final List deserialize(String str) {
        // The list type is built on each call from a helper's getType, and Gson parses the text
        // into a List of that type.
        Type type = new SpeedtestVideoPlaylistConverter$1().getType();
        return (List) this.gson.fromJson(str, type);
    }
}
