// Part of the publisher ad SDK stand-in (no ad service is rebuilt): the exit dialog's two answers.
package io.ralvaro.sdk;

public interface ExitListener {
    void onExit();
    void onNo();
}
