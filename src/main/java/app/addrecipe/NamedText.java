/*
 * Serializable holder for a title, text and note; the four-argument constructor ignores its
 * boolean argument.
 */
package app.addrecipe;

import java.io.Serializable;

public class NamedText implements Serializable {
    public String title, text;
    public String note;
    public NamedText(){}
    public NamedText(String title, String text, String note, boolean isTitle) {
        this.title = title;
        this.text = text;
        this.note = note;
    }
}
