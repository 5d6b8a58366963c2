/*
 * Replaces the game's text-formatting walk with one that also handles markdown-like toggles, hex
 * colour tags and named § codes, alongside the legacy § codes and surrogate handling. The
 * overwritten method scans the string once and carries a Style that each recognized marker
 * changes. It hands each visible character to the consumer with the current style and its source
 * index. Three client config flags switch the markdown, hex and named-code features, and they are
 * read on every character. Named codes are looked up in a static alias table filled once at class
 * load, and consumeAll splits runs of back-to-back [name] tags. A consumer returning false stops
 * the walk, and the method then returns false.
 */
package portb.chatcolours.mixin.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.util.ICharacterConsumer;
import net.minecraft.util.text.Color;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TextProcessing;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

import portb.chatcolours.ClientConfig;

@Mixin(TextProcessing.class)
public class TextProcessingMixins {

    /**
     * Anchored at the start, so it matches only a bracketed name at the very front of the input;
     * the name may hold any characters except ']' and cannot be empty.
     */
    private static final Pattern FORMAT_SYNTAX_PATTERN = Pattern.compile("^\\[([^]]+)]");
    /**
     * Alias table from tag names to formatting, written only in the static initializer. Keys are
     * compared exactly, so case and spacing must match what was registered.
     */
    private static final Map<String, TextFormatting> FORMAT_CODES = new HashMap<>();

    static {
        // direct codes
        FORMAT_CODES.put("black", TextFormatting.BLACK);
        FORMAT_CODES.put("white", TextFormatting.WHITE);
        FORMAT_CODES.put("blood", TextFormatting.DARK_RED);

        FORMAT_CODES.put("orange", TextFormatting.GOLD);
        FORMAT_CODES.put("gold", TextFormatting.GOLD);

        // family colours
        generateNamesForColour("blue",   TextFormatting.DARK_BLUE,   TextFormatting.BLUE);
        generateNamesForColour("green",  TextFormatting.DARK_GREEN,  TextFormatting.GREEN);
        generateNamesForColour("aqua",   TextFormatting.DARK_AQUA,   TextFormatting.AQUA);
        // cyan is a second spelling of the aqua family and yields the same pair of formats.
        generateNamesForColour("cyan",   TextFormatting.DARK_AQUA,   TextFormatting.AQUA);
        generateNamesForColour("red",    TextFormatting.DARK_RED,    TextFormatting.RED);
        generateNamesForColour("purple", TextFormatting.DARK_PURPLE, TextFormatting.LIGHT_PURPLE);
        generateNamesForColour("gray",   TextFormatting.DARK_GRAY,   TextFormatting.GRAY);

        // yellows
        generateNamesForColour("yellow", TextFormatting.GOLD, TextFormatting.YELLOW);

        // styling codes
        FORMAT_CODES.put("bold",          TextFormatting.BOLD);
        FORMAT_CODES.put("strong",        TextFormatting.BOLD);
        FORMAT_CODES.put("heavy",         TextFormatting.BOLD);
        FORMAT_CODES.put("b",             TextFormatting.BOLD);

        FORMAT_CODES.put("strikeout",     TextFormatting.STRIKETHROUGH);
        FORMAT_CODES.put("strikethrough", TextFormatting.STRIKETHROUGH);
        FORMAT_CODES.put("strike",        TextFormatting.STRIKETHROUGH);
        FORMAT_CODES.put("s",             TextFormatting.STRIKETHROUGH);

        FORMAT_CODES.put("u",             TextFormatting.UNDERLINE);
        FORMAT_CODES.put("underline",     TextFormatting.UNDERLINE);

        FORMAT_CODES.put("i",             TextFormatting.ITALIC);
        FORMAT_CODES.put("italic",        TextFormatting.ITALIC);
        FORMAT_CODES.put("slanted",       TextFormatting.ITALIC);
        FORMAT_CODES.put("slant",         TextFormatting.ITALIC);

        FORMAT_CODES.put("obfuscated",    TextFormatting.OBFUSCATED);
        FORMAT_CODES.put("o",             TextFormatting.OBFUSCATED);

        FORMAT_CODES.put("reset",         TextFormatting.RESET);
        FORMAT_CODES.put("clear",         TextFormatting.RESET);
        FORMAT_CODES.put("default",       TextFormatting.RESET);
        FORMAT_CODES.put("r",             TextFormatting.RESET);
    }

