/*
 * Mod entry point; when the loader constructs it, it registers the client config spec so that the
 * settings are stored in their own TOML file.
 */
package portb.chatcolours;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod(ChatColours.MOD_ID)
public class ChatColours
{

    public static final String MOD_ID = "chat-colours";

    public ChatColours() {
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.CLIENT,
                ClientConfig.SPEC,
                "chat-colours-client.toml"
        );
    }

}
