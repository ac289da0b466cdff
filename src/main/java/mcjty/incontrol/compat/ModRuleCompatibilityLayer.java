/*
 * The rule keys of other mods: each is consumed, and when its mod is not loaded the rule is
 * reported and the key has no effect.
 */
package mcjty.incontrol.compat;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mcjty.incontrol.ErrorHandler;
import mcjty.incontrol.rules.support.RuleKeys;
import mcjty.incontrol.tools.typed.AttributeMap;
import mcjty.incontrol.tools.typed.Key;

import net.fabricmc.loader.api.FabricLoader;

public class ModRuleCompatibilityLayer {

    /** Each other mod's id with the keys it provides. */
    private static final Map<String, List<Key<?>>> MOD_KEYS = new LinkedHashMap<>();

    static {
        MOD_KEYS.put("gamestages", List.of(RuleKeys.GAMESTAGE, RuleKeys.ACTION_ADDSTAGE, RuleKeys.ACTION_REMOVESTAGE));
        MOD_KEYS.put("seasons", List.of(RuleKeys.WINTER, RuleKeys.SUMMER, RuleKeys.SPRING, RuleKeys.AUTUMN));
        MOD_KEYS.put("lostcities", List.of(RuleKeys.INBUILDING, RuleKeys.INMULTIBUILDING, RuleKeys.BUILDING,
                RuleKeys.MULTIBUILDING, RuleKeys.INCITY, RuleKeys.INSTREET, RuleKeys.INSPHERE));
        MOD_KEYS.put("trinkets", List.of(RuleKeys.AMULET, RuleKeys.RING, RuleKeys.BELT, RuleKeys.TRINKET,
                RuleKeys.HEAD, RuleKeys.BODY, RuleKeys.CHARM));
        MOD_KEYS.put("kubejs", List.of(RuleKeys.KUBEJS));
        MOD_KEYS.put("enigma", List.of(RuleKeys.ACTION_SETSTATE, RuleKeys.ACTION_SETPSTATE));
    }

    /** Consumes every other-mod key the rule holds, reporting those whose mod is missing. */
    public void consume(AttributeMap map) {
        MOD_KEYS.forEach((mod, keys) -> keys.stream().filter(map::has).forEach(key -> {
            map.consumeAsList(key, value -> {
            });
            if (!FabricLoader.getInstance().isModLoaded(mod)) {
                ErrorHandler.error("Rule key '" + key.name() + "' needs the mod '" + mod + "', which is not loaded: the key is ignored");
            }
        }));
    }
}
