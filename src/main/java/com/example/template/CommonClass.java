/*
 * Item reinforcement, forging and refining rules kept in item NBT, plus the command, loot,
 * block-break and spawn listeners, and a dungeon run from stone use to teardown. Reinforcement
 * state lives on each item under EmeraldUpgradeLevel, UpgradeLucky and OriginalNameJson. The same
 * helpers serve right-click use, the forging table, and a preview that runs with no player on a
 * copy. A dungeon run moves through three static maps: handleDungeonStoneUse queues a
 * PendingDungeonTeleport, tickPendingDungeonTeleport fires it, and the build records a
 * DungeonInstance and queues a PendingDungeonSpawn. Leaving, quitting or the 200-tick sweep
 * removes instances with nobody left inside; init must run once first, since it loads config and
 * registers every listener.
 */
package com.example.template;

import com.example.template.api.PuyuAPI;
import com.example.template.armor.ArmorLevelingHandler;
import com.example.template.armor.BloodTideArmorHandler;
import com.example.template.block.entity.ForgingTableBlockEntity;
import com.example.template.block.entity.RefiningFurnaceBlockEntity;
import com.example.template.config.ModConfig;
import com.example.template.extension.EntityExtension;
import com.example.template.extension.MobDataExtension;
import com.example.template.extension.PlayerExtension;
import com.example.template.item.AstralCoreHandler;
import com.example.template.item.AstralCoreItem;
import com.example.template.item.ChronemberHandler;
import com.example.template.item.DungeonAffix;
import com.example.template.item.DungeonRefiningHandler;
import com.example.template.item.ExcaliburItem;
import com.example.template.item.HeartwardSwordItem;
import com.example.template.item.HellsbaneHandler;
import com.example.template.item.HellsbaneItem;
import com.example.template.item.ItemQuality;
import com.example.template.item.ItemTypeUtils;
import com.example.template.item.PredateHandler;
import com.example.template.item.QingxiaoItem;
import com.example.template.item.StrixtoothHandler;
import com.example.template.item.ThunderspikeHandler;
import com.example.template.item.TitetHandler;
import com.example.template.monster.JadeLootHandler;
import com.example.template.monster.MonsterLevelHandler;
import com.example.template.network.NetworkHandler;
import com.example.template.refining.RefinedAttribute;
import com.example.template.refining.RefiningHandler;
import com.example.template.refining.SpecialAttributeHandler;
import com.example.template.smashing.SmashingHandler;
import com.example.template.talent.TalentAttributeHandler;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentEventHandler;
import com.example.template.talent.TalentType;
import com.example.template.team.TeamManager;
import com.example.template.tool.ToolLeveling;
import com.example.template.tool.ToolLevelingHandler;
import com.example.template.weapon.WeaponLevelingHandler;
import com.mojang.brigadier.arguments.StringArgumentType;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.LootEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1277;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1320;
import net.minecraft.class_1321;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1510;
import net.minecraft.class_1528;
import net.minecraft.class_1542;
import net.minecraft.class_1564;
import net.minecraft.class_1584;
import net.minecraft.class_161;
import net.minecraft.class_1657;
import net.minecraft.class_167;
import net.minecraft.class_1735;
import net.minecraft.class_1738;
import net.minecraft.class_173;
import net.minecraft.class_1766;
import net.minecraft.class_1772;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_181;
import net.minecraft.class_1887;
import net.minecraft.class_1889;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_219;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2287;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2636;
import net.minecraft.class_2680;
import net.minecraft.class_2806;
import net.minecraft.class_2874;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3730;
import net.minecraft.class_3956;
import net.minecraft.class_39;
import net.minecraft.class_44;
import net.minecraft.class_5134;
import net.minecraft.class_5250;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_55;
import net.minecraft.class_5819;
import net.minecraft.class_6025;
import net.minecraft.class_6862;
import net.minecraft.class_77;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8567;

/**
 * Shared setup for both sides. It registers content, command trees, and the event listeners for
 * dungeon bookkeeping, spawn locking, loot and break effects.
 *
 * Static entry points for the forging table and the refining furnace. Each method checks its
 * inputs first and returns after a chat message if they fail, so a rejected action changes no
 * slot.
 *
 * Holds the shared dungeon helpers: structure placement, spawn-point search, mob waves, boss setup
 * and returning players from the dungeon.
 */
public class CommonClass {

    public static final String MOD_ID = "puyu";

    /**
     * Key of the "puyu:dungeon" dimension. returnFromDungeon compares each team member's current
     * world key against it to decide whether anyone is still inside.
     *
     * The namespace is written as a literal and must stay equal to MOD_ID.
     */
    public static final net.minecraft.class_5321<net.minecraft.class_1937> DUNGEON_LEVEL_KEY = 
            net.minecraft.class_5321.method_29179(net.minecraft.class_7924.field_41223, new net.minecraft.class_2960("puyu", "dungeon"));
    /**
     * Key for a dimension type named "puyu:dungeon_type". It is built from the same literal
     * namespace as the level key above, so a change to MOD_ID must be carried over to it by hand.
     */
    public static final class_5321<class_2874> DUNGEON_TYPE_KEY = class_5321.method_29179(class_7924.field_41241, new class_2960("puyu", "dungeon_type"));

    /**
     * One placed dungeon structure, keyed in DUNGEON_INSTANCES by its min corner. recordArea
     * creates it, executeDungeonTeleport adds later team members through addParticipant, and
     * cleanupDungeonStructures drops it once shouldCleanup finds no listed player still inside the
     * dungeon level.
     */
    public static class DungeonInstance {
        /**
         * Corners as set by recordArea: min is the structure origin and max is origin plus width,
         * height and depth. So max sits one block past the last placed block on each axis; for a
         * 10x5x10 build at (0,64,0), max is (10,69,10).
         */
        public final class_2338 min;
        public final class_2338 max;
        /**
         * UUIDs of players who entered this structure. As a set, adding the same player twice
         * counts once. Nothing removes entries, so shouldCleanup decides by where each listed
         * player currently is, not by how many are listed.
         */
        public final java.util.Set<java.util.UUID> participants = new java.util.HashSet<>();

        public DungeonInstance(class_2338 min, class_2338 max) {
            this.min = min;
            this.max = max;
        }

        public void addParticipant(java.util.UUID uuid) {
            this.participants.add(uuid);
        }

        /**
         * Walks the participants and returns false at the first one who is online (the player list
         * lookup is non-null) and whose current level key is the dungeon key. A player who is
         * offline or elsewhere does not keep the structure. An empty set returns true at once, so
         * an instance recorded with a null playerUuid is removed on the next cleanup pass.
         */
        public boolean shouldCleanup(class_3218 dungeonLevel) {
            for (java.util.UUID uuid : participants) {
                class_3222 player = dungeonLevel.method_8503().method_3760().method_14602(uuid);
                // 只要有一个玩家在线且还在该维度，就不清理
                if (player != null && player.method_37908().method_27983().equals(DUNGEON_LEVEL_KEY)) {
                    return false;
                }
            }
            // 没有在线玩家了，可以安全清理
            return true;
        }
    }

    /**
     * Delayed entry request held in PENDING_DUNGEON. A team leader stores one shared instance
     * under every accepted member's UUID, so whichever member fires first builds the structure and
     * writes builtSpawn and builtBounds into this shared object for the others to reuse.
     */
    private static class PendingDungeonTeleport {
        /**
         * Level time (method_8510 at use plus 300) at or after which tickPendingDungeonTeleport
         * removes this entry and runs executeDungeonTeleport.
         */
        final long executeAt;
        final String type;
        final boolean fixedType;
        final int tier;
        /**
         * Seeds the java.util.Random in executeDungeonTeleport. Members sharing one request
         * therefore compute the same rx and rz offsets, and the same spawn search position.
         */
        final long seed;
        final List<DungeonAffix> affixes;
        // Set by the first member who enters, so later members reuse the same structure.
        class_2338 builtSpawn;
        /**
         * Two-element {min, max} array filled by recordArea during the first build; slot 0 is the
         * key used to look up the shared DungeonInstance when a later member reuses the structure.
         */
        class_2338[] builtBounds;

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
     * Delayed mob wave for one player, stored in PENDING_SPAWNS by executeDungeonTeleport for 40
     * ticks after entry. tickPendingDungeonTeleport removes it when due and runs
     * spawnDungeonWaveInside only if that player is still in the dungeon level then.
     */
    private static class PendingDungeonSpawn {
        final String type;
        final int tier;
        final class_2338 min;
        final class_2338 max;
        final class_2338 spawnPos;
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

    /**
     * Block tag "c:ores". The block-break listener grants REINFORCEMENT_SOURCE upgrade stones only
     * for blocks in this tag.
     */
    public static final class_6862<class_2248> C_ORES = class_6862.method_40092(class_7924.field_41254,
            new class_2960("c", "ores"));
    /**
     * Fixed public modifier ids. addAttributeModifierToNbt replaces an existing entry whose UUID
     * equals the new modifier's, so a modifier built with a fixed id overwrites its earlier copy
     * instead of adding a second one.
     */
    public static final UUID BASE_ATTACK_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    public static final UUID BASE_ATTACK_SPEED_UUID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    /**
     * Four fixed ids, one per armor slot, indexed by slot position in the array.
     */
    private static final UUID[] ARMOR_MODIFIER_UUID_PER_SLOT = new UUID[]{
            UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"),
            UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),
            UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"),
            UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")
    };
    /**
     * Fixed ids, one per bonus kind and, for armor and toughness, one per armor slot, and for the
     * shield bonus one per hand, so each bonus keeps a stable identity across reapplication.
     */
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
     * Every live dungeon structure, keyed by min corner. recordArea uses computeIfAbsent, so a
     * second build at the same origin joins the existing entry and keeps its old max rather than
     * replacing it.
     */
    private static final java.util.Map<class_2338, DungeonInstance> DUNGEON_INSTANCES = new java.util.HashMap<>();
 /**
  * Player UUID to that player's pending entry. One entry per player: a new put replaces any older
  * request.
  */
 private static final Map<UUID, PendingDungeonTeleport> PENDING_DUNGEON = new HashMap<>();

    /**
     * Player UUID to that player's delayed first wave; returnFromDungeon removes it so a player
     * who leaves early gets no wave on return.
     */
    private static final Map<java.util.UUID, PendingDungeonSpawn> PENDING_SPAWNS = new HashMap<>();

    /**
     * Per-thread flag that is true while the Gigantism listener deals its second hit. The listener
     * returns early while it is set, so the nested hurt event cannot roll Gigantism again. Starts
     * false for every thread.
     */
    private static final ThreadLocal<Boolean> GIGANTISM_PROCESSING = ThreadLocal.withInitial(() -> false);

    // --- 随机结构池 ---
    public static final List<String> CUSTOM_STRUCTURES = List.of(
        "westlibrary", "victoria", "viper", "spanishsquare", 
        "skycastle", "villadistrict", "cherrycastle", "europevilla", "pirateship", "skytown", "atlantis_village"
    );

    /**
     * Template names for the blood tide dungeon stone. Membership also decides that identification
     * and upgrades copy DungeonLevel into TemplateMod_Tier, and that spawnDungeonWaveInside spawns
     * no wave for these structures.
     */
    public static final List<String> BLOOD_TIDE_STRUCTURES = List.of(
            "1000", "1001", "1002", "heaven_door"
    );

