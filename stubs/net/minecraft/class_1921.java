// Stand-in for Minecraft's RenderType (intermediary class_1921): only the members this mod calls; not the game.
package net.minecraft;

/** A way to draw: a name and the texture it draws with (none for the glint). */
public class class_1921 {
    private final String name;
    private final class_2960 texture;

    private class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    public static class_1921 method_25448(class_2960 texture) {
        return new class_1921("armor_cutout_no_cull", texture);
    }

    public static class_1921 method_27949() {
        return new class_1921("armor_entity_glint", null);
    }

    // ---- host part ----

    public String name() {
        return name;
    }

    public class_2960 texture() {
        return texture;
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
