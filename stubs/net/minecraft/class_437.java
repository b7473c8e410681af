// Stand-in for Minecraft's Screen (intermediary class_437): only the members this mod calls; not the game.
package net.minecraft;

import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.hooks.client.screen.ScreenAccess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A screen: a title, a size given when it opens, and the buttons its init added. */
public class class_437 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;

    private final List<class_4185> widgets = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Opens at the given size: forgets the old widgets, builds new ones, then fires ClientGuiEvent.INIT_POST. */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        widgets.clear();
        focused = null;
        method_25426();
        ClientGuiEvent.INIT_POST.invoker().init(this, new ScreenAccess() {
            @Override
            public class_437 getScreen() {
                return class_437.this;
            }

            @Override
            public <T extends class_4185> T addRenderableWidget(T widget) {
                return method_37063(widget);
            }
        });
    }

    /** Builds the widgets. */
    protected void method_25426() {
    }

    protected <T extends class_4185> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** Draws the widgets. */
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        for (class_4185 widget : List.copyOf(widgets)) {
            widget.method_25394(graphics, mouseX, mouseY, partialTick);
        }
    }

    public void method_25420(class_332 graphics) {
    }

    /** A click goes to the first widget that takes it, which gets the focus. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_4185 widget : List.copyOf(widgets)) {
            if (widget.method_25402(mouseX, mouseY, button)) {
                focused = widget;
                return true;
            }
        }
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double amount) {
        return false;
    }

    /** Escape closes the screen when it allows it. */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && method_25422()) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_25422() {
        return true;
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    public void method_25393() {
    }

    /** Called when another screen replaces this one. */
    public void method_25432() {
    }

    public class_2561 method_25440() {
        return field_22785;
    }

    public class_364 method_25399() {
        return focused;
    }

    public static boolean method_25442() {
        long window = class_310.method_1551().method_22683().method_4490();
        return class_3675.method_15987(window, 340) || class_3675.method_15987(window, 344);
    }

    // ---- host part (not Minecraft's) ----

    /** The widgets the screen holds, in the order they were added. */
    public List<class_4185> widgets() {
        return Collections.unmodifiableList(widgets);
    }

    /** Clicks (left button) the middle of the first visible button showing this text, as a person would. */
    public boolean clickButton(String message) {
        for (class_4185 widget : widgets) {
            if (widget.field_22764 && widget.method_25369().getString().equals(message)) {
                return clickAt(widget);
            }
        }
        throw new IllegalArgumentException("No visible button \"" + message + "\" on " + getClass().getSimpleName());
    }

    /** Clicks (left button) the middle of the widget at this index. */
    public boolean clickButton(int index) {
        return clickAt(widgets.get(index));
    }

    private boolean clickAt(class_4185 widget) {
        return method_25402(widget.method_46426() + widget.method_25368() / 2.0, widget.method_46427() + widget.method_25364() / 2.0, 0);
    }
}