    /**
     * Registers many spellings for one colour family. A prefix or suffix of deep, dark or d,
     * joined by a space, an underscore or nothing, maps to the dark format, while the bare name
     * and the light or bright variants map to the light one. With red this gives dark_red, reddark
     * and d red for DARK_RED, and red, bright red and redlight for RED.
     */
    private static void generateNamesForColour(String colourName, TextFormatting dark, TextFormatting light) {
        FORMAT_CODES.put("deep " + colourName,  dark);
        FORMAT_CODES.put("deep" + colourName,   dark);
        FORMAT_CODES.put("deep_" + colourName,  dark);

        FORMAT_CODES.put("dark " + colourName,  dark);
        FORMAT_CODES.put("dark" + colourName,   dark);
        FORMAT_CODES.put("dark_" + colourName,  dark);

        FORMAT_CODES.put("d_" + colourName,     dark);
        FORMAT_CODES.put("d " + colourName,     dark);
        FORMAT_CODES.put("d" + colourName,      dark);

        FORMAT_CODES.put(colourName + " dark",  dark);
        FORMAT_CODES.put(colourName + "_dark",  dark);
        FORMAT_CODES.put(colourName + "dark",   dark);

        FORMAT_CODES.put(colourName + " deep",  dark);
        FORMAT_CODES.put(colourName + "_deep",  dark);
        FORMAT_CODES.put(colourName + "deep",   dark);

        FORMAT_CODES.put(colourName + "_d",     dark);
        FORMAT_CODES.put(colourName + " d",     dark);
        FORMAT_CODES.put(colourName + "d",      dark);

        FORMAT_CODES.put(colourName,            light);

        FORMAT_CODES.put("light_" + colourName, light);
        FORMAT_CODES.put("light " + colourName, light);
        FORMAT_CODES.put("light" + colourName,  light);

        FORMAT_CODES.put("bright_" + colourName, light);
        FORMAT_CODES.put("bright " + colourName, light);
        FORMAT_CODES.put("bright" + colourName, light);

        FORMAT_CODES.put(colourName + "_light", light);
        FORMAT_CODES.put(colourName + " light", light);
        FORMAT_CODES.put(colourName + "light",  light);

        FORMAT_CODES.put(colourName + "_bright", light);
        FORMAT_CODES.put(colourName + " bright", light);
        FORMAT_CODES.put(colourName + "bright", light);
    }

