package com.dorsario.privacyace.util;

import java.util.concurrent.ThreadFactory;

public class ThreadHelper {
    /**
     * Background threads whose uncaught errors are swallowed.
     */
    public static final ThreadFactory FACTORY = UncaughtThreadFactory.instance;
}
