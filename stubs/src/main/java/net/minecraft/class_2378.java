/*
 * Stand-in for Minecraft 1.21.1's class_2378 (Registry): ids to entries, in registration order.
 * tag(...) stands in for the tags a data pack binds.
 */
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

public class class_2378<T> implements Iterable<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, class_6880<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880<T>> byValue = new IdentityHashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    /**
     * A repeated id overwrites the earlier entry here, where Minecraft throws on a duplicate key.
     */
    public static <V, T extends V> T method_10226(class_2378<V> registry, String id, T value) {
        var entry = new class_6880<V>(class_5321.method_29179(registry.key, class_2960.method_60654(id)), value);
        registry.byId.put(entry.method_40230().orElseThrow().method_29177(), entry);
        registry.byValue.put(value, entry);
        return value;
    }

    public void tag(String tag, String... ids) {
        var tagKey = class_6862.method_40092(key, class_2960.method_60654(tag));
        for (String id : ids) {
            byId.get(class_2960.method_60654(id)).tags.add(tagKey);
        }
    }

    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    /**
     * Unknown ids give null here, whereas Minecraft's defaulted registries, such as blocks and
     * items, return their default entry.
     */
    @Nullable
    public T method_10223(class_2960 id) {
        var entry = byId.get(id);
        return entry == null ? null : entry.comp_349();
    }

    @Nullable
    public class_2960 method_10221(T value) {
        var entry = byValue.get(value);
        return entry == null ? null : entry.method_40230().orElseThrow().method_29177();
    }

    public Optional<class_6880<T>> method_55841(class_2960 id) {
        return Optional.ofNullable(byId.get(id));
    }

    public class_6880<T> method_47983(T value) {
        return byValue.get(value);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().stream().map(class_6880::comp_349).iterator();
    }
}
