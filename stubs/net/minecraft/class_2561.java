// Stand-in for Minecraft's Component (intermediary class_2561): only the members this mod calls; not the game.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * A text: literal text or a translation key (with arguments), a style, and appended siblings. No language is loaded,
 * so a translatable text reads as its key.
 */
public interface class_2561 {

    /** The plain text of this component and its siblings, without formatting. */
    String getString();

    /** copy: same content and style, a new list of the same siblings. */
    class_5250 method_27661();

    /** literal */
    static class_5250 method_43470(String text) {
        return new class_5250(text, null, new Object[0]);
    }

    /** translatable */
    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    /** translatable with arguments */
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args.clone());
    }

    /** empty */
    static class_5250 method_43473() {
        return new class_5250("", null, new Object[0]);
    }

    /** Serializer: components to and from their JSON form. */
    public static class class_2562 {

        /** toJson */
        public static String method_10867(class_2561 component) {
            return toTree((class_5250) component).toString();
        }

        /** fromJson */
        public static class_5250 method_10877(String json) {
            return fromTree(JsonParser.parseString(json));
        }

        private static JsonObject toTree(class_5250 component) {
            // Only text, translation, color, formatting flags and siblings are written. Click and
            // hover events, insertion and font are neither written nor read, unlike Minecraft's
            // serializer.
            JsonObject object = new JsonObject();
            if (component.key != null) {
                object.addProperty("translate", component.key);
                if (component.args.length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object arg : component.args) {
                        with.add(arg instanceof class_5250 c ? toTree(c) : new JsonPrimitive(String.valueOf(arg)));
                    }
                    object.add("with", with);
                }
            } else {
                object.addProperty("text", component.text);
            }
            for (class_124 formatting : component.formats) {
                if (formatting.isColor()) {
                    object.addProperty("color", formatting.jsonName());
                } else {
                    object.addProperty(formatting.jsonName(), true);
                }
            }
            if (!component.siblings.isEmpty()) {
                JsonArray extra = new JsonArray();
                for (class_2561 sibling : component.siblings) {
                    extra.add(toTree((class_5250) sibling));
                }
                object.add("extra", extra);
            }
            return object;
        }

        private static class_5250 fromTree(JsonElement element) {
            if (element.isJsonPrimitive()) {
                return method_43470(element.getAsString());
            }
            if (element.isJsonArray()) {
                class_5250 first = null;
                for (JsonElement part : element.getAsJsonArray()) {
                    if (first == null) {
                        first = fromTree(part);
                    } else {
                        first.method_10852(fromTree(part));
                    }
                }
                if (first == null) {
                    // Minecraft throws a JsonParseException here rather than
                    // IllegalArgumentException.
                    throw new IllegalArgumentException("Empty component array");
                }
                return first;
            }
            JsonObject object = element.getAsJsonObject();
            class_5250 component;
            if (object.has("text")) {
                component = method_43470(object.get("text").getAsString());
            } else if (object.has("translate")) {
                List<Object> args = new ArrayList<>();
                if (object.has("with")) {
                    for (JsonElement arg : object.getAsJsonArray("with")) {
                        args.add(arg.isJsonPrimitive() ? arg.getAsString() : fromTree(arg));
                    }
                }
                component = method_43469(object.get("translate").getAsString(), args.toArray());
            } else {
                // An object with neither text nor translate is refused. Minecraft also reads
                // keybind, score, selector and nbt contents.
                throw new IllegalArgumentException("Don't know how to turn " + element + " into a Component");
            }
            if (object.has("color")) {
                class_124 color = class_124.byJsonName(object.get("color").getAsString());
                if (color != null) {
                    component.method_27692(color);
                }
            }
            for (class_124 formatting : class_124.values()) {
                if (!formatting.isColor() && object.has(formatting.jsonName())
                        && object.get(formatting.jsonName()).getAsBoolean()) {
                    component.method_27692(formatting);
                }
            }
            if (object.has("extra")) {
                for (JsonElement sibling : object.getAsJsonArray("extra")) {
                    component.method_10852(fromTree(sibling));
                }
            }
            return component;
        }
    }
}
