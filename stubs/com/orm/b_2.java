/* Stand-in for Sugar ORM's obfuscated SugarContext accessor (com.orm.b_2): hands on to the served com.orm.SugarContext. */
package com.orm;

public final class b_2 {
    private b_2() {
    }

    /** getSugarContext(): throws until SugarContext.init has run (SugarApp.onCreate). */
    public static SugarContext a() {
        return SugarContext.getSugarContext();
    }
}
