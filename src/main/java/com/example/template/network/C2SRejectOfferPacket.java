/*
 * Client-to-server request that discards the player's current gem trader offer. The packet carries
 * no payload, so the buffer constructor and toBytes do nothing, and handle reads all of its state
 * from the sender's GemTraderData and inventory. A doll found in the inventory decides the
 * outcome: a stored protection flag is spent and announced, or else the doll may break. Every path
 * that clears the offer also syncs it back to the player.
 */
package com.example.template.network;

import com.example.template.config.ModConfig;
import com.example.template.item.GemTraderDollItem;
import com.example.template.trade.GemTraderData;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class C2SRejectOfferPacket {

    public C2SRejectOfferPacket() {}

    /**
     * This constructor is the decoder given to the channel registration. It reads nothing,
     * matching toBytes, which writes nothing.
     */
    public C2SRejectOfferPacket(class_2540 buf) {
    }

    public void toBytes(class_2540 buf) {
    }

    public void handle(Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            class_3222 player = (class_3222) context.get().getPlayer();
            if (player == null) return;
            GemTraderData traderData = GemTraderData.get(player);
            
            if (traderData.getCurrentOffer() != null) {
                class_1799 dollStack = null;
                // Only the first doll in slot order counts; any further dolls are ignored.
                for (int i = 0; i < player.method_31548().method_5439(); i++) {
                    class_1799 stack = player.method_31548().method_5438(i);
                    if (stack.method_7909() instanceof GemTraderDollItem) {
                        dollStack = stack;
                        break;
                    }
                }

                if (dollStack != null) {
                    // The flag is one-shot: it is removed as soon as it reads true, so only the
                    // next rejection is shielded. A protected rejection still falls through to the
                    // normal clear, message and sound below.
                    boolean protectedReject = dollStack.method_7948().method_10577("PuyuNextRejectionProtected");
                    if (protectedReject) {
                        dollStack.method_7948().method_10551("PuyuNextRejectionProtected");
                        player.method_43496(class_2561.method_43471("message.puyu.gem_trader.protection_used").method_27692(class_124.field_1060));
                    } else {
                        // An unprotected rejection breaks the doll at the config's rate. That path
                        // clears and syncs the offer itself and returns, so the normal rejection
                        // message and sound are not sent.
                        if (player.method_6051().method_43057() < ModConfig.DOLL_REJECT_BREAK_CHANCE) {
                            // Removes one doll from the stack found above, not from every doll
                            // stack.
                            dollStack.method_7934(1);
                            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15075, class_3419.field_15248, 1.0f, 1.0f);
                            player.method_43496(class_2561.method_43471("message.puyu.gem_trader.doll_broken").method_27692(class_124.field_1061));
                            
                            traderData.setCurrentOffer(null);
                            traderData.sync(player);
                            return;
                        }
                    }
                }

                traderData.setCurrentOffer(null);
                traderData.sync(player);
                player.method_43496(class_2561.method_43471("message.puyu.gem_trader.offer_rejected").method_27692(class_124.field_1054));
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15008, class_3419.field_15248, 1.0f, 1.0f);
            } else {
                // Reached when there is no offer; nothing is changed or synced.
                player.method_43496(class_2561.method_43470("你当前没有需要拒绝的报价。"));
            }
        });
    }
}
