/*
 * Mutable per-event objects that platform hooks build and pass to the rule handlers. Handlers read
 * context through getters and write their decision back through a cancel flag, a result enum, a
 * TriState or a mutable field. The caller then inspects the object after dispatch, as the
 * right-click mixin does with isCanceled and getUseBlock. Several getters read from the live
 * entity on each call instead of a value stored at construction. No member is synchronized, so
 * each object is meant for the thread that dispatched it.
 */
package mcjty.incontrol.platform;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3730;
import net.minecraft.class_5425;

/**
 * Mutable event objects handed to the rule code, carrying the cancel flags and
 * results the rules set.
 */
public final class RuleEvents {

    /**
     * Only a namespace for the nested event types, so it cannot be instantiated.
     */
    private RuleEvents() {
    }

    /**
     * DEFAULT means no rule decided. ClickEvents sets TRUE for a SUCCEED rule and FALSE for a FAIL
     * rule. The mixin forces block use only on TRUE.
     */
    public enum TriState {
        TRUE, FALSE, DEFAULT
    }

    /**
     * The flag starts false and each setCanceled overwrites it, so the last handler to write wins.
     */
    public static class Cancellable {
        private boolean canceled;

        public boolean isCanceled() {
            return canceled;
        }

        public void setCanceled(boolean canceled) {
            this.canceled = canceled;
        }
    }

    public static class EntityJoinLevelEvent extends Cancellable {
        private final class_1297 entity;
        private final class_1937 level;
        private final boolean loadedFromDisk;

        /**
         * Defaults loadedFromDisk to false.
         */
        public EntityJoinLevelEvent(class_1297 entity, class_1937 level) {
            this(entity, level, false);
        }

        public EntityJoinLevelEvent(class_1297 entity, class_1937 level, boolean loadedFromDisk) {
            this.entity = entity;
            this.level = level;
            this.loadedFromDisk = loadedFromDisk;
        }

        public class_1297 getEntity() {
            return entity;
        }

        public class_1937 getLevel() {
            return level;
        }

        public boolean loadedFromDisk() {
            return loadedFromDisk;
        }
    }

    /**
     * Built only through the two-argument constructor, so loadedFromDisk is always false for leave
     * events.
     */
    public static class EntityLeaveLevelEvent extends EntityJoinLevelEvent {
        public EntityLeaveLevelEvent(class_1297 entity, class_1937 level) {
            super(entity, level);
        }
    }

    public static class MobSpawnEvent extends Cancellable {

        private final class_1308 entity;
        private final class_5425 level;
        private final class_3730 spawnType;

        public MobSpawnEvent(class_1308 entity, class_5425 level, class_3730 spawnType) {
            this.entity = entity;
            this.level = level;
            this.spawnType = spawnType;
        }

        public class_1308 getEntity() {
            return entity;
        }

        public class_5425 getLevel() {
            return level;
        }

        public class_3730 getSpawnType() {
            return spawnType;
        }

        /**
         * The coordinates come from the entity when called, so they follow any move made after the
         * event was built.
         */
        public double getX() {
            return entity.method_23317();
        }

        public double getY() {
            return entity.method_23318();
        }

        public double getZ() {
            return entity.method_23321();
        }

        /**
         * The result starts at DEFAULT and is independent of the inherited cancel flag; a handler
         * may set either or both.
         */
        public static class PositionCheck extends MobSpawnEvent {
            public enum Result {
                DEFAULT, SUCCEED, FAIL
            }

            private Result result = Result.DEFAULT;

            public PositionCheck(class_1308 mob, class_5425 level, class_3730 type) {
                super(mob, level, type);
            }

            public Result getResult() {
                return result;
            }

            public void setResult(Result result) {
                this.result = result;
            }
        }

        /**
         * Holds no state. ClickEvents uses its Result as the outcome of click rules, with null
         * meaning that no rule matched.
         */
        public static class SpawnPlacementCheck {
            public enum Result {
                DEFAULT, SUCCEED, FAIL
            }
        }
    }

    /**
     * spawnCancelled is a separate flag from the inherited canceled flag; both start false and
     * neither sets the other.
     */
    public static class FinalizeSpawnEvent extends MobSpawnEvent {

        private boolean spawnCancelled;

        public FinalizeSpawnEvent(class_1308 mob, class_5425 level, class_3730 type) {
            super(mob, level, type);
        }

        public void setSpawnCancelled(boolean value) {
            this.spawnCancelled = value;
        }

        public boolean isSpawnCancelled() {
            return spawnCancelled;
        }
    }

    /**
     * Not Cancellable: a handler's only say is the Result, which stays DEFAULT until set.
     */
    public static class MobDespawnEvent {

        private final class_1308 entity;

