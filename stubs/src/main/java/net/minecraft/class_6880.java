/* Stand-in for Minecraft 1.21.1's class_6880 (RegistryEntry): a registered value, its key and its tags. */
package net.minecraft;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

public final class class_6880<T> {
    private final class_5321<T> key;
    private final T value;
    final Set<class_6862<T>> tags = new HashSet<>();

    class_6880(class_5321<T> key, T value) {
        this.key = key;
        this.value = value;
    }

    public T comp_349() {
        return value;
    }

    public Optional<class_5321<T>> method_40230() {
        // Always present; vanilla direct entries, having no key, return empty.
        return Optional.of(key);
    }

    public boolean method_40220(class_6862<T> tag) {
        return tags.contains(tag);
    }

    @Override
    public String toString() {
        return key.method_29177().toString();
    }
}
