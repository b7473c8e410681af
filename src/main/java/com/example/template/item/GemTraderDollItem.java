/*
 * Runs a one-offer-at-a-time jade trade from a held doll, with all work done only when the world
 * is not the client side. Each use reads the player's GemTraderData. With no current offer it
 * rolls a new one from GemTraderDeals. With an offer, a plain use trades and a sneaking use
 * rejects. Trading pays jade from loose inventory stacks first and then from GemBagItem stacks,
 * through countItem and removeItem. The doll stack's own tag holds a one-shot rejection-protection
 * flag that a trade can grant, a rejection uses up, and the tooltip shows. Every branch that
 * changes the offer calls sync after setting it.
 */
package com.example.template.item;

import com.example.template.config.ModConfig;
import com.example.template.trade.GemTraderData;
import com.example.template.trade.GemTraderDeals;
import com.example.template.trade.GemTraderOffer;
import com.example.template.trade.JadeType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/**
 * 宝石贩娑娃娃 (Gem Trader Doll)
 * 玩家右键发起交易或拒绝报价。
 */
public class GemTraderDollItem extends class_1792 {

    public GemTraderDollItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        
        // Random rolls and offer changes happen only on the server side, so they run once. Both
        // sides return the held stack.
        if (!level.field_9236) {
            // The cast relies on the player being a server player whenever the world is not the
            // client side.
            class_3222 serverPlayer = (class_3222) player;
            GemTraderData tradeData = GemTraderData.get(serverPlayer);
            GemTraderOffer currentOffer = tradeData.getCurrentOffer();

            if (currentOffer != null) {
                if (player.method_5715()) {
                    // Shift+右键拒绝报价
                    rejectOffer(serverPlayer, tradeData, stack);
                } else {
                    // 接受并执行交易
                    executeTrade(serverPlayer, tradeData, currentOffer, stack);
                }
            } else {
                // 获取全新报价
                getNewOffer(serverPlayer, tradeData);
            }
        }

