/* Stand-in for Minecraft 1.21.1's class_3730 (SpawnReason): NATURAL only. */
package net.minecraft;

public enum class_3730 {
    field_16459
}
