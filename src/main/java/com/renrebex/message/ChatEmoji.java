package com.renrebex.message;

/**
 * One emoji: the drawable that shows it, the text that stands for it in messages ("[微笑]")
 * and its drawable's name.
 */
public class ChatEmoji {

    private int id;
    private String character;
    private String faceName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getFaceName() {
        return faceName;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }
}
