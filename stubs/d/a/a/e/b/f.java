// Stand-in for httpmime's HttpStrictMultipart (obfuscated d.a.a.e.b.f): every part typed, US-ASCII header lines.
package d.a.a.e.b;

import java.nio.charset.Charset;
import java.util.List;

public class f extends a_2 {
    public f(String subType, Charset charset, String boundary, List<b_2> parts) {
        super(subType, charset, boundary, parts);
    }

    @Override
    protected boolean typeForEveryPart() {
        return true;
    }
}
