/*
 * Rewrites the attribute modifier lines of upgraded items so each attribute shows one merged total
 * that includes the mod's bonuses. The tooltip listener walks the lines once. A slot header line
 * starts a section, and matched attribute lines are replaced with the value from
 * calculateMergedValue. Repeats of an attribute in the same section are dropped. At the blank line
 * or tooltip end that closes a section, insertMissingMergedLines adds attributes the existing
 * lines lacked. Ranged weapons with an emerald level then get an extra damage line under the
 * main-hand header.
 */
package com.example.template.client;

import com.example.template.CommonClass;
import com.example.template.armor.ArmorLeveling;
import com.example.template.item.ItemTypeUtils;
import com.example.template.weapon.WeaponLeveling;

import dev.architectury.event.events.client.ClientTooltipEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1304;
import net.minecraft.class_1320;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_5134;

public class AttributeMergeTooltipHandler {

    /**
     * Maps the translation keys of the slot headings to their class_1304 values.
     * findSlotFromHeader translates each key and looks for it inside a line, so matching follows
     * the client's language.
     */
    private static final Map<String, class_1304> SLOT_HEADERS = new HashMap<>();
    static {
        SLOT_HEADERS.put("item.modifiers.mainhand", class_1304.field_6173);
        SLOT_HEADERS.put("item.modifiers.offhand", class_1304.field_6171);
        SLOT_HEADERS.put("item.modifiers.head", class_1304.field_6169);
        SLOT_HEADERS.put("item.modifiers.chest", class_1304.field_6174);
        SLOT_HEADERS.put("item.modifiers.legs", class_1304.field_6172);
        SLOT_HEADERS.put("item.modifiers.feet", class_1304.field_6166);
    }

    /**
     * Result of merging one attribute. value is either a flat amount or, when isPercentage is
     * true, a fraction such as 0.25 meaning +25%.
     */
    private static class MergedResult {
        double value;
        boolean isPercentage;
        MergedResult(double value, boolean isPercentage) {
            this.value = value;
            this.isPercentage = isPercentage;
        }
    }

