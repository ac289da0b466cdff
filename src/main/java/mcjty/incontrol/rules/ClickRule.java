/*
 * Defines an abstract rule that fires on block or entity clicks, built from one JSON object that
 * the static factory turns into an AttributeMap. parse builds that map, rejects rule keys that
 * failed to parse, and hands the map to a subclass Factory. The constructor validates targets,
 * reads the hand, consume, dropblock and result settings, then fills the inherited action list and
 * its own condition list. match and action both pass the event through ruleContext first, so a
 * legacy block rule treats an offhand click as a main-hand one in both steps.
 */
package mcjty.incontrol.rules;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import mcjty.incontrol.ErrorHandler;
import mcjty.incontrol.compat.ModRuleCompatibilityLayer;
import mcjty.incontrol.data.PhaseTools;
import mcjty.incontrol.platform.RuleEvents;
import mcjty.incontrol.rules.support.GenericRuleEvaluator;
import mcjty.incontrol.rules.support.RuleKeys;
import mcjty.incontrol.tools.rules.RuleBase;
import mcjty.incontrol.tools.rules.TestingTools;
import mcjty.incontrol.tools.typed.Attribute;
import mcjty.incontrol.tools.typed.AttributeMap;
import mcjty.incontrol.tools.typed.GenericAttributeMapFactory;
import mcjty.incontrol.tools.typed.Key;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

public abstract class ClickRule extends RuleBase<ClickContext> {

    /**
     * Holds every key a click rule accepts; parse uses it for each rule. Keys registered with
     * createMulti include those read back as lists below, such as BLOCK, ENTITY and HELDITEM.
     */
    private static final GenericAttributeMapFactory FACTORY = new GenericAttributeMapFactory();

