/*
 * Drives the talent tree as a player would. The U key opens TalentScreen, clicks on node positions
 * go out as unlock packets, and the server's checks answer with chat messages, stone costs and
 * synced client data. Helpers such as nodeOf, learn and agedWorld are also used by the effect and
 * skill tests. learn unlocks talents in creative mode and then switches back to survival, so the
 * order of those calls matters. Several tests change static ModConfig values and restore them in
 * finally blocks, because every test sees the same config.
 */
package com.example.template.talent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.ModItems;
import com.example.template.StartedMod;
import com.example.template.config.ModConfig;
import com.example.template.extension.PlayerExtension;
import com.example.template.network.NetworkHandler;
import com.example.template.network.TalentUnlockPacket;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_3222;
import net.minecraft.class_437;
import net.minecraft.class_5134;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The talent tree as a player uses it: the U key's screen, its clicks, the unlock and reset packets and the sync. */
class TalentTreeTest extends StartedMod {
    /**
     * GLFW key code of U, the key that opens the talent screen.
     */
    private static final int KEY_U = 85;

    @AfterEach
    void backToOperator() {
        client.method_1507(null);
        client.join(operator);
    }

    /** The first node (by id) of that type on that page. */
    static TalentNode nodeOf(TalentType type, int page) {
        // The lowest id wins when a page holds several nodes of the type. If none match,
        // orElseThrow throws.
        return TalentTreeRegistry.getAllNodes().stream().filter(n -> n.getType() == type && n.getPage() == page)
                .min(Comparator.comparing(TalentNode::getId)).orElseThrow();
    }

    /** The client asks for a node the screen cannot show without dragging (as TalentScreen sends it). */
    static void unlock(String nodeId) {
        // Goes straight to the server's unlock checks, so tests can reach replies that the screen
        // never asks for.
        NetworkHandler.sendToServer(new TalentUnlockPacket(nodeId));
    }

    /** The player learns these talents in creative mode (no stones, no links), then plays in survival. */
    static void learn(class_3222 player, TalentType... types) {
        // Creative mode comes first, since the unlocks below skip stones and links only while it
        // is on.
        player.method_7336(class_1934.field_9220);
        for (TalentType type : types) {
            // Legendary talents sit on page 2 and all the rest on page 1.
            unlock(nodeOf(type, type.isLegendary() ? 2 : 1).getId());
        }
        // Survival mode comes back so that the talents behave as they would in play.
        player.method_7336(class_1934.field_9215);
    }

    /**
     * Lets the world clock pass the longest talent cooldown and window (60 s): their stamps read 0 when never set, so
     * in a world younger than that they would count as just used.
     */
    static void agedWorld() {
        // 1300 ticks are past 1200, which is sixty seconds at 20 ticks a second.
        while (server.method_30002().method_8510() < 1300) {
            server.tick();
        }
    }

    static void openTalents() {
        client.pressKey(KEY_U);
        client.releaseKey(KEY_U);
        // The tick lets the client act on the key and open the screen.
        client.tick();
        assertInstanceOf(TalentScreen.class, client.field_1755);
    }

    /** Moves the mouse onto the node as the open TalentScreen shows it (centred, zoom 0.5) and clicks. */
    private static void clickNode(String id) {
        TalentNode node = TalentTreeRegistry.getNode(id);
        class_437 screen = client.field_1755;
        // Node offsets are halved by the zoom and added to the screen centre. A screen 320 wide
        // and a node at x 100 give a mouse x of 160 + 50 = 210.
        client.moveMouse(Math.round(screen.field_22789 / 2.0 + node.getX() * 0.5),
                Math.round(screen.field_22790 / 2.0 + node.getY() * 0.5));
        client.clickMouse(0);
    }

    private static int count(class_3222 player, class_1792 item) {
        return player.method_31548().method_18861(item);
    }

    private static String last(class_3222 player) {
        List<String> all = messages(player);
        return all.get(all.size() - 1);
    }

    @Test
    void clickingTheRootSpendsAStoneUnlocksItRaisesHealthAndSyncsTheClient() {
        class_3222 player = play("root");
        openTalents();
        clickNode("root");
        // Without stones the click is refused and the node stays locked.
        assertEquals("§c强化石不足！需要 1 个", last(player));
        assertFalse(TalentData.isNodeUnlocked(player, "root"));

        player.method_31548().method_7394(new class_1799(ModItems.WEAPON_UPGRADE_STONE.get(), 3));
        clickNode("root");
        assertEquals("§a天赋解锁成功！", last(player));
        // One of the three stones is spent.
        assertEquals(2, count(player, ModItems.WEAPON_UPGRADE_STONE.get()));
        assertTrue(ClientTalentData.isNodeUnlocked("root"));
        // The root adds 2 to the base max health of 20.
        assertEquals(22.0, player.method_26825(class_5134.field_23716), 1e-6);

        int before = player.messages.size();
        clickNode("root");
        // The screen itself ignores a click on an unlocked node.
        assertEquals(before, player.messages.size(), "an unlocked node sends nothing");
        // The packet sent directly is refused, and no stone is taken.
        unlock("root");
        assertEquals("§c该天赋已解锁！", last(player));
        assertEquals(2, count(player, ModItems.WEAPON_UPGRADE_STONE.get()));
    }

