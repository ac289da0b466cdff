/*
 * Stand-in for Minecraft 1.21.1's class_2487 (NbtCompound). Values are String, Byte, Short, Integer,
 * Long, Float, Double, List or class_2487; toString writes SNBT.
 */
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class class_2487 {
    public static final Codec<class_2487> field_25128 = new Codec<>() {
    };

    final Map<String, Object> values = new LinkedHashMap<>();

    public class_2487 method_10553() {
        var copy = new class_2487();
        values.forEach((key, value) -> copy.values.put(key, copy(value)));
        return copy;
    }

    /** Merges source into this compound, compounds recursively, and returns this. */
    public class_2487 method_10543(class_2487 source) {
        source.values.forEach((key, value) -> {
            if (value instanceof class_2487 tag && values.get(key) instanceof class_2487 mine) {
                mine.method_10543(tag);
            } else {
                values.put(key, copy(value));
            }
        });
        return this;
    }

    private static Object copy(Object value) {
        if (value instanceof class_2487 tag) {
            return tag.method_10553();
        }
        return value instanceof List<?> list ? new ArrayList<>(list.stream().map(class_2487::copy).toList()) : value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2487 tag && values.equals(tag.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.entrySet().stream().map(e -> e.getKey() + ":" + snbt(e.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
    }

    /**
     * Keys are never quoted and strings always use double quotes here, whereas Minecraft quotes
     * keys that are not plain and uses single quotes for strings holding a double quote.
     */
    private static String snbt(Object value) {
        if (value instanceof String text) {
            return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        }
        if (value instanceof List<?> list) {
            return list.stream().map(class_2487::snbt).collect(Collectors.joining(",", "[", "]"));
        }
        String suffix = value instanceof Byte ? "b" : value instanceof Short ? "s" : value instanceof Long ? "L"
                : value instanceof Float ? "f" : value instanceof Double ? "d" : "";
        return value + suffix;
    }
}
