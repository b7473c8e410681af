// Stand-in for Architectury API's ExtendedMenuProvider: opens a menu and writes the data its client copy needs; not the library.
package dev.architectury.registry.menu;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2540;
import net.minecraft.class_2561;

public interface ExtendedMenuProvider {

    /** The data the client needs to build its copy of the menu, read back by the menu type's factory. */
    void saveExtraData(class_2540 buf);

    /** getDisplayName: the screen's title. */
    class_2561 method_5476();

    /** The server's menu, or null for none. */
    class_1703 createMenu(int containerId, class_1661 inventory, class_1657 player);
}
