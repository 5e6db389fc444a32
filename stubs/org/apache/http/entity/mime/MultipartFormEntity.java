// Stand-in for httpmime's MultipartFormEntity: the form as a request body.
package org.apache.http.entity.mime;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.IOException;
import java.io.OutputStream;

public class MultipartFormEntity implements HttpEntity {
    private final AbstractMultipartForm multipart;
    private final String contentType;

    /** contentLength is not needed: the body is sent whole. */
    public MultipartFormEntity(AbstractMultipartForm form, String contentType, long contentLength) {
        // The contentLength argument is dropped here, while httpmime's MultipartFormEntity keeps
        // it and reports it from getContentLength.
        this.multipart = form;
        this.contentType = contentType;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        multipart.doWriteTo(out, true);
    }

    @Override
    public Header getContentType() {
        return new Header(contentType);
    }
}
