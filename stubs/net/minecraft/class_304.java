// Stand-in for Minecraft's KeyMapping (intermediary class_304): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A named binding of an action to a key or mouse button, and how many presses wait. */
public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final String name;
    private final class_3675.class_307 type;
    private final int code;
    private int clickCount;

    public class_304(String name, class_3675.class_307 type, int code, String category) {
        this.name = name;
        this.type = type;
        this.code = code;
        ALL.add(this);
    }

    /** Takes one waiting press, if any. */
    public boolean method_1436() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** Whether this is bound to that mouse button. */
    public boolean method_1433(int button) {
        return type == class_3675.class_307.field_1672 && code == button;
    }

    /** Whether this is bound to that key. */
    public boolean method_1417(int keyCode, int scanCode) {
        if (type == class_3675.class_307.field_1668) {
            return code == keyCode;
        }
        return type == class_3675.class_307.field_1671 && code == scanCode;
    }

    public String method_1431() {
        return name;
    }

    /** The bound key's name, e.g. "P". */
    public class_2561 method_16007() {
        return class_2561.method_43470(class_3675.keyName(type, code));
    }

    // ---- host part: what the keyboard handler does with a key ----

    /** The key goes down: every mapping bound to it gets one more waiting press. */
    public static void press(class_3675.class_307 type, int code) {
        for (class_304 mapping : ALL) {
            if (mapping.type == type && mapping.code == code) {
                mapping.clickCount++;
            }
        }
    }
}
