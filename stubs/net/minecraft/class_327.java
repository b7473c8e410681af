// Stand-in for Minecraft's Font (intermediary class_327): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures and wraps text as a fixed-width font would: 6 pixels a character, 9 for wide (CJK) characters,
 * formatting codes (§x) taking none. Draws nothing.
 */
public class class_327 {

    public int method_1727(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                i++;
            } else {
                width += charWidth(c);
            }
        }
        return width;
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    /** Splits the text at line breaks, then wraps each line to the width, breaking after a space where one fits. */
    public List<class_5481> method_1728(class_2561 text, int maxWidth) {
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String rest = paragraph;
            while (method_1727(rest) > maxWidth) {
                int end = 1;
                while (end < rest.length() && method_1727(rest.substring(0, end + 1)) <= maxWidth) {
                    end++;
                }
                int space = rest.lastIndexOf(' ', end - 1);
                if (space > 0) {
                    end = space + 1;
                }
                lines.add(new Line(rest.substring(0, end)));
                rest = rest.substring(end);
            }
            lines.add(new Line(rest));
        }
        return lines;
    }

    /** Draws the text in the world (a name tag); returns the x after it. */
    public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, org.joml.Matrix4f pose,
                            class_4597 buffers, class_6415 displayMode, int backgroundColor, int packedLight) {
        return (int) x + method_27525(text);
    }

    private static int charWidth(char c) {
        return c >= '\u2e80' ? 9 : 6;
    }

    /** The text of a wrapped line (host part, for GuiGraphics). */
    static String textOf(class_5481 line) {
        return line instanceof Line l ? l.text : "";
    }

    /** One wrapped line of text. */
    private static final class Line implements class_5481 {
        private final String text;

        private Line(String text) {
            this.text = text;
        }
    }

    /** DisplayMode */
    public static enum class_6415 {
        field_33993,
        field_33994,
        field_33995
    }
}
