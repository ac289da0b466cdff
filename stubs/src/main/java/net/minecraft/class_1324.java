/* Stand-in for Minecraft 1.21.1's class_1324 (EntityAttributeInstance): a base value, no modifiers. */
package net.minecraft;

public class class_1324 {
    private double base;

    public class_1324(double base) {
        this.base = base;
    }

    public void method_6192(double value) {
        base = value;
    }
}
