/*
 * Exposes the C2D_MESSAGE custom permission name as a string constant in the nested permission
 * class.
 */
package com.draritor.ownNgobrol2;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "com.draritor.pvg.permission.C2D_MESSAGE";

        public permission() {
        }
    }
}
