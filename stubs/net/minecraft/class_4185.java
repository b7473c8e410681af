// Stand-in for Minecraft's Button (intermediary class_4185): only the members this mod calls; not the game.
package net.minecraft;

/** A button: a message, a place on the screen, visible/active flags and what a press does. */
public class class_4185 implements class_364 {
    public boolean field_22764 = true;
    public boolean field_22763 = true;

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private class_2561 message;
    private final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public void method_25306() {
        onPress.method_25345(this);
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** A left click on an active, visible button presses it. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && method_25405(mouseX, mouseY)) {
            // A press here goes straight to the handler and plays no click sound, unlike the game,
            // whose widgets play the button sound when clicked.
            method_25306();
            return true;
        }
        return false;
    }

    /** Draws its message in its middle when visible. */
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        if (field_22764) {
            // Only the message text is drawn here, with no button background, unlike the game,
            // which draws the button's sprite under the text.
            graphics.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2,
                    field_22763 ? 0xFFFFFF : 0xA0A0A0);
        }
    }

    /** OnPress */
    @FunctionalInterface
    public interface class_4241 {
        void method_25345(class_4185 button);
    }

    /** Builder */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress);
        }
    }
}
