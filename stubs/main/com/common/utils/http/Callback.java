// Replacement for the publisher's com.common.utils HTTP client: the answer to a request.
package com.common.utils.http;

import java.io.IOException;

public interface Callback {
    void onFailure(Request request, IOException e);
    void onResponse(Response response);
}
