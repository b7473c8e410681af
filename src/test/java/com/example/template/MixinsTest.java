/*
 * Checks that every mixin named in the mod's mixin configs has been merged into each class it
 * targets, then runs one observable job per mixin inside the running server and checks the result.
 * The merge check reads fabric.mod.json and each config it lists. It gets each mixin's targets
 * from the raw class file with ASM, then looks for @MixinMerged members on those targets. The
 * behaviour tests share small helpers. place() gives each call its own spot through the static
 * counter places, spawn and joinAt put entities and players at an x offset from that spot, and
 * near searches a cube around it. Tests advance the server with ticks between acting and checking,
 * and a test that changes ModConfig statics puts them back in finally.
 */
package com.example.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.AnnotatedElement;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import com.example.template.config.ModConfig;
import com.example.template.extension.EntityExtension;
import com.example.template.extension.MobDataExtension;
import com.example.template.extension.PlayerExtension;
import com.example.template.monster.MonsterRarity;
import com.example.template.network.NetworkHandler;
import com.example.template.network.TalentUnlockPacket;
import com.example.template.talent.TalentTreeRegistry;
import com.example.template.talent.TalentType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1295;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1538;
import net.minecraft.class_1547;
import net.minecraft.class_1640;
import net.minecraft.class_1642;
import net.minecraft.class_1665;
import net.minecraft.class_1680;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_238;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

/**
 * Each mixin applies to the stand-in and one of its injections runs when its job happens. (Not in the mixin package:
 * Mixin refuses to load any other class from there.) The mixins whose injection is shown by a test elsewhere:
 * <ul>
 * <li>MixinLivingEntity → item.WeaponSkillsTest#titetCutsHitsAndFreezesAttackersAndItsPactMakesInvulnerableThenBursts</li>
 * <li>MixinMob → monster.MonsterTest#aMobSpawnedWithoutConfigRollsARarityAndALevelInItsRange</li>
 * <li>MixinItemEntity → item.GemBagTest#gemsPickedUpGoIntoTheBagAndShowInItsMenu</li>
 * <li>MixinHumanoidArmorLayer → client.ModelsTest#armorLayerDrawsEachCustomPieceWithItsOwnModelAndNoDefault</li>
 * <li>client.AbstractContainerScreenAccessor → client.KeyBindingsTest#tabAndCapsLockCollapseTooltipSectionsOnBothSides</li>
 * <li>client.ItemPropertiesAccessor → client.ModelsTest#bowPullGrowsWithTheTicksTheDrawnStackIsHeld</li>
 * <li>client.MixinAbstractClientPlayer → client.ModelsTest#chronemberZoomStartsAtThirtyTicksAndPeaksAtSixtyWhenTheHoldEnds</li>
 * </ul>
 */
class MixinsTest extends StartedMod {
    /**
     * Bumped before use by place(), and never reset, so every call in this class gets a new x: the
     * first gives -3200, the second -3400, and so on.
     */
    private static int places;

    // ---- every mixin applies ----

    @Test
    void everyMixinOfTheConfigsIsMergedIntoItsTargets() throws Exception {
        // audit() makes Mixin load and transform every targeted class now, so the @MixinMerged
        // members looked for below exist even on targets nothing else has loaded yet.
        MixinEnvironment.getCurrentEnvironment().audit();
        List<String> listed = new ArrayList<>();
        List<String> notMerged = new ArrayList<>();
        // An entry of the mod's "mixins" array is either the config file name as a string or an
        // object whose "config" key holds it; both forms are handled on the next line.
        for (JsonElement config : json("fabric.mod.json").getAsJsonArray("mixins")) {
            JsonObject mixins = json(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString()
                    : config.getAsString());
            for (JsonElement name : mixins.getAsJsonArray("mixins")) {
                // Names in a config are relative to its "package", so joining them gives the fully
                // qualified class name that @MixinMerged records.
                String mixin = mixins.get("package").getAsString() + "." + name.getAsString();
                listed.add(mixin);
                for (String target : targetsOf(mixin)) {
                    Class<?> type = Class.forName(target);
                    // A target passes if at least one of its own declared methods or fields
                    // carries @MixinMerged naming this mixin. Inherited members are not looked at.
                    if (Stream.concat(Stream.of(type.getDeclaredMethods()), Stream.of(type.getDeclaredFields()))
                            .noneMatch(member -> mergedFrom(member, mixin))) {
                        notMerged.add(mixin + " -> " + target);
                    }
                }
            }
        }
        // The total number of mixins across all configs, so adding or removing one means changing
        // this count.
        assertEquals(19, listed.size());
        // Comparing with an empty list makes a failure print every unmerged mixin and target pair
        // at once.
        assertEquals(List.of(), notMerged);
    }

