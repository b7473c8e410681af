// Stand-in for Minecraft's Player (intermediary class_1657): only the members this mod calls; not the game.
package net.minecraft;

import dev.architectury.event.events.common.EntityEvent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A player: a name (its UUID comes from the name), an inventory holding the hands and armor, abilities,
 * food, item cooldowns, experience and the messages it was sent. attack (method_7324) is the melee hit.
 * The mod's persistent player data comes from its MixinPlayer.
 */
public class class_1657 extends class_1309 {
    private final String name;
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    private final class_1702 foodData = new class_1702();
    private final class_1796 cooldowns = new class_1796();

    /** Every message shown to this player (chat and action bar), oldest first. */
    public final List<class_2561> messages = new ArrayList<>();
    /** inventoryMenu: the menu of the player's own inventory */
    public final class_1723 field_7498;
    /** containerMenu: the open menu; the inventory menu when no other is open */
    public class_1703 field_7512;
    /** experienceLevel */
    public int field_7520;
    /** totalExperience */
    public int field_7495;
    /** experienceProgress: 0 to 1 towards the next level */
    public float field_7510;

    public class_1657(class_1937 level, String name) {
        super(class_1299.field_6097, level);
        this.name = name;
        this.field_7498 = new class_1723(inventory, true, this);
        this.field_7512 = field_7498;
        method_5826(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        baseAttribute(class_5134.field_23721, 1.0);
        baseAttribute(class_5134.field_23719, 0.1);
    }

    /** displayClientMessage: kept in {@link #messages} (chat or action bar alike). */
    public void method_7353(class_2561 message, boolean actionBar) {
        messages.add(message);
    }

    /** sendSystemMessage: kept in {@link #messages}. */
    public void method_43496(class_2561 message) {
        messages.add(message);
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    @Override
    public String method_5820() {
        return name;
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** getAbilities */
    public class_1656 method_31549() {
        return abilities;
    }

    /** getFoodData */
    public class_1702 method_7344() {
        return foodData;
    }

    /** getCooldowns */
    public class_1796 method_7357() {
        return cooldowns;
    }

    /** isCreative: a plain player is not (a server player asks its game mode) */
    public boolean method_7337() {
        return false;
    }

    /** isSpectator */
    public boolean method_7325() {
        return false;
    }

    /** onUpdateAbilities: would tell the client; nothing to do here */
    public void method_7355() {
    }

    /** closeContainer: the open menu is told it was removed, and the inventory menu is open again. */
    public void method_7346() {
        if (field_7512 != field_7498) {
            field_7512.method_7595(this);
        }
        field_7512 = field_7498;
    }

    // --- items ---

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return switch (slot.method_5925()) {
            case field_6177 -> slot == class_1304.field_6173 ? inventory.method_7391() : inventory.field_7544.get(0);
            case field_6178 -> inventory.field_7548.get(slot.method_5927());
        };
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        switch (slot.method_5925()) {
            case field_6177 -> {
                if (slot == class_1304.field_6173) {
                    inventory.field_7547.set(inventory.field_7545, stack);
                } else {
                    inventory.field_7544.set(0, stack);
                }
            }
            case field_6178 -> inventory.field_7548.set(slot.method_5927(), stack);
        }
    }

    @Override
    public Iterable<class_1799> method_5661() {
        return inventory.field_7548;
    }

    /** addItem: into the inventory; the stack shrinks by what went in. */
    public boolean method_7270(class_1799 stack) {
        return inventory.method_7394(stack);
    }

    /**
     * drop: throws the stack out as an item entity in front of the player (anywhere around when
     * throwRandomly), picked up again after 2 seconds; null for an empty stack.
     */
    public class_1542 method_7328(class_1799 stack, boolean throwRandomly) {
        if (stack.method_7960()) {
            return null;
        }
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
        item.method_6982(40);
        class_243 direction = throwRandomly
                ? new class_243(method_6051().method_43057() - 0.5, 0.2, method_6051().method_43057() - 0.5).method_1029()
                : method_5720();
        item.method_18799(direction.method_1021(0.3));
        if (!method_37908().field_9236) {
            method_37908().method_8649(item);
        }
        return item;
    }

    @Override
    protected void dropEquipment() {
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5441(slot);
            if (!stack.method_7960()) {
                method_7328(stack, true);
            }
        }
    }

    /** canEat: when hungry, or always for such a food, or when invulnerable */
    public boolean method_7332(boolean canAlwaysEat) {
        return abilities.field_7480 || canAlwaysEat || foodData.method_7587();
    }

    /** eat: the food fills the food level and saturation, then the living eat (effects, one used up). */
    @Override
    public class_1799 method_18866(class_1937 level, class_1799 stack) {
        class_4174 food = stack.method_7909().method_19264();
        if (food != null) {
            foodData.method_7585(food.method_19230(), food.method_19231());
        }
        return super.method_18866(level, stack);
    }

    /** getDestroySpeed: the held item's speed on the block, faster with haste, slower with mining fatigue. */
    public float method_7351(class_2680 state) {
        float speed = method_6047().method_7924(state);
        class_1293 haste = method_6112(class_1294.field_5917);
        if (haste != null) {
            speed *= 1.0F + (haste.method_5578() + 1) * 0.2F;
        }
        class_1293 fatigue = method_6112(class_1294.field_5901);
        if (fatigue != null) {
            speed *= (float) Math.pow(0.3, Math.min(fatigue.method_5578() + 1, 4));
        }
        return speed;
    }

    // --- experience ---

    /** giveExperiencePoints: adds to the total and the progress, levelling up as the progress fills. */
    public void method_7255(int amount) {
        field_7510 += (float) amount / xpNeededForNextLevel();
        field_7495 = Math.max(0, field_7495 + amount);
        while (field_7510 < 0.0F) {
            float points = field_7510 * xpNeededForNextLevel();
            if (field_7520 > 0) {
                field_7520--;
                field_7510 = 1.0F + points / xpNeededForNextLevel();
            } else {
                field_7520 = 0;
                field_7510 = 0.0F;
            }
        }
        while (field_7510 >= 1.0F) {
            field_7510 = (field_7510 - 1.0F) * xpNeededForNextLevel();
            field_7520++;
            field_7510 /= xpNeededForNextLevel();
        }
    }

    private int xpNeededForNextLevel() {
        if (field_7520 >= 30) {
            return 112 + (field_7520 - 30) * 9;
        }
        return field_7520 >= 15 ? 37 + (field_7520 - 15) * 5 : 7 + field_7520 * 2;
    }

    // --- combat ---

    /**
     * attack: hits the target with the ATTACK_DAMAGE attribute (held weapon included). A falling player
     * off the ground (not climbing, in water, blind, riding or sprinting) lands a critical hit: damage
     * times 1.5 and crit. A hit that lands lets the held item's hurtEnemy act.
     */
    public void method_7324(class_1297 target) {
        updateEquipmentModifiers();
        float damage = (float) this.method_26825(class_5134.field_23721);
        boolean crit = this.field_6017 > 0.0F && !this.method_24828() && !this.method_6101() && !this.method_5799()
                && !this.method_6059(class_1294.field_5919) && !this.method_5765() && !this.method_5624()
                && target instanceof class_1309;
        if (crit) {
            damage *= 1.5F;
            this.method_7277(target);
        }
        boolean hurt = target.method_5643(method_48923().method_48802(this), damage);
        if (hurt && target instanceof class_1309 living) {
            class_1799 weapon = method_6047();
            if (!weapon.method_7960()) {
                weapon.method_7979(living, this);
            }
        }
    }

    /** crit: the critical-hit effect (particles; nothing to show here) */
    public void method_7277(class_1297 target) {
    }

    /** hurt: fires EntityEvent.LIVING_HURT, then invulnerable abilities stop the damage, then the living hurt. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (EntityEvent.LIVING_HURT.invoker().hurt(this, source, amount).isFalse()) {
            return false;
        }
        if (abilities.field_7480 && !source.method_48789(class_8103.field_42242)) {
            return false;
        }
        return super.method_5643(source, amount);
    }

    /** die: the living death (which drops the inventory) */
    @Override
    public void method_6078(class_1282 source) {
        super.method_6078(source);
    }

    // --- ticking and saving ---

    /** tick: the living tick, then the item cooldowns count down. */
    @Override
    public void method_5773() {
        super.method_5773();
        cooldowns.method_7903();
    }

    /** aiStep: the inventory's items tick and item entities touched are picked up. */
    @Override
    public void method_6007() {
        super.method_6007();
        inventory.method_7381();
        if (!method_37908().field_9236 && method_5805()) {
            for (class_1297 entity : method_37908().method_8335(this, method_5829().method_1009(1.0, 0.5, 1.0))) {
                if (entity instanceof class_1542 item && !item.method_31481()) {
                    item.method_5694(this);
                }
            }
        }
    }

    /** addAdditionalSaveData: health, food level and experience (MixinPlayer adds the mod's data). */
    @Override
    protected void method_5652(class_2487 tag) {
        tag.method_10548("Health", method_6032());
        tag.method_10569("foodLevel", foodData.method_7586());
        tag.method_10569("XpLevel", field_7520);
        tag.method_10569("XpTotal", field_7495);
        tag.method_10548("XpP", field_7510);
    }

    /** readAdditionalSaveData */
    @Override
    protected void method_5749(class_2487 tag) {
        if (tag.method_10545("Health")) {
            method_6033(tag.method_10583("Health"));
        }
        foodData.method_7580(tag.method_10550("foodLevel"));
        field_7520 = tag.method_10550("XpLevel");
        field_7495 = tag.method_10550("XpTotal");
        field_7510 = tag.method_10583("XpP");
    }
}
