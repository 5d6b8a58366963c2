/*
 * Tests the overwritten text processing against chat lines by checking the text that reaches the
 * consumer, each code point's style and index, and how the config toggles change the result. Each
 * test first deletes the config file and constructs the mod; the first test relies on that
 * construction writing a default file. reloadWith writes a file and constructs the mod again so
 * the toggles read it.
 */
package portb.chatcolours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.text.Style;

import org.junit.Before;
import org.junit.Test;

import portb.chatcolours.mixin.client.TextProcessingMixins;

public class ChatColoursTest {

    private static final Path CONFIG = Paths.get("config", "chat-colours-client.toml");

    /**
     * JUnit builds a new instance for each test method, so these start empty per test; run fills
     * the three in step, one entry per delivered code point.
     */
    private final StringBuilder text = new StringBuilder();
    private final List<Style> styles = new ArrayList<>();
    private final List<Integer> indices = new ArrayList<>();

    @Before
    public void loadDefaultConfig() throws IOException {
        // Deleting first means each test starts from defaults, not from whatever reloadWith left
        // behind.
        Files.deleteIfExists(CONFIG);
        new ChatColours();
    }

    /** Runs a chat line as the game does, keeping what reaches the consumer, a style and an index per code point. */
    private boolean run(String line) {
        // Starts at position 0 with empty start and reset styles; the consumer always answers
        // true, so the whole line is processed.
        return TextProcessingMixins.func_238340_a_(line, 0, Style.EMPTY, Style.EMPTY, (index, style, codePoint) -> {
            text.appendCodePoint(codePoint);
            styles.add(style);
            indices.add(index);
            return true;
        });
    }

    /**
     * The TOML can be partial: the spec fills in missing keys with their defaults, so only the
     * named toggle changes.
     */
    private void reloadWith(String toml) throws IOException {
        Files.write(CONFIG, toml.getBytes(StandardCharsets.UTF_8));
        new ChatColours();
    }

    private int colour(int index) {
        // Throws NullPointerException when the code point at that index has no colour.
        return styles.get(index).getColor().getColor();
    }

    @Test
    public void configFileIsWrittenAndAToggleTurnsItsSyntaxOff() throws IOException {
        String written = new String(Files.readAllBytes(CONFIG), StandardCharsets.UTF_8);
        assertTrue(written.contains("enableMarkdown = true"));
        assertTrue(written.contains("enableHexcodes = true"));
        assertTrue(written.contains("enableExtendedSyntax = true"));

        reloadWith("enableMarkdown = false\n");
        run("**x**");
        assertEquals("**x**", text.toString());
    }

    @Test
    public void markdownStylesTextAndHidesMarkers() {
        // Markers vanish and spaces keep the letters at even indices: a at 0, b at 2, c at 4, d at
        // 6, e at 8, f at 10. The four-star f ends with neither bold nor italic, and a lone tilde
        // stays literal.
        assertTrue(run("*a* **b** ***c*** ~~d~~ __e__ ****f**** ~g"));
        assertEquals("a b c d e f ~g", text.toString());
        assertTrue(styles.get(0).func_150242_c() && !styles.get(0).func_150223_b());
        assertTrue(styles.get(2).func_150223_b() && !styles.get(2).func_150242_c());
        assertTrue(styles.get(4).func_150223_b() && styles.get(4).func_150242_c());
        assertTrue(styles.get(6).func_150236_d());
        assertTrue(styles.get(8).func_150234_e());
        assertFalse(styles.get(10).func_150223_b() || styles.get(10).func_150242_c());
    }

    @Test
    public void hexCodeColoursTextAndEscapedCodePrints() {
        // The backslash makes the second code print as written, and [hi], not being a hex code,
        // prints as is.
        run("[#88aaee]x[hi]\\[#88aaee]");
        assertEquals("x[hi][#88aaee]", text.toString());
        assertEquals(0x88aaee, colour(0));
    }

    @Test
    public void namedCodesApplyAndUnknownOnesPrint() {
        run("§[bold][red]hi§[nope]");
        assertEquals("hi[nope]", text.toString());
        // The [ of [nope] sits at 15 in the source, after the dropped section sign at 14, and its
        // index is reported as 15.
        assertEquals(15, (int) indices.get(2));
        assertTrue(styles.get(0).func_150223_b());
        assertEquals(0xFF5555, colour(1));
    }

    @Test
    public void legacyCodesApplyAndSurrogatePairIsOneCodePoint() {
        // §c after §l leaves only red because a colour code clears the flags, and §r gives the
        // empty style for x. The unknown §z and the trailing section sign vanish, and the
        // surrogate pair arrives as one code point, giving four entries.
        assertTrue(run("§l§cr§rx§zq\uD83D\uDE00§"));
        assertEquals("rxq\uD83D\uDE00", text.toString());
        assertEquals(0xFF5555, colour(0));
        assertFalse(styles.get(0).func_150223_b());
        assertEquals(Style.EMPTY, styles.get(1));
        assertEquals(4, styles.size());
    }

    @Test
    public void consumerAnsweringFalseStopsAtOnce() {
        // Each line's first delivered code point comes by a different path (plain text, an escape,
        // an unknown bracket code, an unknown named code, a surrogate pair), and processing must
        // return false right after the first refusal.
        for (String line : new String[] {"ab", "\\[x", "[hi]", "§[nope]", "\uD83D\uDE00x"}) {
            int[] calls = {0};
            assertFalse(line, TextProcessingMixins.func_238340_a_(line, 0, Style.EMPTY, Style.EMPTY,
                    (index, style, codePoint) -> ++calls[0] > 1));
            assertEquals(line, 1, calls[0]);
        }
    }

    @Test
    public void hexCodesOffLeaveTextUncoloured() throws IOException {
        // With hex codes off the code is still hidden from the text, and only the colour is
        // dropped.
        reloadWith("enableHexcodes = false\n");
        run("[#88aaee]x");
        assertEquals("x", text.toString());
        assertNull(styles.get(0).getColor());
    }

}
