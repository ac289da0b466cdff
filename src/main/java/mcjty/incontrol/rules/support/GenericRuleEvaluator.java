/*
 * The conditions of a rule, one check per key; match is true when all pass. A value that cannot be
 * read throws, so the rule is reported as invalid.
 */
package mcjty.incontrol.rules.support;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import mcjty.incontrol.compat.ModRuleCompatibilityLayer;
import mcjty.incontrol.data.DataStorage;
import mcjty.incontrol.tools.rules.IEventQuery;
import mcjty.incontrol.tools.rules.RuleBase;
import mcjty.incontrol.tools.rules.TestingTools;
import mcjty.incontrol.tools.typed.AttributeMap;
import mcjty.incontrol.tools.typed.Key;
import mcjty.incontrol.tools.varia.Tools;

import net.minecraft.class_1267;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Builds the rule's conditions once, at construction, as a list of predicates over a Context, with
 * one or more predicates for each condition key the map holds. Values are parsed and registry ids
 * resolved here, so a bad id throws while loading and not on each event. match wraps an event in a
 * Context through the IEventQuery and requires every predicate; allMatch stops at the first
 * failure. The predicates run in the order the constructor adds them. A rule with no condition
 * keys has an empty list and matches every event.
 */
public class GenericRuleEvaluator {

    /**
     * Shared by every rule's random check; each evaluation draws a fresh float in [0,1).
     */
    private static final Random RANDOM = new Random();

    /** What the checks read from one event. */
    private record Context(class_1937 world, class_2338 pos, class_2338 blockPos, int y, @Nullable class_1297 entity) {
    }

    /**
     * Filled only by the constructor and its helpers; match only reads it.
     */
    private final List<Predicate<Context>> checks = new ArrayList<>();

    public GenericRuleEvaluator(AttributeMap map) {
        // The bounds are compared with method_8532 modulo 24000, so a value of 30000 compares as
        // 6000.
        range(map, RuleKeys.MINTIME, RuleKeys.MAXTIME, c -> (float) (c.world().method_8532() % 24000));
        range(map, RuleKeys.MINLIGHT, RuleKeys.MAXLIGHT, c -> (float) c.world().method_22339(c.pos()));
        range(map, RuleKeys.MINHEIGHT, RuleKeys.MAXHEIGHT, c -> (float) c.y());
        range(map, RuleKeys.MINDIFFICULTY, RuleKeys.MAXDIFFICULTY, c -> c.world().method_8404(c.pos()).method_5457());
        // The square root is taken of method_10262 between the position and method_43126, so a
        // value of 25 is compared with the bounds as 5.
        range(map, RuleKeys.MINSPAWNDIST, RuleKeys.MAXSPAWNDIST,
                c -> (float) Math.sqrt(c.pos().method_10262(c.world().method_43126())));
        // Every class_1267 name is checked while loading, so an unknown difficulty throws here
        // instead of adding a check that can never pass.
        map.consume(RuleKeys.DIFFICULTY, name -> {
            if (Arrays.stream(class_1267.values()).noneMatch(d -> d.method_5460().equals(name))) {
                throw new IllegalArgumentException("Unknown difficulty '" + name + "'");
            }
            checks.add(c -> c.world().method_8407().method_5460().equals(name));
        });
        // Passes when the draw is below the chance: 0.25 passes about one time in four, 1 always
        // passes and 0 never does.
        map.consume(RuleKeys.RANDOM, chance -> checks.add(c -> RANDOM.nextFloat() < chance));
        // cave true needs method_8311 to be false and y below method_8615; cave false passes
        // exactly when that pair of conditions fails.
        map.consume(RuleKeys.CAVE, cave -> checks.add(c -> cave == (!c.world().method_8311(c.pos())
                && c.y() < c.world().method_8615())));
        map.consume(RuleKeys.SEESKY, seesky -> checks.add(c -> seesky == c.world().method_8311(c.pos())));
        // Only rain and thunder are accepted; any other value throws, which makes the rule
        // invalid.
        map.consume(RuleKeys.WEATHER, weather -> checks.add(switch (weather) {
            case "rain" -> c -> c.world().method_8419();
            case "thunder" -> c -> c.world().method_8546();
            default -> throw new IllegalArgumentException("Expected weather 'rain' or 'thunder'");
        }));
        addWorldChecks(map);
        addStructureChecks(map);
        map.consume(RuleKeys.AREA, this::addArea);
        addBlockChecks(map);
        addEntityChecks(map);
        // Reads JSON text with name, min and max. A missing bound becomes the integer extreme, so
        // only the given side limits the value. A number that was never changed reads as 0, so
        // {"name":"kills","min":1} fails until an action raises it.
        map.consume(RuleKeys.NUMBER, json -> {
            JsonObject number = JsonParser.parseString(json).getAsJsonObject();
            String name = number.get("name").getAsString();
            int min = number.has("min") ? number.get("min").getAsInt() : Integer.MIN_VALUE;
            int max = number.has("max") ? number.get("max").getAsInt() : Integer.MAX_VALUE;
            checks.add(c -> {
                int value = DataStorage.NUMBERS.getOrDefault(name, 0);
                return value >= min && value <= max;
            });
        });
        // Runs last, so every other-mod key still in the map is consumed and, when its mod is
        // absent, reported.
        new ModRuleCompatibilityLayer().consume(map);
    }

