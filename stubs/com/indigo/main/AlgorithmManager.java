package com.indigo.main;

import java.util.Arrays;

/**
 * Stand-in for the trading engine's algorithm manager, which cannot be had here: prints a custom
 * event and its arguments where the engine would act on it (for example sound the BUZZ).
 */
public class AlgorithmManager {

    public static void fireCustomEvent(String event, Object[] args) {
        System.out.println("Event " + event + " " + Arrays.toString(args));
    }
}
