/* Stand-in for Minecraft 1.21.1's class_3169 (EntityDataObject): an entity's NBT. */
package net.minecraft;

public record class_3169(class_1297 entity) implements class_3162 {
    @Override
    public void method_13880(class_2487 nbt) {
        entity.nbt = nbt.method_10553();
    }

    @Override
    public class_2487 method_13881() {
        return entity.nbt.method_10553();
    }
}
