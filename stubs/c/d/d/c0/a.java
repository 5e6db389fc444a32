// Stand-in for Gson's TypeToken under its second obfuscated name: the same as a_2.
package c.d.d.c0;

public class a<T> extends a_2<T> {
}
