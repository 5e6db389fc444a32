// Stand-in for httpmime's HttpStrictMultipart: every part typed, US-ASCII header lines.
package org.apache.http.entity.mime;


import java.nio.charset.Charset;
import java.util.List;

public class HttpStrictMultipart extends AbstractMultipartForm {
    public HttpStrictMultipart(String subType, Charset charset, String boundary, List<FormBodyPart> parts) {
        super(subType, charset, boundary, parts);
    }

    @Override
    protected boolean typeForEveryPart() {
        return true;
    }
}
