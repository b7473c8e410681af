// Stand-in for Minecraft's LivingEntity (intermediary class_1309): only the members this mod calls; not the game.
package net.minecraft;

import com.google.common.collect.Multimap;
import dev.architectury.event.events.common.EntityEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An entity with health, attributes (base value plus modifiers), effects (whose attribute modifiers are on
 * while they last), equipment (whose attribute modifiers are on while it is worn or held) and a brain.
 * hurt fires EntityEvent.LIVING_HURT, takes armor (class_1280), resistance and absorption off, lowers the
 * health and calls die at 0 (after checkTotemDeathProtection); die fires EntityEvent.LIVING_DEATH and
 * drops the loot table's items. A hit makes the entity invulnerable for 20 ticks: in the first 10 a new
 * hit lands only by what it is larger than the last. Each tick the invulnerability and the effects count
 * down, the equipment's attribute modifiers are applied and a dead entity is removed after 20 ticks
 * (players wait for respawn instead).
 */
public class class_1309 extends class_1297 {
    private final class_5131 attributes = new class_5131();
    private final Map<class_1291, class_1293> activeEffects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final Map<class_1304, class_1799> lastEquipment = new EnumMap<>(class_1304.class);
    private final class_4095<class_1309> brain = new class_4095<>();
    private final class_5819 random = class_5819.method_43047();
    private float health;
    private float absorptionAmount;
    private boolean dead;
    private int deathTime;
    private float lastHurt;
    private class_1309 lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private class_1799 useItem = class_1799.field_8037;
    private int useItemRemaining;
    private class_1268 usedHand;

    /** jumping */
    protected boolean field_6282;
    /** lastHurtByPlayerTime: ticks left in which a player counts as the last attacker */
    protected int field_6238;
    /** lastHurtByPlayer */
    protected class_1657 field_6258;

    public class_1309(class_1299<? extends class_1309> type, class_1937 level) {
        super(type, level);
        this.health = method_6063();
    }

    /** Sets an attribute's base value; a new max health also refills the health (entity constructors use this). */
    protected void baseAttribute(class_1320 attribute, double value) {
        method_5996(attribute).method_6192(value);
        if (attribute == class_5134.field_23716) {
            method_6033(method_6063());
        }
    }

    // --- health ---

    /** getHealth */
    public float method_6032() {
        return health;
    }

    /** setHealth: kept between 0 and the max health */
    public void method_6033(float health) {
        this.health = Math.max(0.0F, Math.min(health, method_6063()));
    }

    /** getMaxHealth: the MAX_HEALTH attribute */
    public float method_6063() {
        return (float) method_26825(class_5134.field_23716);
    }

    /** heal: only while alive */
    public void method_6025(float amount) {
        float current = method_6032();
        if (current > 0.0F) {
            method_6033(current + amount);
        }
    }

    /** getAbsorptionAmount */
    public float method_6067() {
        return absorptionAmount;
    }

    /** setAbsorptionAmount (not below 0) */
    public void method_6073(float amount) {
        this.absorptionAmount = Math.max(0.0F, amount);
    }

    /** isDeadOrDying */
    public boolean method_29504() {
        return health <= 0.0F;
    }

    @Override
    public boolean method_5805() {
        return !method_31481() && health > 0.0F;
    }

    /** getRandom */
    public class_5819 method_6051() {
        return random;
    }

    /** getBrain */
    public class_4095<?> method_18868() {
        return brain;
    }

    /** getMobType */
    public class_1310 method_6046() {
        return class_1310.field_6290;
    }

    /** getScale (MixinLivingEntity grows titans here); the bounding box scales with it */
    public float method_17825() {
        return 1.0F;
    }

    @Override
    public float method_17681() {
        return super.method_17681() * method_17825();
    }

    @Override
    public float method_17682() {
        return super.method_17682() * method_17825();
    }

