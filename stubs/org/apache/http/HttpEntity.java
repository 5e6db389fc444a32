// Stand-in for httpcore's HttpEntity: a request body that writes itself.
package org.apache.http;

import java.io.IOException;
import java.io.OutputStream;

public interface HttpEntity {
    /** Writes the whole body. */
    void writeTo(OutputStream out) throws IOException;

    /** The Content-Type header. */
    Header getContentType();
}
