/* Stand-in for Minecraft 1.21.1's class_2561 (Text): a literal text. */
package net.minecraft;

public record class_2561(String method_10851) {
    public static class_2561 method_43470(String text) {
        return new class_2561(text);
    }

    @Override
    public String toString() {
        return method_10851;
    }
}
