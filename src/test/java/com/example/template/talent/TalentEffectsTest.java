/*
 * Checks each talent's effect on a running server. Each test makes a fresh player with talented,
 * which gives it its own spot and learns the talents through TalentTreeTest.learn. It then spawns
 * bare zombies beside that player with zombie and deals damage either through hitBy or through the
 * player's own attack. Chance talents are forced to pass by reseeding the event handler's random
 * with rollsPass just before the hit. The world is aged once before the tests so that zero
 * cooldown stamps don't block anything, and the client rejoins as the operator after each test.
 */
package com.example.template.talent;

import static com.example.template.talent.TalentTreeTest.learn;
import static com.example.template.talent.TalentTreeTest.nodeOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.StartedMod;
import com.example.template.config.ModConfig;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1642;
import net.minecraft.class_1802;
import net.minecraft.class_238;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Talents at work: passive attributes, per-tick effects and the combat hooks (damage in and out, immunity, kills). */
class TalentEffectsTest extends StartedMod {
    /**
     * Counts the players that talented has placed, and TalentSkillsTest shares it through its own
     * talented calls, so each new player lands 200 blocks further along x than the last. The first
     * lands at x 10200, the second at 10400.
     */
    private static int place;

    @BeforeAll
    static void aged() {
        // Runs once before any test so that talents with cooldown or window stamps start ready
        // instead of counting as just used.
        TalentTreeTest.agedWorld();
    }

    @AfterEach
    void backToOperator() {
        // Closes any open screen first, then puts the client back on the operator, so the next
        // test starts from the same client state.
        client.method_1507(null);
        client.join(operator);
    }

    /** A fresh player, played by the client, standing alone far from the others, with these talents. */
    static class_3222 talented(String name, TalentType... types) {
        class_3222 player = play(name);
        // The player is moved before it learns anything, so its talents act where no other test's
        // players or mobs stand.
        player.method_5859(10000 + 200 * ++place, 64, 10000);
        learn(player, types);
        return player;
    }

    /** A plain zombie (no armor, its rarity already given so no level scales it) beside the player. */
    static class_1642 zombie(class_3222 near) {
        class_1642 zombie = class_1299.field_6051.method_5883(near.method_37908());
        zombie.method_5780("TemplateMod_Rarity:COMMON");
        // The armor attribute is set to zero so the damage measured below lands unreduced.
        zombie.method_5996(class_5134.field_23724).method_6192(0.0);
        // Placed one block along x from the player, close enough for a melee hit.
        zombie.method_5814(near.method_23317() + 1, near.method_23318(), near.method_23321());
        near.method_37908().method_8649(zombie);
        return zombie;
    }

    private static void hitBy(class_3222 player, class_1642 zombie, float amount) {
        // The damage source is built from the zombie, so talents that react to being hurt see the
        // zombie as the attacker.
        player.method_5643(player.method_48923().method_48812(zombie), amount);
    }

    /**
     * The talents' own chance rolls pass from here on: their random gets a seed whose first six floats are all below
     * 0.05 (no node value, mastery or config makes these chances certain).
     */
    private static void rollsPass() throws ReflectiveOperationException {
        // Reads the handler's private static RANDOM. The seed governs every later roll in the same
        // test, so call this just before the hit whose rolls must pass.
        Field random = TalentEventHandler.class.getDeclaredField("RANDOM");
        random.setAccessible(true);
        ((Random) random.get(null)).setSeed(9071497L);
    }

    private static List<String> said(class_3222 player, String talent) {
        // Keeps only the messages that name the talent, so other messages can't spoil the
        // exact-list checks.
        return messages(player).stream().filter(m -> m.contains(talent)).toList();
    }

    @Test
    void battleGodStacksOnHitsAndTheStackResetsThreeMinutesAfterTheLastHit() {
        class_3222 player = talented("battlegod", TalentType.LEGEND_BATTLE_GOD);
        hitBy(player, zombie(player), 1.0F);
        hitBy(player, zombie(player), 1.0F);
        // After two hits, max health reads 20 × 1.02 = 20.4.
        assertEquals(20.0 * 1.02, player.method_6063(), 1e-4);
        // 3600 ticks are three minutes at 20 ticks a second. The bonus still stands at that tick
        // and is gone one tick later, so the reset comes strictly after three minutes.
        ticks(3600);
        assertEquals(20.0 * 1.02, player.method_6063(), 1e-4);
        ticks(1);
        assertEquals(20.0, player.method_6063(), 1e-4);
        assertTrue(messages(player).contains("§7战神：属性加成已恢复"));
    }

