// Stand-in for Minecraft's MobEffectInstance (intermediary class_1293): only the members this mod calls; not the game.
package net.minecraft;

/** An effect on one entity: duration in ticks (-1 = endless), amplifier (0 = level I) and display flags. */
public class class_1293 {
    private final class_1291 effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public class_1293(class_1291 effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    /** getEffect */
    public class_1291 method_5579() {
        return effect;
    }

    /** getDuration */
    public int method_5584() {
        return duration;
    }

    /** getAmplifier */
    public int method_5578() {
        return amplifier;
    }

    /** isAmbient */
    public boolean method_5591() {
        return ambient;
    }

    /** isVisible */
    public boolean method_5581() {
        return visible;
    }

    /** showIcon */
    public boolean method_5592() {
        return showIcon;
    }

    /**
     * update: merges a new instance of the same effect into this one. A higher amplifier takes over
     * amplifier and duration; the same amplifier with a longer duration takes over the duration. The
     * flags follow the new instance. Returns whether anything changed.
     */
    public boolean method_5590(class_1293 other) {
        boolean changed = false;
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && lasts(other.duration) > lasts(duration)) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient || other.visible != visible || other.showIcon != showIcon) {
            ambient = other.ambient;
            visible = other.visible;
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    private static long lasts(int duration) {
        return duration == -1 ? Long.MAX_VALUE : duration;
    }

    /**
     * tick: runs the effect's applyEffectTick when it asks for this tick, then counts down. Returns false
     * once the effect has run out (an endless one never does).
     */
    public boolean method_5585(class_1309 entity) {
        if (duration == 0) {
            return false;
        }
        if (effect.method_5552(duration, amplifier)) {
            effect.method_5572(entity, amplifier);
        }
        if (duration > 0) {
            duration--;
        }
        return duration != 0;
    }

    /** save: the effect's registry id and the numbers and flags. */
    public class_2487 method_5582(class_2487 tag) {
        class_2960 id = class_7923.field_41174.method_10221(effect);
        tag.method_10582("id", id == null ? "" : id.toString());
        tag.method_10569("Amplifier", amplifier);
        tag.method_10569("Duration", duration);
        tag.method_10556("Ambient", ambient);
        tag.method_10556("ShowParticles", visible);
        tag.method_10556("ShowIcon", showIcon);
        return tag;
    }

    /** load: the reverse of save; null when the effect id is unknown. */
    public static class_1293 method_5583(class_2487 tag) {
        class_1291 effect = class_7923.field_41174.method_10223(new class_2960(tag.method_10558("id")));
        if (effect == null) {
            return null;
        }
        return new class_1293(effect, tag.method_10550("Duration"), tag.method_10550("Amplifier"),
                tag.method_10577("Ambient"), tag.method_10577("ShowParticles"), tag.method_10577("ShowIcon"));
    }

    @Override
    public String toString() {
        return "MobEffectInstance{" + class_7923.field_41174.method_10221(effect) + " x " + (amplifier + 1) + ", duration=" + duration + "}";
    }
}
