// Stand-in for the pattern utility of com.andrognito.patternlockview (see PatternLockView).
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {

    // The pattern as the string of its dot numbers
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> list) {
        StringBuilder pattern = new StringBuilder();
        for (PatternLockView.Dot dot : list)
            pattern.append(dot.number);
        return pattern.toString();
    }
}
