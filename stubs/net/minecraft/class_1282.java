// Stand-in for Minecraft's DamageSource (intermediary class_1282): only the members this mod calls; not the game.
package net.minecraft;

/** A damage type key plus the entity that dealt the damage directly and the one responsible for it. */
public class class_1282 {
    private final class_5321<class_8110> type;
    private final class_1297 directEntity;
    private final class_1297 causingEntity;

    public class_1282(class_5321<class_8110> type, class_1297 directEntity, class_1297 causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** getEntity: who is responsible (the shooter of an arrow, the attacker), or null. */
    public class_1297 method_5529() {
        return causingEntity;
    }

    /** getDirectEntity: what hit (the arrow itself, the attacker), or null. */
    public class_1297 method_5526() {
        return directEntity;
    }

    /** isIndirect: the responsible entity is not the one that hit. */
    public boolean method_48790() {
        return causingEntity != directEntity;
    }

    /** getMsgId, e.g. "magic" or "player". */
    public String method_5525() {
        return class_8111.msgId(type);
    }

    /** is(ResourceKey): whether this is that damage type. */
    public boolean method_49708(class_5321<class_8110> key) {
        return type == key || type.equals(key);
    }

    /** is(TagKey): whether the damage type is in that tag. */
    public boolean method_48789(class_6862<class_8110> tag) {
        return class_8103.contains(tag, type);
    }

    @Override
    public String toString() {
        return "DamageSource (" + method_5525() + ")";
    }
}
