/*
 * The typed values of one rule, by key. The consume methods hand a value on and remove its key.
 */
package mcjty.incontrol.tools.typed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.annotation.Nullable;

public class AttributeMap {

    private final Map<Key<?>, Object> values = new HashMap<>();

    public boolean has(Key<?> key) {
        return values.containsKey(key);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    <T> void set(Key<T> key, T value) {
        values.put(key, value);
    }

    @Nullable
    public <T> T get(Key<T> key) {
        return key.type().cast(values.get(key));
    }

    /** A list key gives its list and a single value gives a list of one; an absent key gives an empty list. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getList(Key<T> key) {
        Object value = values.get(key);
        return value == null ? List.of() : value instanceof List<?> list ? (List<T>) list : List.of(key.type().cast(value));
    }

    @SuppressWarnings("unchecked")
    public <T> void addList(Key<T> key, T value) {
        ((List<T>) values.computeIfAbsent(key, k -> new ArrayList<>())).add(value);
    }

    public <T> void consume(Key<T> key, Consumer<T> consumer) {
        if (has(key)) {
            consumer.accept(consumeAndFetch(key));
        }
    }

    /** Runs when key1 is present, with key2's value or null; only key1 is consumed. */
    public <A, B> void consume2(Key<A> key1, Key<B> key2, BiConsumer<A, B> consumer) {
        if (has(key1)) {
            consumer.accept(consumeAndFetch(key1), get(key2));
        }
    }

    public <T> void consumeAsList(Key<T> key, Consumer<List<T>> consumer) {
        if (has(key)) {
            List<T> list = getList(key);
            values.remove(key);
            consumer.accept(list);
        }
    }

    @Nullable
    public <T> T consumeAndFetch(Key<T> key) {
        return key.type().cast(values.remove(key));
    }

    public <T> T consumeAndFetch(Key<T> key, T fallback) {
        T value = consumeAndFetch(key);
        return value == null ? fallback : value;
    }
}
