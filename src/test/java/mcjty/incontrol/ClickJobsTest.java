/* One test per click job, each from the mod's start as the loader runs it. */
package mcjty.incontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1268;
import net.minecraft.class_1269;

/**
 * Each test writes its own rule files into a fresh temporary folder through Example.play, which
 * starts the mod on the first call in the process and only reloads the rules after that.
 */
class ClickJobsTest {

    @TempDir
    Path dir;

    @Test
    void leftClickOnBlockIsDenied() throws Exception {
        // Game's block is stone, so the test expects the second rule's message and result rather
        // than the first rule's.
        var game = Example.play(dir, "[{'block': 'dirt', 'result': 'allow'}, {'block': 'stone', 'message': 'no', 'result': 'deny'}]", "[]");
        assertEquals(class_1269.field_5814, game.leftClickBlock());
        assertEquals("[no]", game.player.messages.toString());
    }

    @Test
    void leftClickOnEntityRunsItsRule() throws Exception {
        // The cow is not expected to match the undead tag, and the block rule plays no part in an
        // entity click, so the cow rule acts; 15 after damage 5 means the cow starts at 20 health.
        var game = Example.play(dir, "[{'block': 'stone', 'result': 'deny'}, {'entity': '#minecraft:undead', 'result': 'deny'}, {'entity': 'cow', 'damage': 5}]", "[]");
        assertEquals(class_1269.field_5811, game.leftClickEntity());
        assertEquals(15, game.cow.method_6032());
    }

    @Test
    void rightClickOnBlockDeniesOrAllowsWhileSneaking() throws Exception {
        // Rule order matters here: the stick rule is listed first, so it is only passed over when
        // the held item is not a stick.
        var game = Example.play(dir, "[]", "[{'block': 'stone', 'helditem': 'minecraft:stick', 'result': 'allow'}, {'block': 'stone', 'result': 'deny'}]");
        game.player.sneaking = true;
        game.player.method_6122(class_1268.field_5808, Example.stack("apple"));
        assertEquals(class_1269.field_5814, game.rightClickBlock());
        game.player.method_6122(class_1268.field_5808, Example.stack("stick"));
        assertEquals(class_1269.field_5812, game.rightClickBlock());
        // Only the rules are reloaded, and the game from the first call is kept, so the same
        // player still holds the stick while sneaking.
        Example.play(dir, "[]", "[{'block': 'dirt', 'result': 'allow'}]");
        assertEquals(class_1269.field_5811, game.rightClickBlock());
    }

    @Test
    void rightClickOnEntityIsFollowedUpOnce() throws Exception {
        var game = Example.play(dir, "[]", "[{'entity': 'cow', 'give': 'apple', 'result': 'deny'}]");
        // Both the specific click and the generic follow-up return the same result, but the give
        // action runs only once.
        assertEquals(List.of(class_1269.field_21466, class_1269.field_21466), List.of(game.rightClickEntity()));
        assertEquals(1, game.player.inventory.size());
    }

    @Test
    void itemUseIsRefusedOnlyRightAfterADeniedClick() throws Exception {
        var game = Example.play(dir, "[]", "[{'entity': 'cow', 'result': 'deny'}]");
        assertEquals(class_1269.field_5811, game.useItem().method_5467());
        game.rightClickEntity();
        // The refusal still holds two ticks after the denied click and ends by the third.
        game.level.time += 2;
        assertEquals(class_1269.field_21466, game.useItem().method_5467());
        game.level.time++;
        assertEquals(class_1269.field_5811, game.useItem().method_5467());
    }
}
