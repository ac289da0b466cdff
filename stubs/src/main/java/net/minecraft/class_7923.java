/*
 * Stand-in for Minecraft 1.21.1's class_7923 (Registries): the static registries, holding a small
 * part of the vanilla blocks, items, entity types, attributes, effects and their tags.
 */
package net.minecraft;

import java.util.List;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_7924.field_41254);
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_7924.field_41197);
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>(class_7924.field_41266);
    public static final class_2378<class_1320> field_41190 = new class_2378<>(class_5321.method_29180(class_2960.method_60654("attribute")));
    public static final class_2378<class_1291> field_41174 = new class_2378<>(class_5321.method_29180(class_2960.method_60654("mob_effect")));

    static {
        for (String id : List.of("air", "stone", "dirt", "grass_block", "oak_log", "chest")) {
            class_2378.method_10226(field_41175, id, new class_2248(id.equals("chest")));
            class_2378.method_10226(field_41178, id, new class_1792());
        }
        for (String id : List.of("diamond", "apple", "stick", "iron_helmet")) {
            class_2378.method_10226(field_41178, id, new class_1792());
        }
        // Tags hold only the entries listed: vanilla logs also holds every other wood's logs,
        // which are not registered here.
        field_41175.tag("logs", "oak_log");
        field_41178.tag("logs", "oak_log");
        for (String id : List.of("player", "zombie", "cow")) {
            class_2378.method_10226(field_41177, id, new class_1299<>());
        }
        field_41177.tag("undead", "zombie");
        class_2378.method_10226(field_41190, "generic.max_health", new class_1320(20));
        class_2378.method_10226(field_41190, "generic.movement_speed", new class_1320(0.7));
        class_2378.method_10226(field_41190, "generic.attack_damage", new class_1320(2));
        for (String id : List.of("speed", "slowness", "regeneration", "poison")) {
            class_2378.method_10226(field_41174, id, new class_1291());
        }
    }

    private class_7923() {
    }
}
