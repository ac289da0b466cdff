/*
 * Parses one click rule's NBT, attachment and attribute keys from an AttributeMap, consuming them
 * as it goes. It then answers whether the rule has any conditions or actions. The constructor
 * turns each NBT string into a compound, or null when the key is absent. matches tests the
 * conditions against a ClickContext in a fixed order, and apply performs the actions. Data held in
 * the CLICK_DATA attachment persists on the entity between clicks. Rules use it through required
 * and excluded as conditions and through progress as an action.
 */
package mcjty.incontrol.rules;

import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import mcjty.incontrol.InControl;
import mcjty.incontrol.rules.support.RuleKeys;
import mcjty.incontrol.tools.typed.AttributeMap;

import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2512;
import net.minecraft.class_2522;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3161;
import net.minecraft.class_3162;
import net.minecraft.class_3169;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * The conditions and actions of a parsed click rule: data attached to the
 * clicked target as {@link InControl#CLICK_DATA}, NBT and attributes.
 */
final class ClickData {

    /**
     * Must match the attached data.
     */
    private final class_2487 required;
    /**
     * Must not match the attached data.
     */
    private final class_2487 excluded;
    /**
     * Merged into the attached data when the rule fires.
     */
    private final class_2487 progress;
    /**
     * Matched against the target's full NBT.
     */
    private final class_2487 matchNbt;
    /**
     * An action that merges into the entity or block entity. It also acts as a condition on what
     * can receive it.
     */
    private final class_2487 nbt;
    /**
     * True when the rule also sets a block. This lets an nbt rule match a block click where no
     * block entity exists yet.
     */
    private final boolean replacing;
    private final Map<class_6880<class_1320>, Double> attributes = new HashMap<>();

    ClickData(AttributeMap map) {
        this.required = parseTag(map.consumeAndFetch(RuleKeys.ENTITYDATA));
        this.excluded = parseTag(map.consumeAndFetch(RuleKeys.NOTENTITYDATA));
        this.progress = parseTag(map.consumeAndFetch(RuleKeys.ACTION_SETENTITYDATA));
        this.matchNbt = parseTag(map.consumeAndFetch(RuleKeys.MATCHNBT));
        this.nbt = parseTag(map.consumeAndFetch(RuleKeys.ACTION_MOBNBT));
        this.replacing = map.has(RuleKeys.ACTION_SETBLOCK);
        // Each JSON key is looked up as an identifier in class_7923.field_41190. An unknown name
        // or a non-finite number throws, so the whole rule fails to parse.
        map.consume(RuleKeys.ACTION_ATTRIBUTES, json ->
                JsonParser.parseString(json).getAsJsonObject().entrySet().forEach(entry -> {
                    class_6880<class_1320> attribute = class_7923.field_41190
                            .method_55841(class_2960.method_60654(entry.getKey()))
                            .orElse(null);
                    double value = entry.getValue().getAsDouble();
                    if (attribute == null || !Double.isFinite(value)) {
                        throw new IllegalArgumentException("Invalid attribute or value for '" + entry.getKey() + "'");
                    }
                    attributes.put(attribute, value);
                }));
    }

    @Nullable
    private static class_2487 parseTag(@Nullable String value) {
        if (value == null) {
            return null;
        }
        try {
            return class_2522.method_10718(value);
        } catch (CommandSyntaxException e) {
            throw new IllegalArgumentException("Invalid NBT: " + e.getMessage(), e);
        }
    }

    /**
     * nbt and attributes count as conditions because matches restricts which targets they can
     * apply to.
     */
    boolean hasConditions() {
        return required != null || excluded != null || matchNbt != null || nbt != null || !attributes.isEmpty();
    }

    boolean hasActions() {
        return progress != null || nbt != null || !attributes.isEmpty();
    }

    boolean matches(ClickContext click) {
        // The attachment is read from the target, and a missing attachment is compared as an empty
        // compound.
        if (required != null || excluded != null) {
            class_2487 data = click.target().getAttachedOrGet(InControl.CLICK_DATA, class_2487::new);
            if (!matchesData(data)) {
                return false;
            }
        }
        if (!attributes.isEmpty()) {
            // Requires a living target whose method_6127 reports method_45331 for every attribute
            // key. A block click fails here.
            if (!(click.target() instanceof class_1309 living)
                    || !attributes.keySet().stream().allMatch(living.method_6127()::method_45331)) {
                return false;
            }
        }
        if (nbt != null) {
            // Player targets never receive NBT merges.
            if (click.target() instanceof class_1657) {
                return false;
            }
            // A block click needs an existing block entity to merge into, unless the rule also
            // places a block.
            if (click.target() == null && !replacing && click.getWorld().method_8321(click.pos()) == null) {
                return false;
            }
        }
        // This check is last, and its result is returned directly, so every earlier check has
        // already passed.
        if (matchNbt != null) {
            if (click.target() != null) {
                return class_2512.method_10687(matchNbt, new class_3169(click.target()).method_13881(), true);
            }
            class_2586 block = click.getWorld().method_8321(click.pos());
            return block != null && class_2512.method_10687(matchNbt, new class_3161(block, click.pos()).method_13881(), true);
        }
        return true;
    }

    /**
     * A null side is skipped. With both null this returns true.
     */
    boolean matchesData(class_2487 data) {
        return (required == null || class_2512.method_10687(required, data, true))
                && (excluded == null || !class_2512.method_10687(excluded, data, true));
    }

    @Nullable
    private static class_3162 accessor(ClickContext click) {
        if (click.target() != null) {
            return new class_3169(click.target());
        }
        class_2586 block = click.getWorld().method_8321(click.pos());
        return block == null ? null : new class_3161(block, click.pos());
    }

    void apply(ClickContext click) {
        if (click.target() instanceof class_1309 living) {
            // matches already confirmed each attribute through method_45331, so each method_5996
            // lookup is expected to find it.
            attributes.forEach((attribute, value) -> living.method_5996(attribute).method_6192(value));
        }
        if (nbt != null) {
            mergeNbt(click);
        }
        if (progress != null) {
            // The merged result is attached again, so the change persists for later matchesData
            // checks.
            class_2487 data = click.target().getAttachedOrGet(InControl.CLICK_DATA, class_2487::new);
            click.target().setAttached(InControl.CLICK_DATA, updatedData(data));
        }
    }

    private void mergeNbt(ClickContext click) {
        class_3162 accessor = accessor(click);
        if (accessor == null) {
            return;
        }
        try {
            // Reads the current NBT, merges the rule's tag into it, and writes it back. A syntax
            // error is logged and the click continues.
            accessor.method_13880(accessor.method_13881().method_10543(nbt));
        } catch (CommandSyntaxException e) {
            InControl.setup.getLogger().error("Cannot update NBT at {}", click.pos(), e);
        }
    }

    /**
     * The merge applies to method_10553 of the incoming tag, and that result is returned.
     */
    class_2487 updatedData(class_2487 data) {
        return data.method_10553().method_10543(progress);
    }
}
