// Stand-in for Gson under its obfuscated name: hands on to the real gson, honouring @c.d.d.a0.b_2.
package c.d.d;

import c.d.d.a0.b_2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class i {

    /** The real Gson; a field's JSON name is its @b_2 value, else its Java name (a real @SerializedName wins). */
    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(f -> {
        b_2 name = f.getAnnotation(b_2.class);
        return name != null ? name.value() : f.getName();
    }).create();

    /** fromJson into a class. */
    public <T> T b(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /** fromJson into a (generic) type, e.g. a type token's b. */
    public <T> T c(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /** toJson. */
    public String g(Object src) {
        return gson.toJson(src);
    }
}
