// Stand-in for httpmime's FormBodyPart: a named part of a multipart form.
package org.apache.http.entity.mime;

import org.apache.http.entity.mime.content.ByteArrayBody;

public class FormBodyPart {
    public final String name;
    /** The body. */
    public final ByteArrayBody body;

    public FormBodyPart(String name, ByteArrayBody body) {
        if (name == null || body == null) {
            throw new IllegalArgumentException("Name and body may not be null");
        }
        this.name = name;
        this.body = body;
    }
}
