// Stand-in for httpcore's ContentType: a MIME type with an optional charset.
package org.apache.http.entity;

import java.nio.charset.Charset;

public class ContentType {
    private final String mimeType;
    private final Charset charset;

    public ContentType(String mimeType, Charset charset) {
        this.mimeType = mimeType;
        this.charset = charset;
    }

    @Override
    public String toString() {
        return charset == null ? mimeType : mimeType + "; charset=" + charset.name();
    }
}
