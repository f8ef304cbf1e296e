package lockscreen.zipper;

/**
 * Gets the loaded ad, or null when there is none.
 */
public interface AdCallback {
    void onAdLoaded(Object view);
}
