// Stand-in for Minecraft's AbstractContainerMenu (intermediary class_1703): only the members this mod calls; not the game.
package net.minecraft;

/**
 * A menu: slots over containers, and the stack the player holds on the cursor. Host part: {@link #clickSlot} and
 * {@link #shiftClickSlot} do what a player's left click and shift-click on a slot do; the client's copy of a menu
 * is linked with {@link #setClientCopy} so that {@code method_7623} sends it the slots' contents.
 */
public abstract class class_1703 {
    /** slots */
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    private final class_3917<?> menuType;
    private class_1799 carried = class_1799.field_8037;
    private class_1703 clientCopy;

    protected class_1703(class_3917<?> menuType, int containerId) {
        this.menuType = menuType;
    }

    /** getType */
    public class_3917<?> method_17358() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    /** addSlot */
    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    /** getSlot */
    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    /** getCarried */
    public class_1799 method_34255() {
        return carried;
    }

    /** quickMoveStack: moves the stack of the slot elsewhere; returns what was in the slot, or empty. */
    public abstract class_1799 method_7601(class_1657 player, int index);

    /** stillValid */
    public abstract boolean method_7597(class_1657 player);

    /** stillValid: the block is still there and the player within 8 blocks of it. */
    protected static boolean method_17695(class_3914 access, class_1657 player, class_2248 block) {
        return access.method_17396((level, pos) -> level.method_8320(pos).method_27852(block)
                && player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) <= 64.0,
                true);
    }

    /** slotsChanged */
    public void method_7609(class_1263 container) {
        method_7623();
    }

    /** broadcastChanges: the client's copy of this menu (if any) gets a copy of each slot's stack. */
    public void method_7623() {
        if (clientCopy == null) {
            return;
        }
        for (int i = 0; i < field_7761.size() && i < clientCopy.field_7761.size(); i++) {
            class_1735 slot = field_7761.get(i);
            class_1735 remote = clientCopy.field_7761.get(i);
            if (remote.field_7871 != slot.field_7871) {
                remote.method_7673(slot.method_7677().method_7972());
            }
        }
    }

    /** removed: a stack left on the cursor goes back to the player's inventory, or is dropped. */
    public void method_7595(class_1657 player) {
        if (!carried.method_7960()) {
            if (!player.method_31548().method_7394(carried)) {
                player.method_7328(carried, false);
            }
            carried = class_1799.field_8037;
        }
    }

    /**
     * moveItemStackTo: moves {@code stack} into slots {@code start} (inclusive) to {@code end} (exclusive), backwards
     * when {@code reverse}: first onto equal stacks, then into the first empty slot that accepts it.
     */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.method_7914() > 1) {
            for (int n = 0; n < end - start && !stack.method_7960(); n++) {
                class_1735 slot = field_7761.get(reverse ? end - 1 - n : start + n);
                class_1799 target = slot.method_7677();
                if (target.method_7960() || !class_1799.method_31577(stack, target)) {
                    continue;
                }
                int room = stack.method_7914() - target.method_7947();
                if (room > 0) {
                    int count = Math.min(room, stack.method_7947());
                    stack.method_7934(count);
                    target.method_7933(count);
                    slot.method_7668();
                    moved = true;
                }
            }
        }
        if (!stack.method_7960()) {
            for (int n = 0; n < end - start; n++) {
                class_1735 slot = field_7761.get(reverse ? end - 1 - n : start + n);
                if (slot.method_7677().method_7960() && slot.method_7680(stack)) {
                    slot.method_48931(stack.method_7971(Math.min(stack.method_7947(), slot.method_7675())));
                    slot.method_7668();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }

    /**
     * Host part: a left click on a slot. With an empty cursor the slot's stack is picked up (if the slot allows);
     * otherwise the cursor stack is put down, added onto an equal stack, or swapped with a different one.
     */
    public void clickSlot(int index, class_1657 player) {
        class_1735 slot = field_7761.get(index);
        class_1799 inSlot = slot.method_7677();
        if (carried.method_7960()) {
            if (!inSlot.method_7960() && slot.method_7674(player)) {
                carried = slot.method_7671(Math.min(inSlot.method_7947(), inSlot.method_7914()));
                slot.method_7667(player, carried);
            }
            return;
        }
        if (!slot.method_7680(carried)) {
            return;
        }
        if (inSlot.method_7960()) {
            slot.method_48931(carried.method_7971(Math.min(carried.method_7947(), slot.method_7676(carried))));
        } else if (class_1799.method_31577(inSlot, carried)) {
            int count = Math.min(carried.method_7947(), slot.method_7676(carried) - inSlot.method_7947());
            if (count > 0) {
                carried.method_7934(count);
                inSlot.method_7933(count);
                slot.method_7668();
            }
        } else if (slot.method_7674(player) && carried.method_7947() <= slot.method_7676(carried)) {
            slot.method_48931(carried);
            carried = inSlot;
            slot.method_7667(player, inSlot);
        }
    }

    /**
     * Host part: a shift-click on a slot, through the menu's {@code method_7601} (quickMoveStack), repeated while
     * it keeps moving the same item. Returns what the first move returned.
     */
    public class_1799 shiftClickSlot(int index, class_1657 player) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7674(player)) {
            return class_1799.field_8037;
        }
        class_1799 first = method_7601(player, index);
        class_1799 result = first;
        while (!result.method_7960() && slot.method_7681() && slot.method_7677().method_7909() == result.method_7909()) {
            int before = slot.method_7677().method_7947();
            result = method_7601(player, index);
            if (slot.method_7677().method_7947() == before) {
                break;
            }
        }
        return first;
    }

    /** Host part: links the client's copy of this menu, which {@code method_7623} keeps up to date. */
    public void setClientCopy(class_1703 clientCopy) {
        this.clientCopy = clientCopy;
    }
}
