/*
 * A key that a rule factory accepts, either with one value (create) or with a JSON array or a single
 * value that is read as a list (createMulti).
 */
package mcjty.incontrol.tools.typed;

public record Attribute<T>(Key<T> key, boolean multi) {

    public static <T> Attribute<T> create(Key<T> key) {
        return new Attribute<>(key, false);
    }

    public static <T> Attribute<T> createMulti(Key<T> key) {
        return new Attribute<>(key, true);
    }
}
