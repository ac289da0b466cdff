/*
 * Plays the host's part on the stand-ins: start does the loader's (once per process, then it only
 * reloads the rules); Game does the game's, firing the clicks through the Fabric callbacks and the
 * mixin, whose weaving is the loader's part: its methods are called by reflection.
 */
package mcjty.incontrol;

import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import mcjty.incontrol.mixin.ServerPlayerGameModeMixin;
import mcjty.incontrol.rules.RulesManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Drives the mod from tests and from main: start runs the mod's entrypoint once, play writes rule
 * files, and Game fires clicks on a single level.
 */
public final class Example {

    /**
     * Static, so it persists across tests in one process; once it is set, start only rereads the
     * rules, and the entrypoint's onInitialize runs at most once.
     */
    private static boolean started;

    private Example() {
    }

    /** Points the config folder at configDir and starts the mod, or reloads its rules once started. */
    public static void start(String configDir) throws Exception {
        // Set before the branch, so a reload also sees the new folder; RulesTest depends on this
        // when it points at a folder with no rule files.
        System.setProperty("fabric.configDir", configDir);
        if (started) {
            RulesManager.readRules();
            return;
        }
        started = true;
        // The entrypoint class is the first "main" entry in fabric.mod.json on the classpath,
        // built with its no-argument constructor; if the resource is absent, creating the reader
        // fails.
        try (var reader = new InputStreamReader(Example.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            var main = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints")
                    .getAsJsonArray("main").get(0).getAsString();
            ((ModInitializer) Class.forName(main).getDeclaredConstructor().newInstance()).onInitialize();
        }
    }

    /** Writes the two rule files into dir, starts the mod on them and sets up a new game. */
    public static Game play(Path dir, String left, String right) throws Exception {
        // Files.writeString creates or truncates, so each call fully replaces both rule sets in
        // dir/incontrol.
        Files.createDirectories(dir.resolve("incontrol"));
        Files.writeString(dir.resolve("incontrol/" + RulesManager.LEFTCLICKS), left);
        Files.writeString(dir.resolve("incontrol/" + RulesManager.RIGHTCLICKS), right);
        start(dir.toString());
        return new Game();
    }

    public static class_2680 state(String block) {
        return class_7923.field_41175.method_10223(class_2960.method_60654(block)).method_9564();
    }

    /**
     * Count 1, which matches the "1 minecraft:apple" form the tests compare inventories against.
     */
    public static class_1799 stack(String item) {
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(item)), 1);
    }

    /** The game's side: one level, one player, a stone block and a cow beside the player. */
    public static final class Game {
        /**
         * Each Game builds its own level on a new server, so blocks, drops and time do not carry
         * over from one game to the next; the rules and DataStorage are not reset by this.
         */
        public final class_3218 level = new class_3218(new MinecraftServer());
        public final class_2338 block = new class_2338(1, 64, 0);
        public final class_1309 cow = new class_1309(class_7923.field_41177.method_10223(class_2960.method_60654("cow")), level);
        /**
         * An empty anonymous subclass, used only as the receiver for the reflective calls in
         * mixin(...).
         */
        private final ServerPlayerGameModeMixin mixin = new ServerPlayerGameModeMixin() {
        };
        public final class_3222 player = new class_3222(level) {
            /** The call in useItemOn whose value the mixin modifies. */
            @Override
            public boolean isSecondaryUseActive() {
                // The answer from super is passed to incontrol$allowBlockUse, and whatever it
                // returns is what useItemOn sees.
                return (boolean) mixin("incontrol$allowBlockUse", super.isSecondaryUseActive());
            }
        };

        /**
         * Stone is placed at (1,64,0), the cow at (2,64,0) and the player at (0,64,0); RulesTest's
         * area, height and distance rules are written around these positions.
         */
        public Game() {
            level.method_8501(block, state("stone"));
            cow.method_5814(2, 64, 0);
            player.method_5814(0, 64, 0);
        }

        private Object mixin(String name, Object... args) {
            try {
                // Lookup is by name only, taking the first declared match, so args must fit that
                // method's parameters exactly or invoke throws an unchecked
                // IllegalArgumentException.
                Method method = Arrays.stream(ServerPlayerGameModeMixin.class.getDeclaredMethods())
                        .filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
                method.setAccessible(true);
                return method.invoke(mixin, args);
            } catch (ReflectiveOperationException e) {
                // Checked reflective failures are rethrown unchecked, so callers such as
                // isSecondaryUseActive need no throws clause; an exception thrown inside the mixin
                // method arrives here wrapped in InvocationTargetException.
                throw new IllegalStateException(e);
            }
        }

        public class_1269 leftClickBlock() {
            // Going through the event invoker runs every registered callback, the same way a real
            // click would.
            return AttackBlockCallback.EVENT.invoker().interact(player, level, class_1268.field_5808, block, class_2350.field_11036);
        }

        public class_1269 leftClickEntity() {
            return AttackEntityCallback.EVENT.invoker().interact(player, level, class_1268.field_5808, cow, new class_3966(cow));
        }

        /** useItemOn as woven: the mixin wraps the stand-in's original. */
        public class_1269 rightClickBlock() {
            // The continuation the mixin may call: it reads the player, stack, hand and hit from
            // args positions 0, 2, 3 and 4, in the order they are passed below, but always uses
            // this game's level in place of position 1.
            Operation<class_1269> original = args -> new class_3225().useItemOn((class_3222) args[0],
                    level, (class_1799) args[2], (class_1268) args[3], (class_3965) args[4]);
            return (class_1269) mixin("incontrol$rightClick", player, level, player.method_6047(),
                    class_1268.field_5808, new class_3965(block), original);
        }

        /** A specific click on the cow, then the generic one the game sends next. */
        public class_1269[] rightClickEntity() {
            // The second call passes a null hit result; ClickJobsTest expects both calls to return
            // the same result while the rule's give runs once.
            return new class_1269[] {
                    UseEntityCallback.EVENT.invoker().interact(player, level, class_1268.field_5808, cow, new class_3966(cow)),
                    UseEntityCallback.EVENT.invoker().interact(player, level, class_1268.field_5808, cow, null)};
        }

        public class_1271<class_1799> useItem() {
            return UseItemCallback.EVENT.invoker().interact(player, level, class_1268.field_5808);
        }
    }

    /**
     * The name comes from the ordinal alone, so it is only correct while the result type declares
     * its constants in this order.
     */
    private static String name(class_1269 result) {
        return List.of("SUCCESS", "CONSUME", "PASS", "FAIL").get(result.ordinal());
    }

    public static void main(String[] args) throws Exception {
        start(System.getProperty("fabric.configDir", "example/config"));
        var game = new Game();
        System.out.println("left click on stone: " + name(game.leftClickBlock()) + ", messages " + game.player.messages);
        System.out.println("left click on cow: " + name(game.leftClickEntity()) + ", cow health " + game.cow.method_6032()
                + ", inventory " + game.player.inventory);
        // The stick is held and sneaking is set before the right click, so it takes the path that
        // rightClickOnBlockDeniesOrAllowsWhileSneaking exercises.
        game.player.method_6122(class_1268.field_5808, stack("stick"));
        game.player.sneaking = true;
        System.out.println("right click on stone while sneaking: " + name(game.rightClickBlock()) + ", block now "
                + game.level.method_8320(game.block));
        System.out.println("right click on cow, then its follow-up: " + Arrays.stream(game.rightClickEntity()).map(Example::name).toList()
                + ", messages " + game.player.messages);
        // Sent on the same tick as the entity click, so it falls inside the refusal window that
        // ClickJobsTest checks.
        System.out.println("item use right after: " + name(game.useItem().method_5467()));
    }
}
