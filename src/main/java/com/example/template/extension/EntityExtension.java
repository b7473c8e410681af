package com.example.template.extension;

import net.minecraft.class_2487;

/**
 * Persistent mod data carried by every entity. MixinEntity adds it to all entities and keeps it
 * under "TemplateModData" when the entity is saved.
 */
public interface EntityExtension {
    class_2487 getPersistentData();
}
