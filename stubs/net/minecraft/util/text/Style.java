package net.minecraft.util.text;

/**
 * Stand-in for the game's Style: an immutable colour and set of flags. Each change gives a copy.
 */
public class Style {

    public static final Style EMPTY = new Style(null, false, false, false, false, false);

    private final Color color;
    private final boolean bold;
    private final boolean italic;
    private final boolean underlined;
    private final boolean strikethrough;
    private final boolean obfuscated;

    private Style(Color color, boolean bold, boolean italic, boolean underlined, boolean strikethrough, boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    public Color getColor() {
        return color;
    }

    public boolean getObfuscated() {
        return obfuscated;
    }

    // bold
    public boolean func_150223_b() {
        return bold;
    }

    // italic
    public boolean func_150242_c() {
        return italic;
    }

    // strikethrough
    public boolean func_150236_d() {
        return strikethrough;
    }

    // underlined
    public boolean func_150234_e() {
        return underlined;
    }

    // colour
    public Style func_240718_a_(Color color) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    // bold
    public Style func_240713_a_(Boolean bold) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    // italic
    public Style func_240722_b_(Boolean italic) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public Style setUnderlined(Boolean underlined) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public Style setStrikethrough(Boolean strikethrough) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    /**
     * Applies one formatting: a colour sets the colour, a style code sets its flag, and RESET gives
     * the empty style.
     */
    public Style func_240721_b_(TextFormatting formatting) {
        switch (formatting) {
            case OBFUSCATED:
                return new Style(color, bold, italic, underlined, strikethrough, true);
            case BOLD:
                return func_240713_a_(true);
            case STRIKETHROUGH:
                return setStrikethrough(true);
            case UNDERLINE:
                return setUnderlined(true);
            case ITALIC:
                return func_240722_b_(true);
            case RESET:
                return EMPTY;
            default:
                return func_240718_a_(new Color(formatting.colour));
        }
    }

    /**
     * Applies a legacy code as func_240721_b_ does, but a colour also clears all five flags.
     */
    public Style func_240723_c_(TextFormatting formatting) {
        return formatting.colour == null ? func_240721_b_(formatting) : EMPTY.func_240721_b_(formatting);
    }

}
