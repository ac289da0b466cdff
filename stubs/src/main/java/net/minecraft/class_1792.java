/* Stand-in for Minecraft 1.21.1's class_1792 (Item), registered in class_7923.field_41178. */
package net.minecraft;

public class class_1792 {
    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41178.method_10221(this));
    }
}
