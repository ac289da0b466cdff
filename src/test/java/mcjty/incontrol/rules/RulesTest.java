/* The rule loader, the conditions and the actions that the click jobs rest on. */
package mcjty.incontrol.rules;

import static mcjty.incontrol.Example.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import mcjty.incontrol.Example;
import mcjty.incontrol.data.DataStorage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1267;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Every test shares the one started mod; only the rule files, the game and the static storage are
 * reset between tests.
 */
class RulesTest {

    @TempDir
    Path dir;
    /**
     * ErrorHandler reports and debug output are read back from this buffer after System.err is
     * redirected into it.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private Example.Game game;

    @BeforeEach
    void start() throws Exception {
        // Autoflush makes each write visible to log.toString() straight away.
        System.setErr(new PrintStream(log, true));
        // Phases and numbers are static, so without this they would carry over from earlier tests.
        DataStorage.PHASES.clear();
        DataStorage.NUMBERS.clear();
        game = Example.play(dir, "[]", "[]");
    }

    /** Loads one left-click rule and answers whether it matches a click on the stone. */
    private boolean matches(String rule) throws Exception {
        // Only the rules are reloaded; the game from start is kept, so any level or player changes
        // a test has made still apply.
        Example.play(dir, "[" + rule + "]", "[]");
        var rules = RulesManager.getFilteredLeftClickRules(game.level);
        // An empty filtered list, for example one removed by a phase filter, counts as no match.
        return !rules.isEmpty() && rules.get(0).match(new ClickContext(game.player, class_1268.field_5808, game.block, null));
    }

    @Test
    void loadingReportsBadRulesAndKeepsTheRest() throws Exception {
        // The hand and potion rules are rejected as a whole, with their 1-based index in the
        // message, whereas the wrongly typed mintime only produces a Bad value report from the
        // attribute factory.
        Example.play(dir, "[{'block': {'block': 'stone'}}, {'hand': 'left'}, {'mintime': 'noon'}, {'potion': 'nothing,1,1'}, {'block': 'stone'}]", "[]");
        assertEquals(2, RulesManager.getFilteredLeftClickRules(game.level).size());
        assertTrue(log.toString().contains("Invalid rule 2 in leftclicks.json: Expected hand 'main' or 'off'"), log::toString);
        assertTrue(log.toString().contains("Bad value for 'mintime' in leftclicks.json"));
        assertTrue(log.toString().contains("Invalid rule 4 in leftclicks.json: Unknown effect"));
        // A folder without rule files yields empty rule lists instead of an error.
        Example.start(dir.resolve("missing").toString());
        assertTrue(RulesManager.getFilteredRightClickRules(game.level).isEmpty());
    }

    @Test
    void phasesFilterRulesAndActionsChangePhasesAndNumbers() throws Exception {
        Example.play(dir, "[{'phase': 'night', 'clearphase': 'night', 'togglephase': 'day', 'changenumber': {'name': 'n', 'add': 2}}, {'setphase': 'night'}]", "[]");
        // With no phase set, only the second rule passes the filter; the first click sets night,
        // and then both pass.
        assertEquals(1, RulesManager.getFilteredLeftClickRules(game.level).size());
        game.leftClickBlock();
        assertEquals(2, RulesManager.getFilteredLeftClickRules(game.level).size());
        // The second click must run only the first matching rule: night is cleared and day is
        // toggled on, and if the setphase rule also ran, night would be back.
        game.leftClickBlock();
        assertEquals("[day]", DataStorage.PHASES.toString());
        // After the second click, n is 2, so min 2 matches and max 1 does not.
        assertTrue(matches("{'number': {'name': 'n', 'min': 2}}"));
        assertFalse(matches("{'number': {'name': 'n', 'max': 1}}"));
    }

    @Test
    void levelState() throws Exception {
        String rule = "{'mintime': 1000, 'maxlight': 7, 'minheight': 60, 'weather': 'rain', 'difficulty': 'hard', 'seesky': true, 'maxspawndist': 10}";
        // The light is 5 against a maximum of 7, and stone at y 64 is above minheight 60; the
        // first check fails before the time of day is changed.
        game.level.light = 5;
        game.level.raining = true;
        game.level.difficulty = class_1267.field_5807;
        assertFalse(matches(rule));
        game.level.timeOfDay = 25000;
        assertTrue(matches(rule));
        // Dirt placed five blocks above the stone is meant to block the sky, so seesky fails.
        game.level.method_8501(game.block.method_10069(0, 5, 0), state("dirt"));
        assertFalse(matches(rule));
    }

