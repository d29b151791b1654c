// Log service replacement (the real service is out of reach): the answer to a delivered post.
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
}
