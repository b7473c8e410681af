// Stand-in for Minecraft's LootParams (intermediary class_8567): only the members this mod calls; not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** The level and parameters of a loot roll. */
public class class_8567 {
    private final class_3218 level;
    private final Map<class_169<?>, Object> params;
    private final class_173 paramSet;

    private class_8567(class_3218 level, Map<class_169<?>, Object> params, class_173 paramSet) {
        this.level = level;
        this.params = Map.copyOf(params);
        this.paramSet = paramSet;
    }

    /** getLevel */
    public class_3218 method_51863() {
        return level;
    }

    /** getParameter: the value, or null when it was not given */
    @SuppressWarnings("unchecked")
    public <T> T method_51869(class_169<T> param) {
        return (T) params.get(param);
    }

    @Override
    public String toString() {
        return "LootParams{" + paramSet + ", " + params + "}";
    }

    /** Builder */
    public static class class_8568 {
        private final class_3218 level;
        private final Map<class_169<?>, Object> params = new HashMap<>();

        public class_8568(class_3218 level) {
            this.level = level;
        }

        /** withParameter */
        public <T> class_8568 method_51874(class_169<T> param, T value) {
            params.put(param, value);
            return this;
        }

        /** withOptionalParameter: a null value is left out */
        public <T> class_8568 method_51877(class_169<T> param, T value) {
            if (value == null) {
                params.remove(param);
            } else {
                params.put(param, value);
            }
            return this;
        }

        /** create */
        public class_8567 method_51875(class_173 paramSet) {
            return new class_8567(level, params, paramSet);
        }
    }
}
