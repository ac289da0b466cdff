/* Stand-in for Minecraft 1.21.1's class_1297 (Entity), with Fabric API's attachment members. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.attachment.v1.AttachmentType;

public class class_1297 {
    private static int nextId;

    private final int id = ++nextId;
    private final class_1299<?> type;
    private final class_1937 world;
    private double x, y, z;
    private int fireTicks;
    class_2487 nbt = new class_2487();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public int method_5628() {
        return id;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_1937 method_37908() {
        return world;
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /**
     * The name is the type's registry path as literal text, whereas Minecraft gives a custom name
     * if one is set and otherwise the translated type name.
     */
    public class_2561 method_5477() {
        return class_2561.method_43470(class_7923.field_41177.method_10221(type).method_12832());
    }

    public void method_5639(float seconds) {
        fireTicks = Math.max(fireTicks, (int) (seconds * 20));
    }

    public int method_20802() {
        return fireTicks;
    }

    /** A plain entity takes no damage. */
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    @SuppressWarnings("unchecked")
    public <A> A getAttachedOrGet(AttachmentType<A> type, Supplier<A> fallback) {
        return attachments.containsKey(type) ? (A) attachments.get(type) : fallback.get();
    }

    @SuppressWarnings("unchecked")
    public <A> A setAttached(AttachmentType<A> type, A value) {
        // A null value stays stored under its key, so getAttachedOrGet then returns null; in
        // Fabric API, setting null removes the attachment and the fallback applies.
        return (A) attachments.put(type, value);
    }
}
