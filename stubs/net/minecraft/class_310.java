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
        field_1687 = new class_1937(player.method_37908().method_27983(), true);
        field_1724 = new class_742(field_1687, player.method_5477().getString());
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
     * dimension), CLIENT_POST.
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
        }
        ClientTickEvent.CLIENT_POST.invoker().tick(this);
    }

    public void pressKey(int key) {
        keyInput(key, 1);
    }

    /** The key is held down long enough to repeat. */
    public void repeatKey(int key) {
        keyInput(key, 2);
    }

    public void releaseKey(int key) {
        keyInput(key, 0);
    }

    /**
     * A key event (action 1 press, 2 repeat, 0 release): the held keys change, KEY_PRESSED fires and may consume it;
     * otherwise an open screen gets a press or repeat, and with no screen open the key mappings are pressed or
     * released.
     */
    private void keyInput(int key, int action) {
        window.setKeyHeld(key, action != 0);
        EventResult result = ClientRawInputEvent.KEY_PRESSED.invoker().keyPressed(this, key, 0, action, window.modifiers());
        if (result.isPresent()) {
            return;
        }
        if (action == 0) {
            class_304.release(class_3675.class_307.field_1668, key);
        } else if (field_1755 != null) {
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
     * A right click with an item: RIGHT_CLICK_ITEM fires for the local player; unless it is interrupted, the use
     * goes to the server player.
     */
    public void useItem(class_1268 hand) {
        CompoundEventResult<class_1799> result = InteractionEvent.RIGHT_CLICK_ITEM.invoker().click(field_1724, hand);
        if (!result.isPresent()) {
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

    /** One frame: the HUD (RENDER_HUD) while playing, then the open screen with the mouse where it is. */
    public class_332 renderFrame() {
        class_332 graphics = new class_332();
        if (field_1724 != null) {
            ClientGuiEvent.RENDER_HUD.invoker().renderHud(graphics, 0.0F);
        }
        if (field_1755 != null) {
            field_1755.method_25394(graphics, (int) mouseX, (int) mouseY, 0.0F);
        }
        return graphics;
    }

    /** The field of view in degrees the game renders with: 70 times the local player's modifier. */
    public float fieldOfView() {
        return 70.0F * field_1724.method_3118();
    }
}
