package com.indigo.utils.properties;

/**
 * Stand-in for the trading engine's property file, which cannot be had here: the root dir is the
 * system property rootDir, or the working folder.
 */
public class PropertyFile {
    private static final PropertyFile instance_ = new PropertyFile();

    public static PropertyFile getInstance() {
        return instance_;
    }

    public String getRootDir() {
        return System.getProperty("rootDir", System.getProperty("user.dir"));
    }
}
