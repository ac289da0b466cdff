/* Stand-in for Minecraft 1.21.1's class_5131 (AttributeContainer): the attributes an entity has. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5131 {
    private final Map<class_6880<class_1320>, class_1324> instances = new HashMap<>();

    public class_5131(String... ids) {
        for (String id : ids) {
            var attribute = class_7923.field_41190.method_55841(class_2960.method_60654(id)).orElseThrow();
            // Bases come from the attribute's own default for every entity; vanilla uses per-type
            // bases.
            instances.put(attribute, new class_1324(attribute.comp_349().method_6169()));
        }
    }

    public boolean method_45331(class_6880<class_1320> attribute) {
        return instances.containsKey(attribute);
    }

    public class_1324 method_26842(class_6880<class_1320> attribute) {
        return instances.get(attribute);
    }
}
