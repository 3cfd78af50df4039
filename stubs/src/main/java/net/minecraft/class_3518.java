// Stand-in for Minecraft's JsonHelper (intermediary class_3518): small JSON reading helpers.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.Reader;

public final class class_3518 {
    private class_3518() {
    }

    /** deserialize(gson, reader, type): strict, fails on null. */
    public static <T> T method_15276(Gson gson, Reader reader, Class<T> type) {
        T value = gson.fromJson(reader, type);
        if (value == null) throw new JsonParseException("JSON data was null or empty");
        return value;
    }

    /** getString(object, key). */
    public static String method_15265(JsonObject object, String key) {
        if (!object.has(key)) throw new JsonSyntaxException("Missing " + key + ", expected to find a string");
        JsonElement e = object.get(key);
        if (!e.isJsonPrimitive()) throw new JsonSyntaxException("Expected " + key + " to be a string");
        return e.getAsString();
    }

    /** getString(object, key, default). */
    public static String method_15253(JsonObject object, String key, String defaultValue) {
        return object.has(key) ? method_15265(object, key) : defaultValue;
    }

    /** getArray(object, key, default). */
    public static JsonArray method_15292(JsonObject object, String key, JsonArray defaultValue) {
        if (!object.has(key)) return defaultValue;
        JsonElement e = object.get(key);
        if (!e.isJsonArray()) throw new JsonSyntaxException("Expected " + key + " to be a JsonArray");
        return e.getAsJsonArray();
    }

    /** getObject(object, key). */
    public static JsonObject method_15296(JsonObject object, String key) {
        // A present key whose value is not an object gets the same "Missing" message; Minecraft
        // says instead that the value has the wrong type.
        if (!object.has(key) || !object.get(key).isJsonObject()) {
            throw new JsonSyntaxException("Missing " + key + ", expected to find a JsonObject");
        }
        return object.getAsJsonObject(key);
    }
}
