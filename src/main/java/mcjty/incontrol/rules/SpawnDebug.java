/*
 * The debug switch: started with -Dincontrol.debug=true, the server logs each rule that matches.
 */
package mcjty.incontrol.rules;

import javax.annotation.Nullable;

public final class SpawnDebug {

    @Nullable
    private static SpawnDebug current;

    private SpawnDebug() {
    }

    /** Reads the setting; called when the mod starts. */
    public static void setup() {
        current = Boolean.getBoolean("incontrol.debug") ? new SpawnDebug() : null;
    }

    /** Non-null while debugging is on. */
    @Nullable
    public static SpawnDebug current() {
        return current;
    }
}
