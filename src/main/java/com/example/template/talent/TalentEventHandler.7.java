package com.example.template.talent;
import com.example.template.ModItems;
import com.example.template.extension.PlayerExtension;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Static helpers that look up stacks by item and slot pair, plus effects that run when a player
 * kills an entity.
 */
public class TalentEventHandler {

    public static class_1799 getYuban15Stack(class_3222 player) {
        // Only this item is looked up in slots 7 and 8. Every other lookup here uses slots 0 and
        // 1, so hasYuban15InRockSlots depends on this pair.
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN15.get(), 7, 8);
    }

    public static class_1799 getYuban3Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN3.get(), 0, 1);
    }

    public static class_1799 getYuban5Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN5.get(), 0, 1);
    }

    public static class_1799 getYuban12Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN12.get(), 0, 1);
    }

    public static class_1799 getYuban21Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN21.get(), 0, 1);
    }

    public static class_1799 getLateAutumnJadeTabletStack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.LATE_AUTUMN_JADE_TABLET.get(), 0, 1);
    }

    public static class_1799 getSunsetVioletTabletStack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.SUNSET_VIOLET_TABLET.get(), 0, 1);
    }

    private static boolean hasYuban1InWisdomSlots(class_3222 player) {
        return !getYuban1Stack(player).method_7960();
    }

    private static boolean hasYuban6InDisasterSlot(class_3222 player) {
        return !getYuban6Stack(player).method_7960();
    }

    public static boolean hasYuban8InWisdomSlots(class_3222 player) {
        return !getYuban8Stack(player).method_7960();
    }

    private static boolean hasYuban7InLuckSlot(class_3222 player) {
        return !getYuban7Stack(player).method_7960();
    }

    private static boolean hasYuban11InLuckSlot(class_3222 player) {
        return !getYuban11Stack(player).method_7960();
    }

    private static boolean hasYuban2InRockSlots(class_3222 player) {
        return !getYuban2Stack(player).method_7960();
    }

    public static boolean hasYuban9InAgileSlots(class_3222 player) {
        return !getYuban9Stack(player).method_7960();
    }

    private static boolean hasYuban4InAgileSlots(class_3222 player) {
        return !getYuban4Stack(player).method_7960();
    }

    private static boolean hasYuban17InAgileSlots(class_3222 player) {
        return !getYuban17Stack(player).method_7960();
    }

    private static boolean hasYuban13InWisdomSlots(class_3222 player) {
        return !getYuban13Stack(player).method_7960();
    }

    private static boolean hasYuban16InWisdomSlots(class_3222 player) {
        return !getYuban16Stack(player).method_7960();
    }

    private static boolean hasYuban19InWisdomSlots(class_3222 player) {
        return !getYuban19Stack(player).method_7960();
    }

    private static boolean hasYuban20InWisdomSlots(class_3222 player) {
        return !getYuban20Stack(player).method_7960();
    }

    private static boolean hasYuban22InWisdomSlots(class_3222 player) {
        return !getYuban22Stack(player).method_7960();
    }

    private static boolean hasYuban18InRockSlots(class_3222 player) {
        return !getYuban18Stack(player).method_7960();
    }

    private static boolean hasYuban10InRockSlots(class_3222 player) {
        return !getYuban10Stack(player).method_7960();
    }

    private static boolean hasYuban14InRockSlots(class_3222 player) {
        return !getYuban14Stack(player).method_7960();
    }

    private static boolean hasYuban15InRockSlots(class_3222 player) {
        return !getYuban15Stack(player).method_7960();
    }

    private static boolean hasYuban3InStrongSlots(class_3222 player) {
        return !getYuban3Stack(player).method_7960();
    }

    private static boolean hasYuban5InStrongSlots(class_3222 player) {
        return !getYuban5Stack(player).method_7960();
    }

    private static boolean hasYuban12InStrongSlots(class_3222 player) {
        return !getYuban12Stack(player).method_7960();
    }

    private static boolean hasYuban21InStrongSlots(class_3222 player) {
        return !getYuban21Stack(player).method_7960();
    }

    private static boolean hasLateAutumnJadeTabletInStrongSlots(class_3222 player) {
        return !getLateAutumnJadeTabletStack(player).method_7960();
    }

    public static void onPlayerKilledEntity(class_3222 player, class_1309 target) {
        if (TalentData.hasTalent(player, TalentType.LEGEND_WORLD_EXPLORER)) {
        }

        // LEGEND_SOUL_HARVESTER
        if (TalentData.hasTalent(player, TalentType.LEGEND_SOUL_HARVESTER) && player instanceof PlayerExtension ext) {
            // A player with no stored count starts at 0.
            int currentSouls = ext.getPersistentData().method_10550("SoulHarvesterCount");
            // The soul cap grows with the UTILITY mastery level. For example, mastery 3 gives a
            // cap of 13.
            int maxSouls = 10 + TalentData.getMasteryLevel(player, TalentType.LEGEND_SOUL_HARVESTER, "UTILITY");
            
            // Once the cap is reached, a kill changes nothing: no write, no attribute refresh and
            // no message.
            if (currentSouls < maxSouls) {
                ext.getPersistentData().method_10569("SoulHarvesterCount", currentSouls + 1);
                // Attributes are refreshed only after a soul is actually added.
                TalentAttributeHandler.updateAttributes(player);
                player.method_7353(class_2561.method_43470("§b§l灵魂掠夺：获取灵魂 (" + (currentSouls + 1) + "/" + maxSouls + ")"), true);
            }
        }

        // Void Scythe: killing a poisoned target heals 1% max health per poison level, capped at 10%
        class_1799 mainHand = player.method_6047();
        if (mainHand.method_31574((class_1792) ModItems.VOIDSCYTHE.get())) {
            class_1293 poison = target.method_6112(class_1294.field_5899);
            if (poison != null) {
                // The amplifier is zero-based, so adding 1 gives the poison level. Poison II has
                // amplifier 1, which gives level 2 and a 2% heal.
                int amplifier = poison.method_5578() + 1;
                // Levels of 10 or more all heal the 10% maximum.
                float healPercent = Math.min(0.10f, amplifier * 0.01f);
                
                float healAmount = Math.min(player.method_6063() * healPercent, player.method_6063() * 0.10f); // Cap at 10%
                
                // This skips the heal and the message when the computed amount is not positive,
                // which happens when max health is 0.
                if (healAmount > 0) {
                    player.method_6025(healAmount);
                    // The percentage is cast to int, which truncates it toward zero.
                    player.method_7353(class_2561.method_43470("§2§l毒噬：回复了 " + (int)(healAmount / player.method_6063() * 100) + "% 生命值"), true);
                    // Particles are spawned only when the player is on a server-side level.
                    if (player.method_37908() instanceof class_3218 sl) {
                        sl.method_14199(class_2398.field_11211, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 10, 0.5, 0.5, 0.5, 0.1);
                    }
                }
            }
        }
    }
    
    /**
     * Counts the non-empty stacks in the stored RunePanel Items list. The result is 0 if the
     * player has no persistent data or no RunePanel compound.
     */
    private static int getRunePanelSlotCount(class_3222 player) {
        int count = 0;
        if (player instanceof PlayerExtension ext) {
            class_2487 data = ext.getPersistentData();
            // Type id 10 is an NBT compound, so a RunePanel stored as any other tag type is
            // ignored.
            if (data.method_10573("RunePanel", 10)) {
                class_2487 panel = data.method_10562("RunePanel");
                class_2499 list = panel.method_10554("Items", 10);
                for (int i = 0; i < list.size(); i++) {
                    // An entry that reads back as an empty stack is not counted.
                    class_1799 stack = class_1799.method_7915(list.method_10602(i));
                    if (!stack.method_7960()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

}
