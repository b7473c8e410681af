/*
 * A gem-only bag whose contents live in the stack's NBT as an "Items" list, where entry i is slot
 * i. Right-click opens GemBagMenu on the server for the held stack and sends that stack as extra
 * data. The static helpers read and edit the list directly: tryInsert merges gems into matching
 * entries, then appends new ones up to 54 entries; countInBag sums one item's count; removeFromBag
 * takes from entries in list order. tryInsert caps each entry at 99 and stores Count as an int.
 */
package com.example.template.item;

import com.example.template.menu.GemBagMenu;

import dev.architectury.registry.menu.ExtendedMenuProvider;
import dev.architectury.registry.menu.MenuRegistry;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6862;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public class GemBagItem extends class_1792 {
    /**
     * Used by isGem: the item tag puyu:gems in the item registry, so tag data decides which items
     * count as gems.
     */
    public static final class_6862<class_1792> GEMS_TAG = class_6862.method_40092(class_7923.field_41178.method_30517(), new class_2960("puyu", "gems"));

    public GemBagItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The menu opens only when field_9236 is false and the user is a class_3222; the result is
        // still method_29237 in every case.
        if (!world.field_9236 && user instanceof class_3222 serverPlayer) {
            MenuRegistry.openExtendedMenu(serverPlayer, new ExtendedMenuProvider() {
                @Override
                public void saveExtraData(class_2540 buf) {
                    // The other side rebuilds the menu from this stack written into the buffer,
                    // while createMenu below uses the captured hand stack itself.
                    buf.method_10793(stack);
                }

                @Override
                public class_2561 method_5476() {
                    return stack.method_7964();
                }

                @Nullable
                @Override
                public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
                    return new GemBagMenu(syncId, playerInventory, stack);
                }
            });
        }
        return class_1271.method_29237(stack, world.method_8608());
    }

    public static boolean isGem(class_1799 stack) {
        return stack.method_31573(GEMS_TAG);
    }

    public static boolean tryInsert(class_1799 bagStack, class_1799 gemStack) {
        // Non-gem or empty stacks are rejected before the bag's tag is read.
        if (!isGem(gemStack) || gemStack.method_7960()) return false;
        class_2487 tag = bagStack.method_7948();
        class_2499 listTag;
        // A missing or differently typed Items entry starts a fresh empty list, which is stored
        // only if something gets inserted.
        if (tag.method_10573("Items", 9)) {
            listTag = tag.method_10554("Items", 10);
        } else {
            listTag = new class_2499();
        }

        boolean changed = false;
        // 尝试合并到现有槽位
        for (int i = 0; i < listTag.size(); i++) {
            class_2487 itemTag = listTag.method_10602(i);
            class_1799 existing = class_1799.method_7915(itemTag);
            // An entry merges only when method_31577 accepts it against the gem, and 99 is the cap
            // rather than the item's own stack limit. Example: an entry of 90 with 20 gems gives
            // canAdd 9, leaving the entry at 99 and 11 gems to place.
            if (!existing.method_7960() && class_1799.method_31577(existing, gemStack)) {
                int canAdd = 99 - existing.method_7947();
                if (canAdd > 0) {
                    int toAdd = Math.min(canAdd, gemStack.method_7947());
                    existing.method_7933(toAdd);
                    gemStack.method_7934(toAdd);
                    // Only Count is rewritten. The second put under the same key replaces the
                    // byte, so an int Count remains.
                    itemTag.method_10567("Count", (byte) existing.method_7947());
                    itemTag.method_10569("Count", existing.method_7947()); // 确保兼容
                    changed = true;
                }
            }
            if (gemStack.method_7960()) break;
        }

        // 如果还有剩余，放入空槽位
        if (!gemStack.method_7960()) {
            int maxSlots = 54;
            boolean[] occupied = new boolean[maxSlots];
            for (int i = 0; i < listTag.size(); i++) {
                // Entries carry no Slot key: entry i is slot i, the form GemBagMenu saves and
                // loads.
                occupied[i] = true;
            }
            // Free slots run from the list's size up to 53. Each new entry is appended in order,
            // so list position keeps matching the slot. Example: 250 gems into an empty bag append
            // entries of 99, 99 and 52.
            for (int i = 0; i < maxSlots; i++) {
                if (!occupied[i]) {
                    class_2487 newSlotTag = new class_2487();

                    // 将 ItemStack 和 Count 分别写入 NBT，Count 以 int 覆盖
                    class_1799 toInsert = gemStack.method_7972();
                    int count = Math.min(toInsert.method_7947(), 99);
                    toInsert.method_7939(count);

                    toInsert.method_7953(newSlotTag);
                    // Count is stored as an int, replacing any Count that method_7953 put in the
                    // tag.
                    newSlotTag.method_10569("Count", count);

                    listTag.add(newSlotTag);
                    gemStack.method_7934(count);
                    changed = true;
                    // If all 54 slots fill first, the rest stays in gemStack. The method still
                    // returns true after a partial insert, so callers learn the leftover from
                    // gemStack's count.
                    if (gemStack.method_7960()) break;
                }
            }
        }

        // The list is written back only when something changed, so a failed insert leaves Items as
        // it was.
        if (changed) {
            tag.method_10566("Items", listTag);
            return true;
        }
        return false;
    }
    
    public static int countInBag(class_1799 bag, class_1792 item) {
        // This reads without creating a tag; a bag with no tag or no Items list counts 0.
        class_2487 tag = bag.method_7969();
        if (tag != null && tag.method_10573("Items", 9)) {
            class_2499 listTag = tag.method_10554("Items", 10);
            int total = 0;
            for (int i = 0; i < listTag.size(); i++) {
                class_1799 stack = class_1799.method_7915(listTag.method_10602(i));
                // Entries match on item alone, so entries of the same item with different NBT are
                // summed together.
                if (stack.method_7909() == item) {
                    total += stack.method_7947();
                }
            }
            return total;
        }
        return 0;
    }
    
    /**
     * Takes up to amount of item from entries in list order and returns how much was actually
     * removed, which is less than amount when the bag runs short. Example: entries of 99 and 30
     * with amount 120 remove the first entry and leave the second at 9, returning 120.
     */
    public static int removeFromBag(class_1799 bag, class_1792 item, int amount) {
        class_2487 tag = bag.method_7969();
        if (tag != null && tag.method_10573("Items", 9)) {
            class_2499 listTag = tag.method_10554("Items", 10);
            int remaining = amount;
            int removedTotal = 0;
            for (int i = 0; i < listTag.size(); i++) {
                class_2487 slotTag = listTag.method_10602(i);
                class_1799 stack = class_1799.method_7915(slotTag);
                if (stack.method_7909() == item) {
                    int toRemove = Math.min(remaining, stack.method_7947());
                    stack.method_7934(toRemove);
                    remaining -= toRemove;
                    removedTotal += toRemove;
                    // An emptied entry is removed, and i steps back so the entry shifted into its
                    // index is checked next. Later entries move down one slot, since position is
                    // the slot.
                    if (stack.method_7960()) {
                        listTag.method_10536(i);
                        i--;
                    } else {
                        // A partly used entry is rewritten in place with an int Count, the same
                        // form tryInsert stores.
                        stack.method_7953(slotTag);
                        slotTag.method_10569("Count", stack.method_7947());
                    }
                }
                // The check runs after every entry, so with amount 0 the loop stops after the
                // first entry and returns 0.
                if (remaining <= 0) break;
            }
            return removedTotal;
        }
        return 0;
    }
}
