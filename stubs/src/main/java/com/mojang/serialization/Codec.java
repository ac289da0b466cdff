/* Stand-in for DataFixerUpper's Codec: only names the serializer a persistent attachment is given. */
package com.mojang.serialization;

public interface Codec<A> {
}
