// Stand-in for Minecraft's BlockPos (intermediary class_2338): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** The position of a block. */
public class class_2338 extends class_2382 {

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    /** containing: the block a point lies in */
    public static class_2338 method_49638(class_243 point) {
        return new class_2338((int) Math.floor(point.field_1352), (int) Math.floor(point.field_1351), (int) Math.floor(point.field_1350));
    }

    /** betweenClosed: every position in the box spanned by two corners, both included */
    public static Iterable<class_2338> method_10097(class_2338 a, class_2338 b) {
        List<class_2338> positions = new ArrayList<>();
        for (int y = Math.min(a.method_10264(), b.method_10264()); y <= Math.max(a.method_10264(), b.method_10264()); y++) {
            for (int z = Math.min(a.method_10260(), b.method_10260()); z <= Math.max(a.method_10260(), b.method_10260()); z++) {
                for (int x = Math.min(a.method_10263(), b.method_10263()); x <= Math.max(a.method_10263(), b.method_10263()); x++) {
                    positions.add(new class_2338(x, y, z));
                }
            }
        }
        return positions;
    }

    /** offset */
    public class_2338 method_10069(int dx, int dy, int dz) {
        return new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }

    /** above */
    public class_2338 method_10084() {
        return method_10069(0, 1, 0);
    }

    /** below */
    public class_2338 method_10074() {
        return method_10069(0, -1, 0);
    }

    /** relative: the neighbour on a side */
    public class_2338 method_10093(class_2350 side) {
        return method_10069(side.method_10148(), side.method_10164(), side.method_10165());
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + method_10263() + ", y=" + method_10264() + ", z=" + method_10260() + "}";
    }
}
