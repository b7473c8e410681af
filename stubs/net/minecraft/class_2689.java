// Stand-in for Minecraft's StateDefinition (intermediary class_2689): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The properties of a block's states. */
public class class_2689<O, S> {
    private final class_2248 owner;
    private final List<class_2753> properties;

    private class_2689(class_2248 owner, List<class_2753> properties) {
        this.owner = owner;
        this.properties = List.copyOf(properties);
    }

    /** any: the state with the first value of each property */
    @SuppressWarnings("unchecked")
    public S method_11664() {
        Map<class_2753, class_2350> values = new LinkedHashMap<>();
        for (class_2753 property : properties) {
            values.put(property, property.method_11898().get(0));
        }
        return (S) new class_2680(owner, values);
    }

    /** Builder */
    public static class class_2690<O, S> {
        private final class_2248 owner;
        private final List<class_2753> properties = new ArrayList<>();

        public class_2690(class_2248 owner) {
            this.owner = owner;
        }

        /** add */
        public class_2690<O, S> method_11667(class_2753... added) {
            properties.addAll(List.of(added));
            return this;
        }

        /** Builds the definition (Minecraft's create takes the state factory, which is fixed here). */
        class_2689<O, S> create() {
            return new class_2689<>(owner, properties);
        }
    }
}
