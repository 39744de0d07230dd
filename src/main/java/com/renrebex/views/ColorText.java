package com.renrebex.views;

/**
 * A coloured, clickable piece of a {@link ChatTextView}'s text: which piece of the line it is
 * (postion) and which list row it belongs to (clickpos).
 */
public class ColorText {
    private int postion;
    private int clickpos;

    public int getPostion() {
        return postion;
    }

    public int getClickpos() {
        return clickpos;
    }
}