    /** onClimbable: there are no ladders here */
    public boolean method_6101() {
        return false;
    }

    @Override
    public boolean method_5767() {
        return method_6059(class_1294.field_5905);
    }

    // --- attributes ---

    /** getAttribute: every attribute is there, starting at its default value (null gives null) */
    public class_1324 method_5996(class_1320 attribute) {
        return attributes.method_26842(attribute);
    }

    /** getAttributeValue */
    public double method_26825(class_1320 attribute) {
        return method_5996(attribute).method_6194();
    }

    /** getArmorValue: the ARMOR attribute, rounded down */
    public int method_6096() {
        return (int) Math.floor(method_26825(class_5134.field_23724));
    }

    // --- effects ---

    /** addEffect, with no source */
    public boolean method_6092(class_1293 effect) {
        return method_37222(effect, null);
    }

    /**
     * addEffect: a new effect is kept as given; an effect already there is merged (a higher amplifier or
     * a longer duration wins, see class_1293). Undead ignore regeneration and poison.
     */
    public boolean method_37222(class_1293 effect, class_1297 source) {
        class_1291 type = effect.method_5579();
        if (method_6046() == class_1310.field_6289 && (type == class_1294.field_5924 || type == class_1294.field_5899)) {
            return false;
        }
        class_1293 old = activeEffects.get(type);
        if (old == null) {
            activeEffects.put(type, effect);
            type.method_5555(this, attributes, effect.method_5578());
            return true;
        }
        int oldAmplifier = old.method_5578();
        if (!old.method_5590(effect)) {
            return false;
        }
        type.method_5562(this, attributes, oldAmplifier);
        type.method_5555(this, attributes, old.method_5578());
        return true;
    }

    /** hasEffect */
    public boolean method_6059(class_1291 effect) {
        return activeEffects.containsKey(effect);
    }

    /** getEffect, or null */
    public class_1293 method_6112(class_1291 effect) {
        return activeEffects.get(effect);
    }

    /** getActiveEffects */
    public Collection<class_1293> method_6026() {
        return activeEffects.values();
    }

    /** removeEffect */
    public boolean method_6016(class_1291 effect) {
        class_1293 removed = activeEffects.remove(effect);
        if (removed != null) {
            effect.method_5562(this, attributes, removed.method_5578());
        }
        return removed != null;
    }

    /** removeAllEffects */
    public boolean method_6012() {
        boolean any = !activeEffects.isEmpty();
        for (class_1291 effect : List.copyOf(activeEffects.keySet())) {
            method_6016(effect);
        }
        return any;
    }

