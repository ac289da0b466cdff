/*
 * Loads the click rules from config/incontrol: each file a JSON array; a missing file means no
 * rules, a bad rule is skipped. The filtered lists hold the rules whose phases are all active.
 */
package mcjty.incontrol.rules;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mcjty.incontrol.ErrorHandler;
import mcjty.incontrol.InControl;
import mcjty.incontrol.data.PhaseTools;
import mcjty.incontrol.tools.typed.AttributeMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;

/**
 * Loads the two click rule lists and returns the rules whose phases are currently active.
 * readRules finds the config folder and calls read once per file, passing a factory for the
 * matching rule subclass, then replaces each static list as a whole. Both lists stay empty until
 * readRules runs. The getters filter on every call, so a phase that changes takes effect on the
 * next click without a reload.
 */
public final class RulesManager {

    public static final String LEFTCLICKS = "leftclicks.json";
    public static final String RIGHTCLICKS = "rightclicks.json";

    private static List<LeftClickRule> leftClickRules = List.of();
    private static List<RightClickRule> rightClickRules = List.of();

    private RulesManager() {
    }

    public static final class LeftClickRule extends ClickRule {
        LeftClickRule(AttributeMap map, Set<String> phases, int id) {
            super(map, phases, id);
        }
    }

    public static final class RightClickRule extends ClickRule {
        RightClickRule(AttributeMap map, Set<String> phases, int id) {
            super(map, phases, id);
        }
    }

    public static void readRules() {
        Path folder = FabricLoader.getInstance().getConfigDir().resolve(InControl.MODID);
        // Each file is read on its own, so a broken left-click file still leaves the right-click
        // rules loaded.
        leftClickRules = read(folder.resolve(LEFTCLICKS), LeftClickRule::new);
        rightClickRules = read(folder.resolve(RIGHTCLICKS), RightClickRule::new);
    }

    private static <R extends ClickRule> List<R> read(Path file, ClickRule.Factory<R> factory) {
        if (!Files.exists(file)) {
            return List.of();
        }
        String name = file.getFileName().toString();
        List<R> rules = new ArrayList<>();
        // Bad JSON, or a top level that is not an array, throws a RuntimeException that is caught
        // below; rules parsed before the failure stay in the returned list.
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonArray array = JsonParser.parseReader(reader).getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                // The index is passed so that messages number each rule by its place in the file;
                // a null result is skipped and the later rules still load.
                R rule = ClickRule.parse(array.get(i), i, name, factory);
                if (rule != null) {
                    rules.add(rule);
                }
            }
        } catch (IOException | RuntimeException e) {
            ErrorHandler.error("Cannot read " + name + ": " + e.getMessage());
        }
        return rules;
    }

    public static List<LeftClickRule> getFilteredLeftClickRules(class_1937 level) {
        // containsAll of an empty set is true, so a rule with no phases always passes this filter.
        return leftClickRules.stream().filter(rule -> PhaseTools.isActive(rule.getPhases())).toList();
    }

    public static List<RightClickRule> getFilteredRightClickRules(class_1937 level) {
        return rightClickRules.stream().filter(rule -> PhaseTools.isActive(rule.getPhases())).toList();
    }
}
