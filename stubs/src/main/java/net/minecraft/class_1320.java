/* Stand-in for Minecraft 1.21.1's class_1320 (EntityAttribute), known by its default value. */
package net.minecraft;

public record class_1320(double method_6169) {
}