    public static void init() {
        ClientTooltipEvent.ITEM.register((stack, lines, flag) -> {
            if (stack.method_7960() || !CommonClass.isUpgradable(stack)) return;
            
            // Stacks with neither a positive EmeraldUpgradeLevel nor a RefinedAttributes key keep
            // their tooltip untouched. When method_7985 is false, the level counts as 0.
            int emeraldLevel = stack.method_7985() ? stack.method_7969().method_10550("EmeraldUpgradeLevel") : 0;
            boolean isRefined = stack.method_7985() && stack.method_7969().method_10545("RefinedAttributes");
            if (emeraldLevel <= 0 && !isRefined) return;

            boolean isWeapon = ItemTypeUtils.isWeapon(stack);
            boolean isRanged = ItemTypeUtils.isRangedWeapon(stack);
            boolean isArmor = ItemTypeUtils.isArmor(stack);
            boolean isTool = ItemTypeUtils.isTool(stack);

            // Section state: currentSlot is null outside a slot section. processedAttributes
            // records attributes already shown in the current section so later duplicates can be
            // removed.
            class_1304 currentSlot = null;
            Set<class_1320> processedAttributes = new HashSet<>();
            
            // Each attribute lists its translated name first, lowercased; that name is also what
            // gets written back. It is followed by fixed English and Chinese spellings. The map is
            // rebuilt for every tooltip, so it follows the current language.
            Map<class_1320, List<String>> attrMatchMap = new HashMap<>();
            attrMatchMap.put(class_5134.field_23721, Arrays.asList(class_2561.method_43471(class_5134.field_23721.method_26830()).getString().toLowerCase(), "attack damage", "攻击力"));
            attrMatchMap.put(class_5134.field_23724, Arrays.asList(class_2561.method_43471(class_5134.field_23724.method_26830()).getString().toLowerCase(), "armor", "护甲值", "护甲"));
            attrMatchMap.put(class_5134.field_23725, Arrays.asList(class_2561.method_43471(class_5134.field_23725.method_26830()).getString().toLowerCase(), "armor toughness", "盔甲韧性", "韧性"));
            attrMatchMap.put(class_5134.field_23719, Arrays.asList(class_2561.method_43471(class_5134.field_23719.method_26830()).getString().toLowerCase(), "movement speed", "移速", "速度"));
            attrMatchMap.put(class_5134.field_23723, Arrays.asList(class_2561.method_43471(class_5134.field_23723.method_26830()).getString().toLowerCase(), "attack speed", "攻击速度"));
            attrMatchMap.put(class_5134.field_23718, Arrays.asList(class_2561.method_43471(class_5134.field_23718.method_26830()).getString().toLowerCase(), "knockback resistance", "击退抗性"));
            attrMatchMap.put(class_5134.field_23716, Arrays.asList(class_2561.method_43471(class_5134.field_23716.method_26830()).getString().toLowerCase(), "max health", "最大生命值", "生命值"));

            for (int i = 0; i < lines.size(); i++) {
                class_2561 line = lines.get(i);
                String lineStr = line.getString().toLowerCase();

                // A header line switches the section and clears processedAttributes, so each slot
                // may show each attribute once.
                class_1304 foundSlot = findSlotFromHeader(line.getString());
                if (foundSlot != null) {
                    currentSlot = foundSlot;
                    processedAttributes.clear();
                    continue;
                }

                // A blank line closes the section. Missing attributes are inserted at i, before
                // the blank line. currentSlot becomes null so the inserted lines, which the loop
                // visits next, are not matched again.
                if (line.getString().trim().isEmpty()) {
                    if (currentSlot != null) {
                        insertMissingMergedLines(stack, lines, i, currentSlot, processedAttributes, emeraldLevel, isWeapon, isRanged, isArmor, isTool, attrMatchMap);
                        currentSlot = null;
                    }
                    continue;
                }

                if (currentSlot != null) {
                    // The longest contained name wins, so a name that is part of another
                    // attribute's name does not take its line.
                    Map.Entry<class_1320, List<String>> bestEntry = null;
                    // For example, a line containing "armor toughness" also contains "armor". The
                    // 15-character name beats the 5-character one, so the line is matched to
                    // field_23725.
                    int bestLen = -1;
                    for (Map.Entry<class_1320, List<String>> entry : attrMatchMap.entrySet()) {
                        for (String matchName : entry.getValue()) {
                            if (matchName.length() > bestLen && lineStr.contains(matchName)) {
                                bestEntry = entry;
                                bestLen = matchName.length();
                            }
                        }
                    }
                    if (bestEntry != null) {
                        class_1320 attribute = bestEntry.getKey();
                        // Removing shifts the next line into position i, so i is decremented to
                        // examine that line on the next pass.
                        if (processedAttributes.contains(attribute)) {
                            lines.remove(i);
                            i--;
                        } else {
                            MergedResult mergedRes = calculateMergedValue(stack, attribute, currentSlot, emeraldLevel, isWeapon, isRanged, isArmor, isTool);
                            // The whole line is replaced by the merged value and the first match
                            // name, dropping the original text of that line.
                            lines.set(i, formatAttributeLine(mergedRes.value, bestEntry.getValue().get(0), "", true, mergedRes.isPercentage));
                            processedAttributes.add(attribute);
                        }
                    }
                }
            }

            // A tooltip that ends inside a section has no closing blank line, so missing
            // attributes are added at the end.
            if (currentSlot != null) {
                insertMissingMergedLines(stack, lines, lines.size(), currentSlot, processedAttributes, emeraldLevel, isWeapon, isRanged, isArmor, isTool, attrMatchMap);
            }

            // The extra line goes directly after the first line containing the translated
            // main-hand header. Without such a line, a blank line and the header are appended
            // first, and the damage line follows them at the end.
            if (isRanged && emeraldLevel > 0) {
                int insertIndex = -1;
                String mainhandHeader = class_2561.method_43471("item.modifiers.mainhand").getString();
                for (int i = 0; i < lines.size(); i++) {
                    if (lines.get(i).getString().contains(mainhandHeader)) {
                        insertIndex = i + 1;
                        break;
                    }
                }
                if (insertIndex < 0) {
                    lines.add(class_2561.method_43473());
                    lines.add(class_2561.method_43471("item.modifiers.mainhand").method_27692(class_124.field_1080));
                    insertIndex = lines.size();
                }
                // The emerald level itself is shown as the bonus, so level 3 gives " +3 远程伤害".
                String valStr = emeraldLevel % 1 == 0 ? String.format("+%d", emeraldLevel) : String.format("+%.1f", (double) emeraldLevel);
                lines.add(insertIndex, class_2561.method_43470(" " + valStr + " 远程伤害").method_27692(class_124.field_1078));
            }
        });
    }

