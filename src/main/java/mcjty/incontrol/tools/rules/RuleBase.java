/*
 * The base of a rule: its number, phases and actions. An unknown item, block or effect in an
 * action throws, so the rule is reported as invalid.
 */
package mcjty.incontrol.tools.rules;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import mcjty.incontrol.compat.ModRuleCompatibilityLayer;
import mcjty.incontrol.data.DataStorage;
import mcjty.incontrol.rules.support.RuleKeys;
import mcjty.incontrol.tools.typed.AttributeMap;
import mcjty.incontrol.tools.varia.Tools;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Holds a rule's phases and number, plus a list of actions that addActions builds once from the
 * rule map and that subclasses can reach. Each action key is consumed and its ids and values
 * resolved up front, then a closure is appended, so running an action does no parsing. Actions
 * that need a player or a living entity do nothing when the event has none. The customevent action
 * passes its name, player and position to every listener registered on CUSTOM_EVENT.
 */
public abstract class RuleBase<T extends RuleBase.EventGetter> {

    /** What an action reads from the event it runs on. */
    public interface EventGetter {
        class_1309 getEntityLiving();

        class_1657 getPlayer();

        class_1937 getWorld();

        class_2338 getPosition();
    }

    /** Fired by the customevent action, with its name, the player and the position. */
    @FunctionalInterface
    public interface CustomEvent {
        void fire(String name, @Nullable class_1657 player, class_2338 pos);
    }

    /**
     * Array-backed, so the invoker loops over the registered listeners in order; with none
     * registered the call does nothing.
     */
    public static final Event<CustomEvent> CUSTOM_EVENT = EventFactory.createArrayBacked(CustomEvent.class,
            listeners -> (name, player, pos) -> {
                for (var listener : listeners) {
                    listener.fire(name, player, pos);
                }
            });

    /**
     * Kept in the order addActions and addSetBlockAction append them; each closure reads the event
     * only when it runs.
     */
    protected final List<Consumer<T>> actions = new ArrayList<>();
    private final Set<String> phases;
    private final int id;

    protected RuleBase(Set<String> phases, int id) {
        this.phases = phases;
        this.id = id;
    }

    public Set<String> getPhases() {
        return phases;
    }

    /** 1-based, as the rule is numbered in its file. */
    public int getRuleNumber() {
        return id + 1;
    }

    /** A plain resource id gives a JSON string; JSON text gives its element. */
    public static JsonElement parseResourceOrJson(String value) {
        // Trimmed text that starts with {, [ or a quote is parsed as JSON, so "minecraft:stone" in
        // quotes and minecraft:stone without them give the same string element; anything else is
        // wrapped as a string without parsing.
        String text = value.trim();
        return text.startsWith("{") || text.startsWith("[") || text.startsWith("\"")
                ? JsonParser.parseString(text) : new JsonPrimitive(text);
    }

    public static <E> E lookup(class_2378<E> registry, String id, String what) {
        class_2960 key = class_2960.method_60654(id);
        // Checked first, so an unknown id throws a message that names its kind and id, and the
        // rule is reported as invalid while loading.
        if (!registry.method_10250(key)) {
            throw new IllegalArgumentException("Unknown " + what + " '" + id + "'");
        }
        return registry.method_10223(key);
    }

    protected void setBlock(T event, class_2338 pos, class_2680 state) {
        // The setblock action always places through this method, so a subclass can change how the
        // block is placed.
        event.getWorld().method_8501(pos, state);
    }

    /** Places the block (an id or an object with "block") at the event's position moved by the offset. */
    protected void addSetBlockAction(String setblock, @Nullable String blockoffset) {
        JsonElement json = parseResourceOrJson(setblock);
        // An object is reduced to its block field, so "minecraft:stone" and
        // {"block":"minecraft:stone"} place the same state, which is resolved once while loading.
        if (json.isJsonObject()) {
            json = json.getAsJsonObject().get("block");
        }
        class_2680 state = lookup(class_7923.field_41175, json.getAsString(), "block").method_9564();
        UnaryOperator<class_2338> offset = Tools.offset(blockoffset);
        // The offset is applied to the event's position each time the action runs.
        actions.add(event -> setBlock(event, offset.apply(event.getPosition()), state));
    }

