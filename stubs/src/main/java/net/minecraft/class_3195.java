/* Stand-in for Minecraft 1.21.1's class_3195 (Structure). */
package net.minecraft;

public class class_3195 {
}