    @Test
    void aNodeNeedsALinkedNodeAndPageTwoNeedsAPageOneUltimate() {
        class_3222 player = play("links");
        player.method_31548().method_7394(new class_1799(ModItems.WEAPON_UPGRADE_STONE.get(), 10));
        player.method_31548().method_7394(new class_1799(ModItems.GOLDEN_STONE.get(), 10));
        openTalents();
        // node_2_2 is clicked before any node it links to has been unlocked.
        clickNode("node_2_2");
        assertEquals("§c需要前置天赋解锁！", last(player));
        unlock("p2_gen_0");
        assertEquals("§c需要先点出第一阶天赋树的终极天赋！", last(player));
        unlock("no_such_node");
        assertEquals("§c无效的天赋节点！", last(player));
        // None of the failed attempts above spent a stone.
        assertEquals(10, count(player, ModItems.WEAPON_UPGRADE_STONE.get()));

        // Each of root, node_1_1 and node_2_2 links to the one before it. Three stones are spent,
        // 10 down to 7, and the golden stones are untouched.
        clickNode("root");
        clickNode("node_1_1");
        clickNode("node_2_2");
        assertEquals(Set.of("root", "node_1_1", "node_2_2"), TalentData.getUnlockedNodes(player));
        assertEquals(7, count(player, ModItems.WEAPON_UPGRADE_STONE.get()));
        assertEquals(10, count(player, ModItems.GOLDEN_STONE.get()));
    }

    @Test
    void pageOneCapGrowsWithTheBerryBonusAndPageTwoHasItsOwnCap() {
        int page1 = ModConfig.TALENT_PAGE1_MAX_POINTS;
        int page2 = ModConfig.TALENT_PAGE2_MAX_POINTS;
        float berry = ModConfig.RECHARGED_BERRY_CHANCE;
        try {
            // Page 1 holds one point, page 2 none, and the berry always grants its bonus.
            ModConfig.TALENT_PAGE1_MAX_POINTS = 1;
            ModConfig.TALENT_PAGE2_MAX_POINTS = 0;
            ModConfig.RECHARGED_BERRY_CHANCE = 1.0f;
            class_3222 player = play("cap");
            player.method_31548().method_7394(new class_1799(ModItems.WEAPON_UPGRADE_STONE.get(), 1));
            openTalents();
            clickNode("root");
            // The root takes the only point, so node_1_1 runs into the cap of 1.
            clickNode("node_1_1");
            assertEquals("§c第一页已达到最大天赋点数限制 (1)！", last(player));

            // Closes the screen so the right click uses the held berry.
            client.method_1507(null);
            hold(player, class_1268.field_5808, stack(ModItems.RECHARGED_BERRY.get()));
            client.useItem(class_1268.field_5808);
            // Forty ticks let the berry be eaten and the bonus reach the client.
            ticks(40);
            assertEquals(1, ClientTalentData.getTalentLimitBonus());
            player.method_31548().method_7394(new class_1799(ModItems.WEAPON_UPGRADE_STONE.get(), 1));

            openTalents();
            // With the bonus the cap is 2, and the new stone pays for node_1_1.
            clickNode("node_1_1");
            assertTrue(TalentData.isNodeUnlocked(player, "node_1_1"));

            player.method_7336(class_1934.field_9220);
            // The cap message comes even though no page-1 ultimate is held, so the cap is checked
            // before the ultimate requirement.
            unlock("p2_gen_0");
            assertEquals("§c第二页已达到最大天赋点数限制 (0)！", last(player));
        } finally {
            ModConfig.TALENT_PAGE1_MAX_POINTS = page1;
            ModConfig.TALENT_PAGE2_MAX_POINTS = page2;
            ModConfig.RECHARGED_BERRY_CHANCE = berry;
        }
    }

