/*
 * Carries a furnace position plus four automation settings: target level, attribute index,
 * attribute value and an on/off flag. When applied, a queued task writes all four onto the
 * RefiningFurnaceBlockEntity behind the player's open RefiningFurnaceMenu. If the open container
 * is not that menu, or its block entity is at a different position, the settings are dropped.
 * Values pass unchanged to the setters, so any bounds are up to them.
 */
package com.example.template.network;

import com.example.template.block.entity.RefiningFurnaceBlockEntity;
import com.example.template.block.menu.RefiningFurnaceMenu;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.class_1703;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

public class RefiningFurnaceAutomationPacket {

    private final class_2338 pos;
    private final int targetLevel;
    private final int targetAttributeIndex;
    private final double targetAttributeValue;
    private final boolean active;

    public RefiningFurnaceAutomationPacket(class_2338 pos, int targetLevel, int targetAttributeIndex, double targetAttributeValue, boolean active) {
        this.pos = pos;
        this.targetLevel = targetLevel;
        this.targetAttributeIndex = targetAttributeIndex;
        this.targetAttributeValue = targetAttributeValue;
        this.active = active;
    }

    /**
     * The write order (position, int, int, double, boolean) must match the order decode reads.
     * Changing one side alone shifts every later field.
     */
    public void encode(class_2540 buf) {
        buf.method_10807(pos);
        buf.writeInt(targetLevel);
        buf.writeInt(targetAttributeIndex);
        buf.writeDouble(targetAttributeValue);
        buf.writeBoolean(active);
    }

    public static RefiningFurnaceAutomationPacket decode(class_2540 buf) {
        // Java evaluates constructor arguments left to right, so these reads run in exactly the
        // order encode wrote the fields.
        return new RefiningFurnaceAutomationPacket(
                buf.method_10811(),
                buf.readInt(),
                buf.readInt(),
                buf.readDouble(),
                buf.readBoolean()
        );
    }

    public static void apply(RefiningFurnaceAutomationPacket packet, Supplier<NetworkManager.PacketContext> contextSupplier) {
        NetworkManager.PacketContext context = contextSupplier.get();
        context.queue(() -> {
            class_3222 player = (class_3222) context.getPlayer();
            class_1703 menu = player.field_7512;
            if (menu instanceof RefiningFurnaceMenu refiningMenu) {
                RefiningFurnaceBlockEntity be = refiningMenu.getBlockEntity();
                if (be.method_11016().equals(packet.pos)) {
                    // The three targets are set before setAutoProcessing, so they are already in
                    // place when the flag changes.
                    be.setTargetLevel(packet.targetLevel);
                    be.setTargetAttributeIndex(packet.targetAttributeIndex);
                    be.setTargetAttributeValue(packet.targetAttributeValue);
                    be.setAutoProcessing(packet.active);
                }
            }
        });
    }
}
