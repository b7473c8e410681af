/*
 * Checks the armor sets on players who put pieces on through their own inventory menu, each player
 * on a spot of its own. Blood Tide is tested against a COMMON warden. With two pieces, then with
 * four, each hit's damage and healing are measured; low health then brings bloodlust, and the
 * damage taken goes into absorption that wears off. The Lax pieces are checked by the armor and
 * toughness attributes before and after one piece is taken off.
 */
package com.example.template.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.ModEffects;
import com.example.template.ModItems;
import com.example.template.StartedMod;

import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;

/** The armor sets: Blood Tide's set bonuses and the Lax pieces' stats, worn through the inventory screen. */
class ArmorSetsTest extends StartedMod {
    private static int areas;

    private static class_3222 player(String name) {
        class_3222 player = join(name);
        // Each player stands 500 blocks further along x, the first at x 800500.5, centred on a
        // block.
        player.method_5808(800_000 + 500 * ++areas + 0.5, 64, 0.5, 0, 0);
        return player;
    }

    /** Puts each piece on as a player does in the inventory screen: picked from the hotbar, put in its armor slot. */
    private static void wear(class_3222 player, class_1792... pieces) {
        for (class_1792 piece : pieces) {
            hold(player, class_1268.field_5808, stack(piece));
            // Menu slot 36 picks the held piece onto the cursor, which leaves the main hand empty.
            player.field_7498.clickSlot(36, player);
            // The armor slot in the player's menu is 8 minus the piece's slot index, e.g. an index
            // of 3 gives menu slot 5.
            player.field_7498.clickSlot(8 - ((class_1738) piece).method_7685().method_5927(), player);
        }
    }

    @Test
    void bloodTideAddsDamageAndLifestealFromTwoPiecesMoreAtFourAndGoesBloodlustAtLowHealth() {
        class_3222 p = player("bloodtide");
        var warden = class_1299.field_38095.method_5883(p.method_37908());
        // The rarity tag is set before the warden is added to the level.
        warden.method_5780("TemplateMod_Rarity:COMMON");
        warden.method_5808(p.method_23317(), 64, 2.5, 0, 0);
        p.method_37908().method_8649(warden);

        wear(p, ModItems.BLOOD_TIDE_HELMET.get(), ModItems.BLOOD_TIDE_CHESTPLATE.get());
        hold(p, class_1268.field_5808, stack(class_1802.field_8371));
        ticks(1);
        p.method_6033(10);
        p.method_7324(warden);
        assertEquals(500 - 6.6F, warden.method_6032(), 0.001F);
        // The heal is 5% of the damage in both checks: 0.33 of 6.6 here, and 0.36 of 7.2 after
        // four pieces.
        assertEquals(10 + 0.33F, p.method_6032(), 0.001F);

        wear(p, ModItems.BLOOD_TIDE_LEGGINGS.get(), ModItems.BLOOD_TIDE_BOOTS.get());
        // wear emptied the main hand, so the weapon is held again before the next hit.
        hold(p, class_1268.field_5808, stack(class_1802.field_8371));
        ticks(10);
        p.method_7324(warden);
        assertEquals(500 - 6.6F - 7.2F, warden.method_6032(), 0.001F);
        assertEquals(10 + 0.33F + 0.36F, p.method_6032(), 0.001F);

        // Ticks until the level's time reaches 2400; Math.max gives zero ticks when the time is
        // already past it.
        ticks((int) Math.max(0, 2400 - p.method_37908().method_8510()));
        p.method_6033(8);
        ticks(1);
        assertTrue(p.method_6059(ModEffects.BLOODLUST.get()));
        assertTrue(messages(p).contains("§c§l[血潮套装] 你进入了嗜血状态！受到的伤害将转化为生命护盾！"));
        // The 5 damage all goes to absorption, so health stays at 8. After 480 ticks the
        // absorption is gone.
        p.method_5643(p.method_48923().method_48831(), 5);
        assertEquals(8, p.method_6032());
        assertEquals(5, p.method_6067());
        ticks(480);
        assertEquals(0, p.method_6067());
    }

    @Test
    void laxPiecesGiveTheirArmorAndToughnessWhileWorn() {
        class_3222 p = player("lax");
        wear(p, ModItems.LAX_HELMET.get(), ModItems.LAX_WING.get(), ModItems.LAX_BOOTS.get());
        ticks(1);
        assertEquals(19, p.method_26825(class_5134.field_23724));
        assertEquals(6, p.method_26825(class_5134.field_23725));
        // Picks the piece in menu slot 6 onto the cursor. Its removal takes away 8 armor and 2
        // toughness.
        p.field_7498.clickSlot(6, p);
        ticks(1);
        assertEquals(11, p.method_26825(class_5134.field_23724));
        assertEquals(4, p.method_26825(class_5134.field_23725));
    }
}
