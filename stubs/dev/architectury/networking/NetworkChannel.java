// Stand-in for Architectury API's NetworkChannel: message classes sent between the client and the server; not the library.
package dev.architectury.networking;

import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Delivery is in process: the message's index and its encoded fields are written to a {@link class_2540}, which the
 * receiving side reads back to decode the message and hand it to its handler. The client ({@code class_310}) is
 * joined to one server player: {@link #sendToServer} reaches that player's server side (dropped when the client is
 * not joined); {@link #sendToPlayer} reaches the client only if it is joined to that player (dropped otherwise).
 */
public final class NetworkChannel {
    private static final List<NetworkChannel> CHANNELS = new ArrayList<>();

    private final class_2960 id;
    private final List<Message<?>> messages = new ArrayList<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    private NetworkChannel(class_2960 id) {
        this.id = id;
    }

    public static NetworkChannel create(class_2960 id) {
        NetworkChannel channel = new NetworkChannel(id);
        CHANNELS.add(channel);
        return channel;
    }

    /** Host part: the message classes registered on every channel, in the order registered. */
    public static List<Class<?>> registeredTypes() {
        List<Class<?>> types = new ArrayList<>();
        for (NetworkChannel channel : CHANNELS) {
            for (Message<?> message : channel.messages) {
                types.add(message.type());
            }
        }
        return types;
    }

    public <T> void register(Class<T> type, BiConsumer<T, class_2540> encoder, Function<class_2540, T> decoder,
            BiConsumer<T, Supplier<NetworkManager.PacketContext>> handler) {
        Message<T> message = new Message<>(messages.size(), type, encoder, decoder, handler);
        messages.add(message);
        byType.put(type, message);
    }

    public void sendToServer(Object message) {
        class_3222 sender = class_310.method_1551().serverPlayer();
        if (sender != null) {
            deliver(message, sender);
        }
    }

    public void sendToPlayer(class_3222 player, Object message) {
        class_310 client = class_310.method_1551();
        if (client.serverPlayer() == player && client.field_1724 != null) {
            deliver(message, client.field_1724);
        }
    }

    private void deliver(Object message, class_1657 receiver) {
        class_2540 buf = new class_2540();
        buf.writeInt(info(message.getClass()).index);
        encode(info(message.getClass()), message, buf);
        Message<?> received = messages.get(buf.readInt());
        NetworkManager.PacketContext context = new NetworkManager.PacketContext() {
            @Override
            public class_1657 getPlayer() {
                return receiver;
            }

            @Override
            public void queue(Runnable task) {
                task.run();
            }
        };
        handle(received, buf, context);
    }

    private Message<?> info(Class<?> type) {
        Message<?> message = byType.get(type);
        if (message == null) {
            throw new IllegalArgumentException("Unknown message type " + type.getName() + " on channel " + id);
        }
        return message;
    }

    private static <T> void encode(Message<T> info, Object message, class_2540 buf) {
        info.encoder.accept(info.type.cast(message), buf);
    }

    private static <T> void handle(Message<T> info, class_2540 buf, NetworkManager.PacketContext context) {
        info.handler.accept(info.decoder.apply(buf), () -> context);
    }

    private record Message<T>(int index, Class<T> type, BiConsumer<T, class_2540> encoder, Function<class_2540, T> decoder,
            BiConsumer<T, Supplier<NetworkManager.PacketContext>> handler) {
    }
}
