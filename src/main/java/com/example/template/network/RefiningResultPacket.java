/*
 * Carries an item stack and a list of name/value attributes. When applied, a queued task hands
 * both to RefiningClientHandler.handleRefiningResult. On the wire this is the stack, an int count,
 * then that many name-and-double pairs.
 */
package com.example.template.network;

import com.example.template.client.RefiningClientHandler;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_1799;
import net.minecraft.class_2540;

public class RefiningResultPacket {

    private final class_1799 itemStack;
    private final List<AttributeData> attributes;

    public RefiningResultPacket(class_1799 itemStack, List<AttributeData> attributes) {
        this.itemStack = itemStack;
        this.attributes = attributes;
    }

    public static void encode(RefiningResultPacket packet, class_2540 buffer) {
        buffer.method_10793(packet.itemStack);
        // The count is written first so decode knows how many pairs to read. An empty list writes
        // 0 and decodes to an empty ArrayList.
        buffer.writeInt(packet.attributes.size());
        for (AttributeData attr : packet.attributes) {
            buffer.method_10814(attr.name);
            buffer.writeDouble(attr.value);
        }
    }

    public static RefiningResultPacket decode(class_2540 buffer) {
        class_1799 stack = buffer.method_10819();
        int size = buffer.readInt();
        List<AttributeData> attributes = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Arguments are evaluated left to right, so the name is read before the value, in
            // encode's order.
            attributes.add(new AttributeData(buffer.method_19772(), buffer.readDouble()));
        }
        return new RefiningResultPacket(stack, attributes);
    }

    public static void apply(RefiningResultPacket packet, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            RefiningClientHandler.handleRefiningResult(packet.itemStack, packet.attributes);
        });
    }

    /**
     * An immutable name/value pair whose public final fields encode reads directly.
     */
    public static class AttributeData {
        public final String name;
        public final double value;

        public AttributeData(String name, double value) {
            this.name = name;
            this.value = value;
        }
    }
}
