/*
 * The keys of a click rule: the JSON name is the constant's name in lower case, less ACTION_.
 * MOB is not read from JSON: ClickRule fills it from ENTITY.
 */
package mcjty.incontrol.rules.support;

import mcjty.incontrol.tools.typed.Key;

/**
 * Declares one typed Key for each rule field. The private factories fix each key's value class,
 * which is the type the rule map reads the value as. Condition keys are consumed in
 * GenericRuleEvaluator, action keys in RuleBase.addActions, and the other-mod keys in
 * ModRuleCompatibilityLayer, which reports them when their mod is not loaded.
 */
public final class RuleKeys {

    /**
     * PhaseTools reads this from the raw JSON as one name or a list, and the rule applies only
     * while every named phase is active.
     */
    public static final Key<String> PHASE = string("phase");
    /**
     * JSON text with name and optional inclusive min and max; an unset number counts as 0.
     */
    public static final Key<String> NUMBER = string("number");
    public static final Key<String> KUBEJS = string("kubejs");
    /**
     * Compared with method_8532 modulo 24000, so useful bounds lie from 0 to 23999.
     */
    public static final Key<Integer> MINTIME = integer("mintime");
    public static final Key<Integer> MAXTIME = integer("maxtime");
    public static final Key<Integer> MINLIGHT = integer("minlight");
    public static final Key<Integer> MAXLIGHT = integer("maxlight");
    public static final Key<Integer> MINHEIGHT = integer("minheight");
    public static final Key<Integer> MAXHEIGHT = integer("maxheight");
    public static final Key<Float> MINDIFFICULTY = number("mindifficulty");
    public static final Key<Float> MAXDIFFICULTY = number("maxdifficulty");
    public static final Key<Float> MINSPAWNDIST = number("minspawndist");
    public static final Key<Float> MAXSPAWNDIST = number("maxspawndist");
    /**
     * A chance in [0,1): a fresh random float must be below it, so 1 always passes and 0 never
     * does.
     */
    public static final Key<Float> RANDOM = number("random");
    /**
     * Both values add a check: true needs method_8311 to be false and y below method_8615.
     */
    public static final Key<Boolean> CAVE = bool("cave");
    public static final Key<Boolean> SEESKY = bool("seesky");
    /**
     * Only rain or thunder; any other value makes the rule invalid.
     */
    public static final Key<String> WEATHER = string("weather");
    public static final Key<String> BIOMETAGS = string("biometags");
    /**
     * Must equal the name of one of class_1267's values, which is checked while loading.
     */
    public static final Key<String> DIFFICULTY = string("difficulty");
    /**
     * false passes only where no registered structure covers the position, and always on a level
     * that is not a class_3218.
     */
    public static final Key<Boolean> HASSTRUCTURE = bool("hasstructure");
    public static final Key<String> STRUCTURE = string("structure");
    public static final Key<String> STRUCTURETAGS = string("structuretags");
    /**
     * Entity type namespaces; fails when the event has no entity.
     */
    public static final Key<String> MOD = string("mod");
    public static final Key<String> GAMESTAGE = string("gamestage");
    public static final Key<Boolean> WINTER = bool("winter");
    public static final Key<Boolean> SUMMER = bool("summer");
    public static final Key<Boolean> SPRING = bool("spring");
    public static final Key<Boolean> AUTUMN = bool("autumn");
    public static final Key<Boolean> INBUILDING = bool("inbuilding");
    public static final Key<Boolean> INMULTIBUILDING = bool("inmultibuilding");
    public static final Key<String> BUILDING = string("building");
    public static final Key<String> MULTIBUILDING = string("multibuilding");
    public static final Key<Boolean> INCITY = bool("incity");
    public static final Key<Boolean> INSTREET = bool("instreet");
    public static final Key<Boolean> INSPHERE = bool("insphere");
    public static final Key<String> AMULET = string("amulet");
    public static final Key<String> RING = string("ring");
    public static final Key<String> BELT = string("belt");
    public static final Key<String> TRINKET = string("trinket");
    public static final Key<String> HEAD = string("head");
    public static final Key<String> BODY = string("body");
    public static final Key<String> CHARM = string("charm");
    /**
     * JSON text: a sphere when it has radius, otherwise a box from x1 to z2 with the corners in
     * either order.
     */
    public static final Key<String> AREA = string("area");
    /**
     * Ids, tag: entries or objects with block; passes when any of them matches at the offset
     * position.
     */
    public static final Key<String> BLOCK = string("block");
    public static final Key<String> ENTITY = string("entity");
    public static final Key<String> HAND = string("hand");
    public static final Key<String> MATCHNBT = string("matchnbt");
    public static final Key<String> ENTITYDATA = string("entitydata");
    public static final Key<String> NOTENTITYDATA = string("notentitydata");
    /**
     * Shared by block and setblock: it moves the position that each of them uses, through
     * Tools.offset.
     */
    public static final Key<String> BLOCKOFFSET = string("blockoffset");
    /**
     * Each entry is JSON text with block and an optional offset, and every entry must match.
     */
    public static final Key<String> BLOCKTEST = string("blocktest");
    /**
     * Item tests against the slot's stack; only a living entity can pass.
     */
    public static final Key<String> HELMET = string("helmet");
    public static final Key<String> CHESTPLATE = string("chestplate");
    public static final Key<String> LEGGINGS = string("leggings");
    public static final Key<String> BOOTS = string("boots");
    /**
     * The four lack keys pass when no listed item is worn, and they also pass for a non-living
     * entity.
     */
    public static final Key<String> LACKHELMET = string("lackhelmet");
    public static final Key<String> LACKCHESTPLATE = string("lackchestplate");
    public static final Key<String> LACKLEGGINGS = string("lackleggings");
    public static final Key<String> LACKBOOTS = string("lackboots");
    public static final Key<String> HELDITEM = string("helditem");
    public static final Key<String> PLAYER_HELDITEM = string("player_helditem");
    public static final Key<String> LACKHELDITEM = string("lackhelditem");
    public static final Key<String> OFFHANDITEM = string("offhanditem");
    public static final Key<String> LACKOFFHANDITEM = string("lackoffhanditem");
    public static final Key<String> BOTHHANDSITEM = string("bothhandsitem");
    public static final Key<String> BIOME = string("biome");
    public static final Key<String> DIMENSION = string("dimension");
    /**
     * Matches only the namespace of the dimension id.
     */
    public static final Key<String> DIMENSION_MOD = string("dimension_mod");
    public static final Key<String> ACTION_CUSTOMEVENT = string("customevent");
    public static final Key<String> ACTION_COMMAND = string("command");
    public static final Key<String> ACTION_ADDSTAGE = string("addstage");
    public static final Key<String> ACTION_REMOVESTAGE = string("removestage");
    public static final Key<String> ACTION_MESSAGE = string("message");
    public static final Key<Float> ACTION_FIRE = number("fire");
    /**
     * The power of a blast centred in the middle of the event's block.
     */
    public static final Key<Float> ACTION_EXPLOSION = number("explosion");
    public static final Key<Boolean> ACTION_CLEAR = bool("clear");
    public static final Key<Float> ACTION_DAMAGE = number("damage");
    public static final Key<String> ACTION_CONSUME = string("consume");
    public static final Key<Boolean> ACTION_DROPBLOCK = bool("dropblock");
    public static final Key<String> ACTION_MOBNBT = string("mobnbt");
    public static final Key<String> ACTION_SETENTITYDATA = string("setentitydata");
    public static final Key<String> ACTION_ATTRIBUTES = string("attributes");
    public static final Key<String> ACTION_SETBLOCK = string("setblock");
    public static final Key<String> ACTION_SETHELDITEM = string("sethelditem");
    public static final Key<Integer> ACTION_SETHELDAMOUNT = integer("setheldamount");
    public static final Key<String> ACTION_RESULT = string("result");
    public static final Key<String> ACTION_SETSTATE = string("setstate");
    public static final Key<String> ACTION_SETPSTATE = string("setpstate");
    public static final Key<String> ACTION_SETPHASE = string("setphase");
    public static final Key<String> ACTION_CLEARPHASE = string("clearphase");
    public static final Key<String> ACTION_TOGGLEPHASE = string("togglephase");
    /**
     * JSON text with name and add; add may be negative, and an unset number starts from 0.
     */
    public static final Key<String> ACTION_CHANGENUMBER = string("changenumber");
    /**
     * Entries are effect,duration,amplifier; potion and potion_noparticles differ only in the last
     * flag passed to class_1293, true for potion and false here.
     */
    public static final Key<String> ACTION_POTION = string("potion");
    public static final Key<String> ACTION_POTION_NOPARTICLES = string("potion_noparticles");
    /**
     * Item ids, or objects with item and count; give passes copies to the player through
     * method_7270, and drop passes copies to class_2248.method_9577 at the position.
     */
    public static final Key<String> ACTION_GIVE = string("give");
    public static final Key<String> ACTION_DROP = string("drop");
    public static final Key<String> MOB = string("mob");

    private RuleKeys() {
    }

    /**
     * Each factory fixes the value class of its key, which decides how the map reads the JSON
     * value.
     */
    private static Key<String> string(String name) {
        return new Key<>(String.class, name);
    }

    private static Key<Integer> integer(String name) {
        return new Key<>(Integer.class, name);
    }

    private static Key<Float> number(String name) {
        return new Key<>(Float.class, name);
    }

    private static Key<Boolean> bool(String name) {
        return new Key<>(Boolean.class, name);
    }
}
