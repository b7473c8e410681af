// Stand-in for Minecraft's PartPose (intermediary class_5603): only the members this mod calls; not the game.
package net.minecraft;

/** Where a part's pivot sits relative to its parent, and its rotation in radians. */
public class class_5603 {
    public final float field_27702;
    public final float field_27703;
    public final float field_27704;
    public final float field_27705;
    public final float field_27706;
    public final float field_27707;

    private class_5603(float x, float y, float z, float xRot, float yRot, float zRot) {
        this.field_27702 = x;
        this.field_27703 = y;
        this.field_27704 = z;
        this.field_27705 = xRot;
        this.field_27706 = yRot;
        this.field_27707 = zRot;
    }

    public static class_5603 method_32090(float x, float y, float z) {
        return new class_5603(x, y, z, 0.0F, 0.0F, 0.0F);
    }

    public static class_5603 method_32091(float x, float y, float z, float xRot, float yRot, float zRot) {
        return new class_5603(x, y, z, xRot, yRot, zRot);
    }
}