    @Test
    void soulHarvesterGainsOneSoulPerKill() {
        class_3222 player = talented("souls", TalentType.LEGEND_SOUL_HARVESTER);
        for (int kill = 0; kill < 2; kill++) {
            class_1642 victim = zombie(player);
            // With one health left, the unarmed hit is a kill.
            victim.method_6033(1.0F);
            player.method_7324(victim);
        }
        // Exactly two messages, counting 1 and then 2 out of 10, show one soul per kill.
        assertEquals(List.of("§b§l灵魂掠夺：获取灵魂 (1/10)", "§b§l灵魂掠夺：获取灵魂 (2/10)"),
                messages(player).stream().filter(m -> m.contains("灵魂")).toList());
    }

    @Test
    void twoTalentExtrasOnOneHitBothLandBesideTheHit() throws ReflectiveOperationException {
        class_3222 player = talented("extras", TalentType.ULTIMATE_ARCHMAGE, TalentType.LEGEND_SCARLET_DEVIL);
        class_1642 zombie = zombie(player);
        // Max health of 1000 lets the zombie survive every extra, so the whole loss can be summed.
        zombie.method_5996(class_5134.field_23716).method_6192(1000.0);
        zombie.method_6033(1000.0F);
        // Reseeded after setup and right before the hit, so both talents' chance rolls pass.
        rollsPass();
        player.method_7324(zombie);
        // the fangs' damage before the hit, the fist's 1, then Scarlet Devil's tenth of the player's max health
        assertEquals(ModConfig.ULTIMATE_ARCHMAGE_FANG_DAMAGE + 1.0 + 2.0, 1000.0 - zombie.method_6032(), 1e-4);
    }

    @Test
    void tankHasHalfAgainTheHealthAndTakesAFifthLessDamage() {
        class_3222 player = talented("tank", TalentType.ULTIMATE_TANK);
        // Half again the default 20 gives 30.
        assertEquals(30.0, player.method_6063(), 1e-4);
        assertEquals(0.07, player.method_26825(class_5134.field_23719), 1e-6);
        hitBy(player, zombie(player), 10.0F);
        // Current health is still 20 even though the maximum is 30. A hit of 10 loses a fifth and
        // becomes 8, leaving 12.
        assertEquals(12.0, player.method_6032(), 1e-4);
    }

    @Test
    void earthMasterRegeneratesOnTheGround() {
        class_3222 player = talented("earth", TalentType.LEGEND_EARTH_MASTER);
        // From 10 health, 200 ticks (ten seconds) standing on the ground bring it to 14.
        player.method_6033(10.0F);
        ticks(200);
        assertEquals(14.0, player.method_6032(), 1e-4);
    }

    @Test
    void paladinStrikesTheUndeadHalfAgainAsHard() {
        class_3222 player = talented("paladin", TalentType.ULTIMATE_PALADIN);
        class_1642 zombie = zombie(player);
        float before = zombie.method_6032();
        player.method_7324(zombie);
        // The fist's 1 times 1.5 against the undead zombie.
        assertEquals(1.5, before - zombie.method_6032(), 1e-4);
    }

    @Test
    void critsAddTheCritDamageTalentToTheMultiplier() {
        class_3222 player = talented("crit", TalentType.CRIT_DAMAGE);
        class_1642 zombie = zombie(player);
        float before = zombie.method_6032();
        // Not on the ground and with a fall distance of 1, so the attack counts as a critical hit.
        player.method_24830(false);
        player.field_6017 = 1.0F;
        player.method_7324(zombie);
        // The fist's 1 times the crit multiplier of 1.5 plus the page-1 node's value.
        assertEquals(1.5 + nodeOf(TalentType.CRIT_DAMAGE, 1).getValue(), before - zombie.method_6032(), 1e-4);
    }

    @Test
    void dragonBloodIsImmuneToFireButNotToBlows() {
        class_3222 player = talented("dragonblood", TalentType.ULTIMATE_DRAGON_BLOOD);
        // The fire source is refused outright: the damage call returns false and health stays at
        // 20.
        assertFalse(player.method_5643(player.method_48923().method_48794(), 5.0F));
        assertEquals(20.0, player.method_6032(), 1e-4);
        hitBy(player, zombie(player), 5.0F);
        // A melee hit of 5 still lands in full.
        assertEquals(15.0, player.method_6032(), 1e-4);
    }

