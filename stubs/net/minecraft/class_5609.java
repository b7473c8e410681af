// Stand-in for Minecraft's MeshDefinition (intermediary class_5609): only the members this mod calls; not the game.
package net.minecraft;

/** A model's mesh: a root part definition holding the named parts. */
public class class_5609 {
    private final class_5610 root = new class_5610(new class_5606(), class_5603.method_32090(0.0F, 0.0F, 0.0F));

    public class_5610 method_32111() {
        return root;
    }
}
