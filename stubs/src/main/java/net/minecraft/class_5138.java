/* Stand-in for Minecraft 1.21.1's class_5138 (StructureAccessor); place(...) stands in for world generation. */
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_5138 {
    private final Map<class_3195, List<class_2338[]>> placed = new HashMap<>();

    public void place(class_3195 structure, class_2338 min, class_2338 max) {
        placed.computeIfAbsent(structure, s -> new ArrayList<>()).add(new class_2338[] {min, max});
    }

    public class_3449 method_28388(class_2338 pos, class_3195 structure) {
        // Only boxes passed to place count, so without place calls every lookup returns the
        // default start.
        boolean inside = placed.getOrDefault(structure, List.of()).stream().anyMatch(box -> within(pos, box[0], box[1]));
        return inside ? new class_3449(true) : class_3449.field_16713;
    }

    private static boolean within(class_2338 pos, class_2338 min, class_2338 max) {
        return pos.method_10263() >= min.method_10263() && pos.method_10263() <= max.method_10263()
                && pos.method_10264() >= min.method_10264() && pos.method_10264() <= max.method_10264()
                && pos.method_10260() >= min.method_10260() && pos.method_10260() <= max.method_10260();
    }
}
