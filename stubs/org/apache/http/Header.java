// Stand-in for httpcore's Header: the value of an HTTP header.
package org.apache.http;

public class Header {
    private final String value;

    public Header(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
