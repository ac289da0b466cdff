/* Stand-in for Minecraft 1.21.1's class_1799 (ItemStack): an item and a count; EMPTY never changes. */
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654("air")), 0);

    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return count <= 0 || item == field_8037.item;
    }

    public class_1792 method_7909() {
        return method_7960() ? field_8037.item : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        if (this != field_8037) {
            this.count = count;
        }
    }

    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    /**
     * Copying an empty stack gives a new stack here, where Minecraft returns EMPTY itself.
     */
    public class_1799 method_7972() {
        return new class_1799(item, count);
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return class_7923.field_41178.method_47983(method_7909()).method_40220(tag);
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
