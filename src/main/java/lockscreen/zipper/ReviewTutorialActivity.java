/*
 * Plays a short swipe-up hint and then closes itself. onCreate hides the hint image, runs
 * ScreenUtil.init and waits 300 ms. animateSlide then chains a fade-in, an upward slide and a
 * fade-out, each started from the previous step's end callback. The last step either replays the
 * chain or finishes the activity, with repeatCount as the only state carried between rounds, so
 * the hint plays twice.
 */
package lockscreen.zipper;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import utils.ScreenUtil;

import com.best.pro.lockscreen.zipper.R;

public class ReviewTutorialActivity extends AppCompatActivity {
    ImageView slideView;
    /**
     * Counts replays: 0 during the first pass and 1 during the second.
     */
    int repeatCount = 0;

    // Fades the hint in, slides it up, fades it out, and repeats once before closing
    void animateSlide() {
        // Positions are fractions of screen height and need ScreenUtil.init first. On a 2000 px
        // tall screen the image starts at y 1200 and slides to y 400.
        slideView.setY((int) (0.6 * ScreenUtil.screenHeight));
        slideView.animate().alpha(1f).setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Starting each step from the previous onAnimationEnd makes the steps run
                        // one after another instead of together.
                        slideView.animate().y((int) (0.2 * ScreenUtil.screenHeight))
                                .setDuration(700)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        slideView.animate().alpha(0f).setDuration(300)
                                                .setListener(new Animator.AnimatorListener() {
                                                    @Override
                                                    public void onAnimationStart(Animator animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        // Only the first pass sees 0 here; it increments to
                                                        // 1 and replays, and the second pass finishes the
                                                        // activity.
                                                        if (repeatCount < 1) {
                                                            repeatCount++;
                                                            animateSlide();
                                                        } else {
                                                            finish();
                                                        }
                                                    }

                                                    @Override
                                                    public void onAnimationCancel(Animator animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animator animation) {

                                                    }
                                                }).start();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                }).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.easein, R.anim.easeout);
        setContentView(R.layout.review_tutorual_layout);
        slideView = findViewById(R.id.slideup);
        // Starting at alpha 0 keeps the hint hidden until the first fade-in.
        slideView.setAlpha(0f);
        ScreenUtil.init(this);
        // The first round starts 300 ms after creation, posted to the handler of the creating
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                animateSlide();
            }
        }, 300);
    }
}
