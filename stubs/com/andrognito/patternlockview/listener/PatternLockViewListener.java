// Stand-in for the pattern listener of com.andrognito.patternlockview (see PatternLockView).
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface PatternLockViewListener {

    // The pattern is complete
    void onComplete(List<PatternLockView.Dot> list);

    // A dot was added
    default void onProgress(List<PatternLockView.Dot> list) {
    }

    // A pattern was started
    default void onStarted() {
    }

    // The pattern was cleared
    default void onCleared() {
    }
}
