/*
 * Lets a creative-mode player cycle the dungeon type stored on a held dungeon stone. The client
 * sends a signed direction. apply picks the structure list that matches the stone kind and steps
 * the stored DungeonType through that list with wrap-around. It then marks the type as manually
 * set and shows the new display name to the player as an overlay message.
 */
package com.example.template.network;

import com.example.template.CommonClass;
import com.example.template.ModItems;

import dev.architectury.networking.NetworkManager;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class DungeonStoneScrollPacket {
    private final int direction;

    public DungeonStoneScrollPacket(int direction) {
        this.direction = direction;
    }

    public static void encode(DungeonStoneScrollPacket pkt, class_2540 buf) {
        buf.writeInt(pkt.direction);
    }

    public static DungeonStoneScrollPacket decode(class_2540 buf) {
        return new DungeonStoneScrollPacket(buf.readInt());
    }

    public static void apply(DungeonStoneScrollPacket pkt, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            class_3222 player = (class_3222) context.get().getPlayer();
            if (!player.method_7337()) return; // Creative mode only

            class_1799 stack = player.method_6047();
            // The main hand is checked first. The offhand is used only when the main hand holds
            // neither stone kind.
            if (!stack.method_31574(ModItems.DUNGEON_STONE.get()) && !stack.method_31574(ModItems.BLOOD_TIDE_DUNGEON_STONE.get())) stack = player.method_6079();
            boolean isNormal = stack.method_31574(ModItems.DUNGEON_STONE.get());
            boolean isBloodTide = stack.method_31574(ModItems.BLOOD_TIDE_DUNGEON_STONE.get());

            if (isNormal || isBloodTide) {
                class_2487 tag = stack.method_7948();
                String currentType = tag.method_10558("DungeonType");
                
                // Blood tide stones cycle through their own list, so a type taken from the other
                // list counts as unknown here.
                List<String> structures = isBloodTide ? CommonClass.BLOOD_TIDE_STRUCTURES : CommonClass.CUSTOM_STRUCTURES;
                int currentIndex = structures.indexOf(currentType);
                
                int nextIndex;
                // A missing or unknown type resets to index 0, whatever the direction.
                if (currentIndex == -1) {
                    nextIndex = 0; // Default to first if invalid
                } else {
                    // Adding size keeps the sum non-negative for direction -1. With 5 structures,
                    // index 0 and direction -1 give (0 - 1 + 5) % 5 = 4; index 4 and direction +1
                    // give 0.
                    nextIndex = (currentIndex + pkt.direction + structures.size()) % structures.size();
                }

                String nextType = structures.get(nextIndex);
                tag.method_10582("DungeonType", nextType);
                tag.method_10556("DungeonTypeFixed", true); // 标记玩家手动改写过

                String displayName = CommonClass.getDungeonDisplayName(nextType);
                player.method_7353(class_2561.method_43470("§a副本石切换至: §e" + displayName), true);
            }
        });
    }
}