    /**
     * Adds, at insertPos and in the map's iteration order, a line for every attribute not yet
     * shown in this section whose merged value is not zero. insertPos advances so the new lines
     * keep their order, and each added attribute is marked in processed.
     */
    private static void insertMissingMergedLines(class_1799 stack, List<class_2561> lines, int insertPos, class_1304 slot, Set<class_1320> processed, int level, boolean isWeapon, boolean isRanged, boolean isArmor, boolean isTool, Map<class_1320, List<String>> matchMap) {
        for (class_1320 attribute : matchMap.keySet()) {
            if (processed.contains(attribute)) continue;
            // field_23721 and field_23723 are only added for the field_6173 and field_6171 slots.
            // field_23724 and field_23725 are only added for slots whose method_5925 is
            // class_1305.field_6178. The remaining attributes are checked in every slot.
            if (attribute == class_5134.field_23721 && slot != class_1304.field_6173 && slot != class_1304.field_6171) continue;
            if (attribute == class_5134.field_23723 && slot != class_1304.field_6173 && slot != class_1304.field_6171) continue;
            if (attribute == class_5134.field_23724 && slot.method_5925() != class_1304.class_1305.field_6178) continue;
            if (attribute == class_5134.field_23725 && slot.method_5925() != class_1304.class_1305.field_6178) continue;

            MergedResult mergedRes = calculateMergedValue(stack, attribute, slot, level, isWeapon, isRanged, isArmor, isTool);
            // Values within 0.0001 of zero count as absent and are skipped.
            if (Math.abs(mergedRes.value) > 0.0001) {
                lines.add(insertPos++, formatAttributeLine(mergedRes.value, matchMap.get(attribute).get(0), "", true, mergedRes.isPercentage));
                processed.add(attribute);
            }
        }
    }

