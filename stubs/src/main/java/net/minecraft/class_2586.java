/* Stand-in for Minecraft 1.21.1's class_2586 (BlockEntity): its position and its NBT. */
package net.minecraft;

public class class_2586 {
    final class_2338 pos;
    class_2487 nbt = new class_2487();

    public class_2586(class_2338 pos) {
        this.pos = pos;
    }
}
