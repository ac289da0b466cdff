/* Stand-in for Minecraft 1.21.1's class_2170 (CommandManager): keeps each command it is asked to run. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2170 {
    public final List<String> executed = new ArrayList<>();

    public void method_44252(class_2168 source, String command) {
        executed.add(command.startsWith("/") ? command.substring(1) : command);
    }
}
