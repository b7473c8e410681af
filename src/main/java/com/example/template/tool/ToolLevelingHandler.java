/*
 * Hooks server-side block breaking to give tools XP and to give players with the mining talent a
 * chance of extra ore drops. For a qualifying block it rolls the chance, computes a second set of
 * drops from the block's loot using the held item, strips block-entity data from the copies and
 * spawns them at the block. If the main-hand item counts as a tool, it then rolls a tiered XP
 * amount, doubles it for the Growth Star attribute and passes it to ToolLeveling.addXP. Every path
 * returns pass, so the normal break and its drops still happen.
 */
package com.example.template.tool;

import com.example.template.refining.RefiningHandler;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentType;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;

import java.util.List;
import java.util.Random;

import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_2248;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_8567;

public class ToolLevelingHandler {
    private static final Random random = new Random();

    /**
     * Registers the break listener; call this during setup.
     */
    public static void init() {
        BlockEvent.BREAK.register((level, pos, state, player, xp) -> {
            // Breaks on the client side are ignored, so rewards are computed only on the server.
            if (level.field_9236) {
                return EventResult.pass();
            }

            if ((Object) player instanceof class_3222 serverPlayer) {
                class_1799 mainHand = serverPlayer.method_6047();
                // Ultimate Miner Talent
                if (TalentData.hasTalent(serverPlayer, TalentType.ULTIMATE_MINER)) {
                    // A block qualifies through any listed block tag or through the substring
                    // "ore" in its translation key. The substring test is broad and matches any
                    // key that merely contains those letters.
                    if (state.method_26164(class_3481.field_23062) || 
                        state.method_26164(class_3481.field_28988) || 
                        state.method_26164(class_3481.field_28989) || 
                        state.method_26164(class_3481.field_28991) ||
                        state.method_26164(class_3481.field_28990) ||
                        state.method_26164(class_3481.field_29193) ||
                        state.method_26164(class_3481.field_29194) ||
                        state.method_26164(class_3481.field_29195) ||
                        // Broad check for "ore" in the block's description id to cover ores from other mods
                        state.method_26204().method_9539().contains("ore")) {
                        
                        // Base 25% + Utility mastery bonus
                        float doubleChance = 0.25f;
                        // Each utility mastery level adds 4 points. Mastery 3 gives 0.25 + 0.12 =
                        // 0.37, and at mastery 19 the chance passes 1, so the roll always
                        // succeeds.
                        doubleChance += TalentData.getMasteryLevel(serverPlayer, TalentType.ULTIMATE_MINER, "UTILITY") * 0.04f;
                        
                        if (random.nextFloat() < doubleChance) {
                            // Builds the same loot context inputs as a normal break: the origin at
                            // the block's centre, the held tool, the breaking player and the block
                            // state. This way, tool-dependent loot rules apply to this extra roll
                            // too.
                            class_8567.class_8568 params = new class_8567.class_8568((class_3218) level)
                                    .method_51874(class_181.field_24424, class_243.method_24953(pos))
                                    .method_51874(class_181.field_1229, mainHand)
                                    .method_51874(class_181.field_1226, serverPlayer)
                                    .method_51874(class_181.field_1224, state);
                            
                            List<class_1799> drops = state.method_26189(params);
                            for (class_1799 drop : drops) {
                                // Each drop is copied before its tag is edited, so the loot result
                                // itself is left unchanged.
                                class_1799 cleanDrop = drop.method_7972();
                                // Prevent copying shulker box content or block entity data
                                if (cleanDrop.method_7985()) {
                                    class_2487 tag = cleanDrop.method_7969();
                                    tag.method_10551("BlockEntityTag");
                                    tag.method_10551("BlockStateTag"); // Also remove block state data
                                    
                                    // If tag is empty after removal, remove the tag entirely
                                    if (tag.method_33133()) {
                                        // A drop whose tag held only those keys ends up with no
                                        // tag at all.
                                        cleanDrop.method_7980(null);
                                    }
                                }
                                // Spawns each copy at the broken block's position, in addition to
                                // the normal drops.
                                class_2248.method_9577(level, pos, cleanDrop);
                            }
                        }
                    }
                }

                if (ToolLeveling.isTool(mainHand)) {
                    // Simple chance based XP gain
                    int roll = random.nextInt(100);
                    long xpGain = 0;
                    
                    if (roll < 5) { // 5% chance for big XP
                        xpGain = 100;
                    } else if (roll < 20) { // 15% chance for medium XP
                        xpGain = 50;
                    } else if (roll < 50) { // 30% chance for small XP
                        xpGain = 20;
                    } else { // 50% chance for tiny XP
                        xpGain = 5;
                    }
                    
                    // Growth Star doubles the XP gain
                    if (RefiningHandler.hasSpecialAttribute(mainHand, RefiningHandler.SpecialAttribute.GROWTH_STAR)) {
                        xpGain *= 2;
                    }
                    
                    // The seal and refining bonuses are applied inside addXP, after this doubling.
                    ToolLeveling.addXP(mainHand, xpGain, serverPlayer);
                }
            }
            return EventResult.pass();
        });
    }
}
