/* Stand-in for Minecraft 1.21.1's class_8109 (DamageSources) of a level. */
package net.minecraft;

public class class_8109 {
    public class_1282 method_48830() {
        return new class_1282("generic");
    }
}
