/*
 * Registers the client-side input hooks behind the mod's key bindings. Tick handlers poll the
 * bindings and either send packets or open TalentScreen. Interaction handlers catch right clicks
 * made with a modifier held, and a raw scroll handler steps a held dungeon stone. A raw key
 * handler changes the collapse level of the hovered container slot's tooltip and asks for a second
 * L press before leaving the dungeon level. Nothing is active until init runs, all server-bound
 * actions go through NetworkHandler.sendToServer, and lastExitPress is the only mutable state.
 */
package com.example.template.client;

import com.example.template.CommonClass;
import com.example.template.ModItems;
import com.example.template.mixin.client.AbstractContainerScreenAccessor;
import com.example.template.network.ArcaneGodFireballPacket;
import com.example.template.network.C2SRejectOfferPacket;
import com.example.template.network.C2SUpdateTooltipCollapsePacket;
import com.example.template.network.DungeonStoneScrollPacket;
import com.example.template.network.ExitDungeonPacket;
import com.example.template.network.NetworkHandler;
import com.example.template.network.OpenRunePanelPacket;
import com.example.template.network.TalentSkillKeyPacket;
import com.example.template.talent.ClientTalentData;
import com.example.template.talent.TalentScreen;
import com.example.template.talent.TalentType;
import com.example.template.util.TooltipCollapseManager;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.client.ClientRawInputEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.event.events.common.InteractionEvent;

import net.minecraft.class_1109;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_342;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_465;

import org.lwjgl.glfw.GLFW;

public class ClientInputHandler {

    /**
     * Each binding takes a translation key, an input type, a default GLFW code and a category
     * string; every binding here shares the "category.puyu.general" category.
     */
    public static final class_304 TALENT_KEY = new class_304(
            "key.puyu.talent",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_U,
            "category.puyu.general"
    );

    public static final class_304 RUNE_PANEL_KEY = new class_304(
            "key.puyu.rune_panel",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_I,
            "category.puyu.general"
    );

    /**
     * The dungeon exit in init tests GLFW_KEY_L directly rather than polling this binding, so
     * changing this binding's key does not change which key exits.
     */
    public static final class_304 EXIT_DUNGEON_KEY = new class_304(
            "key.puyu.exit_dungeon",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_L,
            "category.puyu.general"
    );

    // Mouse binding, defaults to the right mouse button
    public static final class_304 TALENT_SKILL_KEY = new class_304(
            "key.puyu.talent_skill",
            class_3675.class_307.field_1672,
            GLFW.GLFW_MOUSE_BUTTON_RIGHT,
            "category.puyu.general"
    );

    public static final class_304 REJECT_OFFER_KEY = new class_304(
            "key.puyu.reject_offer",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_SEMICOLON,
            "category.puyu.general"
    );

    public static final class_304 EDIT_TOOLTIP_KEY = new class_304(
            "key.puyu.edit_tooltip",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_P,
            "category.puyu.general"
    );

    /**
     * Wall-clock milliseconds of the last L press that started a confirmation. Because it starts
     * at 0, the first press of a session is always outside the 1500 ms window.
     */
    private static long lastExitPress = 0;

