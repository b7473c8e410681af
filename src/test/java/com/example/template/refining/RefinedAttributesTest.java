/*
 * Checks refined attributes on a running server and its client: the refining stone rerolls lines
 * kept as a RefinedAttributes list tag on the held stack, lock and unlock stones change those
 * lines, worn or held stacks turn them into attribute modifiers, and refined tools change what
 * broken blocks drop. Most tests build the stack directly with refined(), which writes the same
 * tag layout a stone leaves, then act through player helpers and read results from attributes,
 * chat messages and dropped items. block() puts each block at a fresh x, so dropped() counts only
 * the loot of that block.
 */
package com.example.template.refining;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.template.ModItems;
import com.example.template.StartedMod;
import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1542;
import net.minecraft.class_1642;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;

/** Refined and special attributes: rolled by the refining stone, shown to the client, worn and held as modifiers, and at work when a refined tool breaks blocks. */
class RefinedAttributesTest extends StartedMod {
    /**
     * Moves 6 blocks per block placed; with the 1-block search around each one, loot of
     * neighbouring tests never mixes, and the +2 offset in the destruction test stays clear of the
     * next position.
     */
    private static int nextX = 8000;

    @Test
    void refiningStoneRerollsTheHeldGearAndTheClientShowsTheResult() {
        ticks(5); // a stone's 4-tick cooldown from an earlier use by the operator is over
        hold(operator, class_1268.field_5808, stack(class_1802.field_8802));
        // Two stones, so the count check below can show exactly one was used.
        hold(operator, class_1268.field_5810, new class_1799(ModItems.REFINING_STONE.get(), 2));
        try {
            client.useItem(class_1268.field_5808);
            // Type 10 selects compound entries; one reroll is expected to leave three lines.
            class_2499 lines = operator.method_6047().method_7969().method_10554("RefinedAttributes", 10);
            assertEquals(3, lines.size());
            assertEquals(1, operator.method_6079().method_7947(), "one stone is used");
            assertTrue(messages(operator).contains("§d洗炼成功！获得新词条！"));

            // Renders one client frame and collects its text, so the check covers what reaches the
            // client.
            List<String> shown = client.renderFrame().text();
            assertTrue(shown.contains("§d§l[洗炼成功] " + operator.method_6047().method_7964().getString()), shown::toString);
            for (int i = 0; i < lines.size(); i++) {
                class_2487 line = lines.method_10602(i);
                // The expected text is rebuilt through the enum's own display method, so the check
                // follows its formatting.
                String text = RefinedAttribute.valueOf(line.method_10558("AttributeName"))
                        .getDisplayName(line.method_10574("AttributeValue")).getString();
                assertTrue(shown.contains(text), () -> text + " in " + shown);
            }
        } finally {
            // The operator is shared with other tests, so both hands are emptied even when an
            // assertion fails.
            hold(operator, class_1268.field_5808, class_1799.field_8037);
            hold(operator, class_1268.field_5810, class_1799.field_8037);
        }
    }

    @Test
    void refinedLinesAndTheGrowthSpecialAreModifiersOfTheWearer() {
        class_3222 player = join("wearer");
        // Three lines at 10%, 25% and 5%.
        class_1799 chest = refined(stack(class_1802.field_8058), "MAX_HEALTH", 0.1, "ARMOR", 0.25, "CRIT_CHANCE", 0.05);
        chest.method_7969().method_10582("SpecialAttribute", "GROWTH");
        hold(player, class_1268.field_5808, chest);
        hold(player, class_1268.field_5810, stack(ModItems.LOCK_STONE.get()));
        // Using the lock stone locks the highest line, the 25% armor one.
        player.useItem(class_1268.field_5808);
        assertEquals("§e成功锁定属性：护甲 +25% §l(已锁定)", last(player), "the highest line is locked");

        // Worn in the chest slot, the lines apply as modifiers of the wearer.
        player.method_5673(class_1304.field_6174, chest);
        hold(player, class_1268.field_5808, class_1799.field_8037);
        ticks(1);
        assertEquals(33.0, player.method_26825(class_5134.field_23716), 1e-6, "(20 + 10 growth) x 1.1");
        assertEquals(10.0, player.method_26825(class_5134.field_23724), 1e-6, "8 of the chestplate x 1.25");
        assertEquals(2.0, player.method_26825(class_5134.field_23725), 1e-6, "the chestplate's own toughness stays");

        // Taking the chestplate off drops health and armor back to their base values.
        player.method_5673(class_1304.field_6174, class_1799.field_8037);
        ticks(1);
        assertEquals(20.0, player.method_26825(class_5134.field_23716), 1e-6);
        assertEquals(0.0, player.method_26825(class_5134.field_23724), 1e-6);
    }

