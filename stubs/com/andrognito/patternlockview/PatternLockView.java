// Stand-in for com.andrognito.patternlockview, which no registry serves, under the library's own
// names: a 3 by 3 grid of dots that builds a pattern from touches and draws it.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;

public class PatternLockView extends View {

    // A dot of the grid, numbered 0 to 8 row by row
    public static class Dot {
        public final int number;

        Dot(int number) {
            this.number = number;
        }
    }

    static final Dot[] DOTS = new Dot[9];

    static {
        for (int i = 0; i < 9; i++)
            DOTS[i] = new Dot(i);
    }

    // The live pattern, handed to the listener as it is
    final ArrayList<Dot> pattern = new ArrayList<>();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    PatternLockViewListener listener;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(12);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        this.listener = listener;
    }

    float x(Dot dot) {
        return (dot.number % 3 + 0.5f) * getWidth() / 3;
    }

    float y(Dot dot) {
        return (dot.number / 3 + 0.5f) * getHeight() / 3;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!pattern.isEmpty()) {
                pattern.clear();
                listener.onCleared();
            }
            listener.onStarted();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!pattern.isEmpty())
                listener.onComplete(pattern);
        } else {
            // A touch within a third of a cell from a dot's centre takes the dot.
            for (Dot dot : DOTS) {
                if (!pattern.contains(dot) && Math.hypot(event.getX() - x(dot), event.getY() - y(dot)) < Math.min(getWidth(), getHeight()) / 9f) {
                    pattern.add(dot);
                    listener.onProgress(pattern);
                }
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.rgb(30, 110, 230));
        for (int i = 1; i < pattern.size(); i++)
            canvas.drawLine(x(pattern.get(i - 1)), y(pattern.get(i - 1)), x(pattern.get(i)), y(pattern.get(i)), paint);
        for (Dot dot : DOTS) {
            paint.setColor(pattern.contains(dot) ? Color.rgb(30, 110, 230) : Color.DKGRAY);
            canvas.drawCircle(x(dot), y(dot), Math.min(getWidth(), getHeight()) / 18f, paint);
        }
    }
}
