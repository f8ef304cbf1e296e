// Stand-in for the pattern utility of com.andrognito.patternlockview (see PatternLockView).
package com.andrognito.patternlockview.f;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class a_2 {

    // The pattern as the string of its dot numbers
    public static String a(PatternLockView view, List<PatternLockView.f_2> list) {
        StringBuilder pattern = new StringBuilder();
        for (PatternLockView.f_2 dot : list)
            pattern.append(dot.number);
        return pattern.toString();
    }
}
