/*
 * Holds a serializable item whose constructors set only type, name and optionally description;
 * level, title and subtitle stay 0 or null until assigned.
 */
package app.recipe.viewer;

import java.io.Serializable;

public class ItemData implements Serializable {
    public int type, level;
    public String name, title, description, subtitle;

    public ItemData(int type, String name, String description) {
        this.type=type;
        this.name=name;
        this.description=description;
    }

    public ItemData(int type, String name) {
        this.type=type;
        this.name=name;
    }
}
