package net.minecraft.util;

import net.minecraft.util.text.Style;

/**
 * Stand-in for the game's ICharacterConsumer: takes the characters of a text one at a time.
 */
@FunctionalInterface
public interface ICharacterConsumer {

    /**
     * Takes the code point found at index of the text, with its style. False asks the caller to stop.
     */
    boolean accept(int index, Style style, int codePoint);

}
