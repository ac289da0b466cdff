/* Stand-in for Minecraft 1.21.1's class_1308 (MobEntity). */
package net.minecraft;

public class class_1308 extends class_1309 {
    public class_1308(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
