/*
 * Reports problems in the rule files to the server log, at error level, through the mod's logger.
 */
package mcjty.incontrol;

public final class ErrorHandler {

    private ErrorHandler() {
    }

    public static void error(String message) {
        InControl.setup.getLogger().error(message);
    }
}
