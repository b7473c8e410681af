// Stand-in for Minecraft's ServerPlayer (intermediary class_3222): only the members this mod calls; not the game.
package net.minecraft;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.utils.value.IntValue;
import net.minecraft.server.MinecraftServer;

/**
 * A player on the server: its server and level, game mode, respawn point and advancements. The plain
 * host actions (useItem, useItemOn, hitBlock, breakBlock, respawn) are what a playing person's client
 * would make the server do; they fire the Architectury events the game fires.
 */
public class class_3222 extends class_1657 {
    /** server */
    public final MinecraftServer field_13995;
    private final String name;
    private final class_2985 advancements = new class_2985();
    private class_1934 gameMode = class_1934.field_9215;
    private class_5321<class_1937> respawnDimension = class_1937.field_25179;
    private class_2338 respawnPosition;
    /** Host: the boss bars this player's client is shown (what the game's boss event packets tell it). */
    public final java.util.Set<class_3213> bossBars = new java.util.LinkedHashSet<>();

    public class_3222(MinecraftServer server, class_3218 level, String name) {
        super(level, name);
        this.field_13995 = server;
        this.name = name;
    }

    @Override
    public MinecraftServer method_5682() {
        return field_13995;
    }

    /** serverLevel */
    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    /** getAdvancements */
    public class_2985 method_14236() {
        return advancements;
    }

    /** tick: the player's tick, then the open menu sends its changes to the client (broadcastChanges). */
    @Override
    public void method_5773() {
        super.method_5773();
        field_7512.method_7623();
    }

    // --- game mode ---

    /** setGameMode: also sets the abilities (creative flies and builds instantly, creative and spectator are invulnerable). */
    public boolean method_7336(class_1934 mode) {
        if (mode == gameMode) {
            return false;
        }
        gameMode = mode;
        class_1656 abilities = method_31549();
        boolean creative = mode == class_1934.field_9220;
        boolean spectator = mode == class_1934.field_9219;
        abilities.field_7478 = creative || spectator;
        abilities.field_7477 = creative;
        abilities.field_7480 = creative || spectator;
        abilities.field_7479 = spectator || creative && abilities.field_7479;
        return true;
    }

    @Override
    public boolean method_7337() {
        return gameMode == class_1934.field_9220;
    }

    @Override
    public boolean method_7325() {
        return gameMode == class_1934.field_9219;
    }

    // --- respawn point ---

    /** getRespawnPosition, or null (the level's spawn) */
    public class_2338 method_26280() {
        return respawnPosition;
    }

    /** getRespawnDimension */
    public class_5321<class_1937> method_26281() {
        return respawnDimension;
    }

    // --- moving between levels ---

    /**
     * teleportTo: to a place in the same level, or into another level, which fires
     * PlayerEvent.CHANGE_DIMENSION (old level key, new level key).
     */
    public void method_14251(class_3218 level, double x, double y, double z, float yRot, float xRot) {
        class_3218 old = method_51469();
        if (level == old) {
            method_5808(x, y, z, yRot, xRot);
            return;
        }
        old.removePlayer(this);
        setLevel(level);
        method_5808(x, y, z, yRot, xRot);
        level.addPlayer(this);
        PlayerEvent.CHANGE_DIMENSION.invoker().change(this, old.method_27983(), level.method_27983());
    }

    /**
     * restoreFrom: a new player object taking over from the old one (after death or when coming back
     * from the End). The game mode and respawn point always carry over; with keepEverything also the
     * inventory, health, food and experience.
     */
    public void method_14203(class_3222 old, boolean keepEverything) {
        method_7336(old.gameMode);
        this.respawnDimension = old.respawnDimension;
        this.respawnPosition = old.respawnPosition;
        if (keepEverything) {
            for (int slot = 0; slot < old.method_31548().method_5439(); slot++) {
                method_31548().method_5447(slot, old.method_31548().method_5438(slot).method_7972());
            }
            method_6033(old.method_6032());
            method_7344().method_7580(old.method_7344().method_7586());
            field_7520 = old.field_7520;
            field_7495 = old.field_7495;
            field_7510 = old.field_7510;
        }
    }