    static {
        FACTORY
                .attribute(Attribute.createMulti(RuleKeys.PHASE)).attribute(Attribute.create(RuleKeys.NUMBER))
                .attribute(Attribute.createMulti(RuleKeys.KUBEJS))
                .attribute(Attribute.create(RuleKeys.MINTIME)).attribute(Attribute.create(RuleKeys.MAXTIME))
                .attribute(Attribute.create(RuleKeys.MINLIGHT)).attribute(Attribute.create(RuleKeys.MAXLIGHT))
                .attribute(Attribute.create(RuleKeys.MINHEIGHT)).attribute(Attribute.create(RuleKeys.MAXHEIGHT))
                .attribute(Attribute.create(RuleKeys.MINDIFFICULTY)).attribute(Attribute.create(RuleKeys.MAXDIFFICULTY))
                .attribute(Attribute.create(RuleKeys.MINSPAWNDIST)).attribute(Attribute.create(RuleKeys.MAXSPAWNDIST))
                .attribute(Attribute.create(RuleKeys.RANDOM)).attribute(Attribute.create(RuleKeys.CAVE))
                .attribute(Attribute.create(RuleKeys.SEESKY)).attribute(Attribute.create(RuleKeys.WEATHER))
                .attribute(Attribute.createMulti(RuleKeys.BIOMETAGS)).attribute(Attribute.create(RuleKeys.DIFFICULTY))
                .attribute(Attribute.create(RuleKeys.HASSTRUCTURE))
                .attribute(Attribute.createMulti(RuleKeys.STRUCTURE)).attribute(Attribute.createMulti(RuleKeys.STRUCTURETAGS))
                .attribute(Attribute.createMulti(RuleKeys.MOD)).attribute(Attribute.create(RuleKeys.GAMESTAGE))
                .attribute(Attribute.create(RuleKeys.WINTER)).attribute(Attribute.create(RuleKeys.SUMMER))
                .attribute(Attribute.create(RuleKeys.SPRING)).attribute(Attribute.create(RuleKeys.AUTUMN))
                .attribute(Attribute.create(RuleKeys.INBUILDING)).attribute(Attribute.create(RuleKeys.INMULTIBUILDING))
                .attribute(Attribute.createMulti(RuleKeys.BUILDING)).attribute(Attribute.createMulti(RuleKeys.MULTIBUILDING))
                .attribute(Attribute.create(RuleKeys.INCITY)).attribute(Attribute.create(RuleKeys.INSTREET))
                .attribute(Attribute.create(RuleKeys.INSPHERE))
                .attribute(Attribute.createMulti(RuleKeys.AMULET)).attribute(Attribute.createMulti(RuleKeys.RING))
                .attribute(Attribute.createMulti(RuleKeys.BELT)).attribute(Attribute.createMulti(RuleKeys.TRINKET))
                .attribute(Attribute.createMulti(RuleKeys.HEAD)).attribute(Attribute.createMulti(RuleKeys.BODY))
                .attribute(Attribute.createMulti(RuleKeys.CHARM))
                .attribute(Attribute.create(RuleKeys.AREA))
                .attribute(Attribute.createMulti(RuleKeys.BLOCK)).attribute(Attribute.createMulti(RuleKeys.ENTITY))
                .attribute(Attribute.create(RuleKeys.HAND)).attribute(Attribute.create(RuleKeys.MATCHNBT))
                .attribute(Attribute.create(RuleKeys.ENTITYDATA)).attribute(Attribute.create(RuleKeys.NOTENTITYDATA))
                .attribute(Attribute.create(RuleKeys.BLOCKOFFSET)).attribute(Attribute.createMulti(RuleKeys.BLOCKTEST))
                .attribute(Attribute.createMulti(RuleKeys.HELMET)).attribute(Attribute.createMulti(RuleKeys.CHESTPLATE))
                .attribute(Attribute.createMulti(RuleKeys.LEGGINGS)).attribute(Attribute.createMulti(RuleKeys.BOOTS))
                .attribute(Attribute.createMulti(RuleKeys.LACKHELMET)).attribute(Attribute.createMulti(RuleKeys.LACKCHESTPLATE))
                .attribute(Attribute.createMulti(RuleKeys.LACKLEGGINGS)).attribute(Attribute.createMulti(RuleKeys.LACKBOOTS))
                .attribute(Attribute.createMulti(RuleKeys.HELDITEM)).attribute(Attribute.createMulti(RuleKeys.PLAYER_HELDITEM))
                .attribute(Attribute.createMulti(RuleKeys.LACKHELDITEM)).attribute(Attribute.createMulti(RuleKeys.OFFHANDITEM))
                .attribute(Attribute.createMulti(RuleKeys.LACKOFFHANDITEM)).attribute(Attribute.createMulti(RuleKeys.BOTHHANDSITEM))
                .attribute(Attribute.createMulti(RuleKeys.BIOME)).attribute(Attribute.createMulti(RuleKeys.DIMENSION))
                .attribute(Attribute.createMulti(RuleKeys.DIMENSION_MOD))
                .attribute(Attribute.create(RuleKeys.ACTION_CUSTOMEVENT)).attribute(Attribute.createMulti(RuleKeys.ACTION_COMMAND))
                .attribute(Attribute.create(RuleKeys.ACTION_ADDSTAGE)).attribute(Attribute.create(RuleKeys.ACTION_REMOVESTAGE))
                .attribute(Attribute.create(RuleKeys.ACTION_MESSAGE)).attribute(Attribute.create(RuleKeys.ACTION_FIRE))
                .attribute(Attribute.create(RuleKeys.ACTION_EXPLOSION))
                .attribute(Attribute.create(RuleKeys.ACTION_CLEAR)).attribute(Attribute.create(RuleKeys.ACTION_DAMAGE))
                .attribute(Attribute.create(RuleKeys.ACTION_CONSUME)).attribute(Attribute.create(RuleKeys.ACTION_DROPBLOCK))
                .attribute(Attribute.create(RuleKeys.ACTION_MOBNBT))
                .attribute(Attribute.create(RuleKeys.ACTION_SETENTITYDATA)).attribute(Attribute.create(RuleKeys.ACTION_ATTRIBUTES))
                .attribute(Attribute.create(RuleKeys.ACTION_SETBLOCK))
                .attribute(Attribute.create(RuleKeys.ACTION_SETHELDITEM)).attribute(Attribute.create(RuleKeys.ACTION_SETHELDAMOUNT))
                .attribute(Attribute.create(RuleKeys.ACTION_RESULT))
                .attribute(Attribute.create(RuleKeys.ACTION_SETSTATE)).attribute(Attribute.create(RuleKeys.ACTION_SETPSTATE))
                .attribute(Attribute.create(RuleKeys.ACTION_SETPHASE)).attribute(Attribute.create(RuleKeys.ACTION_CLEARPHASE))
                .attribute(Attribute.create(RuleKeys.ACTION_TOGGLEPHASE))
                .attribute(Attribute.create(RuleKeys.ACTION_CHANGENUMBER))
                .attribute(Attribute.createMulti(RuleKeys.ACTION_POTION)).attribute(Attribute.createMulti(RuleKeys.ACTION_POTION_NOPARTICLES))
                .attribute(Attribute.createMulti(RuleKeys.ACTION_GIVE)).attribute(Attribute.createMulti(RuleKeys.ACTION_DROP))
                ;
    }