    /**
     * Enchanted books are upgradable only while PuyuBreakthroughCount is below 3, a missing key
     * reading as 0. The book test runs first, so a book is never checked against the weapon,
     * armor, tool and curio categories. Example: a book with count 2 returns true, with count 3
     * false.
     */
    public static boolean isUpgradable(class_1799 stack) {
        if (ItemTypeUtils.isEnchantedBook(stack)) {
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
     * Decides which hand holds the functional stone in the right-click listener; only items in
     * this list take the stone role. A new stone item needs an entry here as well as a branch in
     * processModStoneUse. The dungeon stones are handled by a separate check in that listener and
     * are not listed. An empty stack returns false before any comparison.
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

    /**
     * Right-click path with a stone in one hand and the target in the other. Each branch sets
     * success only when its handler accepted the pair. The generic refusal at the end is sent only
     * on the server, and also covers a stone that no branch matches.
     */
    private static void processModStoneUse(class_1657 player, class_1799 stone, class_1799 target) {
        boolean success = false;
        // Computed once before dispatch; branches that depend on it read this value rather than
        // testing the target again.
        boolean upgradable = isUpgradable(target);
        if (stone.method_31574(com.example.template.ModItems.WEAPON_UPGRADE_STONE.get())) {
            if (upgradable) { enhanceItem(player, target, stone); success = true; }
        } else if (stone.method_31574(com.example.template.ModItems.LUCKY_STONE.get())) {
            if (upgradable) { applyLuckyStone(player, target, stone); success = true; }
        } else if (stone.method_31574(com.example.template.ModItems.REFINING_STONE.get())) {
            // Refining stone: dungeon stones go to the dungeon refining handler. Other targets use
            // the auto refining handler while method_18276 is true for the player, and the
            // ordinary refining handler otherwise.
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
            // enhanceItem and handleBreakthroughItem return nothing, so success here means only
            // that the target was upgradable; their own refusals send their own messages and
            // suppress the generic one. Dungeon stones are accepted only when the player is a
            // class_3222.
            if (upgradable) { handleBreakthroughItem(player, target, stone); success = true; }
            else if ((target.method_31574(com.example.template.ModItems.DUNGEON_STONE.get()) || target.method_31574(com.example.template.ModItems.BLOOD_TIDE_DUNGEON_STONE.get())) && player instanceof class_3222 sp) {
                handleBreakthroughDungeonStone(sp, target, stone); success = true;
            }
        } else if (stone.method_31574(com.example.template.ModItems.GOD_REINFORCEMENT_STONE.get())) {
            if (upgradable) { enhanceItem(player, target, stone); success = true; }
        } else if (stone.method_31574(com.example.template.ModItems.RAINBOW_GEM.get())) {
            // The rainbow gem identifies quality only on upgradable targets;
            // handleQualityIdentification returns false when it refuses, which lets the generic
            // message show.
            if (isUpgradable(target)) success = handleQualityIdentification(player, target, stone);
        } else if (stone.method_31574(com.example.template.ModItems.RED_SEAL_GEM.get()) ||
                stone.method_31574(com.example.template.ModItems.BLUE_SEAL_GEM.get()) ||
                stone.method_31574(com.example.template.ModItems.GREEN_SEAL_GEM.get()) ||
                stone.method_31574(com.example.template.ModItems.YELLOW_SEAL_GEM.get()) ||
                stone.method_31574(com.example.template.ModItems.PURPLE_SEAL_GEM.get()) ||
                stone.method_31574(com.example.template.ModItems.PINK_SEAL_GEM.get()) ||
                stone.method_31574(com.example.template.ModItems.BLACK_SEAL_GEM.get())) {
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
            // These materials go through the same seal gem handler as the colored seal gems.
            success = RefiningHandler.handleSealGem(player, target, stone);
        }
        if (!success && !player.method_37908().field_9236) {
            player.method_7353(class_2561.method_43470("§c无法对该物品使用此功能石！"), true);
        }
    }

    /**
     * Consuming form used for right-click use. Callers that take the stone elsewhere, like the
     * forging table and the preview, use the four-argument form with false.
     */
    public static void enhanceItem(class_1657 player, class_1799 target, class_1799 stone) {
        enhanceItem(player, target, stone, true);
    }

    /**
     * Single-item reinforcement. Order: refuse at max level, refuse in the dual stage (non-curio,
     * level at or over the threshold, no god stone), use the stone, then either the curio
     * three-way roll or the normal roll with god stone and lucky bonus. player may be null, which
     * the preview uses for a silent dry run on a copy; every message and sound is guarded by that
     * null check.
     */
    public static void enhanceItem(class_1657 player, class_1799 target, class_1799 stone, boolean shouldShrink) {
        class_2487 tag = target.method_7948();
        int currentLevel = tag.method_10550("EmeraldUpgradeLevel");
        int maxLevel = ItemTypeUtils.getMaxReinforcementLevel(target);
        int dualThreshold = ItemTypeUtils.getDualReinforcementThreshold(target);
        String typeName = ItemTypeUtils.getReinforcementTypeName(target);
        boolean isCurio = ItemTypeUtils.isCurio(target);

        if (currentLevel >= maxLevel) {
            if (player != null) {
                player.method_7353(class_2561.method_43470("§c这件" + typeName + "已经达到最高强化等级！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), net.minecraft.class_3417.field_15008, net.minecraft.class_3419.field_15248, 1.0F, 1.0F);
            }
            return;
        }
        // From the dual threshold on, ordinary stones are refused so the level can only rise
        // through tryDualUpgrade with a second item of the same level. The god stone bypasses
        // this; curios have no dual stage at all.
        if (!isCurio && currentLevel >= dualThreshold && !stone.method_31574(com.example.template.ModItems.GOD_REINFORCEMENT_STONE.get())) {
            if (player != null) {
                player.method_7353(class_2561.method_43470("§c等级 >= " + dualThreshold + " 时，必须双持两件同等级同种" + typeName + "进行融合强化！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), net.minecraft.class_3417.field_15008, net.minecraft.class_3419.field_15248, 1.0F, 1.0F);
            }
            return;
        }

        // Read before the stone is used up: the last stone of a stack is empty afterwards.
        boolean godStone = stone.method_31574(com.example.template.ModItems.GOD_REINFORCEMENT_STONE.get());
        // With a player, the stone shrinks only when field_7477 on the player's abilities is
        // false. With no player and shouldShrink true it always shrinks.
        if (shouldShrink) {
            if (player != null) { if (!player.method_31549().field_7477) stone.method_7934(1); }
            else stone.method_7934(1);
        }

        // With a player the java.util.Random is seeded from the level's random, so rolls follow
        // that stream; with no player a fresh unseeded one is used. A preview and the later real
        // action therefore roll independently and need not agree.
        Random random = player != null ? new Random(player.method_37908().field_9229.method_43055()) : new Random();
        // Curios: success, harmless failure up to roll 80, destruction above
        if (isCurio && !godStone) {
            // roll runs 1..100. Without luck: 35 succeeds (at most 40), 60 fails harmlessly (at
            // most 80), 91 destroys the curio. With UpgradeLucky the success cut moves to 80,
            // leaving only the 81..100 destroy band, and the flag is removed at the same moment.
            int roll = random.nextInt(100) + 1;
            int successChance = 40;
            if (tag.method_10577("UpgradeLucky")) {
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
                target.method_7934(1);
                if (player != null) {
                    player.method_7353(class_2561.method_43470("§4饰品已因强化失败而自毁！"), true);
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), net.minecraft.class_3417.field_15152, net.minecraft.class_3419.field_15248, 1.0F, 1.0F);
                }
            }
            return;
        }

        // A curio reaches this point only with the god stone, whose 100 then overrides the curio
        // rate of 40 returned by getReinforcementSuccessRate.
        int successChance = getReinforcementSuccessRate(target, currentLevel);
        if (godStone) {
            successChance = 100;
            if (player != null) player.method_7353(class_2561.method_43470("§6不殆玉已生效！100% 成功！"), false);
        }
        // The lucky flag doubles whatever rate applies, caps it at 100 and is removed either way.
        // Example: a weapon rate of 35 becomes 70; a god stone's 100 stays 100 but still uses up
        // the flag.
        if (tag.method_10577("UpgradeLucky")) {
            successChance *= 2; if (successChance > 100) successChance = 100; tag.method_10551("UpgradeLucky");
            if (player != null) player.method_7353(class_2561.method_43470("§d幸运加成已生效！当前成功率：" + successChance + "%"), false);
        }
        // Success when roll is at most the rate. With roll in 1..100, a rate of 100 never fails
        // and a rate of 0 always fails.
        int roll = random.nextInt(100) + 1;
        if (roll > successChance) {
            handleReinforcementFailure(player, target, tag, currentLevel);
        } else {
            performReinforcementUpgrade(player, target, tag, currentLevel, 1);
        }
    }

    /**
     * Rate in percent by category, first match wins: curio 40; tool by the global
     * TOOL_DUAL_THRESHOLD; armor, then TaCZ guns, then all other weapons from config. The arrays
     * are indexed by current level with the last entry used past their end. Example: rates {90,
     * 80, 70} at level 5 give 70.
     */
    private static int getReinforcementSuccessRate(class_1799 stack, int level) {
        if (ItemTypeUtils.isCurio(stack)) return 40;
        if (ItemTypeUtils.isTool(stack)) return level < ModConfig.TOOL_DUAL_THRESHOLD ? ModConfig.TOOL_SUCCESS_RATE_LOW : ModConfig.TOOL_SUCCESS_RATE_HIGH;
        if (ItemTypeUtils.isArmor(stack)) { int[] rates = ModConfig.ARMOR_SUCCESS_RATES; return level < rates.length ? rates[level] : rates[rates.length - 1]; }
        if (ItemTypeUtils.isTaczGun(stack)) return ModConfig.TACZ_WEAPON_SUCCESS_RATE;
        int[] rates = ModConfig.WEAPON_SUCCESS_RATES; return level < rates.length ? rates[level] : rates[rates.length - 1];
    }

    /**
     * Consuming form, used by the right-click listener when both hands hold the same item.
     */
    private static boolean tryDualUpgrade(class_1657 player, class_1799 target, class_1799 sacrifice) {
        return tryDualUpgrade(player, target, sacrifice, true);
    }

    /**
     * Fusion step. Returns true whenever the target is in the band [dual threshold, max), even on
     * a level mismatch, so the caller stops further handling; returns false outside it so the
     * click falls through. A mismatch consumes nothing. The sacrifice shrinks only with a player
     * whose field_7477 is false; a null player never takes it.
     */
    private static boolean tryDualUpgrade(class_1657 player, class_1799 target, class_1799 sacrifice, boolean shouldShrink) {
        class_2487 tTag = target.method_7948();
        class_2487 sTag = sacrifice.method_7948();
        int tLevel = tTag.method_10550("EmeraldUpgradeLevel");
        int sLevel = sTag.method_10550("EmeraldUpgradeLevel");
        int maxLvl = ItemTypeUtils.getMaxReinforcementLevel(target);
        int dualLvl = ItemTypeUtils.getDualReinforcementThreshold(target);
        String typeName = ItemTypeUtils.getReinforcementTypeName(target);

        // 只有装备等级大于等于融合阶段开启等级，且小于上限时，才允许触发融合强化
        if (tLevel >= dualLvl && tLevel < maxLvl) {
            // 检查耗材（sacrifice）等级是否与目标（target）一致
            if (tLevel != sLevel) {
                if(player != null) {
                    player.method_7353(class_2561.method_43470("§c祭品" + typeName + "等级不匹配！需要一件 +" + tLevel + " 的同种" + typeName + "。"), true);
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15008, class_3419.field_15248, 1.0f, 1.0f);
                }
                return true;
            }

            // 同级祭品，发动融合强化
            if (shouldShrink && player != null && !player.method_31549().field_7477) sacrifice.method_7934(1);
            if(player != null) player.method_7353(class_2561.method_43470("§e消耗了祭品" + typeName + "，开始强化..."), true);

            int sRate = ModConfig.DUAL_UPGRADE_SUCCESS_RATE;

            // 检查并消耗幸运加成
            if (tTag.method_10577("UpgradeLucky")) {
                sRate *= 2;
                if (sRate > 100) sRate = 100;
                tTag.method_10551("UpgradeLucky");
                if(player != null) player.method_7353(class_2561.method_43470("§d幸运加成已生效！当前成功率：" + sRate + "%"), false);
            }

            // roll is 1..100, from the level random with a player and an unseeded Random without.
            // Example: DUAL_UPGRADE_SUCCESS_RATE 30 with luck becomes 60, so rolls 1..60 raise the
            // target one level.
            int roll = (player != null ? player.method_37908().field_9229.method_43048(100) : new java.util.Random().nextInt(100)) + 1;
            
            if (roll > sRate) {
                // A failed fusion always uses the high-stage penalty table, since the target level
                // is at or above the dual threshold here.
                handleReinforcementFailure(player, target, tTag, tLevel);
            } else {
                // 目标装备提升 1 级
                performReinforcementUpgrade(player, target, tTag, tLevel, 1);
            }
            return true; // 已处理，终止向下传递
        }
        // 返回 false 表示不拦截
        return false;
    }

    public static void handleBreakthroughItem(class_1657 player, class_1799 target, class_1799 breakStone) {
        handleBreakthroughItem(player, target, breakStone, true);
    }

    /**
     * Two paths. Enchanted books raise one random stored enchantment by one level, with a falling
     * chance per earlier breakthrough. Other items try to jump two reinforcement levels at the
     * normal rate plus 10. Every refusal returns before the stone is taken.
     */
    public static void handleBreakthroughItem(class_1657 player, class_1799 target, class_1799 breakStone, boolean shouldShrink) {
        class_2487 tag = target.method_7948();

        // 1. 附魔书逻辑
        if (ItemTypeUtils.isEnchantedBook(target)) {
            int breakthroughCount = tag.method_10550("PuyuBreakthroughCount");
            if(breakthroughCount >= 3) {
                if(player != null) player.method_7353(class_2561.method_43470("§c该附魔书已达到最大突破次数！"), true);
                return;
            }

            // Stored enchantment list of the book. An empty list is refused before the stone is
            // taken, so an enchantment-free book costs nothing.
            net.minecraft.class_2499 enchants = class_1772.method_7806(target);
            if (enchants.isEmpty()) {
                if(player != null) player.method_7353(class_2561.method_43470("§c该附魔书没有任何魔咒！"), true);
                return;
            }

            if (shouldShrink) {
                if (player != null) {
                    if(!player.method_31549().field_7477) breakStone.method_7934(1);
                } else {
                    breakStone.method_7934(1);
                }
            }

            // Chance by earlier breakthroughs: 0 gives 80, 1 gives 50, 2 gives 20. A count of 3 or
            // more returned above, so the 0 default is not reached.
            int sRate = 0;
            if (breakthroughCount == 0) sRate = 80;
            else if (breakthroughCount == 1) sRate = 50;
            else if (breakthroughCount == 2) sRate = 20;

            java.util.Random random = player != null ? new java.util.Random(player.method_37908().field_9229.method_43055()) : new java.util.Random();
            int roll = random.nextInt(100) + 1;

            if (roll <= sRate) {
                // Picks one entry uniformly, raises its lvl by one and writes the list back under
                // StoredEnchantments. Example: a book holding lvl 3 and lvl 5 ends with one of
                // them at 4 or 6 and PuyuBreakthroughCount one higher. A failed roll costs only
                // the stone.
                int idx = random.nextInt(enchants.size());
                class_2487 ench = enchants.method_10602(idx);
                int lvl = ench.method_10550("lvl");
                ench.method_10569("lvl", lvl + 1);
                tag.method_10566("StoredEnchantments", enchants);
                tag.method_10569("PuyuBreakthroughCount", breakthroughCount + 1);
                if(player != null) {
                    player.method_7353(class_2561.method_43470("§d§l突破成功！魔咒等级提升！"), true);
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14709, class_3419.field_15248, 1.0f, 1.0f);
                }
            } else {
                if(player != null) {
                    player.method_7353(class_2561.method_43470("§c突破失败！附魔书安然无恙。"), true);
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15008, class_3419.field_15248, 1.0f, 1.0f);
                }
            }
            return;
        }

        // 2. 强化逻辑
        int level = tag.method_10550("EmeraldUpgradeLevel");
        int maxLvl = ItemTypeUtils.getMaxReinforcementLevel(target);
        int dualLvl = ItemTypeUtils.getDualReinforcementThreshold(target);
        String typeName = ItemTypeUtils.getReinforcementTypeName(target);

        // 检查是否有幸运标记
        if (tag.method_10577("UpgradeLucky")) {
            // UpgradeLucky is set, so the breakthrough is refused before the stone is taken. The
            // flag stays on the item for a later normal stone, where it doubles the rate instead.
            if(player != null) {
                player.method_7353(class_2561.method_43470("§c幸运石与突破石不能同时使用！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15008, class_3419.field_15248, 1.0f, 1.0f);
            }
            return;
        }

        // 检查是否在融合阶段
        if (level >= dualLvl) {
            if(player != null) {
                player.method_7353(class_2561.method_43470("§c突破石无法在" + typeName + "的融合阶段使用！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15008, class_3419.field_15248, 1.0f, 1.0f);
            }
            return;
        }

        // 满级前一级禁止使用突破石
        if (level >= maxLvl - 1) {
            // A two-level jump needs level at most max minus 2. Example with max 20: level 19 is
            // refused here, level 18 may jump to 20.
            if(player != null) player.method_7353(class_2561.method_43470("§c该" + typeName + "等级过高，无法使用突破石（需连升两级）！"), true);
            return;
        }

        if (shouldShrink) {
            if (player != null) {
                if(!player.method_31549().field_7477) breakStone.method_7934(1);
            } else {
                breakStone.method_7934(1);
            }
        }
        
        // Rate is the normal single-level rate for this level plus 10, capped at 100. Example: a
        // base of 60 gives 70, so rolls 1..70 add two levels.
        int baseRate = getReinforcementSuccessRate(target, level);
        if (level >= com.example.template.item.ItemTypeUtils.getDualReinforcementThreshold(target)) {
            baseRate = 40; // 融合阶段的基础成功率为 40
        }
        int sRate = baseRate + 10; // 突破石额外增加 10% 成功率
        if (sRate > 100) sRate = 100;

        java.util.Random random = player != null ? new java.util.Random(player.method_37908().field_9229.method_43055()) : new java.util.Random();
        int roll = random.nextInt(100) + 1;

        // A failed breakthrough flips a coin between destroying the item and leaving it as it was;
        // this path never lowers the level.
        if (roll > sRate) {
            if(player != null) {
                player.method_7353(class_2561.method_43470("§c突破失败！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15075, class_3419.field_15248, 1.0f, 1.0f);
            }
            if (random.nextBoolean()) {
                target.method_7934(1);
                if(player != null) {
                    player.method_7353(class_2561.method_43470("§4物品已因突破失败而彻底毁坏！"), true);
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15152, class_3419.field_15248, 1.0f, 1.0f);
                }
            } else {
                if(player != null) player.method_7353(class_2561.method_43470("§e幸免于难，物品未毁坏。"), true);
            }
        } else {
            if(player != null) player.method_7353(class_2561.method_43470("§d§l突破成功！等级连升两级！"), true);
            performReinforcementUpgrade(player, target, tag, level, 2);
        }
    }

    /**
     * Penalty after a failed roll. At or above the dual threshold: penaltyRoll 1..25 destroys the
     * item, 26..75 lowers one level, 76..100 leaves it. From level 10 below the threshold, items
     * that are not class_1738 lose one level with 20% chance. Below 10, only the message and
     * sound.
     */
    private static void handleReinforcementFailure(class_1657 player, class_1799 target, class_2487 tag, int level) {
        if(player != null) {
            player.method_7353(class_2561.method_43470("§c强化失败！"), true);
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15075, class_3419.field_15248, 1.0f, 1.0f);
        }

        int dualLvl = ItemTypeUtils.getDualReinforcementThreshold(target);
        java.util.Random random = player != null ? new java.util.Random(player.method_37908().field_9229.method_43055()) : new java.util.Random();

        if (level >= dualLvl) {
            int penaltyRoll = random.nextInt(100) + 1;
            if (penaltyRoll <= 25) {
                target.method_7934(1); // 装备自毁
                if(player != null) {
                    player.method_7353(class_2561.method_43470("§4装备已因强化失败而自毁！"), true);
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15152, class_3419.field_15248, 1.0f, 1.0f);
                }
            } else if (penaltyRoll <= 75) {
                downgradeReinforcement(player, target, tag, level); // 等级下降
            } else {
                if(player != null) player.method_7353(class_2561.method_43470("§e强化失败，但装备安然无恙。"), true);
            }
        } else if (level >= 10) {
            if (!(target.method_7909() instanceof net.minecraft.class_1738) && (random.nextInt(100) + 1 <= 20)) {
                downgradeReinforcement(player, target, tag, level);
            }
        }
    }

    /**
     * Lowers EmeraldUpgradeLevel by one and rebuilds the name. A level of 0 or less is left alone,
     * so this path never stores a negative level.
     */
    private static void downgradeReinforcement(class_1657 player, class_1799 target, class_2487 tag, int level) {
        if (level <= 0) return;
        int newLevel = level - 1;
        tag.method_10569("EmeraldUpgradeLevel", newLevel);
        updateItemName(target, tag, newLevel);
        if(player != null) {
            player.method_7353(class_2561.method_43470("§4强化失败，装备等级下降至 +" + newLevel), true);
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14665, class_3419.field_15248, 1.0f, 0.5f);
        }
    }

    /**
     * Adds levels and clamps at the item's max; level 19 plus 2 with max 20 stores 20. The extras
     * run only with a player: sound and message, a chance of a breakthrough stone drop, and on
     * landing exactly on max the puyu:max_strengthen advancement for a class_3222.
     */
    private static void performReinforcementUpgrade(class_1657 player, class_1799 target, class_2487 tag, int oldLevel, int levels) {
        int newLevel = oldLevel + levels;
        int maxLvl = ItemTypeUtils.getMaxReinforcementLevel(target);
        if (newLevel > maxLvl) newLevel = maxLvl;
        
        tag.method_10569("EmeraldUpgradeLevel", newLevel);
        updateItemName(target, tag, newLevel);
        
        if(player != null) {
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), net.minecraft.class_3417.field_14709, net.minecraft.class_3419.field_15248, 1.0f, 1.0f);
            player.method_7353(class_2561.method_43470("§a强化成功！当前等级: +" + newLevel), true);
            
            // 强化成功后有额外概率掉落突破石
            if (player.method_37908().field_9229.method_43057() < com.example.template.config.ModConfig.BREAKTHROUGH_STONE_DROP_CHANCE) {
                // Spawned as a loose item at the player's position. The chance is checked on every
                // successful upgrade, including a two-level breakthrough jump.
                net.minecraft.class_1542 drop = new net.minecraft.class_1542(player.method_37908(), player.method_23317(), player.method_23318(), player.method_23321(), new class_1799(ModItems.BREAKTHROUGH_STONE.get()));
                player.method_37908().method_8649(drop);
                player.method_7353(class_2561.method_43470("§d你意外获得了一块突破石！"), false);
            }

            // 判定：刚好在本次强化过程中达到满级
            if (newLevel == maxLvl) {
                player.method_7353(class_2561.method_43470("§6恭喜！装备已强化至满级！获得额外奖励属性！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), net.minecraft.class_3417.field_15195, net.minecraft.class_3419.field_15248, 1.0f, 1.0f);
                // Only a class_3222 receives the advancement. Every remaining criterion is awarded
                // in one go, an already completed advancement is skipped, and a missing
                // advancement id leaves adv null and skips the award.
                if (player instanceof class_3222) {
                    class_3222 sp = (class_3222) player;
                    class_161 adv = sp.field_13995.method_3851().method_12896(new class_2960("puyu", "max_strengthen"));
                    if (adv != null) {
                        class_167 progress = sp.method_14236().method_12882(adv);
                        if (!progress.method_740()) {
                            for (String criteria : progress.method_731()) {
                                sp.method_14236().method_12878(adv, criteria);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Preview with no lucky stone; passes the shared empty stack as the third input.
     */
    public static net.minecraft.class_1799 getForgingPreview(net.minecraft.class_1799 inputItem, net.minecraft.class_1799 stone) {
        return getForgingPreview(inputItem, stone, net.minecraft.class_1799.field_8037);
    }

    /**
     * Dry run for the forging UI. Works on a copy with a null player and shouldShrink false, so no
     * message, sound or stone use occurs, then marks the result with PuyuForgingPreview. Returns
     * the empty stack when either input is empty or no handler accepts the pair. Random steps roll
     * here on their own, so the shown result is one possible outcome.
     */
    public static net.minecraft.class_1799 getForgingPreview(net.minecraft.class_1799 inputItem, net.minecraft.class_1799 stone, net.minecraft.class_1799 luckyStone) {
        if (inputItem.method_7960() || stone.method_7960()) return net.minecraft.class_1799.field_8037;
        
        // The copy keeps the input's count; the real action sets count 1 on its copy.
        net.minecraft.class_1799 result = inputItem.method_7972();
        boolean appliedSuccessfully = false;
        
        if (stone.method_31574(ModItems.LUCKY_STONE.get())) {
            if (isUpgradable(result)) { 
                applyLuckyStone(null, result, stone, false); 
                appliedSuccessfully = true; 
            }
        } else if (stone.method_31574(ModItems.WEAPON_UPGRADE_STONE.get()) || stone.method_31574(ModItems.GOD_REINFORCEMENT_STONE.get())) {
            if (isUpgradable(result)) { 
                enhanceItem(null, result, stone, false); 
                appliedSuccessfully = true; 
            }
        } else if (stone.method_31574(ModItems.REFINING_STONE.get())) {
            if (result.method_31574(ModItems.DUNGEON_STONE.get())) {
                appliedSuccessfully = com.example.template.item.DungeonRefiningHandler.handleRefining(null, result, stone, false);
            } else {
                appliedSuccessfully = com.example.template.refining.RefiningHandler.handleRefining(null, result, stone, false);
            }
        } else if (stone.method_31574(ModItems.LOCK_STONE.get())) {
            appliedSuccessfully = com.example.template.refining.RefiningHandler.handleLocking(null, result, stone, false);
        } else if (stone.method_31574(ModItems.UNLOCK_STONE.get())) {
            appliedSuccessfully = com.example.template.refining.RefiningHandler.handleUnlocking(null, result, stone, false);
        } else if (stone.method_31574(ModItems.SMASHING_STONE.get())) {
            appliedSuccessfully = com.example.template.smashing.SmashingHandler.handleSmashing(null, result, stone, false);
        } else if (stone.method_31574(ModItems.BREAKTHROUGH_STONE.get())) {
            if (isUpgradable(result)) { 
                handleBreakthroughItem(null, result, stone, false); 
                appliedSuccessfully = true; 
            } else if (result.method_31574(ModItems.DUNGEON_STONE.get())) {
                // For dungeon stones the upgrade helper runs on the copy's own tag; pos is passed
                // as null since that helper does not read it.
                class_2487 dTag = result.method_7948();
                upgradeSingleDungeonStone(null, dTag, !dTag.method_10558("DungeonType").isEmpty(), dTag.method_10550("DungeonLevel"), true, result);
                appliedSuccessfully = true;
            }
        } else if (stone.method_31574(ModItems.RED_SEAL_GEM.get()) || stone.method_31574(ModItems.BLUE_SEAL_GEM.get()) ||
                   stone.method_31574(ModItems.GREEN_SEAL_GEM.get()) || stone.method_31574(ModItems.YELLOW_SEAL_GEM.get()) ||
                   stone.method_31574(ModItems.PURPLE_SEAL_GEM.get()) || stone.method_31574(ModItems.PINK_SEAL_GEM.get()) ||
                   stone.method_31574(ModItems.BLACK_SEAL_GEM.get()) ||
                   stone.method_31574(ModItems.QUARTZ_ESSENCE.get()) || stone.method_31574(ModItems.BAT_WING.get()) ||
                   stone.method_31574(ModItems.BLACK_PEARL.get()) || stone.method_31574(ModItems.SKULL_HEAD.get()) ||
                   stone.method_31574(ModItems.WIZARD_HAT.get()) || stone.method_31574(ModItems.EMERALD_SLAB.get())) {
            // Seal gem handlers take no shouldShrink flag; here they receive a null player and
            // work on the copy.
            appliedSuccessfully = com.example.template.refining.RefiningHandler.handleSealGem(null, result, stone);
        } else if (stone.method_31574(ModItems.WHITE_SEAL_GEM.get()) || stone.method_31574(ModItems.COLORLESS_DIAMOND.get())) {
            appliedSuccessfully = com.example.template.refining.RefiningHandler.handleWhiteSealGem(null, result, stone);
        }

        // Apply lucky stone preview independently in memory
        if (appliedSuccessfully && !luckyStone.method_7960() && luckyStone.method_31574(ModItems.LUCKY_STONE.get())) {
            applyLuckyStone(null, result, luckyStone, false);
        }

        if (appliedSuccessfully) {
            // processForgingAction removes this key from real results, so only preview stacks
            // carry it.
            result.method_7948().method_10556("PuyuForgingPreview", true);
            return result;
        } else {
            return net.minecraft.class_1799.field_8037;
        }
    }

    /**
     * 处理锻造台的执行动作
     */
    public static void processForgingAction(class_3222 player, ForgingTableBlockEntity be, int actionType) {
        // Block entity slots: 0 target, 1 functional stone, 2 lucky stone or fusion sacrifice, 3
        // output. actionType is accepted but not read here.
        class_1799 target = be.method_5438(0);
        class_1799 stone = be.method_5438(1);
        class_1799 lucky = be.method_5438(2);

        if (target.method_7960() || stone.method_7960()) {
            player.method_7353(class_2561.method_43470("§c请放入装备和功能石！"), true);
            return;
        }

        // 检查输出槽是否为空
        class_1799 currentOutput = be.method_5438(3);
        // Refuses while slot 3 holds anything, so a result is never overwritten or merged with an
        // earlier one.
        if (!currentOutput.method_7960()) {
            player.method_7353(class_2561.method_43470("§c请先取走输出槽中的物品！"), true);
            return;
        }

        // All work happens on a copy of the target. If the action fails, the real inputs stay as
        // they were. Inputs are only used up in the success block below, save a seal gem, which its
        // handler uses up itself.
        class_1799 result = target.method_7972();
        result.method_7939(1);
        boolean success = false;
        boolean sealGem = false;

        // ==========================================
        // 特殊融合：HANSHAUNG_BAIYE + MINGYAN_FENXIN
        // ==========================================
        boolean isFusion = false;
        // The fusion pair is accepted in either slot order. It skips every stone handler and
        // always counts as success, so both inputs are used up whatever the roll; only the output
        // differs.
        if ((target.method_31574(ModItems.HANSHAUNG_BAIYE.get()) && stone.method_31574(ModItems.MINGYAN_FENXIN.get()))
                ||
                (target.method_31574(ModItems.MINGYAN_FENXIN.get())
                        && stone.method_31574(ModItems.HANSHAUNG_BAIYE.get()))) {
            isFusion = true;
            success = true;

            // One float from the player's random, in three bands: below 0.25 the fused weapon,
            // below 0.75 a copy of either input by coin flip, otherwise an empty output. Example:
            // 0.6 returns a copy of the target or of the stone.
            float rand = player.method_6051().method_43057();
            if (rand < 0.25f) {
                // 25% 融合成功
                result = ModItems.SILENT_FROST_BLAZE_NETHER.get().method_7854();
                player.method_7353(class_2561.method_43470("§b§l[精锻] 奇迹诞生！你成功融合出了寂霜焚冥！")
                        .method_27692(class_124.field_1075), true);
            } else if (rand < 0.75f) {
                // 50% 融合失败：随机保留原材料中的一件
                result = player.method_6051().method_43056() ? target.method_7972() : stone.method_7972();

                player.method_7353(class_2561.method_43470("§e§l[精锻] 融合失败... 但你抢救回了其中一件武器。")
                        .method_27692(class_124.field_1054), true);
            } else {
                // 25% 融合大失败 (全原料损坏)
                result = class_1799.field_8037;

                player.method_7353(class_2561.method_43470("§c§l[精锻] 融合大失败！两件武器都在狂暴的能量中化为了灰烬...")
                        .method_27692(class_124.field_1061), true);
            }
        }

        if (!isFusion) {
            // 根据功能石类型分派处理
            if (stone.method_31574(ModItems.LUCKY_STONE.get())) {
                if (isUpgradable(result)) {
                    applyLuckyStone(player, result, stone, false); // 传入false，不重复shrink
                    success = true;
                }
            } else if (stone.method_31574(ModItems.WEAPON_UPGRADE_STONE.get()) ||
                    stone.method_31574(ModItems.GOD_REINFORCEMENT_STONE.get())) {

                if (isUpgradable(result)) {
                    // Repeats enhanceItem's dual-stage test before calling it, so the table can
                    // route to fusion with the item in slot 2 instead of getting enhanceItem's
                    // refusal.
                    int currentLevel = result.method_7948().method_10550("EmeraldUpgradeLevel");
                    int dualThreshold = ItemTypeUtils.getDualReinforcementThreshold(result);
                    boolean isCurio = ItemTypeUtils.isCurio(result);

                    if (!isCurio && currentLevel >= dualThreshold
                            && !stone.method_31574(ModItems.GOD_REINFORCEMENT_STONE.get())) {
                        // The sacrifice must be the same item at the same EmeraldUpgradeLevel;
                        // tryDualUpgrade then runs with shouldShrink false. It returns true for a
                        // failed roll too, so slot 1 and slot 2 are still used up in the success
                        // block.
                        if (!lucky.method_7960() && lucky.method_31574(result.method_7909()) && lucky.method_7948()
                                .method_10550("EmeraldUpgradeLevel") == currentLevel) {
                            success = tryDualUpgrade(player, result, lucky, false); // 传入false
                        } else {
                            player.method_7353(class_2561.method_43470("§c该等级强化需要消耗一件同等级同种装备放入宝石槽！"), true);
                        }
                    } else {
                        enhanceItem(player, result, stone, false); // 传入false
                        success = true;
                    }
                }
            } else if (stone.method_31574(ModItems.REFINING_STONE.get())) {
                if (result.method_31574(ModItems.DUNGEON_STONE.get())) {
                    success = DungeonRefiningHandler.handleRefining(player, result, stone, false); // 传入false
                } else {
                    success = RefiningHandler.handleRefining(player, result, stone, false); // 传入false
                }
            } else if (stone.method_31574(ModItems.LOCK_STONE.get())) {
                success = RefiningHandler.handleLocking(player, result, stone, false); // 传入false
            } else if (stone.method_31574(ModItems.UNLOCK_STONE.get())) {
                success = RefiningHandler.handleUnlocking(player, result, stone, false); // 传入false
            } else if (stone.method_31574(ModItems.SMASHING_STONE.get())) {
                success = SmashingHandler.handleSmashing(player, result, stone, false); // 传入false
            } else if (stone.method_31574(ModItems.BREAKTHROUGH_STONE.get())) {
                if (isUpgradable(result)) {
                    handleBreakthroughItem(player, result, stone, false); // 传入false
                    success = true;
                } else if (result.method_31574(ModItems.DUNGEON_STONE.get())) {
                    handleBreakthroughDungeonStone(player, result, stone, false); // 传入false
                    success = true;
                }
            } else if (stone.method_31574(ModItems.RED_SEAL_GEM.get()) ||
                    stone.method_31574(ModItems.BLUE_SEAL_GEM.get()) ||
                    stone.method_31574(ModItems.GREEN_SEAL_GEM.get()) ||
                    stone.method_31574(ModItems.YELLOW_SEAL_GEM.get()) ||
                    stone.method_31574(ModItems.PURPLE_SEAL_GEM.get()) ||
                    stone.method_31574(ModItems.PINK_SEAL_GEM.get()) ||
                    stone.method_31574(ModItems.BLACK_SEAL_GEM.get()) ||
                    stone.method_31574(ModItems.QUARTZ_ESSENCE.get()) ||
                    stone.method_31574(ModItems.BAT_WING.get()) ||
                    stone.method_31574(ModItems.BLACK_PEARL.get()) ||
                    stone.method_31574(ModItems.SKULL_HEAD.get()) ||
                    stone.method_31574(ModItems.WIZARD_HAT.get()) ||
                    stone.method_31574(ModItems.EMERALD_SLAB.get())) {
                success = sealGem = RefiningHandler.handleSealGem(player, result, stone);
            } else if (stone.method_31574(ModItems.WHITE_SEAL_GEM.get()) ||
                    stone.method_31574(ModItems.COLORLESS_DIAMOND.get())) {
                success = sealGem = RefiningHandler.handleWhiteSealGem(player, result, stone);
            }
        }

        // 宝石槽中的幸运石额外生效一次
        if (success && !lucky.method_7960() && lucky.method_31574(ModItems.LUCKY_STONE.get())) {
            // Applied after the main action, so a lucky stone in slot 2 sets the flag for the next
            // reinforcement rather than boosting the roll just made.
            applyLuckyStone(player, result, lucky, false);
        }

        if (success) {
            // 处理装备预览NBT
            if (!result.method_7960()) {
                result.method_7948().method_10551("PuyuForgingPreview");
            }

            // 【消耗输入槽】各槽位消耗一份
            target.method_7934(1);
            // Each input slot loses one item; a slot left empty is set to the shared empty stack
            // explicitly.
            if (target.method_7960())
                be.method_5447(0, class_1799.field_8037);

            if (!sealGem)
                stone.method_7934(1);
            if (stone.method_7960())
                be.method_5447(1, class_1799.field_8037);

            // Slot 2 loses one item whenever it is not empty, whatever it holds.
            if (!lucky.method_7960()) {
                lucky.method_7934(1);
                if (lucky.method_7960())
                    be.method_5447(2, class_1799.field_8037);
            }

            // 写入新物品前，先清空界面中输出槽显示的物品
            if (player.field_7512 != null) {
                // Finds the open menu slot that shows slot 3 of this block entity and clears it
                // before the new result is written.
                for (class_1735 slot : player.field_7512.field_7761) {
                    if (slot.field_7871 == be && slot.field_7874 == 3) {
                        slot.method_7673(class_1799.field_8037);
                        break;
                    }
                }
            }

            // 【输出结果到输出槽】
            be.method_5447(3, result);
            be.method_5431();

            // 直接更新玩家当前打开界面中的各槽位
            if (player.field_7512 != null) {
                // Every menu slot backed by this block entity is refreshed from the current
                // stacks, so the open screen matches the inventory without reopening.
                for (class_1735 slot : player.field_7512.field_7761) {
                    if (slot.field_7871 == be) {
                        if (slot.field_7874 == 0)
                            slot.method_7673(be.method_5438(0));
                        if (slot.field_7874 == 1)
                            slot.method_7673(be.method_5438(1));
                        if (slot.field_7874 == 2)
                            slot.method_7673(be.method_5438(2));
                        if (slot.field_7874 == 3)
                            slot.method_7673(result);
                    }
                }
                player.field_7512.method_7623(); // 通知客户端同步
            }

            player.method_37908().method_8396(null, be.method_11016(), class_3417.field_14559, class_3419.field_15245,
                    1.0f, 1.0f);
            player.method_7353(class_2561.method_43470("§a精锻完成，成果已生成在输出槽！"), true);
            player.method_7346();
        } else {
            player.method_7353(class_2561.method_43470("§c该物品组合无法在此处进行精锻！"), true);
        }
    }

    /**
     * 炼制炉执行动作
     */
    public static void processRefiningFurnaceAction(class_3222 player, RefiningFurnaceBlockEntity be) {
        // Mode 0 goes to the smashing handler; any other mode runs the nine-slot synthesis.
        if (be.getMode() == 0) {
            SmashingHandler.handleRefiningFurnace(player, be);
        } else {
            handleRefiningSynthesis(player, be);
        }
    }

    /**
     * 处理灵魂精炼逻辑
     */
    private static void handleRefiningSynthesis(class_3222 player, RefiningFurnaceBlockEntity be) {
        // Slots 55..63 are the nine inputs and 64 the output. Every check runs before any slot
        // changes: all nine present, each a soul or an item with a readable ItemQuality, one
        // shared quality, not MYTHIC, at least one non-soul item, output empty.
        List<class_1799> inputs = new ArrayList<>();
        for (int i = 55; i <= 63; i++) {
            class_1799 s = be.method_5438(i);
            if (s.method_7960()) {
                player.method_7353(class_2561.method_43470("§c精炼需要放满 9 件装备或对应品阶的灵魂！"), true);
                return;
            }
            inputs.add(s);
        }

        ItemQuality baseQuality = null;
        List<class_1799> equipmentTemplates = new ArrayList<>();

        for (class_1799 stack : inputs) {
            ItemQuality currentQ = null;

            // 优先判定是否为灵魂，灵魂直接取其品阶，不当做装备处理
            if (isSoul(stack)) {
                currentQ = getSoulQuality(stack);
            }
            // 只有当它不是灵魂时，才当做装备处理
            else if (stack.method_7985() && stack.method_7969().method_10545("ItemQuality")) {
                // An unparseable ItemQuality string leaves currentQ null, which then fails the
                // same way as an item without quality.
                try {
                    currentQ = ItemQuality.valueOf(stack.method_7969().method_10558("ItemQuality"));
                    equipmentTemplates.add(stack); // 把有品阶的装备记作模版储备
                } catch (Exception e) {
                    // 忽略非法的品阶字符串
                }
            }

            if (currentQ == null) {
                player.method_7353(class_2561.method_43470("§c放入了无法识别品阶的物品！"), true);
                return;
            }

            // The first input sets the required quality; any later mismatch aborts before anything
            // is consumed.
            if (baseQuality == null)
                baseQuality = currentQ;
            else if (baseQuality != currentQ) {
                player.method_7353(class_2561.method_43470("§c放入的所有物品品阶必须完全一致！"), true);
                return;
            }
        }

        // MYTHIC is refused here, so getNext below is only asked for lower tiers.
        if (baseQuality == ItemQuality.MYTHIC) {
            player.method_7353(class_2561.method_43470("§c神话品质装备或灵魂不可精炼！"), true);
            return;
        }
        if (equipmentTemplates.isEmpty()) {
            player.method_7353(class_2561.method_43470("§c至少需要放入 1 件装备作为模版，不能全是灵魂！"), true);
            return;
        }
        if (!be.method_5438(64).method_7960()) {
            player.method_7353(class_2561.method_43470("§c输出槽已有物品！"), true);
            return;
        }

        // Outcome by quality: LEGENDARY fails when the float is 0.5 or more; IMMORTAL succeeds
        // below 0.333, stays unchanged below 0.666 and drops a tier above that; every lower tier
        // always succeeds.
        class_5819 mcRandom = player.method_37908().field_9229;
        boolean isSuccess = true;
        boolean hasImmortalCurse = false;

        // 概率判定：传奇 50% 成功；不朽 33.3% 成功、33.3% 不变、其余降级
        if (baseQuality == ItemQuality.LEGENDARY) {
            if (mcRandom.method_43057() >= 0.50f)
                isSuccess = false;
        } else if (baseQuality == ItemQuality.IMMORTAL) {
            float rand = mcRandom.method_43057();
            if (rand < 0.333f) {
                isSuccess = true;
            } else if (rand < 0.666f) {
                isSuccess = false;
            } else {
                isSuccess = false;
                hasImmortalCurse = true;
            }
        }

        // 随机抽选一件装备作为模板
        class_1799 result = equipmentTemplates.get(mcRandom.method_43048(equipmentTemplates.size())).method_7972();
        // The result copies one random input that has quality, never a soul, at count 1. Its other
        // tags come along; only ItemQuality and the inherent attributes are rewritten below.
        result.method_7939(1);

        if (isSuccess) {
            ItemQuality next = baseQuality.getNext();
            result.method_7948().method_10582("ItemQuality", next.name());

            // 精炼成功，根据新品阶重新生成固有属性
            RefiningHandler.generateInherentAttributes(result, next, mcRandom);

            player.method_7353(class_2561.method_43470("§d§l[精炼成功] §f合成出了新的品阶装备！"), false);
        } else {
            if (hasImmortalCurse) {
                int currentOrdinal = baseQuality.ordinal();
                // Only an IMMORTAL synthesis reaches this branch; Math.max keeps the index at 0 or
                // above.
                int downOrdinal = Math.max(0, currentOrdinal - 1);
                ItemQuality down = ItemQuality.values()[downOrdinal];
                result.method_7948().method_10582("ItemQuality", down.name());

                // 降级时同样按新品阶重新生成固有属性
                RefiningHandler.generateInherentAttributes(result, down, mcRandom);

                player.method_7353(class_2561.method_43470("§c§l[精炼失败] §7糟糕！精炼发生了意外，装备品阶降低了！"), false);
            } else {
                player.method_7353(class_2561.method_43470("§e§l[精炼失败] §7精炼未产生质变，装备品阶保持不变。"), false);
            }
        }

        // Takes one from each input slot after the outcome is decided, on success and failure
        // alike.
        for (int i = 55; i <= 63; i++)
            be.method_5434(i, 1); // 消耗槽位里的一份材料

        // 把产物直接置入 64
        be.method_5447(64, result);
        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14559, class_3419.field_15248, 1.0f, 1.0f);
    }

    /**
     * True for the seven soul items; getSoulQuality maps them in the same order and returns null
     * for anything else.
     */
    public static boolean isSoul(class_1799 stack) {
        return stack.method_31574(ModItems.COMMON_SOUL.get()) ||
                stack.method_31574(ModItems.UNCOMMON_SOUL.get()) ||
                stack.method_31574(ModItems.RARE_SOUL.get()) ||
                stack.method_31574(ModItems.EPIC_SOUL.get()) ||
                stack.method_31574(ModItems.LEGENDARY_SOUL.get()) ||
                stack.method_31574(ModItems.IMMORTAL_SOUL.get()) ||
                stack.method_31574(ModItems.MYTHIC_SOUL.get());
    }

    private static ItemQuality getSoulQuality(class_1799 stack) {
        if (stack.method_31574(ModItems.COMMON_SOUL.get()))
            return ItemQuality.COMMON;
        if (stack.method_31574(ModItems.UNCOMMON_SOUL.get()))
            return ItemQuality.UNCOMMON;
        if (stack.method_31574(ModItems.RARE_SOUL.get()))
            return ItemQuality.RARE;
        if (stack.method_31574(ModItems.EPIC_SOUL.get()))
            return ItemQuality.EPIC;
        if (stack.method_31574(ModItems.LEGENDARY_SOUL.get()))
            return ItemQuality.LEGENDARY;
        if (stack.method_31574(ModItems.IMMORTAL_SOUL.get()))
            return ItemQuality.IMMORTAL;
        if (stack.method_31574(ModItems.MYTHIC_SOUL.get()))
            return ItemQuality.MYTHIC;
        return null;
    }

    /**
     * 处理装备饰品的品阶鉴定逻辑
     * 
     * @param player 执行鉴定的玩家
     * @param target 被鉴定的目标装备/饰品
     * @param stone  使用的宝石
     * @return 是否鉴定成功
     */
    public static boolean handleQualityIdentification(class_1657 player, class_1799 target, class_1799 stone) {
        return handleQualityIdentification(player, target, stone, true);
    }

    /**
     * Gives a random quality once per item. Refused, without using the gem, when the growth level
     * is below 50 or ItemQuality already exists. Messages and sounds run only on the server with a
     * player. The gem shrinks only with a player whose field_7477 is false.
     */
    public static boolean handleQualityIdentification(class_1657 player, class_1799 target, class_1799 stone,
            boolean shouldShrink) {
        // 成长等级需达到 50 级
        int growthLevel = PuyuAPI.getGrowthLevel(target);
        if (growthLevel < 50) {
            if (player != null && !player.method_37908().field_9236) {
                player.method_7353(class_2561.method_43470("§c该装备成长等级尚未达到 50 级，无法使用虹色宝石！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(),
                        player.method_23321(), class_3417.field_15008, class_3419.field_15248, 1.0f, 1.0f);
            }
            return false; // 拦截鉴定
        }

        class_2487 nbt = target.method_7948();
        if (nbt.method_10545("ItemQuality")) {
            if (player != null && !player.method_37908().field_9236) {
                player.method_7353(class_2561.method_43470("§c该装备已经鉴定过品阶了！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(),
                        player.method_23321(), class_3417.field_15008, class_3419.field_15248, 1.0f, 1.0f);
            }
            return false;
        }

        if (shouldShrink && player != null && !player.method_31549().field_7477) {
            stone.method_7934(1);
        }

        // With a player, the quality draw and attribute generation both use the level random;
        // without one, two separate fresh random sources are created.
        ItemQuality assignedQuality = ItemQuality.getRandomQuality(
                player != null ? player.method_37908().field_9229 : class_5819.method_43047());
        nbt.method_10582("ItemQuality", assignedQuality.name());

        // 赋予品阶后，按品阶生成固有属性
        RefiningHandler.generateInherentAttributes(target, assignedQuality, player != null ? player.method_37908().field_9229 : class_5819.method_43047());

        if (player != null && !player.method_37908().field_9236) {
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(),
                    player.method_23321(), class_3417.field_26980, class_3419.field_15248, 1.0f, 1.0f);
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(),
                    player.method_23321(), class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);

            player.method_7353(class_2561.method_43470("§d§l[鉴定成功] §f装备品阶鉴定为：")
                    .method_10852(assignedQuality.getDisplayName()), false);
        }
        return true;
    }

    /**
     * Loads config before anything is registered. Every listener below is added on each call, so
     * running init twice would register every handler twice.
     */
    public static void init() {
        System.out.println("Puyu Mod (Common) initializing...");
        ModConfig.load();
        ModEffects.register();
        ModBlocks.register();
        ModItems.register();
        ModBlockEntities.register();
        ModMenuTypes.register();
        ThunderspikeHandler.init();
        AstralCoreHandler.init();
        TitetHandler.init();
        StrixtoothHandler.init();
        PredateHandler.init();
        HellsbaneHandler.init();
        ChronemberHandler.init();
        // These swords' bonuses are otherwise taken off only by the item's own tick, which stops
        // once it leaves the inventory.
        TickEvent.PLAYER_POST.register(player -> {
            // Client ticks return at once; each of the four calls removes the bonuses of one item
            // type that is no longer held.
            if (player.method_37908().field_9236) return;
            AstralCoreItem.removeBonusesOfLostCore(player);
            HeartwardSwordItem.removeBuffsOfLostSword(player);
            HellsbaneItem.removeHealthBonusOfLostSword(player);
            QingxiaoItem.removeBonusOfLostSword(player);
        });

        // Gigantism Logic (Axe) - chance to deal the hit's damage a second time
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            // Guards against re-entry when the extra hit below fires this event again
            if (GIGANTISM_PROCESSING.get()) return EventResult.pass();

            // Triggers only for a class_3222 attacker holding an axe with GIGANTISM. The attribute
            // value is compared with a double from the player's random; a value of 0.15 triggers
            // on about 15% of hits. The extra hit reuses the same source and amount, and
            // field_6008 is set to 0 after it.
            var attacker = source.method_5529();
            if (attacker instanceof class_3222 player) {
                class_1799 heldItem = player.method_6047();
                if (ItemTypeUtils.isAxe(heldItem)) {
                    if (RefiningHandler.hasAttribute(heldItem, RefinedAttribute.GIGANTISM)) {
                        double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.GIGANTISM);
                        if (player.method_6051().method_43058() < chance) {
                            // The flag is set before the nested hurt call and cleared in finally,
                            // so a throw inside it cannot leave later hits blocked.
                            GIGANTISM_PROCESSING.set(true);
                            try {
                                entity.method_5643(source, amount);
                                entity.field_6008 = 0;
                                player.method_7353(class_2561.method_43470("§c§l[巨化] 触发：本次攻击伤害翻倍！"), true);
                            } finally {
                                GIGANTISM_PROCESSING.set(false);
                            }
                        }
                    }
                }
            }
            return EventResult.pass();
        });

        // Register Commands
        CommandRegistrationEvent.EVENT.register((dispatcher, registryAccess, selection) -> {
            // Builds /puyu: reload and the item rule nodes need permission level 2; team nodes and
            // kill have no level check. Each executes returns 1 on success and 0 after sending an
            // error.
            dispatcher.register(class_2170.method_9247("puyu")
                    .then(class_2170.method_9247("reload")
                            .requires(source -> source.method_9259(2))
                            .executes(context -> {
                                ModConfig.load();
                                context.getSource().method_9226(() -> class_2561.method_43470("§aPuyu Mod 配置文件已重新加载！"), true);
                                return 1;
                            }))
                    .then(class_2170.method_9247("item")
                            .requires(source -> source.method_9259(2))
                            .then(class_2170.method_9247("mainhand")
                                    .then(class_2170.method_9247("armor")
                                            .executes(context -> setMainhandItemType(context, "armor")))
                                    .then(class_2170.method_9247("weapon")
                                            .executes(context -> setMainhandItemType(context, "weapon")))
                                    .then(class_2170.method_9247("tool")
                                            .executes(context -> setMainhandItemType(context, "tool"))))
                            .then(class_2170.method_9247("clear")
                                    .then(class_2170.method_9247("all")
                                            .executes(context -> clearAllItemRules(context)))
                                    .then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
                                            .executes(context -> clearItemRule(context))))
                            .then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
                                    .then(class_2170.method_9247("armor")
                                            .executes(context -> setItemType(context, "armor")))
                                    .then(class_2170.method_9247("weapon")
                                            .executes(context -> setItemType(context, "weapon")))
                                    .then(class_2170.method_9247("tool")
                                            .executes(context -> setItemType(context, "tool")))))
                    .then(class_2170.method_9247("team")
                            // /puyu team create <名称>
                            .then(class_2170.method_9247("create")
                                    .then(class_2170.method_9244("name", StringArgumentType.string())
                                            .executes(context -> {
                                                // createTeam returning null means refusal; the
                                                // message names a taken name or existing membership
                                                // as causes.
                                                String name = StringArgumentType.getString(context, "name");
                                                class_3222 player = context.getSource().method_9207();
                                                TeamManager manager = TeamManager.get(player.method_51469());
                                                if (manager.createTeam(name, player.method_5667()) != null) {
                                                    context.getSource().method_9226(() -> class_2561.method_43470("§a成功创建队伍: " + name), true);
                                                    return 1;
                                                }
                                                context.getSource().method_9213(class_2561.method_43470("§c创建队伍失败，可能名称已存在或你已在队伍中。"));
                                                return 0;
                                            })))
                            // /puyu team join <名称>
                            .then(class_2170.method_9247("join")
                                    .then(class_2170.method_9244("name", StringArgumentType.string())
                                            .executes(context -> {
                                                String name = StringArgumentType.getString(context, "name");
                                                class_3222 player = context.getSource().method_9207();
                                                TeamManager manager = TeamManager.get(player.method_51469());
                                                if (manager.joinTeam(name, player.method_5667())) {
                                                    context.getSource().method_9226(() -> class_2561.method_43470("§a成功加入队伍: " + name), true);
                                                    return 1;
                                                }
                                                context.getSource().method_9213(class_2561.method_43470("§c加入队伍失败，请确认队伍是否存在且你不在其他队伍中。"));
                                                return 0;
                                            })))
                            // /puyu team leave
                            .then(class_2170.method_9247("leave")
                                    .executes(context -> {
                                        class_3222 player = context.getSource().method_9207();
                                        TeamManager manager = TeamManager.get(player.method_51469());
                                        // leaveTeam runs without a membership check here, and the
                                        // success message is sent either way.
                                        manager.leaveTeam(player.method_5667());
                                        context.getSource().method_9226(() -> class_2561.method_43470("§a你已离开队伍。"), true);
                                        return 1;
                                    }))
                            // /puyu team invite <玩家>
                            .then(class_2170.method_9247("invite")
                                    .then(class_2170.method_9244("player", class_2186.method_9305())
                                            .executes(context -> {
                                                class_3222 inviter = context.getSource().method_9207();
                                                class_3222 target = class_2186.method_9315(context, "player");
                                                TeamManager manager = TeamManager.get(inviter.method_51469());
                                                // Only the inviter's membership is checked here. The
                                                // invite goes through invitePlayer, and the target
                                                // is told the exact accept command with the team
                                                // name.
                                                TeamManager.Team team = manager.getPlayerTeam(inviter.method_5667());
                                                
                                                if (team != null) {
                                                    manager.invitePlayer(inviter.method_5667(), target.method_5667());
                                                    target.method_43496(class_2561.method_43470("§e玩家 " + inviter.method_5820() + " 邀请你加入队伍: §b" + team.getName()));
                                                    target.method_43496(class_2561.method_43470("§7使用 /puyu team accept " + team.getName() + " 加入。"));
                                                    context.getSource().method_9226(() -> class_2561.method_43470("§a已发送邀请给 " + target.method_5820()), true);
                                                    return 1;
                                                } else {
                                                    context.getSource().method_9213(class_2561.method_43470("§c你不在任何队伍中。"));
                                                    return 0;
                                                }
                                        })))
                            // /puyu team accept <队伍名>
                            .then(class_2170.method_9247("accept")
                                    .then(class_2170.method_9244("team", StringArgumentType.string())
                                            .executes(context -> {
                                                String teamName = StringArgumentType.getString(context, "team");
                                                class_3222 player = context.getSource().method_9207();
                                                TeamManager manager = TeamManager.get(player.method_51469());
                                                
                                                // Accept needs a stored invite for that team name.
                                                // The invite is removed only after a successful
                                                // join, so a failed join keeps it.
                                                if (manager.hasInvite(player.method_5667(), teamName)) {
                                                    if (manager.joinTeam(teamName, player.method_5667())) {
                                                        // 清除邀请
                                                        manager.removeInvite(player.method_5667(), teamName);
                                                        context.getSource().method_9226(() -> class_2561.method_43470("§a你已加入队伍: " + teamName), true);
                                                        return 1;
                                                    } else {
                                                        context.getSource().method_9213(class_2561.method_43470("§c加入队伍失败，可能你已在队伍中。"));
                                                        return 0;
                                                    }
                                                } else {
                                                    context.getSource().method_9213(class_2561.method_43470("§c你没有来自该队伍的邀请。"));
                                                    return 0;
                                                }
                                        })))
                            // /puyu team kick <玩家>
                            .then(class_2170.method_9247("kick")
                                    .then(class_2170.method_9244("player", class_2186.method_9305())
                                            .executes(context -> {
                                                class_3222 leader = context.getSource().method_9207();
                                                class_3222 target = class_2186.method_9315(context, "player");
                                                TeamManager manager = TeamManager.get(leader.method_51469());
                                                TeamManager.Team team = manager.getPlayerTeam(leader.method_5667());
                                                
                                                // Kick and leader transfer both require the caller
                                                // to be the team leader and the target a current
                                                // member; kick reuses leaveTeam for the target.
                                                if (team != null && team.getLeader().equals(leader.method_5667())) {
                                                    if (team.getMembers().contains(target.method_5667())) {
                                                        manager.leaveTeam(target.method_5667()); // 踢人就是让人离开
                                                        context.getSource().method_9226(() -> class_2561.method_43470("§a已将 " + target.method_5820() + " 移出队伍。"), true);
                                                        target.method_43496(class_2561.method_43470("§c你已被移出队伍。"));
                                                        return 1;
                                                    } else {
                                                        context.getSource().method_9213(class_2561.method_43470("§c该玩家不在你的队伍中。"));
                                                        return 0;
                                                    }
                                                } else {
                                                    context.getSource().method_9213(class_2561.method_43470("§c只有队长可以踢出成员。"));
                                                    return 0;
                                                }
                                        })))
                            // /puyu team leader <玩家>
                            .then(class_2170.method_9247("leader")
                                    .then(class_2170.method_9244("player", class_2186.method_9305())
                                            .executes(context -> {
                                                class_3222 leader = context.getSource().method_9207();
                                                class_3222 target = class_2186.method_9315(context, "player");
                                                TeamManager manager = TeamManager.get(leader.method_51469());
                                                TeamManager.Team team = manager.getPlayerTeam(leader.method_5667());
                                                
                                                if (team != null && team.getLeader().equals(leader.method_5667())) {
                                                    if (team.getMembers().contains(target.method_5667())) {
                                                        team.setLeader(target.method_5667());
                                                        context.getSource().method_9226(() -> class_2561.method_43470("§a已将队长转让给 " + target.method_5820()), true);
                                                        target.method_43496(class_2561.method_43470("§e你已成为队伍 §b" + team.getName() + " §e的队长！"));
                                                        return 1;
                                                    } else {
                                                        context.getSource().method_9213(class_2561.method_43470("§c该玩家不在你的队伍中。"));
                                                        return 0;
                                                    }
                                                } else {
                                                    context.getSource().method_9213(class_2561.method_43470("§c只有队长可以转让职务。"));
                                                    return 0;
                                                }
                                        })))
                            // /puyu team battle
                            .then(class_2170.method_9247("battle").executes(context -> {
                                    // startBattleInvite records the current level time; the
                                    // message states 60 seconds while isInviteValid decides actual
                                    // validity. Only online members other than the leader are
                                    // notified.
                                    class_3222 leader = context.getSource().method_9207();
                                    TeamManager manager = TeamManager.get(leader.method_51469());
                                    TeamManager.Team team = manager.getPlayerTeam(leader.method_5667());
                                    
                                    if (team != null && team.getLeader().equals(leader.method_5667())) {
                                        team.startBattleInvite(leader.method_37908().method_8510());
                                        context.getSource().method_9226(() -> class_2561.method_43470("§a已发起战斗邀请！成员有60秒时间接受。"), true);
                                        // 通知队员
                                        for (UUID uuid : team.getMembers()) {
                                            if (!uuid.equals(leader.method_5667())) {
                                                class_3222 member = leader.field_13995.method_3760().method_14602(uuid);
                                                if (member != null) {
                                                    member.method_43496(class_2561.method_43470("§e队长发起了一次战斗邀请！"));
                                                    member.method_43496(class_2561.method_43470("§7使用 /puyu team battle accept 加入战斗。"));
                                                }
                                            }
                                        }
                                        return 1;
                                    } else {
                                        context.getSource().method_9213(class_2561.method_43470("§c只有队长可以发起战斗。"));
                                        return 0;
                                    }
                            })
                            .then(class_2170.method_9247("accept").executes(context -> {
                                class_3222 player = context.getSource().method_9207();
                                TeamManager manager = TeamManager.get(player.method_51469());
                                TeamManager.Team team = manager.getPlayerTeam(player.method_5667());
                                
                                if (team != null) {
                                    // Accepting adds the player to the accepted set that
                                    // handleDungeonStoneUse reads; from then on that member cannot
                                    // use their own dungeon stone and is queued with the leader's
                                    // run.
                                    if (team.isInviteValid(player.method_37908().method_8510())) {
                                        team.acceptBattle(player.method_5667());
                                        context.getSource().method_9226(() -> class_2561.method_43470("§a你已接受战斗邀请！等待队长进入副本。"), true);
                                        
                                        // Notify leader
                                        class_3222 leader = player.field_13995.method_3760().method_14602(team.getLeader());
                                        if (leader != null) {
                                            leader.method_43496(class_2561.method_43470("§a成员 " + player.method_5820() + " 已接受战斗邀请。"));
                                        }
                                        return 1;
                                    } else {
                                        context.getSource().method_9213(class_2561.method_43470("§c战斗邀请已过期或尚未发起。"));
                                        return 0;
                                    }
                                } else {
                                    context.getSource().method_9213(class_2561.method_43470("§c你不在任何队伍中。"));
                                    return 0;
                                }
                            })))
                            // /puyu team list <队伍名>
                            .then(class_2170.method_9247("list")
                                    .then(class_2170.method_9244("name", StringArgumentType.string())
                                            .executes(context -> {
                                                String name = StringArgumentType.getString(context, "name");
                                                class_3222 player = context.getSource().method_9207();
                                                TeamManager manager = TeamManager.get(player.method_51469());
                                                TeamManager.Team team = manager.getTeam(name);
                                                
                                                if (team != null) {
                                                    context.getSource().method_9226(() -> class_2561.method_43470("§6队伍 §b" + name + " §6成员:"), false);
                                                    for (UUID uuid : team.getMembers()) {
                                                        // Offline members are listed by UUID string since
                                                        // the player list has no entry for them. The lookup
                                                        // runs twice per online member.
                                                        String memberName = player.field_13995.method_3760().method_14602(uuid) != null ?
                                                                player.field_13995.method_3760().method_14602(uuid).method_5820() : uuid.toString();
                                                        String prefix = uuid.equals(team.getLeader()) ? "§e[队长] " : "§7[成员] ";
                                                        context.getSource().method_9226(() -> class_2561.method_43470(prefix + memberName), false);
                                                    }
                                                    return 1;
                                                } else {
                                                    context.getSource().method_9213(class_2561.method_43470("§c未找到该名称的队伍。"));
                                                    return 0;
                                                }
                                            }))))
                    // /puyu kill
                    .then(class_2170.method_9247("kill")
                            .requires(source -> true)
                            .executes(context -> {
                                // Kill is the only /puyu node with no permission requirement.
                                class_3222 player = context.getSource().method_9207();
                                player.method_5768();
                                context.getSource().method_9226(() -> class_2561.method_43470("§c你已自杀。"), true);
                                return 1;
                            }))
            );
        });

        NetworkHandler.init();
        MonsterLevelHandler.init();
        JadeLootHandler.init();
        SpecialAttributeHandler.init();
        WeaponLevelingHandler.init();
        ArmorLevelingHandler.init();
        BloodTideArmorHandler.init();
        ToolLevelingHandler.init();
        TalentEventHandler.init();

        // Update talent attributes on player join
        PlayerEvent.PLAYER_JOIN.register((PlayerEvent.PlayerJoin) player -> {
            // Talent attribute modifiers are recomputed each time a player joins.
            TalentAttributeHandler.updateAttributes(player);
        });

        PlayerEvent.PLAYER_RESPAWN.register((player, conqueredEnd) -> {
            // Server only. Removes boss bars, reapplies talent attributes and, outside the
            // dungeon, sets mode field_9215 again. It then resets the Yuban11 kill timing and,
            // outside the dungeon, clears the run keys.
            if (player.method_37908().field_9236) return;
            // Ensure BossBar is removed on death/respawn so it shows up fresh later
            BossBarManager.removePlayerFromAll(player);
            TalentAttributeHandler.updateAttributes(player);
            
            // 不在副本维度时恢复为生存模式
            if (!player.method_37908().method_27983().equals(DUNGEON_LEVEL_KEY)) {
                player.method_7336(class_1934.field_9215);
            }
            
            if (player instanceof PlayerExtension extPlayer) {
                class_2487 data = extPlayer.getPersistentData();
                // Reset damage cooldown to "now" effectively (by updating LastKill)
                long now = player.method_37908().method_8510();
                // LastKill set to now restarts any timer that reads it from the moment of respawn.
                data.method_10544("Yuban11LastKill", now);
                // Reset the dissipate trigger flag
                data.method_10556("Yuban11DissipateTriggered", false);

                // Only reset affixes if NOT in dungeon
                if (!player.method_37908().method_27983().equals(DUNGEON_LEVEL_KEY)) {
                    // These keys are cleared only outside the dungeon; a player who respawns
                    // inside keeps the run's affixes, heart flag and entry time.
                    data.method_10551("ActiveDungeonAffixes");
                    data.method_10551("DungeonHeartUsed");
                    data.method_10551("DungeonEntryTime");
                }
            }
        });

        // This listener runs for every level after its tick; tickDungeonWorld filters to the
        // dungeon level itself.
        TickEvent.SERVER_LEVEL_POST.register(CommonClass::tickDungeonWorld);

        // 玩家切换维度事件
        PlayerEvent.CHANGE_DIMENSION.register((player, oldLevelKey, newLevelKey) -> {
            // 移除旧维度的 BossBar
            BossBarManager.removePlayerFromAll(player);
            
            // 如果从副本出来，累计在副本中停留的时间
            if (oldLevelKey.equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                // Adds this visit's time, current level time minus DungeonEntryTime, to
                // DungeonTotalTimeSpent, then drops the entry key. Example: entry at 12000 and
                // leaving at 15600 adds 3600 ticks. returnFromDungeon removes the entry key before
                // its teleport, so that exit adds nothing here.
                if (player instanceof PlayerExtension extPlayer) {
                    class_2487 data = extPlayer.getPersistentData();
                    if (data.method_10545("DungeonEntryTime")) {
                        long entryTime = data.method_10537("DungeonEntryTime");
                        long currentTime = player.method_37908().method_8510();
                        long sessionSpent = currentTime - entryTime;
                        
                        long totalSpent = data.method_10537("DungeonTotalTimeSpent") + sessionSpent;
                        data.method_10544("DungeonTotalTimeSpent", totalSpent);
                        
                        // Clean up entry time
                        data.method_10551("DungeonEntryTime");
                    }
                }

                // 离开副本次元时，清理生成的结构
                class_3218 oldLevel = player.field_13995.method_3847(oldLevelKey);
                // Cleanup runs on the level just left and removes only instances whose listed
                // players are all gone from it.
                if (oldLevel != null) {
                    cleanupDungeonStructures(oldLevel);
                }
            }
            
            // 如果进入副本，记录进入时间
            if (newLevelKey.equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                if (player instanceof PlayerExtension extPlayer) {
                    class_2487 data = extPlayer.getPersistentData();
                    long currentTime = player.method_37908().method_8510();
                    // Stamped on arrival; executeDungeonTeleport also stamps it just before the
                    // teleport, and this later write replaces that value.
                    data.method_10544("DungeonEntryTime", currentTime);
                }
            }
        });
        
        // 玩家退出服务器事件
        PlayerEvent.PLAYER_QUIT.register((player) -> {
            // Same time accounting as a dimension change, then a cleanup pass on the dungeon
            // level. Instances that still list an online participant inside stay, and the periodic
            // sweep in tickDungeonWorld retries them.
            BossBarManager.removePlayerFromAll(player);
            
            // 如果玩家在副本中退出，累计停留时间并清理结构
            if (player.method_37908().method_27983().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                if (player instanceof PlayerExtension extPlayer) {
                    class_2487 data = extPlayer.getPersistentData();
                    if (data.method_10545("DungeonEntryTime")) {
                        long entryTime = data.method_10537("DungeonEntryTime");
                        long currentTime = player.method_37908().method_8510();
                        long sessionSpent = currentTime - entryTime;
                        
                        long totalSpent = data.method_10537("DungeonTotalTimeSpent") + sessionSpent;
                        data.method_10544("DungeonTotalTimeSpent", totalSpent);
                        
                        // Clean up entry time
                        data.method_10551("DungeonEntryTime");
                    }
                }
                // 玩家在副本中退出，强制清理结构
                cleanupDungeonStructures(player.method_51469());
            }
        });

        // 实体生成锁定：副本内仅允许带有 TemplateMod_DungeonMob 标签的怪物及下列例外生成
        EntityEvent.ADD.register((entity, level) -> {
            // Server side and dungeon level only. A class_1308 is refused unless it carries
            // TemplateMod_DungeonMob or is one of the exceptions; entities that are not class_1308
            // always pass. spawnDungeonWaveInside and the boss helpers add the tag before adding
            // the entity, which is why tagging must happen before the add call.
            if (level.field_9236) return EventResult.pass();
            
            // 只有在副本维度才生效
            if (!level.method_27983().equals(DUNGEON_LEVEL_KEY)) return EventResult.pass();
            
            if (entity instanceof class_1308 mob) {
                // 1. 检查 Tag
                boolean hasTag = mob.method_5752().contains("TemplateMod_DungeonMob");
                
                // 2. 例外：特定 Boss 类型、已驯服或有主人的宠物、我们召唤的监守者
                boolean isBoss = entity instanceof class_1528 ||
                                 entity instanceof class_1510 ||
                                 entity instanceof class_6025 ||
                                 entity instanceof class_1321 tamable && tamable.method_6181() ||
                                 (entity instanceof EntityExtension extMob && extMob.getPersistentData().method_10545("OwnerUUID")) ||
                                 mob.method_5752().contains("SummonedWardenNoDarkness");
                
                // 既不是例外，也没有 Tag，则禁止生成
                if (!hasTag && !isBoss) {
                     // interruptFalse stops the entity from being added to the level.
                     return EventResult.interruptFalse();
                }
            }
            
            return EventResult.pass();
        });

        // Register Loot Modifiers
        try {
            // Matches loot table ids by substring, so any id containing the word, from any
            // namespace, gets the pool. Overlaps stack: a skeleton table gains both the upgrade
            // stone pool and the skull head pool. Each pool holds one entry for the named item
            // with a condition built from the listed float, such as 0.02 for the common mob group.
            LootEvent.MODIFY_LOOT_TABLE.register((lootTables, id, context, builtin) -> {
                 // An exception while building pools for one table is swallowed, so the other
                 // tables still get theirs.
                 try {
                     String idStr = id.toString();
                     if (idStr.contains("zombie") || idStr.contains("skeleton") || idStr.contains("creeper") || idStr.contains("spider") || idStr.contains("enderman")) {
                         class_55.class_56 pool = class_55.method_347()
                             .method_352(class_44.method_32448(1.0f))
                             .method_351(class_77.method_411(ModItems.WEAPON_UPGRADE_STONE.get()))
                             .method_356(class_219.method_932(0.02f));
                         context.addPool(pool);
                     }
                     if (idStr.contains("wither") || idStr.contains("warden")) {
                         class_55.class_56 pool = class_55.method_347()
                             .method_352(class_44.method_32448(1.0f))
                             .method_351(class_77.method_411(ModItems.REFINING_STONE.get()))
                             .method_356(class_219.method_932(0.25f));
                         context.addPool(pool);
                     }
                     if (idStr.contains("ravager")) {
                         class_55.class_56 pool = class_55.method_347()
                             .method_352(class_44.method_32448(1.0f))
                             .method_351(class_77.method_411(ModItems.SMASHING_STONE.get()))
                             .method_356(class_219.method_932(0.10f));
                         context.addPool(pool);
                     }
                     if (idStr.contains("skeleton")) {
                         class_55.class_56 pool = class_55.method_347()
                             .method_352(class_44.method_32448(1.0f))
                             .method_351(class_77.method_411(ModItems.SKULL_HEAD.get()))
                             .method_356(class_219.method_932(0.001f));
                         context.addPool(pool);
                     }
                     if (idStr.contains("bat")) {
                         class_55.class_56 pool = class_55.method_347()
                             .method_352(class_44.method_32448(1.0f))
                             .method_351(class_77.method_411(ModItems.BAT_WING.get()))
                             .method_356(class_219.method_932(0.001f));
                         context.addPool(pool);
                     }
                     if (idStr.contains("enderman")) {
                         class_55.class_56 pool = class_55.method_347()
                             .method_352(class_44.method_32448(1.0f))
                             .method_351(class_77.method_411(ModItems.BLACK_PEARL.get()))
                             .method_356(class_219.method_932(0.001f));
                         context.addPool(pool);
                     }
                     if (idStr.contains("witch")) {
                         class_55.class_56 pool = class_55.method_347()
                             .method_352(class_44.method_32448(1.0f))
                             .method_351(class_77.method_411(ModItems.WIZARD_HAT.get()))
                             .method_356(class_219.method_932(0.001f));
                         context.addPool(pool);
                     }
                     if (idStr.contains("slime")) {
                         class_55.class_56 pool = class_55.method_347()
                             .method_352(class_44.method_32448(1.0f))
                             .method_351(class_77.method_411(ModItems.EMERALD_SLAB.get()))
                             .method_356(class_219.method_932(0.001f));
                         context.addPool(pool);
                     }
                 } catch (Exception e) {
                     // Ignore
                 }
            });
        } catch (Throwable t) {
            System.err.println("Failed to register LootEvent");
        }

        // Second SERVER_LEVEL_POST listener; it runs for every level and tickDungeonSummons limits
        // itself inside.
        TickEvent.SERVER_LEVEL_POST.register(CommonClass::tickDungeonSummons);

        // Register Interaction
        InteractionEvent.RIGHT_CLICK_ITEM.register((player, hand) -> {
            // 1. 检查手中的模组石头
            class_1799 mainHand = player.method_6047();
            // The main hand is tested first, so when both hands hold stones the main-hand one acts
            // and the off-hand stone becomes the target.
            class_1799 offHand = player.method_6079();
            class_1799 stone = class_1799.field_8037;
            class_1799 target = class_1799.field_8037;
            
            if (isModStone(mainHand)) {
                stone = mainHand;
                target = offHand;
            } else if (isModStone(offHand)) {
                stone = offHand;
                target = mainHand;
            }

            // Either dungeon stone in either hand counts.
            boolean isDungeon = mainHand.method_31574(ModItems.DUNGEON_STONE.get()) || 
                                offHand.method_31574(ModItems.DUNGEON_STONE.get()) ||
                                mainHand.method_31574(ModItems.BLOOD_TIDE_DUNGEON_STONE.get()) || 
                                offHand.method_31574(ModItems.BLOOD_TIDE_DUNGEON_STONE.get());

            // 石头和目标物品都在手中时，接管交互
            if (!stone.method_7960() && !target.method_7960()) {
                // 如果是客户端，返回 success 避免触发原版物品效果 (比如木剑挥动)，但本身不做逻辑处理
                if (player.method_37908().field_9236) {
                    return CompoundEventResult.interruptTrue(mainHand);
                }
                
                // 通过冷却防止双手同时触发
                if (!player.method_7357().method_7904(stone.method_7909())) {
                    // The event can fire for each hand; the 4-tick cooldown on the stone item, set
                    // after the first call, makes the second call skip processModStoneUse while
                    // both still return interruptTrue.
                    processModStoneUse(player, stone, target);
                    player.method_7357().method_7906(stone.method_7909(), 4);
                }
                
                return CompoundEventResult.interruptTrue(mainHand);
            }
            
            // 手里有副本石时，阻止右键的一般行为
            if (isDungeon) {
                // Only the main-hand event runs the dungeon stone logic; the off-hand event is
                // still interrupted. When both hands hold one, the main-hand stone is used.
                if (player.method_37908().field_9236) return CompoundEventResult.interruptTrue(mainHand);
                // 执行副本石逻辑
                if (hand == class_1268.field_5808) { // 只在主手触发一次
                    class_1799 dStone = mainHand.method_31574(ModItems.DUNGEON_STONE.get()) || mainHand.method_31574(ModItems.BLOOD_TIDE_DUNGEON_STONE.get()) 
                            ? mainHand : offHand;
                    if (player instanceof class_3222 sp) {
                        handleDungeonStoneUse(sp, dStone);
                    }
                }
                return CompoundEventResult.interruptTrue(mainHand);
            }

            // 如果没有用石头，检查双手强化
            if (!player.method_37908().field_9236) {
                 // Dual upgrade by clicking with two identical items, on the server and main-hand
                 // event only. The event is claimed only when tryDualUpgrade returns true, meaning
                 // the item is in its fusion band; otherwise it passes on.
                 if (hand == class_1268.field_5808) {
                     if (!mainHand.method_7960() && !offHand.method_7960() && mainHand.method_7909() == offHand.method_7909()) {
                         if (isUpgradable(mainHand)) {
                             if (tryDualUpgrade(player, mainHand, offHand)) {
                                 return CompoundEventResult.interruptTrue(mainHand);
                             }
                         }
                     }
                 }
            }
            
            return CompoundEventResult.pass();
        });

        // Steps in order: tool leveling percentage, emerald flat add (then times 1.1 from level
        // 36), ULTIMATE_MINER times 1.4, refined HASTE times 1 plus its value. The flat add is
        // multiplied by every later factor. Example: base 8, emerald level 10 adds 12 for 20, and
        // ULTIMATE_MINER makes 28.
        PlatformHooks.registerBreakSpeed((player, state, speed) -> {
            class_1799 heldItem = player.method_6047();
            float newSpeed = speed;
            
            // Tool leveling speed bonus
            if (ToolLeveling.isTool(heldItem)) {
                int level = ToolLeveling.getLevel(heldItem);
                if (level > 1) {
                    float bonus = ToolLeveling.getSpeedBonusPercentage(level);
                    if (bonus > 0) newSpeed *= (1.0f + bonus);
                }
            }

            // Check for Emerald Tool
            if (ItemTypeUtils.isTool(heldItem)) {
                class_2487 tag = heldItem.method_7969();
                if (tag != null && tag.method_10545("EmeraldUpgradeLevel")) {
                    int level = tag.method_10550("EmeraldUpgradeLevel");
                    if (level > 0) {
                        // Emerald Logic: flat bonus of 1.2 per level below 30,
                        // from 30 on: 34.8 plus 4.0 per level above 29.
                        // At 36 and above the result is also multiplied by 1.1.
                        float bonus = 0;
                        // Example: level 29 adds 34.8 and level 30 adds 38.8, so the two formulas
                        // meet at the switch; level 36 adds 62.8 and then the whole speed is
                        // multiplied by 1.1.
                        if (level < 30) {
                            bonus = level * 1.2f;
                        } else {
                            bonus = 34.8f + (level - 29) * 4.0f;
                        }
                        newSpeed += bonus; 
                        
                        if (level >= 36) {
                            newSpeed *= 1.1f; // +10% special
                        }
                    }
                }
            }
            
            if (TalentData.hasTalent(player, TalentType.ULTIMATE_MINER)) {
                newSpeed *= 1.4f; // +40% 挖掘速度
            }

            if (RefiningHandler.hasAttribute(heldItem, RefinedAttribute.HASTE)) {
                double value = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.HASTE);
                newSpeed *= (float)(1.0 + value);
            }
            return newSpeed;
        });

        // 应用天赋中的急迫效果
        PlatformHooks.registerBreakSpeed((player, state, currentSpeed) -> {
            // Multiplies the incoming speed by 1 plus the HASTE talent value when it is positive;
            // a value of 0.2 turns 10 into 12. A value of 0 or less leaves it unchanged.
            float hasteBonus = TalentData.getTalentValue(player, TalentType.HASTE);
            if (hasteBonus > 0) {
                return currentSpeed * (1.0f + hasteBonus);
            }
            return currentSpeed;
        });

        // Server only, with a non-null player for whom method_7337 is false, holding a tool. Drops
        // are computed here from the block's loot with the held tool. If any effect changes them,
        // the block is removed without its own drops, this list is spawned instead and the event
        // is interrupted. Night vision, satiety and destruction do not set modified.
        BlockEvent.BREAK.register((level, pos, state, player, xp) -> {
            if (!level.field_9236 && player != null && !player.method_7337()) {
                class_1799 heldItem = player.method_6047();
                if (!ItemTypeUtils.isTool(heldItem)) return EventResult.pass();

                // Unseeded java.util.Random; each chance below draws from it independently.
                Random random = new Random();
                class_3218 sl = (class_3218) level;

                // --- Universal ---
                if (RefiningHandler.hasAttribute(heldItem, RefinedAttribute.NIGHT_VISION)) {
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.NIGHT_VISION);
                    if (random.nextDouble() < chance) {
                        player.method_6092(new class_1293(class_1294.field_5925, 600, 0));
                        player.method_7353(class_2561.method_43470("§d§l[夜视] 触发：视野已明亮。"), true);
                    }
                }

                // Context holds the position, block state, block entity, the player and the held
                // tool; the same builder is reused for the archaeology roll below.
                class_8567.class_8568 builder = new class_8567.class_8568(sl)
                    .method_51874(class_181.field_24424, class_243.method_24953(pos))
                    .method_51874(class_181.field_1224, state)
                    .method_51877(class_181.field_1228, level.method_8321(pos))
                    .method_51877(class_181.field_1226, player)
                    .method_51874(class_181.field_1229, heldItem);

                List<class_1799> drops = state.method_26189(builder);

                boolean modified = false;

                // --- Stone / coal ore ---
                if ((state.method_27852(class_2246.field_10340) || state.method_27852(class_2246.field_28888)) && 
                    RefiningHandler.hasAttribute(heldItem, RefinedAttribute.MIDAS_TOUCH)) {
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.MIDAS_TOUCH);
                    if (random.nextDouble() < chance) {
                        drops.add(new class_1799(class_1802.field_33402));
                        player.method_7353(class_2561.method_43470("§6§l[点石成金] 触发：点石成金！"), true);
                        modified = true;
                    }
                }

                if ((state.method_27852(class_2246.field_10418) || state.method_27852(class_2246.field_29219)) && 
                    RefiningHandler.hasAttribute(heldItem, RefinedAttribute.COAL_TO_DIAMOND)) {
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.COAL_TO_DIAMOND);
                    if (random.nextDouble() < chance) {
                        drops.add(new class_1799(class_1802.field_8477));
                        player.method_7353(class_2561.method_43470("§b§l[点煤成钻] 触发：煤中生钻！"), true);
                        modified = true;
                    }
                }

                // --- 时运 (FORTUNE) - 产出翻倍 ---
                if (RefiningHandler.hasAttribute(heldItem, RefinedAttribute.FORTUNE)) {
                    // Copies every drop already in the list, extras added above included, so an
                    // earlier Midas or diamond bonus is doubled too. Example: [3 coal, 1 diamond]
                    // becomes those plus another 3 coal and 1 diamond.
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.FORTUNE);
                    if (random.nextDouble() < chance) {
                        // 产出翻倍
                        List<class_1799> extraDrops = new ArrayList<>();
                        for (class_1799 drop : drops) {
                            extraDrops.add(drop.method_7972());
                        }
                        drops.addAll(extraDrops);
                        player.method_7353(class_2561.method_43470("§e§l[时运] 触发：产出翻倍！"), true);
                        modified = true;
                    }
                }

                // --- 熔炼 (SMELTING) ---
                if (RefiningHandler.hasAttribute(heldItem, RefinedAttribute.SMELTING)) {
                    // Replaces each drop that has a smelting recipe with the recipe output at the
                    // drop's own count. Example: 2 of a smeltable drop become 2 of its output
                    // whatever count the recipe yields. Effects below add items after this step,
                    // so those stay unsmelted.
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.SMELTING);
                    if (random.nextDouble() < chance) {
                        // Try to cook drops
                        boolean smelted = false;
                        for (int i = 0; i < drops.size(); i++) {
                            class_1799 drop = drops.get(i);
                            // Check recipe
                             class_1799 result = sl.method_8433().method_8132(
                                 class_3956.field_17546, 
                                 new class_1277(drop), 
                                 sl
                             ).map(r -> r.method_8110(sl.method_30349()).method_7972()).orElse(class_1799.field_8037);
                             
                             if (!result.method_7960()) {
                                 result.method_7939(drop.method_7947()); // Keep count
                                 drops.set(i, result);
                                 smelted = true;
                             }
                        }
                        if (smelted) {
                            player.method_7353(class_2561.method_43470("§c§l[熔炼] 触发：矿石已自动烧炼。"), true);
                            modified = true;
                        }
                    }
                }

                // --- 强化源泉 (REINFORCEMENT_SOURCE) ---
                if (state.method_26164(C_ORES) && RefiningHandler.hasAttribute(heldItem, RefinedAttribute.REINFORCEMENT_SOURCE)) {
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.REINFORCEMENT_SOURCE);
                    if (random.nextDouble() < chance) {
                        // Stone count is 1 plus the tool's level of class_1893.field_9130; level 3
                        // gives 4 stones, no enchantment gives 1.
                        int fortune = class_1890.method_8225(class_1893.field_9130, heldItem);
                        drops.add(new class_1799(ModItems.WEAPON_UPGRADE_STONE.get(), 1 + fortune));
                        player.method_7353(class_2561.method_43470("§d§l[强化源泉] 触发：获得强化石！"), true);
                        modified = true;
                    }
                }

                // --- 石英精华 (QUARTZ_ESSENCE) ---
                if (state.method_27852(class_2246.field_10213)) {
                    // Tied to no refined attribute: any tool breaking this block rolls 0.1%,
                    // doubled to 0.2% when the player has ENGRAVER.
                    double chance = 0.001; // 0.1%
                    // 如果拥有铭刻者特殊属性，概率翻倍
                    if (RefiningHandler.hasAnySpecialAttribute(player, RefiningHandler.SpecialAttribute.ENGRAVER)) {
                        chance *= 2.0;
                    }
                    if (random.nextDouble() < chance) {
                        drops.add(new class_1799(ModItems.QUARTZ_ESSENCE.get()));
                        player.method_7353(class_2561.method_43470("§d§l[石英精华] 触发：挖掘到了石英精华！"), true);
                        modified = true;
                    }
                }

                // --- 饱腹 (SATIETY) ---
                if (RefiningHandler.hasAttribute(heldItem, RefinedAttribute.SATIETY)) {
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.SATIETY);
                    if (random.nextDouble() < chance) {
                        // 触发时恢复 1 点饥饿值和少量饱和度
                        player.method_7344().method_7585(1, 0.1f);
                        player.method_7353(class_2561.method_43470("§a§l[饱腹] 触发：体力已恢复。"), true);
                    }
                }

