// Stand-in for Minecraft's InputConstants (intermediary class_3675): only the members this mod calls; not the game.
package net.minecraft;

public class class_3675 {

    /** Whether the key is held down in that window. */
    public static boolean method_15987(long window, int key) {
        class_1041 clientWindow = class_310.method_1551().method_22683();
        return clientWindow.method_4490() == window && clientWindow.isKeyHeld(key);
    }

    /** The name a person reads for a key (host part): the character for printable keys, else its code. */
    static String keyName(class_307 type, int code) {
        if (type == class_307.field_1672) {
            return "Button " + (code + 1);
        }
        if (type == class_307.field_1668 && code >= 32 && code <= 96) {
            return String.valueOf((char) code);
        }
        return "Key " + code;
    }

    /** Type */
    public static enum class_307 {
        field_1668,
        field_1671,
        field_1672
    }
}
