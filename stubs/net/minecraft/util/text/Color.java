package net.minecraft.util.text;

/**
 * Stand-in for the game's Color: an RGB text colour.
 */
public final class Color {

    private final int value;

    Color(int value) {
        this.value = value;
    }

    public int getColor() {
        return value;
    }

    /**
     * Parses "#rrggbb", or gives null where it can't.
     */
    public static Color func_240745_a_(String hex) {
        if (!hex.startsWith("#")) {
            return null;
        }
        try {
            return new Color(Integer.parseInt(hex.substring(1), 16));
        } catch (NumberFormatException e) {
            return null;
        }
    }

}
