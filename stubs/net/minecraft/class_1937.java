// Stand-in for Minecraft's Level (intermediary class_1937): only the members this mod calls; not the game.
package net.minecraft;

import dev.architectury.event.events.common.EntityEvent;

import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

/**
 * A level: block states and block entities kept in maps (unset positions are air), entities in a list, a game time, a
 * day time and a random. Sound and particles do nothing; there are no chunks, light or world generation.
 */
public class class_1937 {
    /** OVERWORLD */
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, new class_2960("overworld"));

    /** The biome of a level made without one: plains. */
    protected static final class_5321<class_1959> PLAINS = class_5321.method_29179(class_7924.field_41236, new class_2960("plains"));

    /** isClientSide */
    public final boolean field_9236;
    /** random */
    public final class_5819 field_9229 = new class_5819.Backed(new Random());

    private final class_5321<class_1937> dimension;
    private final class_2874 dimensionType;
    private final int seaLevel;
    private final class_6880<class_1959> biome;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();
    private final class_8109 damageSources = new class_8109();
    protected long gameTime;
    protected long dayTime;

    public class_1937(class_5321<class_1937> dimension, boolean clientSide) {
        this(dimension, clientSide, class_2874.OVERWORLD, 63, PLAINS);
    }

    /** A level of a dimension type, with its generator's sea level and the one biome it is made of. */
    protected class_1937(class_5321<class_1937> dimension, boolean clientSide, class_2874 dimensionType, int seaLevel,
            class_5321<class_1959> biome) {
        this.dimension = dimension;
        this.field_9236 = clientSide;
        this.dimensionType = dimensionType;
        this.seaLevel = seaLevel;
        this.biome = new class_6880.class_6883<>(biome, new class_1959());
    }

    /** dimension */
    public class_5321<class_1937> method_27983() {
        return dimension;
    }

    /** isClientSide */
    public boolean method_8608() {
        return field_9236;
    }

    /** getServer: null except on a server level */
    public MinecraftServer method_8503() {
        return null;
    }

    /** damageSources */
    public class_8109 method_48963() {
        return damageSources;
    }

    // ---- time and weather ----

    /** getGameTime */
    public long method_8510() {
        return gameTime;
    }

    /** getDayTime */
    public long method_8532() {
        return dayTime;
    }

    /** isRaining: the stand-in has no weather */
    public boolean method_8419() {
        return false;
    }

    // ---- blocks ----

    /** getBlockState: air where nothing was set */
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        return state != null ? state : class_2246.field_10124.method_9564();
    }

    /** getFluidState */
    public class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).method_26227();
    }

    /** isWaterAt */
    public boolean method_22348(class_2338 pos) {
        return method_8316(pos).isWater();
    }

    /**
     * setBlock: stores the state. When the block changes, the old block's onRemove runs (which drops its block
     * entity) and a block with an entity gets a new one. Flags (updates to neighbours and clients) are ignored.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = method_8320(pos);
        if (old.equals(state)) {
            return false;
        }
        if (state.method_26215()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        if (old.method_26204() != state.method_26204()) {
            old.method_26204().method_9536(old, this, pos, state, false);
            if (state.method_26204() instanceof class_2237 entityBlock) {
                class_2586 blockEntity = entityBlock.method_10123(pos, state);
                if (blockEntity != null) {
                    blockEntity.method_31662(this);
                    blockEntities.put(pos, blockEntity);
                }
            }
        } else if (blockEntities.get(pos) != null) {
            blockEntities.get(pos).method_31664(state);
        }
        return true;
    }

    /** setBlockAndUpdate */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    /** destroyBlock(pos, drop) */
    public boolean method_22352(class_2338 pos, boolean drop) {
        return method_8651(pos, drop, null);
    }

    /** destroyBlock(pos, drop, entity): sets air; with drop, the block's drops fall there (a player's tool counts) */
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 entity) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) {
            return false;
        }
        if (drop && this instanceof class_3218 level) {
            class_2586 blockEntity = method_8321(pos);
            class_1799 tool = entity instanceof class_1309 living ? living.method_6047() : class_1799.field_8037;
            for (class_1799 stack : class_2248.method_9609(state, level, pos, blockEntity, entity, tool)) {
                class_2248.method_9577(this, pos, stack);
            }
        }
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    /** getBlockEntity */
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /** removeBlockEntity */
    public void method_8544(class_2338 pos) {
        class_2586 removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.method_11012();
        }
    }

    /** The block entities, in the order they were made. */
    protected List<class_2586> blockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    /** sendBlockUpdated: tells clients; nothing to tell here */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }

    /**
     * getHeight: one above the highest non-air block of the column, or the lowest build height when the column is
     * empty (both heightmap kinds are answered alike).
     */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        int top = method_31607();
        for (Map.Entry<class_2338, class_2680> entry : blocks.entrySet()) {
            class_2338 pos = entry.getKey();
            if (pos.method_10263() == x && pos.method_10260() == z && pos.method_10264() + 1 > top) {
                top = pos.method_10264() + 1;
            }
        }
        return top;
    }

    /** getMinBuildHeight */
    public int method_31607() {
        return dimensionType.minY;
    }

    /** getMaxBuildHeight: one above the highest block the level holds */
    public int method_31600() {
        return dimensionType.minY + dimensionType.height;
    }

    /** getSeaLevel */
    public int method_8615() {
        return seaLevel;
    }

    /** getCurrentDifficultyAt */
    public class_1266 method_8404(class_2338 pos) {
        return new class_1266();
    }

    /** getMaxLocalRawBrightness: no light engine here, every place is fully lit */
    public int method_22339(class_2338 pos) {
        return 15;
    }

    /** getBiome: a stand-in level is made of one biome */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biome;
    }

    /** clip: walks the ray in small steps and stops at the first non-air block */
    public class_3965 method_17742(class_3959 context) {
        class_243 from = context.method_17750();
        class_243 to = context.method_17747();
        class_243 delta = to.method_1020(from);
        int steps = Math.max(1, (int) Math.ceil(delta.method_1033() / 0.1));
        for (int i = 0; i <= steps; i++) {
            class_243 point = from.method_1019(delta.method_1021((double) i / steps));
            class_2338 pos = class_2338.method_49638(point);
            if (!method_8320(pos).method_26215()) {
                return new class_3965(point, class_2350.field_11036, pos, false);
            }
        }
        return class_3965.method_17778(to, class_2350.field_11036, class_2338.method_49638(to));
    }

    // ---- entities ----

    /** addFreshEntity: fires EntityEvent.ADD; an interrupted-false result (or an entity already here) is refused */
    public boolean method_8649(class_1297 entity) {
        if (entities.contains(entity) || EntityEvent.ADD.invoker().add(entity, this).isFalse()) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    /** The entities of this level, removed ones included until the next tick drops them. */
    public List<class_1297> entities() {
        return entities;
    }

    /** players */
    public List<? extends class_1657> method_18456() {
        List<class_1657> players = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity instanceof class_1657 player) {
                players.add(player);
            }
        }
        return players;
    }

    /** getEntity(id) */
    public class_1297 method_8469(int id) {
        for (class_1297 entity : entities) {
            if (entity.method_5628() == id) {
                return entity;
            }
        }
        return null;
    }

    /** getEntities(except, box): entities (not removed) whose box meets the box */
    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        return method_8333(except, box, entity -> true);
    }

    /** getEntities(except, box, filter) */
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> filter) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (entity != except && !entity.method_31481() && entity.method_5829().method_994(box) && filter.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    /** getEntities(type, box, filter): entities of that type */
    @SuppressWarnings("unchecked")
    public <T extends class_1297> List<T> method_18023(class_1299<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : method_8335(null, box)) {
            if (entity.method_5864() == type && filter.test((T) entity)) {
                found.add((T) entity);
            }
        }
        return found;
    }

    /** getEntitiesOfClass(class, box, filter) */
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : method_8335(null, box)) {
            if (type.isInstance(entity) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** getEntitiesOfClass(class, box): living and non-living entities alike, if alive or not removed */
    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        return method_8390(type, box, entity -> true);
    }

    /** getNearestPlayer(entity, distance): the nearest non-spectator within the distance (any distance if negative) */
    public class_1657 method_18460(class_1297 from, double distance) {
        class_1657 nearest = null;
        double best = Double.MAX_VALUE;
        for (class_1657 player : method_18456()) {
            if (player.method_7325() || player.method_31481()) {
                continue;
            }
            double d = player.method_5858(from);
            if ((distance < 0 || d < distance * distance) && d < best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    /**
     * explode: plain damage in a radius, as an explosion of this power hurts; no blocks are broken. An entity at the
     * centre of a power-4 explosion takes about 57.
     */
    public void method_8437(class_1297 source, double x, double y, double z, float power, class_7867 interaction) {
        if (field_9236) {
            return;
        }
        double radius = power * 2.0;
        class_243 centre = new class_243(x, y, z);
        class_238 box = new class_238(x - radius - 1, y - radius - 1, z - radius - 1, x + radius + 1, y + radius + 1, z + radius + 1);
        for (class_1297 entity : method_8335(source, box)) {
            double distance = entity.method_19538().method_1022(centre) / radius;
            if (distance > 1.0) {
                continue;
            }
            double impact = 1.0 - distance;
            float damage = (float) ((impact * impact + impact) / 2.0 * 7.0 * radius + 1.0);
            entity.method_5643(damageSources.method_48819(source, source), damage);
        }
    }

    // ---- sound and particles (nothing here) ----

    /** playSound at a place */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 source, float volume,
            float pitch) {
    }

    /** playSound at a block */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 source, float volume, float pitch) {
    }

    /** addParticle */
    public void method_8406(class_2394 particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    /** ExplosionInteraction: what an explosion does to blocks (nothing here) */
    public static enum class_7867 {
        /** NONE */
        field_40888
    }
}
