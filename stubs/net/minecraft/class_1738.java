// Stand-in for Minecraft's ArmorItem (intermediary class_1738): only the members this mod calls; not the game.
package net.minecraft;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

/** A piece of armor: armor, toughness and knockback resistance when worn in its slot. */
public class class_1738 extends class_1792 implements class_5151 {
    private static final Map<class_8051, UUID> ARMOR_MODIFIER_UUID_PER_TYPE = new EnumMap<>(Map.of(
            class_8051.field_41937, UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"),
            class_8051.field_41936, UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),
            class_8051.field_41935, UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"),
            class_8051.field_41934, UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")));

    protected final class_8051 type;
    protected final class_1741 material;
    private final Multimap<class_1320, class_1322> defaultModifiers;

    public class_1738(class_1741 material, class_8051 type, class_1792.class_1793 properties) {
        // Unlike the game's constructor, this one registers no dispenser behavior for the new
        // item, while the game registers one so that a dispenser can put the armor on a nearby
        // entity.
        super(properties.method_7898(material.method_48402(type)));
        this.material = material;
        this.type = type;
        int defense = material.method_48403(type);
        float toughness = material.method_7700();
        float knockbackResistance = material.method_24355();
        UUID uuid = ARMOR_MODIFIER_UUID_PER_TYPE.get(type);
        ImmutableMultimap.Builder<class_1320, class_1322> modifiers = ImmutableMultimap.builder();
        modifiers.put(class_5134.field_23724, new class_1322(uuid, "Armor modifier", defense, class_1322.class_1323.field_6328));
        modifiers.put(class_5134.field_23725, new class_1322(uuid, "Armor toughness", toughness, class_1322.class_1323.field_6328));
        if (knockbackResistance > 0) {
            modifiers.put(class_5134.field_23718,
                    new class_1322(uuid, "Armor knockback resistance", knockbackResistance, class_1322.class_1323.field_6328));
        }
        this.defaultModifiers = modifiers.build();
    }

    /** getEquipmentSlot */
    @Override
    public class_1304 method_7685() {
        return type.method_48399();
    }

    @Override
    public Multimap<class_1320, class_1322> method_7844(class_1304 slot) {
        return slot == type.method_48399() ? defaultModifiers : super.method_7844(slot);
    }

    /** Type: the armor piece */
    public static enum class_8051 {
        /** HELMET */
        field_41934(class_1304.field_6169),
        /** CHESTPLATE */
        field_41935(class_1304.field_6174),
        /** LEGGINGS */
        field_41936(class_1304.field_6172),
        /** BOOTS */
        field_41937(class_1304.field_6166);

        private final class_1304 slot;

        class_8051(class_1304 slot) {
            this.slot = slot;
        }

        /** getSlot */
        public class_1304 method_48399() {
            return slot;
        }
    }
}
