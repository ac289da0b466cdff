/*
 * Builds a uniform click context from a block click or an entity click, for the click rules to
 * test and act on. The context is exposed in two ways: as a RuleBase.EventGetter, and through the
 * static QUERY for generic rule conditions. The two differ in how they resolve the entity.
 * getEntityLiving yields null for a non-living target, while QUERY.getEntity returns the target
 * whatever its type. The held stack is read from the player when asked, not captured at
 * construction.
 */
package mcjty.incontrol.rules;

import javax.annotation.Nullable;

import mcjty.incontrol.platform.RuleEvents;
import mcjty.incontrol.tools.rules.IEventQuery;
import mcjty.incontrol.tools.rules.RuleBase;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

/**
 * A right/left-click rule context. {@link #target()} is null for a block click
 * and the hit entity for an entity click; {@link #pos()} is the clicked block or
 * the entity's block position.
 */
public record ClickContext(class_1657 player, class_1268 hand, class_2338 pos, @Nullable class_1297 target)
        implements RuleBase.EventGetter {

    /**
     * A block click has no target, so later null checks on target() identify it.
     */
    public static ClickContext block(RuleEvents.PlayerInteractEvent event) {
        return new ClickContext(event.getEntity(), event.getHand(), event.getPos(), null);
    }

    public static ClickContext entity(class_1657 player, class_1268 hand, class_1297 target) {
        // pos is the target's method_24515 block position, so position conditions use the block
        // the entity stands in.
        return new ClickContext(player, hand, target.method_24515(), target);
    }

    public class_1799 stack() {
        return player.method_5998(hand);
    }

    @Override
    public class_1309 getEntityLiving() {
        // Block click: the player. Living target: the target. Any other target: null.
        return target == null ? player : target instanceof class_1309 living ? living : null;
    }

    @Override
    public class_1657 getPlayer() {
        return player;
    }

    @Override
    public class_1937 getWorld() {
        return player.method_37908();
    }

    @Override
    public class_2338 getPosition() {
        return pos;
    }

    /** Rule query that resolves the entity against the clicked target, or the player for a block click. */
    static final IEventQuery<ClickContext> QUERY = new IEventQuery<>() {
        @Override
        public class_1937 getWorld(ClickContext click) {
            return click.getWorld();
        }

        @Override
        public class_2338 getPos(ClickContext click) {
            return click.pos;
        }

        // Returns the same position unchanged, with no adjustment for a valid block.
        @Override
        public class_2338 getValidBlockPos(ClickContext click) {
            return click.pos;
        }

        @Override
        public int getY(ClickContext click) {
            // The Y of the block position, so an entity at 64.7 reports 64.
            return click.pos.method_10264();
        }

        @Override
        public class_1297 getEntity(ClickContext click) {
            return click.target == null ? click.player : click.target;
        }

        @Override
        public class_1282 getSource(ClickContext click) {
            // Clicks carry no damage source, so source-based conditions see null.
            return null;
        }

        @Override
        public class_1297 getAttacker(ClickContext click) {
            // There is no attacker for a click either.
            return null;
        }

        @Override
        public class_1657 getPlayer(ClickContext click) {
            return click.player;
        }

        @Override
        public class_1799 getItem(ClickContext click) {
            return click.stack();
        }
    };
}
