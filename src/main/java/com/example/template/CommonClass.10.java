package com.example.template;
import com.example.template.item.DungeonAffix;
import com.example.template.item.ExcaliburItem;
import com.example.template.item.ItemTypeUtils;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2287;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class CommonClass {
    // 维度注册相关
    public static final class_5321<class_1937> DUNGEON_LEVEL_KEY = class_5321.method_29179(
            class_7924.field_41223,
            new class_2960("puyu", "dungeon")
    );

    /**
     * Keyed by block position. cleanupDungeonStructures removes an entry once none of its
     * participants is in the dungeon dimension.
     */
    private static final java.util.Map<class_2338, DungeonInstance> DUNGEON_INSTANCES = new java.util.HashMap<>();

    public static class DungeonInstance {
        public final class_2338 min;
        public final class_2338 max;
        public final java.util.Set<java.util.UUID> participants = new java.util.HashSet<>();

        public DungeonInstance(class_2338 min, class_2338 max) {
            this.min = min;
            this.max = max;
        }

        public void addParticipant(java.util.UUID uuid) {
            this.participants.add(uuid);
        }

        /**
         * Returns false as soon as one participant is online and in the dungeon dimension. Offline
         * players, and players in other dimensions, count as gone. An instance with no
         * participants is always ready for cleanup.
         */
        public boolean shouldCleanup(class_3218 dungeonLevel) {
            for (java.util.UUID uuid : participants) {
                class_3222 player = dungeonLevel.method_8503().method_3760().method_14602(uuid);
                if (player != null && player.method_37908().method_27983().equals(DUNGEON_LEVEL_KEY)) {
                    return false;
                }
            }
            return true;
        }
    }

    private static void cleanupDungeonStructures(class_3218 level) {
        // Entities are searched in the level passed in, so cleanup must only run against the
        // dungeon level.
        if (!level.method_27983().equals(DUNGEON_LEVEL_KEY)) return;

        java.util.Iterator<java.util.Map.Entry<class_2338, DungeonInstance>> it = DUNGEON_INSTANCES.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<class_2338, DungeonInstance> entry = it.next();
            DungeonInstance instance = entry.getValue();
            if (instance.shouldCleanup(level)) {
                // The bounds are padded by 5 blocks on every side to catch entities standing just
                // outside the walls. For example, min (0,60,0) and max (20,70,20) give a box from
                // (-5,55,-5) to (25,75,25).
                class_238 box = new class_238(
                        instance.min.method_10263() - 5, instance.min.method_10264() - 5, instance.min.method_10260() - 5,
                        instance.max.method_10263() + 5, instance.max.method_10264() + 5, instance.max.method_10260() + 5
                );

                // Every non-player entity in the box is removed. Players are never touched.
                for (class_1297 entity : level.method_8333(null, box, e -> !(e instanceof class_1657))) {
                    entity.method_31472();
                }

                // Removing through the iterator avoids a ConcurrentModificationException on the
                // map being walked.
                it.remove();
            }
        }
    }

    /**
     * Bounds are inclusive on all three axes. If min is greater than max on any axis, the result
     * is always false.
     */
    private static boolean isInside(class_2338 pos, class_2338 min, class_2338 max) {
        return pos.method_10263() >= min.method_10263() && pos.method_10263() <= max.method_10263()
                && pos.method_10264() >= min.method_10264() && pos.method_10264() <= max.method_10264()
                && pos.method_10260() >= min.method_10260() && pos.method_10260() <= max.method_10260();
    }

    private static int[] getDungeonBaseRange(String type) {
        // Locale.ROOT keeps case folding the same on every system locale. A null type throws.
        switch (type.toLowerCase(Locale.ROOT)) {
            // Each case returns a fresh {low, high} array. Unknown names fall back to 40-80, the
            // same range as mossy, glass and random.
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

    public static void applyLuckyStone(class_1657 player, class_1799 item, class_1799 luckyStone, boolean shouldShrink) {
        class_2487 tag = item.method_7948();
        // A missing level reads as 0.
        int currentLevel = tag.method_10550("EmeraldUpgradeLevel");
        int maxLevel = ItemTypeUtils.getMaxReinforcementLevel(item);

        // The level cap is checked first, so an item at or above its cap is rejected even if it is
        // not yet lucky. A maximum of 0 or less rejects every item.
        if (currentLevel >= maxLevel) {
            if (player != null) {
                player.method_7353(class_2561.method_43470("§c这件装备已经达到或超过幸运石可用的等级上限！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15008, class_3419.field_15248, 1.0f, 1.0f);
            }
            return;
        }

        // The flag is set at most once. A repeat use is refused until the flag is cleared
        // elsewhere.
        if (tag.method_10577("UpgradeLucky")) {
            if (player != null) {
                player.method_7353(class_2561.method_43470("§e这件装备已经使用了幸运石，下次强化成功率将翻倍！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14627, class_3419.field_15248, 1.0f, 1.0f);
            }
            return;
        }

        // The stone is consumed only after both rejections above, so a refused use never costs a
        // stone. Creative-mode players keep it. With no player, it is always consumed when
        // shouldShrink is set.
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

    private static void updateItemName(class_1799 item, class_2487 tag, int level) {
        // The untouched name is cached as JSON on first use. Later calls rebuild from it instead
        // of from the current name, so prefixes never stack.
        String originalNameJson = tag.method_10558("OriginalNameJson");
        class_2561 originalName;
        if (originalNameJson.isEmpty()) {
            originalName = item.method_7964();
            tag.method_10582("OriginalNameJson", class_2561.class_2562.method_10867(originalName));
        } else {
            try {
                originalName = class_2561.class_2562.method_10877(originalNameJson);
            } catch (Exception e) {
                // If the stored JSON fails to parse, the current name is used instead, and it may
                // already carry a prefix.
                originalName = item.method_7964();
            }
        }

        class_124 color = class_124.field_1060; // GREEN default
        // Gold from level 20 upward, green below that.
        if (level >= 20) {
            color = class_124.field_1065; // GOLD for high levels
        }
        class_5250 prefix = class_2561.method_43470("[+" + level + "] ").method_27692(color);

        if (ItemTypeUtils.isTool(item)) {
            float bonus = 0;
            // Speed bonus equals the level up to 29, then rises 3 per level after that. Level 29
            // gives 29.0, 30 gives 32.0, and 35 gives 47.0.
            if (level < 30) {
                bonus = (float) (level * 1.0);
            } else {
                bonus = 29.0f + (level - 29) * 3.0f;
            }
            String bonusStr = String.format("%.1f", bonus);
            prefix.method_10852(class_2561.method_43470("(速度 +" + bonusStr + ") ").method_27692(class_124.field_1078)); // BLUE
        }

        if (ItemTypeUtils.isTool(item)) {
            // Tools show half the level as a double, so level 5 prints 2.5 and level 4 prints 2.0.
            // Because of the else-if, an item that is both a tool and a weapon shows only the tool
            // value.
            prefix.method_10852(class_2561.method_43470("(攻击 +" + (level * 0.5) + ") ").method_27692(class_124.field_1061)); // RED
        } else if (ItemTypeUtils.isWeapon(item) || ItemTypeUtils.isRangedWeapon(item)) {
            prefix.method_10852(class_2561.method_43470("(攻击 +" + level + ") ").method_27692(class_124.field_1061)); // RED
        }

        // Armor is checked separately, so its text can stack with the tool or weapon text.
        if (ItemTypeUtils.isArmor(item)) {
            prefix.method_10852(class_2561.method_43470("(护甲 +" + level + ") ").method_27692(class_124.field_1065)); // GOLD
        }

        // A name that parses to null leaves the item name unchanged.
        if (originalName != null) {
            item.method_7977(prefix.method_10852(originalName));
        }
    }

    public static void addAttributeModifierToNbt(class_1799 item, class_1320 attribute, class_1322 modifier, class_1304 slot) {
        class_2487 tag = item.method_7948();
        // Once an AttributeModifiers tag exists, the item's default modifiers are no longer
        // applied. They must be copied in first, or adding one modifier would wipe the base stats.
        ensureDefaultAttributesInNbt(item, tag, slot);

        // Type 10 asks for a list of compound tags. An existing list is the stored instance, so an
        // in-place replacement needs no put.
        class_2499 modifiers = tag.method_10554("AttributeModifiers", 10);
        for (int i = 0; i < modifiers.size(); i++) {
            class_2487 mTag = modifiers.method_10602(i);
            // A modifier with the same UUID is replaced, not appended, so reapplying an upgrade
            // does not stack.
            if (mTag.method_25928("UUID") && mTag.method_25926("UUID").equals(modifier.method_6189())) {
                modifiers.method_10606(i, createModifierTag(attribute, modifier, slot));
                return;
            }
        }

        modifiers.add(createModifierTag(attribute, modifier, slot));
        // Needed when no list was stored yet and a detached empty list came back.
        tag.method_10566("AttributeModifiers", modifiers);
    }

    public static void ensureDefaultAttributesInNbt(class_1799 item, class_2487 tag, class_1304 targetSlot) {
        // Type 9 is the list tag. Defaults are copied only when no list exists, so existing
        // entries are never duplicated.
        if (!tag.method_10573("AttributeModifiers", 9)) {
            class_2499 listTag = new class_2499();
            for (class_1304 slot : class_1304.values()) {
                com.google.common.collect.Multimap<class_1320, class_1322> modifiers = item.method_7926(slot);
                modifiers.forEach((attr, mod) -> {
                    listTag.add(createModifierTag(attr, mod, slot));
                });
            }
            // An item with no default modifiers gets no tag at all and keeps default behaviour.
            if (!listTag.isEmpty()) {
                tag.method_10566("AttributeModifiers", listTag);
            }
        }
    }

    public static class_2487 createModifierTag(class_1320 attr, class_1322 mod, class_1304 slot) {
        class_2487 tag = mod.method_26860();
        tag.method_10582("AttributeName", class_7923.field_41190.method_10221(attr).toString());
        // With no Slot key, the modifier is read as applying in every slot.
        if (slot != null) {
            tag.method_10582("Slot", slot.method_5923());
        }
        return tag;
    }

    private static int setItemType(com.mojang.brigadier.context.CommandContext<class_2168> context, String type) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        class_1792 item = class_2287.method_9777(context, "item").method_9785();
        String id = class_7923.field_41178.method_10221(item).toString();

        // Blacklisted ids and ids set in the config file cannot be changed by command. The config
        // file always takes precedence.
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

        // The id is cleared from all three command lists before being added to one, so it is never
        // in more than one. A type other than the three cases leaves it in none and reports an
        // empty type name.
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

    private static int setMainhandItemType(com.mojang.brigadier.context.CommandContext<class_2168> context, String type) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        class_1799 stack = player.method_6047();
        // An empty main hand has no item id, so it is rejected before any lookup.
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

    private static int clearItemRule(com.mojang.brigadier.context.CommandContext<class_2168> context) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        class_1792 item = class_2287.method_9777(context, "item").method_9785();
        String id = class_7923.field_41178.method_10221(item).toString();

        boolean removed = false;
        // The non-short-circuit |= makes all three removals run. Config-file entries are never
        // affected.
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

    private static int clearAllItemRules(com.mojang.brigadier.context.CommandContext<class_2168> context) {
        // Only command-defined rules are cleared. Config-file and blacklist entries stay.
        com.example.template.config.ModConfig.COMMAND_ARMOR_IDS.clear();
        com.example.template.config.ModConfig.COMMAND_WEAPON_IDS.clear();
        com.example.template.config.ModConfig.COMMAND_TOOL_IDS.clear();
        com.example.template.config.ModConfig.save();
        context.getSource().method_9226(() -> class_2561.method_43470("§a已清除所有通过指令定义的物品规则。"), true);
        return 1;
    }

    private static void tickDungeonSummons(net.minecraft.class_3218 serverLevel) {
        // Drive Excalibur wave spawns
        ExcaliburItem.tickWaves(serverLevel);
        // Default player summon AI: every 5 ticks, assign nearest enemy if none
        if (serverLevel.method_8510() % 5 != 0) return;
        // The wave tick above runs every tick. Only summon targeting is limited to every 5th tick.
        java.util.List<class_3222> players = serverLevel.method_18456();
        for (class_3222 p : players) {
            class_238 scan = p.method_5829().method_1014(32.0);
            // Mobs within 32 blocks whose OwnerUUID string equals this player's UUID count as this
            // player's summons.
            java.util.List<class_1308> summons = serverLevel.method_8390(class_1308.class, scan, m -> {
                if (!(m instanceof com.example.template.extension.EntityExtension ext)) return false;
                var data = ext.getPersistentData();
                return data.method_10545("OwnerUUID") && p.method_5667().toString().equals(((com.example.template.extension.EntityExtension) m).getPersistentData().method_10558("OwnerUUID"));
            });
            for (class_1308 mob : summons) {
                if (mob.method_31481() || mob.method_37908().field_9236) continue;
                // Clear erroneous player target
                net.minecraft.class_1309 tgt = mob.method_5968();
                // A summon must never keep a player as its target.
                if (tgt instanceof class_1657) {
                    mob.method_5980(null);
                    mob.method_19540(false);
                }
                // If already targeting a valid non-player enemy, keep it
                if (mob.method_5968() != null && mob.method_5968().method_5805() && !mob.method_5968().method_5722(mob)) continue;
                class_238 box = mob.method_5829().method_1014(16.0);
                java.util.List<class_1308> candidates = serverLevel.method_8390(class_1308.class, box, other -> {
                    if (other == mob) return false;
                    // Tamed animals and this player's own summons are never chosen.
                    if (other instanceof net.minecraft.class_1321 t && t.method_6181()) return false; // skip tamed
                    if (other instanceof com.example.template.extension.EntityExtension owned) {
                        var od = owned.getPersistentData();
                        if (od.method_10545("OwnerUUID") && od.method_10558("OwnerUUID").equals(p.method_5667().toString())) return false;
                    }
                    // Eligible targets are mobs carrying the dungeon tag or implementing the
                    // hostile-mob interface, and they must be alive.
                    boolean isDungeonMob = other.method_5752().contains("TemplateMod_DungeonMob");
                    boolean isHostile = other instanceof net.minecraft.class_1569;
                    return (isDungeonMob || isHostile) && other.method_5805();
                });
                if (!candidates.isEmpty()) {
                    class_1308 nearest = null;
                    double nd = Double.MAX_VALUE;
                    // Squared distance is enough to find the nearest candidate.
                    for (class_1308 c : candidates) {double d = c.method_5858(mob); if (d < nd) { nd = d; nearest = c; }}
                    if (nearest != null) {
                        mob.method_5980(nearest);
                        mob.method_19540(true);
                    }
                }
            }
        }
    }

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

    private static void tickDungeonWorld(class_3218 serverLevel) {
        if (serverLevel.method_27983().equals(DUNGEON_LEVEL_KEY)) {
            // The game rule is switched off whenever it is found on, so a command that turns it
            // back on is undone on the next tick.
            if (serverLevel.method_8450().method_8355(class_1928.field_19387)) {
                serverLevel.method_8450().method_20746(class_1928.field_19387).method_20758(false, serverLevel.method_8503());
            }
            // Cleanup runs every 200 ticks, which is 10 seconds at 20 ticks per second.
            if (serverLevel.method_8510() % 200 == 0) {
                cleanupDungeonStructures(serverLevel);
            }
        }
    }

}
