/*
 * Reads a rule's "phase" key, a single name or a list of names, into the set of phases that must all
 * be active for the rule to apply.
 */
package mcjty.incontrol.data;

import com.google.gson.JsonElement;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PhaseTools {

    private PhaseTools() {
    }

    public static Set<String> getPhases(JsonElement element) {
        JsonElement phase = element.getAsJsonObject().get("phase");
        Set<String> phases = new HashSet<>();
        if (phase != null) {
            (phase.isJsonArray() ? phase.getAsJsonArray().asList() : List.of(phase))
                    .forEach(name -> phases.add(name.getAsString()));
        }
        return phases;
    }

    public static boolean isActive(Set<String> phases) {
        return DataStorage.PHASES.containsAll(phases);
    }
}