    /**
     * Built only after the constructor has validated targets and read its own settings from the
     * map.
     */
    private final GenericRuleEvaluator ruleEvaluator;
    /**
     * Extra checks beyond the evaluator, all of which must pass in match, tested in the order
     * added: hand checks first, then ClickData.
     */
    private final List<Predicate<ClickContext>> conditions = new ArrayList<>();

    /**
     * True when ENTITY is present. match then requires a non-null target, and a block rule
     * requires a null one.
     */
    private final boolean entityRule;
    /**
     * Parsed from HAND, defaulting to "main".
     */
    private final class_1268 hand;
    /** True if this rule was authored for block clicks and should still see offhand clicks. */
    private final boolean legacyBlock;
    /**
     * Zero means no consume action and no stack-count check in match.
     */
    private final int consume;
    /**
     * When true, the setBlock override computes and spawns drops; the constructor rejects it
     * without setblock.
     */
    private final boolean dropBlock;
    /**
     * Parsed from ACTION_RESULT, default "default", and exposed only through getResult.
     */
    private final RuleEvents.MobSpawnEvent.SpawnPlacementCheck.Result result;

    protected ClickRule(AttributeMap map, Set<String> phases, int id) {
        super(phases, id);

        // Must be set first, because validateTargets and legacyBlock both read it.
        entityRule = map.has(RuleKeys.ENTITY);
        validateTargets(map);
        // Example: a rule with only "block" and "message" gets true; adding "hand": "main" makes
        // it false.
        legacyBlock = !entityRule && !map.has(RuleKeys.HAND) && !map.has(RuleKeys.ACTION_CONSUME)
                && !map.has(RuleKeys.ACTION_DROPBLOCK)
                && !map.has(RuleKeys.ACTION_MOBNBT) && !map.has(RuleKeys.MATCHNBT);
        // "off" selects field_5810. Any other string, such as "left", throws, and parse logs it as
        // an invalid rule.
        hand = switch (map.consumeAndFetch(RuleKeys.HAND, "main")) {
            case "main" -> class_1268.field_5808;
            case "off" -> class_1268.field_5810;
            default -> throw new IllegalArgumentException("Expected hand 'main' or 'off'");
        };
        // "true" gives 1, "false" gives 0, "3" gives 3.
        consume = consumption(map.consumeAndFetch(RuleKeys.ACTION_CONSUME, "false"));
        dropBlock = map.consumeAndFetch(RuleKeys.ACTION_DROPBLOCK, false);
        // The drop logic only runs inside the setBlock override, so dropblock without a setblock
        // action is rejected.
        if (dropBlock && !map.has(RuleKeys.ACTION_SETBLOCK)) {
            throw new IllegalArgumentException("dropblock requires setblock");
        }
        result = parseResult(map.consumeAndFetch(RuleKeys.ACTION_RESULT, "default"));

        addHandChecks(map);

        // Created after validateTargets so that the MOB entries copied from ENTITY are already in
        // the map.
        ruleEvaluator = new GenericRuleEvaluator(map);
        ClickData data = new ClickData(map);
        if (data.hasConditions()) {
            conditions.add(data::matches);
        }

        // Runs only with dropblock, so this setblock action is added before the consume action.
        if (dropBlock) {
            map.consume2(RuleKeys.ACTION_SETBLOCK, RuleKeys.BLOCKOFFSET, this::addSetBlockAction);
        }
        if (consume > 0) {
            // match has already checked that method_7947() on the same stack is at least consume.
            actions.add(click -> click.stack().method_7934(consume));
        }
        addActions(map, new ModRuleCompatibilityLayer());
        if (data.hasActions()) {
            // ClickData actions are added last, after the compat-layer actions.
            actions.add(data::apply);
        }
    }