    @Test
    void rebuiltModifiersReplaceTheOldOnesAndActOnlyInTheirSlot() {
        class_3222 player = join("holder");
        hold(player, class_1268.field_5808, stack(class_1802.field_8802));
        ticks(1);
        // Damage with a plain sword is the baseline the refined one is compared against.
        double plain = player.method_26825(class_5134.field_23721);

        class_1799 sword = refined(stack(class_1802.field_8802), "ATTACK_DAMAGE", 0.1);
        hold(player, class_1268.field_5808, sword);
        hold(player, class_1268.field_5810, stack(ModItems.LOCK_STONE.get()));
        // Locking and then unlocking rebuilds the modifiers twice.
        player.useItem(class_1268.field_5808);
        hold(player, class_1268.field_5810, stack(ModItems.UNLOCK_STONE.get()));
        // Five ticks let the stone's 4-tick cooldown pass before the second use.
        ticks(5);
        player.useItem(class_1268.field_5808);
        assertEquals("§a成功解锁所有词条！", last(player));
        hold(player, class_1268.field_5810, class_1799.field_8037);
        ticks(1);
        // 1.1 and not 1.21 shows the rebuild replaced the earlier modifier instead of stacking on
        // it.
        assertEquals(plain * 1.1, player.method_26825(class_5134.field_23721), 1e-6, "one +10% modifier after two rebuilds");

        hold(player, class_1268.field_5808, class_1799.field_8037);
        hold(player, class_1268.field_5810, sword);
        ticks(1);
        // With the main hand empty, the attribute's base of 1 remains.
        assertEquals(1.0, player.method_26825(class_5134.field_23721), 1e-6, "a sword in the off hand adds nothing");
    }

    @Test
    void refinedPickaxeTurnsStoneToGoldAndCoalToDiamondsAndDoublesTheDrops() {
        class_3222 player = join("miner");
        // Every line at 1.0, so each effect fires on every block.
        hold(player, class_1268.field_5808, refined(stack(class_1802.field_8377), "MIDAS_TOUCH", 1.0, "COAL_TO_DIAMOND", 1.0,
                "FORTUNE", 1.0, "NIGHT_VISION", 1.0, "SATIETY", 1.0));
        // Food starts at 10 so that two blocks giving one point each end at 12.
        player.method_7344().method_7580(10);
        class_2338 stone = block(class_2246.field_10340, 0);
        class_2338 coal = block(class_2246.field_10418, 0);

        player.breakBlock(stone);
        player.breakBlock(coal);
        assertTrue(level().method_8320(stone).method_26215());
        assertTrue(level().method_8320(coal).method_26215());
        assertEquals(2, dropped(stone, class_1802.field_33402), "raw gold, doubled");
        assertEquals(2, dropped(coal, class_1802.field_8477), "a diamond, doubled");
        assertTrue(player.method_6059(class_1294.field_5925));
        assertEquals(12, player.method_7344().method_7586(), "one food point a block");
        assertTrue(messages(player).contains("§6§l[点石成金] 触发：点石成金！"));
    }

    @Test
    void refinedPickaxeDoublesAndSmeltsTheRawIronOfIronOre() {
        class_3222 player = join("smelter");
        // Fortune and smelting together: the raw iron is turned into an ingot and doubled.
        hold(player, class_1268.field_5808, refined(stack(class_1802.field_8377), "FORTUNE", 1.0, "SMELTING", 1.0));
        class_2338 ore = block(class_2246.field_10212, 0);
        player.breakBlock(ore);
        assertEquals(2, dropped(ore, class_1802.field_8620), "an iron ingot, doubled");
        assertTrue(messages(player).contains("§c§l[熔炼] 触发：矿石已自动烧炼。"));
    }

    @Test
    void destructionBreaksTheBlocksAroundButNotUnbreakableOnes() {
        class_3222 player = join("wrecker");
        hold(player, class_1268.field_5808, refined(stack(class_1802.field_8377), "DESTRUCTION", 1.0));
        class_2338 centre = block(class_2246.field_10340, 0);
        // A diagonal neighbour at (1,1,1) must break too.
        level().method_8501(centre.method_10069(1, 1, 1), class_2246.field_10340.method_9564());
        // field_9987 is the unbreakable block here and must survive the blast.
        level().method_8501(centre.method_10069(-1, 0, 0), class_2246.field_9987.method_9564());
        // Two blocks along x lies outside the broken area.
        level().method_8501(centre.method_10069(2, 0, 0), class_2246.field_10340.method_9564());

        assertTrue(player.breakBlock(centre));
        assertTrue(level().method_8320(centre).method_26215());
        assertTrue(level().method_8320(centre.method_10069(1, 1, 1)).method_26215());
        assertTrue(level().method_8320(centre.method_10069(-1, 0, 0)).method_27852(class_2246.field_9987));
        assertFalse(level().method_8320(centre.method_10069(2, 0, 0)).method_26215(), "two blocks away is out of reach");
    }

