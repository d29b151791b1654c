// Replacement for the publisher's com.common.utils HTTP client: a request as sent.
package com.common.utils.http;

public class Request {
    public final String url;

    public Request(String url) {
        this.url = url;
    }
}
