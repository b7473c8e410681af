// Stand-in for Minecraft's TamableAnimal (intermediary class_1321): only the members this mod calls; not the game.
package net.minecraft;

import java.util.UUID;

/** An animal a player can tame. No kind of tamable animal exists here, so none is ever tamed. */
public class class_1321 extends class_1308 implements class_6025 {
    private UUID ownerUUID;

    public class_1321(class_1299<? extends class_1321> type, class_1937 level) {
        super(type, level);
    }

    /** isTame: it has an owner */
    public boolean method_6181() {
        return ownerUUID != null;
    }

    @Override
    public UUID method_6139() {
        return ownerUUID;
    }
}
