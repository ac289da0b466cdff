/* Stand-in for Minecraft 1.21.1's class_3449 (StructureStart); DEFAULT has no pieces. */
package net.minecraft;

public class class_3449 {
    public static final class_3449 field_16713 = new class_3449(false);

    private final boolean children;

    public class_3449(boolean children) {
        this.children = children;
    }

    public boolean method_16657() {
        return children;
    }
}
