// Stand-in for Minecraft's Minecraft, the client (intermediary class_310): only the members this mod calls; not the game.
package net.minecraft;

import com.google.common.collect.Multimap;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.event.events.client.ClientRawInputEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.event.events.client.ClientTooltipEvent;
import dev.architectury.event.events.common.InteractionEvent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The one client. The host joins it to a server player ({@link #join}); then it has a local player on a client
 * level that follows the server player's dimension. Plain host methods drive it as a person playing would: tick,
 * keys, mouse scroll, right click, screens, tooltips and frames.
 */
public class class_310 {
    private static final DecimalFormat MODIFIER_FORMAT = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
    private static class_310 instance;

    /** The local player, or null before joining. */
    public class_742 field_1724;
    /** The open screen, or null. */
    public class_437 field_1755;
    /** The client level, or null before joining. */
    public class_1937 field_1687;
    public final class_327 field_1772 = new class_327();
    public final class_329 field_1705 = new class_329();

    private final class_1041 window = new class_1041(1L, 427, 240);
    private final class_1144 soundManager = new class_1144();
    private final class_5599 entityModels = new class_5599();
    private class_3222 serverPlayer;
    /** The server player's inventory slots as last sent to this client. */
    private final List<class_1799> sent = new ArrayList<>();
    private double mouseX;
    private double mouseY;

    public static class_310 method_1551() {
        if (instance == null) {
            instance = new class_310();
        }
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_5599 method_31974() {
        return entityModels;
    }

    /** Closes the open screen, then opens the given one (null: none) at the window's size, which builds its widgets. */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    // ---- host part (not Minecraft's) ----

    /** Joins this client to a server player: a client level of the player's dimension and a local player on it. */
    public void join(class_3222 player) {
        serverPlayer = player;
        field_1687 = new ClientLevel(player.method_37908());
        field_1724 = new class_742(field_1687, player.method_5477().getString());
        sent.clear();
    }

    /** Leaves the server: no screen, player, level or held keys. */
    public void leave() {
        method_1507(null);
        serverPlayer = null;
        field_1724 = null;
        field_1687 = null;
        window.releaseAll();
    }

    /** The server player this client is joined to (packets sent to the server come from it), or null. */
    public class_3222 serverPlayer() {
        return serverPlayer;
    }

    /**
     * One client tick: CLIENT_PRE, the screen's tick, then following the server (as the game's respawn and
     * dimension packets do: a new local player when the server player was replaced by a respawn or changed
     * dimension; the local player's inventory copied from the server player's, its game mode), the sneak key (left
     * Shift) held or not setting the local player's shift-down state and, when that changes, the server player's (as
     * the game's player command packet does), the local player's tick, CLIENT_POST.
     */
    public void tick() {
        ClientTickEvent.CLIENT_PRE.invoker().tick(this);
        if (field_1755 != null) {
            field_1755.method_25393();
        }
        if (serverPlayer != null) {
            class_3222 current = serverPlayer.field_13995.method_3760().method_14602(serverPlayer.method_5667());
            if (current != null && current != serverPlayer
                    || !serverPlayer.method_37908().method_27983().equals(field_1687.method_27983())) {
                join(current != null ? current : serverPlayer);
            }
            // As the game sends the player's changed inventory slots to the client, the local player holds copies of
            // them (what the client alone wrote on a copy stays until the server's stack changes); the selected slot
            // and the game mode follow too. Then the local player ticks.
            for (int slot = 0; slot < serverPlayer.method_31548().method_5439(); slot++) {
                class_1799 stack = serverPlayer.method_31548().method_5438(slot);
                if (slot >= sent.size() || !class_1799.method_7973(stack, sent.get(slot))) {
                    field_1724.method_31548().method_5447(slot, stack.method_7972());
                    if (slot >= sent.size()) {
                        sent.add(stack.method_7972());
                    } else {
                        sent.set(slot, stack.method_7972());
                    }
                }
            }
            field_1724.method_31548().field_7545 = serverPlayer.method_31548().field_7545;
            field_1724.creative = serverPlayer.method_7337();
            boolean sneaking = window.isKeyHeld(340);
            if (sneaking != field_1724.method_5715()) {
                field_1724.method_5660(sneaking);
                serverPlayer.method_5660(sneaking);
            }
            field_1724.method_5773();
        }
        ClientTickEvent.CLIENT_POST.invoker().tick(this);
    }

    public void pressKey(int key) {
        keyInput(key, 1);
    }

    public void releaseKey(int key) {
        keyInput(key, 0);
    }

    /**
     * A key event (action 1 press, 2 repeat, 0 release): the held keys change, KEY_PRESSED fires and may consume it;
     * otherwise an open screen gets a press or repeat, and with no screen open the key mappings are pressed.
     */
    private void keyInput(int key, int action) {
        window.setKeyHeld(key, action != 0);
        EventResult result = ClientRawInputEvent.KEY_PRESSED.invoker().keyPressed(this, key, 0, action, window.modifiers());
        if (result.isPresent() || action == 0) {
            return;
        }
        if (field_1755 != null) {
            field_1755.method_25404(key, 0, window.modifiers());
        } else if (action == 1) {
            class_304.press(class_3675.class_307.field_1668, key);
        }
    }

    /** The mouse moves to (x, y) in GUI-scaled pixels. */
    public void moveMouse(double x, double y) {
        mouseX = x;
        mouseY = y;
    }

    /** The mouse moves by (dx, dy) with a button held down: the open screen gets the drag. */
    public void dragMouse(int button, double dx, double dy) {
        mouseX += dx;
        mouseY += dy;
        if (field_1755 != null) {
            field_1755.method_25403(mouseX, mouseY, button, dx, dy);
        }
    }

    /** A mouse button is clicked where the mouse is: the open screen gets it. */
    public boolean clickMouse(int button) {
        return field_1755 != null && field_1755.method_25402(mouseX, mouseY, button);
    }

    /** The mouse wheel turns (positive: up): MOUSE_SCROLLED fires and may consume it, else the open screen gets it. */
    public void scrollMouse(double amount) {
        EventResult result = ClientRawInputEvent.MOUSE_SCROLLED.invoker().mouseScrolled(this, amount);
        if (!result.isPresent() && field_1755 != null) {
            field_1755.method_25401(mouseX, mouseY, amount);
        }
    }

    /**
     * A right click with an item: the local player holds copies of what the server player holds (as the game keeps
     * the client's inventory in step); RIGHT_CLICK_ITEM fires for the local player; unless it is interrupted, the
     * item's use runs on the client side, then the use goes to the server player. As Fabric's use-item hook does, a
     * use the event claims (interrupted true) still goes to the server player; one it refuses (false) does not.
     */
    public void useItem(class_1268 hand) {
        field_1724.method_6122(class_1268.field_5808, serverPlayer.method_6047().method_7972());
        field_1724.method_6122(class_1268.field_5810, serverPlayer.method_6079().method_7972());
        CompoundEventResult<class_1799> result = InteractionEvent.RIGHT_CLICK_ITEM.invoker().click(field_1724, hand);
        if (result.isPresent() && Boolean.TRUE.equals(result.result().value())) {
            serverPlayer.useItem(hand);
        } else if (!result.isPresent()) {
            class_1799 held = field_1724.method_5998(hand);
            if (!held.method_7960()) {
                held.method_7909().method_7836(field_1687, field_1724, hand);
            }
            serverPlayer.useItem(hand);
        }
    }

    /**
     * A right click on a block: RIGHT_CLICK_BLOCK fires for the local player; unless it is interrupted, the use goes
     * to the server player.
     */
    public void useItemOn(class_2338 pos, class_2350 face) {
        EventResult result = InteractionEvent.RIGHT_CLICK_BLOCK.invoker().click(field_1724, class_1268.field_5808, pos, face);
        if (!result.isPresent()) {
            serverPlayer.useItemOn(pos, face);
        }
    }

    /**
     * An item's tooltip as the client builds it: the name, the item's own lines, for each slot with attribute
     * modifiers a blank line, the slot's header and one line per modifier, then ClientTooltipEvent.ITEM.
     * No language is loaded: headers and attribute names read as their translation keys.
     */
    public List<class_2561> tooltipOf(class_1799 stack) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(stack.method_7964());
        class_1836 flag = class_1836.field_41070;
        stack.method_7909().method_7851(stack, field_1687, lines, flag);
        for (class_1304 slot : class_1304.values()) {
            Multimap<class_1320, class_1322> modifiers = stack.method_7926(slot);
            if (modifiers.isEmpty()) {
                continue;
            }
            lines.add(class_2561.method_43473());
            lines.add(class_2561.method_43471("item.modifiers." + slot.method_5923()).method_27692(class_124.field_1080));
            for (Map.Entry<class_1320, class_1322> entry : modifiers.entries()) {
                class_1322 modifier = entry.getValue();
                boolean percent = modifier.method_6182() != class_1322.class_1323.field_6328;
                double shown = percent ? modifier.method_6186() * 100.0 : modifier.method_6186();
                if (shown != 0.0) {
                    String amount = (shown > 0 ? "+" : "-") + MODIFIER_FORMAT.format(Math.abs(shown)) + (percent ? "% " : " ");
                    lines.add(class_2561.method_43470(amount)
                            .method_10852(class_2561.method_43471(entry.getKey().method_26830()))
                            .method_27692(shown > 0 ? class_124.field_1078 : class_124.field_1061));
                }
            }
        }
        ClientTooltipEvent.ITEM.invoker().append(stack, lines, flag);
        return lines;
    }

    /** Host: the render types the last frame drew the local player's armour with (seen in third person), in order. */
    public final List<class_1921> armorDrawn = new ArrayList<>();
    private final class_970<class_1657, class_572<class_1657>, class_572<class_1657>> armorLayer =
            new class_970<>(class_310::humanoidModel, humanoidModel(), humanoidModel());

    private static class_572<class_1657> humanoidModel() {
        Map<String, class_630> parts = new java.util.HashMap<>();
        for (String name : List.of("head", "body", "right_arm", "left_arm", "right_leg", "left_leg")) {
            parts.put(name, new class_630(List.of(), Map.of()));
        }
        return new class_572<>(new class_630(List.of(), parts));
    }

    /**
     * One frame: while playing, the local player's armour layer (the types it draws with kept in {@link #armorDrawn})
     * and the HUD (RENDER_HUD); then the open screen with the mouse where it is.
     */
    public class_332 renderFrame() {
        class_332 graphics = new class_332();
        if (field_1724 != null) {
            armorDrawn.clear();
            class_4588 vertices = new class_4588() {
            };
            armorLayer.method_4199(new class_4587(), type -> {
                armorDrawn.add(type);
                return vertices;
            }, 0xF000F0, field_1724, 0.0F, 0.0F, 0.0F, field_1724.field_6012, 0.0F, 0.0F);
            ClientGuiEvent.RENDER_HUD.invoker().renderHud(graphics, 0.0F);
        }
        if (field_1755 != null) {
            field_1755.method_25394(graphics, (int) mouseX, (int) mouseY, 0.0F);
        }
        return graphics;
    }

    /**
     * The client's level of the server level's dimension. As the game sends block entities with the chunk, it sees
     * a copy of each block entity of the server level: made through the block entity's type and loaded from its
     * update tag when first asked for, kept while the server level holds a block entity of that type there.
     */
    private static final class ClientLevel extends class_1937 {
        private final class_1937 server;
        private final Map<class_2338, class_2586> copies = new java.util.HashMap<>();

        ClientLevel(class_1937 server) {
            super(server.method_27983(), true);
            this.server = server;
        }

        @Override
        public class_2586 method_8321(class_2338 pos) {
            class_2586 original = server.method_8321(pos);
            class_2586 copy = copies.get(pos);
            if (original == null) {
                copies.remove(pos);
                return null;
            }
            if (copy == null || copy.method_11017() != original.method_11017()) {
                copy = original.method_11017().method_11032(pos, original.method_11010());
                copy.method_31662(this);
                copy.method_11014(original.method_16887());
                copies.put(pos, copy);
            }
            return copy;
        }
    }

    /** The field of view in degrees the game renders with: 70 times the local player's modifier. */
    public float fieldOfView() {
        return 70.0F * field_1724.method_3118();
    }
}
