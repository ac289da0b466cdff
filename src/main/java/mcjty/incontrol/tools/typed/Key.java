/*
 * A typed rule key: the name it has in a rule's JSON object and the type its value is read as
 * (String, Integer, Float or Boolean).
 */
package mcjty.incontrol.tools.typed;

public record Key<T>(Class<T> type, String name) {
}
