package com.example.template;

import com.example.template.config.ModConfig;
import com.example.template.item.DungeonAffix;
import com.example.template.item.DungeonRefiningHandler;
import com.example.template.item.ItemTypeUtils;
import com.example.template.refining.RefiningHandler;
import com.example.template.smashing.SmashingHandler;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2874;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public class CommonClass {
    public static final String MOD_ID = "puyu";
    /**
     * The namespace is written as a literal and must stay equal to MOD_ID.
     */
    public static final class_5321<class_1937> DUNGEON_LEVEL_KEY = class_5321.method_29179(class_7924.field_41223, new class_2960("puyu", "dungeon"));
    public static final class_5321<class_2874> DUNGEON_TYPE_KEY = class_5321.method_29179(class_7924.field_41241, new class_2960("puyu", "dungeon_type"));

    public static class DungeonInstance {
        public final class_2338 min, max;
        public final Set<UUID> participants = new HashSet<>();

        public DungeonInstance(class_2338 min, class_2338 max) {
            this.min = min;
            this.max = max;
        }

        public void addParticipant(UUID uuid) { participants.add(uuid); }

        /**
         * Returns false as soon as any participant is online and standing in the dungeon level.
         * Offline participants, or those in another dimension, do not hold it open, and an empty
         * participant set always allows cleanup.
         */
        public boolean shouldCleanup(class_3218 dungeonLevel) {
            for (UUID uuid : participants) {
                class_3222 player = dungeonLevel.method_8503().method_3760().method_14602(uuid);
                if (player != null && player.method_37908().method_27983().equals(DUNGEON_LEVEL_KEY)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * This holds the settings of a dungeon teleport that is due at executeAt.
     */
    private static class PendingDungeonTeleport {
        final long executeAt;
        final String type;
        final boolean fixedType;
        final int tier;
        final long seed;
        final List<DungeonAffix> affixes;

        private PendingDungeonTeleport(long executeAt, String type, boolean fixedType, int tier, long seed, List<DungeonAffix> affixes) {
            this.executeAt = executeAt;
            this.type = type;
            this.fixedType = fixedType;
            this.tier = tier;
            this.seed = seed;
            this.affixes = affixes;
        }
    }

    /**
     * This holds a spawn within the min/max bounds that is due at spawnAt.
     */
    private static class PendingDungeonSpawn {
        final String type;
        final int tier;
        final class_2338 min, max, spawnPos;
        final long spawnAt;

        PendingDungeonSpawn(String type, int tier, class_2338 min, class_2338 max, class_2338 spawnPos, long spawnAt) {
            this.type = type;
            this.tier = tier;
            this.min = min;
            this.max = max;
            this.spawnPos = spawnPos;
            this.spawnAt = spawnAt;
        }
    }

    public static final class_6862<class_2248> C_ORES = class_6862.method_40092(class_7924.field_41254, new class_2960("c", "ores"));
    public static final UUID BASE_ATTACK_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    public static final UUID BASE_ATTACK_SPEED_UUID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    private static final UUID[] ARMOR_MODIFIER_UUID_PER_SLOT = new UUID[]{
            UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"),
            UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),
            UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"),
            UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")
    };
    private static final UUID EMERALD_ATTACK_BONUS_ID = UUID.fromString("c0c0c0c0-c0c0-c0c0-c0c0-c0c0c0c0c0c0");
    private static final UUID ARMOR_BONUS_HEAD_ID = UUID.fromString("a1a1a1a1-a1a1-a1a1-a1a1-a1a1a1a1a1a1");
    private static final UUID ARMOR_BONUS_CHEST_ID = UUID.fromString("a2a2a2a2-a2a2-a2a2-a2a2-a2a2a2a2a2a2");
    private static final UUID ARMOR_BONUS_LEGS_ID = UUID.fromString("a3a3a3a3-a3a3-a3a3-a3a3-a3a3a3a3a3a3");
    private static final UUID ARMOR_BONUS_FEET_ID = UUID.fromString("a4a4a4a4-a4a4-a4a4-a4a4-a4a4a4a4a4a4");
    private static final UUID TOUGHNESS_BONUS_HEAD_ID = UUID.fromString("b1b1b1b1-b1b1-b1b1-b1b1-b1b1b1b1b1b1");
    private static final UUID TOUGHNESS_BONUS_CHEST_ID = UUID.fromString("b2b2b2b2-b2b2-b2b2-b2b2-b2b2b2b2b2b2");
    private static final UUID TOUGHNESS_BONUS_LEGS_ID = UUID.fromString("b3b3b3b3-b3b3-b3b3-b3b3-b3b3b3b3b3b3");
    private static final UUID TOUGHNESS_BONUS_FEET_ID = UUID.fromString("b4b4b4b4-b4b4-b4b4-b4b4-b4b4b4b4b4b4");
    private static final UUID TOOL_SPEED_BONUS_ID = UUID.fromString("d0d0d0d0-d0d0-d0d0-d0d0-d0d0d0d0d0d0");
    private static final UUID TOOL_MAX_LEVEL_BONUS_ID = UUID.fromString("e0e0e0e0-e0e0-e0e0-e0e0-e0e0e0e0e0e0");
    private static final UUID SHIELD_ARMOR_MAINHAND_ID = UUID.fromString("f1f1f1f1-f1f1-f1f1-f1f1-f1f1f1f1f1f1");
    private static final UUID SHIELD_ARMOR_OFFHAND_ID = UUID.fromString("f2f2f2f2-f2f2-f2f2-f2f2-f2f2f2f2f2f2");

    /**
     * Instances are keyed by block position.
     */
    private static final Map<class_2338, DungeonInstance> DUNGEON_INSTANCES = new HashMap<>();
    private static final Map<UUID, PendingDungeonTeleport> PENDING_DUNGEON = new HashMap<>();
    private static final Map<UUID, PendingDungeonSpawn> PENDING_SPAWNS = new HashMap<>();
    private static final ThreadLocal<Boolean> GIGANTISM_PROCESSING = ThreadLocal.withInitial(() -> false);

    public static final List<String> CUSTOM_STRUCTURES = List.of("westlibrary", "victoria", "viper", "spanishsquare", "skycastle", "villadistrict", "cherrycastle", "europevilla", "pirateship", "skytown", "atlantis_village");
    public static final List<String> BLOOD_TIDE_STRUCTURES = List.of("1000", "1001", "1002", "heaven_door");

    public static boolean isUpgradable(class_1799 stack) {
        if (ItemTypeUtils.isEnchantedBook(stack)) {
            // A book with no recorded count reads as 0. A book can therefore take breakthroughs at
            // counts 0, 1 and 2 and is refused from 3 on.
            int count = stack.method_7948().method_10550("PuyuBreakthroughCount");
            return count < 3;
        }
        return isUpgradableWeapon(stack) || isUpgradableArmor(stack) || isUpgradableTool(stack) || ItemTypeUtils.isCurio(stack);
    }

    public static boolean isUpgradableWeapon(class_1799 stack) {
        return ItemTypeUtils.isWeapon(stack) || ItemTypeUtils.isRangedWeapon(stack);
    }

    public static boolean isUpgradableArmor(class_1799 stack) {
        return ItemTypeUtils.isArmor(stack);
    }

    public static boolean isUpgradableTool(class_1799 stack) {
        return ItemTypeUtils.isTool(stack);
    }

    /**
     * This list must cover every stone that processModStoneUse handles. A stone missing here is
     * not recognised as a mod stone.
     */
    public static boolean isModStone(class_1799 stack) {
        if (stack.method_7960()) return false;
        class_1792 item = stack.method_7909();
        return item == com.example.template.ModItems.WEAPON_UPGRADE_STONE.get() || item == com.example.template.ModItems.LUCKY_STONE.get() ||
                item == com.example.template.ModItems.REFINING_STONE.get() || item == com.example.template.ModItems.LOCK_STONE.get() ||
                item == com.example.template.ModItems.UNLOCK_STONE.get() || item == com.example.template.ModItems.SMASHING_STONE.get() ||
                item == com.example.template.ModItems.BREAKTHROUGH_STONE.get() || item == com.example.template.ModItems.GOD_REINFORCEMENT_STONE.get() ||
                item == com.example.template.ModItems.RAINBOW_GEM.get() || item == com.example.template.ModItems.RED_SEAL_GEM.get() ||
                item == com.example.template.ModItems.BLUE_SEAL_GEM.get() || item == com.example.template.ModItems.GREEN_SEAL_GEM.get() ||
                item == com.example.template.ModItems.YELLOW_SEAL_GEM.get() || item == com.example.template.ModItems.PURPLE_SEAL_GEM.get() ||
                item == com.example.template.ModItems.PINK_SEAL_GEM.get() || item == com.example.template.ModItems.WHITE_SEAL_GEM.get() ||
                item == com.example.template.ModItems.BLACK_SEAL_GEM.get() || item == com.example.template.ModItems.QUARTZ_ESSENCE.get() ||
                item == com.example.template.ModItems.BAT_WING.get() || item == com.example.template.ModItems.BLACK_PEARL.get() ||
                item == com.example.template.ModItems.SKULL_HEAD.get() || item == com.example.template.ModItems.WIZARD_HAT.get() ||
                item == com.example.template.ModItems.COLORLESS_DIAMOND.get() || item == com.example.template.ModItems.EMERALD_SLAB.get();
    }

    private static void processModStoneUse(class_1657 player, class_1799 stone, class_1799 target) {
        boolean success = false;
        // This is evaluated once, before any handler changes the target.
        boolean upgradable = isUpgradable(target);
        if (stone.method_31574(com.example.template.ModItems.WEAPON_UPGRADE_STONE.get())) {
            if (upgradable) { enhanceItem(player, target, stone); success = true; }
        } else if (stone.method_31574(com.example.template.ModItems.LUCKY_STONE.get())) {
            if (upgradable) { applyLuckyStone(player, target, stone); success = true; }
        } else if (stone.method_31574(com.example.template.ModItems.REFINING_STONE.get())) {
            // A dungeon stone target is checked before sneaking, so sneaking with a dungeon stone
            // never reaches auto-refining.
            if (target.method_31574(com.example.template.ModItems.DUNGEON_STONE.get())) {
                success = DungeonRefiningHandler.handleRefining(player, target, stone);
            } else if (player.method_18276()) {
                success = RefiningHandler.handleAutoRefining(player, target, stone);
            } else {
                success = RefiningHandler.handleRefining(player, target, stone);
            }
        } else if (stone.method_31574(com.example.template.ModItems.LOCK_STONE.get())) {
            success = RefiningHandler.handleLocking(player, target, stone);
        } else if (stone.method_31574(com.example.template.ModItems.UNLOCK_STONE.get())) {
            success = RefiningHandler.handleUnlocking(player, target, stone);
        } else if (stone.method_31574(com.example.template.ModItems.SMASHING_STONE.get())) {
            success = SmashingHandler.handleSmashing(player, target, stone);
        } else if (stone.method_31574(com.example.template.ModItems.BREAKTHROUGH_STONE.get())) {
            // Upgradable gear takes priority. Dungeon stones are only handled for a server-side
            // player.
            if (upgradable) { handleBreakthroughItem(player, target, stone); success = true; }
            else if ((target.method_31574(com.example.template.ModItems.DUNGEON_STONE.get()) || target.method_31574(com.example.template.ModItems.BLOOD_TIDE_DUNGEON_STONE.get())) && player instanceof class_3222 sp) {
                handleBreakthroughDungeonStone(sp, target, stone); success = true;
            }
        } else if (stone.method_31574(com.example.template.ModItems.GOD_REINFORCEMENT_STONE.get())) {
            if (upgradable) { enhanceItem(player, target, stone); success = true; }
        } else if (stone.method_31574(com.example.template.ModItems.RAINBOW_GEM.get())) {
            if (isUpgradable(target)) success = handleQualityIdentification(player, target, stone);
        } else if (stone.method_31574(com.example.template.ModItems.RED_SEAL_GEM.get()) ||
                stone.method_31574(com.example.template.ModItems.BLUE_SEAL_GEM.get()) ||
                stone.method_31574(com.example.template.ModItems.GREEN_SEAL_GEM.get()) ||
                stone.method_31574(com.example.template.ModItems.YELLOW_SEAL_GEM.get()) ||
                stone.method_31574(com.example.template.ModItems.PURPLE_SEAL_GEM.get()) ||
                stone.method_31574(com.example.template.ModItems.PINK_SEAL_GEM.get()) ||
                stone.method_31574(com.example.template.ModItems.BLACK_SEAL_GEM.get())) {
            // The colored seals and the material items below share one handler. White seal and
            // colorless diamond use a separate one.
            success = RefiningHandler.handleSealGem(player, target, stone);
        } else if (stone.method_31574(com.example.template.ModItems.WHITE_SEAL_GEM.get()) ||
                stone.method_31574(com.example.template.ModItems.COLORLESS_DIAMOND.get())) {
            success = RefiningHandler.handleWhiteSealGem(player, target, stone);
        } else if (stone.method_31574(com.example.template.ModItems.QUARTZ_ESSENCE.get()) ||
                stone.method_31574(com.example.template.ModItems.BAT_WING.get()) ||
                stone.method_31574(com.example.template.ModItems.BLACK_PEARL.get()) ||
                stone.method_31574(com.example.template.ModItems.SKULL_HEAD.get()) ||
                stone.method_31574(com.example.template.ModItems.WIZARD_HAT.get()) ||
                stone.method_31574(com.example.template.ModItems.EMERALD_SLAB.get())) {
            success = RefiningHandler.handleSealGem(player, target, stone);
        }
        // The failure message is sent only on the server side, so the player sees it once.
        if (!success && !player.method_37908().field_9236) {
            player.method_7353(class_2561.method_43470("§c无法对该物品使用此功能石！"), true);
        }
    }

    /**
     * This always consumes the stone; see the four-argument form.
     */
    public static void enhanceItem(class_1657 player, class_1799 target, class_1799 stone) {
        enhanceItem(player, target, stone, true);
    }

    public static void enhanceItem(class_1657 player, class_1799 target, class_1799 stone, boolean shouldShrink) {
        class_2487 tag = target.method_7948();
        int currentLevel = tag.method_10550("EmeraldUpgradeLevel");
        int maxLevel = ItemTypeUtils.getMaxReinforcementLevel(target);
        int dualThreshold = ItemTypeUtils.getDualReinforcementThreshold(target);
        String typeName = ItemTypeUtils.getReinforcementTypeName(target);
        boolean isCurio = ItemTypeUtils.isCurio(target);

        // Both rejection checks run before the stone is consumed, so a refused attempt costs
        // nothing.
        if (currentLevel >= maxLevel) {
            if (player != null) {
                player.method_7353(class_2561.method_43470("§c这件" + typeName + "已经达到最高强化等级！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), net.minecraft.class_3417.field_15008, net.minecraft.class_3419.field_15248, 1.0F, 1.0F);
            }
            return;
        }
        // Curios and the god reinforcement stone skip the dual-hold rule. Every other item at or
        // above the threshold is refused here.
        if (!isCurio && currentLevel >= dualThreshold && !stone.method_31574(com.example.template.ModItems.GOD_REINFORCEMENT_STONE.get())) {
            if (player != null) {
                player.method_7353(class_2561.method_43470("§c等级 >= " + dualThreshold + " 时，必须双持两件同等级同种" + typeName + "进行融合强化！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), net.minecraft.class_3417.field_15008, net.minecraft.class_3419.field_15248, 1.0F, 1.0F);
            }
            return;
        }

        // The two-argument overload always passes true. A player with the creative-mode ability
        // keeps the stone, and a call with no player always consumes one.
        if (shouldShrink) {
            if (player != null) { if (!player.method_31549().field_7477) stone.method_7934(1); }
            else stone.method_7934(1);
        }

        // With a player present, the roll is seeded from the world's random source. Without one,
        // it uses an unseeded generator.
        Random random = player != null ? new Random(player.method_37908().field_9229.method_43055()) : new Random();
        // Curios: success, harmless failure up to roll 80, destruction above
        if (isCurio && !stone.method_31574(com.example.template.ModItems.GOD_REINFORCEMENT_STONE.get())) {
            // The roll is 1 to 100. At base 40, rolls 1–40 succeed, 41–80 leave the curio
            // unchanged, and 81–100 destroy it, which is a 20% loss. Luck raises success to 1–80,
            // which only removes the harmless band; the destruction band stays at 81–100.
            int roll = random.nextInt(100) + 1;
            int successChance = 40;
            if (tag.method_10577("UpgradeLucky")) {
                // The lucky flag is removed on use, whatever the roll turns out to be.
                successChance = 80; tag.method_10551("UpgradeLucky");
                if (player != null) player.method_7353(class_2561.method_43470("§d幸运加成已生效！当前成功率：" + successChance + "%"), false);
            }
            if (roll <= successChance) {
                performReinforcementUpgrade(player, target, tag, currentLevel, 1);
            } else if (roll <= 80) {
                if (player != null) {
                    player.method_7353(class_2561.method_43470("§c强化失败！饰品安然无恙。"), true);
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), net.minecraft.class_3417.field_15075, net.minecraft.class_3419.field_15248, 1.0F, 1.0F);
                }
            } else {
                // This consumes the target item itself, not the stone.
                target.method_7934(1);
                if (player != null) {
                    player.method_7353(class_2561.method_43470("§4饰品已因强化失败而自毁！"), true);
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), net.minecraft.class_3417.field_15152, net.minecraft.class_3419.field_15248, 1.0F, 1.0F);
                }
            }
            return;
        }

        int successChance = getReinforcementSuccessRate(target, currentLevel);
        if (stone.method_31574(com.example.template.ModItems.GOD_REINFORCEMENT_STONE.get())) {
            successChance = 100;
            if (player != null) player.method_7353(class_2561.method_43470("§6不殆玉已生效！100% 成功！"), false);
        }
        // Luck doubles the chance and caps it at 100, for example 35 becomes 70 and 60 becomes
        // 100. The flag is still consumed when the god stone has already set 100.
        if (tag.method_10577("UpgradeLucky")) {
            successChance *= 2; if (successChance > 100) successChance = 100; tag.method_10551("UpgradeLucky");
            if (player != null) player.method_7353(class_2561.method_43470("§d幸运加成已生效！当前成功率：" + successChance + "%"), false);
        }
        int roll = random.nextInt(100) + 1;
        // A chance of 0 always fails and 100 always succeeds, because the roll never goes below 1
        // or above 100.
        if (roll > successChance) {
            handleReinforcementFailure(player, target, tag, currentLevel);
        } else {
            performReinforcementUpgrade(player, target, tag, currentLevel, 1);
        }
    }

    private static int getReinforcementSuccessRate(class_1799 stack, int level) {
        // The order of checks decides which rate applies when an item matches more than one type.
        // Anything that is not a curio, tool, armor or gun falls through to the weapon table.
        if (ItemTypeUtils.isCurio(stack)) return 40;
        if (ItemTypeUtils.isTool(stack)) return level < ModConfig.TOOL_DUAL_THRESHOLD ? ModConfig.TOOL_SUCCESS_RATE_LOW : ModConfig.TOOL_SUCCESS_RATE_HIGH;
        // Levels past the end of a rate table reuse its last entry, so each configured table must
        // be non-empty.
        if (ItemTypeUtils.isArmor(stack)) { int[] rates = ModConfig.ARMOR_SUCCESS_RATES; return level < rates.length ? rates[level] : rates[rates.length - 1]; }
        if (ItemTypeUtils.isTaczGun(stack)) return ModConfig.TACZ_WEAPON_SUCCESS_RATE;
        int[] rates = ModConfig.WEAPON_SUCCESS_RATES; return level < rates.length ? rates[level] : rates[rates.length - 1];
    }

    /**
     * This defaults the extra flag to true.
     */
    private static boolean tryDualUpgrade(class_1657 player, class_1799 target, class_1799 sacrifice) {
        return tryDualUpgrade(player, target, sacrifice, true);
    }

}