    private void tickEffects() {
        for (class_1293 effect : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(effect.method_5579()) == effect && !effect.method_5585(this)
                    && activeEffects.remove(effect.method_5579(), effect)) {
                effect.method_5579().method_5562(this, attributes, effect.method_5578());
            }
        }
    }

    // --- equipment ---

    /** getItemBySlot */
    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    /** setItemSlot */
    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    /** getMainHandItem */
    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    /** getOffhandItem */
    public class_1799 method_6079() {
        return method_6118(class_1304.field_6171);
    }

    /** getItemInHand */
    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    /** setItemInHand */
    public void method_6122(class_1268 hand, class_1799 stack) {
        method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
    }

    /** getArmorSlots: feet, legs, chest, head */
    public Iterable<class_1799> method_5661() {
        return List.of(method_6118(class_1304.field_6166), method_6118(class_1304.field_6172),
                method_6118(class_1304.field_6174), method_6118(class_1304.field_6169));
    }

    /**
     * Applies the attribute modifiers of equipment that changed since the last call: the old stack's
     * modifiers come off, the new stack's (ItemStack.getAttributeModifiers for that slot) go on.
     */
    protected void updateEquipmentModifiers() {
        for (class_1304 slot : class_1304.values()) {
            class_1799 last = lastEquipment.getOrDefault(slot, class_1799.field_8037);
            class_1799 current = method_6118(slot);
            if (class_1799.method_7973(last, current)) {
                continue;
            }
            if (!last.method_7960()) {
                Multimap<class_1320, class_1322> old = last.method_7926(slot);
                old.forEach((attribute, modifier) -> {
                    class_1324 instance = method_5996(attribute);
                    if (instance != null) {
                        instance.method_6200(modifier.method_6189());
                    }
                });
            }
            if (!current.method_7960()) {
                Multimap<class_1320, class_1322> added = current.method_7926(slot);
                added.forEach((attribute, modifier) -> {
                    class_1324 instance = method_5996(attribute);
                    if (instance != null) {
                        instance.method_6200(modifier.method_6189());
                        instance.method_26837(modifier);
                    }
                });
            }
            lastEquipment.put(slot, current.method_7972());
        }
    }

    /** eat: a food gives its effects (each by its chance) and one of the stack is used up (not by creative players). */
    public class_1799 method_18866(class_1937 level, class_1799 stack) {
        class_4174 food = stack.method_7909().method_19264();
        if (food != null) {
            if (!level.field_9236) {
                for (class_4174.Effect effect : food.effects()) {
                    class_1293 given = effect.effect();
                    if (random.method_43057() < effect.chance()) {
                        method_6092(new class_1293(given.method_5579(), given.method_5584(), given.method_5578(),
                                given.method_5591(), given.method_5581(), given.method_5592()));
                    }
                }
            }
            if (!(this instanceof class_1657 player && player.method_7337())) {
                stack.method_7934(1);
            }
        }
        return stack;
    }

    /** broadcastBreakEvent: the item in the slot broke (nothing to show here) */
    public void method_20235(class_1304 slot) {
    }

    // --- using items and swinging ---

    /** swing(hand): swings without updating the selection */
    public void method_6104(class_1268 hand) {
        method_23667(hand, false);
    }

    /** swing(hand, updateSelection): the arm swings (nothing to show here) */
    public void method_23667(class_1268 hand, boolean updateSelection) {
    }

    /** startUsingItem: starts using the stack in that hand for the item's use duration (a bow drawing, food eaten). */
    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (!stack.method_7960() && !method_6115()) {
            useItem = stack;
            useItemRemaining = stack.method_7909().method_7881(stack);
            usedHand = hand;
        }
    }

    /** isUsingItem */
    public boolean method_6115() {
        return !useItem.method_7960();
    }

    /** getUseItem */
    public class_1799 method_6030() {
        return useItem;
    }

    /** getUseItemRemainingTicks */
    public int method_6014() {
        return useItemRemaining;
    }

    /** getTicksUsingItem: how long the current use has lasted */
    public int method_6048() {
        return method_6115() ? useItem.method_7935() - useItemRemaining : 0;
    }

    /** releaseUsingItem: lets go early (a bow shoots): the item's releaseUsing runs. */
    public void method_6075() {
        if (method_6115()) {
            useItem.method_7909().method_7840(useItem, method_37908(), this, useItemRemaining);
        }
        method_6021();
    }

    /** stopUsingItem */
    public void method_6021() {
        useItem = class_1799.field_8037;
        useItemRemaining = 0;
        usedHand = null;
    }

    /** isBlocking: using a shield */
    public boolean method_6039() {
        return method_6115() && useItem.method_7909() instanceof class_1819;
    }

    /** Each tick of use calls the item's onUseTick; when the time is up its finishUsingItem result goes in the hand. */
    private void updateUsingItem() {
        if (!method_6115()) {
            return;
        }
        if (method_5998(usedHand) != useItem) {
            method_6021();
            return;
        }
        useItem.method_7909().method_7852(method_37908(), this, useItem, useItemRemaining);
        if (--useItemRemaining <= 0 && !method_37908().field_9236) {
            class_1268 hand = usedHand;
            class_1799 result = useItem.method_7909().method_7861(useItem, method_37908(), this);
            method_6021();
            method_6122(hand, result);
        }
    }

    // --- combat ---

    /** getLastHurtByMob, or null */
    public class_1309 method_6065() {
        return lastHurtByMob;
    }

    /** setLastHurtByMob */
    public void method_6015(class_1309 mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = field_6012;
    }

    /** knockback: pushed away from (x, z) with the given strength, less the knockback resistance */
    public void method_6005(double strength, double x, double z) {
        strength *= 1.0 - method_26825(class_5134.field_23718);
        if (strength <= 0.0 || x * x + z * z < 1.0E-5) {
            return;
        }
        field_6037 = true;
        class_243 old = method_18798();
        class_243 push = new class_243(x, 0.0, z).method_1029().method_1021(strength);
        method_18800(old.field_1352 / 2.0 - push.field_1352, method_24828() ? Math.min(0.4, old.field_1351 / 2.0 + strength) : old.field_1351,
                old.field_1350 / 2.0 - push.field_1350);
    }

    /** isDamageSourceBlocked: a shield in use stops a hit from an entity in front */
    public boolean method_6061(class_1282 source) {
        class_1297 direct = source.method_5526();
        if (!method_6039() || direct == null) {
            return false;
        }
        class_243 toSource = direct.method_19538().method_1020(method_19538());
        class_243 view = method_5720();
        return toSource.field_1352 * view.field_1352 + toSource.field_1350 * view.field_1350 > 0.0;
    }

    /**
     * hurt: fires EntityEvent.LIVING_HURT (players fire it in their own hurt); an interrupted false result,
     * an invulnerable or dead entity, the client side, fire against fire resistance and a blocked hit do
     * no damage, and so does a hit in the first 10 ticks after another unless it is larger (then only the
     * difference is dealt; damage in the bypasses-cooldown tag skips this). Otherwise armor, resistance
     * and absorption are taken off, the health lowered, the attacker remembered, and at 0 health the
     * entity dies unless a totem saves it.
     */
    public boolean method_5643(class_1282 source, float amount) {
        if (!(this instanceof class_1657) && EntityEvent.LIVING_HURT.invoker().hurt(this, source, amount).isFalse()) {
            return false;
        }
        if (method_5679(source) || method_37908().field_9236 || method_29504()) {
            return false;
        }
        if (source.method_48789(class_8103.field_42246) && method_6059(class_1294.field_5918)) {
            return false;
        }
        boolean blocked = amount > 0.0F && method_6061(source);
        if (!blocked) {
            if (field_6008 > 10 && !source.method_48789(class_8103.field_42969)) {
                if (amount <= lastHurt) {
                    return false;
                }
                actuallyHurt(source, amount - lastHurt);
            } else {
                field_6008 = 20;
                actuallyHurt(source, amount);
            }
            lastHurt = amount;
            class_1297 attacker = source.method_5529();
            if (attacker instanceof class_1309 living) {
                method_6015(living);
            }
            if (attacker instanceof class_1657 player) {
                field_6258 = player;
                field_6238 = 100;
            }
            if (method_29504() && !method_6095(source)) {
                method_6078(source);
            }
        }
        return !blocked;
    }

    private void actuallyHurt(class_1282 source, float amount) {
        if (!source.method_48789(class_8103.field_42241)) {
            amount = class_1280.method_5496(amount, method_6096(), (float) method_26825(class_5134.field_23725));
        }
        class_1293 resistance = method_6112(class_1294.field_5907);
        if (resistance != null && !source.method_48789(class_8103.field_42244)) {
            amount = Math.max(amount * (25 - (resistance.method_5578() + 1) * 5) / 25.0F, 0.0F);
        }
        float absorbed = Math.min(method_6067(), amount);
        method_6073(method_6067() - absorbed);
        amount -= absorbed;
        if (amount > 0.0F) {
            method_6033(method_6032() - amount);
        }
    }

    /** checkTotemDeathProtection: a totem of undying in a hand is used up and keeps the entity alive. */
    private boolean method_6095(class_1282 source) {
        if (source.method_48789(class_8103.field_42242)) {
            return false;
        }
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = method_5998(hand);
            if (stack.method_31574(class_1802.field_8288)) {
                stack.method_7934(1);
                method_6033(1.0F);
                method_6012();
                method_6092(new class_1293(class_1294.field_5924, 900, 1));
                method_6092(new class_1293(class_1294.field_5898, 100, 1));
                method_6092(new class_1293(class_1294.field_5918, 800, 0));
                return true;
            }
        }
        return false;
    }

    /** die: fires EntityEvent.LIVING_DEATH (an interrupted false result cancels), then drops the loot. */
    public void method_6078(class_1282 source) {
        if (EntityEvent.LIVING_DEATH.invoker().die(this, source).isFalse()) {
            return;
        }
        if (method_31481() || dead) {
            return;
        }
        dead = true;
        if (!method_37908().field_9236) {
            method_16077(source, field_6238 > 0);
            dropEquipment();
        }
    }

    /** What else an entity drops when it dies (mobs their equipment, players their inventory). */
    protected void dropEquipment() {
    }

    /** getLootTable */
    public class_2960 method_5989() {
        return method_5864().method_16351();
    }

    /** dropFromLootTable: rolls the entity's loot table and drops what comes out here. */
    protected void method_16077(class_1282 source, boolean causedByPlayer) {
        if (!(method_37908() instanceof class_3218 level)) {
            return;
        }
        class_52 table = level.method_8503().method_3857().getLootTable(method_5989());
        class_8567.class_8568 builder = new class_8567.class_8568(level)
                .method_51874(class_181.field_1226, this)
                .method_51874(class_181.field_24424, method_19538())
                .method_51877(class_181.field_1230, source.method_5529());
        if (causedByPlayer && field_6258 != null) {
            builder = builder.method_51874(class_181.field_1233, field_6258);
        }
        table.method_51880(builder.method_51875(class_173.field_1173), 0L, this::method_5775);
    }

    @Override
    public void method_5768() {
        method_5643(method_48923().method_51847(), Float.MAX_VALUE);
    }

    /** remove (MixinLivingEntity cleans up its boss bars here) */
    @Override
    public void method_5650(class_1297.class_5529 reason) {
        super.method_5650(reason);
    }

    @Override
    protected void hurtByFire() {
        method_5643(method_48923().method_48813(), 1.0F);
    }

    // --- ticking ---

    /** tick: the entity tick (effects, equipment, death), then using an item, then aiStep. */
    @Override
    public void method_5773() {
        super.method_5773();
        updateUsingItem();
        method_6007();
    }

    @Override
    public void method_5670() {
        super.method_5670();
        if (field_6008 > 0) {
            field_6008--;
        }
        updateEquipmentModifiers();
        if (health > method_6063()) {
            health = method_6063();
        }
        tickEffects();
        brain.tickMemories();
        if (field_6238 > 0) {
            field_6238--;
        } else {
            field_6258 = null;
        }
        if (lastHurtByMob != null && (!lastHurtByMob.method_5805() || field_6012 - lastHurtByMobTimestamp > 100)) {
            lastHurtByMob = null;
        }
        if (method_29504() && !(this instanceof class_1657) && ++deathTime >= 20 && !method_31481()) {
            method_5650(class_1297.class_5529.field_26998);
        }
    }

    /** aiStep: touching living entities push each other. */
    public void method_6007() {
        if (method_37908().field_9236) {
            return;
        }
        for (class_1297 other : method_37908().method_8335(this, method_5829())) {
            if (other instanceof class_1309 && !other.method_31481()) {
                other.method_5697(this);
            }
        }
    }
}
