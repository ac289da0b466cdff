/*
 * Connects click rules to Fabric's attack and use callbacks and to the block right-click event
 * raised by the mixin. Server-side left clicks run the left-click rules each time. Every right
 * click goes through rightClick, which keeps the player's last right click in a weak map and
 * reuses its result for quick follow-ups. From the first matching rule, a FAIL result denies the
 * interaction, and SUCCEED forces block use through the TriState. null means no rule matched and
 * vanilla handling is left alone. Item use right after a denied right-click with the same hand is
 * refused too.
 */
package mcjty.incontrol.rules;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import mcjty.incontrol.InControl;
import mcjty.incontrol.platform.RuleEvents;
import mcjty.incontrol.tools.varia.Tools;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;

/**
 * Block and entity click rule dispatch. A right-click that follows the previous
 * one on the same target within a few ticks reuses its result, so one
 * interaction does not fire the same rules twice.
 */
public final class ClickEvents {

    /**
     * A click counts as recent when the tick difference is at most 2: a click at tick 100 is
     * followed up at ticks 100 to 102, not at 103.
     */
    private static final int FOLLOW_UP_TICKS = 2;

    /**
     * One entry per player, overwritten on each right click. Weak keys let an entry go once its
     * player object is unreachable.
     */
    private final Map<class_1657, RightClick> rightClicks = new WeakHashMap<>();

    public void register() {
        AttackBlockCallback.EVENT.register((player, level, hand, pos, direction) -> {
            // Rules run only on the server side, when method_7325 is false and method_56093 with
            // 1.0 holds for the position.
            if (level.method_8608() || player.method_7325() || !player.method_56093(pos, 1.0)) {
                return class_1269.field_5811;
            }
            var click = new ClickContext(player, class_1268.field_5808, pos, null);
            // Only a FAIL result cancels. SUCCEED and no match both return field_5811.
            return RuleEvents.MobSpawnEvent.SpawnPlacementCheck.Result.FAIL
                    == apply(RulesManager.getFilteredLeftClickRules(level), click)
                    ? class_1269.field_5814 : class_1269.field_5811;
        });
        AttackEntityCallback.EVENT.register((player, level, hand, target, hit) -> {
            if (level.method_8608() || player.method_7325()) {
                return class_1269.field_5811;
            }
            var click = ClickContext.entity(player, class_1268.field_5808, target);
            return RuleEvents.MobSpawnEvent.SpawnPlacementCheck.Result.FAIL
                    == apply(RulesManager.getFilteredLeftClickRules(level), click)
                    ? class_1269.field_5814 : class_1269.field_5811;
        });
        UseEntityCallback.EVENT.register((player, level, hand, target, hit) -> {
            if (level.method_8608() || player.method_7325()) {
                return class_1269.field_5811;
            }
            // A non-null hit marks the click as specific. isFollowUp lets a following generic
            // click on the same target reuse this result.
            var result = rightClick(ClickContext.entity(player, hand, target), hit != null);
            return result == RuleEvents.MobSpawnEvent.SpawnPlacementCheck.Result.FAIL
                    ? class_1269.field_21466 : class_1269.field_5811;
        });
        UseItemCallback.EVENT.register((player, level, hand) -> {
            if (level.method_8608() || !denyItemUse(player, hand)) {
                return class_1271.method_22430(player.method_5998(hand));
            }
            // A right-click with this hand was just denied by a rule; stop the item use as well.
            return class_1271.method_22428(player.method_5998(hand));
        });
    }

