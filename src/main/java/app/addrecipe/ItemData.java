package app.addrecipe;

import java.io.Serializable;

public class ItemData implements Serializable {
    public int type, order, amount;
    public String name;
    public boolean selected;

    /**
     * Takes order as the last argument, after selected, not in field order.
     */
    public ItemData(int type, String name, int amount, boolean selected, int order) {
        this.type = type;
        this.name = name;
        this.amount = amount;
        this.selected = selected;
        this.order = order;
    }
}
