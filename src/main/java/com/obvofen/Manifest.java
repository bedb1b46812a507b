/*
 * Declares one permission name constant, C2D_MESSAGE, for use across the app.
 */
package com.obvofen;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.obvofen.wafistore.permission.C2D_MESSAGE";
    }
}
