// Stand-in for Minecraft's BlockBehaviour (intermediary class_4970): only the members this mod calls; not the game.
package net.minecraft;

import java.util.List;

/** What a block does: its overridable hooks, with neutral defaults, and its properties. */
public abstract class class_4970 {
    protected final class_2251 properties;

    protected class_4970(class_2251 properties) {
        this.properties = properties;
    }

    /** use: a player right-clicked the block; passes by default */
    public class_1269 method_9534(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** onRemove: the block at pos is being replaced; a block entity of a block that changes is removed */
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
        if (state.method_31709() && !newState.method_27852(state.method_26204())) {
            level.method_8544(pos);
        }
    }

    /** getRenderShape */
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    /** getDrops: the block's own item (no loot tables are read here), in a new list the caller may change, as the game's */
    public List<class_1799> method_9560(class_2680 state, class_8567.class_8568 params) {
        class_1792 item = state.method_26204().method_8389();
        List<class_1799> drops = new java.util.ArrayList<>();
        if (item != class_1802.field_8162) {
            drops.add(new class_1799(item));
        }
        return drops;
    }

    /** Properties: what a block is built with. */
    public static class class_2251 {
        float destroyTime;
        float explosionResistance;
        boolean hasCollision = true;
        class_3610 fluid = class_3610.EMPTY;
        private class_3620 mapColor;
        private class_2498 soundType;
        private boolean canOcclude = true;

        /** of */
        public static class_2251 method_9637() {
            return new class_2251();
        }

        /** mapColor */
        public class_2251 method_31710(class_3620 mapColor) {
            this.mapColor = mapColor;
            return this;
        }

        /** strength(destroyTime, explosionResistance) */
        public class_2251 method_9629(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        /** strength(both) */
        public class_2251 method_9632(float strength) {
            return method_9629(strength, strength);
        }

        /** sound */
        public class_2251 method_9626(class_2498 soundType) {
            this.soundType = soundType;
            return this;
        }

        /** noOcclusion */
        public class_2251 method_22488() {
            this.canOcclude = false;
            return this;
        }

        /** noCollission: entities pass through; such a block is not solid */
        public class_2251 method_9634() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        /** A liquid block: it holds this fluid and is not solid. */
        class_2251 fluid(class_3610 fluid) {
            this.fluid = fluid;
            return method_9634();
        }

        @Override
        public String toString() {
            return "Properties{" + mapColor + ", " + soundType + ", occludes=" + canOcclude + "}";
        }
    }
}
