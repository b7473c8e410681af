/*
 * Holds a player's gem-trader state (the last offer day, two counters and the current offer) in a
 * sub-tag of the player's persistent data. get builds a new instance from that tag and clears the
 * offer if a new world day has begun. Changes reach the player only when sync writes them back, so
 * callers must pair get with sync. Each get returns a separate object, not a shared one.
 */
package com.example.template.trade;

import com.example.template.extension.PlayerExtension;

import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

public class GemTraderData {
    private static final String TAG_GEM_TRADER = "PuyuGemTrader";
    private static final String TAG_LAST_DAY = "LastOfferDay";
    private static final String TAG_OFFER_COUNT = "OfferCount";
    private static final String TAG_EXTRA_OFFERS = "ExtraOffers";
    private static final String TAG_CURRENT_OFFER = "CurrentOffer";

    private long lastOfferDay;
    private int offerCount;
    private int extraOffers;
    private GemTraderOffer currentOffer;

    /**
     * Missing fields inside the sub-tag read as 0 and the offer stays null; without the sub-tag,
     * all fields keep their defaults.
     */
    public void load(class_2487 data) {
        if (data.method_10545(TAG_GEM_TRADER)) {
            class_2487 traderTag = data.method_10562(TAG_GEM_TRADER);
            lastOfferDay = traderTag.method_10537(TAG_LAST_DAY);
            offerCount = traderTag.method_10550(TAG_OFFER_COUNT);
            extraOffers = traderTag.method_10550(TAG_EXTRA_OFFERS);
            if (traderTag.method_10545(TAG_CURRENT_OFFER)) {
                currentOffer = GemTraderOffer.fromNBT(traderTag.method_10562(TAG_CURRENT_OFFER));
            }
        }
    }

    /**
     * Replaces the whole sub-tag each time, so a cleared offer is removed from storage rather than
     * left behind.
     */
    public void save(class_2487 data) {
        class_2487 traderTag = new class_2487();
        traderTag.method_10544(TAG_LAST_DAY, lastOfferDay);
        traderTag.method_10569(TAG_OFFER_COUNT, offerCount);
        traderTag.method_10569(TAG_EXTRA_OFFERS, extraOffers);
        if (currentOffer != null) {
            traderTag.method_10566(TAG_CURRENT_OFFER, currentOffer.toNBT());
        }
        data.method_10566(TAG_GEM_TRADER, traderTag);
    }

    public void resetIfNewDay(class_1937 level) {
        // Dividing the world time by the 24000-tick day gives a day index; for example, time 50000
        // is day 2. The offer is cleared only when the index rises above the stored day.
        long currentDay = level.method_8532() / 24000L;
        if (currentDay > lastOfferDay) {
            lastOfferDay = currentDay;
            currentOffer = null;
        }
    }

    public GemTraderOffer getCurrentOffer() {
        return currentOffer;
    }

    public void setCurrentOffer(GemTraderOffer offer) {
        this.currentOffer = offer;
    }
    
    public static GemTraderData get(class_3222 player) {
        class_2487 data = ((PlayerExtension) player).getPersistentData();
        GemTraderData traderData = new GemTraderData();
        traderData.load(data);
        // The daily reset lives only in this object until sync is called.
        traderData.resetIfNewDay(player.method_37908());
        return traderData;
    }
    
    public void sync(class_3222 player) {
        class_2487 data = ((PlayerExtension) player).getPersistentData();
        save(data);
    }
}
