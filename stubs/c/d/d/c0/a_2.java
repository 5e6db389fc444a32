// Stand-in for Gson's TypeToken under its obfuscated name: captures a subclass's type argument in b.
package c.d.d.c0;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {

    /** getType: T as the subclass gives it, e.g. List<RecipeEntity>. */
    public final Type b;

    protected a_2() {
        b = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