    /**
     * An entity rule may not use block keys, and each ENTITY id must be a "#" tag or be found in
     * field_41177. A block rule may not use entity data or attribute keys. Non-tag BLOCK ids and
     * the setblock id must then resolve through requireBlock.
     */
    private void validateTargets(AttributeMap map) {
        if (entityRule) {
            if (map.has(RuleKeys.BLOCK) || map.has(RuleKeys.ACTION_SETBLOCK) || map.has(RuleKeys.ACTION_DROPBLOCK)) {
                throw new IllegalArgumentException("Use either entity or block actions in a click rule");
            }
            for (String id : map.getList(RuleKeys.ENTITY)) {
                if (!id.startsWith("#") && !class_7923.field_41177.method_10250(class_2960.method_60654(id))) {
                    throw new IllegalArgumentException("Unknown entity '" + id + "'");
                }
                // Reuse the regular entity-targeting rule actions after the user-facing ENTITY matcher.
                map.addList(RuleKeys.MOB, id);
            }
        } else if (map.has(RuleKeys.ENTITYDATA) || map.has(RuleKeys.NOTENTITYDATA)
                || map.has(RuleKeys.ACTION_SETENTITYDATA) || map.has(RuleKeys.ACTION_ATTRIBUTES)) {
            throw new IllegalArgumentException("Entity data and attributes require an entity target");
        }
        for (String block : map.getList(RuleKeys.BLOCK)) {
            // A plain entry yields its own string. An object entry yields its "block" member, or
            // null when that member is absent, in which case the entry is skipped.
            JsonElement value = parseResourceOrJson(block);
            if (value.isJsonObject()) {
                value = value.getAsJsonObject().get("block");
            }
            // Entries starting with "tag:" are not resolved.
            if (value != null && !value.getAsString().startsWith("tag:")) {
                requireBlock(value.getAsString());
            }
        }

        if (map.has(RuleKeys.ACTION_SETBLOCK)) {
            JsonElement value = parseResourceOrJson(map.get(RuleKeys.ACTION_SETBLOCK));
            if (value.isJsonObject()) {
                value = value.getAsJsonObject().get("block");
            }
            // Unlike a BLOCK entry, a setblock object without "block" is an error.
            if (value == null) {
                throw new IllegalArgumentException("Missing block ID in setblock");
            }
            class_2248 block = requireBlock(value.getAsString());
            // With mobnbt, the replacement's default state must pass method_31709, otherwise the
            // rule is rejected.
            if (map.has(RuleKeys.ACTION_MOBNBT) && !block.method_9564().method_31709()) {
                throw new IllegalArgumentException("nbt requires a replacement with a block entity");
            }
        }
    }

    /**
     * Throws for an id not found in field_41175; otherwise returns the entry for that id.
     */
    private static class_2248 requireBlock(String name) {
        class_2960 id = class_2960.method_60654(name);
        if (!class_7923.field_41175.method_10250(id)) {
            throw new IllegalArgumentException("Unknown block '" + name + "'");
        }
        return class_7923.field_41175.method_10223(id);
    }

