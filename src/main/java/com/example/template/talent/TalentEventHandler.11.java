package com.example.template.talent;

import com.example.template.CommonClass;
import com.example.template.ModItems;
import com.example.template.config.ModConfig;
import com.example.template.extension.EntityExtension;
import com.example.template.extension.PlayerExtension;

import java.util.UUID;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1295;
import net.minecraft.class_1309;
import net.minecraft.class_1310;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Per-tick talent and dungeon-affix upkeep. Player state lives in the persistent NBT from
 * PlayerExtension, and entity state lives in command tags plus EntityExtension NBT. Timers compare
 * the world time against stored tick stamps, at 20 ticks per second.
 */
public class TalentEventHandler {

        /**
         * Runs every tick for each player, but does work only for server players that carry
         * persistent data. Most effects are re-applied with 40- or 10-tick durations, so they stay
         * up while the condition holds and lapse within two seconds after it stops.
         */
        private static void tickPlayer(class_1657 player) {
                if (player instanceof class_3222 serverPlayer
                                && serverPlayer instanceof PlayerExtension ext) {
                        // World time in ticks. Every stored stamp and every "now % 20"
                        // once-per-second gate below uses this value.
                        long now = serverPlayer.method_37908().method_8510();

                        boolean shouldFly = false;
                        if (TalentData.hasTalent(serverPlayer, TalentType.LEGEND_VALKYRIE)) {
                                // An absent key reads as 0, so with no stamp the window check
                                // below fails and only the full-health rule can grant flight.
                                long flyTime = ext.getPersistentData().method_10537("ValkyrieFlyTime");
                                int level = TalentData.getMasteryLevel(serverPlayer,
                                                TalentType.LEGEND_VALKYRIE, "UTILITY");
                                // Worked example: UTILITY mastery 3 adds 180 ticks (9 seconds) to
                                // the configured flight window.
                                long duration = ModConfig.TALENT_VALKYRIE_FLIGHT_DURATION
                                                + (level * 60L);

                                if (now - flyTime < duration) {
                                        shouldFly = true;
                                } else if (serverPlayer.method_6032() >= serverPlayer.method_6063()) {
                                        shouldFly = true;
                                }
                        }

                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_NIGHT_STALKER)) {
                                serverPlayer.method_6092(new class_1293(class_1294.field_5905, 40, 0,
                                                false, false));
                        }

