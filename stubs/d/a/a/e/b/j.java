// Stand-in for httpmime's MultipartFormEntity (obfuscated d.a.a.e.b.j): the form as a request body.
package d.a.a.e.b;

import java.io.IOException;
import java.io.OutputStream;

public class j implements d.a.a.d_2 {
    private final a_2 form;
    private final String contentType;

    /** contentLength is not needed: the body is sent whole. */
    public j(a_2 form, String contentType, long contentLength) {
        this.form = form;
        this.contentType = contentType;
    }

    @Override
    public void a(OutputStream out) throws IOException {
        form.a(out, true);
    }

    @Override
    public Header b() {
        return new Header(contentType);
    }
}
