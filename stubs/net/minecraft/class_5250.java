// Stand-in for Minecraft's MutableComponent (intermediary class_5250): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/** Content is literal {@code text}, or a translation {@code key} with {@code args}; style is the formats applied. */
public class class_5250 implements class_2561 {
    final String text;
    final String key;
    final Object[] args;
    final Set<class_124> formats = EnumSet.noneOf(class_124.class);
    final List<class_2561> siblings = new ArrayList<>();

    class_5250(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(key != null ? translated() : text);
        for (class_2561 sibling : siblings) {
            builder.append(sibling.getString());
        }
        return builder.toString();
    }

    /**
     * No language is loaded, so the key itself is the text; like a translation, it may place the arguments with
     * {@code %s} or {@code %1$s} ({@code %%} is a percent sign).
     */
    private String translated() {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c != '%' || i + 1 >= key.length()) {
                out.append(c);
                continue;
            }
            int end = i + 1;
            while (end < key.length() && Character.isDigit(key.charAt(end))) {
                end++;
            }
            if (key.charAt(i + 1) == '%') {
                out.append('%');
                i++;
            } else if (key.charAt(i + 1) == 's') {
                out.append(argument(next++));
                i++;
            } else if (end > i + 1 && key.startsWith("$s", end)) {
                out.append(argument(Integer.parseInt(key.substring(i + 1, end)) - 1));
                i = end + 1;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private String argument(int index) {
        if (index < 0 || index >= args.length) {
            return "";
        }
        return args[index] instanceof class_2561 component ? component.getString() : String.valueOf(args[index]);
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
