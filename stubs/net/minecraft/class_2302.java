// Stand-in for Minecraft's CropBlock (intermediary class_2302): only the members this mod calls; not the game.
package net.minecraft;

/** A crop (wheat, carrots, ...). */
public class class_2302 extends class_2248 {

    public class_2302(class_4970.class_2251 properties) {
        super(properties);
    }
}
