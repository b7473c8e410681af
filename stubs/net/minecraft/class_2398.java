// Stand-in for Minecraft's ParticleTypes (intermediary class_2398): only the members this mod calls; not the game.
package net.minecraft;

/** The vanilla particles the mod shows. Particles do nothing here, so each is a bare {@link class_2400}. */
public class class_2398 {
    /**
     * Unlike Minecraft, which registers each particle type under an id in the particle type
     * registry when this class loads, these fields are bare objects with no id or registry entry,
     * so one differs from another only by identity.
     */
    public static final class_2400 field_11201 = new class_2400();
    public static final class_2400 field_11203 = new class_2400();
    public static final class_2400 field_11204 = new class_2400();
    public static final class_2400 field_11205 = new class_2400();
    public static final class_2400 field_11207 = new class_2400();
    public static final class_2400 field_11208 = new class_2400();
    public static final class_2400 field_11209 = new class_2400();
    public static final class_2400 field_11211 = new class_2400();
    public static final class_2400 field_11213 = new class_2400();
    public static final class_2400 field_11214 = new class_2400();
    public static final class_2400 field_11215 = new class_2400();
    public static final class_2400 field_11216 = new class_2400();
    public static final class_2400 field_11219 = new class_2400();
    public static final class_2400 field_11220 = new class_2400();
    public static final class_2400 field_11221 = new class_2400();
    public static final class_2400 field_11226 = new class_2400();
    public static final class_2400 field_11227 = new class_2400();
    public static final class_2400 field_11230 = new class_2400();
    public static final class_2400 field_11231 = new class_2400();
    public static final class_2400 field_11233 = new class_2400();
    public static final class_2400 field_11234 = new class_2400();
    public static final class_2400 field_11236 = new class_2400();
    public static final class_2400 field_11237 = new class_2400();
    public static final class_2400 field_11239 = new class_2400();
    public static final class_2400 field_11240 = new class_2400();
    public static final class_2400 field_11246 = new class_2400();
    public static final class_2400 field_11249 = new class_2400();
    public static final class_2400 field_11251 = new class_2400();
    public static final class_2400 field_17430 = new class_2400();
    public static final class_2400 field_17741 = new class_2400();
    public static final class_2400 field_17909 = new class_2400();
    public static final class_2400 field_22246 = new class_2400();
    public static final class_2400 field_23114 = new class_2400();
    public static final class_2400 field_28013 = new class_2400();
    public static final class_2400 field_28479 = new class_2400();
    public static final class_2400 field_29642 = new class_2400();
    public static final class_2400 field_29644 = new class_2400();
    public static final class_2400 field_38908 = new class_2400();
}