    @Test
    void aPlayerHoldsOneUltimateAndOneLegendaryUnlessSeveralClassesAreAllowed() {
        class_3222 player = play("classes");
        player.method_7336(class_1934.field_9220);
        unlock(nodeOf(TalentType.ULTIMATE_SNIPER, 1).getId());
        assertTrue(TalentData.hasTalent(player, TalentType.ULTIMATE_SNIPER));
        // Unlocking the ultimate also unlocks its page-2 root.
        assertTrue(TalentData.isNodeUnlocked(player, "p2_root_ULTIMATE_SNIPER"), "the page-2 entry comes with it");
        unlock(nodeOf(TalentType.ULTIMATE_TANK, 1).getId());
        assertEquals("§c只能选择一种终极天赋！", last(player));
        unlock(nodeOf(TalentType.LEGEND_GOD_EYE, 2).getId());
        unlock(nodeOf(TalentType.LEGEND_WORLD_WALL, 2).getId());
        // The first legendary was accepted and the second is refused.
        assertEquals("§c只能选择一种传说天赋！", last(player));
        assertFalse(TalentData.hasTalent(player, TalentType.ULTIMATE_TANK));

        boolean allow = ModConfig.ALLOW_MULTIPLE_CLASSES;
        try {
            ModConfig.ALLOW_MULTIPLE_CLASSES = true;
            // With several classes allowed, the second ultimate is accepted.
            unlock(nodeOf(TalentType.ULTIMATE_TANK, 1).getId());
            assertTrue(TalentData.hasTalent(player, TalentType.ULTIMATE_TANK));
        } finally {
            ModConfig.ALLOW_MULTIPLE_CLASSES = allow;
        }
    }

    @Test
    void resetTakesBackTheHighestPageAndRefundsAQuarter() {
        class_3222 player = play("reset");
        String ultimate = nodeOf(TalentType.ULTIMATE_BERSERKER, 1).getId();
        player.method_7336(class_1934.field_9220);
        // Unlocked in link order: the root, the ultimate, then two page-2 nodes below the
        // ultimate's page-2 root.
        for (String id : List.of("root", ultimate, "p2_node_l1_ULTIMATE_BERSERKER_0", "p2_node_l2_ULTIMATE_BERSERKER_0_0")) {
            unlock(id);
        }
        player.method_7336(class_1934.field_9215);
        assertEquals(22.0, player.method_26825(class_5134.field_23716), 1e-6);
        openTalents();

        // The first reset clears only page 2, the highest page holding nodes, and keeps the page-2
        // root that came with the ultimate.
        client.field_1755.clickButton("重置天赋");
        assertEquals("§a进阶天赋树已重置，返还 2 个黄金石 (25%)", last(player));
        assertEquals(2, count(player, ModItems.GOLDEN_STONE.get()));
        assertEquals(Set.of("root", ultimate, "p2_root_ULTIMATE_BERSERKER"), TalentData.getUnlockedNodes(player));

        client.field_1755.clickButton("重置天赋");
        // The second reset clears page 1, and max health falls back to 20.
        assertEquals("§a基础天赋树已重置，返还 2 个强化石 (25%)", last(player));
        assertEquals(2, count(player, ModItems.WEAPON_UPGRADE_STONE.get()));
        assertTrue(ClientTalentData.getUnlockedNodes().isEmpty());
        assertEquals(20.0, player.method_26825(class_5134.field_23716), 1e-6);

        // With nothing left, the reset is refused.
        client.field_1755.clickButton("重置天赋");
        assertEquals("§c没有可重置的天赋！", last(player));
    }

    @Test
    void masteryIsBoughtWithVioletStarsFromTheProfessionScreenAndPartlyRefundedByItsPagesReset() {
        class_3222 player = play("mastery");
        learn(player, TalentType.ULTIMATE_TITAN);
        player.method_31548().method_7394(new class_1799(ModItems.VIOLET_STAR.get(), 6));
        double attack = player.method_26825(class_5134.field_23721);
        openTalents();
        // H on the talent screen switches to the profession screen, and the click at the centre,
        // 70 down, opens the mastery screen.
        client.pressKey(GLFW.GLFW_KEY_H);
        assertInstanceOf(ProfessionScreen.class, client.field_1755);
        int centerX = client.field_1755.field_22789 / 2;
        client.moveMouse(centerX, 70);
        client.clickMouse(0);
        assertInstanceOf(MasteryScreen.class, client.field_1755);

        // The mouse stays on this spot, which the asserts below show upgrades ATTACK, for all
        // three clicks.
        client.moveMouse(centerX - 120, client.field_1755.field_22790 / 2 - 40);
        for (int level = 1; level <= 3; level++) {
            client.tick();
            client.clickMouse(0);
            assertEquals(level, TalentData.getMasteryLevel(player, TalentType.ULTIMATE_TITAN, "ATTACK"));
        }
        assertEquals(3, ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_TITAN, "ATTACK"));
        // Six stars paid for three levels, and the fourth click below asks for 4.
        assertEquals(0, count(player, ModItems.VIOLET_STAR.get()));
        assertEquals(attack + 3 * ModConfig.MASTERY_ATTACK_PER_LEVEL, player.method_26825(class_5134.field_23721), 1e-4);

