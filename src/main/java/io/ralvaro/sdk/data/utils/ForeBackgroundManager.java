/*
 * Keeps one process-wide count of started activities through the lifecycle callbacks and turns its
 * changes into app-level events. The count dropping to zero tells the background observers, and
 * the next start after that tells the foreground observers. It must be registered before the first
 * activity starts, or the count would go below zero at the first stop.
 */
package io.ralvaro.sdk.data.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts started activities: the last one stopped tells the background observers, and the first
 * one started after that tells the foreground observers.
 */
public class ForeBackgroundManager implements Application.ActivityLifecycleCallbacks {

    public interface ToBackgroundObserver {
        void foreToBackground();
    }

    public interface ToForegroundObserver {
        void backToForeground();
    }

    private static final ForeBackgroundManager instance = new ForeBackgroundManager();

    /**
     * Copy-on-write lists let an observer unregister itself while being notified; an observer
     * added twice is called twice.
     */
    private final List<ToBackgroundObserver> backgroundObservers = new CopyOnWriteArrayList<>();
    private final List<ToForegroundObserver> foregroundObservers = new CopyOnWriteArrayList<>();
    private int startedActivities;
    /**
     * Starts false, so the very first activity start after launch does not count as a return to
     * the foreground.
     */
    private boolean background;

    private ForeBackgroundManager() {
    }

    public static ForeBackgroundManager getInstance() {
        return instance;
    }

    public void registerBackgroundObserver(ToBackgroundObserver observer) {
        backgroundObservers.add(observer);
    }

    public void unregisterBackgroundObserver(ToBackgroundObserver observer) {
        backgroundObservers.remove(observer);
    }

    public void registerForegroundObserver(ToForegroundObserver observer) {
        foregroundObservers.add(observer);
    }

    public void unregisterForegroundObserver(ToForegroundObserver observer) {
        foregroundObservers.remove(observer);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (0 to 1, fires only if background), then B starts (1 to 2). Android
        // starts the next activity before stopping the old one, so moving between screens never
        // passes through zero.
        if (startedActivities++ == 0 && background) {
            background = false;
            for (ToForegroundObserver observer : foregroundObservers) {
                observer.backToForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            background = true;
            for (ToBackgroundObserver observer : backgroundObservers) {
                observer.foreToBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityResumed(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
