// Stand-in for Minecraft's Item (intermediary class_1792): only the members this mod calls; not the game.
package net.minecraft;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import dev.architectury.registry.registries.RegistrySupplier;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * An item type. The overridable members have neutral defaults (no tooltip, no use, no damage), except that a food
 * item is eaten: use starts using it, and finishing eats it.
 */
public class class_1792 implements class_1935 {
    /** BASE_ATTACK_DAMAGE_UUID */
    protected static final UUID field_8006 = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    /** BASE_ATTACK_SPEED_UUID */
    protected static final UUID field_8001 = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    private final int maxStackSize;
    private final int maxDamage;
    private final class_1814 rarity;
    private final class_4174 foodProperties;
    private final boolean fireResistant;
    /** The creative tab given with {@code arch$tab}, or null. */
    private final Supplier<class_1761> tab;

    public class_1792(class_1793 properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
        this.foodProperties = properties.foodProperties;
        this.fireResistant = properties.fireResistant;
        this.tab = properties.tab;
    }

    /** asItem */
    @Override
    public class_1792 method_8389() {
        return this;
    }

    /** getMaxStackSize */
    public int method_7882() {
        return maxStackSize;
    }

    /** getMaxDamage: the durability, 0 for items that do not wear */
    public int method_7841() {
        return maxDamage;
    }

    /** isEdible */
    public boolean method_19263() {
        return foodProperties != null;
    }

    /** getFoodProperties */
    public class_4174 method_19264() {
        return foodProperties;
    }

    /** getDescriptionId: {@code item.<namespace>.<path>} of the registered id */
    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    /** getName(stack): the translatable name of the item */
    public class_2561 method_7864(class_1799 stack) {
        return class_2561.method_43471(method_7876());
    }

    /** getDefaultInstance */
    public class_1799 method_7854() {
        return new class_1799(this);
    }

    /** use: a food starts being eaten (if the player may eat); anything else passes. */
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (method_19263()) {
            if (player.method_7332(foodProperties.method_19232())) {
                player.method_6019(hand);
                return class_1271.method_22428(stack);
            }
            return class_1271.method_22431(stack);
        }
        return class_1271.method_22430(stack);
    }

    /** useOn: used on a block; passes by default */
    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    /** getDestroySpeed: how fast it breaks the block; 1 by default */
    public float method_7865(class_1799 stack, class_2680 state) {
        return 1.0F;
    }

    /** appendHoverText: no lines by default */
    public void method_7851(class_1799 stack, class_1937 level, List<class_2561> tooltip, class_1836 flag) {
    }

    /** inventoryTick: called each tick for a stack in an entity's inventory; nothing by default */
    public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slot, boolean selected) {
    }

    /** hurtEnemy: after the holder hit a target; false (nothing done) by default */
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        return false;
    }

    /** finishUsingItem: a food is eaten; anything else is kept as it is */
    public class_1799 method_7861(class_1799 stack, class_1937 level, class_1309 entity) {
        return method_19263() ? entity.method_18866(level, stack) : stack;
    }

    /** releaseUsing: the user let go before the use finished; nothing by default */
    public void method_7840(class_1799 stack, class_1937 level, class_1309 entity, int timeLeft) {
    }

    /** onUseTick: each tick while being used; nothing by default */
    public void method_7852(class_1937 level, class_1309 entity, class_1799 stack, int remainingTicks) {
    }

    /** getUseDuration: 32 ticks for a food, else 0 */
    public int method_7881(class_1799 stack) {
        return method_19263() ? 32 : 0;
    }

    /** getUseAnimation: EAT for a food, else NONE */
    public class_1839 method_7853(class_1799 stack) {
        return method_19263() ? class_1839.field_8950 : class_1839.field_8952;
    }

    /** getDefaultAttributeModifiers: none by default */
    public Multimap<class_1320, class_1322> method_7844(class_1304 slot) {
        return ImmutableMultimap.of();
    }

    /** isFoil: glints when enchanted */
    public boolean method_7886(class_1799 stack) {
        return stack.method_7942();
    }

    @Override
    public String toString() {
        return class_7923.field_41178.method_10221(this).method_12832();
    }

    /** Properties: what an item is built with. */
    public static class class_1793 {
        private int maxStackSize = 64;
        private int maxDamage;
        private class_1814 rarity = class_1814.field_8906;
        private class_4174 foodProperties;
        private boolean fireResistant;
        private Supplier<class_1761> tab;

        /** stacksTo */
        public class_1793 method_7889(int maxStackSize) {
            if (maxDamage > 0) {
                throw new RuntimeException("Unable to have damage AND stack.");
            }
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** defaultDurability: sets the durability if none is set yet */
        public class_1793 method_7898(int maxDamage) {
            return this.maxDamage == 0 ? method_7895(maxDamage) : this;
        }

        /** durability: a damageable item stacks to 1 */
        public class_1793 method_7895(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        /** rarity */
        public class_1793 method_7894(class_1814 rarity) {
            this.rarity = rarity;
            return this;
        }

        /** food */
        public class_1793 method_19265(class_4174 foodProperties) {
            this.foodProperties = foodProperties;
            return this;
        }

        /** fireResistant */
        public class_1793 method_24359() {
            this.fireResistant = true;
            return this;
        }

        /** Architectury's injected {@code arch$tab}: the creative tab the item is listed in. */
        public class_1793 arch$tab(RegistrySupplier<class_1761> tab) {
            this.tab = tab;
            return this;
        }
    }
}
