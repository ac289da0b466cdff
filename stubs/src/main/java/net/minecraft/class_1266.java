/* Stand-in for Minecraft 1.21.1's class_1266 (LocalDifficulty): only the local difficulty value. */
package net.minecraft;

public record class_1266(float method_5457) {
}
