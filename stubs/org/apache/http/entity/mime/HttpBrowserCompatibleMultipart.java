// Stand-in for httpmime's HttpBrowserCompatibleMultipart: Content-Type only on file parts.
package org.apache.http.entity.mime;


import java.nio.charset.Charset;
import java.util.List;

public class HttpBrowserCompatibleMultipart extends AbstractMultipartForm {
    public HttpBrowserCompatibleMultipart(String subType, Charset charset, String boundary, List<FormBodyPart> parts) {
        super(subType, charset, boundary, parts);
    }

    @Override
    protected boolean typeForEveryPart() {
        return false;
    }
}
