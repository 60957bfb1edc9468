/*
 * Keeps one permission name as a constant string for other code to use.
 */
package com.valvavo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="qualelor.permission.C2D_MESSAGE";
    }

}