    @Test
    void thornsHitTheAttackerBackWithTwiceTheTalentShare() {
        class_3222 player = talented("thorns", TalentType.THORNS);
        class_1642 zombie = zombie(player);
        float before = zombie.method_6032();
        hitBy(player, zombie, 10.0F);
        // With node value v, a hit of 10 sends 10 × v × 2 back, so a v of 0.1 would take 2 from
        // the zombie.
        assertEquals(10.0 * nodeOf(TalentType.THORNS, 1).getValue() * 2, before - zombie.method_6032(), 1e-4);
    }

    @Test
    void vampireHealsAShareOfAMeleeWeaponsHitButNotOfAFistsHit() {
        class_3222 player = talented("vampire", TalentType.ULTIMATE_VAMPIRE);
        player.method_6033(10.0F);
        // An unarmed hit heals nothing, so health stays at 10.
        player.method_7324(zombie(player));
        assertEquals(10.0, player.method_6032(), 1e-4);

        // With the item held in the main hand, the heal becomes the damage dealt times the config
        // share, added to the 10.
        hold(player, class_1268.field_5808, stack(class_1802.field_8802));
        class_1642 zombie = zombie(player);
        float before = zombie.method_6032();
        player.method_7324(zombie);
        float dealt = before - zombie.method_6032();
        assertEquals(10.0 + dealt * ModConfig.LEGEND_VAMPIRE_LIFESTEAL, player.method_6032(), 1e-4);
    }

    @Test
    void necromancerKillsRaiseAMinionItsOwnerCannotHurt() {
        class_3222 player = talented("necro", TalentType.ULTIMATE_NECROMANCER);
        class_1642 victim = zombie(player);
        victim.method_6033(1.0F);
        player.method_7324(victim);
        // The victim must be dead before the search for its minion.
        assertTrue(victim.method_29504());

        // Searches one block around the victim's block for zombies whose custom name holds the
        // minion marker.
        List<class_1642> minions = player.method_37908().method_18023(class_1299.field_6051,
                new class_238(victim.method_24515()).method_1014(1.0),
                zombie -> zombie.method_5797() != null && zombie.method_5797().getString().contains(" 的仆从 "));
        assertEquals(1, minions.size());
        class_1642 minion = minions.get(0);
        float health = minion.method_6032();
        player.method_7324(minion);
        // The owner's own hit leaves the minion's health unchanged.
        assertEquals(health, minion.method_6032());
    }

    @Test
    void valkyrieMayFlyAtFullHealthAndLosesItWhenHurt() {
        class_3222 player = talented("valkyrie", TalentType.LEGEND_VALKYRIE);
        // One tick lets the per-tick check grant flight at full health.
        ticks(1);
        assertTrue(player.method_31549().field_7478);
        hitBy(player, zombie(player), 2.0F);
        // The next tick sees the player below full health and takes flight away.
        ticks(1);
        assertFalse(player.method_31549().field_7478);
    }

    @Test
    void worldExplorerCountsEachNewBiomeItStandsIn() {
        class_3222 player = talented("explorer", TalentType.LEGEND_WORLD_EXPLORER);
        ticks(1);
        // The first tick records the biome the player spawned in.
        assertEquals(1, ClientTalentData.getExploredBiomesCount());
        // Moving into the dungeon level puts the player in a biome not yet counted.
        player.method_14251(server.method_3847(com.example.template.CommonClass.DUNGEON_LEVEL_KEY), 10000, 64, 10000, 0, 0);
        ticks(1);
        assertEquals(2, ClientTalentData.getExploredBiomesCount());
    }

    @Test
    void thunderFlashRollsOnceAHitForOneBlinkAndOneStack() throws ReflectiveOperationException {
        class_3222 player = talented("thunderflash", TalentType.LEGEND_THUNDER_FLASH);
        rollsPass();
        player.method_7324(zombie(player));
        // A single message shows a single roll for the hit, and so a single stack.
        assertEquals(List.of("§e§l瞬狱影杀：攻击提升 10%"), said(player, "瞬狱影杀"));
    }

    @Test
    void kaleidoscopeRollsOnceAHitForOneCounter() throws ReflectiveOperationException {
        class_3222 player = talented("kaleidoscope", TalentType.LEGEND_KALEIDOSCOPE);
        class_1642 zombie = zombie(player);
        float before = zombie.method_6032();
        rollsPass();
        hitBy(player, zombie, 4.0F);
        assertEquals(List.of("§d§l万花筒：镜像反击！"), said(player, "万花筒"));
        // The zombie takes back the full 4.
        assertEquals(4.0, before - zombie.method_6032(), 1e-4);
        // The player takes none of it.
        assertEquals(20.0, player.method_6032(), 1e-4);
    }
}