    /**
     * Host: the player respawns, as the game does after death. A new ServerPlayer with the same name
     * takes over (restoreFrom), placed at the respawn point (else the level's spawn) in the respawn level
     * (else the overworld); this one leaves its level, and a client joined to it moves to the new one (its
     * connection). Then fires PlayerEvent.PLAYER_CLONE (old, new, false) and PlayerEvent.PLAYER_RESPAWN
     * (new, false). Returns the new player; the server's player list must hold it in place of this one.
     */
    public class_3222 respawn() {
        class_3218 level = field_13995.method_3847(respawnDimension);
        if (level == null) {
            level = field_13995.method_30002();
        }
        class_3222 fresh = new class_3222(field_13995, level, name);
        fresh.method_14203(this, false);
        class_2338 spawn = respawnPosition != null ? respawnPosition : level.method_43126();
        fresh.method_5808(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 0.0F, 0.0F);
        method_51469().removePlayer(this);
        level.addPlayer(fresh);
        if (class_310.method_1551().serverPlayer() == this) {
            class_310.method_1551().join(fresh);
        }
        PlayerEvent.PLAYER_CLONE.invoker().clone(this, fresh, false);
        PlayerEvent.PLAYER_RESPAWN.invoker().respawn(fresh, false);
        return fresh;
    }

    // --- host actions ---

    /**
     * Host: right-click with the item in that hand. Nothing happens while the item cools down. Fires
     * InteractionEvent.RIGHT_CLICK_ITEM: an interrupting result stands for the use (its stack, if any,
     * goes in the hand); otherwise the item's use runs and the hand gets the stack it returns. Either
     * goes in the hand only when it is another stack than the one held when the use began.
     */
    public class_1269 useItem(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (method_7325() || stack.method_7960() || method_7357().method_7904(stack.method_7909())) {
            return class_1269.field_5811;
        }
        CompoundEventResult<class_1799> event = InteractionEvent.RIGHT_CLICK_ITEM.invoker().click(this, hand);
        class_1271<class_1799> result;
        if (event.isPresent()) {
            class_1269 outcome = Boolean.TRUE.equals(event.result().value()) ? class_1269.field_5812 : class_1269.field_5814;
            result = new class_1271<>(outcome, event.object() != null ? event.object() : stack);
        } else {
            result = stack.method_7909().method_7836(method_37908(), this, hand);
        }
        class_1799 after = result.method_5466();
        if (after != stack) {
            method_6122(hand, after == null || after.method_7960() ? class_1799.field_8037 : after);
        }
        return result.method_5467();
    }

    /**
     * Host: right-click the block at pos on that face with the main hand. Fires
     * InteractionEvent.RIGHT_CLICK_BLOCK: an interrupting result stands for the click; otherwise the
     * block's use runs, and when it takes no action the held item's useOn runs.
     */
    public class_1269 useItemOn(class_2338 pos, class_2350 face) {
        if (method_7325()) {
            return class_1269.field_5811;
        }
        class_1268 hand = class_1268.field_5808;
        EventResult event = InteractionEvent.RIGHT_CLICK_BLOCK.invoker().click(this, hand, pos, face);
        if (event.isPresent()) {
            return Boolean.TRUE.equals(event.value()) ? class_1269.field_5812 : class_1269.field_5814;
        }
        class_2680 state = method_37908().method_8320(pos);
        class_3965 hit = new class_3965(class_243.method_24953(pos), face, pos, false);
        class_1269 used = state.method_26204().method_9534(state, method_37908(), pos, this, hand, hit);
        if (used == class_1269.field_5812 || used == class_1269.field_21466 || method_5998(hand).method_7960()) {
            return used;
        }
        // The block did not take the click: the held item is used on it (a block item places its block).
        return method_5998(hand).method_7981(new class_1838(this, hand, hit));
    }

    /** Host: left-click (start hitting) the block at pos on that face. Fires InteractionEvent.LEFT_CLICK_BLOCK; false when it interrupts. */
    public boolean hitBlock(class_2338 pos, class_2350 face) {
        return !InteractionEvent.LEFT_CLICK_BLOCK.invoker().click(this, class_1268.field_5808, pos, face).isPresent();
    }

    /**
     * Host: break the block at pos with the main hand. Air, a block the player cannot dig at all (speed 0
     * outside creative) and an interrupted-false BlockEvent.BREAK leave the block; otherwise it is
     * destroyed, dropping its items outside creative. Returns whether the block was broken.
     */
    public boolean breakBlock(class_2338 pos) {
        class_1937 level = method_37908();
        class_2680 state = level.method_8320(pos);
        if (state.method_26215() || !method_7337() && method_7351(state) <= 0.0F) {
            return false;
        }
        IntValue experience = new IntValue() {
            private int value;

            @Override
            public int getAsInt() {
                return value;
            }

            @Override
            public void accept(int value) {
                this.value = value;
            }
        };
        if (BlockEvent.BREAK.invoker().breakBlock(level, pos, state, this, experience).isFalse()) {
            return false;
        }
        return level.method_8651(pos, !method_7337(), this);
    }
}
