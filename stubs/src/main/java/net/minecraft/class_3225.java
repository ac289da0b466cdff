/*
 * Stand-in for Minecraft 1.21.1's class_3225 (ServerPlayerInteractionManager). useItemOn carries the
 * name the mixin targets: as in vanilla, a sneaking player holding an item does not use the block
 * (PASS); otherwise the block is used (SUCCESS).
 */
package net.minecraft;

public class class_3225 {
    public class_1269 useItemOn(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        boolean holding = !player.method_6047().method_7960() || !player.method_6079().method_7960();
        return player.isSecondaryUseActive() && holding ? class_1269.field_5811 : class_1269.field_5812;
    }
}
