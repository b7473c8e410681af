// Stand-in for Minecraft's HopperBlockEntity (intermediary class_2614): only what a hopper facing down does; not the game.
package net.minecraft;

/**
 * A hopper facing down: five slots. When its cooldown is over it pushes one item into the container below (through
 * that container's top face) and pulls one item from the container above (through its bottom face), as the faces of a
 * WorldlyContainer allow; after moving anything it waits 8 ticks.
 */
public class class_2614 extends class_2586 implements class_1263 {
    private final class_2371<class_1799> items = class_2371.method_10213(5, class_1799.field_8037);
    private int cooldown;

    public class_2614(class_2338 pos, class_2680 state) {
        super(class_2591.field_11888, pos, state);
    }

    /** pushItemsTick */
    public static void method_11253(class_1937 level, class_2338 pos, class_2680 state, class_2614 hopper) {
        if (--hopper.cooldown > 0) {
            return;
        }
        hopper.cooldown = 0;
        boolean moved = hopper.push(level.method_8321(pos.method_10074()));
        moved |= hopper.pull(level.method_8321(pos.method_10084()));
        if (moved) {
            hopper.cooldown = 8;
            hopper.method_5431();
        }
    }

    private boolean push(class_2586 below) {
        if (!(below instanceof class_1263 target)) {
            return false;
        }
        for (int slot = 0; slot < items.size(); slot++) {
            class_1799 stack = items.get(slot);
            if (!stack.method_7960() && insert(target, one(stack), class_2350.field_11036)) {
                stack.method_7934(1);
                return true;
            }
        }
        return false;
    }

    private boolean pull(class_2586 above) {
        if (!(above instanceof class_1263 source)) {
            return false;
        }
        for (int slot : slotsFor(source, class_2350.field_11033)) {
            class_1799 stack = source.method_5438(slot);
            boolean allowed = !(source instanceof class_1278 worldly) || worldly.method_5493(slot, stack, class_2350.field_11033);
            if (!stack.method_7960() && allowed && insert(this, one(stack), null)) {
                source.method_5434(slot, 1);
                source.method_5431();
                return true;
            }
        }
        return false;
    }

    /** One item into the first slot (of those the face reaches) that takes it: an empty slot or an equal stack with room. */
    private static boolean insert(class_1263 target, class_1799 one, class_2350 face) {
        for (int slot : slotsFor(target, face)) {
            if (target instanceof class_1278 worldly && !worldly.method_5492(slot, one, face)) {
                continue;
            }
            class_1799 there = target.method_5438(slot);
            if (there.method_7960()) {
                target.method_5447(slot, one);
                return true;
            }
            if (class_1799.method_31577(there, one) && there.method_7947() < there.method_7914()) {
                there.method_7933(1);
                target.method_5431();
                return true;
            }
        }
        return false;
    }

    private static class_1799 one(class_1799 stack) {
        class_1799 one = stack.method_7972();
        one.method_7939(1);
        return one;
    }

    private static int[] slotsFor(class_1263 container, class_2350 face) {
        if (face != null && container instanceof class_1278 worldly) {
            return worldly.method_5494(face);
        }
        int[] all = new int[container.method_5439()];
        for (int i = 0; i < all.length; i++) {
            all[i] = i;
        }
        return all;
    }

    @Override
    public int method_5439() {
        return items.size();
    }

    @Override
    public boolean method_5442() {
        return items.stream().allMatch(class_1799::method_7960);
    }

    @Override
    public class_1799 method_5438(int slot) {
        return items.get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        return class_1262.method_5430(items, slot, amount);
    }

    @Override
    public class_1799 method_5441(int slot) {
        return class_1262.method_5428(items, slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        items.set(slot, stack);
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return true;
    }

    @Override
    public void method_5448() {
        items.clear();
    }

    @Override
    public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        items.clear();
        class_1262.method_5429(tag, items);
    }

    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        class_1262.method_5426(tag, items);
    }
}
