/* Stand-in for Minecraft 1.21.1's class_2168 (ServerCommandSource). */
package net.minecraft;

public class class_2168 {
}
