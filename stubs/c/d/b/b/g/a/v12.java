// Stand-in for a Google Mobile Ads internal (obfuscated c.d.b.b.g.a.v12): the AdLoader builder; it keeps the AdListener.
package c.d.b.b.g.a;

import android.os.RemoteException;

public class v12 {
    public t02 adListener;

    /** Sets the unified native ad listener: no ad loads, so it is not kept. */
    public void N2(i3 listener) throws RemoteException {
    }

    /** Sets the native ad options: not needed without an ad. */
    public void W0(u0 options) throws RemoteException {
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
