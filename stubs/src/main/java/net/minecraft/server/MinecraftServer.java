/* Stand-in for Minecraft 1.21.1's MinecraftServer: its command manager and command source. */
package net.minecraft.server;

import net.minecraft.class_2168;
import net.minecraft.class_2170;

public class MinecraftServer {
    private final class_2170 commands = new class_2170();

    public class_2170 method_3734() {
        return commands;
    }

    public class_2168 method_3739() {
        return new class_2168();
    }
}
