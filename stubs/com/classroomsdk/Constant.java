// Stand-in for the classroom SDK's Constant (not served by any registry): shared layout values.
package com.classroomsdk;

public final class Constant {
    public static int toolBarHeight;

    private Constant() {
    }
}