    /**
     * Merges one attribute for one slot: modifiers from method_7926 are folded into a flat sum and
     * two multipliers, the mod's fixed bonuses are added, then the leveling multiplier is applied.
     * Example for field_23721 on a weapon with a 6.0 field_6328 modifier and level 4: addition is
     * 6 + 1 + 4 = 11. If getDamageBonusPercentage returned 0.1, multiplyTotal would be 1.1 and the
     * result 11 × 1.0 × 1.1 = 12.1.
     */
    private static MergedResult calculateMergedValue(class_1799 stack, class_1320 attribute, class_1304 slot, int level, boolean isWeapon, boolean isRanged, boolean isArmor, boolean isTool) {
        var modifiers = stack.method_7926(slot);
        var mods = modifiers.get(attribute);
        
        double addition = 0.0;
        double multiplyBase = 0.0;
        double multiplyTotal = 1.0;

        // field_6328 amounts are summed, and field_6330 amounts are summed into one base
        // multiplier. field_6331 amounts compound, so two 0.1 values give 1.1 × 1.1 = 1.21.
        for (var modifier : mods) {
            switch (modifier.method_6182()) {
                case field_6328 -> addition = addition + modifier.method_6186();
                case field_6330 -> multiplyBase = multiplyBase + modifier.method_6186();
                case field_6331 -> multiplyTotal = multiplyTotal * (1.0 + modifier.method_6186());
            }
        }

        // Add the vanilla base values that are not part of the item's modifiers
        if (attribute == class_5134.field_23721) {
            double baseDamage = 1.0; // Hand damage
            addition = addition + baseDamage;
            
            // Mod bonus for weapons and tools
            double levelBonus = 0;
            // Tools get half the level, weapons and ranged weapons the full level. So level 6 adds
            // 3.0 to a tool and 6.0 to a weapon.
            if (isTool) {
                levelBonus = level * 0.5;
            } else if (isWeapon || isRanged) {
                levelBonus = (double)level;
            }
            addition = addition + levelBonus;

            // From level 24, weapons and ranged weapons get a further ×1.1, but only in the
            // field_6173 slot.
            if (level >= 24 && (isWeapon || isRanged) && slot == class_1304.field_6173) {
                multiplyTotal = multiplyTotal * 1.1;
            }
        } else if (attribute == class_5134.field_23723) {
            // Since field_23721 always gets at least 1.0 and field_23723 gets 4.0 here, those two
            // only reach the percentage branch below if their modifiers cancel these amounts.
            addition = addition + 4.0; // Default speed 4.0
        } else if (attribute == class_5134.field_23724) {
            if (isArmor) addition = addition + level; // Mod bonus for armor
        } else if (attribute == class_5134.field_23725) {
            if (isArmor && level >= 8) addition = addition + 1.0; // Mod bonus for toughness at level 8
        }

        // Apply Leveling Multiplier (MULTIPLY_TOTAL)
        if (attribute == class_5134.field_23721 && (isWeapon || isRanged)) {
            // Here the level comes from the WeaponLevel or ArmorLevel key, not from the emerald
            // level parameter. When method_7985 is false, it defaults to 1.
            int weaponLevel = stack.method_7985() ? stack.method_7969().method_10550("WeaponLevel") : 1;
            float levelingBonus = WeaponLeveling.getDamageBonusPercentage(weaponLevel);
            multiplyTotal = multiplyTotal * (1.0 + levelingBonus);
        } else if (attribute == class_5134.field_23724 && isArmor) {
            int armorLevel = stack.method_7985() ? stack.method_7969().method_10550("ArmorLevel") : 1;
            float levelingBonus = ArmorLeveling.getArmorBonusPercentage(armorLevel);
            multiplyTotal = multiplyTotal * (1.0 + levelingBonus);
        }

        // Without a flat value, show the combined multipliers as a percentage
        if (Math.abs(addition) < 0.0001) {
            // Example: a lone field_6331 modifier of 0.25 leaves addition at 0, so totalRate is 0
            // + 0.25 and the line reads "+25%".
            double totalRate = multiplyBase + (multiplyTotal - 1.0);
            return new MergedResult(totalRate, true);
        }

        // Flat case: the sum is scaled by 1 plus the summed base multipliers, then by the
        // compounded total multiplier, e.g. 10 × 1.2 × 1.1 = 13.2.
        double result = addition * (1.0 + multiplyBase) * multiplyTotal;
        return new MergedResult(result, false);
    }

    /**
     * Returns the slot of the first header, in HashMap iteration order, whose translated text
     * appears in the line, or null. The raw line text is searched, not the lowercased copy.
     */
    private static class_1304 findSlotFromHeader(String lineStr) {
        for (Map.Entry<String, class_1304> entry : SLOT_HEADERS.entrySet()) {
            String header = class_2561.method_43471(entry.getKey()).getString();
            if (lineStr.contains(header)) return entry.getValue();
        }
        return null;
    }

    private static class_2561 formatAttributeLine(double value, String cnName, String enName, boolean isCn, boolean isPercentage) {
        // Percentages are scaled by 100 and signed, with no decimal when whole: 0.25 gives "+25%"
        // and 0.125 gives "+12.5%". Flat values carry no sign, so 7.0 gives "7" and 12.1 gives
        // "12.1".
        String valStr = isPercentage ? 
            (value * 100 % 1 == 0 ? String.format("%+.0f%%", value * 100) : String.format("%+.1f%%", value * 100)) :
            (value % 1 == 0 ? String.format("%.0f", value) : String.format("%.1f", value));
            
        // Every caller in this class passes isCn true, so the shown name is the first match name.
        String name = isCn ? cnName : enName;
        // Negative values use field_1061; zero and positive values use field_1078.
        class_124 color = (value < 0) ? class_124.field_1061 : class_124.field_1078;
        return class_2561.method_43470(" " + valStr + " " + name).method_27692(color);
    }
}
