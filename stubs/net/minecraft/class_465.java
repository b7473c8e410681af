// Stand-in for Minecraft's AbstractContainerScreen (intermediary class_465): only the members this mod calls; not the game.
package net.minecraft;

/** A screen showing a menu's slots in a panel centred on the screen; knows which slot the mouse is over. */
public abstract class class_465<T extends class_1703> extends class_437 {
    protected final T field_2797;
    protected final class_2561 field_29347;
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_25270;
    protected int field_2776;
    protected int field_2800;
    /** The slot under the mouse at the last frame, or null. */
    protected class_1735 field_2787;

    public class_465(T menu, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = menu;
        this.field_29347 = class_2561.method_43471("container.inventory");
        this.field_25270 = this.field_2779 - 94;
    }

    /** Centres the panel. */
    @Override
    protected void method_25426() {
        this.field_2776 = (this.field_22789 - this.field_2792) / 2;
        this.field_2800 = (this.field_22790 - this.field_2779) / 2;
    }

    /** The panel, the widgets, then the labels; the slot under the mouse is found. */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_2389(graphics, partialTick, mouseX, mouseY);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        field_2787 = null;
        for (class_1735 slot : field_2797.field_7761) {
            if (isHovering(slot, mouseX, mouseY)) {
                field_2787 = slot;
            }
        }
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(field_2776, field_2800, 0.0F);
        method_2388(graphics, mouseX, mouseY);
        graphics.method_51448().method_22909();
    }

    private boolean isHovering(class_1735 slot, double mouseX, double mouseY) {
        double x = mouseX - field_2776;
        double y = mouseY - field_2800;
        return x >= slot.field_7873 - 1 && x < slot.field_7873 + 17 && y >= slot.field_7872 - 1 && y < slot.field_7872 + 17;
    }

    protected abstract void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY);

    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        graphics.method_51439(this.field_22793, this.field_22785, 8, 6, 0x404040, false);
        graphics.method_51439(this.field_22793, this.field_29347, 8, this.field_25270, 0x404040, false);
    }

    /** The tooltip of the item under the mouse, when nothing is carried. */
    protected void method_2380(class_332 graphics, int mouseX, int mouseY) {
        if (field_2797.method_34255().method_7960() && field_2787 != null && field_2787.method_7681()) {
            graphics.method_51434(this.field_22793, class_310.method_1551().tooltipOf(field_2787.method_7677()), mouseX, mouseY);
        }
    }

    /** Closing the screen closes the player's open menu, on the server and on the client. */
    @Override
    public void method_25419() {
        class_310 client = class_310.method_1551();
        if (client.serverPlayer() != null) {
            client.serverPlayer().method_7346();
        }
        if (client.field_1724 != null) {
            client.field_1724.method_7346();
        }
        super.method_25419();
    }

    @Override
    public void method_25393() {
        method_37432();
    }

    protected void method_37432() {
    }
}