    /**
     * HELDITEM and LACKHELDITEM test the context's own stack, after ruleContext. PLAYER_HELDITEM
     * and the offhand keys read the player's method_6047 and method_6079 directly, whichever hand
     * clicked.
     */
    private void addHandChecks(AttributeMap map) {
        map.consumeAsList(RuleKeys.HELDITEM, items -> addHandCheck(items, ClickContext::stack, false));
        map.consumeAsList(RuleKeys.LACKHELDITEM, items -> addHandCheck(items, ClickContext::stack, true));
        map.consumeAsList(RuleKeys.PLAYER_HELDITEM, items -> addHandCheck(items, click -> click.player().method_6047(), false));
        map.consumeAsList(RuleKeys.OFFHANDITEM, items -> addHandCheck(items, click -> click.player().method_6079(), false));
        map.consumeAsList(RuleKeys.LACKOFFHANDITEM, items -> addHandCheck(items, click -> click.player().method_6079(), true));
        map.consumeAsList(RuleKeys.BOTHHANDSITEM, items -> {
            Predicate<class_1799> test = handMatcher(items);
            // BOTHHANDSITEM passes when either of the two stacks matches.
            conditions.add(click -> test.test(click.player().method_6079())
                    || test.test(click.player().method_6047()));
        });
    }

    private void addHandCheck(List<String> items, Function<ClickContext, class_1799> stack,
                              boolean lacking) {
        Predicate<class_1799> test = handMatcher(items);
        // With lacking true, the != inverts the test, so the condition passes only when no listed
        // item matches.
        conditions.add(click -> test.test(stack.apply(click)) != lacking);
    }

    /**
     * An empty stack (method_7960) matches only if some entry is a JSON object with "empty": true.
     * A non-empty stack matches if any predicate from TestingTools does. Example: with [{"empty":
     * true}], an empty hand passes.
     */
    private static Predicate<class_1799> handMatcher(List<String> items) {
        List<Predicate<class_1799>> tests = TestingTools.getItems(items);
        boolean empty = items.stream()
                .map(RuleBase::parseResourceOrJson)
                .filter(JsonElement::isJsonObject)
                .map(JsonElement::getAsJsonObject)
                .anyMatch(obj -> obj.has("empty") && obj.get("empty").getAsBoolean());
        return stack -> stack.method_7960() ? empty : tests.stream().anyMatch(test -> test.test(stack));
    }

    /**
     * Any value starting with "def" gives DEFAULT, and "allow" or "true" gives SUCCEED. Every
     * other string, including "deny" or a misspelling, gives FAIL.
     */
    private static RuleEvents.MobSpawnEvent.SpawnPlacementCheck.Result parseResult(String result) {
        if (result.startsWith("def")) {
            return RuleEvents.MobSpawnEvent.SpawnPlacementCheck.Result.DEFAULT;
        }
        return "allow".equals(result) || "true".equals(result)
                ? RuleEvents.MobSpawnEvent.SpawnPlacementCheck.Result.SUCCEED
                : RuleEvents.MobSpawnEvent.SpawnPlacementCheck.Result.FAIL;
    }

    /**
     * A non-numeric string other than "true" or "false" makes parseInt throw. parse catches that
     * and logs the rule as invalid.
     */
    static int consumption(String value) {
        return switch (value) {
            case "true" -> 1;
            case "false" -> 0;
            default -> {
                int count = Integer.parseInt(value);
                if (count < 0) {
                    throw new IllegalArgumentException("consume must be a non-negative count or a boolean");
                }
                yield count;
            }
        };
    }

    /**
     * A legacy block rule receives an offhand click as a new context with field_5808, the same
     * player and position, and a null target. Without this, the hand comparison in match would
     * reject every offhand click for such rules.
     */
    private ClickContext ruleContext(ClickContext click) {
        if (legacyBlock && click.hand() == class_1268.field_5810) {
            return new ClickContext(click.player(), class_1268.field_5808, click.pos(), null);
        }
        return click;
    }

