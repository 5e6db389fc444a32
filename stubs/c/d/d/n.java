// Stand-in for Gson's JsonElement (the code never names it; n is a free name): wraps a real gson element.
package c.d.d;

import com.google.gson.JsonElement;

public class n {

    /** The real element. */
    final JsonElement v;

    n(JsonElement v) {
        this.v = v;
    }

    /** Wraps a real element: an object as q, an array as k, anything else as a plain element. */
    static n of(JsonElement v) {
        return v.isJsonObject() ? new q(v.getAsJsonObject()) : v.isJsonArray() ? new k(v) : new n(v);
    }

    /** getAsBoolean. */
    public boolean c() {
        return v.getAsBoolean();
    }

    /** getAsInt. */
    public int d() {
        return v.getAsInt();
    }

    /** getAsJsonObject: throws IllegalStateException when this is no object. */
    public q j() {
        if (this instanceof q) return (q) this;
        throw new IllegalStateException("Not a JSON Object: " + this);
    }

    /** getAsString. */
    public String l() {
        return v.getAsString();
    }

    /** The compact JSON text. */
    @Override
    public String toString() {
        return v.toString();
    }
}
