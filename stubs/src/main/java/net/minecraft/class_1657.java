/*
 * Stand-in for Minecraft 1.21.1's class_1657 (PlayerEntity): it keeps the messages it was sent and
 * the stacks it was given. isSecondaryUseActive carries the name the mixin's target names.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1309 {
    public final List<class_2561> messages = new ArrayList<>();
    public final List<class_1799> inventory = new ArrayList<>();
    public boolean spectator;
    public boolean sneaking;

    public class_1657(class_1937 world) {
        super(class_7923.field_41177.method_10223(class_2960.method_60654("player")), world);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
    }

    public boolean method_7270(class_1799 stack) {
        return inventory.add(stack);
    }

    public boolean method_7325() {
        return spectator;
    }

    /** Within the 4.5 block reach, plus range, of the block's centre. */
    public boolean method_56093(class_2338 pos, double range) {
        double dx = pos.method_10263() + 0.5 - method_23317();
        double dy = pos.method_10264() + 0.5 - (method_23318() + 1.62);
        double dz = pos.method_10260() + 0.5 - method_23321();
        return dx * dx + dy * dy + dz * dz <= (4.5 + range) * (4.5 + range);
    }

    public boolean isSecondaryUseActive() {
        return sneaking;
    }
}
