/*
 * Changes item stack attributes and durability based on NBT. When the stack has an
 * AttributeModifiers list, onGetAttributeModifiers replaces the vanilla result. It keeps entries
 * for the asked slot, drops repeated UUIDs per attribute, then sums amounts per attribute and
 * operation into one modifier each. onIsDamageableItem and onGetMaxDamage both read
 * EmeraldUpgradeLevel. A high enough level turns certain item classes unbreakable, and any
 * positive level raises maximum damage by a per-class percentage.
 */
package com.example.template.mixin;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1304;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1738;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1766;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_1829;
import net.minecraft.class_1831;
import net.minecraft.class_1835;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1799.class)
public abstract class MixinItemStack {
    
    @Inject(method = "getAttributeModifiers", at = @At("HEAD"), cancellable = true)
    private void onGetAttributeModifiers(class_1304 slot, CallbackInfoReturnable<Multimap<class_1320, class_1322>> cir) {
        class_1799 stack = (class_1799) (Object) this;
        // Without an AttributeModifiers list of compound tags (list type 9), the vanilla result is
        // kept.
        if (!stack.method_7985() || !stack.method_7969().method_10573("AttributeModifiers", 9)) {
            return;
        }

        // The result starts empty, so only modifiers from the NBT list are returned.
        Multimap<class_1320, class_1322> result = ArrayListMultimap.create();
        class_2499 nbtModifiers = stack.method_7969().method_10554("AttributeModifiers", 10);

        // 1. Collect all valid modifiers, but ignore duplicates with same UUID
        for (int i = 0; i < nbtModifiers.size(); i++) {
            class_2487 tag = nbtModifiers.method_10602(i);
            class_1322 modifier = class_1322.method_26859(tag);
            if (modifier == null) continue;

            String attributeName = tag.method_10558("AttributeName");
            // An entry without a Slot string applies to every slot. Otherwise it must equal the
            // slot's name; for example, an entry with Slot "mainhand" is skipped when asked for
            // the chest slot.
            String modifierSlot = tag.method_10573("Slot", 8) ? tag.method_10558("Slot") : "";
            
            if (!modifierSlot.isEmpty() && !modifierSlot.equals(slot.method_5923())) continue;

            class_1320 attribute = class_7923.field_41190.method_10223(new class_2960(attributeName));
            // Ids with no registered attribute are skipped.
            if (attribute == null) continue;

            // Avoid adding identical attribute modifiers with the same UUID
            boolean isDuplicateDefault = false;
            // The UUID check is per attribute. The same UUID under two attributes keeps both, but
            // a later entry repeating a UUID already kept for that attribute is dropped even if
            // its amount differs.
            for (class_1322 defaultMod : result.get(attribute)) {
                if (defaultMod.method_6189().equals(modifier.method_6189())) {
                    isDuplicateDefault = true;
                    break;
                }
            }
            if (!isDuplicateDefault) {
                result.put(attribute, modifier);
            }
        }

        // 2. Consolidate same operation modifiers by summing them up
        Multimap<class_1320, class_1322> merged = ArrayListMultimap.create();
        for (class_1320 attribute : result.keySet()) {
            Collection<class_1322> modifiers = result.get(attribute);
            Map<class_1322.class_1323, Double> sums = new HashMap<>();
            Map<class_1322.class_1323, String> names = new HashMap<>();

            for (class_1322 mod : modifiers) {
                // Example: two modifiers of one operation with amounts 2.0 and 3.0 on the same
                // attribute become one modifier of 5.0. The name kept is the name of the last
                // entry with that operation.
                sums.put(mod.method_6182(), sums.getOrDefault(mod.method_6182(), 0.0) + mod.method_6186());
                names.put(mod.method_6182(), mod.method_6185());
            }

            for (Map.Entry<class_1322.class_1323, Double> entry : sums.entrySet()) {
                class_1322.class_1323 op = entry.getKey();
                double amount = entry.getValue();
                String name = names.get(op);
                // Deterministically generate a UUID for the merged modifier
                UUID mergedUuid = UUID.nameUUIDFromBytes((attribute.method_26830() + op.name() + slot.method_5923()).getBytes());
                merged.put(attribute, new class_1322(mergedUuid, name, amount, op));
            }
        }

        // Cancels vanilla and returns the merged map.
        cir.setReturnValue(merged);
    }

    /**
     * Runs at return, so it can only turn a true result into false, never the reverse.
     */
    @Inject(method = "isDamageableItem", at = @At("RETURN"), cancellable = true)
    private void onIsDamageableItem(CallbackInfoReturnable<Boolean> cir) {
        if (!cir.getReturnValue()) return; // Already not damageable

        class_1799 stack = (class_1799) (Object) this;
        if (stack.method_7985() && stack.method_7969().method_10545("EmeraldUpgradeLevel")) {
            int level = stack.method_7969().method_10550("EmeraldUpgradeLevel");
            int maxLevel = 0;
            
            // Thresholds: class_1738 becomes unbreakable at level 8, class_1766 at 36, and the
            // four weapon classes at 24. A class_1738 item at level 7 stays damageable, and other
            // item classes keep maxLevel 0, so they never qualify.
            if ((Object)stack.method_7909() instanceof class_1738) maxLevel = 8;
            else if ((Object)stack.method_7909() instanceof class_1766) maxLevel = 36;
            else if ((Object)stack.method_7909() instanceof class_1829 || (Object)stack.method_7909() instanceof class_1753 || (Object)stack.method_7909() instanceof class_1764 || (Object)stack.method_7909() instanceof class_1835) maxLevel = 24;

            if (maxLevel > 0 && level >= maxLevel) {
                cir.setReturnValue(false); // Make it unbreakable
            }
        }
    }

    /**
     * Adjusts the vanilla value after it is computed, scaling it linearly with level.
     */
    @Inject(method = "getMaxDamage", at = @At("RETURN"), cancellable = true)
    private void onGetMaxDamage(CallbackInfoReturnable<Integer> cir) {
        class_1799 stack = (class_1799) (Object) this;
        if (stack.method_7985() && stack.method_7969().method_10545("EmeraldUpgradeLevel")) {
            int level = stack.method_7969().method_10550("EmeraldUpgradeLevel");
            // A zero or negative level keeps the vanilla value.
            if (level <= 0) return;

            int originalMax = cir.getReturnValue();
            double multiplier = 1.0;

            // class_1831 adds 5% per level, and class_1738 and class_1819 add 15%. Example: base
            // 250 at level 10 on class_1831 gives 250*1.5=375. The cast truncates, so
            // 251*1.05=263.55 becomes 263.
            if ((Object)stack.method_7909() instanceof class_1831) {
                multiplier += (level * 0.05);
            } else if (stack.method_7909() instanceof class_1738 || (Object)stack.method_7909() instanceof class_1819) {
                multiplier += (level * 0.15);
            } else if ((Object)stack.method_7909() instanceof class_1766) {
                multiplier += (level * 0.05);
            }

            // Item classes matching no branch keep multiplier 1.0 and keep their vanilla maximum.
            if (multiplier > 1.0) {
                cir.setReturnValue((int) (originalMax * multiplier));
            }
        }
    }
}
