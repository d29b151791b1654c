// Replacement for the publisher's com.common.utils HTTP client: a successful answer.
package com.common.utils.http;

public class Response {
    public final byte[] responseContent;

    public Response(byte[] responseContent) {
        this.responseContent = responseContent;
    }
}
