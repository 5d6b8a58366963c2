package net.minecraft.util.text;

import net.minecraft.util.ICharacterConsumer;

/**
 * Stand-in for the game's TextProcessing, the class TextProcessingMixins targets. In the game
 * Mixin's @Overwrite puts the mod's body in place of this plain one.
 */
public class TextProcessing {

    public static boolean func_238340_a_(String text, int pos, Style startStyle, Style reset, ICharacterConsumer consumer) {
        for (int index = pos; index < text.length(); ++index) {
            if (!consumer.accept(index, startStyle, text.charAt(index))) {
                return false;
            }
        }
        return true;
    }

}
