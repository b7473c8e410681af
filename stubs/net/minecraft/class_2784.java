// Stand-in for Minecraft's WorldBorder (intermediary class_2784): only the members this mod calls; not the game.
package net.minecraft;

/** The border of a level: a centre and a size; nothing is kept out by it here. */
public class class_2784 {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7;

    /** setCenter */
    public void method_11978(double x, double z) {
        this.centerX = x;
        this.centerZ = z;
    }

    /** setSize */
    public void method_11969(double size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "WorldBorder{centre=" + centerX + "," + centerZ + ", size=" + size + "}";
    }
}
