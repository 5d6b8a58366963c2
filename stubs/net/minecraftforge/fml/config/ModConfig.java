package net.minecraftforge.fml.config;

/**
 * Stand-in for Forge's ModConfig: only the config type the mod registers.
 */
public class ModConfig {

    public enum Type {
        CLIENT
    }

}
