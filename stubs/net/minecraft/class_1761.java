// Stand-in for Minecraft's CreativeModeTab (intermediary class_1761): only the members this mod calls; not the game.
package net.minecraft;

import java.util.function.Supplier;

/** A creative tab: its title and the icon stack (asked for only when the tab is shown). */
public class class_1761 {
    private final class_2561 title;
    private final Supplier<class_1799> icon;

    public class_1761(class_2561 title, Supplier<class_1799> icon) {
        this.title = title;
        this.icon = icon;
    }
}
