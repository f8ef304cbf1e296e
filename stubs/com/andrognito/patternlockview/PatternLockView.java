// Stand-in for com.andrognito.patternlockview, which no registry serves, under the names its
// callers use: a 3 by 3 grid of dots that builds a pattern from touches and draws it.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.e.a_2;

import java.util.ArrayList;

public class PatternLockView extends View {

    // A dot of the grid, numbered 0 to 8 row by row
    public static class f_2 {
        public final int number;

        f_2(int number) {
            this.number = number;
        }
    }

    static final f_2[] DOTS = new f_2[9];

    static {
        for (int i = 0; i < 9; i++)
            DOTS[i] = new f_2(i);
    }

    // The live pattern, handed to the listener as it is
    final ArrayList<f_2> pattern = new ArrayList<>();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    a_2 listener;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(12);
    }

    public void h(a_2 listener) {
        this.listener = listener;
    }

    float x(f_2 dot) {
        return (dot.number % 3 + 0.5f) * getWidth() / 3;
    }

    float y(f_2 dot) {
        return (dot.number / 3 + 0.5f) * getHeight() / 3;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!pattern.isEmpty()) {
                pattern.clear();
                listener.d();
            }
            listener.c();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!pattern.isEmpty())
                listener.a(pattern);
        } else {
            // A touch within a third of a cell from a dot's centre takes the dot.
            for (f_2 dot : DOTS) {
                if (!pattern.contains(dot) && Math.hypot(event.getX() - x(dot), event.getY() - y(dot)) < Math.min(getWidth(), getHeight()) / 9f) {
                    pattern.add(dot);
                    listener.b(pattern);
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
        for (f_2 dot : DOTS) {
            paint.setColor(pattern.contains(dot) ? Color.rgb(30, 110, 230) : Color.DKGRAY);
            canvas.drawCircle(x(dot), y(dot), Math.min(getWidth(), getHeight()) / 18f, paint);
        }
    }
}
