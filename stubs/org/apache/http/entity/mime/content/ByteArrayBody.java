// Stand-in for httpmime's ByteArrayBody: a part's content; the builder also uses it for text.
package org.apache.http.entity.mime.content;

import org.apache.http.entity.ContentType;

public class ByteArrayBody {
    public final byte[] data;
    public final ContentType contentType;
    /** The file name, or null for a plain form field. */
    public final String filename;

    public ByteArrayBody(byte[] data, ContentType contentType, String filename) {
        if (data == null) {
            throw new IllegalArgumentException("byte[] may not be null");
        }
        this.data = data;
        // A null contentType is stored as given in this stub, while httpmime's constructor rejects
        // it with IllegalArgumentException.
        this.contentType = contentType;
        this.filename = filename;
    }

    /** The content length. */
    public long getContentLength() {
        return data.length;
    }
}
