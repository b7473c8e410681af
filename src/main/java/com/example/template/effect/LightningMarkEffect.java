/*
 * Declares a harmful-category status effect coloured 0xFFD700, with no behaviour of its own.
 */
package com.example.template.effect;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

public class LightningMarkEffect extends class_1291 {
    public LightningMarkEffect() {
        super(class_4081.field_18272, 0xFFD700);
    }
}
