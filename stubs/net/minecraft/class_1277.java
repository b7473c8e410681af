// Stand-in for Minecraft's SimpleContainer (intermediary class_1277): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A fixed number of slots held in a list. */
public class class_1277 implements class_1263 {
    private final List<class_1799> items;

    public class_1277(int size) {
        this.items = new ArrayList<>(Collections.nCopies(size, class_1799.field_8037));
    }

    public class_1277(class_1799... items) {
        this.items = new ArrayList<>(List.of(items));
    }

    @Override
    public int method_5439() {
        return items.size();
    }

    @Override
    public boolean method_5442() {
        for (class_1799 stack : items) {
            if (!stack.method_7960()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : class_1799.field_8037;
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 stack = method_5438(slot);
        if (stack.method_7960() || amount <= 0) {
            return class_1799.field_8037;
        }
        class_1799 taken = stack.method_7971(amount);
        if (stack.method_7960()) {
            items.set(slot, class_1799.field_8037);
        }
        method_5431();
        return taken;
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        if (stack.method_7960()) {
            return class_1799.field_8037;
        }
        items.set(slot, class_1799.field_8037);
        return stack;
    }

    /** setItem: a stack larger than this container allows is cut down to that size. */
    @Override
    public void method_5447(int slot, class_1799 stack) {
        items.set(slot, stack);
        if (!stack.method_7960() && stack.method_7947() > method_5444()) {
            stack.method_7939(method_5444());
        }
        method_5431();
    }

    @Override
    public void method_5431() {
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return true;
    }

    @Override
    public void method_5448() {
        Collections.fill(items, class_1799.field_8037);
        method_5431();
    }

    /** fromTag: empties the container, then puts each saved stack into the next slot. */
    public void method_7659(class_2499 list) {
        Collections.fill(items, class_1799.field_8037);
        int slot = 0;
        for (int i = 0; i < list.size() && slot < items.size(); i++) {
            class_1799 stack = class_1799.method_7915(list.method_10602(i));
            if (!stack.method_7960()) {
                method_5447(slot++, stack);
            }
        }
    }

    /** createTag: the non-empty stacks, in slot order. */
    public class_2499 method_7660() {
        class_2499 list = new class_2499();
        for (class_1799 stack : items) {
            if (!stack.method_7960()) {
                list.add(stack.method_7953(new class_2487()));
            }
        }
        return list;
    }
}
