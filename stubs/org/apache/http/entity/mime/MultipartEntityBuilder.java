// Stand-in for httpmime's MultipartEntityBuilder: collects the parts; the app builds the form.
package org.apache.http.entity.mime;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.ByteArrayBody;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MultipartEntityBuilder {
    /** The characters of a random boundary. */
    public static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    /** The mode: 0 unset, 1 strict, 2 browser-compatible, 3 RFC 6532. */
    public int mode;
    /** The parts, null until the first is added. */
    public List<FormBodyPart> bodyParts;

    /** Adds a part. */
    public MultipartEntityBuilder addPart(String name, ByteArrayBody body) {
        // Name and body are not checked for null here, unlike httpmime's addPart(String,
        // ContentBody), which throws IllegalArgumentException for either.
        if (bodyParts == null) {
            bodyParts = new ArrayList<>();
        }
        bodyParts.add(new FormBodyPart(name, body));
        return this;
    }

    /** Adds a text/plain field in ISO-8859-1; a null text is refused, as httpmime does. */
    public MultipartEntityBuilder addTextBody(String name, String text) {
        if (text == null) {
            throw new IllegalArgumentException("Text may not be null");
        }
        return addPart(name, new ByteArrayBody(text.getBytes(StandardCharsets.ISO_8859_1),
                new ContentType("text/plain", StandardCharsets.ISO_8859_1), null));
    }
}
