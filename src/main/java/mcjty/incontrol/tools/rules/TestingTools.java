/*
 * Item tests: an entry is an item id, "tag:" and an item tag, or an object with "item" holding
 * either; an object without "item" matches nothing here.
 */
package mcjty.incontrol.tools.rules;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class TestingTools {

    private TestingTools() {
    }

    public static List<Predicate<class_1799>> getItems(List<String> items) {
        return items.stream().map(TestingTools::getItem).toList();
    }

    private static Predicate<class_1799> getItem(String entry) {
        JsonElement json = RuleBase.parseResourceOrJson(entry);
        if (json.isJsonObject()) {
            json = json.getAsJsonObject().get("item");
            if (json == null) {
                return stack -> false;
            }
        }
        String id = json.getAsString();
        if (id.startsWith("tag:")) {
            var tag = class_6862.method_40092(class_7924.field_41197, class_2960.method_60654(id.substring(4)));
            return stack -> stack.method_31573(tag);
        }
        class_1792 item = RuleBase.lookup(class_7923.field_41178, id, "item");
        return stack -> stack.method_7909() == item;
    }
}
