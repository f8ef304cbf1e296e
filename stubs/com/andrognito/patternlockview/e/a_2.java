// Stand-in for the pattern listener of com.andrognito.patternlockview (see PatternLockView).
package com.andrognito.patternlockview.e;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface a_2 {

    // The pattern is complete
    void a(List<PatternLockView.f_2> list);

    // A dot was added
    default void b(List<PatternLockView.f_2> list) {
    }

    // A pattern was started
    default void c() {
    }

    // The pattern was cleared
    default void d() {
    }
}