    @Test
    void refinedLinesDoNothingOnANonToolOrForACreativePlayer() {
        class_3222 player = join("swordsman");
        // MIDAS_TOUCH on a sword, which is not a tool, must leave the stone as plain stone.
        hold(player, class_1268.field_5808, refined(stack(class_1802.field_8802), "MIDAS_TOUCH", 1.0));
        class_2338 stone = block(class_2246.field_10340, 0);
        assertTrue(player.breakBlock(stone));
        assertEquals(0, dropped(stone, class_1802.field_33402));

        class_3222 builder = join("builder");
        // Creative mode; the same line on a pickaxe must then do nothing and post no message.
        builder.method_7336(class_1934.field_9220);
        hold(builder, class_1268.field_5808, refined(stack(class_1802.field_8377), "MIDAS_TOUCH", 1.0));
        class_2338 other = block(class_2246.field_10340, 0);
        assertTrue(builder.breakBlock(other));
        assertEquals(0, dropped(other, class_1802.field_33402));
        assertFalse(messages(builder).contains("§6§l[点石成金] 触发：点石成金！"));
    }

    @Test
    void gigantismOnAnAxeDealsTheHitAgainAndTheHitItselfStillLands() {
        class_3222 player = join("giant");
        hold(player, class_1268.field_5808, refined(stack(class_1802.field_8475), "GIGANTISM", 1.0));
        // Built by hand rather than through a helper, with the rarity tag set before it is added
        // to the level.
        class_1642 zombie = class_1299.field_6051.method_5883(level());
        zombie.method_5780("TemplateMod_Rarity:COMMON");
        // Armor at 0, so the axe's damage lands unreduced.
        zombie.method_5996(class_5134.field_23724).method_6192(0.0);
        // One block away, within reach of the hit.
        zombie.method_5814(player.method_23317() + 1, player.method_23318(), player.method_23321());
        level().method_8649(zombie);
        player.method_7324(zombie);
        assertEquals(20.0F - 9.0F - 9.0F, zombie.method_6032(), 1e-4, "the iron axe's 9, twice");
        assertTrue(player.method_6047().method_7919() > 0, "the hit itself reached hurtEnemy");
        assertTrue(messages(player).contains("§c§l[巨化] 触发：本次攻击伤害翻倍！"));
    }

    // --- helpers ---

    private static net.minecraft.class_3218 level() {
        return server.method_30002();
    }

    private static String last(class_3222 player) {
        List<String> all = messages(player);
        // Needs at least one message; an empty list makes get(-1) throw.
        return all.get(all.size() - 1);
    }

    /** The stack with these refined lines (name, value, ...), as a refining stone would have left them. */
    private static class_1799 refined(class_1799 stack, Object... lines) {
        class_2499 list = new class_2499();
        // Arguments come in pairs; an odd count throws, and each name must be a String and each
        // value a Double.
        for (int i = 0; i < lines.length; i += 2) {
            class_2487 line = new class_2487();
            line.method_10582("AttributeName", (String) lines[i]);
            line.method_10549("AttributeValue", (Double) lines[i + 1]);
            // Every line starts unlocked, so lock-stone tests begin from a known state.
            line.method_10556("Locked", false);
            list.add(line);
        }
        // The tag is created on the stack if it had none, and any RefinedAttributes list already
        // there is replaced.
        stack.method_7948().method_10566("RefinedAttributes", list);
        return stack;
    }

    /** Sets the block at a fresh place of the overworld. */
    private static class_2338 block(class_2248 block, int dy) {
        // Blocks sit at y 64 + dy and z 80, six blocks further along x each time.
        class_2338 pos = new class_2338(nextX += 6, 64 + dy, 80);
        level().method_8501(pos, block.method_9564());
        return pos;
    }

    /** How many of the item lie around the position. */
    private static int dropped(class_2338 pos, class_1792 item) {
        // Searches the block's own box grown by 1 on each side and adds up the stack counts of the
        // item.
        return level().method_18467(class_1542.class, new class_238(pos).method_1014(1.0)).stream()
                .map(class_1542::method_6983).filter(s -> s.method_31574(item)).mapToInt(class_1799::method_7947).sum();
    }
}