    /**
     * Overwrites the target method entirely, so all the handling below runs in place of the game's
     * own logic. Returns true when the end of the text is reached, and false as soon as the
     * consumer rejects a character.
     */
    @Overwrite
    public static boolean func_238340_a_(String pText, int pPos, Style pStartStyle, Style pReset, ICharacterConsumer pConsumer) {
        int textLength = pText.length();
        // Counts consecutive asterisks; the style change is chosen only when the run ends, and
        // then the counter returns to zero.
        int markdownCounter = 0;

        for(int index = pPos; index < textLength; ++index) {
            char currentChar = pText.charAt(index);
            // NUL marks the position past the last character, so checks on pairs of characters
            // need no separate bounds test.
            char nextChar = (index == textLength - 1 ? '\0' : pText.charAt(index + 1));

            // markdown-like formatting codes
            if (ClientConfig.enableMarkdown.get()) {
                // While markdown is on, asterisks are never passed to the consumer. For **hi**,
                // index 0 raises the count to 1 and waits; index 1 raises it to 2 and, since h
                // follows, toggles bold. The closing pair toggles bold back. A run of four or more
                // changes nothing.
                if (currentChar == '*') {
                    markdownCounter++;
                    if (nextChar != '*') {
                        if (markdownCounter == 1) {
                            // italics: *text*
                            pStartStyle = pStartStyle.func_240722_b_(!pStartStyle.func_150242_c()); // italic
                        } else if (markdownCounter == 2) {
                            // bold: **text**
                            pStartStyle = pStartStyle.func_240713_a_(!pStartStyle.func_150223_b()); // bold
                        } else if (markdownCounter == 3) {
                            // bold italic: ***text***
                            pStartStyle = pStartStyle.func_240713_a_(!pStartStyle.func_150223_b()).func_240722_b_(!pStartStyle.func_150242_c());
                        }
                        markdownCounter = 0;
                    }
                    continue;
                } else if (nextChar == '~' && currentChar == '~') {
                    // strikethrough: ~~text~~
                    pStartStyle = pStartStyle.setStrikethrough(!pStartStyle.func_150236_d());
                    // Skips the second tilde so that the pair is consumed as one marker; a lone
                    // tilde falls through and is printed.
                    index++;
                    continue;
                } else if (nextChar == '_' && currentChar == '_') {
                    // underline: __text__
                    pStartStyle = pStartStyle.setUnderlined(!pStartStyle.func_150234_e());
                    index++;
                    continue;
                }
            }

            // escaping at start of code
            if (currentChar == '\\' && nextChar == '[') {
                // Outputs a literal '[' at the backslash's index and then skips the bracket, so
                // that bracket cannot open a hex tag and the backslash itself is dropped.
                if (!feedChar(pStartStyle, pConsumer, index, nextChar)) {
                    return false;
                }
                index++;
            }

            // hex colour codes like [#88aaee]
            else if (currentChar == '[') {
                // Needs nine characters: '[', '#', six hex digits and ']'. For [#88aaee]x at index
                // 0, the test 8 < 10 passes, and #88aaee is handed to the colour parser.
                if (index + 8 < textLength && pText.substring(index, index + 9).matches("\\[#[a-fA-F0-9]{6}]")) {
                    Color color = Color.func_240745_a_(pText.substring(index + 1, index + 8));
                    if (color != null) {
                        if (ClientConfig.enableHexcodes.get())
                            pStartStyle = pStartStyle.func_240718_a_(color);
                        // Moves to the closing bracket, which the loop increment then passes. The
                        // tag is therefore hidden even when hex colours are switched off, and in
                        // that case the style is left unchanged.
                        index += 8;
                    }
                }
                // feed the [ regularly
                else if (!feedChar(pStartStyle, pConsumer, index, '[')) {
                    return false;
                }
            }

            // extended syntax formatting codes, § followed by one or more [name] codes
            else if (ClientConfig.enableExtendedSyntax.get() && currentChar == '§' && nextChar == '[') {
                // Matching runs on the text after the §, so the first result's group 0 starts at
                // source index + 1.
                List<MatchResult> results = consumeAll(pText.substring(index + 1), FORMAT_SYNTAX_PATTERN);
                if (results.isEmpty()) {
                    // could not apply codes, pass the chars onward
                    if (!feedChars(pStartStyle, pConsumer, index, index + 1, pText)) {
                        return false;
                    }
                } else for (MatchResult result : results) {
                    String code = result.group(1);

                    // get recognized code
                    if (FORMAT_CODES.containsKey(code)) {
                        // Each recognized tag is applied in turn, so §[b][red] ends with both
                        // changes on the style.
                        pStartStyle = pStartStyle.func_240721_b_(FORMAT_CODES.get(code));
                    }

                    // do not recognize code, pass the chars onward
                    else if (!feedChars(pStartStyle, pConsumer, result.group(0), index + 1)) {
                        return false;
                    }
                    // result.end() is measured from the text left after earlier tags were removed,
                    // so adding it puts index on this tag's closing bracket, and the loop
                    // increment steps past the last one. For §[b][red] at index 0, index becomes 3
                    // and then 8.
                    index += result.end();
                }
            }

            // legacy formatting codes
            else if (currentChar == '§') {
                // A trailing § ends the walk successfully and outputs nothing.
                if (index + 1 >= textLength) {
                    return true;
                }

                TextFormatting textformatting = TextFormatting.func_211165_a(nextChar);
                if (textformatting != null) {
                    // The reset code swaps in the caller's reset style instead of changing the
                    // current one. An unknown code letter is still skipped together with the §.
                    pStartStyle = textformatting == TextFormatting.RESET ? pReset : pStartStyle.func_240723_c_(textformatting);
                }
                index++;
            }

            // character processing otherwise
            else if (Character.isHighSurrogate(currentChar)) {
                // A high surrogate at the very end becomes U+FFFD, and the walk then ends
                // successfully.
                if (index + 1 >= textLength) {
                    if (!pConsumer.accept(index, pStartStyle, '\ufffd')) {
                        return false;
                    }

                    return true;
                }

                if (Character.isLowSurrogate(nextChar)) {
                    // A valid pair is delivered as one code point at the high surrogate's index,
                    // and then the low half is skipped.
                    if (!pConsumer.accept(index, pStartStyle, Character.toCodePoint(currentChar, nextChar))) {
                        return false;
                    }
                    ++index;
                } else if (!pConsumer.accept(index, pStartStyle, '\ufffd')) {
                    return false;
                }
            } else if (!feedChar(pStartStyle, pConsumer, index, currentChar)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Outputs a string taken from a match, numbering its characters upward from the given index.
     * Any surrogate is replaced by U+FFFD and is never paired.
     */
    private static boolean feedChars(Style style, ICharacterConsumer output, String chars, int index) {
        for (int i = 0; i < chars.length(); i++) {
            char c = chars.charAt(i);
            if (Character.isSurrogate(c)) {
                if (!output.accept(index + i, style, '\ufffd')) {
                    return false;
                }
            }
            else if (!output.accept(index + i, style, c))
                return false;
        }
        return true;
    }

    /**
     * Outputs source characters from start up to, but not including, end at their own indices,
     * with the same surrogate replacement.
     */
    private static boolean feedChars(Style startStyle, ICharacterConsumer consumer, int start, int end, String text) {
        for (int i = start; i < end; ++i) {
            char c = text.charAt(i);
            if (!(Character.isSurrogate(c)
                    ? consumer.accept(i, startStyle, '\ufffd')
                    : consumer.accept(i, startStyle, c)
            )) return false;
        }
        return true;
    }

    /**
     * Single-character output shared by the branches above; it substitutes U+FFFD for any
     * surrogate half.
     */
    private static boolean feedChar(Style style, ICharacterConsumer output, int index, char character) {
        return Character.isSurrogate(character)
                ? output.accept(index, style, '\ufffd')
                : output.accept(index, style, character);
    }

    /**
     * Collects back-to-back matches of an anchored pattern by deleting each matched prefix and
     * matching again, so it stops at the first text that is not a tag. For [b][red] x it returns
     * matches for [b] and [red] and leaves the rest alone.
     */
    private static List<MatchResult> consumeAll(String string, Pattern pattern) {
        StringBuilder buf = new StringBuilder(string);
        ArrayList<MatchResult> results = new ArrayList<>();
        Matcher matcher = pattern.matcher(buf);
        while (matcher.find()) {
            results.add(matcher.toMatchResult());
            // Removing the matched prefix lets the ^ anchor apply to the next tag; without it,
            // find() could not match a second tag.
            buf.delete(0, matcher.end());
            matcher = pattern.matcher(buf);
        }
        return results;
    }

}
