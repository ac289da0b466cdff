/* Stand-in for Minecraft 1.21.1's class_3162 (DataCommandObject): NBT that /data can read and write. */
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface class_3162 {
    void method_13880(class_2487 nbt) throws CommandSyntaxException;

    class_2487 method_13881();
}
