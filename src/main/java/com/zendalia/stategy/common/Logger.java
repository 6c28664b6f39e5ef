/*
 * Tagged wrappers around android.util.Log that write only while the static DEBUG_ENABLED flag is
 * true. getLogger caches one instance per tag. Each call checks the flag anew, so switching it on
 * or off also affects loggers already handed out. NoOpLogger is a subclass in which every method
 * does nothing.
 */
package com.zendalia.stategy.common;

import android.content.Context;
import android.util.Log;

import java.io.PrintStream;
import java.util.Hashtable;

public class Logger {
    /**
     * 调试打印开关设置，true为开启状态，false为关闭状态
     */
    public static boolean DEBUG_ENABLED = false;

    /**
     * Hashtable synchronizes single lookups, and getLogger is synchronized as well, so two threads
     * asking for a new tag get the same instance.
     */
    private static final Hashtable<String, Logger> INSTANCES = new Hashtable<String, Logger>();

    private static NoOpLogger NO_OP_LOGGER = null;

    private String tag;

    public static synchronized Logger getLogger(String tag) {
        Logger loggerInstance = null;

        // A tag seen before returns the cached instance, so calls with equal tags always share one
        // Logger; a null tag makes Hashtable throw.
        if (!INSTANCES.containsKey(tag)) {
            INSTANCES.put(tag, new Logger(tag));
            loggerInstance = INSTANCES.get(tag);
        } else if (INSTANCES.containsKey(tag)) {
            loggerInstance = INSTANCES.get(tag);
        } else {
            if (NO_OP_LOGGER == null) {
                NO_OP_LOGGER = new NoOpLogger();
            }
            loggerInstance = NO_OP_LOGGER;
        }

        return loggerInstance;
    }

    public synchronized static void initialize(Context context) {
        LogConfig.init(context);
    }

    public static boolean isEnabled() {
        return DEBUG_ENABLED;
    }

    private Logger(String tag) {
        this.tag = tag;
    }

    /**
     * Leaves tag null; NoOpLogger reaches it through its implicit super() call, and since
     * NoOpLogger overrides every logging method, the null tag never reaches Log.
     */
    protected Logger() {
    }

    public void debug(String msg) {
        // The message string is built by the caller before this check, so concatenation in the
        // call still costs time while logging is off.
        if (DEBUG_ENABLED) {
            Log.d(tag, msg);
        }
    }

    public void warn(String msg) {
        if (DEBUG_ENABLED) {
            Log.w(tag, msg);
        }
    }

    public void error(String msg) {
        if (DEBUG_ENABLED) {
            Log.e(tag, msg);
        }
    }

    public void info(String msg) {
        if (DEBUG_ENABLED) {
            Log.i(tag, msg);
        }
    }

    public void verbose(String msg) {
        if (DEBUG_ENABLED) {
            Log.v(tag, msg);
        }
    }

    public void debug(String msg, Throwable tr) {
        if (DEBUG_ENABLED) {
            Log.d(tag, msg, tr);
        }
    }

    public void warn(String msg, Throwable tr) {
        if (DEBUG_ENABLED) {
            Log.w(tag, msg, tr);
        }
    }

    public void error(String msg, Throwable tr) {
        if (DEBUG_ENABLED) {
            Log.e(tag, msg, tr);
        }
    }

    public void info(String msg, Throwable tr) {
        if (DEBUG_ENABLED) {
            Log.i(tag, msg, tr);
        }
    }

    public void verbose(String msg, Throwable tr) {
        if (DEBUG_ENABLED) {
            Log.v(tag, msg, tr);
        }
    }

    static class NoOpLogger extends Logger {
        public void printTo(PrintStream output) {

        }

        @Override
        public void debug(String msg) {
        }

        @Override
        public void warn(String msg) {
        }

        @Override
        public void error(String msg) {
        }

        @Override
        public void info(String msg) {
        }

        @Override
        public void verbose(String msg) {
        }

        @Override
        public void debug(String msg, Throwable tr) {
        }

        @Override
        public void warn(String msg, Throwable tr) {
        }

        @Override
        public void error(String msg, Throwable tr) {
        }

        @Override
        public void info(String msg, Throwable tr) {
        }

        @Override
        public void verbose(String msg, Throwable tr) {
        }
    }
}
