/*
 * The state rules share while the game runs: the active phases and the named numbers. Nothing here
 * is saved, so both start empty with each server.
 */
package mcjty.incontrol.data;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DataStorage {

    public static final Set<String> PHASES = ConcurrentHashMap.newKeySet();

    /** A number that was never changed counts as 0. */
    public static final Map<String, Integer> NUMBERS = new ConcurrentHashMap<>();

    private DataStorage() {
    }
}