    /**
     * Adds one check for each bound that is present, so a rule with only a minimum has no upper
     * limit. Both bounds are inclusive and compared as floats: minlight 7 passes at light 7.
     */
    private void range(AttributeMap map, Key<? extends Number> min, Key<? extends Number> max,
                       Function<Context, Float> value) {
        map.consume(min, low -> checks.add(c -> value.apply(c) >= low.floatValue()));
        map.consume(max, high -> checks.add(c -> value.apply(c) <= high.floatValue()));
    }

    private static Set<class_2960> ids(List<String> list) {
        // Duplicate entries collapse into one, and the set gives quick membership tests for each
        // event.
        return list.stream().map(class_2960::method_60654).collect(Collectors.toSet());
    }

    private void addWorldChecks(AttributeMap map) {
        map.consumeAsList(RuleKeys.BIOME, list -> {
            Set<class_2960> biomes = ids(list);
            // The biome id from Tools.getBiomeId is parsed again so that it compares equal to the
            // parsed list entries.
            checks.add(c -> biomes.contains(class_2960.method_60654(Tools.getBiomeId(c.world().method_23753(c.pos())))));
        });
        map.consumeAsList(RuleKeys.BIOMETAGS, list -> {
            var tags = ids(list).stream().map(id -> class_6862.method_40092(class_7924.field_41236, id)).toList();
            // Passes when the biome at the position is in any of the listed tags.
            checks.add(c -> tags.stream().anyMatch(c.world().method_23753(c.pos())::method_40220));
        });
        map.consumeAsList(RuleKeys.DIMENSION, list -> {
            Set<class_2960> dimensions = ids(list);
            checks.add(c -> dimensions.contains(c.world().method_27983().method_29177()));
        });
        map.consumeAsList(RuleKeys.DIMENSION_MOD, mods ->
                checks.add(c -> mods.contains(c.world().method_27983().method_29177().method_12836())));
    }

    private void addStructureChecks(AttributeMap map) {
        // hasstructure false passes only when no registered structure covers the position.
        map.consume(RuleKeys.HASSTRUCTURE, has -> checks.add(c -> has == inStructure(c, entry -> true)));
        map.consumeAsList(RuleKeys.STRUCTURE, list -> {
            Set<class_2960> ids = ids(list);
            // Passes when the position lies in any listed structure; each registry entry's key is
            // read through orElseThrow.
            checks.add(c -> inStructure(c, entry -> ids.contains(entry.method_40230().orElseThrow().method_29177())));
        });
        map.consumeAsList(RuleKeys.STRUCTURETAGS, list -> {
            var tags = ids(list).stream().map(id -> class_6862.method_40092(class_7924.field_41246, id)).toList();
            checks.add(c -> inStructure(c, entry -> tags.stream().anyMatch(entry::method_40220)));
        });
    }

