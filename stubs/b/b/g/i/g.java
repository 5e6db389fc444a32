// Stand-in for appcompat's MenuBuilder under its obfuscated name b.b.g.i.g: a Menu that is a framework popup's own menu.
package b.b.g.i;

import android.view.Menu;

import java.lang.reflect.Proxy;

/** A Menu passing every call to the framework menu it wraps, so items added here show in that menu. */
public interface g extends Menu {
    /** Wraps menu. */
    static g of(Menu menu) {
        return (g) Proxy.newProxyInstance(g.class.getClassLoader(), new Class<?>[] {g.class},
                (proxy, method, args) -> method.invoke(menu, args));
    }
}
