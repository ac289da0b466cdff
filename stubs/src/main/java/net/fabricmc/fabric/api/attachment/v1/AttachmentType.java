/* Stand-in for Fabric API's AttachmentType: the id under which data is attached to a target. */
package net.fabricmc.fabric.api.attachment.v1;

import net.minecraft.class_2960;

public record AttachmentType<A>(class_2960 identifier, boolean persistent) {
}
