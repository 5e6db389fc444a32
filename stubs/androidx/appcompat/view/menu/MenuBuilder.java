// Stand-in for appcompat's MenuBuilder: a Menu that is a framework popup's own menu.
package androidx.appcompat.view.menu;

import android.view.Menu;

import java.lang.reflect.Proxy;

/** A Menu passing every call to the framework menu it wraps, so items added here show in that menu. */
public interface MenuBuilder extends Menu {
    /** Wraps menu. */
    static MenuBuilder of(Menu menu) {
        return (MenuBuilder) Proxy.newProxyInstance(MenuBuilder.class.getClassLoader(), new Class<?>[] {MenuBuilder.class},
                (proxy, method, args) -> method.invoke(menu, args));
    }
}
