/*
 * Exposes the custom push-message permission name as a string constant.
 */
package com.brarivex.screen;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.brarivex.screen.permission.JPUSH_MESSAGE";
    }
}
