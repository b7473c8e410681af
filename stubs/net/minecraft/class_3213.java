// Stand-in for Minecraft's ServerBossEvent (intermediary class_3213): only the members this mod calls; not the game.
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** A boss bar shown to a set of players (the set is kept; nothing is drawn here), while visible. */
public class class_3213 extends class_1259 {
    private final Set<class_3222> players = new LinkedHashSet<>();
    private boolean visible = true;

    public class_3213(class_2561 name, class_1259.class_1260 color, class_1259.class_1261 overlay) {
        super(name, color, overlay);
    }

    /** addPlayer: the player's client is shown the bar */
    public void method_14088(class_3222 player) {
        players.add(player);
        player.bossBars.add(this);
    }

    /** removePlayer */
    public void method_14089(class_3222 player) {
        players.remove(player);
        player.bossBars.remove(this);
    }

    /** removeAllPlayers */
    public void method_14094() {
        players.forEach(player -> player.bossBars.remove(this));
        players.clear();
    }

    /** setVisible */
    public void method_14091(boolean visible) {
        this.visible = visible;
    }

    /** getPlayers */
    public Collection<class_3222> method_14092() {
        return Collections.unmodifiableCollection(players);
    }
}