        public enum Result {
            DEFAULT, ALLOW, DENY
        }

        private Result result = Result.DEFAULT;

        public MobDespawnEvent(class_1308 entity) {
            this.entity = entity;
        }

        public class_1308 getEntity() {
            return entity;
        }

        /**
         * Read from the entity on each call, not stored.
         */
        public class_1937 getLevel() {
            return entity.method_37908();
        }

        public double getX() {
            return entity.method_23317();
        }

        public double getY() {
            return entity.method_23318();
        }

        public double getZ() {
            return entity.method_23321();
        }

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }

    /**
     * The experience amount is mutable so handlers can replace it. Any int is stored as given,
     * with no range check.
     */
    public static class LivingExperienceDropEvent extends Cancellable {

        private final class_1309 entity;
        private final class_1657 player;
        private int experience;

        public LivingExperienceDropEvent(class_1309 entity, class_1657 player, int experience) {
            this.entity = entity;
            this.player = player;
            this.experience = experience;
        }

        public class_1309 getEntity() {
            return entity;
        }

        public class_1657 getAttackingPlayer() {
            return player;
        }

        public int getDroppedExperience() {
            return experience;
        }

        public void setDroppedExperience(int value) {
            this.experience = value;
        }
    }

    /**
     * The get-style methods return the same components as the record accessors, for callers
     * written against getter names.
     */
    public record LivingDeathEvent(class_1309 entity, class_1282 source) {

        public class_1309 getEntity() {
            return entity;
        }

        public class_1282 getSource() {
            return source;
        }
    }

    /**
     * useBlock starts at DEFAULT. After dispatch the mixin compares it with TRUE to decide whether
     * the secondary-use check is overridden.
     */
    public static class PlayerInteractEvent extends Cancellable {

        private final class_1657 entity;
        private final class_2338 pos;
        private final class_1268 hand;
        private TriState useBlock = TriState.DEFAULT;

        public PlayerInteractEvent(class_1657 player, class_2338 pos, class_1268 hand) {
            this.entity = player;
            this.pos = pos;
            this.hand = hand;
        }

        public class_1657 getEntity() {
            return entity;
        }

        public class_1937 getLevel() {
            return entity.method_37908();
        }

        public class_2338 getPos() {
            return pos;
        }

        public class_1268 getHand() {
            return hand;
        }

        /**
         * Looks up the stack in the stored hand when called, so it reflects the hand's contents at
         * that moment.
         */
        public class_1799 getItemStack() {
            return entity.method_5998(hand);
        }

        public TriState getUseBlock() {
            return useBlock;
        }

        public void setUseBlock(TriState value) {
            this.useBlock = value;
        }

        public static class RightClickBlock extends PlayerInteractEvent {
            public RightClickBlock(class_1657 player, class_2338 pos, class_1268 hand) {
                super(player, pos, hand);
            }
        }

        /**
         * Left clicks always record class_1268.field_5808 as the hand.
         */
        public static class LeftClickBlock extends PlayerInteractEvent {
            public LeftClickBlock(class_1657 player, class_2338 pos) {
                super(player, pos, class_1268.field_5808);
            }
        }
    }

    /**
     * Stores the level and position given; subclasses add the entity or player involved.
     */
    public static class BlockEvent extends Cancellable {

        private final class_1936 level;
        private final class_2338 pos;

        public BlockEvent(class_1936 level, class_2338 pos) {
            this.level = level;
            this.pos = pos;
        }

        public class_1936 getLevel() {
            return level;
        }

        public class_2338 getPos() {
            return pos;
        }

        public static class EntityPlaceEvent extends BlockEvent {

            private final class_1297 entity;

            public EntityPlaceEvent(class_1936 level, class_2338 pos, class_1297 entity) {
                super(level, pos);
                this.entity = entity;
            }

            public class_1297 getEntity() {
                return entity;
            }
        }

        public static class BreakEvent extends BlockEvent {

            private final class_1657 player;

            public BreakEvent(class_1936 level, class_2338 pos, class_1657 player) {
                super(level, pos);
                this.player = player;
            }

            public class_1657 getPlayer() {
                return player;
            }
        }
    }

    /**
     * A container for Pre only; it holds no state.
     */
    public static class LevelTickEvent {
        public record Pre(class_1937 level) {
            public class_1937 getLevel() {
                return level;
            }
        }
    }

    public static class PlayerTickEvent {

        private final class_1657 player;

        public PlayerTickEvent(class_1657 player) {
            this.player = player;
        }

        public class_1657 getEntity() {
            return player;
        }

        /**
         * Adds nothing to PlayerTickEvent; it exists so the post-tick phase has its own type.
         */
        public static class Post extends PlayerTickEvent {
            public Post(class_1657 player) {
                super(player);
            }
        }
    }
}