    public static void init() {
        ClientTickEvent.CLIENT_POST.register(client -> {
            // Skips the tick when there is no player or when any screen is open, so the presses
            // below are only handled during normal play.
            if (client.field_1724 == null || client.field_1755 != null) return;

            // When the skill key is not bound to right click, it fires on press while Ctrl is held
            if (!TALENT_SKILL_KEY.method_1433(1)) {
                // Uses a single if with one method_1436 call, so this path sends at most one skill
                // packet per tick. It covers every binding that fails the method_1433(1) test; the
                // right-click handlers cover the binding that passes it.
                if (class_437.method_25442() && TALENT_SKILL_KEY.method_1436()) {
                    NetworkHandler.sendToServer(new TalentSkillKeyPacket());
                }
            }
            
            // The loop repeats until method_1436 returns false, sending one reject packet for each
            // true result rather than one per tick.
            while (REJECT_OFFER_KEY.method_1436()) {
                NetworkHandler.sendToServer(new C2SRejectOfferPacket());
            }

        });
        
        // Handle Right Click override
        InteractionEvent.RIGHT_CLICK_ITEM.register((player, hand) -> {
            // Guarded by the level's method_8608 check; when it is false the handler falls through
            // to pass.
            if (player.method_37908().method_8608()) {
                // Reads both Ctrl keys straight from the GLFW window handle, independent of any
                // key binding.
                long window = class_310.method_1551().method_22683().method_4490();
                boolean ctrlIsDown = class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_CONTROL) || 
                                    class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_CONTROL);
                
                // The fireball takes priority: when both Ctrl is down and LEGEND_ARCANE_GOD is
                // level 1 or higher, the handler returns here and the skill branch below is not
                // reached for this click.
                if (ctrlIsDown && ClientTalentData.getTalentLevel(TalentType.LEGEND_ARCANE_GOD) > 0) {
                     NetworkHandler.sendToServer(new ArcaneGodFireballPacket());
                     // interruptTrue stops further handling of the click and hands back the stack
                     // from player.method_5998(hand).
                     return CompoundEventResult.interruptTrue(player.method_5998(hand));
                }

                // Sends the skill packet only for the binding that passes method_1433(1), which is
                // the case the tick handler leaves out.
                if (TALENT_SKILL_KEY.method_1433(1) && class_437.method_25442()) { 
                    NetworkHandler.sendToServer(new TalentSkillKeyPacket());
                    return CompoundEventResult.interruptTrue(player.method_5998(hand));
                }
            }
            return CompoundEventResult.pass();
        });

        // Mirrors the item handler for clicks on blocks, in the same priority order, but returns a
        // plain EventResult because this event carries no stack.
        InteractionEvent.RIGHT_CLICK_BLOCK.register((player, hand, pos, face) -> {
            if (player.method_37908().method_8608()) {
                long window = class_310.method_1551().method_22683().method_4490();
                boolean ctrlIsDown = class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_CONTROL) || 
                                    class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_CONTROL);
                
                if (ctrlIsDown && ClientTalentData.getTalentLevel(TalentType.LEGEND_ARCANE_GOD) > 0) {
                     NetworkHandler.sendToServer(new ArcaneGodFireballPacket());
                     return EventResult.interruptTrue();
                }

                if (TALENT_SKILL_KEY.method_1433(1) && class_437.method_25442()) {
                    NetworkHandler.sendToServer(new TalentSkillKeyPacket());
                    return EventResult.interruptTrue();
                }
            }
            return EventResult.pass();
        });
        
        // Separate scroll event using RawInput to catch everything
        dev.architectury.event.events.client.ClientRawInputEvent.MOUSE_SCROLLED.register((client, amount) -> {
            // Passes when there is no player or when a screen is open, so scrolling inside a GUI
            // is left alone.
            if (client.field_1724 == null || client.field_1755 != null) return EventResult.pass();
            
            long window = client.method_22683().method_4490();
            // Requires either Shift key and a true method_7337() on the player. Both hands are
            // then checked against both dungeon stone items.
            if ((class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_SHIFT) || class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_SHIFT)) && client.field_1724.method_7337()) {
                 // Only react while a dungeon stone is held
                 if (client.field_1724.method_6047().method_31574(ModItems.DUNGEON_STONE.get()) || 
                     client.field_1724.method_6079().method_31574(ModItems.DUNGEON_STONE.get()) ||
                     client.field_1724.method_6047().method_31574(ModItems.BLOOD_TIDE_DUNGEON_STONE.get()) || 
                     client.field_1724.method_6079().method_31574(ModItems.BLOOD_TIDE_DUNGEON_STONE.get())) {
                     
                     // Scroll up sends -1, scroll down sends +1
                     int direction = amount > 0 ? -1 : 1;
                     // Example: a wheel step up gives amount > 0, so direction is -1. Interrupting
                     // keeps the scroll from reaching later handlers.
                     NetworkHandler.sendToServer(new DungeonStoneScrollPacket(direction));
                     return EventResult.interruptTrue();
                 }
            }
            return EventResult.pass();
        });

        // Dynamic Tooltip Collapse & Exit Dungeon
        dev.architectury.event.events.client.ClientRawInputEvent.KEY_PRESSED.register((client, key, scancode, action, modifiers) -> {
            // Unlike the scroll handler, this keeps running while a screen is open, because the
            // tooltip part needs a container screen.
            if (client == null || client.field_1724 == null) return EventResult.pass();

            // Tooltip collapse level of the hovered slot
            class_437 screen = client.field_1755;
            // In GLFW, action 1 is a press, so releases (0) and repeats (2) never change the
            // level.
            if (screen instanceof class_465<?> containerScreen && action == 1) {
                // Skipped while the focused element is a class_342, so Tab and Caps Lock reach
                // that element instead of the slot.
                if (!(containerScreen.method_25399() instanceof class_342)) {
                    // The hovered slot is read through the mixin accessor.
                    class_1735 hoveredSlot = ((AbstractContainerScreenAccessor)containerScreen).getHoveredSlot();
                    if (hoveredSlot != null && hoveredSlot.method_7681()) {
                        class_1799 stack = hoveredSlot.method_7677();
                        
                        if (key == GLFW.GLFW_KEY_TAB || key == GLFW.GLFW_KEY_CAPS_LOCK) {
                            // Tab raises the level and Caps Lock lowers it, clamped to 0..6. At
                            // level 6, Tab gives next = 6, which equals current, so nothing is
                            // written or sent and the key passes on.
                            int delta = (key == GLFW.GLFW_KEY_TAB) ? 1 : -1;
                            int current = TooltipCollapseManager.getCollapseLevel(stack);
                            int next = Math.max(0, Math.min(6, current + delta));
                            
                            if (current != next) {
                                // The local stack's tag gets the new level at once. The packet
                                // carries the slot's field_7874 and the delta, not the resulting
                                // level.
                                stack.method_7948().method_10569("PuyuTooltipCollapse", next);
                                NetworkHandler.sendToServer(new C2SUpdateTooltipCollapsePacket(hoveredSlot.field_7874, delta));
                                // The pitch rises with the level: at level 3 the click plays at
                                // 1.0 + 3 * 0.1 = 1.3.
                                client.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F + next * 0.1f));
                                return EventResult.interruptTrue();
                            }
                        }
                    }
                }
            }

            // Only presses (not releases or repeats), with no screen open and while in the dungeon
            // level; outside it, L is passed on.
            if (key == GLFW.GLFW_KEY_L && action == 1 && client.field_1755 == null && client.field_1687 != null && client.field_1687.method_27983().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                // Example: a first press at t = 10000 stores 10000 and shows the prompt; a second
                // press at t = 11200 gives 1200 < 1500 and sends ExitDungeonPacket. A press more
                // than 1500 ms after the stored time restarts the window instead.
                long now = System.currentTimeMillis();
                if (now - lastExitPress < 1500) {
                    NetworkHandler.sendToServer(new ExitDungeonPacket());
                } else {
                    lastExitPress = now;
                    client.field_1705.method_1758(class_2561.method_43470("再次按 L 退出当前世界"), false);
                }
                // Both branches interrupt, so inside the dungeon level a qualifying L press never
                // reaches other handlers.
                return EventResult.interruptTrue();
            }
            return EventResult.pass();
        });

        // Each loop consumes every queued press but acts only when no screen is open, so presses
        // counted while a screen is up are used up without effect.
        ClientTickEvent.CLIENT_PRE.register(client -> {
            while (TALENT_KEY.method_1436()) {
                if (client.field_1755 == null) {
                    client.method_1507(new TalentScreen());
                }
            }

            while (RUNE_PANEL_KEY.method_1436()) {
                if (client.field_1755 == null) {
                     // The rune panel is requested from the server rather than opened locally, the
                     // same packet the inventory button sends.
                     NetworkHandler.sendToServer(new OpenRunePanelPacket());
                }
            }
        });
    }
}
