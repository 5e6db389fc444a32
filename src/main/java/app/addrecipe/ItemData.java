package app.addrecipe;

import java.io.Serializable;

public class ItemData implements Serializable {
    public int type, order, amount, preparationId;
    public String name;
    public boolean selected;

    /**
     * Takes the image's order third and the preparation id of a step image last.
     */
    public ItemData(int type, String name, int order, boolean selected, int preparationId) {
        this.type = type;
        this.name = name;
        this.order = order;
        this.selected = selected;
        this.preparationId = preparationId;
    }
}
