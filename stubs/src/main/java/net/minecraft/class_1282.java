/* Stand-in for Minecraft 1.21.1's class_1282 (DamageSource), known by its name. */
package net.minecraft;

public record class_1282(String method_5525) {
}
