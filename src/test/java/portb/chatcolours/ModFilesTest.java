/*
 * Checks that the packaged resources match the code: the first mod entry in mods.toml carries
 * ChatColours.MOD_ID, and every class listed under client in the mixin config loads from the
 * package it names.
 */
package portb.chatcolours;

import static org.junit.Assert.assertEquals;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

public class ModFilesTest {

    private static InputStreamReader resource(String name) {
        return new InputStreamReader(ModFilesTest.class.getResourceAsStream("/" + name), StandardCharsets.UTF_8);
    }

    @Test
    public void modsTomlNamesTheModAndMixinConfigNamesItsClasses() throws ClassNotFoundException {
        // get(0) takes the first mods table. A missing resource makes getResourceAsStream give
        // null, and the reader constructor then throws.
        UnmodifiableConfig mod = new TomlParser().parse(resource("META-INF/mods.toml")).<List<UnmodifiableConfig>>get("mods").get(0);
        assertEquals(ChatColours.MOD_ID, mod.get("modId"));

        JsonObject mixins = new JsonParser().parse(resource("chat-colours.mixins.json")).getAsJsonObject();
        for (JsonElement name : mixins.getAsJsonArray("client")) {
            // Class.forName throws ClassNotFoundException for any listed name that does not
            // resolve, which fails the test.
            Class.forName(mixins.get("package").getAsString() + "." + name.getAsString());
        }
    }

}
