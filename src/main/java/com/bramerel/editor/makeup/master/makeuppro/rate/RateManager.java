package com.bramerel.editor.makeup.master.makeuppro.rate;

import android.content.Context;

import org.obvivex.lib.util.PreferenceUtil;

/**
 * Counts app launches and remembers the user's answer to the rate-us prompt, which RateDialog
 * reads to decide whether to appear.
 */
public class RateManager {
    private static final String PREFS = "makeup_launch_times";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_ANSWER = "rate_answer";

    static final String ANSWER_RATED = "rated";
    static final String ANSWER_NEVER = "never";

    /**
     * The prompt that waits for launches appears from this launch on.
     */
    static final int MIN_LAUNCH_TIMES = 3;

    /**
     * Called once per process start: counts the launch.
     */
    public static void init(Context context) {
        PreferenceUtil.put(context, PREFS, KEY_LAUNCH_TIMES, String.valueOf(getLaunchTimes(context) + 1));
    }

    /**
     * A missing or unreadable count reads as 0.
     */
    static int getLaunchTimes(Context context) {
        String value = PreferenceUtil.get(context, PREFS, KEY_LAUNCH_TIMES);
        try {
            return value != null ? Integer.parseInt(value) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True once the user has rated or asked never to be asked again.
     */
    static boolean isAnswered(Context context) {
        return PreferenceUtil.get(context, PREFS, KEY_ANSWER) != null;
    }

    static void setAnswer(Context context, String answer) {
        PreferenceUtil.put(context, PREFS, KEY_ANSWER, answer);
    }
}
