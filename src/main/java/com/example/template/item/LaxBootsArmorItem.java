/*
 * An armour item that always reports the slot field_6166 whatever type it was built with;
 * everything else comes from its parent.
 */
package com.example.template.item;

import net.minecraft.class_1304;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;

public class LaxBootsArmorItem extends class_1738 {
    public LaxBootsArmorItem(class_1741 material, class_8051 type, class_1792.class_1793 settings) {
        super(material, type, settings);
    }

    @Override
    public class_1304 method_7685() {
        return class_1304.field_6166;
    }
}
