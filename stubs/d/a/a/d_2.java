// Stand-in for httpcore's HttpEntity (obfuscated d.a.a.d_2): a request body that writes itself.
package d.a.a;

import java.io.IOException;
import java.io.OutputStream;

public interface d_2 {
    /** Writes the whole body. */
    void a(OutputStream out) throws IOException;

    /** The Content-Type header. */
    Header b();

    /** An HTTP header's value. */
    class Header {
        private final String value;

        public Header(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
