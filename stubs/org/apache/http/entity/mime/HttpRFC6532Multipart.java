// Stand-in for httpmime's HttpRFC6532Multipart: every part typed, UTF-8 header lines.
package org.apache.http.entity.mime;


import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class HttpRFC6532Multipart extends AbstractMultipartForm {
    public HttpRFC6532Multipart(String subType, Charset charset, String boundary, List<FormBodyPart> parts) {
        super(subType, charset, boundary, parts);
    }

    @Override
    protected boolean typeForEveryPart() {
        return true;
    }

    @Override
    protected Charset headerCharset() {
        // Uses any given charset; httpmime's own class always writes UTF-8.
        return charset != null ? charset : StandardCharsets.UTF_8;
    }
}