    public void onRightClickEvent(RuleEvents.PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().method_8608()) {
            return;
        }
        // Block clicks are never specific.
        var result = rightClick(ClickContext.block(event), false);
        // FAIL cancels the event and refuses block use. SUCCEED sets TRUE, and any other matched
        // result sets DEFAULT. null leaves the event untouched.
        if (result == RuleEvents.MobSpawnEvent.SpawnPlacementCheck.Result.FAIL) {
            event.setCanceled(true);
            event.setUseBlock(RuleEvents.TriState.FALSE);
        } else if (result != null) {
            event.setUseBlock(result == RuleEvents.MobSpawnEvent.SpawnPlacementCheck.Result.SUCCEED
                    ? RuleEvents.TriState.TRUE : RuleEvents.TriState.DEFAULT);
        }
    }

    /**
     * target is the entity id from method_5628 or the block position, so equals compares by value
     * rather than by object.
     */
    record RightClick(Object target, class_1268 hand, boolean specific, long tick,
                      @Nullable RuleEvents.MobSpawnEvent.SpawnPlacementCheck.Result result) {

        boolean isFollowUp(Object nextTarget, class_1268 nextHand, boolean nextSpecific) {
            if (!target.equals(nextTarget)) {
                return false;
            }
            // With the same hand a specific click can be followed by a generic one. With the other hand only a main-hand click that produced a result is followed up.
            if (hand == nextHand) {
                return specific && !nextSpecific;
            }
            // For example, a main-hand click that produced a result, followed by an off-hand click
            // on the same target, reuses that result.
            return hand == class_1268.field_5808 && result != null;
        }

        boolean recent(class_1657 player) {
            // Compares method_8510 of the player's level with the recorded tick.
            return player.method_37908().method_8510() - tick <= FOLLOW_UP_TICKS;
        }
    }

    /**
     * Applies the right-click rules, or reuses the previous result when this
     * click is a recent follow-up on the same target, and remembers the result
     * for the player.
     */
    @Nullable
    private RuleEvents.MobSpawnEvent.SpawnPlacementCheck.Result rightClick(ClickContext click, boolean specific) {
        var rules = RulesManager.getFilteredRightClickRules(click.getWorld());
        // Nothing is recorded when there are no rules, so the previous entry stays as it was.
        if (rules.isEmpty()) {
            return null;
        }
        var player = click.player();
        // Boxing the entity id makes an entity click and a block click comparable as map values.
        Object target = click.target() == null ? click.pos() : click.target().method_5628();
        RightClick last = rightClicks.get(player);
        RuleEvents.MobSpawnEvent.SpawnPlacementCheck.Result result;
        // A follow-up reuses the earlier result without matching or running actions again, so the
        // actions fire once per interaction.
        if (last != null && last.recent(player) && last.isFollowUp(target, click.hand(), specific)) {
            result = last.result();
        } else {
            result = apply(rules, click);
        }
        // The entry is rewritten even for a follow-up. After a generic follow-up, specific is
        // false, so a further same-hand generic click is not a follow-up.
        rightClicks.put(player, new RightClick(target, click.hand(), specific, player.method_37908().method_8510(), result));
        return result;
    }

    // Denies item use right after a right-click with the same hand that a rule denied.
    private boolean denyItemUse(class_1657 player, class_1268 hand) {
        // Denies only when the last right click is recent, used the same hand, and its result was
        // FAIL.
        RightClick last = rightClicks.get(player);
        return last != null && last.recent(player) && last.hand() == hand
                && last.result() == RuleEvents.MobSpawnEvent.SpawnPlacementCheck.Result.FAIL;
    }

    @Nullable
    private static RuleEvents.MobSpawnEvent.SpawnPlacementCheck.Result apply(List<? extends ClickRule> rules,
                                                                             ClickContext click) {
        // The first matching rule wins: its action runs and its result is returned, so later rules
        // are never tested.
        for (var rule : rules) {
            if (rule.match(click)) {
                // The match is logged only while SpawnDebug.current() is non-null.
                if (SpawnDebug.current() != null) {
                    InControl.setup.getLogger().info("Rule {}: {} entity: {} y: {} biome: {}",
                            rule.getRuleNumber(),
                            rule.getResult(),
                            ClickContext.QUERY.getEntity(click).method_5477(),
                            click.pos().method_10264(),
                            Tools.getBiomeId(click.getWorld().method_23753(click.pos())));
                }
                rule.action(click);
                return rule.getResult();
            }
        }
        return null;
    }
}
