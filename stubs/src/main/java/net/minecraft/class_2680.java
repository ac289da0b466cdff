/* Stand-in for Minecraft 1.21.1's class_2680 (BlockState): the default state of its block. */
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    public boolean method_26215() {
        return class_7923.field_41175.method_10221(block).method_12832().equals("air");
    }

    public boolean method_31709() {
        return block.blockEntity;
    }

    public boolean method_26164(class_6862<class_2248> tag) {
        return class_7923.field_41175.method_47983(block).method_40220(tag);
    }

    /** Vanilla drops experience here; the stand-in has none. */
    public void method_26180(class_3218 world, class_2338 pos, class_1799 tool, boolean dropExperience) {
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
