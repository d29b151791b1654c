// Log service replacement: the answer to a delivered post.
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
}