                        // TemplateModMayflyOwned records that flight was granted here. The else
                        // branch revokes flight only when this flag is set, so flight from any
                        // other source is left alone.
                        if (shouldFly) {
                                if (serverPlayer instanceof PlayerExtension ext2) {
                                        // The abilities packet is sent only when the flag actually
                                        // changes, which avoids resyncing every tick.
                                        if (!serverPlayer.method_31549().field_7478) {
                                                serverPlayer.method_31549().field_7478 = true;
                                                serverPlayer.method_7355();
                                        }
                                        ext2.getPersistentData().method_10556(
                                                        "TemplateModMayflyOwned", true);
                                }
                        } else if (!serverPlayer.method_7337() && !serverPlayer.method_7325()) {
                                if (serverPlayer instanceof PlayerExtension ext2) {
                                        boolean owned = ext2.getPersistentData()
                                                        .method_10577("TemplateModMayflyOwned");
                                        if (owned && serverPlayer.method_31549().field_7478) {
                                                serverPlayer.method_31549().field_7478 = false;
                                                // The flying state is cleared along with permission,
                                                // so a player in mid-air starts to fall instead of
                                                // staying airborne without permission.
                                                serverPlayer.method_31549().field_7479 = false;
                                                serverPlayer.method_7355();
                                        }
                                        ext2.getPersistentData().method_10556(
                                                        "TemplateModMayflyOwned", false);
                                }
                        }
                        // Outside creative and spectator, this ability flag is forced off every
                        // tick. A resync is sent only when the flag was set.
                        if (!serverPlayer.method_7337() && !serverPlayer.method_7325()
                                        && serverPlayer.method_31549().field_7480) {
                                serverPlayer.method_31549().field_7480 = false;
                                serverPlayer.method_7355();
                        }

                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.ULTIMATE_ALCHEMIST)) {
                                long lastAlchemTime = ext.getPersistentData()
                                                .method_10537("AlchemistClearTime");
                                // The roll is made at most once every 600 ticks (30 seconds). The
                                // stamp is written before the roll, so a failed roll still waits
                                // out the full cooldown.
                                if (now - lastAlchemTime >= 600L) {
                                        ext.getPersistentData().method_10544("AlchemistClearTime",
                                                        now);
                                        int level = TalentData.getMasteryLevel(serverPlayer,
                                                        TalentType.ULTIMATE_ALCHEMIST, "UTILITY");
                                        // Worked example: mastery 4 gives 0.5 + 0.2 = a 0.7
                                        // chance. From mastery 10 up the chance is 1.0 or more, so
                                        // the roll always succeeds.
                                        float chance = 0.5f + (level * 0.05f);

                                        if (serverPlayer.method_6051().method_43057() < chance) {
                                                // Only the first non-beneficial effect in the
                                                // collection's iteration order is removed, one per
                                                // successful roll.
                                                class_1293 toRemove = serverPlayer.method_6026()
                                                                .stream()
                                                                .filter(e -> !e.method_5579()
                                                                                .method_5573())
                                                                .findFirst().orElse(null);
                                                if (toRemove != null) {
                                                        serverPlayer.method_6016(
                                                                        toRemove.method_5579());
                                                        serverPlayer.method_7353(
                                                                        class_2561.method_43470(
                                                                                        "§a§l[炼金术士] 触发：净化了一个负面效果。"),
                                                                        true);
                                                }
                                        }
                                }
                        }

                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_PHILOSOPHER_KING)) {
                                int currentNegativeCount = (int) serverPlayer.method_6026().stream()
                                                .filter(e -> !e.method_5579().method_5573()).count();
                                int lastNegativeCount = ext.getPersistentData()
                                                .method_10550("SageKingLastNegativeCount");
                                // Attributes are recomputed when the count of non-beneficial
                                // effects changes, and also once per second as a refresh. The
                                // stored count starts at 0 when the key is absent.
                                if (currentNegativeCount != lastNegativeCount
                                                || now % 20 == 0) {
                                        ext.getPersistentData().method_10569(
                                                        "SageKingLastNegativeCount",
                                                        currentNegativeCount);
                                        updateSageKingAttributes(serverPlayer, currentNegativeCount);
                                }
                        }

                        // Re-applied each tick with a 10-tick duration, so it ends about half a
                        // second after sneaking stops.
                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_GHOST_SNIPER)
                                        && serverPlayer.method_18276()) {
                                serverPlayer.method_6092(new class_1293(class_1294.field_5905, 10, 0,
                                                false, false));
                        }
                        
                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_NIGHT_STALKER)) {
                                        int level = TalentData.getMasteryLevel(serverPlayer,
                                                TalentType.LEGEND_NIGHT_STALKER, "UTILITY");
                                // Mastery 0 gives nothing. Mastery n gives amplifier n - 1, so
                                // mastery 2 applies amplifier 1.
                                if (level > 0) {
                                        serverPlayer.method_6092(new class_1293(class_1294.field_5910, 40, level - 1,
                                                false, false, false));
                                }
                        }

          // 仅在发现新群系时才修改NBT并刷新属性值
                        String currentBiome = serverPlayer.method_37908()
                                        .method_23753(serverPlayer.method_24515())
                                        .method_40230().map(key -> key.method_29177().toString())
                                        .orElse("unknown");
                        String exploredBiomes = ext.getPersistentData()
                                        .method_10558("ExploredBiomesList");
                        // The list is one comma-separated string of biome ids. When the registry
                        // key is missing, the biome is recorded as "unknown". The first entry is
                        // written without a leading comma.
                        if (!exploredBiomes.contains(currentBiome)) {
                                String newList = exploredBiomes
                                                + (exploredBiomes.isEmpty()
                                                                ? ""
                                                                : ",")
                                                + currentBiome;
                                ext.getPersistentData().method_10582("ExploredBiomesList",
                                                newList);
                                // The count is always the number of list entries. For example,
                                // "a,b,c" stores 3.
                                int count = newList.split(",").length;
                                ext.getPersistentData().method_10569("ExploredBiomesCount", count);
                        
                   // 只有当拥有天赋或玉版时，在发现新群系时实时刷新属性值
                                TalentData.syncTalents(serverPlayer);
                                boolean hasTalent = TalentData.hasTalent(serverPlayer, TalentType.LEGEND_WORLD_EXPLORER);
                                boolean hasItem = !getYubanStackFromSlots(serverPlayer, ModItems.FARWAY_JADE_TABLET.get(), 2, 3).method_7960();
                                // The count is stored for everyone, but attributes are refreshed
                                // and a message is shown only when the talent or the tablet in the
                                // given slots is present.
                                if (hasTalent || hasItem) {
                                        TalentAttributeHandler.updateAttributes(serverPlayer);
                                        // When both sources are present, the message names the
                                        // tablet.
                                        String sourceName = hasItem ? "长路玉板" : "世界探索家";
                                        serverPlayer.method_7353(class_2561.method_43470("§a§l" + sourceName + "：发现新群系 " + currentBiome + " (总计: " + count + ")"), true);
                                }
                        }

                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_BEAST_SOUL)) {
                                int level = TalentData.getMasteryLevel(serverPlayer,
                                                TalentType.LEGEND_BEAST_SOUL, "UTILITY");
                                // The first effect's amplifier grows with mastery: mastery 2 gives
                                // amplifier 3. The other two effects have fixed amplifiers.
                                serverPlayer.method_6092(
                                                new class_1293(class_1294.field_5910, 40,
                                                                1 + level, false, false, false));
                                serverPlayer.method_6092(
                                                new class_1293(class_1294.field_5904, 40,
                                                                1, false, false, false));
                                serverPlayer.method_6092(
                                                new class_1293(class_1294.field_5907, 40,
                                                                0, false, false, false));
                        }

                        // This damage runs every tick with no once-per-second gate. Worked
                        // example: mastery 5 on a 100 max-health target deals 100 * (0.02 + 0.01)
                        // = 3 per tick.
                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_VOID_PIERCER)) {
                                // Only tagged living entities within 16 blocks of this player's
                                // bounding box are hit. The tag is not removed here.
                                serverPlayer.method_37908()
                                                .method_8390(class_1309.class,
                                                                serverPlayer.method_5829()
                                                                                .method_1014(16.0),
                                                                le -> le.method_5752()
                                                                                .contains(
                                                                                                "VoidPiercerTrapped"))
                                                .forEach(le -> {
                                                        int level = TalentData.getMasteryLevel(
                                                                        serverPlayer,
                                                                        TalentType.LEGEND_VOID_PIERCER,
                                                                        "UTILITY");
                                                        le.method_5643(
                                                                        serverPlayer.method_48923()
                                                                                        .method_48831(),
                                                                        le.method_6063()
                                                                                        * (0.02f
                                                                                                        + level
                                                                                                                        * 0.002f));
                                                });
                        }

                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_BEAST_SOUL)) {
                                serverPlayer.method_37908()
                                                .method_8390(class_1309.class,
                                                                serverPlayer.method_5829()
                                                                                .method_1014(16.0),
                                                                le -> le.method_5752().contains(
                                                                                "BeastSoulDraining"))
                                                .forEach(le -> {
                                                        // Drain ticks once per second at 0.5% of max health.
                                                        // Worked example: a 200 max-health target takes 1
                                                        // per hit.
                                                        if (now % 20 == 0) {
                                                                if (le instanceof EntityExtension
                                                                                entityExt) {
                                                                        long startTime = entityExt
                                                                                        .getPersistentData()
                                                       .method_10537("BeastSoulDrainTime");
                                                                        // With a start stamp, damage continues while 60
                                                                        // ticks or fewer have passed, so about three or four
                                                                        // hits land. After that the tag is removed to end
                                                                        // the drain.
                                                                        if (now - startTime <= 60) {
                                                                                le.method_5643(serverPlayer.method_48923()
                                                                                                .method_48831(),
                                                                                                le.method_6063()
                                                                                                                * 0.005f);
                                                                        } else {
                                                                                le.method_5738("BeastSoulDraining");
                                                                        }
                                                                } else {
                                                                        // Entities without persistent data have no stamp, so
                                                                        // the drain never expires for them through this
                                                                        // path.
                                                                        le.method_5643(serverPlayer.method_48923()
                                                                                        .method_48831(),
                                                                                        le.method_6063()
                                                                                                        * 0.005f);
                                                                }
                                                        }
                                     });
                        }

                        // This runs once per second for every player, with or without the talent.
                        // Mastery 0 still gives a 12-block range.
                        if (now % 20 == 0) {
                                int elementLevel = TalentData.getMasteryLevel(serverPlayer,
                                                TalentType.LEGEND_ELEMENT_SOVEREIGN, "UTILITY");
                                float elementRange = 12.0f + elementLevel;
                                serverPlayer.method_37908().method_18467(class_1309.class,
                                                serverPlayer.method_5829()
                                                                .method_1014(elementRange))
                                                .forEach(le -> {
                                                        // The 1% of max health is dealt twice, once from
                                                        // each of two damage sources. Worked example: 100
                                                        // max health loses up to 2 per second.
                                                        if (le.method_5752().contains(
                                                                        "ElementSovereignSuffocation")) {
                                                                float dmg = le.method_6063()
                                       * 0.01f;
                                                                le.method_5643(
                                                                                serverPlayer.method_48923()
                                                                                           .method_48831(),
                                                                                dmg);
                                                                le.method_5643(
                                                                                serverPlayer.method_48923()
                                                                                           .method_48794(),
                                                                                dmg);
                                                                // Squared distance is compared with the squared
                                                                // range. For example, range 15 gives 225. The tag is
                                                                // dropped once the entity is beyond that distance
                                                                // from this player.
                                                                if (serverPlayer.method_5858(
                                                                                le) > (elementRange
                                                                                                * elementRange)) {
                                                                        le.method_5738("ElementSovereignSuffocation");
                                                                }
                                                        }
                                                        if (le.method_5752()
                                                                        .contains("SpaceMasterTrapped")) {
                                                                // Deals 5% of max health per second. The tag is
                                                                // removed beyond a squared distance of 64, which is
                                                                // 8 blocks.
                                                                le.method_5643(
                                                                                serverPlayer.method_48923()
                                                                                           .method_48831(),
                                                                                le.method_6063()
                                                                                                * 0.05f);
                                                                if (serverPlayer.method_5858(le) > 64) {
                                                                        le.method_5738("SpaceMasterTrapped");
                                                                }
                                                        }
                                                });
                        }

                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_THUNDER_FLASH)) {
                                long lastTime = ext.getPersistentData()
                                                .method_10537("ThunderFlashLastTime");
                                float current = ext.getPersistentData()
                                                .method_10583("ThunderFlashAttackBonus");
                                // The bonus resets after more than 1200 ticks (60 seconds) since
                                // the stored stamp. Attributes are recomputed after the NBT write,
                                // so they pick up the zero.
                                if (current > 0 && now - lastTime > 1200) {
                                        ext.getPersistentData().method_10548("ThunderFlashAttackBonus",
                      0.0f);
                                        TalentAttributeHandler.updateAttributes(serverPlayer);
                                        serverPlayer.method_7353(
                                                        class_2561.method_43470(
                                                                        "§7瞬狱影杀：攻击加成已失效"),
                                                        true);
                                }
                        }
                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_BATTLE_GOD)) {
                                long lastTime = ext.getPersistentData()
                                                .method_10537("BattleGodLastHitTime");
                                float current = ext.getPersistentData()
                                                .method_10583("BattleGodStackBonus");
                                // The same reset pattern applies: more than 3600 ticks (180
                                // seconds) since the last hit taken.
                                if (current > 0 && now - lastTime > 3600) { // 3分钟不受击
                                        ext.getPersistentData().method_10548("BattleGodStackBonus",
                    0.0f);
                                        TalentAttributeHandler.updateAttributes(serverPlayer);
                                        serverPlayer.method_7353(
                                                        class_2561.method_43470(
                                                                        "§7战神：属性加成已恢复"),
                                                        true);
                                }
                        }
                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_ASURA)) {
                                long lastTime = ext.getPersistentData()
                                                .method_10537("AsuraLastAttackTime");
                                float current = ext.getPersistentData()
                                                .method_10583("AsuraStackBonus");
                                // The same reset pattern applies: more than 2400 ticks (120
                                // seconds) since the last attack.
                                if (current > 0 && now - lastTime > 2400) { // 2分钟不攻击
                                        ext.getPersistentData().method_10548("AsuraStackBonus",
                       0.0f);
                                        TalentAttributeHandler.updateAttributes(serverPlayer);
                                        serverPlayer.method_7353(
                                                        class_2561.method_43470(
                                                                        "§7阿修罗：属性加成已恢复"),
                                                        true);
                                }
                        }

                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_BLOOD_DEMON)) {
                                // Attributes for this talent are recomputed once per second,
                                // whatever the other state is.
                                if (now % 20 == 0)
                                        TalentAttributeHandler.updateAttributes(serverPlayer);
                        }

                        if (serverPlayer.method_37908().method_27983()
                                        .equals(CommonClass.DUNGEON_LEVEL_KEY)
                                        && serverPlayer instanceof PlayerExtension pext) {
                                class_2487 pdata = pext.getPersistentData();

                                long entryTime = pdata.method_10537("DungeonEntryTime");
                                // A stamp of 0 means unset. The first dungeon tick only records
                                // the entry time, and the countdown starts from that tick.
                                if (entryTime > 0) {
                                        long elapsed = now - entryTime;
                                        // 54000 ticks is 45 minutes. ENDURANCE adds 18000 ticks
                                        // (15 minutes), for 60 minutes in total.
                                        long totalLimit = 54000L; 

                                        // Type 8 requests a list of string tags. A missing key
                                        // gives an empty list, so no affixes apply.
                                        class_2499 affixList = pdata.method_10554("ActiveDungeonAffixes", 8);
                                        boolean hasEndurance = false;
                                        for (int i = 0; i < affixList.size(); i++) {
                                                if (affixList.method_10608(i).equals("ENDURANCE")) {
                                                        hasEndurance = true;
                                                        break;
                                                }
                                        }
                                        if (hasEndurance)
                                                totalLimit += 18000L; 

                                        // Once the limit is reached, the player is sent back. The
                                        // message is sent after the return call.
                                        if (elapsed >= totalLimit) {
                                                CommonClass.returnFromDungeon(serverPlayer);
                                                serverPlayer.method_7353(
                                                                class_2561.method_43470(
                                                                                "§c副本挑战时间已到！强制退出。"),
                                                                true);
                                        } else if (now % 20 == 0) {
                                                // Remaining ticks are converted to whole seconds,
                                                // rounding down.
                                                long remainingSeconds = (totalLimit - elapsed) / 20L;
                                                // Worked example: 250 seconds left shows "04:10".
                                                // The countdown is shown only in the last 300
                                                // seconds, refreshed once per second.
                                                if (remainingSeconds <= 300) { // 5分钟时显示
                                                        long mins = remainingSeconds / 60;
                                                        long secs = remainingSeconds % 60;
                                                        String timeStr = String.format(
                                                                        "§e副本即将关闭: §c%02d:%02d",
                                                                        mins, secs);
                                                        serverPlayer.method_7353(
                                                                        class_2561.method_43470(timeStr),
                                                                        true);
                                                }
                                        }
                                } else {
                                        pdata.method_10544("DungeonEntryTime", now);
                                }

                                if (pdata.method_10545("ResTime")) {
                                        long resTime = pdata.method_10537("ResTime");
                                        // A pending revive fires on the first tick at or after
                                        // ResTime. All four keys are then removed, so it fires
                                        // only once.
                                        if (now >= resTime) {
                                                double rx = pdata.method_10574("ResX");
                                                double ry = pdata.method_10574("ResY");
                                                double rz = pdata.method_10574("ResZ");
                                                serverPlayer.method_5859(rx, ry, rz);
                                                // The player comes back with 10% of max health. For
                                                // example, 20 max health gives 2.
                                                serverPlayer.method_6033(
                                                                serverPlayer.method_6063() * 0.1f);
                                                serverPlayer.method_7353(
                                                                class_2561.method_43470(
                                                                                "§a§l回魂词缀生效：你已复活！"),
                                                                true);
                                                serverPlayer.method_37908().method_43128(null, rx, ry,
                                                                rz, class_3417.field_14931,
                                                                class_3419.field_15248, 1.0f,
                                                                1.0f);
                                                pdata.method_10551("ResTime");
                                                pdata.method_10551("ResX");
                                                pdata.method_10551("ResY");
                                                pdata.method_10551("ResZ");
                                        }
                                }

                                if (pdata.method_10545("ActiveDungeonAffixes")) {
                                        class_2499 affixList = pdata.method_10554("ActiveDungeonAffixes", 8);
                                        for (int i = 0; i < affixList.size(); i++) {
                                                String affixName = affixList.method_10608(i);
                                                if (affixName.equals("HEALING_FOUNTAIN")) {
                                                        // These 40-tick effects are refreshed every tick, so
                                                        // they last exactly as long as the affix stays in
                                                        // the list.
                                                        serverPlayer.method_6092(
                                                                        new class_1293(class_1294.field_5924, 40,
                                                                                        0, false, false));
                                                } else if (affixName.equals("HEAVY")) {
                                                        serverPlayer.method_6092(new class_1293(class_1294.field_5909, 40, 0,
                                                                        false, false));
                                                } else if (affixName.equals("DARK_VISION")) {
                                                        // A 100-tick effect is applied every 600 ticks, so
                                                        // it is active for 5 of every 30 seconds.
                                                        if (now % 600 == 0)
                                                                serverPlayer.method_6092(
                                                                                new class_1293(class_1294.field_5919,
                                                                                                100, 0, false, false));
                                                } else if (affixName.equals("FULL_MEAL")) {
                                                        // Every 300 ticks (15 seconds), 1 food point is
                                                        // added with a 0.5 saturation modifier.
                                                        if (now % 300 == 0)
                                                                serverPlayer.method_7344()
                                                                                .method_7585(1, 0.5f);
                                                } else if (affixName.equals("GLUTTONY")) {
                                                        // Every 10 ticks, 0.2 exhaustion is added, which is
                                                        // 0.4 per second. This stops once food reaches 0.
                                                        if (now % 10 == 0
                                                                        && serverPlayer.method_7344()
                                                                                        .method_7586() > 0)
                                                                serverPlayer.method_7344()
                                                                                .method_7583(0.2f);
                                                } else if (affixName.equals("CORRUPTED")) {
                                                        // The effects are copied first because the loop
                                                        // removes and re-adds effects. Changing the live
                                                        // collection while iterating over it would fail.
                                                        java.util.List<class_1293> activeEffects = new java.util.ArrayList<>(
                                                                        serverPlayer.method_6026());
                                                        for (class_1293 effect : activeEffects) {
                                                                // Only beneficial effects are weakened here.
                                                                if (effect.method_5579().method_5573()) {
                                                                        int oldAmp = effect.method_5578();
                                                                        // This halves the effect level, rounding up. Worked
                                                                        // example: amplifier 3 (level 4) becomes 1 (level
                                                                        // 2), and amplifier 7 goes 3, 1, 0 over three ticks.
                                                                        // Amplifier 0 maps to 0, so the loop stops there.
                                                                        int newAmp = (int) Math.ceil((oldAmp + 1)
                                                                                        / 2.0) - 1;
                                                                        if (newAmp < oldAmp) {
                                                                                // Duration and display flags are carried over, so
                                                                                // only the amplifier changes.
                                                                                class_1293 newEffect = new class_1293(
                                                                                                effect.method_5579(),
                                                                                                effect.method_5584(),

                                                                                        newAmp, effect.method_5591(),
                                                                                                effect.method_5581(),
                                                                                                effect.method_5592());
                                                                                // The old instance is removed first so the weaker
                                                                                // one replaces it and is not merged with the
                                                                                // stronger one.
                                                                                serverPlayer.method_6016(
                                                                                                effect.method_5579());
                                                                                serverPlayer.method_6092(
                                                                                                newEffect);
                                                                        }
                                                                }
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }

        /**
         * World-level upkeep for skill clouds and plague, run once per second. The ±1,000,000 box
         * is meant to cover every entity in the level.
         */
        private static void tickLevel(class_3218 level) {
                if (level.method_8510() % 20 == 0) {
                        level.method_8390(class_1295.class,
                                        new class_238(-1000000, -1000000, -1000000, 1000000, 1000000,
                                                        1000000),
                                        cloud -> cloud.method_5752().contains("DragonBreathSkill")
                                                        || cloud.method_5752()
                                                                        .contains("LifeHealingSkill"))
                                        .forEach(cloud -> {
                                                float radius = cloud.method_5599();
                                                java.util.List<class_1309> entities = level.method_18467(
                                                                class_1309.class,
                                                                cloud.method_5829().method_1014(radius));
                                                // Base damage is 3 plus an integer boost from the
                                                // cloud's NBT. An absent boost reads as 0.
                                                if (cloud.method_5752().contains("DragonBreathSkill")) {
                                                        float dragonBreathDmg = 3.0f;
                                                        if (cloud instanceof EntityExtension cloudExt) {
                                                                dragonBreathDmg += cloudExt
                                                                                .getPersistentData()
                                                                                .method_10550("DragonBreathDamageBoost");
                                                        }
                                                        for (class_1309 le : entities) {
                                                                // The cloud's owner is never hit. The owner's
                                                                // teammates are skipped only when the owner is a
                                                                // server player.
                                                                if (le == cloud.method_5601())
                                                                        continue;
                                                                class_1309 cloudOwner = cloud.method_5601();
                                                                if (cloudOwner instanceof class_3222 sp && isTeammate(sp, le))
                                                                        continue; // 组队友好
                                                                le.method_5643(level.method_48963().method_48833(),
                                                                                dragonBreathDmg);
                                                        }
                                                } else if (cloud.method_5752().contains("LifeHealingSkill")) {
                                                        float healingBonus = ModConfig.LEGEND_LIFE_CRAFTER_HEAL;
                                                        class_1309 healerOwner = cloud.method_5601();
                                                        if (healerOwner instanceof class_3222 sp) {
                                                                int ml = TalentData.getMasteryLevel(sp,
                                                                                TalentType.LEGEND_LIFE_CRAFTER, "UTILITY");
                                                                // Worked example: mastery 5 adds 0.01 to the
                                                                // configured heal fraction.
                                                                healingBonus += (ml * 0.002f);
                                                        }
                                           for (class_1309 le : entities) {
                                                                // Undead in range are damaged instead of healed.
                                                                // Teammates of a player owner are skipped in this
                                                                // branch.
                                                                if (le.method_6046() == class_1310.field_6289) {
                                                                        // 组队队友免疫效果
                                                         class_1309 healTargetOwner = cloud.method_5601();
                                                                        if (healTargetOwner instanceof class_3222 sp && isTeammate(sp, le)) continue;
                                 
                                                                        
    // Damage and healing use the same fraction of max health, with a floor of 1. For example, 0.01
    // of 20 max health would be 0.2, which becomes 1.
    float dmg = le.method_6063() * healingBonus;
                             le.method_5643(level.method_48963().method_48831(),
                              Math.max(1.0f, dmg));
                                     
                                           } else {
    float heal = le.method_6063() * healingBonus;
                              le.method_6025(Math.max(1.0f, heal));
                                                                            }
                                                                }
                                                        }
                                             });

                        level.method_8390(class_1309.class,
                                        new class_238(-1000000, -1000000, -1000000, 1000000, 1000000,
                                                        1000000),
                                        le -> le.method_5752().contains("PlagueVirus"))
                                        .forEach(le -> {
                                                // An empty owner string skips the lookup. A
                                                // non-empty value is parsed as a UUID. If that
                                                // player is offline, the owner stays null and base
                                                // values apply.
                                                String tempOwnerUUID = "";
                                                if (le instanceof EntityExtension eext) {
                                                        tempOwnerUUID = eext.getPersistentData()
                                                                        .method_10558("PlagueOwner");
                                                }
                                                final String ownerUUID = tempOwnerUUID;
                                                class_3222 tempOwner = null;
                                                if (!ownerUUID.isEmpty()) {
                                                        tempOwner = level.method_8503()
                                                                        .method_3760()
                                                                        .method_14602(UUID.fromString(
                                                                                        ownerUUID));
                                                }
                                                final class_3222 owner = tempOwner;

                                                float damage = ModConfig.LEGEND_PLAGUE_DOCTOR_DAMAGE;
                                                float spreadRange = ModConfig.LEGEND_PLAGUE_DOCTOR_RANGE;
                                                if (owner != null
                                                                && TalentData.hasTalent(owner,
                                                                                TalentType.LEGEND_PLAGUE_DOCTOR)) {
                                                        int ml = TalentData.getMasteryLevel(owner,
                                                                        TalentType.LEGEND_PLAGUE_DOCTOR, "UTILITY");
                                                        // Mastery adds 0.6 to both damage and spread range.
                                                        // Worked example: mastery 5 adds 3 damage and 3
                                                        // blocks.
                                                        damage += ml * 0.6f;
                                                        spreadRange += ml * 0.6f;
                                                }
                                                // Infected entities take damage every second. The
                                                // tag is never removed here, so infection persists.
                                                le.method_5643(level.method_48963().method_48831(),
                                                                damage);
                                                // The plague spreads only to entities not yet
                                                // infected, so none is tagged twice. Teammates of
                                                // the owner are excluded.
                                                level.method_8390(class_1309.class,
                                                                le.method_5829().method_1014(spreadRange),
                                                                target -> target != le && !target
                                                                                .method_5752().contains("PlagueVirus")
                                                                                && !isTeammateSafe(owner, target)) // 组队友好
                              .forEach(target -> {
                                                                        // New victims inherit the same owner string, so
                                                                        // damage and range scaling keep following the
                                                                        // original player.
                                                                        target.method_5780("PlagueVirus");
                                                                        if (target instanceof EntityExtension targetExt) {
                                                                                targetExt.getPersistentData()
                                                                                                .method_10582("PlagueOwner",
                                                                                                                ownerUUID);
                                                                        }
                                                                });
                                        });
                }
        }
}
