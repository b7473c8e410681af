// Stand-in for Minecraft's CompoundTag (intermediary class_2487): only the members this mod calls; not the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** A map from names to tags (type 10). Getters answer 0, "", false or a new empty tag when the key is absent or of another type. */
public class class_2487 implements class_2520 {
    private final Map<String, class_2520> tags = new LinkedHashMap<>();

    // ---- reading ----

    /** get: the tag under a key, or null */
    public class_2520 method_10580(String key) {
        return tags.get(key);
    }

    /** getAllKeys */
    public Set<String> method_10541() {
        return tags.keySet();
    }

    /** contains(key) */
    public boolean method_10545(String key) {
        return tags.containsKey(key);
    }

    /** contains(key, type): 99 matches any number */
    public boolean method_10573(String key, int type) {
        class_2520 tag = tags.get(key);
        if (tag == null) {
            return false;
        }
        return tag.method_10711() == type || type == 99 && tag instanceof class_2514;
    }

    /** isEmpty */
    public boolean method_33133() {
        return tags.isEmpty();
    }

    private class_2514 number(String key) {
        return tags.get(key) instanceof class_2514 number ? number : null;
    }

    /** getByte */
    public byte method_10571(String key) {
        class_2514 number = number(key);
        return number == null ? 0 : number.method_10698();
    }

    /** getInt */
    public int method_10550(String key) {
        class_2514 number = number(key);
        return number == null ? 0 : number.method_10701();
    }

    /** getLong */
    public long method_10537(String key) {
        class_2514 number = number(key);
        return number == null ? 0L : number.method_10699();
    }

    /** getFloat */
    public float method_10583(String key) {
        class_2514 number = number(key);
        return number == null ? 0F : number.method_10700();
    }

    /** getDouble */
    public double method_10574(String key) {
        class_2514 number = number(key);
        return number == null ? 0D : number.method_10697();
    }

    /** getBoolean: a non-zero byte */
    public boolean method_10577(String key) {
        return method_10571(key) != 0;
    }

    /** getString */
    public String method_10558(String key) {
        return tags.get(key) instanceof class_2519 string ? string.method_10714() : "";
    }

    /** getByteArray */
    public byte[] method_10547(String key) {
        return tags.get(key) instanceof class_2479 bytes ? bytes.method_10521() : new byte[0];
    }

    /** getCompound: the stored compound itself, or a new empty one (not stored) */
    public class_2487 method_10562(String key) {
        return tags.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    /** getList: the stored list if its elements are of this type (or it is empty), else a new empty one (not stored) */
    public class_2499 method_10554(String key, int type) {
        if (tags.get(key) instanceof class_2499 list && (list.isEmpty() || list.elementType() == type)) {
            return list;
        }
        return new class_2499();
    }

    /** hasUUID */
    public boolean method_25928(String key) {
        return tags.get(key) instanceof class_2495 ints && ints.method_10588().length == 4;
    }

    /** getUUID */
    public UUID method_25926(String key) {
        if (!method_25928(key)) {
            throw new IllegalArgumentException("No UUID under " + key);
        }
        int[] ints = ((class_2495) tags.get(key)).method_10588();
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }

    // ---- writing ----

    /** put: stores a tag (null is refused) and returns what it replaced */
    public class_2520 method_10566(String key, class_2520 tag) {
        if (tag == null) {
            throw new NullPointerException("Null tag under " + key);
        }
        return tags.put(key, tag);
    }

    /** putByte */
    public void method_10567(String key, byte value) {
        tags.put(key, class_2514.ofByte(value));
    }

    /** putInt */
    public void method_10569(String key, int value) {
        tags.put(key, class_2497.method_23247(value));
    }

    /** putLong */
    public void method_10544(String key, long value) {
        tags.put(key, class_2514.ofLong(value));
    }

    /** putFloat */
    public void method_10548(String key, float value) {
        tags.put(key, class_2514.ofFloat(value));
    }

    /** putDouble */
    public void method_10549(String key, double value) {
        tags.put(key, class_2514.ofDouble(value));
    }

    /** putBoolean: stored as a byte */
    public void method_10556(String key, boolean value) {
        tags.put(key, class_2514.ofByte((byte) (value ? 1 : 0)));
    }

    /** putString */
    public void method_10582(String key, String value) {
        tags.put(key, class_2519.method_23256(value));
    }

    /** putByteArray */
    public void method_10570(String key, byte[] value) {
        tags.put(key, new class_2479(value));
    }

    /** putUUID: four ints */
    public void method_25927(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        tags.put(key, new class_2495(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    /** remove */
    public void method_10551(String key) {
        tags.remove(key);
    }

    /** merge: copies the other tag's entries in, merging compounds under the same key; returns this */
    public class_2487 method_10543(class_2487 other) {
        for (Map.Entry<String, class_2520> entry : other.tags.entrySet()) {
            class_2520 value = entry.getValue();
            if (value instanceof class_2487 compound && tags.get(entry.getKey()) instanceof class_2487 mine) {
                mine.method_10543(compound);
            } else {
                tags.put(entry.getKey(), value.method_10707());
            }
        }
        return this;
    }

    // ---- as a tag ----

    /** copy: a deep copy */
    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.method_10707()));
        return copy;
    }

    @Override
    public class_2520 method_10707() {
        return method_10553();
    }

    @Override
    public byte method_10711() {
        return 10;
    }

    @Override
    public String method_10714() {
        return toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (Map.Entry<String, class_2520> entry : tags.entrySet()) {
            text.append(text.length() > 1 ? "," : "").append(entry.getKey()).append(':').append(entry.getValue());
        }
        return text.append('}').toString();
    }
}