        return class_1271.method_22427(stack);
    }

    /**
     * A stored protection flag skips the break roll and is removed, so it covers exactly one
     * rejection. Without it, a roll below DOLL_REJECT_BREAK_CHANCE shrinks the doll by one and
     * clears and syncs the offer. It then returns early so the normal rejection message and sound
     * are not also sent. For example, with a chance of 0.1, a roll of 0.07 breaks the doll and a
     * roll of 0.4 keeps it.
     */
    private void rejectOffer(class_3222 player, GemTraderData tradeData, class_1799 doll) {
        // An absent flag key reads as false, so an unmarked doll is unprotected.
        boolean isProtected = doll.method_7948().method_10577("PuyuNextRejectionProtected");

        if (isProtected) {
            doll.method_7948().method_10551("PuyuNextRejectionProtected");
            player.method_43496(class_2561.method_43471("message.puyu.gem_trader.protection_used").method_27692(class_124.field_1060));
        } else {
            if (player.method_6051().method_43057() < ModConfig.DOLL_REJECT_BREAK_CHANCE) {
                doll.method_7934(1);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_15075, class_3419.field_15248, 1.0f, 1.0f);
                player.method_43496(class_2561.method_43471("message.puyu.gem_trader.doll_broken").method_27692(class_124.field_1061));
                tradeData.setCurrentOffer(null);
                tradeData.sync(player);
                return; // 如果碎了，直接返回
            }
        }
        
        // 没碎的时候，清空报价并提示
        tradeData.setCurrentOffer(null); 
        tradeData.sync(player);
        player.method_43496(class_2561.method_43471("message.puyu.gem_trader.offer_rejected").method_27692(class_124.field_1054));
        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_15008, class_3419.field_15248, 1.0f, 1.0f);
    }

    /**
     * Picks the offer tier by cumulative thresholds. Each configured rate, or its fallback when
     * the config array is shorter, is added to a running sum, and the first sum the roll falls
     * under wins. With the fallbacks the sums are 0.35, 0.60, 0.80, 0.85, 0.88 and 0.89. A roll of
     * 0.70 gives RARE, and any roll of 0.89 or above becomes a discount offer.
     */
    private void getNewOffer(class_3222 player, GemTraderData tradeData) {
        float roll = player.method_6051().method_43057();
        JadeType selectedType = JadeType.NORMAL;
        boolean isDiscounted = false;

        float[] rates = ModConfig.DOLL_OFFER_RATES;
        float current = 0;
        
        if (roll < (current += (rates.length > 0 ? rates[0] : 0.35f))) selectedType = JadeType.NORMAL;
        else if (roll < (current += (rates.length > 1 ? rates[1] : 0.25f))) selectedType = JadeType.UNCOMMON;
        else if (roll < (current += (rates.length > 2 ? rates[2] : 0.20f))) selectedType = JadeType.RARE;
        else if (roll < (current += (rates.length > 3 ? rates[3] : 0.05f))) selectedType = JadeType.EPIC;
        else if (roll < (current += (rates.length > 4 ? rates[4] : 0.03f))) selectedType = JadeType.LEGENDARY;
        else if (roll < (current += (rates.length > 5 ? rates[5] : 0.01f))) selectedType = JadeType.ULTIMATE;
        else {
            // 折扣番：随机抽选一个有交易的类型，价格打五折
            isDiscounted = true;
            // The discount draw is uniform over the types that have at least one deal. If no type
            // has a deal, selectedType stays NORMAL.
            JadeType[] allTypes = JadeType.values();
            List<JadeType> validTypes = new ArrayList<>();
            for (JadeType t : allTypes) {
                if (!GemTraderDeals.getDealsByJadeType(t).isEmpty()) {
                    validTypes.add(t);
                }
            }
            if (!validTypes.isEmpty()) {
                selectedType = validTypes.get(player.method_6051().method_43048(validTypes.size()));
            }
        }

        // A tier with no deals falls back to NORMAL deals. If NORMAL has none either, the method
        // returns without setting an offer, so the next use rolls again.
        List<GemTraderDeals.Deal> deals = GemTraderDeals.getDealsByJadeType(selectedType);
        if (deals.isEmpty()) {
            deals = GemTraderDeals.getDealsByJadeType(JadeType.NORMAL);
        }
        if (deals.isEmpty()) return;

        GemTraderDeals.Deal randomDeal = deals.get(player.method_6051().method_43048(deals.size()));

        // The +1 lets maxCount and maxCost be rolled as well, since the bound passed is one past
        // the largest wanted value. For example, minCost 4 and maxCost 6 yield 4, 5 or 6.
        int randomCount = player.method_6051().method_43051(randomDeal.minCount, randomDeal.maxCount + 1);
        int randomCost = player.method_6051().method_43051(randomDeal.minCost, randomDeal.maxCost + 1);
        
        class_1799 offerStack;
        // These two deal ids mean a random reward item, drawn from ALL_YUBANS or
        // ALL_SPECIAL_WEAPONS instead of the deal's own item. Count and cost still come from the
        // deal.
        if (randomDeal.id.equals("trade_random_yuban")) {
            class_1792 randomYuban = GemTraderDeals.ALL_YUBANS.get(player.method_6051().method_43048(GemTraderDeals.ALL_YUBANS.size()));
            offerStack = new class_1799(randomYuban, randomCount);
        } else if (randomDeal.id.equals("trade_random_special_weapon")) {
            class_1792 randomWeapon = GemTraderDeals.ALL_SPECIAL_WEAPONS.get(player.method_6051().method_43048(GemTraderDeals.ALL_SPECIAL_WEAPONS.size()));
            offerStack = new class_1799(randomWeapon, randomCount);
        } else {
            offerStack = new class_1799(randomDeal.item, randomCount);
        }
        
        if (isDiscounted) {
            // Halving uses integer division with a floor of 1. A cost of 7 becomes 3, and a cost
            // of 1 becomes 0 and is raised back to 1.
            randomCost = Math.max(1, randomCost / 2);
        }
        
        GemTraderOffer newOffer = new GemTraderOffer(
                randomDeal.id,
                offerStack,
                randomDeal.requiredJade,
                randomCost,
                isDiscounted
        );

        // The offer is stored before syncing so the player's synced data includes it.
        tradeData.setCurrentOffer(newOffer);
        tradeData.sync(player);

        // Both messages take the same four arguments in order: the final cost, the jade's display
        // name, the reward count and the reward name.
        if (isDiscounted) {
            player.method_43496(class_2561.method_43469("message.puyu.gem_trader.discount_offer",
                    randomCost, 
                    newOffer.getRequiredJade().getDisplayName(), 
                    newOffer.getOfferStack().method_7947(), newOffer.getOfferStack().method_7964())
                    .method_27692(class_124.field_1065));
        } else {
            player.method_43496(class_2561.method_43469("message.puyu.gem_trader.new_offer",
                    randomCost, 
                    newOffer.getRequiredJade().getDisplayName(), 
                    newOffer.getOfferStack().method_7947(), newOffer.getOfferStack().method_7964()));
        }

        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14627, class_3419.field_15248, 1.0f, 1.0f);
        
        // Particles are spawned only when the player's world is a server world.
        if (player.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11211,
                player.method_23317(), player.method_23318() + 1.5, player.method_23321(), 
                10, 0.5, 0.5, 0.5, 0.05);
        }
    }

    /**
     * The player must hold at least the required amount across inventory and bags. Otherwise only
     * a message is sent and the offer stays. On success the jade is removed, the reward inserted
     * and the offer cleared. Then a 25% roll may set the protection flag and a separate
     * DOLL_TRADE_BREAK_CHANCE roll may shrink the doll by one. The single sync at the end covers
     * the cleared offer.
     */
    private void executeTrade(class_3222 player, GemTraderData tradeData, GemTraderOffer offer, class_1799 doll) {
        int requiredAmount = offer.getRequiredAmount();
        class_1792 requiredItem = offer.getRequiredJade().getItem();

        int totalHas = countItem(player, requiredItem);

        if (totalHas >= requiredAmount) {
            removeItem(player, requiredItem, requiredAmount);
            class_1799 reward = offer.getOfferStack();
            // Insertion shrinks reward by whatever fits, and any leftover is dropped at the
            // player, so a full inventory still receives the whole reward.
            player.method_31548().method_7394(reward);
            if (!reward.method_7960()) player.method_7328(reward, false);
            
            player.method_43496(class_2561.method_43471("message.puyu.gem_trader.trade_success").method_27692(class_124.field_1060));
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14933, class_3419.field_15248, 1.0f, 1.0f);
            if (player.method_37908() instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11211,
                    player.method_23317(), player.method_23318() + 1.5, player.method_23321(), 
                    20, 0.5, 0.5, 0.5, 0.05);
            }
            
            tradeData.setCurrentOffer(null); // 清空当前报价
            
            // 25% 的概率获得下次拒绝保护
            if (player.method_6051().method_43057() < 0.25f) {
                // The flag is written to this doll's tag and is read back by rejectOffer and the
                // tooltip.
                doll.method_7948().method_10556("PuyuNextRejectionProtected", true);
                player.method_43496(class_2561.method_43471("message.puyu.gem_trader.protection_gained").method_27692(class_124.field_1065));
            }

            // 成交后的自毁判定
            if (player.method_6051().method_43057() < ModConfig.DOLL_TRADE_BREAK_CHANCE) {
                doll.method_7934(1);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_15075, class_3419.field_15248, 1.0f, 1.0f);
                player.method_43496(class_2561.method_43471("message.puyu.gem_trader.doll_self_destructed").method_27692(class_124.field_1061));
            }
            
            tradeData.sync(player);
        } else {
            player.method_43496(class_2561.method_43469("message.puyu.gem_trader.not_enough_jade", 
                    requiredAmount, offer.getRequiredJade().getDisplayName()).method_27692(class_124.field_1061));
        }
    }

    /**
     * Adds the inventory's own count of the item to what each GemBagItem slot reports holding. For
     * example, 5 loose and 8 in a bag give 13.
     */
    private int countItem(class_1657 player, class_1792 item) {
        int total = player.method_31548().method_18861(item);
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7909() instanceof GemBagItem) {
                total += GemBagItem.countInBag(stack, item);
            }
        }
        return total;
    }

    /**
     * Takes from loose stacks slot by slot first. Only if some amount is still owed does it go
     * through the bags, subtracting whatever removeFromBag reports removing. For example, needing
     * 10 with 4 loose: that stack is emptied, its slot is set to the empty stack, and 6 are asked
     * of the first bag. It relies on countItem having confirmed the total beforehand and does not
     * report a shortfall.
     */
    private void removeItem(class_1657 player, class_1792 item, int amount) {
        int remaining = amount;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7909() == item) {
                // Taking the minimum means a slot never gives more than it holds or more than is
                // still owed.
                int toRemove = Math.min(remaining, stack.method_7947());
                stack.method_7934(toRemove);
                remaining -= toRemove;
                if (stack.method_7960()) player.method_31548().method_5447(i, class_1799.field_8037);
            }
            if (remaining <= 0) break;
        }
        if (remaining > 0) {
            for (int i = 0; i < player.method_31548().method_5439(); i++) {
                class_1799 stack = player.method_31548().method_5438(i);
                if (stack.method_7909() instanceof GemBagItem) {
                    remaining -= GemBagItem.removeFromBag(stack, item, remaining);
                }
                if (remaining <= 0) break;
            }
        }
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltipComponents, class_1836 isAdvanced) {
        super.method_7851(stack, level, tooltipComponents, isAdvanced);
        tooltipComponents.add(class_2561.method_43471("item.puyu.gem_trader_doll.tooltip.1").method_27692(class_124.field_1080));

        // Chances are truncated to whole percents, so 0.155 shows as 15%.
        int rejectChance = (int)(ModConfig.DOLL_REJECT_BREAK_CHANCE * 100);
        int tradeChance = (int)(ModConfig.DOLL_TRADE_BREAK_CHANCE * 100);
        
        tooltipComponents.add(class_2561.method_43470(String.format("§7Shift+右键拒绝报价（%d%%几率毁坏）", rejectChance)));
        tooltipComponents.add(class_2561.method_43470(String.format("§4成功交易后有 %d%% 的概率毁坏", tradeChance)));

        // The tag-presence check comes first, so showing the tooltip reads the flag without
        // creating a tag on an untagged doll.
        if (stack.method_7985() && stack.method_7969().method_10577("PuyuNextRejectionProtected")) {
            tooltipComponents.add(class_2561.method_43471("message.puyu.gem_trader.protected_tooltip").method_27692(class_124.field_1065));
        }
    }
}
