// Part of the log service replacement (the Aliyun log service cannot be reached from here):
// the answer to a delivered post.
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
}
