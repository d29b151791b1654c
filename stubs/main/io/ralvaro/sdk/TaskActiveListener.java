// Part of the publisher ad SDK stand-in (no ad service is rebuilt): offer-wall task rewards.
package io.ralvaro.sdk;

import android.content.Context;

public interface TaskActiveListener {
    void onReward(Context context, int i);
}
