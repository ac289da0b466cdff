/* Stand-in for Minecraft 1.21.1's class_3218 (ServerWorld): a server-side level with its structures. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 implements class_5425 {
    private final MinecraftServer server;
    private final class_5138 structures = new class_5138();

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    public class_5138 method_27056() {
        return structures;
    }
}
