package utils;

/**
 * Gets the blurred bitmap of a BlurTask, or null when blurring failed.
 */
public interface BlurCallback {
    void onResult(Object o);
}
