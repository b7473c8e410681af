package com.example.template;

import com.example.template.api.PuyuAPI;
import com.example.template.block.entity.ForgingTableBlockEntity;
import com.example.template.block.entity.RefiningFurnaceBlockEntity;
import com.example.template.item.DungeonRefiningHandler;
import com.example.template.item.ItemQuality;
import com.example.template.item.ItemTypeUtils;
import com.example.template.refining.RefiningHandler;
import com.example.template.smashing.SmashingHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

/**
 * Static entry points for the forging table and the refining furnace. Each method checks its
 * inputs first and returns after a chat message if they fail, so a rejected action changes no
 * slot.
 */
public class CommonClass {

    /**
     * 处理锻造台的执行动作
     */
    public static void processForgingAction(class_3222 player, ForgingTableBlockEntity be, int actionType) {
        // Forging table slots are 0 for the target item, 1 for the function stone, 2 for the gem
        // or sacrifice item, and 3 for the output.
        class_1799 target = be.method_5438(0);
        class_1799 stone = be.method_5438(1);
        class_1799 lucky = be.method_5438(2);

        if (target.method_7960() || stone.method_7960()) {
            player.method_7353(class_2561.method_43470("§c请放入装备和功能石！"), true);
            return;
        }

        // 检查输出槽是否为空
        class_1799 currentOutput = be.method_5438(3);
        // An occupied output slot stops the action here, so a result never overwrites an item the
        // player has not taken yet.
        if (!currentOutput.method_7960()) {
            player.method_7353(class_2561.method_43470("§c请先取走输出槽中的物品！"), true);
            return;
        }

        // All work happens on a copy of the target. If the action fails, the real inputs stay as
        // they were. Inputs are only used up in the success block below.
        class_1799 result = target.method_7972();
        boolean success = false;

        // ==========================================
        // 特殊融合：HANSHAUNG_BAIYE + MINGYAN_FENXIN
        // ==========================================
        boolean isFusion = false;
        // Fusion accepts the two items in either slot order. It takes priority over every stone
        // rule below.
        if ((target.method_31574(ModItems.HANSHAUNG_BAIYE.get()) && stone.method_31574(ModItems.MINGYAN_FENXIN.get()))
                ||
                (target.method_31574(ModItems.MINGYAN_FENXIN.get())
                        && stone.method_31574(ModItems.HANSHAUNG_BAIYE.get()))) {
            isFusion = true;
            // Every fusion outcome counts as success, so both inputs are used up even when the
            // result is empty.
            success = true;

            // One draw decides the outcome. Below 0.25 the items fuse, from 0.25 to below 0.75 one
            // input is saved, and from 0.75 up nothing is returned.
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
                    // This call does not shrink the stone. Every input slot is decremented exactly
                    // once in the success block below.
                    applyLuckyStone(player, result, stone, false); // 传入false，不重复shrink
                    success = true;
                }
            } else if (stone.method_31574(ModItems.WEAPON_UPGRADE_STONE.get()) ||
                    stone.method_31574(ModItems.GOD_REINFORCEMENT_STONE.get())) {

                if (isUpgradable(result)) {
                    int currentLevel = result.method_7948().method_10550("EmeraldUpgradeLevel");
                    int dualThreshold = ItemTypeUtils.getDualReinforcementThreshold(result);
                    boolean isCurio = ItemTypeUtils.isCurio(result);

                    // At or above the dual threshold, a non-curio item upgraded with a normal
                    // stone needs a sacrifice in slot 2. It must be the same item at the same
                    // EmeraldUpgradeLevel. Curios and the god stone skip this requirement.
                    if (!isCurio && currentLevel >= dualThreshold
                            && !stone.method_31574(ModItems.GOD_REINFORCEMENT_STONE.get())) {
                        if (!lucky.method_7960() && lucky.method_31574(result.method_7909()) && lucky.method_7948()
                                .method_10550("EmeraldUpgradeLevel") == currentLevel) {
                            // Success here depends on the dual upgrade result. The sacrifice in
                            // slot 2 is used up by the shared slot 2 decrement below.
                            success = tryDualUpgrade(player, result, lucky, false); // 传入false
                        } else {
                            // Success stays false, so nothing is consumed.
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
                success = RefiningHandler.handleSealGem(player, result, stone);
            } else if (stone.method_31574(ModItems.WHITE_SEAL_GEM.get()) ||
                    stone.method_31574(ModItems.COLORLESS_DIAMOND.get())) {
                success = RefiningHandler.handleWhiteSealGem(player, result, stone);
            }
        }

        // 宝石槽中的幸运石额外生效一次
        if (success && !lucky.method_7960() && lucky.method_31574(ModItems.LUCKY_STONE.get())) {
            applyLuckyStone(player, result, lucky, false);
        }

        if (success) {
            // 处理装备预览NBT
            if (!result.method_7960()) {
                // The preview tag is removed so the output item does not carry it.
                result.method_7948().method_10551("PuyuForgingPreview");
            }

            // 【消耗输入槽】各槽位消耗一份
            target.method_7934(1);
            if (target.method_7960())
                be.method_5447(0, class_1799.field_8037);

            stone.method_7934(1);
            if (stone.method_7960())
                be.method_5447(1, class_1799.field_8037);

            if (!lucky.method_7960()) {
                lucky.method_7934(1);
                if (lucky.method_7960())
                    be.method_5447(2, class_1799.field_8037);
            }

            // 写入新物品前，先清空界面中输出槽显示的物品
            if (player.field_7512 != null) {
                // The output slot shown in the open screen is cleared before the new result is
                // written.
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
                // The open screen's slots are refreshed from the block entity, and then the
                // changes are sent to the client.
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
            // The screen is closed after every successful action.
            player.method_7346();
        } else {
            player.method_7353(class_2561.method_43470("§c该物品组合无法在此处进行精锻！"), true);
        }
    }

    /**
     * 炼制炉执行动作
     */
    public static void processRefiningFurnaceAction(class_3222 player, RefiningFurnaceBlockEntity be) {
        // Mode 0 runs smashing. Any other mode value runs soul refining.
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
        List<class_1799> inputs = new ArrayList<>();
        // Slots 55 to 63 inclusive make up the nine inputs, and every one of them must be filled.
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
                // An unknown quality name leaves currentQ null. The whole action is then rejected
                // below.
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

            // All nine inputs, souls and equipment alike, must share one quality.
            if (baseQuality == null)
                baseQuality = currentQ;
            else if (baseQuality != currentQ) {
                player.method_7353(class_2561.method_43470("§c放入的所有物品品阶必须完全一致！"), true);
                return;
            }
        }

        // MYTHIC inputs are never refined.
        if (baseQuality == ItemQuality.MYTHIC) {
            player.method_7353(class_2561.method_43470("§c神话品质装备或灵魂不可精炼！"), true);
            return;
        }
        if (equipmentTemplates.isEmpty()) {
            player.method_7353(class_2561.method_43470("§c至少需要放入 1 件装备作为模版，不能全是灵魂！"), true);
            return;
        }
        // The output slot is checked only after the inputs pass validation.
        if (!be.method_5438(64).method_7960()) {
            player.method_7353(class_2561.method_43470("§c输出槽已有物品！"), true);
            return;
        }

        class_5819 mcRandom = player.method_37908().field_9229;
        boolean isSuccess = true;
        boolean hasImmortalCurse = false;

        // 概率判定：传奇 50% 成功；不朽 33.3% 成功、33.3% 不变、其余降级
        if (baseQuality == ItemQuality.LEGENDARY) {
            if (mcRandom.method_43057() >= 0.50f)
                isSuccess = false;
        } else if (baseQuality == ItemQuality.IMMORTAL) {
            float rand = mcRandom.method_43057();
            // The thresholds split the roll into about 33.3% upgrade, 33.3% no change and 33.4%
            // downgrade.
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
                // Only IMMORTAL reaches this point. The max(0, ...) still keeps the index in range
                // for the first constant.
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

        // All nine input slots lose one item on every outcome, including failure and downgrade.
        for (int i = 55; i <= 63; i++)
            be.method_5434(i, 1); // 消耗槽位里的一份材料

        // 把产物直接置入 64
        be.method_5447(64, result);
        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14559, class_3419.field_15248, 1.0f, 1.0f);
    }

    public static boolean isSoul(class_1799 stack) {
        return stack.method_31574(ModItems.COMMON_SOUL.get()) ||
                stack.method_31574(ModItems.UNCOMMON_SOUL.get()) ||
                stack.method_31574(ModItems.RARE_SOUL.get()) ||
                stack.method_31574(ModItems.EPIC_SOUL.get()) ||
                stack.method_31574(ModItems.LEGENDARY_SOUL.get()) ||
                stack.method_31574(ModItems.IMMORTAL_SOUL.get()) ||
                stack.method_31574(ModItems.MYTHIC_SOUL.get());
    }

    /**
     * Returns null for non-soul items, which makes refining reject the input.
     */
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
        // This overload always uses up one stone for non-creative players.
        return handleQualityIdentification(player, target, stone, true);
    }