    private static boolean mergedFrom(AnnotatedElement member, String mixin) {
        MixinMerged merged = member.getAnnotation(MixinMerged.class);
        // Members that Mixin did not add have no such annotation, and members merged from a
        // different mixin are rejected by the name check.
        return merged != null && merged.mixin().equals(mixin);
    }

    private static JsonObject json(String resource) throws Exception {
        // The resource path is taken from the root of the classpath, and the stream is closed once
        // the JSON tree is built.
        try (InputStream in = ClassLoader.getSystemResourceAsStream(resource)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The classes named in the mixin's @Mixin annotation, read from its class file. */
    private static Set<String> targetsOf(String mixin) throws Exception {
        ClassNode node = new ClassNode();
        try (InputStream in = ClassLoader.getSystemResourceAsStream(mixin.replace('.', '/') + ".class")) {
            // SKIP_CODE is enough here because only the annotations are needed, not the method
            // bodies.
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        // A LinkedHashSet keeps declaration order and drops a class named both by a class literal
        // and by a string target.
        Set<String> targets = new LinkedHashSet<>();
        // @Mixin is found among the invisible annotations, meaning it is stored in the class file
        // but not visible to reflection, which is why the bytes are parsed instead.
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) {
                // ASM stores annotation values as a flat list of alternating name and value, so
                // the step is 2 and the value sits at i + 1.
                for (int i = 0; i < annotation.values.size(); i += 2) {
                    for (Object value : (List<?>) annotation.values.get(i + 1)) {
                        // Class literals arrive as ASM Types and string targets in slash form, so
                        // "a/b/C" becomes "a.b.C" in either case.
                        targets.add(value instanceof Type type ? type.getClassName() : ((String) value).replace('/', '.'));
                    }
                }
            }
        }
        return targets;
    }

    // ---- helpers ----

    /** A fresh place in the overworld, far from every other test's. */
    private static double[] place() {
        return new double[]{-3000.0 - 200.0 * (++places), 64.0, 3000.0};
    }

    private static class_3218 overworld() {
        return server.method_30002();
    }

    private static <T extends class_1297> T spawn(class_1299<T> type, double[] at, double dx, String... tags) {
        T entity = type.method_5883(overworld());
        // Only x is shifted by dx; y and z stay at the place's values, and yaw and pitch are zero.
        entity.method_5808(at[0] + dx, at[1], at[2], 0.0F, 0.0F);
        // Tags are added before the entity is put into the level, so they are already present from
        // its first moment there.
        for (String tag : tags) {
            entity.method_5780(tag);
        }
        overworld().method_8649(entity);
        return entity;
    }

    private static class_3222 joinAt(String name, double[] at, double dx) {
        class_3222 player = join(name);
        player.method_5808(at[0] + dx, at[1], at[2], 0.0F, 0.0F);
        return player;
    }

    private static <T extends class_1297> List<T> near(Class<T> type, double[] at) {
        // A box reaching 30 blocks each way from the place, which is 60 blocks wide on each axis.
        return overworld().method_18467(type, new class_238(at[0] - 30, at[1] - 30, at[2] - 30,
                at[0] + 30, at[1] + 30, at[2] + 30));
    }

    // ---- one job per mixin ----

    @Test
    void entityDisplayNameShowsTheMobsLevelRarityAndHealth() {
        class_1642 zombie = spawn(class_1299.field_6051, place(), 0.0);
        MobDataExtension data = (MobDataExtension) zombie;
        String rarity = MonsterRarity.valueOf(data.template$getRarity()).getDisplayName().getString();
        // The expected name has the form "[R Lv.3] Name 20.0❤" for rarity display R, level 3 and
        // 20 health, with health always printed to one decimal place.
        String prefix = "[" + rarity + " Lv." + data.template$getLevel() + "] " + zombie.method_5864().method_5897().getString();
        assertEquals(prefix + String.format(" %.1f❤", zombie.method_6032()), zombie.method_5476().getString());
        join("hitter").method_7324(zombie);
        // Rebuilt from the health after the hit, so it passes only if the name follows current
        // health rather than the value at spawn.
        assertEquals(prefix + String.format(" %.1f❤", zombie.method_6032()), zombie.method_5476().getString());
    }

    @Test
    void playerDataSurvivesLeavingAndJoiningAgain() {
        class_3222 player = join("saved");
        String name = player.method_5820();
        ((PlayerExtension) player).getPersistentData().method_10569("DungeonTotalTimeSpent", 1234);
        server.leave(player);
        class_3222 back = server.join(name);
        assertEquals(1234, ((PlayerExtension) back).getPersistentData().method_10550("DungeonTotalTimeSpent"));
        // Both extension views must give the same stored value after joining again.
        assertEquals(1234, ((EntityExtension) back).getPersistentData().method_10550("DungeonTotalTimeSpent"));
    }

    @Test
    void combatRulesTakeTheConfiguredArmorCurveWhenArmorReducesAHit() {
        // The config fields are shared statics, so the originals are saved here and restored in
        // finally even if an assertion fails.
        boolean custom = ModConfig.ENABLE_CUSTOM_ARMOR_REDUCTION;
        float constant = ModConfig.ARMOR_REDUCTION_CONSTANT;
        try {
            class_3222 attacker = join("armorAttacker");
            class_3222 target = join("armored");
            target.method_5673(class_1304.field_6174, stack(class_1802.field_8058));
            // One tick lets the worn chest item's attributes apply before armor and toughness are
            // read.
            ticks(1);
            float armor = target.method_6096();
            float toughness = (float) target.method_26825(class_5134.field_23725);
            assertEquals(8.0F, armor);
            ModConfig.ENABLE_CUSTOM_ARMOR_REDUCTION = true;
            ModConfig.ARMOR_REDUCTION_CONSTANT = 4.0F;
            float before = target.method_6032();
            attacker.method_7324(target);
            float damage = (float) attacker.method_26825(class_5134.field_23721);
            // Effective armor is the larger of armor/5 and armor - damage/(2 + toughness/4). With
            // damage 1, armor 8 and toughness 2, that is max(1.6, 7.6) = 7.6.
            float effective = Math.max(armor / 5.0F, armor - damage / (2.0F + toughness / 4.0F));
            // With the custom curve and constant 4, the loss is damage*4/(effective+4). With the
            // numbers above, 4/11.6 ≈ 0.345.
            assertEquals(before - damage * 4.0F / (effective + 4.0F), target.method_6032(), 1.0E-4F);
            ModConfig.ENABLE_CUSTOM_ARMOR_REDUCTION = false;
            // Ten ticks wait out the post-hit invulnerability so the second hit lands in full.
            ticks(10);
            before = target.method_6032();
            attacker.method_7324(target);
            // With the custom curve off, the loss is damage*(1 - effective/25). With the numbers
            // above, 1 - 7.6/25 = 0.696.
            assertEquals(before - damage * (1.0F - effective / 25.0F), target.method_6032(), 1.0E-4F);
        } finally {
            ModConfig.ENABLE_CUSTOM_ARMOR_REDUCTION = custom;
            ModConfig.ARMOR_REDUCTION_CONSTANT = constant;
        }
    }

    /** An item stack carrying AttributeModifiers entries (attribute id, amount, addition, worn in that slot). */
    private static class_1799 withModifiers(class_1799 stack, String slot, Object... idsAndAmounts) {
        class_2499 list = new class_2499();
        // Arguments come in pairs of attribute id String and boxed Double amount, so amounts must
        // be written as double literals such as 2000.0.
        for (int i = 0; i < idsAndAmounts.length; i += 2) {
            class_2487 entry = new class_2487();
            entry.method_10582("AttributeName", (String) idsAndAmounts[i]);
            entry.method_10582("Name", "test");
            entry.method_10549("Amount", (Double) idsAndAmounts[i + 1]);
            entry.method_10569("Operation", 0);
            // Each entry gets its own random UUID, so two modifiers on the same attribute stay
            // separate entries.
            entry.method_25927("UUID", java.util.UUID.randomUUID());
            entry.method_10582("Slot", slot);
            list.add(entry);
        }
        stack.method_7948().method_10566("AttributeModifiers", list);
        return stack;
    }

    @Test
    void rangedAttributeCapsAreRaisedForHealthAndArmorWorn() {
        class_3222 player = join("capped");
        player.method_5673(class_1304.field_6174, withModifiers(stack(class_1802.field_8058), "chest",
                "minecraft:generic.max_health", 2000.0, "minecraft:generic.armor", 50.0));
        ticks(1);
        // 2020 is the base 20 plus the 2000 added, which is above the usual max-health cap of
        // 1024.
        assertEquals(2020.0F, player.method_6063());
        // Exactly 50: once the stack has its own AttributeModifiers tag, the item's default armor
        // of 8 is not added. The value is also above the usual armor cap of 30.
        assertEquals(50, player.method_6096());
    }

    @Test
    void itemStackMergesItsModifiersAndEmeraldLevelsRaiseDurability() {
        class_1799 sword = withModifiers(stack(class_1802.field_8802), "mainhand",
                "minecraft:generic.attack_damage", 2.0, "minecraft:generic.attack_damage", 3.0);
        List<String> lines = client.tooltipOf(sword).stream().map(line -> line.getString()).toList();
        // The two attack damage modifiers of 2 and 3 must show as a single tooltip line.
        assertEquals(1, lines.stream().filter(line -> line.contains("attribute.name.generic.attack_damage")).count(), lines.toString());
        // The merged line carries the sum, +5, next to the raw attribute key text the tooltip
        // yields here.
        assertTrue(lines.contains("+5 attribute.name.generic.attack_damage"), lines.toString());

        int plain = stack(class_1802.field_8802).method_7936();
        class_1799 upgraded = stack(class_1802.field_8802);
        upgraded.method_7948().method_10569("EmeraldUpgradeLevel", 4);
        // Level 4 gives 1.2 times the plain maximum, cut to an int. A plain 250 would become 300.
        assertEquals((int) (plain * 1.2), upgraded.method_7936());
        upgraded.method_7948().method_10569("EmeraldUpgradeLevel", 24);
        assertFalse(upgraded.method_7963());
    }

    @Test
    void areaEffectCloudOfAGravityFieldExplodesOnPlayersAtItsEnd() {
        double[] at = place();
        class_3222 player = joinAt("gravity", at, 1.0);
        class_1295 cloud = new class_1295(overworld(), at[0], at[1], at[2]);
        cloud.method_5604(1);
        cloud.method_5780("TemplateMod_GravityField");
        ((EntityExtension) cloud).getPersistentData().method_10548("ExplosionDamage", 6.0F);
        overworld().method_8649(cloud);
        float before = player.method_6032();
        ticks(20);
        // After 20 ticks the player has taken nothing, so the cloud does not hurt while it lasts.
        assertEquals(before, player.method_6032(), 1.0E-4F);
        ticks(30);
        assertTrue(cloud.method_31481());
        // By 50 ticks the cloud is removed and the player has lost exactly the stored
        // ExplosionDamage of 6.
        assertEquals(before - 6.0F, player.method_6032(), 1.0E-4F);
    }

    @Test
    void snowballOfTheBossAxeHurtsWhatItHitsAndCallsLightning() {
        double[] at = place();
        class_3222 player = joinAt("axeTarget", at, 2.0);
        class_1642 thrower = spawn(class_1299.field_6051, at, -2.0);
        class_1680 snowball = new class_1680(overworld(), thrower);
        snowball.method_5780("TemplateMod_BossAxe");
        ((EntityExtension) snowball).getPersistentData().method_10549("AxeDamage", 5.0);
        // The snowball flies 1 block per tick along +x, from the thrower at -2 toward the player
        // at +2.
        snowball.method_18800(1.0, 0.0, 0.0);
        overworld().method_8649(snowball);
        float before = player.method_6032();
        // The loop stops as soon as the snowball is removed, and 10 ticks cover the 4-block gap
        // with room to spare.
        for (int i = 0; i < 10 && !snowball.method_31481(); i++) {
            ticks(1);
        }
        assertTrue(snowball.method_31481());
        // the lightning's tenth of the max health (2), then 5 from the axe
        assertEquals(before - 7.0F, player.method_6032(), 1.0E-4F);
        // Exactly one entity of that class in the cube shows that the hit calls it once.
        assertEquals(1, near(class_1538.class, at).size());
    }

    @Test
    void witchOfARareRarityThrowsPotionsTwoLevelsStronger() {
        double[] at = place();
        class_3222 target = joinAt("witchTarget", at, 2.0);
        class_1640 thrower = spawn(class_1299.field_6145, at, 0.0, "TemplateMod_Rarity:RARE");
        // The witch is given the player as its target directly rather than having to find it.
        thrower.method_5980(target);
        // a wall behind the target stops a potion thrown over its head (there is no ground here)
        for (int y = 0; y < 5; y++) {
            for (int z = -1; z <= 1; z++) {
                overworld().method_8501(new class_2338((int) at[0] + 3, (int) at[1] + y, (int) at[2] + z),
                        class_2246.field_10340.method_9564());
            }
        }
        // The loop waits up to 80 ticks and stops at the first effect of any kind on the target.
        for (int i = 0; i < 80 && target.method_6026().isEmpty(); i++) {
            ticks(1);
        }
        class_1293 poison = target.method_6112(class_1294.field_5899);
        assertNotNull(poison, target.method_6026().toString());
        // Amplifier 2 is two levels above amplifier 0.
        assertEquals(2, poison.method_5578());
    }

    /** A Boss1001 skeleton near a fresh player; the arrows it shoots within 201 ticks, each seen as it flies. */
    private static List<class_1665> bossArrows(class_1547 boss, double[] at) {
        List<class_1665> seen = new ArrayList<>();
        // 201 ticks run one tick past the 10-second (200-tick) elemental shot the tests speak of.
        for (int i = 0; i < 201; i++) {
            ticks(1);
            for (class_1665 arrow : near(class_1665.class, at)) {
                // Each arrow in the cube is checked for this boss as its owner every tick. The
                // contains check counts an arrow only once, even though it stays in the cube
                // across many ticks.
                if (arrow.method_24921() == boss && !seen.contains(arrow)) {
                    seen.add(arrow);
                }
            }
        }
        return seen;
    }

    @Test
    void abstractSkeletonOfTheBossShootsTwiceWhenBoostedAndHoldsItsShotWhenLow() {
        double[] at = place();
        joinAt("boostedTarget", at, 6.0);
        class_1547 boosted = spawn(class_1299.field_6137, at, 0.0, "TemplateMod_Boss1001", "TemplateMod_Rarity:COMMON");
        // as after ten arrows blocked with a shield just now (the boost lasts 300 ticks after the last block)
        ((EntityExtension) boosted).getPersistentData().method_10569("TemplateMod_Boss1001_ShotSpeedBoost", 10);
        ((EntityExtension) boosted).getPersistentData().method_10544("TemplateMod_Boss1001_LastShieldBlock", overworld().method_8510());
        List<class_1665> arrows = bossArrows(boosted, at);
        assertEquals(2, arrows.size());

        double[] low = place();
        joinAt("lowTarget", low, 6.0);
        class_1547 wounded = spawn(class_1299.field_6137, low, 0.0, "TemplateMod_Boss1001", "TemplateMod_Rarity:COMMON");
        // Health is set to 20 % of the maximum, under the 30 % threshold.
        wounded.method_6033(wounded.method_6063() * 0.2F);
        // below 30 % health only the five burst shots (loaded at 8 seconds) go out: the elemental shot at 10 seconds is held
        assertEquals(5, bossArrows(wounded, low).size());
    }

    @Test
    void abstractArrowOfTheBossCarriesAnElementAndLetsItGoWhereItHits() {
        double[] at = place();
        class_3222 target = joinAt("elementTarget", at, 6.0);
        class_1547 boss = spawn(class_1299.field_6137, at, 0.0, "TemplateMod_Boss1001", "TemplateMod_Rarity:COMMON");
        // the element (1 to 4) is rolled from the boss's random: with this seed it is the slowing arrow (3)
        boss.method_6051().method_43052(1L);
        List<class_1665> arrows = bossArrows(boss, at);
        assertEquals(1, arrows.size());
        class_1665 arrow = arrows.get(0);
        class_2487 data = ((EntityExtension) arrow).getPersistentData();
        assertEquals(3, data.method_10550("TemplateMod_ElementalArrow"));
        // The target has no such effect before the hit, so the effect seen afterwards comes from
        // the arrow.
        assertFalse(target.method_6059(class_1294.field_5909));
        for (int i = 0; i < 20 && !arrow.method_31481(); i++) {
            ticks(1);
        }
        assertTrue(arrow.method_31481());
        assertFalse(data.method_10545("TemplateMod_ElementalArrow"));
        assertTrue(target.method_6059(class_1294.field_5909));
    }

    @Test
    void mobEffectInstanceMarksTheAlchemistsDoubledEffectSoItIsDoubledOnce() {
        class_3222 player = play("alchemist");
        try {
            // learned as the talent tests do: the client's unlock packet, in creative mode (no stones, no links)
            player.method_7336(class_1934.field_9220);
            NetworkHandler.sendToServer(new TalentUnlockPacket(TalentTreeRegistry.getAllNodes().stream()
                    .filter(n -> n.getType() == TalentType.ULTIMATE_ALCHEMIST).findFirst().orElseThrow().getId()));
            player.method_7336(class_1934.field_9215);
            hold(player, class_1268.field_5808, stack(class_1802.field_8463));
            player.useItem(class_1268.field_5808);
            ticks(40);
            // The two amplifiers are checked after 40 ticks: one effect must end at 3 and the
            // other at 1.
            assertEquals(3, player.method_6112(class_1294.field_5924).method_5578());
            assertEquals(1, player.method_6112(class_1294.field_5898).method_5578());
        } finally {
            // The client is always handed back to operator, even when an assertion fails, so later
            // tests start from that player.
            client.join(operator);
        }
    }
}
