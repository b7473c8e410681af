// Stand-in for Minecraft's Holder (intermediary class_6880): only the members this mod calls; not the game.
package net.minecraft;

import java.util.Optional;

/** A registry entry together with its key. */
public interface class_6880<T> {

    /** unwrapKey */
    Optional<class_5321<T>> method_40230();

    /** Reference: a holder of a registered value. */
    record class_6883<T>(class_5321<T> key, T value) implements class_6880<T> {
        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.of(key);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
