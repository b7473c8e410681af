/*
 * Runs a 65-slot refining furnace with two server-side automations picked by mode. In mode 0 with
 * autoSmash on, it tries a smash through SmashingHandler every 20 ticks. In mode 2 with
 * autoProcessing on, it runs an upgrade-or-refine step on the target slot every 10 ticks until a
 * goal is met, a needed item is missing or refining fails. Inventory and settings are saved and
 * sent to clients, and the settings also go into the menu-open buffer.
 */
package com.example.template.block.entity;

import com.example.template.CommonClass;
import com.example.template.ModBlockEntities;
import com.example.template.ModItems;
import com.example.template.block.menu.RefiningFurnaceMenu;
import com.example.template.item.ItemTypeUtils;
import com.example.template.refining.RefinedAttribute;
import com.example.template.refining.RefiningHandler;
import com.example.template.smashing.SmashingHandler;

import dev.architectury.registry.menu.ExtendedMenuProvider;

import net.minecraft.class_1262;
import net.minecraft.class_1264;
import net.minecraft.class_1278;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;

import org.jetbrains.annotations.Nullable;

public class RefiningFurnaceBlockEntity extends class_2586 implements ExtendedMenuProvider, class_1278 {
    /**
     * Slot layout as used below: 0-26 smash inputs, 27 smashing stone, 28-54 outputs, 55 target
     * item, 56-60 upgrade, lucky, breakthrough, refining and lock stones, 61-63 exposed on top
     * only, 64 extract-only from the bottom.
     */
    private final class_2371<class_1799> inventory = class_2371.method_10213(65, class_1799.field_8037);
    private int mode = 0;
    private boolean autoSmash = false;
    /**
     * The two tick counters are not saved, so after a reload the count restarts from zero.
     */
    private int timer = 0;
    /**
     * Upgrade goal for mode-2 automation; upgrading also stops at level 20 whatever this is set
     * to.
     */
    private int targetLevel = 10;
    /**
     * Ordinal into RefinedAttribute.values() naming the attribute the refine loop looks for.
     */
    private int targetAttributeIndex = 0;
    /**
     * Minimum value that counts as a match; the setter caps it at 0.15.
     */
    private double targetAttributeValue = 0.15;
    private boolean autoProcessing = false;
    private int processTimer = 0;

    // Mode: 0=破碎强化, 2=混合精炼

