/* Stand-in for Fabric API's AttachmentRegistry: creating a type registers it under its id. */
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;

public final class AttachmentRegistry {
    public static final Map<class_2960, AttachmentType<?>> REGISTERED = new ConcurrentHashMap<>();

    private AttachmentRegistry() {
    }

    public static <A> AttachmentType<A> createPersistent(class_2960 id, Codec<A> codec) {
        var type = new AttachmentType<A>(id, true);
        REGISTERED.put(id, type);
        return type;
    }
}
