/*
 * Stand-in for Minecraft 1.21.1's class_2512 (NbtHelper).matches: every key of standard must match
 * in subject, compounds recursively; with ignoreListOrder each listed element must match one there.
 */
package net.minecraft;

import java.util.List;

import javax.annotation.Nullable;

public final class class_2512 {
    private class_2512() {
    }

    public static boolean method_10687(@Nullable class_2487 standard, @Nullable class_2487 subject, boolean ignoreListOrder) {
        return matches(standard, subject, ignoreListOrder);
    }

    private static boolean matches(Object standard, Object subject, boolean ignoreListOrder) {
        if (standard == subject || standard == null) {
            return true;
        }
        if (subject == null) {
            return false;
        }
        if (standard instanceof class_2487 tag && subject instanceof class_2487 other) {
            return tag.values.entrySet().stream()
                    .allMatch(e -> matches(e.getValue(), other.values.get(e.getKey()), ignoreListOrder));
        }
        if (ignoreListOrder && standard instanceof List<?> list && subject instanceof List<?> other) {
            return list.isEmpty() ? other.isEmpty()
                    : list.stream().allMatch(a -> other.stream().anyMatch(b -> matches(a, b, true)));
        }
        return standard.equals(subject);
    }
}
