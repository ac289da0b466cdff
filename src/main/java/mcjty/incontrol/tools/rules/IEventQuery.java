/*
 * How the rule conditions read an event of type T: its level, position, entity, player and item.
 */
package mcjty.incontrol.tools.rules;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

public interface IEventQuery<T> {

    class_1937 getWorld(T o);

    class_2338 getPos(T o);

    class_2338 getValidBlockPos(T o);

    int getY(T o);

    class_1297 getEntity(T o);

    class_1282 getSource(T o);

    class_1297 getAttacker(T o);

    class_1657 getPlayer(T o);

    class_1799 getItem(T o);
}
