// Stand-in for Minecraft's TextCodecs (intermediary class_8824): text as JSON (string, list, or object with
// text/translate/with/fallback/extra and style fields) and over the network.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import java.util.List;

public final class class_8824 {
    /** CODEC: Codec<Text>. */
    public static final Codec<class_2561> field_46597 = new Codec<>() {
        @Override
        public <T> DataResult<Pair<class_2561, T>> decode(DynamicOps<T> ops, T input) {
            JsonElement json = ops instanceof JsonOps ? (JsonElement) input : ops.convertTo(JsonOps.INSTANCE, input);
            try {
                return DataResult.success(Pair.of(fromJson(json), ops.empty()));
            } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
                String message = e.getMessage();
                return DataResult.error(() -> "Not a text: " + message + " (" + json + ")");
            }
        }

        @Override
        public <T> DataResult<T> encode(class_2561 input, DynamicOps<T> ops, T prefix) {
            JsonElement json = toJson(input);
            @SuppressWarnings("unchecked")
            T value = ops instanceof JsonOps ? (T) json : JsonOps.INSTANCE.convertTo(ops, json);
            return ops.mergeToPrimitive(prefix, value);
        }

        @Override
        public String toString() {
            return "TextCodec";
        }
    };

    /** REGISTRY_PACKET_CODEC: the text's JSON as a string. */
    public static final class_9139<class_9129, class_2561> field_48540 = class_9135.method_56896(field_46597);

    /** PACKET_CODEC (no registries needed here). */
    public static final class_9139<io.netty.buffer.ByteBuf, class_2561> field_48541 = class_9139.method_56437(
            (buf, text) -> class_9135.writeString(buf, toJson(text).toString(), class_9135.JSON_MAX),
            buf -> fromJson(JsonParser.parseString(class_9135.readString(buf, class_9135.JSON_MAX))));

    private class_8824() {
    }

    /** Host helper: reads a text from JSON; throws JsonParseException when malformed. */
    public static class_2561 fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonParseException("null text");
        if (json.isJsonPrimitive()) return class_2561.method_43470(json.getAsString());
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            if (array.isEmpty()) throw new JsonParseException("empty text list");
            class_5250 first = null;
            for (JsonElement element : array) {
                class_2561 text = fromJson(element);
                if (first == null) first = text instanceof class_5250 m ? m : text.method_27661();
                else first.method_10852(text);
            }
            return first;
        }
        if (!json.isJsonObject()) throw new JsonParseException("not a text: " + json);
        JsonObject object = json.getAsJsonObject();
        class_5250 text;
        if (object.has("text")) {
            text = class_2561.method_43470(object.get("text").getAsString());
        } else if (object.has("translate")) {
            String key = object.get("translate").getAsString();
            String fallback = object.has("fallback") ? object.get("fallback").getAsString() : null;
            Object[] args = class_2588.field_39247;
            if (object.has("with")) {
                JsonArray with = object.getAsJsonArray("with");
                args = new Object[with.size()];
                for (int i = 0; i < with.size(); i++) {
                    JsonElement arg = with.get(i);
                    args[i] = arg.isJsonPrimitive() ? primitive(arg.getAsJsonPrimitive()) : fromJson(arg);
                }
            }
            text = class_5250.method_43477(new class_2588(key, fallback, args));
        } else if (object.has("type") && "text".equals(object.get("type").getAsString())) {
            text = class_2561.method_43470("");
        } else {
            // Keybind, score, selector and NBT texts fail here in this stub, while Minecraft's
            // codec decodes each of them.
            throw new JsonParseException("unsupported text (needs \"text\" or \"translate\"): " + object);
        }
        text.method_10862(styleFromJson(object));
        if (object.has("extra")) {
            JsonArray extra = object.getAsJsonArray("extra");
            if (extra.isEmpty()) throw new JsonParseException("empty extra");
            for (JsonElement element : extra) text.method_10852(fromJson(element));
        }
        return text;
    }

    private static Object primitive(JsonPrimitive primitive) {
        if (primitive.isBoolean()) return primitive.getAsBoolean();
        if (primitive.isNumber()) {
            Number n = primitive.getAsNumber();
            double d = n.doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE) return (int) d;
            return d;
        }
        return primitive.getAsString();
    }

    /**
     * Reads only color, the five formatting flags, insertion and font; Minecraft's style codec
     * also reads click and hover events, which this stub ignores.
     */
    private static class_2583 styleFromJson(JsonObject object) {
        class_2583 style = class_2583.field_24360;
        if (object.has("color")) {
            String color = object.get("color").getAsString();
            class_5251 parsed = class_5251.method_27719(color)
                    .getOrThrow(message -> new JsonParseException(message));
            style = style.method_27703(parsed);
        }
        if (object.has("bold")) style = style.method_10982(object.get("bold").getAsBoolean());
        if (object.has("italic")) style = style.method_10978(object.get("italic").getAsBoolean());
        if (object.has("underlined")) style = style.method_30938(object.get("underlined").getAsBoolean());
        if (object.has("strikethrough")) style = style.method_36140(object.get("strikethrough").getAsBoolean());
        if (object.has("obfuscated")) style = style.method_36141(object.get("obfuscated").getAsBoolean());
        if (object.has("insertion")) style = style.method_10975(object.get("insertion").getAsString());
        if (object.has("font")) style = style.method_27704(class_2960.method_60654(object.get("font").getAsString()));
        return style;
    }

    /** Host helper: writes a text as JSON (a bare string when it is an unstyled literal without siblings). */
    public static JsonElement toJson(class_2561 text) {
        class_7417 content = text.method_10851();
        class_2583 style = text.method_10866();
        List<class_2561> siblings = text.method_10855();
        if (content instanceof class_8828 literal && style.method_10967() && siblings.isEmpty()) {
            return new JsonPrimitive(literal.comp_737());
        }
        JsonObject object = new JsonObject();
        if (content instanceof class_8828 literal) {
            object.addProperty("text", literal.comp_737());
        } else if (content instanceof class_2588 translatable) {
            object.addProperty("translate", translatable.method_11022());
            if (translatable.method_48323() != null) object.addProperty("fallback", translatable.method_48323());
            Object[] args = translatable.method_11023();
            if (args.length > 0) {
                JsonArray with = new JsonArray();
                for (Object arg : args) {
                    if (arg instanceof class_2561 argText) with.add(toJson(argText));
                    else if (arg instanceof Number n) with.add(n);
                    else if (arg instanceof Boolean b) with.add(b);
                    else with.add(String.valueOf(arg));
                }
                object.add("with", with);
            }
        } else {
            // Any other content, such as a keybind or score, is written as empty text in this
            // stub, while Minecraft writes that content's own fields.
            object.addProperty("text", "");
        }
        styleToJson(style, object);
        if (!siblings.isEmpty()) {
            JsonArray extra = new JsonArray();
            for (class_2561 sibling : siblings) extra.add(toJson(sibling));
            object.add("extra", extra);
        }
        return object;
    }

    private static void styleToJson(class_2583 style, JsonObject object) {
        if (style.method_10973() != null) object.addProperty("color", style.method_10973().method_27721());
        if (style.boldRaw() != null) object.addProperty("bold", style.boldRaw());
        if (style.italicRaw() != null) object.addProperty("italic", style.italicRaw());
        if (style.underlinedRaw() != null) object.addProperty("underlined", style.underlinedRaw());
        if (style.strikethroughRaw() != null) object.addProperty("strikethrough", style.strikethroughRaw());
        if (style.obfuscatedRaw() != null) object.addProperty("obfuscated", style.obfuscatedRaw());
        if (style.method_10955() != null) object.addProperty("insertion", style.method_10955());
        if (style.method_27708() != null) object.addProperty("font", style.method_27708().toString());
    }
}
