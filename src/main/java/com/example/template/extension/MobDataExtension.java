package com.example.template.extension;

/**
 * Monster level and rarity as paired get/set methods. MixinMob keeps both in synched entity data,
 * so the client reads the same values. The rarity is a MonsterRarity constant name; an empty
 * string and a level of -1 mean not set yet.
 */
public interface MobDataExtension {
    int template$getLevel();
    void template$setLevel(int level);

    String template$getRarity();
    void template$setRarity(String rarity);
}
