package com.indigo.utils;

/**
 * Stand-in for the trading engine's log, which cannot be had here: writes each line to standard
 * error.
 */
public class Log {

    public static void warning(String source, String category, String message, Exception e) {
        System.err.println("WARNING " + source + " " + category + ": " + message + " - " + e);
    }

    public static void emergency(String source, String category, String message) {
        System.err.println("EMERGENCY " + source + " " + category + ": " + message);
    }
}