    public boolean match(ClickContext event) {
        // A rule for entity clicks needs a target, and a rule for block clicks needs none.
        if (entityRule != (event.target() != null)) {
            return false;
        }
        ClickContext click = ruleContext(event);
        // && binds tighter than ||, so the stack count is checked only when consume is above zero.
        // Example: consume 2 with a count of 1 fails.
        if (hand != click.hand() || consume > 0 && click.stack().method_7947() < consume) {
            return false;
        }
        // The checks run cheapest first, and the first failure returns false.
        if (!ruleEvaluator.match(click, ClickContext.QUERY)) {
            return false;
        }
        for (Predicate<ClickContext> condition : conditions) {
            if (!condition.test(click)) {
                return false;
            }
        }
        return true;
    }

    public void action(ClickContext event) {
        // Uses the same adjusted context as match, so the actions see the hand that match tested.
        ClickContext click = ruleContext(event);
        actions.forEach(action -> action.accept(click));
    }

    /**
     * Without dropblock, and when the block at pos already has the replacement's type or passes
     * method_26215, this defers to RuleBase. Otherwise drops are computed from the original state,
     * the block entity at pos, the player and the clicked stack before the replacement.
     */
    @Override
    protected void setBlock(ClickContext click, class_2338 pos, class_2680 replacement) {
        if (!dropBlock) {
            super.setBlock(click, pos, replacement);
            return;
        }

        // Fails with ClassCastException if getWorld does not return a class_3218.
        class_3218 level = (class_3218) click.getWorld();
        class_2680 original = level.method_8320(pos);
        if (original.method_27852(replacement.method_26204()) || original.method_26215()) {
            super.setBlock(click, pos, replacement);
            return;
        }

        class_1799 tool = click.stack();
        List<class_1799> drops = class_2248.method_9609(original, level, pos, level.method_8321(pos),
                click.player(), tool);
        // Drops are spawned and method_26180 is called only when method_8501 returns true.
        if (level.method_8501(pos, replacement)) {
            drops.forEach(stack -> class_2248.method_9577(level, pos, stack));
            original.method_26180(level, pos, tool, true);
        }
    }

    public RuleEvents.MobSpawnEvent.SpawnPlacementCheck.Result getResult() {
        return result;
    }

    /**
     * Lets parse create the concrete subclass without knowing its type.
     */
    @FunctionalInterface
    protected interface Factory<R> {
        R create(AttributeMap map, Set<String> phases, int id);
    }

    /**
     * Returns null for a null element, for a non-empty object that yields an empty map, and for
     * any rule whose parsing or construction throws a RuntimeException, which is logged.
     */
    protected static <R extends ClickRule> R parse(JsonElement element, int id, String file, Factory<R> factory) {
        if (element == null) {
            return null;
        }

        try {
            JsonObject obj = element.getAsJsonObject();
            AttributeMap map = FACTORY.parse(element, file);
            // This case returns null without logging an error.
            if (map.isEmpty() && obj.size() > 0) {
                return null;
            }
            // A listed key that is present in the JSON but absent from the map failed to parse,
            // and is reported by name.
            for (Key<String> key : List.of(RuleKeys.ENTITY, RuleKeys.BLOCK, RuleKeys.MATCHNBT, RuleKeys.ENTITYDATA,
                    RuleKeys.NOTENTITYDATA, RuleKeys.ACTION_MOBNBT, RuleKeys.ACTION_SETENTITYDATA,
                    RuleKeys.ACTION_ATTRIBUTES, RuleKeys.ACTION_SETBLOCK)) {
                if (obj.has(key.name()) && !map.has(key)) {
                    throw new IllegalArgumentException("Missing or invalid " + key.name());
                }
            }
            return factory.create(map, PhaseTools.getPhases(element), id);
        } catch (RuntimeException e) {
            // The rule number is 1-based: id 0 is reported as "Invalid rule 1".
            ErrorHandler.error("Invalid rule " + (id + 1) + " in " + file + ": " + e.getMessage());
            return null;
        }
    }
}
