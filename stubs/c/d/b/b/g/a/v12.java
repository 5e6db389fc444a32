// Stand-in for a Google Mobile Ads internal (obfuscated c.d.b.b.g.a.v12): the AdLoader builder; it keeps what it is given.
package c.d.b.b.g.a;

import android.os.RemoteException;

public class v12 {
    public i3 adLoadedListener;
    public u0 options;
    public t02 adListener;

    /** Sets the unified native ad listener. */
    public void N2(i3 listener) throws RemoteException {
        adLoadedListener = listener;
    }

    /** Sets the native ad options. */
    public void W0(u0 options) throws RemoteException {
        this.options = options;
    }

    /** Sets the AdListener. */
    public void h0(t02 listener) throws RemoteException {
        adListener = listener;
    }

    /** Builds the loader core: this builder, which carries the listeners. */
    public v12 a1() throws RemoteException {
        return this;
    }
}
