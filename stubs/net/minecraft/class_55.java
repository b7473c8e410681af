// Stand-in for Minecraft's LootPool (intermediary class_55): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A pool of a loot table: if its conditions hold, it rolls its entries a number of times. */
public class class_55 {
    private final class_44 rolls;
    private final List<class_77> entries;
    private final List<class_219> conditions;

    private class_55(class_44 rolls, List<class_77> entries, List<class_219> conditions) {
        this.rolls = rolls;
        this.entries = List.copyOf(entries);
        this.conditions = List.copyOf(conditions);
    }

    /** lootPool: a new builder */
    public static class_56 method_347() {
        return new class_56();
    }

    /** addRandomItems: each roll gives one entry chosen at random (all weigh the same) */
    public void method_341(Consumer<class_1799> output, class_5819 random) {
        for (class_219 condition : conditions) {
            if (!condition.test(random)) {
                return;
            }
        }
        if (entries.isEmpty()) {
            return;
        }
        int count = rolls.method_366(random);
        for (int i = 0; i < count; i++) {
            output.accept(entries.get(random.method_43048(entries.size())).createItemStack());
        }
    }

    /** Builder */
    public static class class_56 {
        private class_44 rolls = class_44.method_32448(1.0F);
        private final List<class_77> entries = new ArrayList<>();
        private final List<class_219> conditions = new ArrayList<>();

        /** setRolls */
        public class_56 method_352(class_44 rolls) {
            this.rolls = rolls;
            return this;
        }

        /** add */
        public class_56 method_351(class_77 entry) {
            entries.add(entry);
            return this;
        }

        /** when */
        public class_56 method_356(class_219 condition) {
            conditions.add(condition);
            return this;
        }

        /** build */
        public class_55 method_355() {
            return new class_55(rolls, entries, conditions);
        }
    }
}
