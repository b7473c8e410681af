// Stand-in for Minecraft's PartDefinition (intermediary class_5610): only the members this mod calls; not the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** A part being defined: its cubes, its pose and its named children. */
public class class_5610 {
    private final class_5606 cubes;
    private final class_5603 pose;
    private final Map<String, class_5610> children = new LinkedHashMap<>();

    class_5610(class_5606 cubes, class_5603 pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    public class_5610 method_32117(String name, class_5606 cubes, class_5603 pose) {
        class_5610 child = new class_5610(cubes, pose);
        children.put(name, child);
        return child;
    }

    /** Bakes this part and its children into model parts posed as defined (host part, for LayerDefinition). */
    class_630 bake() {
        Map<String, class_630> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.bake()));
        class_630 part = new class_630(cubes.cubes(), baked);
        part.field_3657 = pose.field_27702;
        part.field_3656 = pose.field_27703;
        part.field_3655 = pose.field_27704;
        part.field_3654 = pose.field_27705;
        part.field_3675 = pose.field_27706;
        part.field_3674 = pose.field_27707;
        return part;
    }
}
