/* Stand-in for Minecraft 1.21.1's class_3161 (BlockDataObject): a block entity's NBT. */
package net.minecraft;

public record class_3161(class_2586 blockEntity, class_2338 pos) implements class_3162 {
    @Override
    public void method_13880(class_2487 nbt) {
        blockEntity.nbt = nbt.method_10553();
    }

    @Override
    public class_2487 method_13881() {
        return blockEntity.nbt.method_10553();
    }
}
