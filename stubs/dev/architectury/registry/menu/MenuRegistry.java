// Stand-in for Architectury API's MenuRegistry: menu types built from extra data, opening menus, screen factories; not the library.
package dev.architectury.registry.menu;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_437;

import java.util.HashMap;
import java.util.Map;

public final class MenuRegistry {
    private static final Map<class_3917<?>, ScreenFactory<?, ?>> SCREEN_FACTORIES = new HashMap<>();
    private static int lastContainerId;

    private MenuRegistry() {
    }

    @FunctionalInterface
    public interface ExtendedMenuTypeFactory<T extends class_1703> {
        T create(int containerId, class_1661 inventory, class_2540 extraData);
    }

    @FunctionalInterface
    public interface ScreenFactory<H extends class_1703, S extends class_437> {
        S create(H menu, class_1661 inventory, class_2561 title);
    }

    /** A menu type whose client copies are built by {@code factory} from the extra data the server wrote. */
    public static <T extends class_1703> class_3917<T> ofExtended(ExtendedMenuTypeFactory<T> factory) {
        return new class_3917<>(factory::create);
    }

    /** Client side: the screen shown when a menu of this type opens. */
    public static <H extends class_1703, S extends class_437> void registerScreenFactory(class_3917<? extends H> type,
            ScreenFactory<H, S> factory) {
        SCREEN_FACTORIES.put(type, factory);
    }

    /**
     * Writes the provider's extra data, closes the player's open menu, creates the menu through
     * {@code provider.createMenu} and makes it the player's open menu ({@code field_7512}). If the client is joined to
     * this player, its open menu and screen are closed; then, if a screen factory is registered for the menu's type,
     * the client builds its copy of the menu from the same bytes through the menu type, makes it its local player's
     * open menu, gets the slots' contents and opens the screen.
     */
    public static void openExtendedMenu(class_3222 player, ExtendedMenuProvider provider) {
        class_2540 extraData = new class_2540();
        provider.saveExtraData(extraData);
        if (player.field_7512 != null) {
            player.method_7346();
        }
        lastContainerId = lastContainerId % 100 + 1;
        int containerId = lastContainerId;
        class_1703 menu = provider.createMenu(containerId, player.method_31548(), player);
        if (menu == null) {
            return;
        }
        player.field_7512 = menu;
        openOnClient(player, menu, containerId, extraData, provider.method_5476());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void openOnClient(class_3222 player, class_1703 menu, int containerId, class_2540 extraData,
            class_2561 title) {
        class_310 client = class_310.method_1551();
        if (client.serverPlayer() != player || client.field_1724 == null) {
            return;
        }
        if (client.field_1724.field_7512 != null) {
            client.field_1724.method_7346();
            client.method_1507(null);
        }
        class_3917<?> type = menu.method_17358();
        ScreenFactory factory = SCREEN_FACTORIES.get(type);
        if (factory == null) {
            return;
        }
        class_1661 inventory = client.field_1724.method_31548();
        class_1703 clientMenu;
        try {
            clientMenu = type.create(containerId, inventory, extraData);
        } catch (RuntimeException e) {
            // The client's failure stays on the client, as it would on its own thread: the server's menu is open.
            System.err.println("Client could not build its menu for " + menu.getClass().getName() + ": " + e);
            return;
        }
        client.field_1724.field_7512 = clientMenu;
        menu.setClientCopy(clientMenu);
        menu.method_7623();
        client.method_1507(factory.create(clientMenu, inventory, title));
    }
}
