// Stand-in for Minecraft's GameRules (intermediary class_1928): only the members this mod calls; not the game.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.HashMap;
import java.util.Map;

/** The game rules of a server; the stand-in knows the boolean rules the mod names, each true by default. */
public class class_1928 {
    /** RULE_DOFIRETICK */
    public static final class_4313<class_4310> field_19387 = new class_4313<>("doFireTick", true);

    private final Map<class_4313<class_4310>, class_4310> values = new HashMap<>();

    /** getRule */
    public class_4310 method_20746(class_4313<class_4310> key) {
        return values.computeIfAbsent(key, k -> new class_4310(k.defaultValue));
    }

    /** getBoolean */
    public boolean method_8355(class_4313<class_4310> key) {
        return method_20746(key).method_20753();
    }

    /** Key: the name of a rule and its default */
    public static final class class_4313<T> {
        private final String name;
        private final boolean defaultValue;

        private class_4313(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** BooleanValue: the value of a boolean rule */
    public static final class class_4310 {
        private boolean value;

        private class_4310(boolean value) {
            this.value = value;
        }

        /** get */
        public boolean method_20753() {
            return value;
        }

        /** set */
        public void method_20758(boolean value, MinecraftServer server) {
            this.value = value;
        }
    }
}
