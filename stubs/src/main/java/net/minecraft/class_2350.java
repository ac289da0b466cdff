/* Stand-in for Minecraft 1.21.1's class_2350 (Direction): UP. */
package net.minecraft;

public enum class_2350 {
    field_11036
}
