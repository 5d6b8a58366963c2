/*
 * Declares three client toggles, each defaulting to true, for the Markdown, hex-code and
 * named-code chat syntaxes, and bundles them into SPEC for registration.
 */
package portb.chatcolours;

import net.minecraftforge.common.ForgeConfigSpec;

public class ClientConfig
{

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue enableMarkdown = BUILDER
            .comment("Markdown: *italic*, **bold**, ***both***, ~~strikethrough~~ and __underline__")
            .define("enableMarkdown", true);
    public static final ForgeConfigSpec.BooleanValue enableHexcodes = BUILDER
            .comment("Hex colour codes like [#88aaee]")
            .define("enableHexcodes", true);
    public static final ForgeConfigSpec.BooleanValue enableExtendedSyntax = BUILDER
            .comment("Named codes after a section sign, like §[bold][red]")
            .define("enableExtendedSyntax", true);

    /**
     * Built after all three defines, so the spec holds each of them; a define placed below this
     * line would be left out of it.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

}