    @Test
    void biomeDimensionStructureAndArea() throws Exception {
        String rule = "{'biome': 'desert', 'biometags': 'is_overworld', 'dimension_mod': 'minecraft', 'structuretags': 'village', 'area': {'x': 0, 'y': 64, 'z': 0, 'radius': 2}}";
        // A village is placed over the stone, so the first failure comes from the biome, which is
        // still the default plains.
        game.level.method_27056().place(game.level.registries.method_30530(class_7924.field_41246)
                .method_10223(class_2960.method_60654("village_plains")), game.block, game.block);
        assertFalse(matches(rule));
        game.level.biome = game.level.registries.method_30530(class_7924.field_41236)
                .method_55841(class_2960.method_60654("desert")).orElseThrow();
        assertTrue(matches(rule));
        assertFalse(matches("{'dimension': 'the_nether'}"));
        // Neither the stone at x 1 nor the player at x 0 lies in x 2 to 5.
        assertFalse(matches("{'area': {'x1': 2, 'y1': 0, 'z1': 0, 'x2': 5, 'y2': 99, 'z2': 0}}"));
    }

    @Test
    void blocksAndArmour() throws Exception {
        String rule = "{'block': ['dirt', 'tag:logs'], 'blockoffset': {'y': 1}, 'blocktest': {'block': 'stone'}, 'mod': 'minecraft', 'helmet': 'iron_helmet'}";
        // The offset moves the block check onto this log, so before the helmet is worn, the helmet
        // key is what is expected to fail.
        game.level.method_8501(game.block.method_10069(0, 1, 0), state("oak_log"));
        assertFalse(matches(rule));
        game.player.method_5673(class_1304.field_6169, Example.stack("iron_helmet"));
        assertTrue(matches(rule));
    }

    @Test
    void actionsChangePlayerLevelAndBlocks() throws Exception {
        Example.play(dir, "[{'message': 'hi', 'give': ['apple', {'item': 'stick', 'count': 3}], 'sethelditem': 'diamond', 'setheldamount': 5, 'damage': 4, 'fire': 2, 'potion': 'speed,100,1', 'command': '/say hi', 'drop': 'apple', 'setblock': 'dirt', 'dropblock': true, 'explosion': 1}]", "[]");
        game.leftClickBlock();
        assertEquals("[hi]", game.player.messages.toString());
        assertEquals("[1 minecraft:apple, 3 minecraft:stick]", game.player.inventory.toString());
        assertEquals("5 minecraft:diamond", game.player.method_6047().toString());
        // 16 after damage 4 means the player starts at 20 health.
        assertEquals(16, game.player.method_6032());
        assertEquals(40, game.player.method_20802());
        assertEquals(1, game.player.method_6112(class_7923.field_41174.method_55841(class_2960.method_60654("speed")).orElseThrow()).method_5578());
        // The command is expected without its leading slash.
        assertEquals("[say hi]", game.level.method_8503().method_3734().executed.toString());
        // The broken stone is expected to be dropped before the apple from drop.
        assertEquals("[1 minecraft:stone, 1 minecraft:apple]", game.level.drops.toString());
        assertTrue(game.level.blocks.isEmpty());
    }

    @Test
    void entityDataAndOtherModsKeys() throws Exception {
        // The gamestage key is only reported and the rule still loads; after the first click sets
        // the entity data, notentitydata fails, so the second click gives nothing.
        Example.play(dir, "[{'entity': 'cow', 'notentitydata': '{hit:1b}', 'setentitydata': '{hit:1b}', 'gamestage': 'one', 'give': 'apple'}]", "[]");
        assertTrue(log.toString().contains("Rule key 'gamestage' needs the mod 'gamestages'"));
        game.leftClickEntity();
        game.leftClickEntity();
        assertEquals(1, game.player.inventory.size());
    }

    @Test
    void debugLogsTheMatchingRule() throws Exception {
        System.setProperty("incontrol.debug", "true");
        // setup reads the property, so it is called again after clearing it so that later tests do
        // not log.
        SpawnDebug.setup();
        Example.play(dir, "[{'block': 'dirt'}, {'block': 'stone'}]", "[]");
        game.leftClickBlock();
        System.clearProperty("incontrol.debug");
        SpawnDebug.setup();
        // Rule numbers are 1-based, and the stone matches the second rule.
        assertTrue(log.toString().contains("Rule 2: DEFAULT entity: player y: 64 biome: minecraft:plains"), log::toString);
    }
}
