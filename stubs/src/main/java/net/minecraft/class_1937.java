/*
 * Stand-in for Minecraft 1.21.1's class_1937 (World): blocks, block entities, time, weather, light,
 * difficulty, spawn, biome and dimension are plain fields. Air fills every unset position.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936 {
    private static final class_2680 AIR = class_7923.field_41175.method_10223(class_2960.method_60654("air")).method_9564();

    public final Map<class_2338, class_2680> blocks = new HashMap<>();
    public final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    public final List<class_1799> drops = new ArrayList<>();
    public final class_5455 registries = new class_5455();
    public long time;
    public long timeOfDay;
    public boolean raining;
    public boolean thundering;
    public int light = 15;
    public class_1267 difficulty = class_1267.field_5802;
    public class_2338 spawn = new class_2338(0, 64, 0);
    public class_6880<class_1959> biome = registries.method_30530(class_7924.field_41236)
            .method_55841(class_2960.method_60654("plains")).orElseThrow();
    public class_5321<class_1937> key = dimension("overworld");
    private final boolean client;

    protected class_1937(boolean client) {
        this.client = client;
    }

    public static class_5321<class_1937> dimension(String id) {
        return class_5321.method_29179(class_5321.method_29180(class_2960.method_60654("dimension")), class_2960.method_60654(id));
    }

    public boolean method_8608() {
        return client;
    }

    public long method_8510() {
        return time;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    @Nullable
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /** A new block type replaces the block entity; false when the state is already there. */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        class_2680 old = blocks.put(pos, state);
        if (old == null || !old.method_27852(state.method_26204())) {
            blockEntities.remove(pos);
            if (state.method_31709()) {
                blockEntities.put(pos, new class_2586(pos));
            }
        }
        return old != state;
    }

    public int method_22339(class_2338 pos) {
        return light;
    }

    public class_1267 method_8407() {
        return difficulty;
    }

    /**
     * The local difficulty is just the difficulty's ordinal, 0 to 3; Minecraft also weighs time of
     * day, moon phase and time spent in the chunk.
     */
    public class_1266 method_8404(class_2338 pos) {
        return new class_1266(difficulty.method_5461());
    }

    public class_2338 method_43126() {
        return spawn;
    }

    /** True when no block other than air stands above pos. */
    public boolean method_8311(class_2338 pos) {
        return blocks.entrySet().stream().noneMatch(e -> e.getKey().method_10263() == pos.method_10263()
                && e.getKey().method_10260() == pos.method_10260() && e.getKey().method_10264() > pos.method_10264()
                && !e.getValue().method_26215());
    }

    public int method_8615() {
        return 63;
    }

    public boolean method_8419() {
        return raining;
    }

    public boolean method_8546() {
        return thundering;
    }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biome;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    /**
     * Returns null unless a subclass overrides it; Minecraft's ServerWorld returns its server.
     */
    @Nullable
    public MinecraftServer method_8503() {
        return null;
    }

    public class_5455 method_30349() {
        return registries;
    }

    public class_8109 method_48963() {
        return new class_8109();
    }

    /** Unless the type is NONE, every block within power of the centre is destroyed. */
    public void method_8437(@Nullable class_1297 source, double x, double y, double z, float power, class_7867 type) {
        if (type != class_7867.field_40888) {
            blocks.keySet().removeIf(p -> Math.pow(p.method_10263() + 0.5 - x, 2) + Math.pow(p.method_10264() + 0.5 - y, 2)
                    + Math.pow(p.method_10260() + 0.5 - z, 2) <= power * power);
            blockEntities.keySet().retainAll(blocks.keySet());
        }
    }

    /** ExplosionSourceType: NONE and BLOCK. */
    public enum class_7867 {
        field_40888, field_40889
    }
}
