package com.qualadex.android;

import android.util.Log;

/**
 * Verbose log lines, each tagged with the class and method that logged it.
 */
public class Debug
{
    /**
     * Marks that the calling method ran.
     */
    public static void v()
    {
        log("");
    }

    /**
     * The message goes through String.format, so a literal percent sign in format must be written
     * as %%.
     */
    public static void v(String format, Object... args)
    {
        log(String.format(format, args));
    }

    private static void log(String message)
    {
        // 0 is log, 1 is v, 2 is whoever called v
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        Log.v(caller.getClassName(), caller.getMethodName() + " " + message);
    }
}
