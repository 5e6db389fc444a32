// Stand-in for httpmime's AbstractMultipartForm: writes a multipart/form-data body.
package org.apache.http.entity.mime;

import org.apache.http.entity.mime.content.ByteArrayBody;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public abstract class AbstractMultipartForm {
    private static final byte[] CRLF = {'\r', '\n'};
    private static final byte[] DASHES = {'-', '-'};

    final Charset charset;
    private final String boundary;
    private final List<FormBodyPart> parts;

    /** subType is always form-data here. */
    public AbstractMultipartForm(String subType, Charset charset, String boundary, List<FormBodyPart> parts) {
        this.charset = charset;
        this.boundary = boundary;
        this.parts = parts;
    }

    /** The body parts. */
    public List<FormBodyPart> getBodyParts() {
        return parts;
    }

    /** Whether every part gets a Content-Type line (else only file parts). */
    protected abstract boolean typeForEveryPart();

    /** The charset of the header lines. */
    protected Charset headerCharset() {
        return charset != null ? charset : StandardCharsets.US_ASCII;
    }

    /** Writes the form; with writeContent false only the framing, to measure it. */
    public void doWriteTo(OutputStream out, boolean writeContent) throws IOException {
        Charset cs = headerCharset();
        byte[] b = boundary.getBytes(cs);
        for (FormBodyPart part : parts) {
            out.write(DASHES);
            out.write(b);
            out.write(CRLF);
            // Each part must hold a ByteArrayBody here. The real form takes any ContentBody and
            // writes each part's headers from the part's own header list.
            ByteArrayBody body = part.body;
            String disposition = "Content-Disposition: form-data; name=\"" + part.name + "\"";
            if (body.filename != null) {
                disposition += "; filename=\"" + body.filename + "\"";
            }
            line(out, disposition, cs);
            if (body.contentType != null && (body.filename != null || typeForEveryPart())) {
                line(out, "Content-Type: " + body.contentType, cs);
            }
            out.write(CRLF);
            if (writeContent) {
                out.write(body.data);
            }
            out.write(CRLF);
        }
        out.write(DASHES);
        out.write(b);
        out.write(DASHES);
        out.write(CRLF);
    }

    private static void line(OutputStream out, String text, Charset cs) throws IOException {
        out.write(text.getBytes(cs));
        out.write(CRLF);
    }
}
