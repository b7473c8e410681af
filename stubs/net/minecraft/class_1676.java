// Stand-in for Minecraft's Projectile (intermediary class_1676): only the members this mod calls; not the game.
package net.minecraft;

/**
 * Something shot or thrown, with an owner. Each server tick it flies along its motion (slowed by drag,
 * pulled down by gravity); when its path meets a living entity (other than its owner) or a non-air
 * block it hits it: onHit, then onHitEntity or onHitBlock. After a minute in flight, or 64 blocks below the
 * level's bottom, it is discarded.
 */
public class class_1676 extends class_1297 {
    private class_1297 owner;
    private class_1799 item = class_1799.field_8037;

    public class_1676(class_1299<? extends class_1676> type, class_1937 level) {
        super(type, level);
    }

    /** A projectile starting at the shooter's eye height, owned by it. */
    protected class_1676(class_1299<? extends class_1676> type, class_1937 level, class_1309 shooter) {
        this(type, level);
        method_5814(shooter.method_23317(), shooter.method_23320() - 0.1, shooter.method_23321());
        method_7432(shooter);
    }

    /** setOwner */
    public void method_7432(class_1297 owner) {
        this.owner = owner;
    }

    /** getOwner, or null */
    public class_1297 method_24921() {
        return owner;
    }

    /** setItem: the stack a thrown item projectile shows (and a potion carries its effects on) */
    public void method_16940(class_1799 stack) {
        this.item = stack.method_7972();
    }

    /** The stack set with setItem. */
    protected class_1799 item() {
        return item;
    }

    /** shoot: flies in that direction at that speed, spread by inaccuracy. */
    public void method_7485(double x, double y, double z, float velocity, float inaccuracy) {
        class_5819 random = method_37908().field_9229;
        double spread = 0.0172275 * inaccuracy;
        class_243 motion = new class_243(x, y, z).method_1029()
                .method_1031((random.method_43058() - random.method_43058()) * spread, (random.method_43058() - random.method_43058()) * spread,
                        (random.method_43058() - random.method_43058()) * spread)
                .method_1021(velocity);
        method_18799(motion);
    }

    /** shootFromRotation: shoots the way the shooter's rotation points, plus the shooter's own motion. */
    public void method_24919(class_1297 shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double x = -Math.sin(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        double y = -Math.sin(Math.toRadians(xRot + roll));
        double z = Math.cos(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        method_7485(x, y, z, velocity, inaccuracy);
        class_243 shooterMotion = shooter.method_18798();
        method_18799(method_18798().method_1031(shooterMotion.field_1352, shooter.method_24828() ? 0.0 : shooterMotion.field_1351,
                shooterMotion.field_1350));
    }

    /** Downward pull per tick. */
    protected double gravity() {
        return 0.03;
    }

    /** Speed kept per tick. */
    protected double drag() {
        return 0.99;
    }

    /** Whether the projectile still flies (arrows stuck in a block do not). */
    protected boolean flying() {
        return true;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().field_9236 || method_31481()) {
            return;
        }
        if (field_6012 > 1200 || method_23318() < method_37908().method_31607() - 64) {
            method_31472();
        } else if (flying()) {
            fly();
        }
    }

    private void fly() {
        class_243 from = method_19538();
        class_243 motion = method_18798();
        int steps = Math.max(1, (int) Math.ceil(motion.method_1033() / 0.25));
        class_238 reach = method_5829().method_18804(motion).method_1014(1.0).method_991(method_5829());
        class_243 previous = from;
        for (int i = 1; i <= steps; i++) {
            class_243 point = from.method_1019(motion.method_1021((double) i / steps));
            for (class_1297 entity : method_37908().method_8335(this, reach)) {
                if (entity instanceof class_1309 && entity.method_5805() && entity != owner
                        && entity.method_5829().method_1014(0.3).method_1006(point)) {
                    method_5814(point.field_1352, point.field_1351, point.field_1350);
                    method_7488(new class_3966(entity, point));
                    return;
                }
            }
            class_2338 pos = new class_2338((int) Math.floor(point.field_1352), (int) Math.floor(point.field_1351), (int) Math.floor(point.field_1350));
            if (!method_37908().method_8320(pos).method_26215()) {
                method_5814(previous.field_1352, previous.field_1351, previous.field_1350);
                method_7488(new class_3965(point, faceHit(motion), pos, false));
                return;
            }
            previous = point;
        }
        class_243 to = from.method_1019(motion);
        method_5814(to.field_1352, to.field_1351, to.field_1350);
        class_243 next = motion.method_1021(drag());
        method_18799(method_5740() ? next : next.method_1031(0.0, -gravity(), 0.0));
    }

    /** The side of a block met first when moving that way (the side facing against the motion's main axis). */
    private static class_2350 faceHit(class_243 motion) {
        double x = Math.abs(motion.field_1352);
        double y = Math.abs(motion.field_1351);
        double z = Math.abs(motion.field_1350);
        if (y >= x && y >= z) {
            return motion.field_1351 < 0 ? class_2350.field_11036 : class_2350.field_11033;
        }
        if (x >= z) {
            return motion.field_1352 > 0 ? class_2350.field_11039 : class_2350.field_11034;
        }
        return motion.field_1350 > 0 ? class_2350.field_11043 : class_2350.field_11035;
    }

    /** onHit: sends an entity hit to onHitEntity and a block hit to onHitBlock. */
    protected void method_7488(class_239 hit) {
        if (hit instanceof class_3966 entityHit) {
            method_7454(entityHit);
        } else if (hit instanceof class_3965 blockHit) {
            method_24920(blockHit);
        }
    }

    /** onHitEntity */
    protected void method_7454(class_3966 hit) {
    }

    /** onHitBlock */
    protected void method_24920(class_3965 hit) {
    }
}
