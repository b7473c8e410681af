// Stand-in for Minecraft's MutableComponent (intermediary class_5250): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** Content is literal {@code text}, or a translation {@code key} with {@code args}; style is the formats applied. */
public class class_5250 implements class_2561 {
    final String text;
    final String key;
    final Object[] args;
    final List<class_124> formats = new ArrayList<>();
    final List<class_2561> siblings = new ArrayList<>();

    class_5250(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(key != null ? key : text);
        for (class_2561 sibling : siblings) {
            builder.append(sibling.getString());
        }
        return builder.toString();
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(text, key, args);
        copy.formats.addAll(formats);
        copy.siblings.addAll(siblings);
        return copy;
    }

    /** withStyle: a colour replaces the colour set before; a format (bold, italic) is added. */
    public class_5250 method_27692(class_124 formatting) {
        if (formatting.isColor()) {
            formats.removeIf(class_124::isColor);
        }
        formats.remove(formatting);
        formats.add(formatting);
        return this;
    }

    /** withStyle, several at once */
    public class_5250 method_27695(class_124... formattings) {
        for (class_124 formatting : formattings) {
            method_27692(formatting);
        }
        return this;
    }

    /** append */
    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    /** append literal text */
    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_5250 c && Objects.equals(text, c.text) && Objects.equals(key, c.key)
                && Arrays.equals(args, c.args) && formats.equals(c.formats) && siblings.equals(c.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), formats, siblings);
    }

    @Override
    public String toString() {
        return getString();
    }
}
