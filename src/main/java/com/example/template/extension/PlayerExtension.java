package com.example.template.extension;

import net.minecraft.class_2487;

/**
 * Persistent mod data of a player, added by MixinPlayer. It is the same compound that
 * EntityExtension returns for that player, since the player mixin overrides the entity one.
 */
public interface PlayerExtension {
    class_2487 getPersistentData();
}
