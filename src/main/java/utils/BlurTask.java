package utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Scales a bitmap by scale and box-blurs it with radius on a background thread, then hands the
 * result to the callback on the main thread. Creating the task starts it.
 */
public class BlurTask {

    public BlurTask(Bitmap bitmap, float scale, int radius, BlurCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap result = null;
            try {
                int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
                int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
                int[] pixels = new int[w * h];
                Bitmap.createScaledBitmap(bitmap, w, h, true).getPixels(pixels, 0, w, 0, 0, w, h);
                // Each pass blurs the rows and turns the image, so two passes blur both ways.
                pixels = blurRows(blurRows(pixels, w, h, radius), h, w, radius);
                result = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            Bitmap blurred = result;
            main.post(() -> callback.onResult(blurred));
        }).start();
    }

    // Averages each pixel with the radius pixels beside it in its row, and returns the image
    // turned, h wide and w high.
    static int[] blurRows(int[] in, int w, int h, int radius) {
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int from = Math.max(0, x - radius), to = Math.min(w - 1, x + radius), pixel = 0;
                for (int shift = 0; shift < 32; shift += 8) {
                    int sum = 0;
                    for (int k = from; k <= to; k++)
                        sum += in[y * w + k] >>> shift & 255;
                    pixel |= sum / (to - from + 1) << shift;
                }
                out[x * h + y] = pixel;
            }
        }
        return out;
    }
}
