/* Stand-in for Minecraft 1.21.1's class_5455 (DynamicRegistryManager): a level's biomes and structures. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5455 {
    private final Map<class_5321<?>, class_2378<?>> registries = new HashMap<>();

    public class_5455() {
        var biomes = add(class_7924.field_41236);
        class_2378.method_10226(biomes, "plains", new class_1959());
        class_2378.method_10226(biomes, "desert", new class_1959());
        biomes.tag("is_overworld", "plains", "desert");
        var structures = add(class_7924.field_41246);
        class_2378.method_10226(structures, "village_plains", new class_3195());
        class_2378.method_10226(structures, "mineshaft", new class_3195());
        structures.tag("village", "village_plains");
    }

    private <E> class_2378<E> add(class_5321<class_2378<E>> key) {
        var registry = new class_2378<>(key);
        registries.put(key, registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        // An unknown key gives null here, while vanilla throws an IllegalStateException for a
        // missing registry.
        return (class_2378<E>) registries.get(key);
    }
}
