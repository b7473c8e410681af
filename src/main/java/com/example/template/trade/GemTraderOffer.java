/*
 * Holds one rolled trade in final fields: the deal id, the offered stack, which jade pays for it
 * and how much, and a discount flag. toNBT and fromNBT convert it to and from a compound tag for
 * storage in the player's trader data. getOfferStack hands out copies, so the stored stack cannot
 * be changed through the getter.
 */
package com.example.template.trade;

import net.minecraft.class_1799;
import net.minecraft.class_2487;

public class GemTraderOffer {
    private final String dealId;
    private final class_1799 offerStack;
    private final JadeType requiredJade;
    private final int requiredAmount;
    private final boolean discounted;

    public GemTraderOffer(String dealId, class_1799 offerStack, JadeType requiredJade, int requiredAmount) {
        // Shorthand for an offer that is not discounted.
        this(dealId, offerStack, requiredJade, requiredAmount, false);
    }

    public GemTraderOffer(String dealId, class_1799 offerStack, JadeType requiredJade, int requiredAmount, boolean discounted) {
        this.dealId = dealId;
        this.offerStack = offerStack;
        this.requiredJade = requiredJade;
        this.requiredAmount = requiredAmount;
        this.discounted = discounted;
    }

    public String getDealId() {
        return dealId;
    }

    public class_1799 getOfferStack() {
        // Returns a new copy on each call, so giving the result to a player leaves this offer's
        // stack intact.
        return offerStack.method_7972();
    }

    public JadeType getRequiredJade() {
        return requiredJade;
    }

    public int getRequiredAmount() {
        return requiredAmount;
    }

    public boolean isDiscounted() {
        return discounted;
    }

    public class_2487 toNBT() {
        class_2487 tag = new class_2487();
        // These key names must match the ones read in fromNBT.
        tag.method_10582("DealId", dealId);
        tag.method_10566("Offer", offerStack.method_7953(new class_2487()));
        tag.method_10582("RequiredJade", requiredJade.name());
        tag.method_10569("RequiredAmount", requiredAmount);
        tag.method_10556("Discounted", discounted);
        return tag;
    }

    public static GemTraderOffer fromNBT(class_2487 tag) {
        // A null tag, or one without DealId, gives null rather than an exception.
        if (tag == null || !tag.method_10545("DealId")) return null;
        String dealId = tag.method_10558("DealId");
        class_1799 offerStack = class_1799.method_7915(tag.method_10562("Offer"));
        // valueOf throws for an unknown name, so renaming a JadeType constant breaks loading
        // offers saved under the old name.
        JadeType requiredJade = JadeType.valueOf(tag.method_10558("RequiredJade"));
        int requiredAmount = tag.method_10550("RequiredAmount");
        boolean discounted = tag.method_10577("Discounted");
        return new GemTraderOffer(dealId, offerStack, requiredJade, requiredAmount, discounted);
    }
}