    protected void addActions(AttributeMap map, ModRuleCompatibilityLayer compat) {
        // Sent only to the event's player; with no player the action does nothing.
        map.consume(RuleKeys.ACTION_MESSAGE, message -> onPlayer(player -> player.method_7353(class_2561.method_43470(message), false)));
        map.consumeAsList(RuleKeys.ACTION_COMMAND, commands -> actions.add(event -> {
            var server = event.getWorld().method_8503();
            // With method_8503 null nothing runs; otherwise each command runs in list order with
            // method_3739 as the source.
            if (server != null) {
                commands.forEach(command -> server.method_3734().method_44252(server.method_3739(), command));
            }
        }));
        map.consumeAsList(RuleKeys.ACTION_GIVE, items -> {
            List<class_1799> stacks = getStacks(items);
            // method_7972 copies each stack on every run, so the prebuilt stacks are never handed
            // out themselves.
            onPlayer(player -> stacks.forEach(stack -> player.method_7270(stack.method_7972())));
        });
        map.consumeAsList(RuleKeys.ACTION_DROP, items -> {
            List<class_1799> stacks = getStacks(items);
            actions.add(event -> stacks.forEach(stack ->
                    class_2248.method_9577(event.getWorld(), event.getPosition(), stack.method_7972())));
        });
        map.consume(RuleKeys.ACTION_FIRE, seconds -> onLiving(living -> living.method_5639(seconds)));
        map.consume(RuleKeys.ACTION_EXPLOSION, power -> actions.add(event -> {
            class_2338 pos = event.getPosition();
            // Centred in the block: position 10,64,-3 gives 10.5,64.5,-2.5.
            event.getWorld().method_8437(null, pos.method_10263() + 0.5, pos.method_10264() + 0.5,
                    pos.method_10260() + 0.5, power, class_1937.class_7867.field_40889);
        }));
        map.consume(RuleKeys.ACTION_CLEAR, clear -> {
            // clear false adds no action at all.
            if (clear) {
                onLiving(class_1309::method_6012);
            }
        });
        map.consume(RuleKeys.ACTION_DAMAGE, amount -> onLiving(living ->
                living.method_5643(living.method_37908().method_48963().method_48830(), amount)));
        map.consumeAsList(RuleKeys.ACTION_POTION, potions -> addPotions(potions, true));
        map.consumeAsList(RuleKeys.ACTION_POTION_NOPARTICLES, potions -> addPotions(potions, false));
        map.consume(RuleKeys.ACTION_SETHELDITEM, item -> {
            // A single item goes through getStacks as a one-entry list and is copied on each run,
            // which keeps the prebuilt stack unchanged.
            class_1799 stack = getStacks(List.of(item)).get(0);
            onPlayer(player -> player.method_6122(class_1268.field_5808, stack.method_7972()));
        });
        map.consume(RuleKeys.ACTION_SETHELDAMOUNT, amount -> onPlayer(player -> player.method_6047().method_7939(amount)));
        // consume2 hands setblock and blockoffset together to addSetBlockAction, which accepts a
        // null offset.
        map.consume2(RuleKeys.ACTION_SETBLOCK, RuleKeys.BLOCKOFFSET, this::addSetBlockAction);
        map.consume(RuleKeys.ACTION_SETPHASE, phase -> actions.add(event -> DataStorage.PHASES.add(phase)));
        map.consume(RuleKeys.ACTION_CLEARPHASE, phase -> actions.add(event -> DataStorage.PHASES.remove(phase)));
        map.consume(RuleKeys.ACTION_TOGGLEPHASE, phase -> actions.add(event -> {
            // remove returns false when the phase was not set, so one run clears a set phase or
            // sets an unset one.
            if (!DataStorage.PHASES.remove(phase)) {
                DataStorage.PHASES.add(phase);
            }
        }));
        map.consume(RuleKeys.ACTION_CHANGENUMBER, json -> {
            JsonObject change = JsonParser.parseString(json).getAsJsonObject();
            String name = change.get("name").getAsString();
            int add = change.get("add").getAsInt();
            // merge starts an unset number at add and sums after that, so two runs with add 3 from
            // unset give 6.
            actions.add(event -> DataStorage.NUMBERS.merge(name, add, Integer::sum));
        });
        map.consume(RuleKeys.ACTION_CUSTOMEVENT, name -> actions.add(event ->
                CUSTOM_EVENT.invoker().fire(name, event.getPlayer(), event.getPosition())));
        // Runs after the rule's own actions, so the other-mod action keys are consumed and
        // reported last.
        compat.consume(map);
    }

    private void onLiving(Consumer<class_1309> action) {
        // Optional skips the action when the event has no living entity, so one rule can serve
        // events with or without one.
        actions.add(event -> Optional.ofNullable(event.getEntityLiving()).ifPresent(action));
    }

    private void onPlayer(Consumer<class_1657> action) {
        actions.add(event -> Optional.ofNullable(event.getPlayer()).ifPresent(action));
    }

    /** Each entry is "effect id,duration in ticks,amplifier". */
    private void addPotions(List<String> potions, boolean particles) {
        List<class_1293> effects = new ArrayList<>();
        for (String potion : potions) {
            // Needs exactly three comma-separated parts: minecraft:speed,200,1 gives speed for 200
            // ticks at amplifier 1.
            String[] parts = potion.split(",");
            if (parts.length != 3) {
                throw new IllegalArgumentException("Expected 'effect,duration,amplifier' in '" + potion + "'");
            }
            // An empty lookup result throws an error that names the effect.
            var effect = class_7923.field_41174.method_55841(class_2960.method_60654(parts[0].trim()))
                    .orElseThrow(() -> new IllegalArgumentException("Unknown effect '" + parts[0] + "'"));
            // Integer.parseInt throws NumberFormatException, a RuntimeException, when a part is
            // not a whole number.
            effects.add(new class_1293(effect, Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()),
                    false, particles));
        }
        // Applied to the event's living entity in list order; nothing happens when there is none.
        onLiving(living -> effects.forEach(effect -> living.method_6092(effect)));
    }

    /** Each entry is an item id or an object with "item" and an optional "count". */
    private static List<class_1799> getStacks(List<String> items) {
        return items.stream().map(entry -> {
            JsonElement json = parseResourceOrJson(entry);
            JsonObject obj = json.isJsonObject() ? json.getAsJsonObject() : null;
            String id = obj == null ? json.getAsString() : obj.get("item").getAsString();
            // count defaults to 1 when the object leaves it out, and a plain id always gives a
            // stack of one.
            int count = obj != null && obj.has("count") ? obj.get("count").getAsInt() : 1;
            return new class_1799(lookup(class_7923.field_41178, id, "item"), count);
        }).toList();
    }
}
