package com.dorsario.privacyace.util.pinyin;

/**
 * charIndexes and pinyinOffsets hold one entry per initial, each stored as a char code.
 */
public class PinyinResult {
    public String initials;
    public String pinyin;
    public String charIndexes;
    public String pinyinOffsets;

    public PinyinResult(String initials, String pinyin, String charIndexes, String pinyinOffsets) {
        this.initials = initials;
        this.pinyin = pinyin;
        this.charIndexes = charIndexes;
        this.pinyinOffsets = pinyinOffsets;
    }
}