        client.tick();
        client.clickMouse(0);
        // This refusal is read from the client player's own messages, and it carries no colour
        // code.
        assertEquals("紫星不足！需要 4 个", client.field_1724.messages.get(client.field_1724.messages.size() - 1).getString());
        assertEquals(3, TalentData.getMasteryLevel(player, TalentType.ULTIMATE_TITAN, "ATTACK"));

        client.method_1507(null);
        player.method_7336(class_1934.field_9220);
        // A page-2 node is added so the page-2 reset has something to clear.
        unlock("p2_node_l1_ULTIMATE_TITAN_0");
        player.method_7336(class_1934.field_9215);
        openTalents();
        client.field_1755.clickButton("重置天赋");
        assertEquals("§a进阶天赋树已重置，返还 0 个黄金石 (25%)", last(player), "page 2 keeps the page-1 mastery and pays none");
        client.field_1755.clickButton("重置天赋");
        // Only the page-1 reset refunds a star for the mastery and sets its level back to 0.
        assertEquals("§a基础天赋树已重置，返还 2 个强化石 和 1 个紫星 (25%)", last(player));
        assertEquals(0, ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_TITAN, "ATTACK"));
    }

    @Test
    void talentsAndMasteryAreKeptThroughDeathAndRespawn() {
        class_3222 player = play("death");
        player.method_31548().method_7394(new class_1799(ModItems.WEAPON_UPGRADE_STONE.get(), 1));
        openTalents();
        clickNode("root");
        // 1000 damage kills outright.
        player.method_5643(player.method_48923().method_48829(), 1000.0F);
        assertTrue(player.method_29504());

        class_3222 fresh = server.respawn(player);
        assertTrue(TalentData.isNodeUnlocked(fresh, "root"));
        // Respawning keeps the root's +2, and the new player starts at its full 22.
        assertEquals(22.0, fresh.method_6063(), 1e-6);
        assertEquals(22.0, fresh.method_6032(), 1e-6);
    }

    @Test
    void theClientIsToldTheTalentDataOfTheRespawnedPlayer() {
        float berry = ModConfig.RECHARGED_BERRY_CHANCE;
        try {
            ModConfig.RECHARGED_BERRY_CHANCE = 1.0f;
            class_3222 player = play("reborn");
            hold(player, class_1268.field_5808, stack(ModItems.RECHARGED_BERRY.get()));
            client.useItem(class_1268.field_5808);
            ticks(40);
            assertEquals(1, ClientTalentData.getTalentLimitBonus());
            // The player dies after the client has seen a bonus of 1.
            player.method_5643(player.method_48923().method_48829(), 1000.0F);
            class_3222 fresh = server.respawn(player);
            // the clone carries the talents and mastery only, so the new player's bonus is its own
            assertEquals(((PlayerExtension) fresh).getPersistentData().method_10550("TalentLimitBonus"),
                    ClientTalentData.getTalentLimitBonus());
        } finally {
            ModConfig.RECHARGED_BERRY_CHANCE = berry;
        }
    }

    @Test
    void hoveringANodeShowsItsDescriptionWithItsValueAndCost() {
        play("hover");
        openTalents();
        TalentNode root = TalentTreeRegistry.getNode("root");
        // The root shows at the screen centre, so hovering there brings up its tooltip.
        client.moveMouse(client.field_1755.field_22789 / 2.0, client.field_1755.field_22790 / 2.0);
        List<String> text = client.renderFrame().text();
        assertTrue(text.contains("增加基础生命值 (每点 +" + (int) root.getValue() + ")"), text.toString());
        assertTrue(text.contains("消耗: 1 个强化石"), text.toString());
        assertTrue(text.contains("点击解锁"), text.toString());
    }

    @Test
    void everyTalentWithARuleOfItsOwnGetsADescriptionBuiltFromTheConfig() {
        Set<String> plain = new TreeSet<>();
        for (TalentType type : TalentType.values()) {
            // A type counts as plain when its dynamic description returns the fallback "-"
            // unchanged.
            if (TalentDescriptionHelper.getDynamicDescription(type, "-").equals("-")) {
                plain.add(type.name());
            }
        }
        // Exactly these ten types fall back. Any talent given a rule of its own must stay off this
        // list.
        assertEquals(new TreeSet<>(List.of("ARMOR_PENETRATION", "FALL_REDUCTION", "INVISIBILITY", "JUMP",
                "LEGEND_GHOST_SNIPER", "LEGEND_WIND_WALKER", "NIGHT_VISION", "PALADIN_SHIELD", "STEP_HEIGHT",
                "SWIM_SPEED")), plain);
    }
}