    public RefiningFurnaceBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.REFINING_FURNACE_ENTITY.get(), pos, state);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        this.method_5431();
        // On the server this also sends a block update to clients, whereas the target and
        // autoProcessing setters only mark the entity changed.
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            this.field_11863.method_8413(this.field_11867, this.method_11010(), this.method_11010(), 3);
        }
    }

    public boolean isAutoSmash() {
        return autoSmash;
    }

    public void setAutoSmash(boolean autoSmash) {
        this.autoSmash = autoSmash;
        this.method_5431();
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            this.field_11863.method_8413(this.field_11867, this.method_11010(), this.method_11010(), 3);
        }
    }

    public int getTargetLevel() {
        return targetLevel;
    }

    public void setTargetLevel(int targetLevel) {
        this.targetLevel = targetLevel;
        this.method_5431();
    }

    public int getTargetAttributeIndex() {
        return targetAttributeIndex;
    }

    public void setTargetAttributeIndex(int index) {
        this.targetAttributeIndex = index;
        this.method_5431();
    }

    public double getTargetAttributeValue() {
        return targetAttributeValue;
    }

    public void setTargetAttributeValue(double value) {
        // Sets an upper bound only: 0.4 becomes 0.15, while 0.1 or a negative value is stored
        // unchanged.
        this.targetAttributeValue = Math.min(0.15, value);
        this.method_5431();
    }

    public boolean isAutoProcessing() {
        return autoProcessing;
    }

    public void setAutoProcessing(boolean autoProcessing) {
        this.autoProcessing = autoProcessing;
        this.method_5431();
    }

    public static void tick(class_1937 level, class_2338 pos, class_2680 state, RefiningFurnaceBlockEntity blockEntity) {
        // All automation runs on the server; client copies only receive the results.
        if (level.field_9236)
            return;

        if (blockEntity.mode == 0 && blockEntity.autoSmash) {
            // The counter advances only while mode 0 and autoSmash are both on; on the 20th tick
            // it resets to 0 and tries once, so pausing keeps the partial count.
            blockEntity.timer++;
            if (blockEntity.timer >= 20) { // 1 second
                blockEntity.timer = 0;
                blockEntity.attemptAutoSmash();
            }
        }

        if (blockEntity.mode == 2 && blockEntity.autoProcessing) {
            // Mode 2 keeps its own counter at half the interval: every tenth tick it resets
            // processTimer and runs one step.
            blockEntity.processTimer++;
            if (blockEntity.processTimer >= 10) { // 0.5 second
                blockEntity.processTimer = 0;
                blockEntity.performAutomation();
            }
        }
    }

    private void attemptAutoSmash() {
        // A smashing stone in slot 27 is required; any other item or an empty slot skips the
        // attempt.
        class_1799 smashingStone = this.method_5438(27);
        if (smashingStone.method_7960() || !smashingStone.method_31574(ModItems.SMASHING_STONE.get())) {
            return;
        }

        // Check inputs
        boolean hasValidInput = false;
        for (int i = 0; i <= 26; i++) {
            class_1799 target = this.method_5438(i);
            if (!target.method_7960()) {
                class_2487 tag = target.method_7969();
                // An input counts only if its tag has EmeraldUpgradeLevel above 0; a stack without
                // a tag reads as level 0.
                int level = (tag != null && tag.method_10545("EmeraldUpgradeLevel"))
                        ? tag.method_10550("EmeraldUpgradeLevel")
                        : 0;
                if (level > 0) {
                    hasValidInput = true;
                    break;
                }
            }
        }

        if (!hasValidInput) {
            return;
        }

        // Check output space
        if (hasOutputSpace()) {
            // The handler gets null as its first argument and this entity as the container; this
            // method only gates on the stone, a leveled input and output room.
            SmashingHandler.handleRefiningFurnace(null, this);
        }
    }

    private boolean hasOutputSpace() {
        // Returns true as soon as any output slot 28-54 is empty or below its max count, whatever
        // item it holds, so one partly filled slot is enough.
        for (int i = 28; i <= 54; i++) {
            class_1799 stack = this.method_5438(i);
            if (stack.method_7960()) {
                return true;
            }
            if (stack.method_7947() < stack.method_7914()) {
                return true;
            }
        }
        return false;
    }

    private void performAutomation() {
        // An empty target slot turns automation off at once.
        class_1799 target = this.method_5438(55);
        if (target.method_7960()) {
            autoProcessing = false;
            this.method_5431();
            return;
        }

        class_1799 upgradeStone = this.method_5438(56);
        class_1799 luckyStone = this.method_5438(57);
        class_1799 breakthroughStone = this.method_5438(58);
        class_1799 refiningStone = this.method_5438(59);
        class_1799 lockStone = this.method_5438(60);

        // Reading through method_7948 gives a target without a tag an empty one, so its level
        // reads 0.
        int currentLevel = target.method_7948().method_10550("EmeraldUpgradeLevel");

        // Priority 1: Upgrade
        if (currentLevel < targetLevel) {
            // Upgrading wins while below targetLevel and an upgrade or breakthrough stone is
            // present; with both missing it falls through to refining, and with no refining stone
            // either, automation stops.
            if (!upgradeStone.method_7960() || !breakthroughStone.method_7960()) {
                handleAutoUpgrade(target, upgradeStone, luckyStone, breakthroughStone);
                this.method_5431();
                return;
            }
        }

        // Priority 2: Refine
        if (!refiningStone.method_7960()) {
            handleAutoRefine(target, refiningStone, lockStone);
            this.method_5431();
            return;
        }

        // Nothing to do
        this.autoProcessing = false;
        this.method_5431();
    }

    private void handleAutoUpgrade(class_1799 target, class_1799 stone, class_1799 lucky, class_1799 breakthrough) {
        class_2487 tag = target.method_7948();
        int currentLevel = tag.method_10550("EmeraldUpgradeLevel");

        // Levels at or above targetLevel, or at the cap of 20, do nothing here.
        if (currentLevel >= targetLevel || currentLevel >= 20)
            return;

        // Lucky
        if (!lucky.method_7960() && lucky.method_31574(ModItems.LUCKY_STONE.get())) {
            // The lucky stone is applied only while UpgradeLucky is unset on the target.
            if (!tag.method_10577("UpgradeLucky")) {
                CommonClass.applyLuckyStone(null, target, lucky, true);
            }
        }

        // Breakthrough
        if (!breakthrough.method_7960() && breakthrough.method_31574(ModItems.BREAKTHROUGH_STONE.get())) {
            int maxLevel = ItemTypeUtils.getMaxReinforcementLevel(target);
            int dualThreshold = ItemTypeUtils.getDualReinforcementThreshold(target);

            // A breakthrough is used below both the dual threshold and maxLevel - 1; for example,
            // with threshold 15 and max 20, level 14 uses it and level 15 falls through to the
            // normal enhance.
            if (currentLevel < dualThreshold && currentLevel < maxLevel - 1) {
                CommonClass.handleBreakthroughItem(null, target, breakthrough, true);
                checkAutoStop(target);
                // Returning here keeps a breakthrough step from also using the upgrade stone in
                // the same pass.
                return;
            }
        }

        // Enhance
        if (!stone.method_7960()) {
            CommonClass.enhanceItem(null, target, stone, true);
            checkAutoStop(target);
        }
    }

    private void checkAutoStop(class_1799 target) {
        // An emptied target stops automation before its tag is read.
        if (target.method_7960()) {
            this.autoProcessing = false;
            return;
        }
        int newLevel = target.method_7948().method_10550("EmeraldUpgradeLevel");
        if (newLevel >= targetLevel) {
            this.autoProcessing = false;
        }
    }

    private void handleAutoRefine(class_1799 target, class_1799 stone, class_1799 lock) {
        // A false result turns automation off, so a failing refine is not retried every 10 ticks.
        boolean success = RefiningHandler.handleRefining(null, target, stone, true, true);
        if (!success) {
            this.autoProcessing = false; // Stop if failed
            this.method_5431();
            return;
        }

        // After refine, check target attributes
        class_2487 tag = target.method_7948();
        // Without a RefinedAttributes list, or with an index outside RefinedAttribute.values(), no
        // match check runs and processing continues.
        if (tag.method_10573("RefinedAttributes", 9)) { // 9 = List
            class_2499 list = tag.method_10554("RefinedAttributes", 10);
            RefinedAttribute[] attrs = RefinedAttribute
                    .values();

            if (targetAttributeIndex >= 0 && targetAttributeIndex < attrs.length) {
                RefinedAttribute targetAttr = attrs[targetAttributeIndex];
                boolean isMatched = false;
                int matchedIndex = -1;

                for (int i = 0; i < list.size(); i++) {
                    class_2487 attrTag = list.method_10602(i);
                    // A match needs the same attribute name and a value at or above the target;
                    // with the default 0.15, an attribute at 0.12 keeps the loop going.
                    if (attrTag.method_10558("AttributeName").equals(targetAttr.name())) {
                        double val = attrTag.method_10574("AttributeValue");
                        // Check if value >= target
                        if (val >= targetAttributeValue) {
                            isMatched = true;
                            matchedIndex = i;
                            break;
                        }
                    }
                }

                if (isMatched) {
                    this.autoProcessing = false;
                    // Auto Lock
                    if (matchedIndex != -1 && !lock.method_7960() && lock.method_31574(ModItems.LOCK_STONE.get())) {
                        class_2487 attrTag = list.method_10602(matchedIndex);
                        if (!attrTag.method_10577("Locked")) {
                            attrTag.method_10556("Locked", true);
                            lock.method_7934(1);
                        }
                    }
                }
            }
        }
        // If not matched, keep processing (next tick)
        this.method_5431();
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("container.puyu.refining_furnace");
    }

    @Nullable
    @Override
    public class_1703 createMenu(int id, class_1661 inventory, class_1657 player) {
        return new RefiningFurnaceMenu(id, inventory, this);
    }

    @Override
    public void saveExtraData(class_2540 buf) {
        // The reader must take the position and then an int, boolean, int, int, double and boolean
        // in this exact order; the tick counters are not sent.
        buf.method_10807(this.field_11867);
        buf.writeInt(mode); // Sync mode
        buf.writeBoolean(autoSmash); // Sync autoSmash
        buf.writeInt(targetLevel); // Sync targetLevel
        buf.writeInt(targetAttributeIndex); // Sync targetAttributeIndex
        buf.writeDouble(targetAttributeValue); // Sync targetAttributeValue
        buf.writeBoolean(autoProcessing); // Sync autoProcessing
    }

    @Override
    public int[] method_5494(class_2350 side) {
        if (side == class_2350.field_11033) {
            // The bottom face gets 27 outputs mapped as 28 + i for i from 0 to 26, giving 28-54,
            // plus slot 64 in the last entry.
            int[] slots = new int[28];
            for (int i = 0; i < 27; i++)
                slots[i] = 28 + i;
            slots[27] = 64;
            return slots;
        }
        if (side == class_2350.field_11036) {
            // The top face gets the 27 inputs 0-26 followed by the nine slots 55-63.
            int[] slots = new int[36];
            for (int i = 0; i < 27; i++)
                slots[i] = i;
            for (int i = 0; i < 9; i++)
                slots[27 + i] = 55 + i; // Target, upgrade, lucky, breakthrough, refining, lock and 61-63
            return slots;
        }
        // Any side face reaches only the smashing stone slot.
        return new int[]{27};
    }

    @Override
    public boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 side) {
        // Slot 27 accepts only smashing stones; together with method_5494, it is the only slot
        // side faces can fill.
        if (slot == 27) {
            return stack.method_31574(ModItems.SMASHING_STONE.get());
        }
        // No insertion into output slots
        if (slot >= 28 && slot <= 54) {
            return false;
        }
        // No insertion into slot 64
        if (slot == 64) {
            return false;
        }
        // All other slots (0-26, 55-63) allow insertion
        return true;
    }

    @Override
    public boolean method_5493(int slot, class_1799 stack, class_2350 side) {
        if (side == class_2350.field_11033) {
            // Extraction is allowed only downward and only from outputs 28-54 or slot 64, so
            // inputs, stones and the target stay put for hoppers.
            return slot >= 28 && slot <= 54 || slot == 64;
        }
        return false;
    }

    @Override
    public int method_5439() {
        return inventory.size();
    }

    @Override
    public boolean method_5442() {
        for (class_1799 stack : inventory) {
            if (!stack.method_7960())
                return false;
        }
        return true;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return inventory.get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        return class_1262.method_5430(inventory, slot, amount);
    }

    @Override
    public class_1799 method_5441(int slot) {
        return class_1262.method_5428(inventory, slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        inventory.set(slot, stack);
        // Any direct slot change marks the entity changed so it is saved.
        this.method_5431();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return true;
    }

    @Override
    public void method_5448() {
        inventory.clear();
    }

    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        class_1262.method_5426(nbt, inventory);
        // Each setting is stored next to the inventory under the same key method_11014 reads.
        nbt.method_10569("mode", mode);
        nbt.method_10556("autoSmash", autoSmash);
        nbt.method_10569("targetLevel", targetLevel);
        nbt.method_10569("targetAttributeIndex", targetAttributeIndex);
        nbt.method_10549("targetAttributeValue", targetAttributeValue);
        nbt.method_10556("autoProcessing", autoProcessing);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        class_1262.method_5429(nbt, inventory);
        // Each key is read only if present, so data missing a key keeps the field's default, for
        // example targetLevel 10.
        if (nbt.method_10545("mode")) {
            mode = nbt.method_10550("mode");
        }
        if (nbt.method_10545("autoSmash")) {
            autoSmash = nbt.method_10577("autoSmash");
        }
        if (nbt.method_10545("targetLevel")) {
            targetLevel = nbt.method_10550("targetLevel");
        }
        if (nbt.method_10545("targetAttributeIndex")) {
            targetAttributeIndex = nbt.method_10550("targetAttributeIndex");
        }
        if (nbt.method_10545("targetAttributeValue")) {
            targetAttributeValue = nbt.method_10574("targetAttributeValue");
        }
        if (nbt.method_10545("autoProcessing")) {
            autoProcessing = nbt.method_10577("autoProcessing");
        }
    }

    @Nullable
    @Override
    public class_2596<class_2602> method_38235() {
        // Clients receive an update packet built from this entity, whose content comes from
        // method_16887.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887() {
        // The update tag is the full saved data, so clients get the inventory and every setting
        // written by method_11007.
        return this.method_38244();
    }

    public void drops() {
        // Called by the block when it is replaced; spawns the stacks of all 65 slots at this
        // position.
        class_1264.method_5451(this.field_11863, this.field_11867, this);
    }
}
