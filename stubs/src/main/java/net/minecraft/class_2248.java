/* Stand-in for Minecraft 1.21.1's class_2248 (Block): one state; a block drops its own item. */
package net.minecraft;

import java.util.List;

import javax.annotation.Nullable;

public class class_2248 {
    final boolean blockEntity;
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(boolean blockEntity) {
        this.blockEntity = blockEntity;
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    /**
     * Ignores world, position, block entity, entity and tool; Minecraft rolls the block's loot
     * table with them.
     */
    public static List<class_1799> method_9609(class_2680 state, class_3218 world, class_2338 pos,
                                               @Nullable class_2586 blockEntity, @Nullable class_1297 entity,
                                               class_1799 tool) {
        var item = class_7923.field_41178.method_10223(class_7923.field_41175.method_10221(state.method_26204()));
        return item == null || state.method_26215() ? List.of() : List.of(new class_1799(item, 1));
    }

    /** The stack lands in the level's drops. */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        world.drops.add(stack);
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41175.method_10221(this));
    }
}
