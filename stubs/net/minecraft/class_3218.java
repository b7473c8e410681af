// Stand-in for Minecraft's ServerLevel (intermediary class_3218): only the members this mod calls; not the game.
package net.minecraft;

import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.TickEvent;

import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A level of a server. Its {@link #tick()} (the host's) advances time, ticks each entity (then, for a player, fires
 * TickEvent.PLAYER_POST), drops removed entities, ticks the block entities that have a ticker, and fires
 * TickEvent.SERVER_LEVEL_POST.
 */
public class class_3218 extends class_1937 implements class_5425 {
    private final MinecraftServer server;
    private final class_2784 worldBorder = new class_2784();
    private final class_3215 chunkSource = new class_3215();
    private final class_26 dataStorage = new class_26();

    public class_3218(MinecraftServer server, class_5321<class_1937> dimension) {
        this(server, dimension, class_2874.OVERWORLD, 63, PLAINS);
    }

    /** A level of a dimension type, with its generator's sea level and the one biome it is made of. */
    public class_3218(MinecraftServer server, class_5321<class_1937> dimension, class_2874 dimensionType, int seaLevel,
            class_5321<class_1959> biome) {
        super(dimension, false, dimensionType, seaLevel, biome);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    /** getLevel */
    @Override
    public class_3218 method_8410() {
        return this;
    }

    /** getRandom */
    public class_5819 method_8409() {
        return field_9229;
    }

    /** getGameRules: the server's */
    public class_1928 method_8450() {
        return server.method_3767();
    }

    /** getWorldBorder */
    public class_2784 method_8621() {
        return worldBorder;
    }

    /** getChunkSource */
    public class_3215 method_14178() {
        return chunkSource;
    }

    /** getChunk(x, z): the stand-in level has no chunks to load */
    public void method_8497(int chunkX, int chunkZ) {
    }

    /** getStructureManager: the server's */
    public class_3485 method_14183() {
        return server.method_27727();
    }

    /** getDataStorage */
    public class_26 method_17983() {
        return dataStorage;
    }

    /** getRecipeManager: the server's */
    public class_1863 method_8433() {
        return server.method_3772();
    }

    /** registryAccess */
    public class_5455 method_30349() {
        return server.method_30611();
    }

    /** setDayTime */
    public void method_29199(long dayTime) {
        this.dayTime = dayTime;
    }

    /** getSharedSpawnPos: the top of the column at 0, 0 */
    public class_2338 method_43126() {
        return new class_2338(0, method_8624(class_2902.class_2903.field_13202, 0, 0), 0);
    }

    /** sendParticles: no clients see particles here; answers 0 (no player was sent any) */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz,
            double speed) {
        return 0;
    }

    /** getEntity(uuid) */
    public class_1297 method_14190(UUID uuid) {
        for (class_1297 entity : entities) {
            if (entity.method_5667().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    /** players */
    @Override
    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity instanceof class_3222 player) {
                players.add(player);
            }
        }
        return players;
    }

    /** Host: a player enters this level (joining, respawning, changing dimension); fires EntityEvent.ADD. */
    public void addPlayer(class_3222 player) {
        if (!EntityEvent.ADD.invoker().add(player, this).isFalse() && !entities.contains(player)) {
            entities.add(player);
        }
    }

    /** Host: a player leaves this level. */
    public void removePlayer(class_3222 player) {
        entities.remove(player);
    }

    /** Host: one game tick of this level. */
    public void tick() {
        gameTime++;
        dayTime++;
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (entity.method_31481() || entity.method_37908() != this) {
                continue;
            }
            entity.method_5773();
            if (entity instanceof class_1657 player) {
                TickEvent.PLAYER_POST.invoker().tick(player);
            }
        }
        entities.removeIf(entity -> entity.method_31481() && !(entity instanceof class_3222));
        for (class_2586 blockEntity : blockEntities()) {
            tickBlockEntity(blockEntity);
        }
        TickEvent.SERVER_LEVEL_POST.invoker().tick(this);
    }

    private <T extends class_2586> void tickBlockEntity(T blockEntity) {
        class_2338 pos = blockEntity.method_11016();
        class_2680 state = method_8320(pos);
        if (blockEntity.method_11015() || !(state.method_26204() instanceof class_2237 block)) {
            return;
        }
        @SuppressWarnings("unchecked")
        class_5558<T> ticker = block.method_31645(this, state, (class_2591<T>) blockEntity.method_11017());
        if (ticker != null) {
            ticker.method_31703(this, pos, state, blockEntity);
        }
    }
}
