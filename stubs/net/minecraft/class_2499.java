// Stand-in for Minecraft's ListTag (intermediary class_2499): only the members this mod calls; not the game.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags of one type (type 9); adding a tag of another type is refused, as in Minecraft. */
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> list = new ArrayList<>();
    private byte type;

    /** The type id of the elements (0 while empty and never typed). */
    byte elementType() {
        return type;
    }

    private void check(class_2520 tag) {
        if (tag == null) {
            throw new NullPointerException("Null tag in a list");
        }
        if (type == 0 || list.isEmpty()) {
            type = tag.method_10711();
        } else if (type != tag.method_10711()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.method_10711() + " to list of " + type);
        }
    }

    @Override
    public class_2520 get(int index) {
        return list.get(index);
    }

    @Override
    public class_2520 set(int index, class_2520 tag) {
        check(tag);
        return list.set(index, tag);
    }

    @Override
    public void add(int index, class_2520 tag) {
        check(tag);
        list.add(index, tag);
    }

    @Override
    public class_2520 remove(int index) {
        return list.remove(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    /** get(index) */
    public class_2520 method_10534(int index) {
        return list.get(index);
    }

    /** remove(index) */
    public class_2520 method_10536(int index) {
        return list.remove(index);
    }

    /** setTag: replaces the tag at an index if the type fits */
    public boolean method_10606(int index, class_2520 tag) {
        if (tag == null || type != 0 && type != tag.method_10711()) {
            return false;
        }
        type = tag.method_10711();
        list.set(index, tag);
        return true;
    }

    /** getCompound(index): a new empty compound when out of range or not a compound */
    public class_2487 method_10602(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof class_2487 compound ? compound : new class_2487();
    }

    /** getString(index): the element's text ("" when out of range) */
    public String method_10608(int index) {
        return index >= 0 && index < list.size() ? list.get(index).method_10714() : "";
    }

    /** getInt(index): 0 when out of range or not an int */
    public int method_10600(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof class_2497 number ? number.method_10701() : 0;
    }

    @Override
    public class_2520 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 tag : list) {
            copy.add(tag.method_10707());
        }
        return copy;
    }

    @Override
    public byte method_10711() {
        return 9;
    }

    @Override
    public String method_10714() {
        return toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2499 other && list.equals(other.list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
