// Stand-in for Minecraft's Inventory (intermediary class_1661): only the members this mod calls; not the game.
package net.minecraft;

import java.util.List;

/**
 * A player's inventory: 36 item slots (0-8 the hotbar), 4 armor slots (feet to head) and the offhand.
 * As a container its slots are numbered items 0-35, armor 36-39, offhand 40.
 */
public class class_1661 implements class_1263 {
    /** player */
    public final class_1657 field_7546;
    /** items */
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    /** armor */
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    /** offhand */
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    /** selected: the hotbar slot in the main hand */
    public int field_7545;
    private final List<class_2371<class_1799>> compartments = List.of(field_7547, field_7548, field_7544);

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    /** getSelected: the main hand stack */
    public class_1799 method_7391() {
        return field_7547.get(field_7545);
    }

    /**
     * add: puts as much of the stack as fits into the item slots, first onto equal stacks, then into
     * empty slots; the stack shrinks by what went in. Returns whether anything went in.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        int before = stack.method_7947();
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            class_1799 slot = field_7547.get(i);
            if (!slot.method_7960() && class_1799.method_31577(slot, stack)) {
                int room = slot.method_7914() - slot.method_7947();
                int moved = Math.min(room, stack.method_7947());
                if (moved > 0) {
                    slot.method_7933(moved);
                    stack.method_7934(moved);
                }
            }
        }
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            if (field_7547.get(i).method_7960()) {
                field_7547.set(i, stack.method_7971(Math.min(stack.method_7947(), stack.method_7914())));
            }
        }
        return stack.method_7947() < before;
    }

    /** countItem: how many of the item are in all slots. */
    public int method_18861(class_1792 item) {
        int count = 0;
        for (class_2371<class_1799> list : compartments) {
            for (class_1799 stack : list) {
                if (stack.method_31574(item)) {
                    count += stack.method_7947();
                }
            }
        }
        return count;
    }

    /** tick: each stack's item gets its inventoryTick (slot index within its part, whether selected). */
    public void method_7381() {
        for (class_2371<class_1799> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).method_7917(field_7546.method_37908(), field_7546, i, list == field_7547 && i == field_7545);
            }
        }
    }

    private class_2371<class_1799> partOf(int slot) {
        return slot < 36 ? field_7547 : slot < 40 ? field_7548 : field_7544;
    }

    private int indexIn(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    @Override
    public int method_5439() {
        return 41;
    }

    @Override
    public boolean method_5442() {
        for (class_2371<class_1799> list : compartments) {
            for (class_1799 stack : list) {
                if (!stack.method_7960()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot < 0 || slot >= 41 ? class_1799.field_8037 : partOf(slot).get(indexIn(slot));
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 stack = method_5438(slot);
        return stack.method_7960() || amount <= 0 ? class_1799.field_8037 : stack.method_7971(amount);
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        if (!stack.method_7960()) {
            partOf(slot).set(indexIn(slot), class_1799.field_8037);
        }
        return stack;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        if (slot >= 0 && slot < 41) {
            partOf(slot).set(indexIn(slot), stack);
        }
    }

    @Override
    public void method_5431() {
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return player == field_7546 && !player.method_31481();
    }

    @Override
    public void method_5448() {
        for (class_2371<class_1799> list : compartments) {
            list.clear();
        }
    }
}
