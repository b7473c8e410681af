/*
 * Lists the six jade tiers that trade deals use as payment, each with a display name and the mod
 * item that represents it. Offers store a tier by its constant name, so the names here must stay
 * stable for saved offers to load.
 */
package com.example.template.trade;

import com.example.template.ModItems;

import net.minecraft.class_1792;

public enum JadeType {
    NORMAL("凡品宝玉", ModItems.NORMAL_JADE.get()),
    UNCOMMON("罕见宝玉", ModItems.UNCOMMON_JADE.get()),
    RARE("稀有宝玉", ModItems.RARE_JADE.get()),
    EPIC("史诗宝玉", ModItems.EPIC_JADE.get()),
    LEGENDARY("传说宝玉", ModItems.LEGENDARY_JADE.get()),
    ULTIMATE("终极宝玉", ModItems.ULTIMATE_JADE.get());

    private final String displayName;
    private final class_1792 item;

    JadeType(String displayName, class_1792 item) {
        this.displayName = displayName;
        this.item = item;
    }

    public String getDisplayName() {
        return displayName;
    }

    public class_1792 getItem() {
        return item;
    }
}
