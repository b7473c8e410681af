// Stand-in for Minecraft's MenuType (intermediary class_3917): only the members this mod calls; not the game.
package net.minecraft;

/**
 * A kind of menu. It builds the client's copy of a menu from the extra data the server wrote when opening it
 * (host part: {@link Factory} and {@link #create}).
 */
public class class_3917<T extends class_1703> {
    private final Factory<T> factory;

    public class_3917(Factory<T> factory) {
        this.factory = factory;
    }

    public T create(int containerId, class_1661 inventory, class_2540 extraData) {
        return factory.create(containerId, inventory, extraData);
    }

    @FunctionalInterface
    public interface Factory<T> {
        T create(int containerId, class_1661 inventory, class_2540 extraData);
    }
}
