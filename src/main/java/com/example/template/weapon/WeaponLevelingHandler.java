/*
 * Registers a death listener that, on the server, finds the weapon stack credited for a player's
 * kill and grants it XP based on the victim's rarity and level tags. A thrown trident's own stack
 * gets the credit, a bow or crossbow in either hand gets it for arrow kills, and the main-hand
 * item gets it otherwise. Legendary and mythic kills also complete an advancement.
 */
package com.example.template.weapon;

import com.example.template.mixin.ThrownTridentAccessor;
import com.example.template.monster.MonsterRarity;
import com.example.template.refining.RefiningHandler;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import net.minecraft.class_1308;
import net.minecraft.class_161;
import net.minecraft.class_1665;
import net.minecraft.class_167;
import net.minecraft.class_1685;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class WeaponLevelingHandler {
    public static void init() {
        EntityEvent.LIVING_DEATH.register((entity, source) -> {
            // Client-side deaths are ignored, so XP and advancements are only handled on the
            // server.
            if (entity.method_37908().field_9236) return EventResult.pass();
            
            // method_5529 picks the credited player. method_5526 below picks which item receives
            // the XP.
            if (source.method_5529() instanceof class_3222) {
                class_3222 player = (class_3222) source.method_5529();
                // Stays empty when an arrow kill finds no bow or crossbow in either hand, so no XP
                // is given.
                class_1799 weaponStack = class_1799.field_8037;
                
                // 投掷三叉戟击杀
                if (source.method_5526() instanceof class_1685 trident) {
                    // 经验记在飞出的三叉戟上（它已离手，拾回时带回）
                    weaponStack = ((ThrownTridentAccessor) trident).getTridentItem();
                } else if (source.method_5526() instanceof class_1665) {
                    // 箭矢击杀：检查手持是否为弓或弩
                    class_1799 main = player.method_6047();
                    // The main hand is checked first, so a bow there wins over a crossbow in the
                    // off hand.
                    class_1799 off = player.method_6079();
                    if (main.method_7909() instanceof class_1753 || main.method_7909() instanceof class_1764) {
                        weaponStack = main;
                    } else if (off.method_7909() instanceof class_1753 || off.method_7909() instanceof class_1764) {
                        weaponStack = off;
                    }
                } else {
                    // Any other direct source, including a direct melee hit, credits the main-hand
                    // item.
                    weaponStack = player.method_6047(); // 默认主手
                }
                
                if (!weaponStack.method_7960() && WeaponLeveling.isWeapon(weaponStack)) {
                    // Only mob entities carrying a valid rarity tag give XP; everything else stays
                    // at 0.
                    long xp = 0;
                    
                    if (entity instanceof class_1308) {
                        MonsterRarity rarity = null;
                        int mobLevel = 1;
                        // Tags are read by prefix, and the substrings 19 and 18 match the prefix
                        // lengths. Malformed values are ignored, leaving the rarity null or the
                        // level at 1; if a tag repeats, the last one wins.
                        for (String tag : entity.method_5752()) {
                            if (tag.startsWith("TemplateMod_Rarity:")) {
                                try { 
                                    String rarityName = tag.substring(19);
                                    rarity = MonsterRarity.valueOf(rarityName); 
                                } catch (IllegalArgumentException ignored) {}
                            } else if (tag.startsWith("TemplateMod_Level:")) {
                                try { mobLevel = Integer.parseInt(tag.substring(18)); } catch (NumberFormatException ignored) {}
                            }
                        }
                        
                        if (rarity != null) {
                            if (rarity == MonsterRarity.LEGENDARY || rarity == MonsterRarity.MYTHIC) {
                                // 触发成就：极巅对决
                                // ID: puyu:pinnacle_duel
                                // 找不到则忽略
                                class_161 adv = player.field_13995.method_3851().method_12896(new class_2960("puyu", "pinnacle_duel"));
                                if (adv != null) {
                                    class_167 progress = player.method_14236().method_12882(adv);
                                    if (!progress.method_740()) {
                                        for (String criterion : progress.method_731()) {
                                            player.method_14236().method_12878(adv, criterion);
                                        }
                                    }
                                }
                            }
                            
                            xp = WeaponLeveling.getXPFromRarity(rarity);
                            // Each mob level above 1 adds 1%: an EPIC kill at level 21 gives 300 ×
                            // 1.2 = 360.
                            if (mobLevel > 1 && xp > 0) {
                                 // +1%/级
                                 float multiplier = 1.0f + (mobLevel-1) * 0.01f; 
                                 xp = (long)(xp * multiplier);
                            }
                            
                            // 刻印成长 (GROWTH_STAR): 经验翻倍
                            if (RefiningHandler.hasSpecialAttribute(weaponStack, RefiningHandler.SpecialAttribute.GROWTH_STAR)) {
                                // Doubling comes after level scaling, so the example above becomes
                                // 720.
                                xp *= 2;
                            }
                        }
                    }

                    if (xp > 0) {
                        // addXP still applies seals and the refining bonus and stops at the level
                        // cap.
                        WeaponLeveling.addXP(weaponStack, xp, player);
                    }
                }
            }
            // Always passes, so the death itself goes on unchanged.
            return EventResult.pass();
        });
    }
}
