/* Stand-in for the Mobvista SDK native template (obfuscated name f.m): a template type and how many campaigns it takes. */
package com.mobvista.msdk.f;

public class m {
    final int templateType;
    final int adCount;

    public m(int templateType, int adCount) {
        this.templateType = templateType;
        this.adCount = adCount;
    }
}