                // --- 破坏 (DESTRUCTION) ---
                if (RefiningHandler.hasAttribute(heldItem, RefinedAttribute.DESTRUCTION)) {
                    // Breaks up to 26 neighbours in the 3x3x3 cube around pos via method_8651 with
                    // true, skipping air and blocks whose method_26214 value is negative. It does
                    // not touch the drop list or set modified.
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.DESTRUCTION);
                    if (random.nextDouble() < chance) {
                        // Break neighbors
                        for (class_2338 p : class_2338.method_10097(pos.method_10069(-1, -1, -1), pos.method_10069(1, 1, 1))) {
                            if (p.equals(pos)) continue;
                            class_2680 s = level.method_8320(p);
                            if (!s.method_26215() && s.method_26214(level, p) >= 0) {
                                level.method_8651(p, true, player);
                            }
                        }
                        player.method_7353(class_2561.method_43470("§4§l[破坏] 触发：周围方块已崩碎！"), true);
                    }
                }

                // --- Hoe ---
                if (ItemTypeUtils.isHoe(heldItem) && state.method_26204() instanceof class_2302 && 
                    RefiningHandler.hasAttribute(heldItem, RefinedAttribute.HARVEST)) {
                    // For each drop, adds a new stack of the same item at twice its count, so the
                    // total becomes three times the original; tags are not carried over. Example:
                    // 2 wheat gains a 4-wheat stack, 6 in all.
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.HARVEST);
                    if (random.nextDouble() < chance) {
                         // 额外加入双倍数量的掉落
                         List<class_1799> extraDrops = new ArrayList<>();
                         for (class_1799 drop : drops) {
                             extraDrops.add(new class_1799(drop.method_7909(), drop.method_7947() * 2));
                         }
                         drops.addAll(extraDrops);
                         player.method_7353(class_2561.method_43470("§a§l[丰收] 触发：产量大增！"), true);
                         modified = true;
                    }
                }

                // --- Shovel ---
                if (ItemTypeUtils.isShovel(heldItem) && state.method_26164(class_3481.field_29822) && 
                    RefiningHandler.hasAttribute(heldItem, RefinedAttribute.WEATHERING)) {
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.WEATHERING);
                    if (random.nextDouble() < chance) {
                        drops.add(new class_1799(class_1802.field_8858)); // Adds sand
                        player.method_7353(class_2561.method_43470("§e§l[风化] 触发：泥土化作了沙子。"), true);
                        modified = true;
                    }
                }

                if (ItemTypeUtils.isShovel(heldItem) && (state.method_27852(class_2246.field_10255) || state.method_27852(class_2246.field_10102) || state.method_27852(class_2246.field_10534)) && 
                    RefiningHandler.hasAttribute(heldItem, RefinedAttribute.ARCHAEOLOGY)) {
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.ARCHAEOLOGY);
                    if (random.nextDouble() < chance) {
                        // Attempt to get archaeology loot
                        class_52 lootTable = sl.method_8503().method_3857().getLootTable(class_39.field_356);
                        // Rolls the class_39.field_356 table with the break context and keeps only
                        // its first stack. An empty roll adds nothing and leaves modified
                        // unchanged.
                        List<class_1799> lootDrops = lootTable.method_51878(builder.method_51875(class_173.field_1172));
                        if (!lootDrops.isEmpty()) {
                            drops.add(lootDrops.get(0).method_7972());
                            player.method_7353(class_2561.method_43470("§b§l[考古] 触发：挖掘到了古代遗物！"), true);
                            modified = true;
                        }
                    }
                }

                // 如果修改了掉落物，取消原版方块掉落，手动生成自定义掉落物
                if (modified) {
                    // 取消原版方块掉落（破坏方块但不掉落）
                    level.method_22352(pos, false);
                    
                    // 手动生成自定义掉落物
                    for (class_1799 drop : drops) {
                        // 去掉掉落物上的方块实体和方块状态标签
                        if (drop.method_7985()) {
                            // BlockEntityTag and BlockStateTag are stripped from every spawned
                            // drop; a tag left empty is set to null so the stack carries no tag at
                            // all.
                            class_2487 tag = drop.method_7969();
                            tag.method_10551("BlockEntityTag");
                            tag.method_10551("BlockStateTag");
                            if (tag.method_33133()) {
                                drop.method_7980(null);
                            }
                        }

                        // Each drop spawns at the block centre and gets the pickup delay set by
                        // method_6988 before being added.
                        class_1542 itementity = new class_1542(level, 
                                pos.method_10263() + 0.5, 
                                pos.method_10264() + 0.5, 
                                pos.method_10260() + 0.5, 
                                drop);
                        itementity.method_6988(); // 默认拾取延迟
                        level.method_8649(itementity);
                    }
                    
                    // The block was already removed above and the custom drops are spawned;
                    // interruptFalse is returned only on this modified path.
                    return EventResult.interruptFalse();
                }
            }
            return EventResult.pass();
        });
    }

    /**
     * Reads DungeonType, DungeonTypeFixed and DungeonLevel from the stone; tier defaults to 1 and
     * is clamped to 1..10. Inside the dungeon with method_18276 true, the player is sent back
     * instead. Otherwise the stone must be identified, the player must not be a non-leader with an
     * accepted battle, and entry is queued 300 ticks ahead; the stone shrinks last.
     */
    private static void handleDungeonStoneUse(class_3222 player, class_1799 stone) {
        class_2487 tag = stone.method_7969();
        String type = (tag != null && tag.method_10545("DungeonType")) ? tag.method_10558("DungeonType") : "";
        boolean fixedType = (tag != null && tag.method_10577("DungeonTypeFixed"));
        int tier = (tag != null && tag.method_10545("DungeonLevel")) ? tag.method_10550("DungeonLevel") : 1;

        if (tier < 1) tier = 1;
        if (tier > 10) tier = 10;

        if (player.method_37908().method_27983().equals(DUNGEON_LEVEL_KEY) && player.method_18276()) {
            if (returnFromDungeon(player)) return;
        }

        // Unidentified stones are refused; upgradeSingleDungeonStone sets DungeonTypeFixed when it
        // identifies a stone.
        if (!fixedType || type.isEmpty() || "random".equals(type)) {
            player.method_7353(class_2561.method_43470("§c该副本石尚未鉴定，无法使用！请先使用突破石进行鉴定。"), true);
            return;
        }

        // Past the check above fixedType is true, so rangeType is the structure name;
        // getDungeonBaseRange maps no structure name to its own case and returns {40, 80} for
        // them.
        String rangeType = fixedType ? type : "random";
        int[] base = getDungeonBaseRange(rangeType);
       
        // Example: tier 5 with base {40, 80} gives min 48 and max 88; tier 10 gives 58 and 98. The
        // clamps below keep 1..100 and swap the bounds if inverted.
        int min = base[0] + (tier - 1) * 2;
        int max = base[1] + (tier - 1) * 2;

        if (min < 1) min = 1;
        if (max > 100) max = 100;
        if (min > max) { int t = min; min = max; max = t; }

        long pendingSeed = player.method_37908().field_9229.method_43055();
        // This refusal follows the method_18276 exit, so a use inside the dungeon without it only
        // shows a message and keeps the stone.
        if (player.method_37908().method_27983().equals(DUNGEON_LEVEL_KEY)) {
            player.method_7353(class_2561.method_43470("§c副本中无法再次使用副本石。"), true);
            return;
        }
        // Level range, type and tier are saved on the user's persistent data for later readers; a
        // leader writes the same values on each queued member below.
        if (player instanceof PlayerExtension ext) {
            class_2487 pdata = ext.getPersistentData();
            pdata.method_10569("DungeonMinLevel", min);
            pdata.method_10569("DungeonMaxLevel", max);
            pdata.method_10582("DungeonType", fixedType ? type : "random");
            pdata.method_10569("DungeonTier", tier);
        }
        TeamManager teamManager = TeamManager.get(player.method_51469());
        TeamManager.Team team = teamManager.getPlayerTeam(player.method_5667());
        
        if (team != null && team.getAcceptedMembers().contains(player.method_5667()) && !team.getLeader().equals(player.method_5667())) {
            player.method_7353(class_2561.method_43470("§c你已接受战斗邀请，无法使用自己的副本石。"), true);
            return;
        }
        
        List<DungeonAffix> affixes = DungeonRefiningHandler.getAffixes(stone);
        // 300 ticks ahead; the 15-second messages assume 20 ticks per second.
        long executeAt = player.method_37908().method_8510() + 300L;

        // A leader with a valid invite queues one shared PendingDungeonTeleport for every online
        // accepted member; the leader is queued only if the accepted set contains the leader's
        // UUID.
        if (team != null && team.getLeader().equals(player.method_5667()) && team.isInviteValid(player.method_37908().method_8510())) {
            team.setBattleStarted(true);
            PendingDungeonTeleport teamPending = new PendingDungeonTeleport(executeAt, type, fixedType, tier, pendingSeed, affixes);
            for (UUID memberUuid : team.getAcceptedMembers()) {
                class_3222 member = player.field_13995.method_3760().method_14602(memberUuid);
                if (member != null) {
                    if (member instanceof PlayerExtension mext) {
                        class_2487 mpdata = mext.getPersistentData();
                        mpdata.method_10569("DungeonMinLevel", min);
                        mpdata.method_10569("DungeonMaxLevel", max);
                        mpdata.method_10582("DungeonType", fixedType ? type : "random");
                        mpdata.method_10569("DungeonTier", tier);
                    }
                    // remove then put replaces any older request that member had.
                    PENDING_DUNGEON.remove(memberUuid); 
                    PENDING_DUNGEON.put(memberUuid, teamPending);
                    member.method_7353(class_2561.method_43470("§e队长开启了副本挑战！§f15秒§e后进入..."), true);
                }
            }
        } else {
            // Solo path, taken with no team, a non-leader, or no valid invite: one request under
            // the user's own UUID.
            PENDING_DUNGEON.put(player.method_5667(), new PendingDungeonTeleport(executeAt, type, fixedType, tier, pendingSeed, affixes));
            player.method_7353(class_2561.method_43470("§e15秒后进入副本，请保持周围空间安全。"), true);
        }

        if (!player.method_31549().field_7477) stone.method_7934(1);
    }

    /**
     * Per-player step. A pending entry is dropped when the player is already in the dungeon, else
     * fired once level time reaches executeAt; it is removed before teleporting so it fires once.
     * A due wave entry is removed even if the player has left, and spawns only while they are
     * inside.
     */
    public static void tickPendingDungeonTeleport(class_3222 player) {
        PendingDungeonTeleport pending = PENDING_DUNGEON.get(player.method_5667());
        if (pending != null) {
            if (player.method_37908().method_27983().equals(DUNGEON_LEVEL_KEY)) {
                PENDING_DUNGEON.remove(player.method_5667());
            } else if (player.method_37908().method_8510() >= pending.executeAt) {
                PENDING_DUNGEON.remove(player.method_5667());
                executeDungeonTeleport(player, pending);
            }
        }

        PendingDungeonSpawn spawn = PENDING_SPAWNS.get(player.method_5667());
        if (spawn != null && player.method_37908().method_8510() >= spawn.spawnAt) {
            PENDING_SPAWNS.remove(player.method_5667());
            if (player.method_37908().method_27983().equals(DUNGEON_LEVEL_KEY)) {
                spawnDungeonWaveInside((class_3218) player.method_37908(), spawn.type, spawn.tier, spawn.min, spawn.max, spawn.spawnPos);
            }
        }
    }

    /**
     * Builds or reuses the structure, then teleports. Order: border, seeded position, chunk load,
     * spawn search, build or reuse, spawn area, effects, run keys, teleport, items and mode, time,
     * messages, and for the builder only the delayed wave.
     */
    private static void executeDungeonTeleport(class_3222 player, PendingDungeonTeleport pending) {
        class_3218 dungeon = player.field_13995.method_3847(DUNGEON_LEVEL_KEY);
        if (dungeon == null) {
            player.method_7353(class_2561.method_43470("§c副本世界未加载或数据缺失，请检查维度数据包。"), true);
            return;
        }

        // Centres the dungeon border at 0,0 with size 60000, which covers every offset chosen
        // below, at most 8000 from the centre on each axis.
        dungeon.method_8621().method_11978(0.0, 0.0);
        dungeon.method_8621().method_11969(60000.0);

        Random rnd = new Random(pending.seed);
        // Offsets are multiples of 16 from -8000 to 7984, chosen by the seed. Example: nextInt
        // returning 620 gives rx = 120 * 16 = 1920, the first block of chunk 120.
        int rx = (rnd.nextInt(1000) - 500) * 16;
        int rz = (rnd.nextInt(1000) - 500) * 16;

        // Loads the chunk holding rx, rz before the spawn search reads it.
        dungeon.method_14178().method_12121(rx >> 4, rz >> 4, class_2806.field_12803, true);
        class_2338 spawnBase = findSafeSpawn(dungeon, new class_2338(rx, 80, rz), 128);
        // A found spawn base below y 60 is raised to y 80 at the same x and z.
        if (spawnBase.method_10264() < 60) spawnBase = new class_2338(spawnBase.method_10263(), 80, spawnBase.method_10260());
        String actualType = pending.fixedType ? pending.type : "custom";

        class_2338[] currentBounds = new class_2338[2];
        class_2338 inner;
        // A shared team request whose builtSpawn is already set reuses that structure and adds
        // this player to its DungeonInstance instead of building again.
        boolean reused = pending.builtSpawn != null;
        if (reused) {
            inner = pending.builtSpawn;
            currentBounds = pending.builtBounds;
            DungeonInstance shared = currentBounds[0] != null ? DUNGEON_INSTANCES.get(currentBounds[0]) : null;
            if (shared != null) shared.addParticipant(player.method_5667());
        } else if (pending.fixedType) {
            // Both branches end in buildCustomNbtDungeon; a fixed type names the template, while
            // the other branch passes "custom", which picks a random template.
            inner = buildStructureAndGetSpawn(dungeon, spawnBase, rnd, pending.type, pending.tier, currentBounds, pending.affixes, player.method_5667());
        } else {
            inner = buildLargeStructureByType(dungeon, spawnBase, rnd, "custom", pending.tier, currentBounds, pending.affixes, player.method_5667());
        }
        if (!reused) {
            pending.builtSpawn = inner;
            pending.builtBounds = currentBounds;
        }

        // Runs for every entrant, reused structure included, so each arrival finds the 5x5 spawn
        // column cleared.
        ensureSpawnArea(dungeon, inner);

        // Four timed effects at entry, 10 or 15 seconds long, each created with the two false
        // flags.
        player.method_6092(new class_1293(class_1294.field_5907, 20 * 10, 255, false, false));
        player.method_6092(new class_1293(class_1294.field_5918, 20 * 10, 0, false, false));
        player.method_6092(new class_1293(class_1294.field_5924, 20 * 10, 2, false, false));
        player.method_6092(new class_1293(class_1294.field_5913, 20 * 15, 1, false, false));

        // field_6017 and the velocity are zeroed before the teleport.
        player.field_6017 = 0.0F;
        player.method_18800(0.0,0.0,0.0);

        // Stores the affixes as a list of names, resets DungeonHeartUsed and stamps
        // DungeonEntryTime before the dimension change; the change listener stamps the entry time
        // again on arrival.
        if (player instanceof PlayerExtension ext) {
            class_2487 pdata = ext.getPersistentData();
            class_2499 affixList = new class_2499();
            for (DungeonAffix affix : pending.affixes) {
                affixList.add(class_2519.method_23256(affix.name()));
            }
            pdata.method_10566("ActiveDungeonAffixes", affixList);
            pdata.method_10556("DungeonHeartUsed", false);
            pdata.method_10544("DungeonEntryTime", player.method_37908().method_8510());
        }

        player.method_14251(dungeon, inner.method_10263() + 0.5, inner.method_10264() + 0.2, inner.method_10260() + 0.5, player.method_36454(), player.method_36455());
        // Gives three class_1802.field_8634 and sets mode field_9216; returnFromDungeon and a
        // respawn outside the dungeon set field_9215 again.
        player.method_7270(new class_1799(class_1802.field_8634, 3));
        player.method_7336(class_1934.field_9216);

        dungeon.method_29199(18000L);

        String displayName = getDungeonDisplayName(actualType);
        // 1001 and 1002 share one display name, so a suffix tells them apart in the entry message.
        if ("1001".equals(actualType)) displayName += "（创世主宰boss）";
        else if ("1002".equals(actualType)) displayName += "（创世巨兽boss）";
        
        player.method_7353(class_2561.method_43470("§d进入副本世界（" + displayName + " Lv." + pending.tier + "）"), true);
        player.method_7353(class_2561.method_43470("§b已获得 10 秒传送保护"), true);

        // Only the builder queues the wave, 40 ticks after entry, and only when recordArea filled
        // both bounds; a missing template leaves them null and no wave is queued.
        if (!reused && currentBounds[0] != null && currentBounds[1] != null) {
            PENDING_SPAWNS.put(player.method_5667(), new PendingDungeonSpawn(actualType, pending.tier, currentBounds[0], currentBounds[1], inner, dungeon.method_8510() + 40L));
        }
    }

    private static void handleBreakthroughDungeonStone(class_3222 player, class_1799 dungeonStone, class_1799 breakthrough) {
        handleBreakthroughDungeonStone(player, dungeonStone, breakthrough, true);
    }

    /**
     * Identifies an unidentified stone or raises an identified one, one item at a time. From a
     * stack, one item is split off, upgraded and put into the inventory, or dropped when it does
     * not fit; the rest of the stack keeps its old tag. The breakthrough stone shrinks unless
     * shouldShrink is false or field_7477 is set.
     */
    private static void handleBreakthroughDungeonStone(class_3222 player, class_1799 dungeonStone, class_1799 breakthrough, boolean shouldShrink) {
        class_2487 tag = dungeonStone.method_7948();
        String type = tag.method_10545("DungeonType") ? tag.method_10558("DungeonType") : "";
        int tier = tag.method_10550("DungeonLevel");
        boolean identified = !type.isEmpty();

        class_1799 toUpgrade = dungeonStone;
        if (dungeonStone.method_7947() > 1) {
            toUpgrade = dungeonStone.method_7971(1);
            // the split-off stone carries its own copy of the tag
            upgradeSingleDungeonStone(player.method_24515(), toUpgrade.method_7948(), identified, tier, true, toUpgrade);
            if (!player.method_31548().method_7394(toUpgrade)) {
                player.method_7328(toUpgrade, false);
            }
        } else {
            upgradeSingleDungeonStone(player.method_24515(), tag, identified, tier, true, toUpgrade);
        }

        if (shouldShrink && player != null && !player.method_31549().field_7477) {
            breakthrough.method_7934(1);
        }
        
        // Level is read back from the upgraded single item, so the message shows the new tier even
        // when it came from a split stack.
        int newTier = toUpgrade.method_7948().method_10550("DungeonLevel");
        player.method_7353(class_2561.method_43470(identified ? "§a副本石已升级至 Lv." + newTier : "§a副本石已鉴定：随机 Lv." + newTier), true);
    }

    /**
     * pos is not read. Unidentified: picks a structure from the blood tide list for that stone
     * item, else from the custom list, marks DungeonTypeFixed and rolls a level. Identified: adds
     * 1 (60%), 2 (30%) or 3 (10%) levels, capped at DUNGEON_MAX_TIER; at or above the cap nothing
     * changes.
     */
    private static void upgradeSingleDungeonStone(class_2338 pos, class_2487 tag, boolean identified, int currentTier, boolean isBreakthrough, class_1799 stone) {
        Random rnd = new Random();
        String type = tag.method_10545("DungeonType") ? tag.method_10558("DungeonType") : "";

        if (!identified) {
            List<String> pool = new ArrayList<>(CUSTOM_STRUCTURES);
            String selectedStructure;
            if (stone.method_31574(ModItems.BLOOD_TIDE_DUNGEON_STONE.get())) {
                selectedStructure = BLOOD_TIDE_STRUCTURES.get(rnd.nextInt(BLOOD_TIDE_STRUCTURES.size()));
            } else {
                selectedStructure = pool.get(rnd.nextInt(pool.size()));
            }

            tag.method_10582("DungeonType", selectedStructure);
            tag.method_10556("DungeonTypeFixed", true);
            
            // roll the identified level from the configured rates, highest level first
            float luck = rnd.nextFloat();
            float[] rates = ModConfig.DUNGEON_IDENTIFY_RATES;
            int level = 1;
            float cumulative = 0;
            // Sums rates from the last index down and stops once luck is below the running sum.
            // With rates {0.5, 0.3, 0.15, 0.05}: luck 0.03 gives level 4, 0.12 gives level 3, 0.6
            // gives level 1. If the rates sum below 1, a luck above the sum keeps level 1.
            for (int i = rates.length - 1; i >= 0; i--) {
                cumulative += rates[i];
                if (luck < cumulative) { level = i + 1; break; }
            }
            tag.method_10569("DungeonLevel", level);

            if (BLOOD_TIDE_STRUCTURES.contains(selectedStructure)) {
                tag.method_10569("TemplateMod_Tier", level);
            }
        } else {
            // Example: tier 8 with a cap of 10 and a roll of 0.95 would add 3, but Math.min stores
            // 10.
            if (currentTier < ModConfig.DUNGEON_MAX_TIER) {
                float roll = rnd.nextFloat();
                int randomUpgrade;
                if (roll < 0.6f)      randomUpgrade = 1;
                else if (roll < 0.9f) randomUpgrade = 2;
                else                  randomUpgrade = 3;

                int newTier = Math.min(ModConfig.DUNGEON_MAX_TIER, currentTier + randomUpgrade);
                tag.method_10569("DungeonLevel", newTier);

                if (BLOOD_TIDE_STRUCTURES.contains(type)) {
                    tag.method_10569("TemplateMod_Tier", newTier);
                }
            }
        }
    }

    /**
     * No wave for blood tide structures. Walks the bounds in 9x9 cells; each cell is kept with
     * baseChance, and each of its three fixed sample columns with 50%. In a column, every standing
     * spot at least 12 blocks from the spawn gets a group of one or two mobs.
     */
    private static void spawnDungeonWaveInside(class_3218 level, String type, int tier, class_2338 min, class_2338 max, class_2338 playerSpawn) {
        if (BLOOD_TIDE_STRUCTURES.contains(type)) return;
        Random rnd = new Random(level.field_9229.method_43055());
        int minY = min.method_10264();
        int maxY = max.method_10264();
        
        // tier / 2 is integer division: tier 5 adds 2 * 0.06 = 0.12 to the base, tier 4 adds the
        // same. The total is capped at 0.95.
        float baseChance = ModConfig.DUNGEON_SPAWN_CHANCE_BASE + (tier / 2) * 0.06f;
        baseChance = Math.min(0.95f, baseChance);
        int gridSize = 9;

        for (int x = min.method_10263(); x < max.method_10263(); x += gridSize) {
            for (int z = min.method_10260(); z < max.method_10260(); z += gridSize) {
                if (rnd.nextFloat() > baseChance) continue;
                
                List<class_2338> samplePoints = new ArrayList<>();
                samplePoints.add(new class_2338(x + 2, 0, z + 2));
                samplePoints.add(new class_2338(x + 7, 0, z + 4));
                samplePoints.add(new class_2338(x + 4, 0, z + 7));

                for (class_2338 sample : samplePoints) {
                    if (rnd.nextFloat() > 0.5f) continue;
                    // Samples are clamped into the bounds on x and z; cells at the far edge can
                    // reach the max coordinate itself.
                    int centerX = Math.max(min.method_10263(), Math.min(max.method_10263(), sample.method_10263()));
                    int centerZ = Math.max(min.method_10260(), Math.min(max.method_10260(), sample.method_10260()));
                    
                    List<class_2338> validFloors = new ArrayList<>();
                    // A standing spot needs a method_51367 block below and air at the spot and the
                    // block above; the scan skips the lowest and top layers of the bounds.
                    for (int y = minY + 1; y < maxY - 1; y++) {
                        class_2338 check = new class_2338(centerX, y, centerZ);
                        if (level.method_8320(check.method_10074()).method_51367() && 
                            level.method_8320(check).method_26215() && 
                            level.method_8320(check.method_10084()).method_26215()) {
                            // After a hit, y += 3 plus the loop's own step moves four blocks up,
                            // so floors stacked closer than that are skipped.
                            if (playerSpawn == null || !check.method_19771(playerSpawn, 12.0)) {
                                validFloors.add(check);
                                y += 3; 
                            }
                        }
                    }

                    for (class_2338 pos : validFloors) {
                        // Chance of a second mob is 0.2 plus 0.05 per tier; tier 6 gives 0.5.
                        int groupSize = 1 + (rnd.nextFloat() < 0.2f + tier * 0.05f ? 1 : 0);
                        for (int g = 0; g < groupSize; g++) {
                            class_2338 spawnPos = g == 0 ? pos : pos.method_10069(rnd.nextInt(3) - 1, 0, rnd.nextInt(3) - 1);
                            // A neighbour spot without floor or air falls back to the first mob's
                            // spot, so both may share one block.
                            if (g > 0 && (!level.method_8320(spawnPos.method_10074()).method_51367() || !level.method_8320(spawnPos).method_26215())) {
                                spawnPos = pos;
                            }
                            // One roll, first match wins: tier 9+ below 0.02, tier 7+ below 0.12,
                            // tier 5+ below 0.32, tier 5+ below 0.48, tier 4+ below 0.65, else one
                            // of two types by coin flip. Example: tier 6 with roll 0.4 picks the
                            // fourth type.
                            float roll = rnd.nextFloat();
                            class_1299<?> typeToSpawn;
                            if (tier >= 9 && roll < 0.02f) typeToSpawn = class_1299.field_38095; 
                            else if (tier >= 7 && roll < 0.12f) typeToSpawn = class_1299.field_6090; 
                            else if (tier >= 5 && roll < 0.32f) typeToSpawn = class_1299.field_6145; 
                            else if (tier > 4 && roll < 0.48f) typeToSpawn = class_1299.field_6076; 
                            else if (tier > 3 && roll < 0.65f) typeToSpawn = class_1299.field_6105; 
                            else typeToSpawn = rnd.nextBoolean() ? class_1299.field_6051 : class_1299.field_6137; 

                            try {
                                class_1297 e = typeToSpawn.method_5883(level);
                                if (e != null) {
                                    e.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 0.1, spawnPos.method_10260() + 0.5, rnd.nextFloat() * 360.0f, 0.0f);
                                    if (e instanceof class_1308 m) {
                                        // The tag is added before the entity is added, so it
                                        // passes the dungeon ADD filter; the helmet slot gets a
                                        // 0.0 drop chance.
                                        m.method_5780("TemplateMod_DungeonMob");
                                        m.method_5943(level, level.method_8404(spawnPos), class_3730.field_16467, null, null);

                                        class_1799 helmet = new class_1799(class_1802.field_8267);
                                        m.method_5673(class_1304.field_6169, helmet);
                                        m.method_5946(class_1304.field_6169, 0.0f);
                                    }
                                    level.method_8649(e);
                                }
                            } catch (Throwable ignored) {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Spawns min(12, 4 + tier) mobs within 12 blocks of center on x and z, each on a findSafeSpawn
     * result and one block above it. Example: tier 3 spawns 7, tier 8 or more spawns 12.
     */
    private static void spawnDungeonWaveNear(net.minecraft.class_3218 level, class_2338 center, String type, int tier) {
        java.util.Random rnd = new java.util.Random(level.field_9229.method_43055());
        int count = Math.min(12, 4 + tier);
        for (int i = 0; i < count; i++) {
            // 在中心附近随机寻找出生点
            int dx = rnd.nextInt(25) - 12;
            int dz = rnd.nextInt(25) - 12;
            class_2338 pos = findSafeSpawn(level, center.method_10069(dx, 0, dz), 32);
            if (pos != null) {
                // 根据阶级选择怪物类型，阶级越高越可能出现强力怪物
                class_1299<?> typeToSpawn;
                // Bands: tier 9+ below 0.05, tier 7+ below 0.12, tier 5+ below 0.3, otherwise a
                // coin flip between two types.
                float r = rnd.nextFloat();
                if (tier >= 9 && r < 0.05f) {
                    typeToSpawn = net.minecraft.class_1299.field_38095;
                } else if (tier >= 7 && r < 0.12f) {
                    typeToSpawn = net.minecraft.class_1299.field_6090;
                } else if (tier >= 5 && r < 0.3f) {
                    typeToSpawn = net.minecraft.class_1299.field_6145;
                } else {
                    typeToSpawn = rnd.nextBoolean() ? net.minecraft.class_1299.field_6051 : net.minecraft.class_1299.field_6137;
                }

                try {
                    net.minecraft.class_1297 e = typeToSpawn.method_5883(level);
                    if (e != null) {
                        e.method_5808(pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, rnd.nextFloat() * 360.0F, 0.0F);
                        // Only class_1642 or class_1613 entities that are also class_1308 get the
                        // helmet, with a 0.0 drop chance.
                        if ((e instanceof net.minecraft.class_1642 || e instanceof net.minecraft.class_1613) && e instanceof net.minecraft.class_1308 m) {
                            net.minecraft.class_1799 helmet = new net.minecraft.class_1799(net.minecraft.class_1802.field_8267);
                            m.method_5673(net.minecraft.class_1304.field_6169, helmet);
                            m.method_5946(net.minecraft.class_1304.field_6169, 0.0f);
                        }
                        level.method_8649(e);
                    }
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Scans a grid with 8-block steps over plus or minus radius around near and keeps the accepted
     * column with the highest surface; radius 128 gives 33 x 33 = 1089 columns, each loading its
     * chunk. With none accepted it returns the block under the surface at near, or builds a sky
     * platform when that surface is below method_8615. Never returns null.
     */
    private static class_2338 findSafeSpawn(net.minecraft.class_3218 level, class_2338 near, int radius) {
        // 寻找一个“最高点”作为出生点，避免困在深渊或地下
        int bestY = Integer.MIN_VALUE;
        class_2338 best = null;

        for (int dx = -radius; dx <= radius; dx += 8) {
            for (int dz = -radius; dz <= radius; dz += 8) {
                int x = near.method_10263() + dx;
                int z = near.method_10260() + dz;
                
                // 加载该列所在的区块
                level.method_8497(x >> 4, z >> 4);
                
                int y = level.method_8624(net.minecraft.class_2902.class_2903.field_13202, x, z);
                
                // 高度不高于世界底部时跳过该列
                if (y <= level.method_31607()) continue;

                // pos is the top block of the column, one below the height returned; isSafeBlock
                // judges it as the ground.
                class_2338 pos = new class_2338(x, y - 1, z);
                if (isSafeBlock(level, pos)) {
                    // Strictly greater, so on equal heights the first column scanned wins.
                    if (y > bestY) {
                        bestY = y;
                        best = pos;
                    }
                }
            }
        }
        
        if (best == null) {
            // 找不到合适的出生点时，必要时在高空建一个平台
            int x = near.method_10263(), z = near.method_10260();
            level.method_8497(x >> 4, z >> 4);
            int y = level.method_8624(net.minecraft.class_2902.class_2903.field_13202, x, z);
            if (y < level.method_8615()) {
                // Platform height is method_8615 plus 10, but never below y 80.
                int fy = Math.max(level.method_8615() + 10, 80);
                class_2338 sky = new class_2338(x, fy, z);
                buildSkyPlatform(level, sky);
                return sky;
            }
            return new class_2338(x, y - 1, z);
        }
        return best;
    }

    /**
     * Ground must be non-air, not fluid, not one of the three listed blocks or in
     * class_3481.field_15503, and method_51367; the two blocks above must be air and have an empty
     * fluid state.
     */
    private static boolean isSafeBlock(net.minecraft.class_3218 level, class_2338 pos) {
        net.minecraft.class_2680 ground = level.method_8320(pos);
        if (ground.method_26215()) return false; // 不能是空气
        if (ground.method_26227().method_15771()) return false; // 地面不能是流体
        // 排除特定方块及方块标签
        if (ground.method_27852(net.minecraft.class_2246.field_10029)) return false;
        if (ground.method_27852(net.minecraft.class_2246.field_10092)) return false;
        if (ground.method_27852(net.minecraft.class_2246.field_17350)) return false;
        if (ground.method_26164(net.minecraft.class_3481.field_15503)) return false;

        // 上方两格必须是空气，且不能是流体
        class_2338 head = pos.method_10084();
        class_2338 head2 = head.method_10084();
        if (!level.method_8320(head).method_26215() || !level.method_8320(head2).method_26215()) return false;
        if (!level.method_8316(head).method_15769() || !level.method_8316(head2).method_15769()) return false;

        // 脚下实心即可
        return ground.method_51367(); 
    }

    /**
     * 5x5 floor one block below center, three layers set to class_2246.field_10124 above it, and
     * two corner blocks at center height, all with flag 3.
     */
    private static void buildSkyPlatform(net.minecraft.class_3218 level, class_2338 center) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                level.method_8652(center.method_10069(dx, -1, dz), net.minecraft.class_2246.field_10056.method_9564(), 3);
                level.method_8652(center.method_10069(dx, 0, dz), net.minecraft.class_2246.field_10124.method_9564(), 3);
                level.method_8652(center.method_10069(dx, 1, dz), net.minecraft.class_2246.field_10124.method_9564(), 3);
                level.method_8652(center.method_10069(dx, 2, dz), net.minecraft.class_2246.field_10124.method_9564(), 3);
            }
        }
        level.method_8652(center.method_10069(2, 0, 2), net.minecraft.class_2246.field_10336.method_9564(), 3);
        level.method_8652(center.method_10069(-2, 0, -2), net.minecraft.class_2246.field_10336.method_9564(), 3);
    }

    /**
     * 3x3 floor at center height with two corner blocks one above, all with flag 3.
     */
    private static void buildSmallPlatform(net.minecraft.class_3218 level, class_2338 center) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                level.method_8652(center.method_10069(dx, 0, dz), net.minecraft.class_2246.field_10056.method_9564(), 3);
            }
        }
        level.method_8652(center.method_10069(1, 1, 1), net.minecraft.class_2246.field_10336.method_9564(), 3);
        level.method_8652(center.method_10069(-1, 1, -1), net.minecraft.class_2246.field_10336.method_9564(), 3);
    }

    /**
     * Returns false only when the overworld is not loaded, changing nothing. Otherwise drops the
     * pending wave, clears the run keys including DungeonTotalTimeSpent, resets the battle when no
     * other accepted member is inside, teleports home, sets mode field_9215 and cleans up if the
     * dungeon is now empty.
     */
    public static boolean returnFromDungeon(net.minecraft.class_3222 player) {
        net.minecraft.class_3218 overworld = player.field_13995.method_3847(net.minecraft.class_1937.field_25179);
        if (overworld != null) {
            PENDING_SPAWNS.remove(player.method_5667());
            if (player instanceof com.example.template.extension.PlayerExtension ext) {
                net.minecraft.class_2487 pdata = ext.getPersistentData();
                pdata.method_10551("ActiveDungeonAffixes");
                pdata.method_10551("DungeonHeartUsed");
                pdata.method_10551("DungeonEntryTime");
                // DungeonEntryTime is removed before the teleport, so the dimension-change
                // listener finds no entry time and adds no session time for this exit.
                pdata.method_10551("DungeonTotalTimeSpent");
            }
            
            // 检查队伍状态：如果没有其他队员仍在地牢中，则重置战斗锁
            com.example.template.team.TeamManager teamManager = com.example.template.team.TeamManager.get(player.method_51469());
            com.example.template.team.TeamManager.Team team = teamManager.getPlayerTeam(player.method_5667());
            if (team != null && team.isBattleStarted()) {
                boolean anyoneLeft = false;
                // The returning player is skipped, since they are still in the dungeon at this
                // point.
                for (java.util.UUID uuid : team.getAcceptedMembers()) {
                    if (uuid.equals(player.method_5667())) continue;
                    net.minecraft.class_3222 member = player.field_13995.method_3760().method_14602(uuid);
                    if (member != null && member.method_37908().method_27983().equals(DUNGEON_LEVEL_KEY)) {
                        anyoneLeft = true;
                        break;
                    }
                }
                if (!anyoneLeft) {
                    team.resetBattle();
                }
            }

            // 尝试返回玩家的设置重生点或世界重生点
            net.minecraft.class_2338 spawn = player.method_26280();
            // With a set respawn point, its level is used when loaded, otherwise the overworld;
            // without one, the overworld spawn position. The player lands one block above the
            // stored position.
            net.minecraft.class_3218 targetLevel = overworld;
            if (spawn != null) {
                net.minecraft.class_3218 respawnLevel = player.field_13995.method_3847(player.method_26281());
                if (respawnLevel != null) targetLevel = respawnLevel;
            } else {
                spawn = overworld.method_43126();
            }
            
            player.method_14251(targetLevel, spawn.method_10263() + 0.5, spawn.method_10264() + 1, spawn.method_10260() + 0.5, player.method_36454(), player.method_36455());
            player.method_7336(net.minecraft.class_1934.field_9215);
            player.method_7353(net.minecraft.class_2561.method_43470("§a已返回重生点。"), true);

            // 如果没人在地牢了，清理结构
            net.minecraft.class_3218 dungeon = player.field_13995.method_3847(DUNGEON_LEVEL_KEY);
            // Runs only when the dungeon level lists no players after the teleport; otherwise
            // remaining instances wait for the periodic sweep.
            if (dungeon != null && dungeon.method_18456().isEmpty()) {
                cleanupDungeonStructures(dungeon);
            }
            return true;
        }
        return false;
    }

    /**
     * rnd is not read; this overload only forwards to buildCustomNbtDungeon.
     */
    private static class_2338 buildStructureAndGetSpawn(net.minecraft.class_3218 level, class_2338 ground, java.util.Random rnd, String dungeonType, int tier, class_2338[] outBounds, List<com.example.template.item.DungeonAffix> affixes, java.util.UUID playerUuid) {
        return buildCustomNbtDungeon(level, ground, tier, outBounds, dungeonType, affixes, playerUuid);
    }

    /**
     * Shorter overload: null type (random template), tier 1, a throwaway bounds array and no
     * affixes.
     */
    private static class_2338 buildStructureAndGetSpawn(net.minecraft.class_3218 level, class_2338 ground, java.util.Random rnd, java.util.UUID playerUuid) {
        return buildStructureAndGetSpawn(level, ground, rnd, null, 1, new class_2338[2], null, playerUuid);
    }

    /**
     * Places the template puyu:<name> one block above ground, records its area, then scans every
     * block of its volume. class_2246.field_10465 marks the player spawn (replaced, spawn set one
     * above), field_16540 the boss (replaced), and each field_10034 gets loot. Then the matching
     * boss, extra chests, and the spawn, falling back to the centre. A missing template logs and
     * returns the block above ground with bounds left unset.
     */
    private static class_2338 buildCustomNbtDungeon(net.minecraft.class_3218 level, class_2338 ground, int tier, class_2338[] outBounds, String forcedType, List<com.example.template.item.DungeonAffix> affixes, java.util.UUID playerUuid) {
        net.minecraft.class_3485 manager = level.method_14183();
        
        // 如果指定了特定结构名称，则使用它；否则随机选择
        String structureName = (forcedType != null && !forcedType.isEmpty() && !forcedType.equals("custom") && !forcedType.equals("random"))
                ? forcedType 
                : CUSTOM_STRUCTURES.get(level.method_8409().method_43048(CUSTOM_STRUCTURES.size()));
        // The names viper and spanishsquare are exchanged before loading, so each places the
        // other's template file; display names use the name before the exchange.
        if ("viper".equals(structureName)) {
            structureName = "spanishsquare";
        } else if ("spanishsquare".equals(structureName)) {
            structureName = "viper";
        }
        var template = manager.method_15094(new net.minecraft.class_2960("puyu", structureName));
        
        if (template.isPresent()) {
            class_2338 pos = ground.method_10084();
            net.minecraft.class_3492 settings = new net.minecraft.class_3492().method_15133(false);
            
            template.get().method_15172(level, pos, pos, settings, level.method_8409(), 2);

            net.minecraft.class_2382 size = template.get().method_15160();
            // Recorded before the scan and boss spawn; the boss bounds passed below are the same
            // corners as the instance.
            recordArea(pos, size.method_10263(), size.method_10264(), size.method_10260(), outBounds, playerUuid);

            class_2338 foundSpawn = null;
            class_2338 foundBossSpawn = null; // 寻找BOSS标记位置

            // Full scan of width x height x depth blocks; with several markers of one kind, the
            // last one scanned wins.
            for (int x = 0; x < size.method_10263(); x++) {
                for (int y = 0; y < size.method_10264(); y++) {
                    for (int z = 0; z < size.method_10260(); z++) {
                        class_2338 check = pos.method_10069(x, y, z);
                        net.minecraft.class_2680 state = level.method_8320(check);
                        
                        if (state.method_27852(net.minecraft.class_2246.field_10465)) { // 玩家出生标记
                            level.method_8652(check, net.minecraft.class_2246.field_10124.method_9564(), 2);
                            foundSpawn = check.method_10084(); // 标记上方一格
                        } 
                        // BOSS 生成标记
                        else if (state.method_27852(net.minecraft.class_2246.field_16540)) {
                            level.method_8652(check, net.minecraft.class_2246.field_10124.method_9564(), 2);
                            foundBossSpawn = check;
                        }
                        else if (state.method_27852(net.minecraft.class_2246.field_10034)) {
                            // Chests that come with the template use the sparse fill.
                            populateDenseLoot(level, check, tier, level.method_8409(), true, affixes);
                        }
                    }
                }
            }

            // 在找到标记位置后生成对应的 BOSS 实体
            if ("1000".equals(structureName) && foundBossSpawn != null) {
                // Each boss spawns only for its named template and only when a boss marker was
                // found.
                spawnBoss1000(level, foundBossSpawn, tier, pos, pos.method_10069(size.method_10263(), size.method_10264(), size.method_10260()), playerUuid);
            } else if ("1001".equals(structureName) && foundBossSpawn != null) {
                spawnBoss1001(level, foundBossSpawn, tier, pos, pos.method_10069(size.method_10263(), size.method_10264(), size.method_10260()), playerUuid);
            } else if ("1002".equals(structureName) && foundBossSpawn != null) {
                spawnBoss1002(level, foundBossSpawn, tier, pos, pos.method_10069(size.method_10263(), size.method_10264(), size.method_10260()), playerUuid);
            } else if ("heaven_door".equals(structureName) && foundBossSpawn != null) {
                spawnHeavenSorcerer(level, foundBossSpawn, tier, pos, pos.method_10069(size.method_10263(), size.method_10264(), size.method_10260()), playerUuid);
            }

            // 向结构中额外放置箱子
            injectExtraChestsToStructure(level, pos, size, tier, level.method_8409(), affixes);

            if (foundSpawn != null) return foundSpawn;
            
            // 没有出生标记时，返回结构中央附近的位置
            int centerX = size.method_10263() / 2;
            int centerZ = size.method_10260() / 2;
            // Fallback spawn: horizontal centre at a quarter of the height but at least 1.
            // Example: size 40x24x30 gives offset (20, 6, 15).
            return pos.method_10069(centerX, Math.max(1, size.method_10264() / 4), centerZ);
        } else {
            System.err.println("CRITICAL: 无法加载地牢模板 [" + structureName + "]! 请确保文件位于: data/puyu/structures/" + structureName + ".nbt");
            return ground.method_10084();
        }
    }

    // 计算BOSS难度倍数
    private static double calculateBossTierMultiplier(int tier) {
        // Adds 0.5 per tier 2..4, 0.75 per tier 5..7 and 1.0 per tier from 8. Example: tier 4
        // gives 2.5, tier 7 gives 4.75, tier 10 gives 7.75; tier 1 or below gives 1.0.
        double multiplier = 1.0;
        if (tier <= 1) return multiplier;

        for (int i = 2; i <= tier; i++) {
            if( i <= 4) {
                multiplier += 0.5;
            } else if( i <= 7) {
                multiplier += 0.75;
            } else {    
                multiplier += 1.0;
            }
        }
        return multiplier;
    }

    /**
     * A boss warning goes to the entering player, or to every member of the team a leader brings
     * in.
     */
    private static void warnEnteringTeam(class_3218 level, UUID playerUuid, class_2561 warning) {
        // Counts as a team entry only while the team's battle is started and the player is in its
        // accepted set; otherwise only the player's own UUID is messaged. Offline UUIDs are
        // skipped.
        TeamManager.Team team = TeamManager.get(level).getPlayerTeam(playerUuid);
        boolean teamEntry = team != null && team.isBattleStarted() && team.getAcceptedMembers().contains(playerUuid);
        for (UUID uuid : teamEntry ? team.getAcceptedMembers() : java.util.Collections.singleton(playerUuid)) {
            class_3222 member = level.method_8503().method_3760().method_14602(uuid);
            if (member != null) member.method_43496(warning);
        }
    }

    /**
     * Tags carry tier, bounds and rarity as strings for other handlers to read; MobDataExtension
     * gets level 50 and EPIC. Health, armor and attack all scale by the tier multiplier: tier 4
     * gives 2500, 60 and 30. Health is set to the new maximum so the boss starts full.
     */
    private static void spawnBoss1000(net.minecraft.class_3218 level, class_2338 pos, int tier, class_2338 min, class_2338 max, UUID playerUuid) {
        net.minecraft.class_1632 boss = (net.minecraft.class_1632) net.minecraft.class_1299.field_6117.method_5883(level);
        if (boss != null) {
            boss.method_5808(pos.method_10263() + 0.5, pos.method_10264() + 0.1, pos.method_10260() + 0.5, 0, 0);
            boss.method_5780("TemplateMod_DungeonMob");
            boss.method_5780("TemplateMod_Boss1000");
            boss.method_5780("TemplateMod_Tier:" + tier);
            boss.method_5780("DungeonBoundMinX:" + min.method_10263());
            boss.method_5780("DungeonBoundMinY:" + min.method_10264());
            boss.method_5780("DungeonBoundMinZ:" + min.method_10260());
            boss.method_5780("DungeonBoundMaxX:" + max.method_10263());
            boss.method_5780("DungeonBoundMaxY:" + max.method_10264());
            boss.method_5780("DungeonBoundMaxZ:" + max.method_10260());
            boss.method_5665(net.minecraft.class_2561.method_43470("§6§l庭院之主").method_27695(net.minecraft.class_124.field_1067, net.minecraft.class_124.field_1065));
            boss.method_5880(true);
            boss.method_5971();

            if (boss instanceof com.example.template.extension.MobDataExtension ext) {
                ext.template$setLevel(50);
                ext.template$setRarity("EPIC");
            }
            boss.method_5780("TemplateMod_Rarity:EPIC");

            double multiplier = calculateBossTierMultiplier(tier);
            double maxHealth = 1000.0 * multiplier;
            double armor = 24.0 * multiplier;
            double attackDamage = 12.0 * multiplier;

            boss.method_5996(net.minecraft.class_5134.field_23716).method_6192(maxHealth);
            boss.method_6033((float)maxHealth);
            
            boss.method_5996(net.minecraft.class_5134.field_23724).method_6192(armor);
            
            boss.method_5996(net.minecraft.class_5134.field_23721).method_6192(attackDamage);
            
            boss.method_5943(level, level.method_8404(pos), net.minecraft.class_3730.field_16467, null, null);
            level.method_8649(boss);
            // The entering player (or team) gets the warning; they are not in the dungeon level yet.
            warnEnteringTeam(level, playerUuid, net.minecraft.class_2561.method_43470("§c§l[警告] " + getDungeonDisplayName("1000") + " 已开启，终极 BOSS 降临！"));
        }
    }

    /**
     * Same pattern as 1000 with health 600 and attack 12 scaled by tier, fixed armor 36, movement
     * 0.3125, and four worn items with 0.0 drop chance. Also tagged TemplateMod_Level:50. Example:
     * tier 7 gives health 2850 and attack 57.
     */
    private static void spawnBoss1001(net.minecraft.class_3218 level, class_2338 pos, int tier, class_2338 min, class_2338 max, UUID playerUuid) {
        net.minecraft.class_1613 boss = (net.minecraft.class_1613) net.minecraft.class_1299.field_6137.method_5883(level);
        if (boss != null) {
            // 在BOSS标记位置生成BOSS
            boss.method_5808(pos.method_10263() + 0.5, pos.method_10264() + 0.1, pos.method_10260() + 0.5, 0, 0);
            
            // 添加标签
            boss.method_5780("TemplateMod_DungeonMob");
            boss.method_5780("TemplateMod_Boss1001");
            
            // 设置BOSS房边界标签
            boss.method_5780("DungeonBoundMinX:" + min.method_10263());
            boss.method_5780("DungeonBoundMinY:" + min.method_10264());
            boss.method_5780("DungeonBoundMinZ:" + min.method_10260());
            boss.method_5780("DungeonBoundMaxX:" + max.method_10263());
            boss.method_5780("DungeonBoundMaxY:" + max.method_10264());
            boss.method_5780("DungeonBoundMaxZ:" + max.method_10260());
            
            boss.method_5780("TemplateMod_Tier:" + tier);
            
            // 设置BOSS属性
            boss.method_5665(net.minecraft.class_2561.method_43470("§e§l创世主宰").method_27695(net.minecraft.class_124.field_1067, net.minecraft.class_124.field_1054));
            boss.method_5880(true); // 总是显示名称
            boss.method_5971();
            
            // 设置为史诗级等级50
            if (boss instanceof com.example.template.extension.MobDataExtension ext) {
                ext.template$setLevel(50);
                ext.template$setRarity("EPIC");
            }
            boss.method_5780("TemplateMod_Rarity:EPIC");
            boss.method_5780("TemplateMod_Level:50");
            
            double multiplier = calculateBossTierMultiplier(tier);
            double maxHealth = 600.0 * multiplier;
            double armor = 36.0;
            double attackDamage = 12.0 * multiplier;

            boss.method_5996(net.minecraft.class_5134.field_23716).method_6192(maxHealth); // 生命值
            boss.method_6033((float)maxHealth);
            
            boss.method_5996(net.minecraft.class_5134.field_23724).method_6192(armor); // 护甲
            
            boss.method_5996(net.minecraft.class_5134.field_23721).method_6192(attackDamage); // 攻击力
            
            boss.method_5996(net.minecraft.class_5134.field_23719).method_6192(0.3125); // 移动速度
            
            // 给BOSS穿戴装备
            boss.method_5673(net.minecraft.class_1304.field_6169, new net.minecraft.class_1799(net.minecraft.class_1802.field_8743)); // 头部
            boss.method_5673(net.minecraft.class_1304.field_6174, new net.minecraft.class_1799(net.minecraft.class_1802.field_8523)); // 胸部
            boss.method_5673(net.minecraft.class_1304.field_6172, new net.minecraft.class_1799(net.minecraft.class_1802.field_8396)); // 腿部
            boss.method_5673(net.minecraft.class_1304.field_6166, new net.minecraft.class_1799(net.minecraft.class_1802.field_8660)); // 脚部
            
            // 设置装备掉落率为0%（不掉落）
            boss.method_5946(net.minecraft.class_1304.field_6169, 0.0f);
            boss.method_5946(net.minecraft.class_1304.field_6174, 0.0f);
            boss.method_5946(net.minecraft.class_1304.field_6172, 0.0f);
            boss.method_5946(net.minecraft.class_1304.field_6166, 0.0f);
            
            boss.method_5943(level, level.method_8404(pos), net.minecraft.class_3730.field_16467, null, null);
            level.method_8649(boss);
            
            warnEnteringTeam(level, playerUuid, net.minecraft.class_2561.method_43470("§e§l[警告] " + getDungeonDisplayName("1001") + " 已开启，创世主宰 降临！"));
        }
    }

    /**
     * Health 1200 and attack 12 scale with tier; armor stays at 18. Example: tier 10 gives health
     * 9300 and attack 93.
     */
    private static void spawnBoss1002(class_3218 level, class_2338 spawnPos, int tier, class_2338 min, class_2338 max, UUID playerUuid) {
        class_1584 boss = (class_1584) class_1299.field_6134.method_5883(level);
        if (boss != null) {
            boss.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 0.1, spawnPos.method_10260() + 0.5, 0.0F, 0.0F);

            // 标记 1002 头目
            boss.method_5780("TemplateMod_DungeonMob");
            boss.method_5780("TemplateMod_Boss1002");

            boss.method_5780("DungeonBoundMinX:" + min.method_10263());
            boss.method_5780("DungeonBoundMinY:" + min.method_10264());
            boss.method_5780("DungeonBoundMinZ:" + min.method_10260());
            boss.method_5780("DungeonBoundMaxX:" + max.method_10263());
            boss.method_5780("DungeonBoundMaxY:" + max.method_10264());
            boss.method_5780("DungeonBoundMaxZ:" + max.method_10260());

            boss.method_5780("TemplateMod_Tier:" + tier);

            boss.method_5665(class_2561.method_43470("§c§l创世巨兽").method_27695(new class_124[]{class_124.field_1067, class_124.field_1061}));
            boss.method_5880(true);
            boss.method_5971();

            // 强制锁定史诗等级和数据
            if (boss instanceof MobDataExtension ext) {
                ext.template$setLevel(50);
                ext.template$setRarity("EPIC");
            }
            boss.method_5780("TemplateMod_Rarity:EPIC");
            boss.method_5780("TemplateMod_Level:50");

            double multiplier = calculateBossTierMultiplier(tier);
            double bossHealth = 1200.0 * multiplier;
            double bossArmor = 18.0;
            double bossDamage = 12.0 * multiplier;

            class_1324 healthAttr = boss.method_5996(class_5134.field_23716);
            healthAttr.method_6192(bossHealth);
            boss.method_6033((float) bossHealth);

            class_1324 armorAttr = boss.method_5996(class_5134.field_23724);
            armorAttr.method_6192(bossArmor);

            class_1324 damageAttr = boss.method_5996(class_5134.field_23721);
            damageAttr.method_6192(bossDamage);

            boss.method_5943(level, level.method_8404(spawnPos), class_3730.field_16467, null, null);

            level.method_8649(boss);

            warnEnteringTeam(level, playerUuid, class_2561.method_43470("§c§l[警告] " + getDungeonDisplayName("1002") + " 已开启，创世巨兽 咆哮降临！"));
        }
    }

    /**
     * Health 500, armor 24 and attack 24 all scale with tier. Example: tier 4 gives 1250, 60 and
     * 60. This boss gets no TemplateMod_Level tag.
     */
    private static void spawnHeavenSorcerer(class_3218 level, class_2338 spawnPos, int tier, class_2338 min, class_2338 max, UUID playerUuid) {
        class_1564 boss = (class_1564) class_1299.field_6090.method_5883(level);
        if (boss != null) {
            boss.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 0.1, spawnPos.method_10260() + 0.5, 0.0F, 0.0F);

            // 标记为大厅BOSS
            boss.method_5780("TemplateMod_DungeonMob");
            boss.method_5780("TemplateMod_BossHeavenSorcerer");

            // 记录边界
            boss.method_5780("DungeonBoundMinX:" + min.method_10263());
            boss.method_5780("DungeonBoundMinY:" + min.method_10264());
            boss.method_5780("DungeonBoundMinZ:" + min.method_10260());
            boss.method_5780("DungeonBoundMaxX:" + max.method_10263());
            boss.method_5780("DungeonBoundMaxY:" + max.method_10264());
            boss.method_5780("DungeonBoundMaxZ:" + max.method_10260());

            boss.method_5780("TemplateMod_Tier:" + tier);

            // 名字染色：青色/亮蓝色
            boss.method_5665(class_2561.method_43470("§b§l天堂术士").method_27695(new class_124[]{class_124.field_1067, class_124.field_1075}));
            boss.method_5880(true);
            boss.method_5971();

            // 强制锁定史诗等级和数据
            if (boss instanceof MobDataExtension ext) {
                ext.template$setLevel(50);
                ext.template$setRarity("EPIC");
            }
            boss.method_5780("TemplateMod_Rarity:EPIC");

            // 属性设置：类巫师，低生命，高防/伤
            double multiplier = calculateBossTierMultiplier(tier);
            double bossHealth = 500.0 * multiplier; // 较低生命
            double bossArmor = 24.0 * multiplier;   // 高护甲
            double bossDamage = 24.0 * multiplier;  // 高伤害

            class_1324 healthAttr = boss.method_5996(class_5134.field_23716);
            healthAttr.method_6192(bossHealth);
            boss.method_6033((float) bossHealth);

            class_1324 armorAttr = boss.method_5996(class_5134.field_23724);
            armorAttr.method_6192(bossArmor);

            class_1324 damageAttr = boss.method_5996(class_5134.field_23721);
            damageAttr.method_6192(bossDamage);

            boss.method_5943(level, level.method_8404(spawnPos), class_3730.field_16467, null, null);
            level.method_8649(boss);

            // 通知进入副本的玩家
            warnEnteringTeam(level, playerUuid, class_2561.method_43470("§c§l[警告] 天堂之门已开启，天堂术士降临！"));
        }
    }

    /**
     * Count is 30 plus min(20, max(0, (volume - 4000) / 1800)) plus 0..4, capped at 50. Example:
     * 40x24x30 = 28800 gives 30 + 13 + up to 4. Each chest gets up to 50 tries at a random spot
     * with air at it and above and a method_51367 block below; a chest that finds none is skipped.
     */
    private static void injectExtraChestsToStructure(class_3218 level, class_2338 origin, class_2382 size1, int tier, class_5819 rnd, List<DungeonAffix> affixes) {
        // 箱子数量随结构体积增加，最多 50 个
        long volume = (long) size1.method_10263() * size1.method_10264() * size1.method_10260();
        int baseChests = 30;
        int scaledChests = (int) Math.min(20L, Math.max(0L, (volume - 4000L) / 1800L));
        int totalChests = baseChests + scaledChests;
        totalChests += rnd.method_43048(5);
        if (totalChests > 50) totalChests = 50;
        for (int i = 0; i < totalChests; i++) {
            for (int attempt = 0; attempt < 50; attempt++) {
                // rx and rz span the whole footprint, while ry is clamped to 1..height-3; a height
                // of 20 gives 1..17, and for a height of 3 or less the max lifts it to 1.
                int rx = rnd.method_43048(size1.method_10263());
                // 允许在全高度范围内生成
                int ry = Math.max(1, Math.min(size1.method_10264() - 3, rnd.method_43048(size1.method_10264())));
                int rz = rnd.method_43048(size1.method_10260());
                class_2338 checkPos = origin.method_10069(rx, ry, rz);
                if (!level.method_22348(checkPos) &&
                        level.method_8320(checkPos).method_26215() &&
                        level.method_8320(checkPos.method_10084()).method_26215() &&
                        level.method_8320(checkPos.method_10074()).method_51367()) {
                    level.method_8652(checkPos, class_2246.field_10034.method_9564(), 2);
                    // Injected chests use the dense fill, unlike the template's own chests.
                    populateDenseLoot(level, checkPos, tier, rnd, false, affixes);
                    break;
                }
            }
        }
    }

    /**
     * Fills one chest: clears it, rolls a vanilla table chosen by tier, thins sparse chests,
     * upgrades upgradable items, adds fixed and chance extras by tier, applies affixes, then tops
     * up toward a target count. A position without a class_2595 block entity is left alone.
     */
    private static void populateDenseLoot(class_3218 level, class_2338 pos, int tier, class_5819 rnd, boolean isSparse, List<DungeonAffix> affixes) {
        class_2586 be = level.method_8321(pos);
        if (!(be instanceof class_2595 chest)) return;
        chest.method_5448();

        // 按层级选择战利品表
        class_2960 lootTableId;
        // Tier bands 1..3, 4..6, 7..8 and 9 up each use one table.
        if (tier <= 3) lootTableId = class_39.field_842;
        else if (tier <= 6) lootTableId = class_39.field_472;
        else if (tier <= 8) lootTableId = class_39.field_24046;
        else lootTableId = class_39.field_274;

        class_52 table = level.method_8503().method_3857().getLootTable(lootTableId);
        class_8567 params = new class_8567.class_8568(level).method_51874(class_181.field_24424, class_243.method_24953(pos)).method_51875(class_173.field_1179);
        table.method_329(chest, params, rnd.method_43055());

        // 稀疏箱子：每件物品有 70% 概率被清空
        if (isSparse) {
            // A stack is kept only when the float is at most 0.3, so about 30% of the rolled loot
            // remains in a sparse chest.
            for (int i = 0; i < chest.method_5439(); i++) {
                if (!chest.method_5438(i).method_7960() && rnd.method_43057() > 0.3f) {
                    chest.method_5447(i, class_1799.field_8037);
                }
            }
        }

        int containerSize = chest.method_5439();

        // 1. 装备强化逻辑
        int maxUpgrade = Math.max(1, tier * 2);
        // Upgrade level is 1..tier*2 with a floor of 1, then capped by category in
        // applyModStatsToLoot. Example: tier 4 gives 1..8.
        for (int i = 0; i < containerSize; i++) {
            class_1799 stack = chest.method_5438(i);
            if (!stack.method_7960() && isUpgradable(stack)) {
                int finalUpgrade = 1 + rnd.method_43048(maxUpgrade);
                applyModStatsToLoot(stack, finalUpgrade, rnd, tier);
            }
        }

        // 动态计算当前箱内物品数量，用于后续的填充决策
        int currentItemCount = 0;
        for (int i = 0; i < containerSize; i++) {
            if (!chest.method_5438(i).method_7960()) currentItemCount++;
        }

        // 3. 经验护符
        if (isSparse) {
            int roll = rnd.method_43048(100);
            // Sparse chests add 1 (60%), 2 (30%) or 3 (10%) talismans, each in the first empty
            // slot found from a random start; a full chest takes none.
            int count = (roll < 60) ? 1 : (roll < 90) ? 2 : 3;
            for (int i = 0; i < count; i++) {
                class_1799 talisman = new class_1799(ModItems.EXPERIENCE_TALISMAN.get(), 1);
                int slot = rnd.method_43048(containerSize);
                for (int j = 0; j < containerSize; j++) {
                    int checkSlot = (slot + j) % containerSize;
                    if (chest.method_5438(checkSlot).method_7960()) {
                        chest.method_5447(checkSlot, talisman);
                        currentItemCount++;
                        break;
                    }
                }
            }
        }

        // === 非稀疏箱子额外生成以下稀有物品 ===
        if (!isSparse) {
            // 5. 必爆升级石
            int stoneCount = 1 + rnd.method_43048(3);
            // Dense chests always get 1..3 upgrade stones, then a golden stone at 15% plus 1% per
            // tier above 1, then one loot box, each in the first empty slot from a random start.
            class_1799 stones = new class_1799(ModItems.WEAPON_UPGRADE_STONE.get(), stoneCount);
            int stoneSlot = rnd.method_43048(containerSize);
            for (int i = 0; i < containerSize; i++) {
                int checkSlot = (stoneSlot + i) % containerSize;
                if (chest.method_5438(checkSlot).method_7960()) { chest.method_5447(checkSlot, stones); currentItemCount++; break; }
            }

            // 5.1 高级强化石 (Golden Stone)
            float goldenStoneChance = 0.15f + (tier - 1) * 0.01f; // 基础15%，随层数略微增加
            if (rnd.method_43057() < goldenStoneChance) {
                class_1799 goldenStone = new class_1799(ModItems.GOLDEN_STONE.get(), 1);
                int gsSlot = rnd.method_43048(containerSize);
                for (int i = 0; i < containerSize; i++) {
                    int checkSlot = (gsSlot + i) % containerSize;
                    if (chest.method_5438(checkSlot).method_7960()) { chest.method_5447(checkSlot, goldenStone); currentItemCount++; break; }
                }
            }

            // 必爆战利品箱 (Loot Box)
            class_1799 lootBox = new class_1799(ModItems.LOOT_BOX.get(), 1);
            int lbSlot = rnd.method_43048(containerSize);
            for (int i = 0; i < containerSize; i++) {
                int checkSlot = (lbSlot + i) % containerSize;
                if (chest.method_5438(checkSlot).method_7960()) { chest.method_5447(checkSlot, lootBox); currentItemCount++; break; }
            }

            // 6. 玉牌/石牌/词条 (Tier 6+)
            // 概率：基础 3% (T6), 随层数 +0.5% (T9=4.5%)
            if (tier >= 6) {
                float yubanChance = 0.03f + (tier - 6) * 0.005f;
                if (rnd.method_43057() < yubanChance) {
                    List<class_1792> slabs = Arrays.asList(
                            ModItems.YUBAN1.get(), ModItems.YUBAN2.get(), ModItems.YUBAN3.get(), ModItems.YUBAN4.get(),
                            ModItems.YUBAN5.get(), ModItems.YUBAN6.get(), ModItems.YUBAN7.get(), ModItems.YUBAN8.get(),
                            ModItems.YUBAN9.get(), ModItems.YUBAN10.get(), ModItems.YUBAN11.get(), ModItems.YUBAN12.get(),
                            ModItems.YUBAN13.get(), ModItems.YUBAN14.get(), ModItems.YUBAN15.get(), ModItems.YUBAN16.get(),
                            ModItems.YUBAN17.get(), ModItems.YUBAN18.get(), ModItems.YUBAN19.get(), ModItems.YUBAN20.get(),
                            ModItems.YUBAN21.get(), ModItems.YUBAN22.get(), ModItems.ABYSSAL_JADE_TABLET.get(),
                            ModItems.WARMTH_JADE_TABLET.get(), ModItems.COSMIC_JADE_TABLET.get(), ModItems.POLARIS_JADE_TABLET.get(),
                            ModItems.LATE_AUTUMN_JADE_TABLET.get(), ModItems.SUNSET_VIOLET_TABLET.get()
                    );
                    class_1799 slab = new class_1799(slabs.get(rnd.method_43048(slabs.size())));
                    int sSlot = rnd.method_43048(containerSize);
                    for (int i = 0; i < containerSize; i++) {
                        int checkSlot = (sSlot + i) % containerSize;
                        if (chest.method_5438(checkSlot).method_7960()) { chest.method_5447(checkSlot, slab); currentItemCount++; break; }
                    }
                }
            }

            // 6.1 稀有骑士武器 (Tier 7+)
            if (tier >= 7) {
                // 2% at tier 7, plus 1% per tier above; tier 10 gives 5%.
                float weaponChance = 0.02f + (tier - 7) * 0.01f; // 基础 2%
                if (rnd.method_43057() < weaponChance) {
                    List<class_1792> pool = getWeaponPool();
                    class_1792 w = pool.get(rnd.method_43048(pool.size()));

                    class_1799 weapon = new class_1799(w, 1);
                    int wSlot = rnd.method_43048(containerSize);
                    for (int i = 0; i < containerSize; i++) {
                        int checkSlot = (wSlot + i) % containerSize;
                        if (chest.method_5438(checkSlot).method_7960()) { chest.method_5447(checkSlot, weapon); currentItemCount++; break; }
                    }
                }
            }
        }

        // 7. 彩虹宝石 (稀疏箱 2.5%, 其他 7.5%)
        if (tier >= 5) {
            // Rainbow, seal and material rolls apply to both chest kinds, with lower chances for
            // sparse ones.
            float rainbowChance = isSparse ? 0.025f : 0.075f;
            if (rnd.method_43057() < rainbowChance) {
                class_1799 rainbowGem = new class_1799(ModItems.RAINBOW_GEM.get(), 1);
                int slot = rnd.method_43048(containerSize);
                for (int i = 0; i < containerSize; i++) {
                    int checkSlot = (slot + i) % containerSize;
                    if (chest.method_5438(checkSlot).method_7960()) { chest.method_5447(checkSlot, rainbowGem); currentItemCount++; break; }
                }
            }
        }

        // 8. 封印宝石 (稀疏箱 1%, 其他 4%)
        if (tier >= 7) {
            float sealChance = isSparse ? 0.01f : 0.04f;
            if (rnd.method_43057() < sealChance) {
                List<class_1792> sealGems = Arrays.asList(
                        ModItems.RED_SEAL_GEM.get(), ModItems.BLUE_SEAL_GEM.get(), ModItems.GREEN_SEAL_GEM.get(),
                        ModItems.YELLOW_SEAL_GEM.get(), ModItems.PURPLE_SEAL_GEM.get(), ModItems.PINK_SEAL_GEM.get(),
                        ModItems.WHITE_SEAL_GEM.get(), ModItems.BLACK_SEAL_GEM.get()
                );
                class_1799 sealGem = new class_1799(sealGems.get(rnd.method_43048(sealGems.size())), 1);
                int slot = rnd.method_43048(containerSize);
                for (int i = 0; i < containerSize; i++) {
                    int checkSlot = (slot + i) % containerSize;
                    if (chest.method_5438(checkSlot).method_7960()) { chest.method_5447(checkSlot, sealGem); currentItemCount++; break; }
                }
            }
        }

        // 9. 特殊材料
        if (tier >= 7) {
            float materialChance = isSparse ? 0.002f : 0.005f;
            if (rnd.method_43057() < materialChance) {
                List<class_1792> materials = Arrays.asList(
                        ModItems.SKULL_HEAD.get(), ModItems.BAT_WING.get(), ModItems.WIZARD_HAT.get(),
                        ModItems.COLORLESS_DIAMOND.get(), ModItems.EMERALD_SLAB.get(), ModItems.BLACK_PEARL.get(),
                        ModItems.QUARTZ_ESSENCE.get()
                );
                class_1799 material = new class_1799(materials.get(rnd.method_43048(materials.size())), 1);
                int slot = rnd.method_43048(containerSize);
                for (int i = 0; i < containerSize; i++) {
                    int checkSlot = (slot + i) % containerSize;
                    if (chest.method_5438(checkSlot).method_7960()) { chest.method_5447(checkSlot, material); currentItemCount++; break; }
                }
            }
        }

        // 10. 填充满 (Structured Total Loot)
        // 这里的逻辑确保普通箱子也有东西装，而不是空箱子
        int targetItemCount = isSparse ? (int)(containerSize * 0.15) : (int)(containerSize * 0.5); // 稀疏 15%，其他 50%

        // 挑战 (Affix) 奖励机制
        // 检查 DungeonAffix.TREASURE 给予填充数量加成
        if (affixes != null) {
            // Each TREASURE entry multiplies the target by 1.3 and truncates through the compound
            // assignment. Example: a 27-slot dense chest has target 13; one TREASURE makes 16, two
            // make 20.
            for (DungeonAffix affix : affixes) {
                if (affix == DungeonAffix.TREASURE) {
                    targetItemCount *= 1.3; // 针对每个 TREASURE 词条增加战利品
                }

                if (affix == DungeonAffix.ROYAL_LEGACY) {
                    // 25% 概率放入一把强化武器
                    if (rnd.method_43057() < 0.25f) {
                        // ROYAL_LEGACY: 25% for one weapon from the pool with upgrade 1..12 before
                        // category caps, placed in the first empty slot counted from slot 0.
                        List<class_1792> pool = getWeaponPool();
                        class_1792 weaponItem = pool.get(rnd.method_43048(pool.size()));
                        class_1799 stack = new class_1799(weaponItem);
                        int upgradeLevel = 1 + rnd.method_43048(12);
                        applyModStatsToLoot(stack, upgradeLevel, rnd, tier);
                        for (int s = 0; s < containerSize; s++) {
                            if (chest.method_5438(s).method_7960()) { chest.method_5447(s, stack); currentItemCount++; break; }
                        }
                    }
                }
                // GOLD_RUSH: when a golden stone is already present, one more goes into the first
                // empty slot found from slot 0; nothing is added without one.
                if (affix == DungeonAffix.GOLD_RUSH) {
                    for (int s = 0; s < containerSize; s++) {
                        class_1799 item = chest.method_5438(s);
                        if (!item.method_7960() && item.method_31574(ModItems.GOLDEN_STONE.get())) {
                            int emptySlot = 0;
                            while(s < containerSize) {
                                int checkSlot = emptySlot % containerSize;
                                if(chest.method_5438(checkSlot).method_7960()) {
                                    chest.method_5447(checkSlot, new class_1799(ModItems.GOLDEN_STONE.get()));
                                    currentItemCount++;
                                    break;
                                }
                                if(emptySlot >= containerSize) break;
                                emptySlot++;
                            }
                            break;
                        }
                    }
                }
            }
        }

        // 执行填充
        int attempts = 0;
        // At most 50 random slot picks; picks on occupied slots and empty loot rolls still use an
        // attempt, so the target may not be reached.
        while (currentItemCount < targetItemCount && attempts < 50) {
            attempts++;
            int slot = rnd.method_43048(containerSize);
            if (chest.method_5438(slot).method_7960()) {
                // 普通箱 (isSparse=true): 8% 模组装备, 92% 原版战利品
                // 其他箱: 40% 模组装备, 60% 原版
                float modLootChance = isSparse ? 0.08f : 0.40f;
                class_1799 extraLoot;
                if (rnd.method_43057() < modLootChance) {
                    // 生成模组专用物品
                    extraLoot = rollModSpecificLoot(tier, rnd, isSparse);
                } else {
                    // 生成高级原版战利品
                    extraLoot = rollRichVanillaLoot(tier, rnd);
                }

                if (!extraLoot.method_7960()) {
                    // 对填充物也应用模组强化
                    if (isUpgradable(extraLoot)) {
                        // 使用 1 ~ maxUpgrade 的动态强化等级
                        int finalUpgrade = 1 + rnd.method_43048(maxUpgrade);
                        applyModStatsToLoot(extraLoot, finalUpgrade, rnd, tier);
                    }
                    chest.method_5447(slot, extraLoot);
                    currentItemCount++;
                }
            }
        }
    }

    // =========================================================================
    // 装备强化等级
    // =========================================================================

    public static void applyWeaponUpgradeLevel(class_1799 weapon, int upgradeLevel) {
        // Sets the level directly: no roll and no category cap. Empty stacks and levels of 0 or
        // less are ignored.
        if (weapon.method_7960() || upgradeLevel <= 0) return;
        class_2487 tag = weapon.method_7948();
        tag.method_10569("EmeraldUpgradeLevel", upgradeLevel);
        updateItemName(weapon, tag, upgradeLevel);
    }

    /**
     * Same as applyWeaponUpgradeLevel; the category is not checked.
     */
    public static void applyArmorUpgradeLevel(class_1799 armor, int upgradeLevel) {
        if (armor.method_7960() || upgradeLevel <= 0) return;
        class_2487 tag = armor.method_7948();
        tag.method_10569("EmeraldUpgradeLevel", upgradeLevel);
        updateItemName(armor, tag, upgradeLevel);
    }

    /**
     * Caps by category: weapons at 20, class_1738 items at 6, class_1766 items at 30, others
     * uncapped; upgrade 9 on a class_1738 item stores 6. From tier 5 a quality roll may add
     * ItemQuality and inherent attributes. Every call ends with random refining.
     */
    private static void applyModStatsToLoot(class_1799 stack, int upgradeLevel, class_5819 rnd, int tier) {
        if (stack.method_7960() || upgradeLevel <= 0) return;
        int finalLevel = upgradeLevel;
        if (isUpgradableWeapon(stack)) { finalLevel = Math.min(upgradeLevel, 20); }
        else if (stack.method_7909() instanceof class_1738) { finalLevel = Math.min(upgradeLevel, 6); }
        else if ((Object) stack.method_7909() instanceof class_1766) { finalLevel = Math.min(upgradeLevel, 30); }
        class_2487 tag = stack.method_7948();
        tag.method_10569("EmeraldUpgradeLevel", finalLevel);
        updateItemName(stack, tag, finalLevel);
        if (tier >= 5) { // 分层品质判定：T5:15%, T6:18%, T7:21%, T8:24%, T9:27%, T10:30% 以上
            float qualityChance = 0.15f + (tier - 5) * 0.03f;
            if (rnd.method_43057() < qualityChance) { // 品质判定公式：chance = 0.15 + (tier - 5) * 0.03
                ItemQuality quality = rollDungeonLootQuality(rnd);
                tag.method_10582("ItemQuality", quality.name());
                RefiningHandler.generateInherentAttributes(stack, quality, rnd); // 按品质生成固有属性
            }
        }
        RefiningHandler.applyRandomRefining(stack, rnd);
    }

    // 品质概率表：神话0.1% / 不朽0.3% / 传奇1.0% / 史诗3.6% / 稀有20% / 罕见30% / 普通45%
    private static ItemQuality rollDungeonLootQuality(class_5819 rnd) {
        // Subtracts each band from a 0..100 roll in turn; whatever passes UNCOMMON is COMMON.
        // Example: roll 3.0 passes MYTHIC and IMMORTAL, passes LEGENDARY at 2.6, and at 1.6 falls
        // under 3.6 for EPIC.
        float roll = rnd.method_43057() * 100f;
        if (roll < 0.1f) return ItemQuality.MYTHIC;
        roll -= 0.1f;
        if (roll < 0.3f) return ItemQuality.IMMORTAL;
        roll -= 0.3f;
        if (roll < 1.0f) return ItemQuality.LEGENDARY;
        roll -= 1.0f;
        if (roll < 3.6f) return ItemQuality.EPIC;
        roll -= 3.6f;
        if (roll < 20.0f) return ItemQuality.RARE;
        roll -= 20.0f;
        if (roll < 30.0f) return ItemQuality.UNCOMMON;
        return ItemQuality.COMMON;
    }

    //从几种原版物品中随机抽取一种，其中一种是随机附魔书
    private static class_1799 rollRichVanillaLoot(int tier, class_5819 rnd) {
        // Ten equal cases; case 4 makes an enchanted book at level 10 + 5 * tier. Counts are a
        // base plus a bounded random, such as 4..11 for case 2.
        int roll = rnd.method_43048(10);
        return switch (roll) {
            case 0 -> new class_1799(class_1802.field_8477, 1 + rnd.method_43048(3));
            case 1 -> new class_1799(class_1802.field_8695, 2 + rnd.method_43048(6));
            case 2 -> new class_1799(class_1802.field_8620, 4 + rnd.method_43048(8));
            case 3 -> new class_1799(class_1802.field_8463);
            case 4 -> createRandomEnchantedBook(rnd, 10 + tier * 5);
            case 5 -> new class_1799(class_1802.field_8687, 2 + rnd.method_43048(4));
            case 6 -> new class_1799(class_1802.field_8287, 3 + rnd.method_43048(5));
            case 7 -> new class_1799(class_1802.field_8634, 1 + rnd.method_43048(2));
            case 8 -> new class_1799(class_1802.field_8281, 2 + rnd.method_43048(4));
            default -> new class_1799(class_1802.field_8107, 8 + rnd.method_43048(16));
        };
    }

    /**
     * Level is the larger of the given value and a random 20..30. Example: tier 5 passes 35, which
     * wins; tier 1 passes 15, so the random value is used. Falls back to level 30, then to one
     * random registered enchantment at a random level up to its max, and last to a plain book.
     */
    private static class_1799 createRandomEnchantedBook(class_5819 rnd, int level) {
        //创建一个基础的原版书，用于给原版附魔方法判定条件
        class_1799 baseBook = new class_1799(class_1802.field_8529);
        //附魔等级越高，可选的附魔越多。附魔等级至少取 20~30 之间的随机值：
        int finalLevel = Math.max(level,20 + rnd.method_43048(11));
        //根据随机数获取随机附魔。这里的随机数也是外面传进来的rnd
        List<class_1889> list = class_1890.method_8230(rnd, baseBook, finalLevel, true);
        //容错方案，如果上面得到的附魔列表为空，就以等级30再试一次：
        if (list.isEmpty()) {
            list = class_1890.method_8230(rnd, baseBook, 30, true);
        }
        //新建一本附魔书
        class_1799 enchantedBook = new class_1799(class_1802.field_8598);
        if (list.isEmpty()) {
            //用于容错，如果走到这里说明没有抽到附魔，那么就手动的分配附魔
            List<class_1887> enchantments = class_7923.field_41176.method_10220().toList();
            if (!enchantments.isEmpty()) {
                //使用随机数挑选一个附魔
                class_1887 ench = enchantments.get(rnd.method_43048(enchantments.size()));
                //根据随机数挑选一个等级
                int lvl = 1 + rnd.method_43048(ench.method_8183());
                class_1772.method_7807(enchantedBook, new class_1889(ench, lvl));
                return enchantedBook;
            }
            return new class_1799(class_1802.field_8529);
        }
        //如果程序走到这里，说明前面已经选出了合适的附魔，保存在了 list 中，遍历list将其中的附魔赋予这本书。
        for (class_1889 inst : list) {
            class_1772.method_7807(enchantedBook, inst);
        }
        return enchantedBook;
    }

    /**
     * rnd is not read; type goes through as the forced template name, with "custom" meaning a
     * random template.
     */
    private static class_2338 buildLargeStructureByType(class_3218 level, class_2338 ground, Random rnd, String type, int tier, class_2338[] outBounds, List<DungeonAffix> affixes, UUID playerUuid) {
        return buildCustomNbtDungeon(level, ground, tier, outBounds, type, affixes, playerUuid);
    }

    /**
     * Maze of 9..12 cells per side, 9 blocks each with 2-block walls, 8 high. Fills the box with
     * walls, carves each cell, decorates each room 15/15/70 (treasure, challenge, themed), opens
     * doors, records the area and returns the centre of cell (0,0) one above the floor. Example:
     * 10 cells give 10 * 11 + 2 = 112 blocks across.
     */
    private static class_2338 buildThemedRoguelikeDungeon(class_3218 level, class_2338 ground, Random rnd, String theme, int tier, class_2338[] outBounds, List<DungeonAffix> affixes, UUID playerUuid) {
        int gridSize = 9 + rnd.nextInt(4);
        int cellSize = 9, wallSize = 2;
        int totalSize = gridSize * (cellSize + wallSize) + wallSize;
        int height = 8;
        class_2338 origin = ground.method_10084();

        int[][] maze = new int[gridSize][gridSize];
        boolean[][] visited = new boolean[gridSize][gridSize];
        // The walk visits every cell reachable from (0,0) on the full grid, so every cell ends
        // with value 1 and each room opens to its neighbours at i-1 and j-1.
        generateMazeRecursive(maze, visited, 0, 0, rnd, gridSize);

        class_2680 wallBlock, floorBlock, accentBlock;
        switch (theme) {
            case "deep" -> { wallBlock = class_2246.field_28900.method_9564(); floorBlock = class_2246.field_37568.method_9564(); accentBlock = class_2246.field_38420.method_9564(); }
            case "frozen" -> { wallBlock = class_2246.field_10225.method_9564(); floorBlock = class_2246.field_10491.method_9564(); accentBlock = class_2246.field_10384.method_9564(); }
            case "temple" -> { wallBlock = class_2246.field_10361.method_9564(); floorBlock = class_2246.field_10292.method_9564(); accentBlock = class_2246.field_10344.method_9564(); }
            case "bastion" -> { wallBlock = class_2246.field_23874.method_9564(); floorBlock = class_2246.field_22423.method_9564(); accentBlock = class_2246.field_23880.method_9564(); }
            default -> { wallBlock = class_2246.field_10056.method_9564(); floorBlock = class_2246.field_10056.method_9564(); accentBlock = class_2246.field_28900.method_9564(); }
        }

        fillRect(level, origin, 0, 0, 0, totalSize-1, height-1, totalSize-1, wallBlock);

        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                int sx = wallSize + i * (cellSize + wallSize);
                int sz = wallSize + j * (cellSize + wallSize);
                if (maze[i][j] > 0) {
                    fillRect(level, origin, sx, 1, sz, sx + cellSize - 1, height - 2, sz + cellSize - 1, class_2246.field_10124.method_9564());
                    fillRect(level, origin, sx, 0, sz, sx + cellSize - 1, 0, sz + cellSize - 1, floorBlock);
                    int roomTypeRoll = rnd.nextInt(100);
                    if (roomTypeRoll < 15) {
                        decorateTreasureRoom(level, origin.method_10069(sx, 0, sz), cellSize, height, rnd, tier, theme, accentBlock, affixes);
                    } else if (roomTypeRoll < 30) {
                        decorateChallengeRoom(level, origin.method_10069(sx, 0, sz), cellSize, height, rnd, tier, theme, accentBlock, affixes);
                    } else {
                        decorateThemedRoom(level, origin.method_10069(sx, 0, sz), cellSize, height, rnd, tier, theme, accentBlock, affixes);
                    }
                    // Door: a 3-wide, 3-high gap through the shared wall at the middle of the
                    // side, with accent blocks at its top corners.
                    if (i > 0 && maze[i-1][j] > 0) {
                        fillRect(level, origin, sx - wallSize, 1, sz + cellSize / 2 - 1, sx - 1, 3, sz + cellSize / 2 + 1, class_2246.field_10124.method_9564());
                        level.method_8652(origin.method_10069(sx - 1, 3, sz + cellSize / 2 - 1), accentBlock, 2);
                        level.method_8652(origin.method_10069(sx - 1, 3, sz + cellSize / 2 + 1), accentBlock, 2);
                    }
                    if (j > 0 && maze[i][j-1] > 0) {
                        fillRect(level, origin, sx + cellSize / 2 - 1, 1, sz - wallSize, sx + cellSize / 2 + 1, 3, sz - 1, class_2246.field_10124.method_9564());
                        level.method_8652(origin.method_10069(sx + cellSize / 2 - 1, 3, sz - 1), accentBlock, 2);
                        level.method_8652(origin.method_10069(sx + cellSize / 2 + 1, 3, sz - 1), accentBlock, 2);
                    }
                }
            }
        }
        recordArea(origin, totalSize, height, totalSize, outBounds, playerUuid);
        return origin.method_10069(wallSize + cellSize / 2, 1, wallSize + cellSize / 2);
    }

    /**
     * Unknown names fall back to the maze label; 1001 and 1002 share one label.
     */
    public static String getDungeonDisplayName(String type) {
        return switch (type) {
            case "deep" -> "深渊竞技场";
            case "frozen" -> "冰冻堡垒";
            case "temple" -> "远古神庙";
            case "bastion" -> "残影堡垒";
            case "westlibrary" -> "Western Library（西方图书馆）";
            case "victoria" -> "Victoria Hospital（维多利亚医院）";
            case "spanishsquare" -> "Spanish Square（西班牙广场）";
            case "viper" -> "Dangerous Viper（危险蝰蛇号）";
            case "skycastle" -> "Sky Palace（天空宫殿）";
            case "villadistrict" -> "Villa Area（别墅区）";
            case "cherrycastle" -> "Cherry Castle（樱花城堡）";
            case "europevilla" -> "European Villa（欧式别墅）";
            case "pirateship" -> "Pirate Ship（海盗船）";
            case "skytown" -> "Sky Town（天空小镇）";
            case "atlantis_village" -> "atlantis village（亚特兰蒂斯）";
            case "heaven_door" -> "天堂之门（BOSS副本）";
            case "1000" -> "庭院试炼（BOSS副本）";
            case "1001" -> "创世殿堂（BOSS副本）";
            case "1002" -> "创世殿堂（BOSS副本）";
            case "custom" -> "自定义建筑地牢";
            case "random" -> "未鉴定";
            default -> "大型迷宫";
        };
    }

    /**
     * Floor inset by one, a 3x3 accent plinth, a dense chest on top at tier + 2, and four corner
     * blocks.
     */
    private static void decorateTreasureRoom(class_3218 level, class_2338 roomOrigin, int size, int h, Random rnd, int tier, String theme, class_2680 accent, List<DungeonAffix> affixes) {
        fillRect(level, roomOrigin, 1, 0, 1, size - 2, 0, size - 2, class_2246.field_10205.method_9564());
        fillRect(level, roomOrigin, size/2 - 1, 1, size/2 - 1, size/2 + 1, 1, size/2 + 1, accent);
        placeLootChest(level, roomOrigin.method_10069(size/2, 2, size/2), tier + 2, level.method_8409(), affixes, false);
        level.method_8652(roomOrigin.method_10069(1, 1, 1), class_2246.field_10455.method_9564(), 2);
        level.method_8652(roomOrigin.method_10069(size - 2, 1, 1), class_2246.field_10455.method_9564(), 2);
        level.method_8652(roomOrigin.method_10069(1, 1, size - 2), class_2246.field_10455.method_9564(), 2);
        level.method_8652(roomOrigin.method_10069(size - 2, 1, size - 2), class_2246.field_10455.method_9564(), 2);
    }

    /**
     * Spawner at the room centre, its mob type set by tier above 5 or a coin flip; each of two
     * corner chests appears with 50% as an extra chest.
     */
    private static void decorateChallengeRoom(class_3218 level, class_2338 roomOrigin, int size, int h, Random rnd, int tier, String theme, class_2680 accent, List<DungeonAffix> affixes) {
        class_2338 spawnerPos = roomOrigin.method_10069(size / 2, 1, size / 2);
        level.method_8652(spawnerPos, class_2246.field_10260.method_9564(), 2);
        class_2586 blockEntity = level.method_8321(spawnerPos);
        if ((Object) blockEntity instanceof class_2636 spawner) {
            class_1299<?> type = tier > 5 ? class_1299.field_6076 : (rnd.nextBoolean() ? class_1299.field_6051 : class_1299.field_6137);
            spawner.method_11390().method_8274(type, level, level.method_8409(), spawnerPos);
        }
        if (rnd.nextBoolean()) placeLootChest(level, roomOrigin.method_10069(1, 1, 1), tier, level.method_8409(), affixes, true);
        if (rnd.nextBoolean()) placeLootChest(level, roomOrigin.method_10069(size - 2, 1, size - 2), tier, level.method_8409(), affixes, true);
    }

    /**
     * type 0..14 adds a theme feature only for values 0..2 with a known theme; advType 0..9 adds
     * one of five features, and 5..9 give a 30% chest. A ceiling block at h-2 appears with 20%,
     * and the theme's light block goes at the ceiling centre.
     */
    private static void decorateThemedRoom(class_3218 level, class_2338 roomOrigin, int size, int h, Random rnd, int tier, String theme, class_2680 accent, List<DungeonAffix> affixes) {
        int type = rnd.nextInt(15);

        if (rnd.nextFloat() < 0.20f) level.method_8652(roomOrigin.method_10069(rnd.nextInt(size), h - 2, rnd.nextInt(size)), class_2246.field_10343.method_9564(), 2);

        if (type < 8) {
            switch (theme) {
                case "deep" -> {
                    if (type == 0) level.method_8652(roomOrigin.method_10069(size/2, 1, size/2), class_2246.field_37571.method_9564(), 2);
                    else if (type == 1) fillRect(level, roomOrigin, size/2-1, 1, size/2-1, size/2+1, 1, size/2+1, class_2246.field_37570.method_9564());
                    else if (type == 2) fillRect(level, roomOrigin, 2, 1, 2, size-3, 1, size-3, class_2246.field_10166.method_9564());
                }
                case "frozen" -> {
                    if (type == 0) fillRect(level, roomOrigin, size/2-1, 1, size/2-1, size/2+1, 3, size/2+1, class_2246.field_10384.method_9564());
                    else if (type == 1) level.method_8652(roomOrigin.method_10069(size/2, 1, size/2), class_2246.field_10477.method_9564(), 2);
                    else if (type == 2) fillRect(level, roomOrigin, size/2, 1, size/2, size/2, 3, size/2, class_2246.field_10225.method_9564());
                }
                case "temple" -> {
                    if (type == 0) fillRect(level, roomOrigin, 2, 1, 2, size-3, 1, size-3, class_2246.field_10102.method_9564());
                    else if (type == 1) level.method_8652(roomOrigin.method_10069(size/2, 1, size/2), class_2246.field_42728.method_9564(), 2);
                    else if (type == 2) level.method_8652(roomOrigin.method_10069(size/2, 1, size/2), class_2246.field_10495.method_9564(), 2);
                }
                case "bastion" -> {
                    if (type == 0) fillRect(level, roomOrigin, size/2-1, 0, size/2-1, size/2+1, 0, size/2+1, class_2246.field_10164.method_9564());
                    else if (type == 1) level.method_8652(roomOrigin.method_10069(size/2, 1, size/2), class_2246.field_10205.method_9564(), 2);
                    else if (type == 2) fillRect(level, roomOrigin, size/2, 0, size/2, size/2, h-2, size/2, class_2246.field_10092.method_9564());
                }
            }
        }

        int advType = rnd.nextInt(10);
        switch (advType) {
            case 0 -> {
                fillRect(level, roomOrigin, size/2-1, 1, size/2-1, size/2+1, 1, size/2+1, accent);
                level.method_8652(roomOrigin.method_10069(size/2, 2, size/2), class_2246.field_10485.method_9564(), 2);
            }
            case 1 -> {
                fillRect(level, roomOrigin, 1, 1, 1, size-2, 3, 1, class_2246.field_10576.method_9564());
                level.method_8652(roomOrigin.method_10069(size/2, 1, 2), class_2246.field_10481.method_9564(), 2);
            }
            case 2 -> {
                level.method_8652(roomOrigin.method_10069(size/2, 1, size-2), class_2246.field_10159.method_9564(), 2);
                fillRect(level, roomOrigin, size/2, 1, 1, size/2, 1, size-3, class_2246.field_10536.method_9564());
            }
            case 3 -> {
                level.method_8652(roomOrigin.method_10069(2, 1, 2), class_2246.field_10333.method_9564(), 2);
                level.method_8652(roomOrigin.method_10069(2, 1, 3), class_2246.field_10593.method_9564(), 2);
            }
            case 4 -> {
                fillRect(level, roomOrigin, 1, 1, 1, 1, 3, size-2, class_2246.field_10504.method_9564());
                fillRect(level, roomOrigin, size-2, 1, 1, size-2, 3, size-2, class_2246.field_10504.method_9564());
            }
            default -> {
                if (rnd.nextFloat() < 0.3f) placeLootChest(level, roomOrigin.method_10069(size/2, 1, size/2), tier, level.method_8409(), affixes, true);
            }
        }

        var light = theme.equals("bastion") || theme.equals("deep") ? class_2246.field_22110.method_9564() : class_2246.field_16541.method_9564();
        level.method_8652(roomOrigin.method_10069(size/2, h-2, size/2), light, 2);
    }

    /**
     * For each of the 5x5 columns: a floor block one below, five cleared layers above it, and one
     * block set at y 0.
     */
    private static void ensureSpawnArea(class_3218 level, class_2338 center) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                level.method_8652(center.method_10069(dx, -1, dz), class_2246.field_10056.method_9564(), 2);
                for (int dy = 0; dy <= 4; dy++) level.method_8652(center.method_10069(dx, dy, dz), class_2246.field_10124.method_9564(), 2);
                level.method_8652(new class_2338(center.method_10263() + dx, 0, center.method_10260() + dz), class_2246.field_9987.method_9564(), 2);
            }
        }
    }

    // ==================== 工具方法：战利品箱 ====================

    private static void placeLootChest(class_3218 level, class_2338 pos, int tier, class_5819 rnd, List<DungeonAffix> affixes, boolean isExtra) {
        // Places a chest with flag 3 and gives it a tier-based table through method_11285 with a
        // seed. Mod extras are placed right away into random slots, an occupied slot dropping that
        // extra. Extra chests also get a loot box; others get 1..3 talismans until the chest is
        // full.
        level.method_8652(pos, class_2246.field_10034.method_9564(), 3);
        class_2680 state = level.method_8320(pos);
        if (state.method_27852(class_2246.field_10034)) {


        }

        class_2586 be = level.method_8321(pos);
        if (be instanceof class_2595 chest) {
            class_2960 lootTable;
            if (tier <= 3) {
                lootTable = class_39.field_842;
            } else if (tier <= 6) {
                lootTable = class_39.field_472;
            } else if (tier <= 8) {
                lootTable = class_39.field_24046;
            } else {
                lootTable = class_39.field_274;
            }

            chest.method_11285(lootTable, rnd.method_43055());

            // 1 plus 0..tier/3 extra rolls; tier 9 gives 1..4. TREASURE multiplies by 1.3 and
            // truncates, so 3 stays 3 and 4 becomes 5.
            int extraRolls = 1 + rnd.method_43048(tier / 3 + 1);
            if (affixes != null && affixes.contains(DungeonAffix.TREASURE)) {
                extraRolls = (int)(extraRolls * 1.3);
            }
            for (int i = 0; i < extraRolls; i++) {
                // Extra chests roll with isFixedBonus false, the others with true.
                class_1799 extra = rollModSpecificLoot(tier, rnd,!isExtra);
                if (!extra.method_7960()) {
                    int slot = rnd.method_43048(chest.method_5439());
                    if (chest.method_5438(slot).method_7960()) {
                        chest.method_5447(slot, extra);
                    }
                }
            }

            if (isExtra) {
                class_1799 lootBox = new class_1799(ModItems.LOOT_BOX.get(), 1);
                int slot = rnd.method_43048(chest.method_5439());
                for (int i = 0; i < chest.method_5439(); i++) {
                    int checkSlot = (slot + i) % chest.method_5439();
                    if (chest.method_5438(checkSlot).method_7960()) {
                        chest.method_5447(checkSlot, lootBox);
                        break;
                    }
                }
            } else {
                int count = 1 + rnd.method_43048(3);
                for (int i = 0; i < count; i++) {
                    class_1799 talisman = new class_1799(ModItems.EXPERIENCE_TALISMAN.get(), 1);
                    int slot = rnd.method_43048(chest.method_5439());
                    boolean found = false;
                    for (int j = 0; j < chest.method_5439(); j++) {
                        int checkSlot = (slot + j) % chest.method_5439();
                        if (chest.method_5438(checkSlot).method_7960()) {
                            chest.method_5447(checkSlot, talisman);
                            found = true;
                            break;
                        }
                    }
                    if (!found) break;
                }
            }
        }
    }

    /**
     * Order: senior talisman (1% fixed bonus, 5% otherwise), gem trader doll 5%, then a 0..99
     * roll, lowered by 20 with a floor of 0 under fixed bonus, mapped by tier. Rolls past every
     * band return the empty stack. Example: tier 2, roll 40 gives a talisman normally but an
     * upgrade stone under fixed bonus, since 40 becomes 20.
     */
    private static class_1799 rollModSpecificLoot(int tier, class_5819 rnd, boolean isFixedBonus) {
        int roll = rnd.method_43048(100);

        float seniorXPChance = isFixedBonus ? 0.01f : 0.05f;
        if (rnd.method_43057() < seniorXPChance) {
            return new class_1799(ModItems.SENIOR_EXPERIENCE_TALISMAN.get());
        }

        if (rnd.method_43057() < 0.05f) {
            return new class_1799(ModItems.GEM_TRADER_DOLL.get());
        }

        if (isFixedBonus) {
            roll = Math.max(0, roll - 20);
        }

        if (roll < 8) return new class_1799(ModItems.LOOT_BOX.get());

        if (tier <= 3) {
            if (roll < 35) return new class_1799(ModItems.WEAPON_UPGRADE_STONE.get());
            if (roll < 50) return new class_1799(ModItems.EXPERIENCE_TALISMAN.get());
        } else if (tier <= 6) {
            if (roll < 25) return new class_1799(ModItems.REFINING_STONE.get());
            if (roll < 45) return new class_1799(ModItems.LOCK_STONE.get());
            if (tier >= 6 && roll < 48) return rollJade(rnd);
        } else { // Tier 7+
            if (roll < 20) return new class_1799(ModItems.BREAKTHROUGH_STONE.get());
            if (roll < 30) return new class_1799(ModItems.LUCKY_STONE.get());
            if (roll < 40) return new class_1799(ModItems.DUNGEON_STONE.get());
            if (roll < 43) return rollJade(rnd);
            if (tier >= 7 && roll < 45) return rollWeapon(rnd);
        }

        return class_1799.field_8037;
    }

    /**
     * Uniform pick over 28 suppliers, resolved only for the chosen one.
     */
    private static class_1799 rollJade(class_5819 rnd) {
        List<RegistrySupplier<class_1792>> jades = new ArrayList<>();
        jades.add(ModItems.YUBAN1); jades.add(ModItems.YUBAN2); jades.add(ModItems.YUBAN3); jades.add(ModItems.YUBAN4); jades.add(ModItems.YUBAN5);
        jades.add(ModItems.YUBAN6); jades.add(ModItems.YUBAN7); jades.add(ModItems.YUBAN8); jades.add(ModItems.YUBAN9); jades.add(ModItems.YUBAN10);
        jades.add(ModItems.YUBAN11); jades.add(ModItems.YUBAN12); jades.add(ModItems.YUBAN13); jades.add(ModItems.YUBAN14); jades.add(ModItems.YUBAN15);
        jades.add(ModItems.YUBAN16); jades.add(ModItems.YUBAN17); jades.add(ModItems.YUBAN18); jades.add(ModItems.YUBAN19); jades.add(ModItems.YUBAN20);
        jades.add(ModItems.YUBAN21); jades.add(ModItems.YUBAN22); jades.add(ModItems.WARMTH_JADE_TABLET); jades.add(ModItems.ABYSSAL_JADE_TABLET);
        jades.add(ModItems.COSMIC_JADE_TABLET); jades.add(ModItems.POLARIS_JADE_TABLET); jades.add(ModItems.LATE_AUTUMN_JADE_TABLET); jades.add(ModItems.SUNSET_VIOLET_TABLET);
        return new class_1799(jades.get(rnd.method_43048(jades.size())).get());
    }

    private static class_1799 rollWeapon(class_5819 rnd) {
        List<class_1792> pool = getWeaponPool();
        return new class_1799(pool.get(rnd.method_43048(pool.size())), 1);
    }

    /**
     * Fresh fixed-size list of 24 items on each call; the two fusion weapons are in it.
     */
    private static List<class_1792> getWeaponPool() {
        return Arrays.asList(
                ModItems.HANSHAUNG_BAIYE.get(),
                ModItems.MINGYAN_FENXIN.get(),
                ModItems.LUPO_ROSSO.get(),
                ModItems.REVERSION.get(),
                ModItems.SOVEREIGN.get(),
                ModItems.JUDGEMENT.get(),
                ModItems.HERFEN.get(),
                ModItems.TITET.get(),
                ModItems.STRIXTOOTH.get(),
                ModItems.PREDATE.get(),
                ModItems.VERDANT_GLOW.get(),
                ModItems.THUNDERSTRIKE.get(),
                ModItems.HEARTWARD.get(),
                ModItems.THUNDERSPIKE.get(),
                ModItems.LIGHTVEIN.get(),
                ModItems.EXCALIBUR.get(),
                ModItems.ASTRAL_CORE.get(),
                ModItems.HELLSBANE.get(),
                ModItems.ABANDONMOON.get(),
                ModItems.CHRONEMBER.get(),
                ModItems.QINGXIAO.get(),
                ModItems.SERPENT_BLADE.get(),
                ModItems.VOIDSCYTHE.get(),
                ModItems.MIASMAScale.get()
        );
    }

    // ==================== 工具方法：搭建 ====================
    private static void fillRect(class_3218 level, class_2338 origin, int x1, int y1, int z1, int x2, int y2, int z2, class_2680 state) {
        // Corners may come in any order; bounds are inclusive on both ends, so (0,0,0) to (2,0,2)
        // sets 9 blocks. Uses flag 2.
        int sx = Math.min(x1, x2), ex = Math.max(x1, x2);
        int sy = Math.min(y1, y2), ey = Math.max(y1, y2);
        int sz = Math.min(z1, z2), ez = Math.max(z1, z2);
        for (int x = sx; x <= ex; x++) {
            for (int y = sy; y <= ey; y++) {
                for (int z = sz; z <= ez; z++) {
                    level.method_8652(origin.method_10069(x, y, z), state, 2);
                }
            }
        }
    }

    /**
     * Floor at y 0, roof at h-1, four walls between; the walls on the two x faces run z 1..d-2 so
     * the corners are set once. Records the area with the given player.
     */
    private static void hollowBox(class_3218 level, class_2338 o, int w, int h, int d, class_2680 wall, class_2680 roof, class_2680 floor, class_2338[] outBounds, UUID playerUuid) {
        fillRect(level, o, 0, 0, 0, w - 1, 0, d - 1, floor);
        fillRect(level, o, 0, h - 1, 0, w - 1, h - 1, d - 1, roof);
        for (int y = 1; y < h - 1; y++) {
            fillRect(level, o, 0, y, 0, w - 1, y, 0, wall);
            fillRect(level, o, 0, y, d - 1, w - 1, y, d - 1, wall);
            fillRect(level, o, 0, y, 1, 0, y, d - 2, wall);
            fillRect(level, o, w - 1, y, 1, w - 1, y, d - 2, wall);
        }
        recordArea(o, w, h, d, outBounds, playerUuid);
    }

    /**
     * Three blocks one above the floor: the centre and two opposite inner corners, with flag 3.
     */
    private static void lightInterior(class_3218 level, class_2338 o, int w, int h, int d) {
        level.method_8652(o.method_10069(w / 2, 1, d / 2), class_2246.field_10336.method_9564(), 3);
        level.method_8652(o.method_10069(1, 1, 1), class_2246.field_10336.method_9564(), 3);
        level.method_8652(o.method_10069(w - 2, 1, d - 2), class_2246.field_10336.method_9564(), 3);
    }

    /** 石头小屋 */
    private static class_2338 buildStoneHut(class_3218 level, class_2338 ground, class_2338[] outBounds) {
        // Size 7..9 by 7..9, height 5..6, a 3-wide, 2-high door gap at the front, a band in the
        // back wall, an optional interior pair and a 50% tier-1 chest. Recorded with a null
        // player, so shouldCleanup accepts it on the next pass.
        int w = 7 + level.field_9229.method_43048(3), d = 7 + level.field_9229.method_43048(3), h = 5 + level.field_9229.method_43048(2);
        class_2338 o = ground.method_10084();
        class_2680 wall = level.field_9229.method_43056() ? class_2246.field_10056.method_9564() : class_2246.field_10065.method_9564();
        if (level.field_9229.method_43057() < 0.3f) wall = class_2246.field_10416.method_9564();
        hollowBox(level, o, w, h, d, wall, wall, class_2246.field_10093.method_9564(), outBounds, null);
        fillRect(level, o, w / 2 - 1, 1, 0, w / 2 + 1, 2, 0, class_2246.field_10124.method_9564());
        fillRect(level, o, 1, 2, d - 1, w - 2, 3, d - 1, class_2246.field_10285.method_9564());
        lightInterior(level, o, w, h, d);
        if (level.field_9229.method_43056()) {
            level.method_8652(o.method_10069(1, 1, d - 2), class_2246.field_9980.method_9564(), 2);
            level.method_8652(o.method_10069(1, 1, d - 3), class_2246.field_10181.method_9564(), 2);
        }
        if (level.field_9229.method_43057() < 0.5f) {
            placeLootChest(level, o.method_10069(w - 2, 1, d - 2), 1, level.field_9229, null, true);
        }
        return o.method_10069(w / 2, 1, d / 2);
    }

    /** 木屋 */
    private static class_2338 buildWoodCabin(class_3218 level, class_2338 ground, class_2338[] outBounds) {
        // The log pillars at the four corners match the wall choice; returns a spot two blocks in
        // from the front. Recorded with a null player.
        int w = 7 + level.field_9229.method_43048(3), d = 7 + level.field_9229.method_43048(3), h = 5;
        class_2338 o = ground.method_10084();
        class_2680 wall = level.field_9229.method_43056() ? class_2246.field_9975.method_9564() : class_2246.field_10075.method_9564();
        class_2680 log = wall.method_27852(class_2246.field_9975) ? class_2246.field_10037.method_9564() : class_2246.field_10010.method_9564();
        hollowBox(level, o, w, h, d, wall, wall, class_2246.field_10558.method_9564(), outBounds, null);
        for (int x : new int[]{0, w - 1}) for (int z : new int[]{0, d - 1}) fillRect(level, o, x, 1, z, x, h - 2, z, log);
        fillRect(level, o, w / 2, 1, 0, w / 2, 2, 0, class_2246.field_10124.method_9564());
        fillRect(level, o, 1, 2, d - 1, w - 2, 2, d - 1, class_2246.field_10285.method_9564());
        lightInterior(level, o, w, h, d);
        level.method_8652(o.method_10069(w - 2, 1, 1), class_2246.field_10069.method_9564(), 2);
        if (level.field_9229.method_43057() < 0.5f) {
            placeLootChest(level, o.method_10069(w - 2, 1, d - 2), 1, level.field_9229, null, true);
        }
        return o.method_10069(w / 2, 1, 2);
    }

    /** 石头碉堡 */
    private static class_2338 buildCobbleBunker(class_3218 level, class_2338 ground, class_2338[] outBounds) {
        // Fixed 9x9 with height 4..5, a 1-wide door gap and a strip in the back wall. Recorded
        // with a null player.
        int w = 9, d = 9, h = 4 + level.field_9229.method_43048(2);
        class_2338 o = ground.method_10084();
        hollowBox(level, o, w, h, d, class_2246.field_10445.method_9564(), class_2246.field_10445.method_9564(), class_2246.field_10340.method_9564(), outBounds, null);
        fillRect(level, o, w / 2, 1, 0, w / 2, 2, 0, class_2246.field_10124.method_9564());
        fillRect(level, o, w / 2 - 2, 2, d - 1, w / 2 + 2, 2, d - 1, class_2246.field_10576.method_9564());
        fillRect(level, o, 1, 1, d - 2, 3, 1, d - 2, class_2246.field_10535.method_9564());
        lightInterior(level, o, w, h, d);
        return o.method_10069(w / 2, 1, 2);
    }

    /** 沙石房屋 */
    private static class_2338 buildSandHut(class_3218 level, class_2338 ground, class_2338[] outBounds) {
        // Size 7..8 by 7..8, height 5, with a different roof block and one block in an inner
        // corner. Recorded with a null player.
        int w = 7 + level.field_9229.method_43048(2), d = 7 + level.field_9229.method_43048(2), h = 5;
        class_2338 o = ground.method_10084();
        class_2680 wall = level.field_9229.method_43056() ? class_2246.field_9979.method_9564() : class_2246.field_10344.method_9564();
        hollowBox(level, o, w, h, d, wall, class_2246.field_10467.method_9564(), class_2246.field_10361.method_9564(), outBounds, null);
        fillRect(level, o, w / 2, 1, 0, w / 2, 2, 0, class_2246.field_10124.method_9564());
        lightInterior(level, o, w, h, d);
        level.method_8652(o.method_10069(1, 1, 1), class_2246.field_10029.method_9564(), 2);
        return o.method_10069(w / 2, 1, 2);
    }

    /** 肃穆大厅 */
    private static class_2338 buildQuartzPavilion(class_3218 level, class_2338 ground, class_2338[] outBounds, UUID playerUuid) {
        // Open sides: floor, corner pillars from y 1 up into the roof layer, and the roof. Unlike
        // the other huts it records the area under the given playerUuid.
        int w = 9, d = 9, h = 4;
        class_2338 o = ground.method_10084();
        fillRect(level, o, 0, 0, 0, w - 1, 0, d - 1, class_2246.field_9978.method_9564());
        for (int x : new int[]{0, w - 1}) for (int z : new int[]{0, d - 1}) fillRect(level, o.method_10069(x, 0, z), 0, 1, 0, 0, h - 1, 0, class_2246.field_10437.method_9564());
        fillRect(level, o, 0, h - 1, 0, w - 1, h - 1, d - 1, class_2246.field_9978.method_9564());
        lightInterior(level, o, w, h, d);
        recordArea(o, w, h, d, outBounds, playerUuid);
        return o.method_10069(w / 2, 1, d / 2);
    }

    /** 地狱防空洞 */
    private static class_2338 buildNetherBunker(class_3218 level, class_2338 ground, class_2338[] outBounds) {
        // Fixed 7x7x5 with a door gap and two blocks inside by the front and back walls; 40%
        // tier-1 chest. Recorded with a null player.
        int w = 7, d = 7, h = 5;
        class_2338 o = ground.method_10084();
        hollowBox(level, o, w, h, d, class_2246.field_10266.method_9564(), class_2246.field_10266.method_9564(), class_2246.field_23874.method_9564(), outBounds, null);
        fillRect(level, o, w / 2, 1, 0, w / 2, 2, 0, class_2246.field_10124.method_9564());
        level.method_8652(o.method_10069(w / 2, 1, 1), class_2246.field_22092.method_9564(), 3);
        level.method_8652(o.method_10069(w / 2, 1, d - 2), class_2246.field_22092.method_9564(), 3);
        lightInterior(level, o, w, h, d);
        if (level.field_9229.method_43057() < 0.4f) placeLootChest(level, o.method_10069(1, 1, 1), 1, level.field_9229, null, true);
        return o.method_10069(w / 2, 1, 2);
    }

    /** 苔石遗迹 */
    private static class_2338 buildMossyShelter(class_3218 level, class_2338 ground, class_2338[] outBounds) {
        // Fixed 9x9x4; hollowBox sets the roof and the next call sets that layer again with the
        // same block. Recorded with a null player.
        int w = 9, d = 9, h = 4;
        class_2338 o = ground.method_10084();
        hollowBox(level, o, w, h, d, class_2246.field_9989.method_9564(), class_2246.field_28681.method_9564(), class_2246.field_28681.method_9564(), outBounds, null);
        fillRect(level, o, 0, h - 1, 0, w - 1, h - 1, d - 1, class_2246.field_28681.method_9564());
        fillRect(level, o, w / 2, 1, 0, w / 2, 2, 0, class_2246.field_10124.method_9564());
        lightInterior(level, o, w, h, d);
        return o.method_10069(w / 2, 1, 2);
    }

    /** 发光穹顶 */
    private static class_2338 buildGlassDome(class_3218 level, class_2338 ground, class_2338[] outBounds, UUID playerUuid) {
        // Each layer y sets the edge ring of a square of half-width r - y + 1, giving rings 9, 7,
        // 5 and 3 wide. Records a 9x5x9 area from the corner under the given playerUuid.
        int r = 4;
        class_2338 o = ground.method_10084();
        fillRect(level, o, -r, 0, -r, r, 0, r, class_2246.field_10346.method_9564());
        for (int y = 1; y <= 4; y++) {
            int rr = r - y + 1;
            for (int x = -rr; x <= rr; x++) {
                for (int z = -rr; z <= rr; z++) {
                    if (Math.abs(x) + Math.abs(z) == rr * 2 || x == -rr || x == rr || z == -rr || z == rr) {
                        level.method_8652(o.method_10069(x, y, z), class_2246.field_10033.method_9564(), 2);
                    }
                }
            }
        }
        level.method_8652(o.method_10069(0, 1, 0), class_2246.field_10336.method_9564(), 3);
        recordArea(o.method_10069(-r, 0, -r), r * 2 + 1, 5, r * 2 + 1, outBounds, playerUuid);
        return o.method_10069(0, 1, 0);
    }

    // ==================== 工具方法：迷宫与随机 ====================

    private static void generateMazeRecursive(int[][] maze, boolean[][] visited, int x, int z, Random rnd, int size) {
        // Depth first: marks the cell, shuffles the four directions by random swaps, and recurses
        // into each unvisited in-bounds neighbour. Depth can reach size * size frames, 144 at size
        // 12.
        visited[x][z] = true;
        maze[x][z] = 1;
        int[][] dirs = {{0, 1}, {0, -1}, {1, 0}, {-1, 0}};
        for (int i = 0; i < 4; i++) {
            int r = rnd.nextInt(4);
            int[] temp = dirs[i]; dirs[i] = dirs[r]; dirs[r] = temp;
        }
        for (int[] d : dirs) {
            int nx = x + d[0], nz = z + d[1];
            if (nx >= 0 && nx < size && nz >= 0 && nz < size && !visited[nx][nz]) {
                generateMazeRecursive(maze, visited, nx, nz, rnd, size);
            }
        }
    }

    /**
     * Returns a or b by coin flip; level and ground are not read.
     */
    private static class_2338 chooseOne(class_3218 level, class_2338 ground, Random rnd, class_2338 a, class_2338 b) {
        return rnd.nextBoolean() ? a : b;
    }

    /**
     * max is origin plus (w, h, d). computeIfAbsent keeps an existing instance at the same origin
     * with its old max, and the player is added either way. Bounds are written out when the array
     * has room for two.
     */
    private static void recordArea(class_2338 origin, int w, int h, int d, class_2338[] outBounds, UUID playerUuid) {
        class_2338 min = origin;
        class_2338 max = origin.method_10069(w, h, d);
        DungeonInstance instance = DUNGEON_INSTANCES.computeIfAbsent(min, k -> new DungeonInstance(min, max));
        if (playerUuid != null) {
            instance.addParticipant(playerUuid);
        }
        if (outBounds != null && outBounds.length >= 2) {
            outBounds[0] = min;
            outBounds[1] = max;
        }
    }

    /**
     * Only acts on the dungeon level. For each instance that shouldCleanup accepts, discards every
     * non-player entity in its box grown by 5 on all sides, then removes the instance; placed
     * blocks stay.
     */
    private static void cleanupDungeonStructures(class_3218 level) {
        if (!level.method_27983().equals(DUNGEON_LEVEL_KEY)) return;

        java.util.Iterator<java.util.Map.Entry<class_2338, DungeonInstance>> it = DUNGEON_INSTANCES.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<class_2338, DungeonInstance> entry = it.next();
            DungeonInstance instance = entry.getValue();
            if (instance.shouldCleanup(level)) {
                class_238 box = new class_238(
                        instance.min.method_10263() - 5, instance.min.method_10264() - 5, instance.min.method_10260() - 5,
                        instance.max.method_10263() + 5, instance.max.method_10264() + 5, instance.max.method_10260() + 5
                );

                for (class_1297 entity : level.method_8333(null, box, e -> !(e instanceof class_1657))) {
                    entity.method_31472();
                }

                it.remove();
            }
        }
    }

    /**
     * Inclusive on all six faces.
     */
    private static boolean isInside(class_2338 pos, class_2338 min, class_2338 max) {
        return pos.method_10263() >= min.method_10263() && pos.method_10263() <= max.method_10263()
                && pos.method_10264() >= min.method_10264() && pos.method_10264() <= max.method_10264()
                && pos.method_10260() >= min.method_10260() && pos.method_10260() <= max.method_10260();
    }

    /**
     * Lower-cases with Locale.ROOT, so matching ignores case; unknown names, including every
     * structure name, return {40, 80}.
     */
    private static int[] getDungeonBaseRange(String type) {
        switch (type.toLowerCase(Locale.ROOT)) {
            case "common": return new int[]{10, 40};
            case "uncommon": return new int[]{30, 60};
            case "rare": return new int[]{50, 75};
            case "epic": return new int[]{70, 90};
            case "legendary": return new int[]{85, 95};
            case "mythic": return new int[]{90, 100};
            case "mossy": return new int[]{40, 80};
            case "glass": return new int[]{40, 80};
            case "random": return new int[]{40, 80};
            default: return new int[]{40, 80};
        }
    }

    public static void applyLuckyStone(class_1657 player, class_1799 item, class_1799 luckyStone) {
        applyLuckyStone(player, item, luckyStone, true);
    }

    /**
     * Sets UpgradeLucky once. It is refused at max level or when the flag is already set, both
     * before the stone is used. The flag doubles the next rate in enhanceItem or tryDualUpgrade
     * and blocks handleBreakthroughItem.
     */
    public static void applyLuckyStone(class_1657 player, class_1799 item, class_1799 luckyStone, boolean shouldShrink) {
        class_2487 tag = item.method_7948();
        int currentLevel = tag.method_10550("EmeraldUpgradeLevel");
        int maxLevel = ItemTypeUtils.getMaxReinforcementLevel(item);

        if (currentLevel >= maxLevel) {
            if (player != null) {
                player.method_7353(class_2561.method_43470("§c这件装备已经达到或超过幸运石可用的等级上限！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15008, class_3419.field_15248, 1.0f, 1.0f);
            }
            return;
        }

        if (tag.method_10577("UpgradeLucky")) {
            if (player != null) {
                player.method_7353(class_2561.method_43470("§e这件装备已经使用了幸运石，下次强化成功率将翻倍！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14627, class_3419.field_15248, 1.0f, 1.0f);
            }
            return;
        }

        if (shouldShrink) {
            if (player != null) {
                if (!player.method_31549().field_7477) {
                    luckyStone.method_7934(1);
                }
            } else {
                luckyStone.method_7934(1);
            }
        }
        tag.method_10556("UpgradeLucky", true);

        if (player != null) {
            player.method_7353(class_2561.method_43470("§d幸运石使用成功！下次强化成功率翻倍！"), true);
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14709, class_3419.field_15248, 1.0f, 1.5f);
        }
    }

    /**
     * Keeps the first name seen in OriginalNameJson so repeated upgrades rebuild from it rather
     * than stacking prefixes. Prefix: [+level], green below 20 and gold from 20; tools add speed
     * (the level below 30, 29 plus 3 per level above 29 from 30) and attack of half the level.
     * Example: a tool at 31 shows speed +35.0 and attack +15.5.
     */
    private static void updateItemName(class_1799 item, class_2487 tag, int level) {
        String originalNameJson = tag.method_10558("OriginalNameJson");
        class_2561 originalName;
        // An empty string means no saved name yet, so the current name is stored as JSON before
        // any prefix is set.
        if (originalNameJson.isEmpty()) {
            originalName = item.method_7964();
            tag.method_10582("OriginalNameJson", class_2561.class_2562.method_10867(originalName));
        } else {
            try {
                originalName = class_2561.class_2562.method_10877(originalNameJson);
            } catch (Exception e) {
                // Unparseable saved JSON falls back to the current name, which after an earlier
                // update already carries a prefix.
                originalName = item.method_7964();
            }
        }

        class_124 color = class_124.field_1060; // GREEN default
        if (level >= 20) {
            color = class_124.field_1065; // GOLD for high levels
        }
        class_5250 prefix = class_2561.method_43470("[+" + level + "] ").method_27692(color);

        if (ItemTypeUtils.isTool(item)) {
            float bonus = 0;
            if (level < 30) {
                bonus = (float) (level * 1.0);
            } else {
                bonus = 29.0f + (level - 29) * 3.0f;
            }
            String bonusStr = String.format("%.1f", bonus);
            prefix.method_10852(class_2561.method_43470("(速度 +" + bonusStr + ") ").method_27692(class_124.field_1078)); // BLUE
        }

        if (ItemTypeUtils.isTool(item)) {
            prefix.method_10852(class_2561.method_43470("(攻击 +" + (level * 0.5) + ") ").method_27692(class_124.field_1061)); // RED
        } else if (ItemTypeUtils.isWeapon(item) || ItemTypeUtils.isRangedWeapon(item)) {
            prefix.method_10852(class_2561.method_43470("(攻击 +" + level + ") ").method_27692(class_124.field_1061)); // RED
        }

        if (ItemTypeUtils.isArmor(item)) {
            prefix.method_10852(class_2561.method_43470("(护甲 +" + level + ") ").method_27692(class_124.field_1065)); // GOLD
        }

        if (originalName != null) {
            item.method_7977(prefix.method_10852(originalName));
        }
    }

    /**
     * Copies the item's default modifiers into NBT first when no list exists, then replaces the
     * entry whose UUID equals the modifier's or appends. Re-adding a modifier with a fixed UUID
     * overwrites its earlier amount instead of adding a second entry.
     */
    public static void addAttributeModifierToNbt(class_1799 item, class_1320 attribute, class_1322 modifier, class_1304 slot) {
        class_2487 tag = item.method_7948();
        ensureDefaultAttributesInNbt(item, tag, slot);

        class_2499 modifiers = tag.method_10554("AttributeModifiers", 10);
        for (int i = 0; i < modifiers.size(); i++) {
            class_2487 mTag = modifiers.method_10602(i);
            if (mTag.method_25928("UUID") && mTag.method_25926("UUID").equals(modifier.method_6189())) {
                modifiers.method_10606(i, createModifierTag(attribute, modifier, slot));
                return;
            }
        }

        modifiers.add(createModifierTag(attribute, modifier, slot));
        tag.method_10566("AttributeModifiers", modifiers);
    }

    /**
     * Runs only when AttributeModifiers is not already a list (type 9). Copies every slot's
     * modifiers from method_7926, so the list written afterwards still carries them. targetSlot is
     * not read, and an item with no modifiers gets no list.
     */
    public static void ensureDefaultAttributesInNbt(class_1799 item, class_2487 tag, class_1304 targetSlot) {
        if (!tag.method_10573("AttributeModifiers", 9)) {
            class_2499 listTag = new class_2499();
            for (class_1304 slot : class_1304.values()) {
                com.google.common.collect.Multimap<class_1320, class_1322> modifiers = item.method_7926(slot);
                modifiers.forEach((attr, mod) -> {
                    listTag.add(createModifierTag(attr, mod, slot));
                });
            }
            if (!listTag.isEmpty()) {
                tag.method_10566("AttributeModifiers", listTag);
            }
        }
    }

    /**
     * Starts from the modifier's own tag from method_26860 and adds AttributeName from the
     * attribute registry id; Slot is added only for a non-null slot.
     */
    public static class_2487 createModifierTag(class_1320 attr, class_1322 mod, class_1304 slot) {
        class_2487 tag = mod.method_26860();
        tag.method_10582("AttributeName", class_7923.field_41190.method_10221(attr).toString());
        if (slot != null) {
            tag.method_10582("Slot", slot.method_5923());
        }
        return tag;
    }

    /**
     * Refuses blacklisted ids and ids set in the config file. Otherwise removes the id from all
     * three command lists, adds it to the chosen one and saves, so an id sits in at most one
     * command list.
     */
    private static int setItemType(com.mojang.brigadier.context.CommandContext<class_2168> context, String type) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        class_1792 item = class_2287.method_9777(context, "item").method_9785();
        String id = class_7923.field_41178.method_10221(item).toString();

        if (com.example.template.config.ModConfig.BLACKLIST_ITEM_IDS.contains(id)) {
            context.getSource().method_9213(class_2561.method_43470("§c该物品已被加入黑名单，无法修改规则！"));
            return 0;
        }

        if (com.example.template.config.ModConfig.CONFIG_ARMOR_IDS.contains(id) ||
                com.example.template.config.ModConfig.CONFIG_WEAPON_IDS.contains(id) ||
                com.example.template.config.ModConfig.CONFIG_TOOL_IDS.contains(id)) {
            context.getSource().method_9213(class_2561.method_43470("§c该物品已在配置文件中定义，无法通过指令修改！"));
            return 0;
        }

        com.example.template.config.ModConfig.COMMAND_ARMOR_IDS.remove(id);
        com.example.template.config.ModConfig.COMMAND_WEAPON_IDS.remove(id);
        com.example.template.config.ModConfig.COMMAND_TOOL_IDS.remove(id);

        String typeName = "";
        switch (type) {
            case "armor":
                com.example.template.config.ModConfig.COMMAND_ARMOR_IDS.add(id);
                typeName = "盔甲";
                break;
            case "weapon":
                com.example.template.config.ModConfig.COMMAND_WEAPON_IDS.add(id);
                typeName = "武器";
                break;
            case "tool":
                com.example.template.config.ModConfig.COMMAND_TOOL_IDS.add(id);
                typeName = "工具";
                break;
        }

        com.example.template.config.ModConfig.save();
        String finalId = id;
        String finalTypeName = typeName;
        context.getSource().method_9226(() -> class_2561.method_43470("§a已将物品 " + finalId + " 的规则设置为: §b" + finalTypeName), true);
        return 1;
    }

    /**
     * Same as setItemType but takes the main-hand item; an empty hand is refused before any
     * lookup.
     */
    private static int setMainhandItemType(com.mojang.brigadier.context.CommandContext<class_2168> context, String type) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        class_1799 stack = player.method_6047();
        if (stack.method_7960()) {
            context.getSource().method_9213(class_2561.method_43470("§c你必须手持一个物品！"));
            return 0;
        }
        String id = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        if (com.example.template.config.ModConfig.BLACKLIST_ITEM_IDS.contains(id)) {
            context.getSource().method_9213(class_2561.method_43470("§c该物品已被加入黑名单，无法修改规则！"));
            return 0;
        }

        if (com.example.template.config.ModConfig.CONFIG_ARMOR_IDS.contains(id) ||
                com.example.template.config.ModConfig.CONFIG_WEAPON_IDS.contains(id) ||
                com.example.template.config.ModConfig.CONFIG_TOOL_IDS.contains(id)) {
            context.getSource().method_9213(class_2561.method_43470("§c该物品已在配置文件中定义，无法通过指令修改！"));
            return 0;
        }

        com.example.template.config.ModConfig.COMMAND_ARMOR_IDS.remove(id);
        com.example.template.config.ModConfig.COMMAND_WEAPON_IDS.remove(id);
        com.example.template.config.ModConfig.COMMAND_TOOL_IDS.remove(id);

        String typeName = "";
        switch (type) {
            case "armor":
                com.example.template.config.ModConfig.COMMAND_ARMOR_IDS.add(id);
                typeName = "盔甲";
                break;
            case "weapon":
                com.example.template.config.ModConfig.COMMAND_WEAPON_IDS.add(id);
                typeName = "武器";
                break;
            case "tool":
                com.example.template.config.ModConfig.COMMAND_TOOL_IDS.add(id);
                typeName = "工具";
                break;
        }

        com.example.template.config.ModConfig.save();
        String finalTypeName = typeName;
        context.getSource().method_9226(() -> class_2561.method_43470("§a已将主手物品 " + id + " 的规则设置为: §b" + finalTypeName), true);
        return 1;
    }

    /**
     * The |= keeps every remove call running, so the id leaves all three lists; config is saved
     * only when something was removed.
     */
    private static int clearItemRule(com.mojang.brigadier.context.CommandContext<class_2168> context) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        class_1792 item = class_2287.method_9777(context, "item").method_9785();
        String id = class_7923.field_41178.method_10221(item).toString();

        boolean removed = false;
        removed |= com.example.template.config.ModConfig.COMMAND_ARMOR_IDS.remove(id);
        removed |= com.example.template.config.ModConfig.COMMAND_WEAPON_IDS.remove(id);
        removed |= com.example.template.config.ModConfig.COMMAND_TOOL_IDS.remove(id);

        if (removed) {
            com.example.template.config.ModConfig.save();
            context.getSource().method_9226(() -> class_2561.method_43470("§a已清除物品 " + id + " 的自定义规则。"), true);
            return 1;
        } else {
            context.getSource().method_9213(class_2561.method_43470("§c该物品没有通过指令定义的规则。"));
            return 0;
        }
    }

    /**
     * Clears only command-defined rules; the config-file lists are untouched.
     */
    private static int clearAllItemRules(com.mojang.brigadier.context.CommandContext<class_2168> context) {
        com.example.template.config.ModConfig.COMMAND_ARMOR_IDS.clear();
        com.example.template.config.ModConfig.COMMAND_WEAPON_IDS.clear();
        com.example.template.config.ModConfig.COMMAND_TOOL_IDS.clear();
        com.example.template.config.ModConfig.save();
        context.getSource().method_9226(() -> class_2561.method_43470("§a已清除所有通过指令定义的物品规则。"), true);
        return 1;
    }

    /**
     * Every 5th tick of each level, for each player: mobs within 32 blocks whose OwnerUUID matches
     * that player drop any player target. They keep a living target that method_5722 does not
     * reject, else take the nearest candidate within 16 blocks. A candidate is a living
     * dungeon-tagged or class_1569 mob, neither tamed nor owned by the same player.
     */
    private static void tickDungeonSummons(net.minecraft.class_3218 serverLevel) {
        // Drive Excalibur wave spawns
        // tickWaves moves the waves of every level, and this listener runs once per level, so it
        // is called from the overworld's tick only: once per server tick.
        if (serverLevel.method_27983().equals(class_1937.field_25179)) ExcaliburItem.tickWaves(serverLevel);
        // Default player summon AI: every 5 ticks, assign nearest enemy if none
        if (serverLevel.method_8510() % 5 != 0) return;
        // Players come from this level only, so summons are managed in the level where their owner
        // is.
        java.util.List<class_3222> players = serverLevel.method_18456();
        for (class_3222 p : players) {
            class_238 scan = p.method_5829().method_1014(32.0);
            java.util.List<class_1308> summons = serverLevel.method_8390(class_1308.class, scan, m -> {
                if (!(m instanceof com.example.template.extension.EntityExtension ext)) return false;
                var data = ext.getPersistentData();
                return data.method_10545("OwnerUUID") && p.method_5667().toString().equals(((com.example.template.extension.EntityExtension) m).getPersistentData().method_10558("OwnerUUID"));
            });
            for (class_1308 mob : summons) {
                if (mob.method_31481() || mob.method_37908().field_9236) continue;
                // Clear erroneous player target
                net.minecraft.class_1309 tgt = mob.method_5968();
                if (tgt instanceof class_1657) {
                    // method_19540(false) goes with clearing the target; it is set true again only
                    // when a new target is assigned below.
                    mob.method_5980(null);
                    mob.method_19540(false);
                }
                // If already targeting a valid non-player enemy, keep it
                if (mob.method_5968() != null && mob.method_5968().method_5805() && !mob.method_5968().method_5722(mob)) continue;
                class_238 box = mob.method_5829().method_1014(16.0);
                java.util.List<class_1308> candidates = serverLevel.method_8390(class_1308.class, box, other -> {
                    if (other == mob) return false;
                    if (other instanceof net.minecraft.class_1321 t && t.method_6181()) return false; // skip tamed
                    if (other instanceof com.example.template.extension.EntityExtension owned) {
                        var od = owned.getPersistentData();
                        if (od.method_10545("OwnerUUID") && od.method_10558("OwnerUUID").equals(p.method_5667().toString())) return false;
                    }
                    boolean isDungeonMob = other.method_5752().contains("TemplateMod_DungeonMob");
                    boolean isHostile = other instanceof net.minecraft.class_1569;
                    return (isDungeonMob || isHostile) && other.method_5805();
                });
                if (!candidates.isEmpty()) {
                    class_1308 nearest = null;
                    double nd = Double.MAX_VALUE;
                    // Nearest by method_5858; among equal values the first candidate wins.
                    for (class_1308 c : candidates) {double d = c.method_5858(mob); if (d < nd) { nd = d; nearest = c; }}
                    if (nearest != null) {
                        mob.method_5980(nearest);
                        mob.method_19540(true);
                    }
                }
            }
        }
    }

    /**
     * Dungeon level only: turns class_1928.field_19387 off whenever it is on, and every 200 ticks
     * runs the structure sweep, which removes instances that an earlier cleanup kept because a
     * participant was still inside.
     */
    private static void tickDungeonWorld(class_3218 serverLevel) {
        if (serverLevel.method_27983().equals(DUNGEON_LEVEL_KEY)) {
            if (serverLevel.method_8450().method_8355(class_1928.field_19387)) {
                serverLevel.method_8450().method_20746(class_1928.field_19387).method_20758(false, serverLevel.method_8503());
            }
            if (serverLevel.method_8510() % 200 == 0) {
                cleanupDungeonStructures(serverLevel);
            }
        }
    }
}
