// Stand-in for Minecraft's Entity (intermediary class_1297): only the members this mod calls; not the game.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thing in a level: position, rotation, motion, tags, name, fire, riding and synched data. Entities
 * do not move by themselves here (projectiles do, see class_1676); the level ticks them (method_5773).
 */
public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final class_1299<?> type;
    private class_1937 level;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private final class_2945 entityData;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private class_243 deltaMovement = new class_243(0.0, 0.0, 0.0);
    private boolean onGround = true;
    private boolean noGravity;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private boolean glowingTag;
    private float maxUpStep = 0.6F;
    private int remainingFireTicks;
    private int airSupply = 300;
    private final Set<String> tags = new HashSet<>();
    private class_2561 customName;
    private boolean customNameVisible;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();
    private class_5529 removalReason;

    /** tickCount: ticks lived */
    public int field_6012;
    /** fallDistance */
    public float field_6017;
    /** hurtMarked: the motion was changed and should be sent */
    public boolean field_6037;
    /** invulnerableTime: ticks left of the hurt cooldown (living entities count it down) */
    public int field_6008;

    public class_1297(class_1299<?> type, class_1937 level) {
        this.type = type;
        this.level = level;
        this.entityData = new class_2945(this);
        this.method_5693();
    }

    /** defineSynchedData: entity classes define their synched values here (called by the constructor). */
    protected void method_5693() {
    }

    /** getEntityData */
    public class_2945 method_5841() {
        return entityData;
    }

    /** level */
    public class_1937 method_37908() {
        return level;
    }

    /** Moves the entity into another level object (used when it changes dimension). */
    protected void setLevel(class_1937 level) {
        this.level = level;
    }

    /** getServer */
    public MinecraftServer method_5682() {
        return level == null ? null : level.method_8503();
    }

    /** getType */
    public class_1299<?> method_5864() {
        return type;
    }

    /** getId: a number unique while the program runs */
    public int method_5628() {
        return id;
    }

    /** getUUID */
    public UUID method_5667() {
        return uuid;
    }

    /** setUUID */
    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    /** damageSources: the level's damage source factory */
    public class_8109 method_48923() {
        return level.method_48963();
    }

    // --- position, rotation, motion ---

    /** getX */
    public double method_23317() {
        return x;
    }

    /** getY */
    public double method_23318() {
        return y;
    }

    /** getZ */
    public double method_23321() {
        return z;
    }

    /** getY(scale): the height at that fraction of the entity's height */
    public double method_23323(double scale) {
        return y + method_17682() * scale;
    }

    /** getEyeY */
    public double method_23320() {
        return y + method_17682() * 0.85;
    }

    /** getEyePosition */
    public class_243 method_33571() {
        return new class_243(x, method_23320(), z);
    }

    /** position */
    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    /** blockPosition: the block the entity's feet are in */
    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** setPos */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** moveTo: position and rotation */
    public void method_5808(double x, double y, double z, float yRot, float xRot) {
        method_5814(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** moveTo(Vec3) */
    public void method_29495(class_243 pos) {
        method_5808(pos.field_1352, pos.field_1351, pos.field_1350, yRot, xRot);
    }

    /** teleportTo: a move within the same level */
    public void method_5859(double x, double y, double z) {
        method_5808(x, y, z, yRot, xRot);
    }

    /** getYRot: degrees, 0 facing south (+z) */
    public float method_36454() {
        return yRot;
    }

    /** getXRot: degrees, positive looking down */
    public float method_36455() {
        return xRot;
    }

    /** getLookAngle: unit vector of the rotation */
    public class_243 method_5720() {
        return viewVector(xRot, yRot);
    }

    /** getViewVector (no interpolation here) */
    public class_243 method_5836(float partialTick) {
        return viewVector(xRot, yRot);
    }

    private static class_243 viewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double horizontal = Math.cos(pitch);
        return new class_243(Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    /** getDeltaMovement */
    public class_243 method_18798() {
        return deltaMovement;
    }

    /** setDeltaMovement */
    public void method_18799(class_243 motion) {
        this.deltaMovement = motion;
    }

    /** setDeltaMovement */
    public void method_18800(double x, double y, double z) {
        method_18799(new class_243(x, y, z));
    }

    /** onGround */
    public boolean method_24828() {
        return onGround;
    }

    /** setOnGround */
    public void method_24830(boolean onGround) {
        this.onGround = onGround;
    }

    /** isNoGravity */
    public boolean method_5740() {
        return noGravity;
    }

    /** setNoGravity */
    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** setMaxUpStep */
    public void method_49477(float maxUpStep) {
        this.maxUpStep = maxUpStep;
    }

    /** playSound: a sound at the entity (nothing is heard here) */
    public void method_5783(class_3414 sound, float volume, float pitch) {
    }

    // --- size and distance ---

    /** getBbWidth */
    public float method_17681() {
        return type.width();
    }

    /** getBbHeight */
    public float method_17682() {
        return type.height();
    }

    /** getBoundingBox: a box of the entity's width and height standing on its position */
    public class_238 method_5829() {
        double half = method_17681() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + method_17682(), z + half);
    }

    /** distanceTo */
    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(method_5858(other));
    }

    /** distanceToSqr */
    public double method_5858(class_1297 other) {
        return method_5649(other.x, other.y, other.z);
    }

    /** distanceToSqr */
    public double method_5649(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // --- state flags ---

    /** isSprinting */
    public boolean method_5624() {
        return sprinting;
    }

    /** isShiftKeyDown */
    public boolean method_5715() {
        return shiftKeyDown;
    }

    /** setShiftKeyDown */
    public void method_5660(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** isCrouching */
    public boolean method_18276() {
        return shiftKeyDown;
    }

    /** isDiscrete: sneaking, so the name shows less */
    public boolean method_21751() {
        return shiftKeyDown;
    }

    /** isInvisible */
    public boolean method_5767() {
        return false;
    }

    /** setGlowingTag */
    public void method_5834(boolean glowing) {
        this.glowingTag = glowing;
    }

    /** isInWater: there are no fluids here */
    public boolean method_5799() {
        return false;
    }

    /** isInLava: there are no fluids here */
    public boolean method_5771() {
        return false;
    }

    /** getAirSupply */
    public int method_5669() {
        return airSupply;
    }

    /** getMaxAirSupply */
    public int method_5748() {
        return 300;
    }

    /** setAirSupply */
    public void method_5855(int air) {
        this.airSupply = air;
    }

    /** canChangeDimensions: false for bosses */
    public boolean method_5822() {
        return true;
    }

    /** isAlliedTo: there are no teams here */
    public boolean method_5722(class_1297 other) {
        return false;
    }

    /** isInvulnerableTo: a removed entity takes no damage (MixinEntity adds more). */
    public boolean method_5679(class_1282 source) {
        return method_31481();
    }

    // --- fire ---

    /** isOnFire */
    public boolean method_5809() {
        return remainingFireTicks > 0;
    }

    /** setSecondsOnFire: burns at least that long */
    public void method_5639(int seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    /** getRemainingFireTicks */
    public int method_20802() {
        return remainingFireTicks;
    }

    /** setRemainingFireTicks */
    public void method_20803(int ticks) {
        this.remainingFireTicks = ticks;
    }

    // --- tags and names ---

    /** getTags */
    public Set<String> method_5752() {
        return tags;
    }

    /** addTag: at most 1024 tags */
    public boolean method_5780(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    /** removeTag */
    public boolean method_5738(String tag) {
        return tags.remove(tag);
    }

    /** getCustomName, or null */
    public class_2561 method_5797() {
        return customName;
    }

    /** setCustomName (null clears it) */
    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    /** setCustomNameVisible */
    public void method_5880(boolean visible) {
        this.customNameVisible = visible;
    }

    /** getName: the custom name, else the type's name */
    public class_2561 method_5477() {
        return customName != null ? customName : type.method_5897();
    }

    /** getDisplayName (MixinEntity decorates mob names here) */
    public class_2561 method_5476() {
        return method_5477();
    }

    /** getScoreboardName: the UUID as text (players: their name) */
    public String method_5820() {
        return uuid.toString();
    }

    // --- riding ---

    /** getVehicle, or null */
    public class_1297 method_5854() {
        return vehicle;
    }

    /** isPassenger */
    public boolean method_5765() {
        return vehicle != null;
    }

    /** startRiding: not on itself nor on its own passengers */
    public boolean method_5804(class_1297 vehicle) {
        if (vehicle == this || vehicle.rootVehicle() == this) {
            return false;
        }
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    private void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    private class_1297 rootVehicle() {
        class_1297 root = this;
        while (root.vehicle != null) {
            root = root.vehicle;
        }
        return root;
    }

    /** isPassengerOfSameVehicle: both ride (directly or not) the same bottom vehicle */
    public boolean method_5794(class_1297 other) {
        return rootVehicle() == other.rootVehicle();
    }

    /** push: two entities that touch get a small shove apart (LivingEntity's aiStep calls this). */
    public void method_5697(class_1297 other) {
        if (method_5794(other)) {
            return;
        }
        double dx = other.x - x;
        double dz = other.z - z;
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance >= 0.01) {
            double shove = 0.05 / distance;
            method_18799(deltaMovement.method_1031(-dx * shove, 0.0, -dz * shove));
            other.method_18799(other.deltaMovement.method_1031(dx * shove, 0.0, dz * shove));
        }
    }

    // --- life ---

    /** isAlive */
    public boolean method_5805() {
        return !method_31481();
    }

    /** isRemoved */
    public boolean method_31481() {
        return removalReason != null;
    }

    /** remove: the level drops it on its next tick */
    public void method_5650(class_5529 reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
        stopRiding();
        for (class_1297 passenger : List.copyOf(passengers)) {
            passenger.stopRiding();
        }
    }

    /** discard */
    public void method_31472() {
        method_5650(class_5529.field_26999);
    }

    /** kill */
    public void method_5768() {
        method_5650(class_5529.field_26998);
    }

    /** tick: one game tick (the level calls this); here just baseTick */
    public void method_5773() {
        method_5670();
    }

    /** baseTick: counts the tick, burns (1 fire damage a second), cools down. */
    public void method_5670() {
        field_6012++;
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0) {
                hurtByFire();
            }
            remainingFireTicks--;
        }
    }

    /** What burning does each second; plain entities do not take damage. */
    protected void hurtByFire() {
    }

    /** hurt: plain entities are not hurt. */
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    /** spawnAtLocation: drops the stack as an item entity here. */
    public class_1542 method_5775(class_1799 stack) {
        if (stack.method_7960() || level.field_9236) {
            return null;
        }
        class_1542 item = new class_1542(level, x, y, z, stack);
        item.method_6988();
        level.method_8649(item);
        return item;
    }

    // --- saving ---

    /** saveWithoutId: the entity's state into the tag (MixinEntity adds the mod's data). */
    public class_2487 method_5647(class_2487 tag) {
        tag.method_10549("X", x);
        tag.method_10549("Y", y);
        tag.method_10549("Z", z);
        tag.method_10548("Yaw", yRot);
        tag.method_10548("Pitch", xRot);
        tag.method_25927("UUID", uuid);
        tag.method_10569("Fire", remainingFireTicks);
        if (customName != null) {
            tag.method_10582("CustomName", class_2561.class_2562.method_10867(customName));
        }
        class_2499 tagList = new class_2499();
        for (String t : tags) {
            tagList.add(class_2519.method_23256(t));
        }
        tag.method_10566("Tags", tagList);
        method_5652(tag);
        return tag;
    }

    /** load: the reverse of saveWithoutId. */
    public void method_5651(class_2487 tag) {
        method_5808(tag.method_10574("X"), tag.method_10574("Y"), tag.method_10574("Z"), tag.method_10583("Yaw"), tag.method_10583("Pitch"));
        if (tag.method_10545("UUID")) {
            uuid = tag.method_25926("UUID");
        }
        remainingFireTicks = tag.method_10550("Fire");
        if (tag.method_10545("CustomName")) {
            customName = class_2561.class_2562.method_10877(tag.method_10558("CustomName"));
        }
        tags.clear();
        class_2499 tagList = tag.method_10554("Tags", 8);
        for (int i = 0; i < tagList.size(); i++) {
            tags.add(tagList.method_10608(i));
        }
        method_5749(tag);
    }

    /** addAdditionalSaveData: what a kind of entity saves beyond the common state. */
    protected void method_5652(class_2487 tag) {
    }

    /** readAdditionalSaveData */
    protected void method_5749(class_2487 tag) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }

    /** RemovalReason */
    public static enum class_5529 {
        /** KILLED */
        field_26998,
        /** DISCARDED */
        field_26999,
        /** CHANGED_DIMENSION */
        field_27002
    }
}
