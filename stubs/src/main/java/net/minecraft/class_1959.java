/* Stand-in for Minecraft 1.21.1's class_1959 (Biome). */
package net.minecraft;

public class class_1959 {
}