    public static boolean handleQualityIdentification(class_1657 player, class_1799 target, class_1799 stone,
            boolean shouldShrink) {
        // 成长等级需达到 50 级
        int growthLevel = PuyuAPI.getGrowthLevel(target);
        // Items below growth level 50 are refused, and the stone is not used. Messages and sounds
        // are sent only on the server side and only when a player is given.
        if (growthLevel < 50) {
            if (player != null && !player.method_37908().field_9236) {
                player.method_7353(class_2561.method_43470("§c该装备成长等级尚未达到 50 级，无法使用虹色宝石！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(),
                        player.method_23321(), class_3417.field_15008, class_3419.field_15248, 1.0f, 1.0f);
            }
            return false; // 拦截鉴定
        }

        class_2487 nbt = target.method_7948();
        // An item that already has a quality is refused, and the stone is not used.
        if (nbt.method_10545("ItemQuality")) {
            if (player != null && !player.method_37908().field_9236) {
                player.method_7353(class_2561.method_43470("§c该装备已经鉴定过品阶了！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(),
                        player.method_23321(), class_3417.field_15008, class_3419.field_15248, 1.0f, 1.0f);
            }
            return false;
        }

        // Creative players keep their stone. The stone is used up before the quality roll, and
        // identification always succeeds after this point.
        if (shouldShrink && player != null && !player.method_31549().field_7477) {
            stone.method_7934(1);
        }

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
}
