/*
 * Runs the In Control right-click rules around each call to useItemOn on class_3225, before
 * vanilla handling. A canceled event returns class_1269.field_5814 and skips the original call.
 * Otherwise the rule's use-block decision is held in a per-instance flag while the original runs.
 * The second injector reads that flag when isSecondaryUseActive is checked. When the flag is set,
 * the block can be used even while secondary use is active.
 */
package mcjty.incontrol.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import mcjty.incontrol.InControl;
import mcjty.incontrol.platform.RuleEvents;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_3225.class)
public abstract class ServerPlayerGameModeMixin {

    /**
     * True only while a wrapped original call runs with a TRUE use-block decision;
     * incontrol$allowBlockUse reads it during that call.
     */
    @Unique
    private boolean incontrol$forceBlockUse;

    @WrapMethod(method = "useItemOn")
    private class_1269 incontrol$rightClick(class_3222 player, class_1937 level,
                                            class_1799 stack, class_1268 hand,
                                            class_3965 hit,
                                            Operation<class_1269> original) {
        // When method_7325 is true for the player, no rule is evaluated and the call is passed
        // through unchanged.
        if (player.method_7325()) {
            return original.call(player, level, stack, hand, hit);
        }
        var event = new RuleEvents.PlayerInteractEvent.RightClickBlock(player, hit.method_17777(), hand);
        InControl.CLICKS.onRightClickEvent(event);
        if (event.isCanceled()) {
            return class_1269.field_5814;
        }
        // The previous value is saved and restored in finally rather than cleared, so a nested
        // useItemOn on the same instance cannot leave the flag wrong for the outer call, even on
        // an exception.
        boolean previous = incontrol$forceBlockUse;
        incontrol$forceBlockUse = event.getUseBlock() == RuleEvents.TriState.TRUE;
        try {
            return original.call(player, level, stack, hand, hit);
        } finally {
            incontrol$forceBlockUse = previous;
        }
    }

    @ModifyExpressionValue(method = "useItemOn",
                           at = @At(value = "INVOKE",
                                    target = "Lnet/minecraft/server/level/ServerPlayer;isSecondaryUseActive()Z"))
    private boolean incontrol$allowBlockUse(boolean vanilla) {
        // With the flag set this is false whatever vanilla returned; with it clear the vanilla
        // value passes through unchanged.
        return !incontrol$forceBlockUse && vanilla;
    }
}
