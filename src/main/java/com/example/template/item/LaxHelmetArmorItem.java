/*
 * An armour item that only passes its material, type and settings to its parent.
 */
package com.example.template.item;

import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;

public class LaxHelmetArmorItem extends class_1738 {
    public LaxHelmetArmorItem(class_1741 material, class_8051 type, class_1792.class_1793 settings) {
        super(material, type, settings);
    }
}
