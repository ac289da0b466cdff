/* Stand-in for Minecraft 1.21.1's class_1299 (EntityType), registered in class_7923.field_41177. */
package net.minecraft;

public final class class_1299<T> {
    public boolean method_20210(class_6862<class_1299<?>> tag) {
        return class_7923.field_41177.method_47983(this).method_40220(tag);
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41177.method_10221(this));
    }
}
