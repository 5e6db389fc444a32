// Stand-in for httpmime's HttpBrowserCompatibleMultipart (obfuscated d.a.a.e.b.d_2): Content-Type only on file parts.
package d.a.a.e.b;

import java.nio.charset.Charset;
import java.util.List;

public class d_2 extends a_2 {
    public d_2(String subType, Charset charset, String boundary, List<b_2> parts) {
        super(subType, charset, boundary, parts);
    }

    @Override
    protected boolean typeForEveryPart() {
        return false;
    }
}
