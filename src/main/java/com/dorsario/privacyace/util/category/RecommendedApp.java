/*
 * One recommended package; info stays -1 unless set from the JSON "info" field.
 */
package com.dorsario.privacyace.util.category;

public class RecommendedApp {

    int info = -1;
    public String pkgName;
}
