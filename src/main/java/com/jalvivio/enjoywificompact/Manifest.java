/*
 * Defines this package's C2D_MESSAGE permission name as a string constant for code.
 */
package com.jalvivio.enjoywificompact;

public final class  Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.jalvivio.enjoywificompact.permission"
                + ".C2D_MESSAGE";
    }
}
