/*
 * Defines seven item quality tiers, each with a display name, a formatting color and a roll
 * weight, plus per-tier slot counts. getRandomQuality and getNext both depend on declaration
 * order, so reordering the constants changes both the roll odds and the upgrade path.
 */
package com.example.template.item;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5819;

public enum ItemQuality {
    COMMON("普通", class_124.field_1080, 0.30),
    UNCOMMON("罕见", class_124.field_1060, 0.25),
    RARE("稀有", class_124.field_1078, 0.25),
    EPIC("史诗", class_124.field_1076, 0.15),
    LEGENDARY("传说", class_124.field_1065, 0.03),
    IMMORTAL("不朽", class_124.field_1079, 0.015),
    MYTHIC("神话", class_124.field_1064, 0.005);

    private final String name;
    private final class_124 color;
    /**
     * The weights of all seven tiers add up to 1.0. Changing one moves the cumulative boundaries
     * of every tier declared after it.
     */
    private final double weight;

    ItemQuality(String name, class_124 color, double weight) {
        this.name = name;
        this.color = color;
        this.weight = weight;
    }

    public int getInherentSlots() {
        return switch (this) {
            case COMMON -> 0;
            case UNCOMMON -> 1;
            case RARE -> 2;
            case EPIC, LEGENDARY, IMMORTAL, MYTHIC -> 3;
        };
    }

    public int getSealSlots() {
        return switch (this) {
            case LEGENDARY -> 1;
            case IMMORTAL -> 2;
            case MYTHIC -> 3;
            default -> 0;
        };
    }

    public String getName() { return name; }
    public class_124 getColor() { return color; }
    public double getWeight() { return weight; }

    public class_2561 getDisplayName() {
        return class_2561.method_43470(name).method_27692(color).method_27692(class_124.field_1067);
    }

    public static ItemQuality getRandomQuality(class_5819 random) {
        // A cumulative walk over the tiers. For example, a roll of 0.6 passes COMMON (0.30) and
        // UNCOMMON (0.55), then stops at RARE (0.80).
        double roll = random.method_43058();
        double cumulative = 0;
        for (ItemQuality quality : values()) {
            cumulative += quality.weight;
            if (roll <= cumulative) return quality;
        }
        // Reached only if floating-point summing leaves the total weight below the roll.
        return COMMON;
    }

    public ItemQuality getNext() {
        int index = this.ordinal() + 1;
        // MYTHIC is the last tier, so it returns itself rather than running past the end.
        return index < values().length ? values()[index] : this;
    }
}
