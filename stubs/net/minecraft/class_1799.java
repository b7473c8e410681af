// Stand-in for Minecraft's ItemStack (intermediary class_1799): only the members this mod calls; not the game.
package net.minecraft;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * An item, a count and an optional NBT tag. A stack whose count falls to 0 is empty. Damage is kept in the tag under
 * "Damage", a custom name under display.Name, enchantments under "Enchantments".
 */
public class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799((class_1935) null);

    private final class_1792 item;
    private int count;
    private class_2487 tag;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    /** of: a stack read from its saved form ({@code id}, {@code Count}, {@code tag}) */
    public static class_1799 method_7915(class_2487 saved) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(saved.method_10558("id")));
        class_1799 stack = new class_1799(item, saved.method_10571("Count"));
        if (saved.method_10573("tag", 10)) {
            stack.tag = saved.method_10562("tag").method_10553();
        }
        return stack;
    }

    /** save: writes {@code id}, {@code Count} and {@code tag} into the given tag and returns it */
    public class_2487 method_7953(class_2487 saved) {
        saved.method_10582("id", class_7923.field_41178.method_10221(method_7909()).toString());
        saved.method_10567("Count", (byte) count);
        if (tag != null) {
            saved.method_10566("tag", tag.method_10553());
        }
        return saved;
    }

    // ---- item and count ----

    /** isEmpty */
    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    /** getItem: air for an empty stack */
    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    /** is(item) */
    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    /** is(tag) */
    public boolean method_31573(class_6862<class_1792> itemTag) {
        return itemTag.contains(class_7923.field_41178.method_10221(method_7909()));
    }

    /** getTags: the item tags this stack's item is in */
    public Stream<class_6862<class_1792>> method_40133() {
        return class_6862.tagsOf(class_7923.field_41178.method_30517(), class_7923.field_41178.method_10221(method_7909())).stream();
    }

    /** getCount */
    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /** setCount */
    public void method_7939(int count) {
        this.count = count;
    }

    /** grow */
    public void method_7933(int amount) {
        method_7939(count + amount);
    }

    /** shrink */
    public void method_7934(int amount) {
        method_7933(-amount);
    }

    /** getMaxStackSize */
    public int method_7914() {
        return method_7909().method_7882();
    }

    /** split: takes up to {@code amount} items off into a new stack */
    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 part = method_7972();
        part.method_7939(taken);
        method_7934(taken);
        return part;
    }

    /** copy: same item, count and (copied) tag */
    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        if (tag != null) {
            copy.tag = tag.method_10553();
        }
        return copy;
    }

    /** matches: same item, count and tag */
    public static boolean method_7973(class_1799 a, class_1799 b) {
        if (a.method_7960() && b.method_7960()) {
            return true;
        }
        return a.method_7947() == b.method_7947() && method_31577(a, b);
    }

    /** isSameItemSameTags: same item and tag, any count */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && Objects.equals(a.tag, b.tag);
    }

    // ---- tag ----

    /** hasTag: an empty stack has none */
    public boolean method_7985() {
        return !method_7960() && tag != null && !tag.method_33133();
    }

    /** getTag: the tag, or null */
    public class_2487 method_7969() {
        return tag;
    }

    /** getOrCreateTag */
    public class_2487 method_7948() {
        if (tag == null) {
            tag = new class_2487();
        }
        return tag;
    }

    /** setTag */
    public void method_7980(class_2487 tag) {
        this.tag = tag;
    }

    /** getTagElement: the compound under a key of the tag, or null */
    public class_2487 method_7941(String key) {
        return tag != null && tag.method_10573(key, 10) ? tag.method_10562(key) : null;
    }

    /** getOrCreateTagElement */
    public class_2487 method_7911(String key) {
        if (!method_7948().method_10573(key, 10)) {
            tag.method_10566(key, new class_2487());
        }
        return tag.method_10562(key);
    }

    /** removeTagKey */
    public void method_7983(String key) {
        if (tag != null) {
            tag.method_10551(key);
            if (tag.method_33133()) {
                tag = null;
            }
        }
    }

    /** getUseDuration: how many ticks the item can be used for (its item says) */
    public int method_7935() {
        return method_7909().method_7881(this);
    }

    // ---- name ----

    /** getHoverName: the custom name, else the item's name */
    public class_2561 method_7964() {
        class_2487 display = method_7941("display");
        if (display != null && display.method_10573("Name", 8)) {
            return class_2561.class_2562.method_10877(display.method_10558("Name"));
        }
        return method_7909().method_7864(this);
    }

    /** setHoverName: null removes the custom name */
    public class_1799 method_7977(class_2561 name) {
        if (name == null) {
            class_2487 display = method_7941("display");
            if (display != null) {
                display.method_10551("Name");
            }
        } else {
            method_7911("display").method_10582("Name", class_2561.class_2562.method_10867(name));
        }
        return this;
    }

    // ---- durability ----

    /** getDamageValue */
    public int method_7919() {
        return tag == null ? 0 : tag.method_10550("Damage");
    }

    /** setDamageValue */
    public void method_7974(int damage) {
        method_7948().method_10569("Damage", Math.max(0, damage));
    }

    /** getMaxDamage */
    public int method_7936() {
        return method_7909().method_7841();
    }

    /** isDamageableItem: the item wears and the stack is not marked Unbreakable */
    public boolean method_7963() {
        if (method_7960() || method_7909().method_7841() <= 0) {
            return false;
        }
        return tag == null || !tag.method_10577("Unbreakable");
    }

    /** hurt: adds damage; true when the stack is worn out */
    public boolean method_7970(int amount, class_5819 random, class_3222 player) {
        if (!method_7963() || amount <= 0) {
            return false;
        }
        int damage = method_7919() + amount;
        method_7974(damage);
        return damage >= method_7936();
    }

    /** hurtAndBreak: damages the stack of an entity (not in creative); a worn-out stack breaks (count -1, damage reset) */
    public <T extends class_1309> void method_7956(int amount, T entity, Consumer<T> onBroken) {
        if (entity.method_37908().field_9236 || entity instanceof class_1657 player && player.method_31549().field_7477) {
            return;
        }
        if (method_7963() && method_7970(amount, entity.method_6051(), entity instanceof class_3222 sp ? sp : null)) {
            onBroken.accept(entity);
            method_7934(1);
            method_7974(0);
        }
    }

    // ---- what the item does with the stack ----

    /** getAttributeModifiers: the tag's AttributeModifiers list when present, else the item's defaults */
    public Multimap<class_1320, class_1322> method_7926(class_1304 slot) {
        if (!method_7985() || !tag.method_10573("AttributeModifiers", 9)) {
            return method_7909().method_7844(slot);
        }
        Multimap<class_1320, class_1322> modifiers = ArrayListMultimap.create();
        class_2499 list = tag.method_10554("AttributeModifiers", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            if (entry.method_10573("Slot", 8) && !entry.method_10558("Slot").equals(slot.method_5923())) {
                continue;
            }
            class_1320 attribute = class_7923.field_41190.method_10223(new class_2960(entry.method_10558("AttributeName")));
            class_1322 modifier = class_1322.method_26859(entry);
            if (attribute != null && modifier != null) {
                modifiers.put(attribute, modifier);
            }
        }
        return modifiers;
    }

    /** isEdible */
    public boolean method_19267() {
        return method_7909().method_19263();
    }

    /** isEnchanted: has a non-empty Enchantments list */
    public boolean method_7942() {
        return tag != null && !tag.method_10554("Enchantments", 10).isEmpty();
    }

    /** hasFoil */
    public boolean method_7958() {
        return method_7909().method_7886(this);
    }

    /** inventoryTick: passes the tick on to the item */
    public void method_7917(class_1937 level, class_1297 entity, int slot, boolean selected) {
        if (!method_7960()) {
            method_7909().method_7888(this, level, entity, slot, selected);
        }
    }

    /** useOn: passes the use on a block to the item */
    public class_1269 method_7981(class_1838 context) {
        return method_7909().method_7884(context);
    }

    /** getDestroySpeed */
    public float method_7924(class_2680 state) {
        return method_7909().method_7865(this, state);
    }

    /** hurtEnemy: passes a hit on to the item */
    public void method_7979(class_1309 target, class_1657 attacker) {
        method_7909().method_7873(this, target, attacker);
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