    /** Whether the position lies in a structure whose entry passes the test; only a server level has them. */
    private static boolean inStructure(Context c, Predicate<class_6880<class_3195>> test) {
        // Any other level gives false, so structure and structuretags never pass there, while
        // hasstructure false always does.
        if (c.world() instanceof class_3218 level) {
            var registry = level.method_30349().<class_3195>method_30530(class_7924.field_41246);
            // Scans every registered structure on each evaluation and stops at the first one that
            // passes the test and covers the position.
            for (class_3195 structure : registry) {
                if (test.test(registry.method_47983(structure))
                        && level.method_27056().method_28388(c.pos(), structure).method_16657()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A box {"x1","y1","z1","x2","y2","z2"} (corners included) or a sphere {"x","y","z","radius"}. */
    private void addArea(String json) {
        JsonObject area = JsonParser.parseString(json).getAsJsonObject();
        // A radius key selects the sphere, which then needs x, y and z. The distance is compared
        // squared, so radius 4 accepts method_10262 values up to 16.
        if (area.has("radius")) {
            class_2338 centre = new class_2338(area.get("x").getAsInt(), area.get("y").getAsInt(), area.get("z").getAsInt());
            double radius = area.get("radius").getAsDouble();
            checks.add(c -> c.pos().method_10262(centre) <= radius * radius);
            return;
        }
        // The corners may come in either order: x1 10 with x2 2 accepts x from 2 to 10.
        int[] box = new int[6];
        String[] names = {"x1", "y1", "z1", "x2", "y2", "z2"};
        for (int i = 0; i < 6; i++) {
            box[i] = area.get(names[i]).getAsInt();
        }
        checks.add(c -> within(c.pos().method_10263(), box[0], box[3]) && within(c.pos().method_10264(), box[1], box[4])
                && within(c.pos().method_10260(), box[2], box[5]));
    }

    private static boolean within(int value, int a, int b) {
        // Sorts the two bounds and includes both ends, whichever argument is larger.
        return value >= Math.min(a, b) && value <= Math.max(a, b);
    }

    /**
     * block: the block at the position moved by blockoffset must match one entry. blocktest: each
     * entry is an object with "block" and an optional "offset", and every entry must match.
     */
    private void addBlockChecks(AttributeMap map) {
        // Read with get; this offset moves only the position used by the block key, while each
        // blocktest entry uses its own offset.
        UnaryOperator<class_2338> offset = Tools.offset(map.get(RuleKeys.BLOCKOFFSET));
        map.consumeAsList(RuleKeys.BLOCK, list -> {
            // The tests are built once. A plain id and a JSON object both go through
            // parseResourceOrJson, and an unknown block throws while loading.
            List<Predicate<class_2680>> tests = list.stream().map(entry -> blockTest(RuleBase.parseResourceOrJson(entry))).toList();
            checks.add(c -> {
                class_2680 state = c.world().method_8320(offset.apply(c.blockPos()));
                // The state is read once per event, and block passes when any entry matches it.
                return tests.stream().anyMatch(test -> test.test(state));
            });
        });
        // Unlike block, each blocktest entry adds its own check, so every entry must match, each
        // at its own offset.
        map.consumeAsList(RuleKeys.BLOCKTEST, list -> list.forEach(entry -> {
            JsonObject test = JsonParser.parseString(entry).getAsJsonObject();
            Predicate<class_2680> block = blockTest(test);
            // The offset object is passed on as JSON text; an entry without one passes null to
            // Tools.offset.
            UnaryOperator<class_2338> move = Tools.offset(test.has("offset") ? test.get("offset").toString() : null);
            checks.add(c -> block.test(c.world().method_8320(move.apply(c.blockPos()))));
        }));
    }

    /** An id, "tag:" and a block tag, or an object whose "block" holds either. */
    private static Predicate<class_2680> blockTest(JsonElement json) {
        // Both "minecraft:stone" and {"block":"minecraft:stone"} give the same id here.
        String id = (json.isJsonObject() ? json.getAsJsonObject().get("block") : json).getAsString();
        if (id.startsWith("tag:")) {
            // The prefix is four characters long, so tag:minecraft:logs tests the minecraft:logs
            // block tag.
            var tag = class_6862.method_40092(class_7924.field_41254, class_2960.method_60654(id.substring(4)));
            return state -> state.method_26164(tag);
        }
        class_2248 block = RuleBase.lookup(class_7923.field_41175, id, "block");
        return state -> state.method_27852(block);
    }

    private void addEntityChecks(AttributeMap map) {
        map.consumeAsList(RuleKeys.MOB, list -> {
            List<Predicate<class_1297>> tests = list.stream().<Predicate<class_1297>>map(id -> {
                // A leading # marks an entity type tag; any other entry is looked up in the
                // registry and throws if it is unknown.
                if (id.startsWith("#")) {
                    var tag = class_6862.method_40092(class_7924.field_41266, class_2960.method_60654(id.substring(1)));
                    return entity -> entity.method_5864().method_20210(tag);
                }
                var type = RuleBase.lookup(class_7923.field_41177, id, "entity");
                return entity -> entity.method_5864() == type;
            }).toList();
            // With no entity on the event, mob fails instead of passing.
            checks.add(c -> c.entity() != null && tests.stream().anyMatch(test -> test.test(c.entity())));
        });
        // Compares the namespace of the entity type's registry id with the listed mod ids, and
        // fails when there is no entity.
        map.consumeAsList(RuleKeys.MOD, mods -> checks.add(c -> c.entity() != null
                && mods.contains(class_7923.field_41177.method_10221(c.entity().method_5864()).method_12836())));
        armour(map, RuleKeys.HELMET, RuleKeys.LACKHELMET, class_1304.field_6169);
        armour(map, RuleKeys.CHESTPLATE, RuleKeys.LACKCHESTPLATE, class_1304.field_6174);
        armour(map, RuleKeys.LEGGINGS, RuleKeys.LACKLEGGINGS, class_1304.field_6172);
        armour(map, RuleKeys.BOOTS, RuleKeys.LACKBOOTS, class_1304.field_6166);
    }

    /** Only a living entity wears armour: for any other, wearing fails and lacking passes. */
    private void armour(AttributeMap map, Key<String> wearing, Key<String> lacking, class_1304 slot) {
        map.consumeAsList(wearing, items -> {
            var tests = TestingTools.getItems(items);
            checks.add(c -> worn(c, slot, tests));
        });
        map.consumeAsList(lacking, items -> {
            var tests = TestingTools.getItems(items);
            checks.add(c -> !worn(c, slot, tests));
        });
    }

    private static boolean worn(Context c, class_1304 slot, List<Predicate<class_1799>> tests) {
        class_1799 stack = c.entity() instanceof class_1309 living ? living.method_6118(slot) : class_1799.field_8037;
        return !stack.method_7960() && tests.stream().anyMatch(test -> test.test(stack));
    }

    public <T> boolean match(T event, IEventQuery<T> query) {
        var context = new Context(query.getWorld(event), query.getPos(event), query.getValidBlockPos(event),
                query.getY(event), query.getEntity(event));
        return checks.stream().allMatch(check -> check.test(context));
    }
}
