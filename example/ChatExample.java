import net.minecraft.util.text.Style;

import portb.chatcolours.ChatColours;
import portb.chatcolours.mixin.client.TextProcessingMixins;

/**
 * Plays the game's part: constructs the mod as Forge would, then runs each argument, a chat line,
 * through the text processing that Mixin's overwrite puts in the game, and prints each run of
 * characters that share a style.
 */
public class ChatExample {

    public static void main(String[] args) {
        new ChatColours();
        for (String line : args) {
            StringBuilder run = new StringBuilder();
            String[] runStyle = {null};
            TextProcessingMixins.func_238340_a_(line, 0, Style.EMPTY, Style.EMPTY, (index, style, codePoint) -> {
                String described = describe(style);
                if (!described.equals(runStyle[0])) {
                    print(run, runStyle[0]);
                }
                runStyle[0] = described;
                run.appendCodePoint(codePoint);
                return true;
            });
            print(run, runStyle[0]);
        }
    }

    /** Prints a run of characters with its style, if it has any, and empties it. */
    private static void print(StringBuilder run, String style) {
        if (run.length() > 0) {
            System.out.println("\"" + run + "\"" + style);
            run.setLength(0);
        }
    }

    private static String describe(Style style) {
        String described = (style.func_150223_b() ? " bold" : "")
                + (style.func_150242_c() ? " italic" : "")
                + (style.func_150234_e() ? " underlined" : "")
                + (style.func_150236_d() ? " strikethrough" : "")
                + (style.getObfuscated() ? " obfuscated" : "")
                + (style.getColor() == null ? "" : String.format(" #%06x", style.getColor().getColor()));
        return described.isEmpty() ? " plain" : described;
    }

}
