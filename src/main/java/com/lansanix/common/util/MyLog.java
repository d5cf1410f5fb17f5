/*
 * Prints a debug line with a fixed prefix to standard output, and only while DyStar reports debug
 * mode, which is checked again on each call.
 */
package com.lansanix.common.util;

import com.lansanix.common.ap.DyStar;

public class MyLog {

    public static void d(String s) {

        boolean isDebug = DyStar.get().isDebug();

        if (isDebug) {
            System.out.println("test>>" + s);
        }
    }
}
