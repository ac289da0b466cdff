/*
 * Small helpers shared by the rule conditions, the actions and the debug log.
 */
package mcjty.incontrol.tools.varia;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_6880;

public final class Tools {

    private Tools() {
    }

    public static String getBiomeId(class_6880<class_1959> biome) {
        return biome.method_40230().map(key -> key.method_29177().toString()).orElse("unknown");
    }

    /** Moves a position by the "x", "y" and "z" of a JSON offset object; null leaves it where it is. */
    public static UnaryOperator<class_2338> offset(@Nullable String json) {
        if (json == null) {
            return UnaryOperator.identity();
        }
        JsonObject offset = JsonParser.parseString(json).getAsJsonObject();
        int x = offset.has("x") ? offset.get("x").getAsInt() : 0;
        int y = offset.has("y") ? offset.get("y").getAsInt() : 0;
        int z = offset.has("z") ? offset.get("z").getAsInt() : 0;
        return pos -> pos.method_10069(x, y, z);
    }
}
