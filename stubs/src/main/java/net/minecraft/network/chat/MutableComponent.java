// Stand-in for Minecraft's MutableComponent: a component whose style and siblings can be changed.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args == null ? new Object[0] : args;
    }

    public String getKey() { return key; }
    public Object[] getArgs() { return args.clone(); }
    public boolean isTranslatable() { return key != null; }

    @Override
    public String getContentsString() {
        if (key == null) return text;
        // No language is loaded: the key, then each argument's plain text.
        if (args.length == 0) return key;
        // Minecraft formats the translated text, or the key when untranslated, by putting the
        // arguments into its %s placeholders. This stub appends each argument's text after the key
        // instead, so translatable("a.b", 1, 2) reads "a.b 1 2".
        StringBuilder sb = new StringBuilder(key);
        for (Object a : args) sb.append(' ').append(argString(a));
        return sb.toString();
    }

    private static String argString(Object a) {
        return a instanceof Component c ? c.getString() : String.valueOf(a);
    }

    @Override public Style getStyle() { return style; }
    /**
     * A read-only view here, while Minecraft's MutableComponent hands out its own sibling list, so
     * adding through getSiblings() fails in this stub.
     */
    @Override public List<Component> getSiblings() { return Collections.unmodifiableList(siblings); }

    @Override
    public MutableComponent plainCopy() {
        return new MutableComponent(text, key, args.clone());
    }

    @Override
    public MutableComponent copy() {
        MutableComponent c = plainCopy();
        c.style = style;
        for (Component s : siblings) c.siblings.add(s.copy());
        return c;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent withStyle(Style newStyle) {
        style = newStyle.applyTo(style);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> op) {
        style = op.apply(style);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        style = style.applyFormats(formats);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && java.util.Objects.equals(text, c.text) && java.util.Objects.equals(key, c.key)
                && Arrays.equals(args, c.args) && style.equals(c.style) && siblings.equals(c.siblings);
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(text, key, Arrays.hashCode(args), style, siblings); }

    @Override
    public String toString() { return getString(); }
}
