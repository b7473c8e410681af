// Stand-in for Minecraft's GuiGraphics (intermediary class_332): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Draws nothing; keeps the text it was asked to draw, in order, so a test can read what a frame shows. */
public class class_332 {
    private final class_4587 pose = new class_4587();
    private final List<String> text = new ArrayList<>();

    public class_4587 method_51448() {
        return pose;
    }

    public int method_51433(class_327 font, String string, int x, int y, int color, boolean shadow) {
        text.add(string);
        return x + font.method_1727(string);
    }

    public int method_51439(class_327 font, class_2561 component, int x, int y, int color, boolean shadow) {
        return method_51433(font, component.getString(), x, y, color, shadow);
    }

    public int method_51430(class_327 font, class_5481 line, int x, int y, int color, boolean shadow) {
        return method_51433(font, class_327.textOf(line), x, y, color, shadow);
    }

    public int method_25303(class_327 font, String string, int x, int y, int color) {
        return method_51433(font, string, x, y, color, true);
    }

    public int method_27535(class_327 font, class_2561 component, int x, int y, int color) {
        return method_51439(font, component, x, y, color, true);
    }

    public void method_25300(class_327 font, String string, int centerX, int y, int color) {
        method_51433(font, string, centerX - font.method_1727(string) / 2, y, color, true);
    }

    public void method_27534(class_327 font, class_2561 component, int centerX, int y, int color) {
        method_25300(font, component.getString(), centerX, y, color);
    }

    /**
     * Only keeps each line's text and ignores the mouse position; the game's GuiGraphics draws a
     * tooltip box.
     */
    public void method_51434(class_327 font, List<class_2561> lines, int mouseX, int mouseY) {
        for (class_2561 line : lines) {
            text.add(line.getString());
        }
    }

    /**
     * Empty here, as are the three draw methods below: the game's GuiGraphics fills this
     * rectangle, and draws outlines, textures and items.
     */
    public void method_25294(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void method_49601(int x, int y, int width, int height, int color) {
    }

    public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
    }

    public void method_51427(class_1799 stack, int x, int y) {
    }

    // ---- host part ----

    /** The text drawn so far, in order. */
    public List<String> text() {
        return text;
    }
}
