package com.selnovo.droidtasks;

/**
 * Application global configuration.
 */
public final class TaskConfig {

    /** Flag that enables debug logs from the library. Default: no debug. */
    static boolean debug = false;
}
