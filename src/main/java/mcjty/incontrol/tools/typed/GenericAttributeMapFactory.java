/*
 * Turns one rule's JSON object into an AttributeMap. Unknown keys are left out, and so are values
 * of the wrong type, which are reported.
 */
package mcjty.incontrol.tools.typed;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mcjty.incontrol.ErrorHandler;

public class GenericAttributeMapFactory {

    private final Map<String, Attribute<?>> attributes = new HashMap<>();

    public GenericAttributeMapFactory attribute(Attribute<?> attribute) {
        attributes.put(attribute.key().name(), attribute);
        return this;
    }

    public AttributeMap parse(JsonElement element, String file) {
        AttributeMap map = new AttributeMap();
        element.getAsJsonObject().entrySet().forEach(entry -> {
            Attribute<?> attribute = attributes.get(entry.getKey());
            if (attribute != null) {
                read(map, attribute, entry.getValue(), file);
            }
        });
        return map;
    }

    private static <T> void read(AttributeMap map, Attribute<T> attribute, JsonElement json, String file) {
        Key<T> key = attribute.key();
        try {
            if (!attribute.multi()) {
                map.set(key, convert(key, json));
                return;
            }
            // All entries are converted before any is added, so a bad entry leaves the whole key out.
            List<T> values = new ArrayList<>();
            for (JsonElement value : json.isJsonArray() ? json.getAsJsonArray().asList() : List.of(json)) {
                values.add(convert(key, value));
            }
            values.forEach(value -> map.addList(key, value));
        } catch (IllegalArgumentException e) {
            ErrorHandler.error("Bad value for '" + key.name() + "' in " + file + ": " + e.getMessage());
        }
    }

    /** A String key takes a primitive as its string and an object as its JSON text. */
    private static <T> T convert(Key<T> key, JsonElement json) {
        Class<T> type = key.type();
        Object value = null;
        if (type == String.class) {
            value = json.isJsonPrimitive() ? json.getAsString() : json.isJsonObject() ? json.toString() : null;
        } else if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean()) {
            value = type == Boolean.class ? json.getAsBoolean() : null;
        } else if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
            value = type == Integer.class ? (Object) json.getAsInt()
                    : type == Float.class ? Float.valueOf(json.getAsFloat()) : null;
        }
        if (value == null) {
            throw new IllegalArgumentException("expected " + type.getSimpleName().toLowerCase() + ", got " + json);
        }
        return type.cast(value);
    }
}
