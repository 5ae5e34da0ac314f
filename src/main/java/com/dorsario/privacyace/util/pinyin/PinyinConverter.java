package com.dorsario.privacyace.util.pinyin;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;

public class PinyinConverter {
    /**
     * For "Ab1" this gives initials "a1", pinyin "ab1", charIndexes {0, 2} and pinyinOffsets {0,
     * 2}. Returns null for null text.
     */
    public static PinyinResult convertToPinyin(Context context, String text) {
        if (text == null) {
            return null;
        }
        RandomAccessFile randomAccessFile = null;
        StringBuilder initials = new StringBuilder();
        StringBuilder pinyin = new StringBuilder();
        StringBuilder charIndexes = new StringBuilder();
        StringBuilder pinyinOffsets = new StringBuilder();
        try {
            // If the data file cannot be opened, all four strings come back empty.
            randomAccessFile = new RandomAccessFile(PinyinDataFile.getPinyinDataFile(context), "r");
            boolean continueEngChar = false;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // Each capital starts a new initial, so "AbCd" gives initials "ac".
                if (c >= 'A' && c <= 'Z') {
                    initials.append((char) (c + 32));
                    charIndexes.append((char) (i + 0));
                    pinyinOffsets.append((char) (pinyin.length() + 0));
                    pinyin.append((char) (c + 32));
                    continueEngChar = true;
                } else if (c >= 'a' && c <= 'z') {
                    // A run of lowercase letters adds only one initial, at its first letter.
                    if (!continueEngChar) {
                        initials.append(c);
                        charIndexes.append((char) (i + 0));
                        pinyinOffsets.append((char) (pinyin.length() + 0));
                        continueEngChar = true;
                    }
                    pinyin.append(c);
                } else if (c >= '0' && c <= '9') {
                    // Every digit is its own initial and ends any letter run.
                    initials.append(c);
                    charIndexes.append((char) (i + 0));
                    pinyinOffsets.append((char) (pinyin.length() + 0));
                    pinyin.append(c);
                    continueEngChar = false;
                } else {
                    String s = null;
                    try {
                        // These two words take a fixed reading based on the previous character.
                        if (c == '乐' && i > 0 && text.charAt(i - 1) == '音') {//音乐
                            s = "yue";
                        } else if (c == '行' && i > 0 && text.charAt(i - 1) == '银') {//银行
                            s = "hang";
                        } else if (c == '〇') {
                            s = "ling";
                        } else if (c < '一' && c > '龥') {
                            s = null;
                        } else {
                            // Each entry in the data file is 6 bytes, indexed from U+4E00
                            randomAccessFile.seek((c - '一') * 6);
                            byte[] rawBytes = new byte[6];
                            randomAccessFile.read(rawBytes);
                            // trim() drops the padding left when a reading is shorter than 6
                            // bytes.
                            s = new String(rawBytes).trim();
                        }
                        if (s != null) {
                            // An empty reading adds no initial but still ends the letter run.
                            if (s.length() > 0) {
                                initials.append(s.charAt(0));
                                charIndexes.append((char) (i + 0));
                                pinyinOffsets.append((char) (pinyin.length() + 0));
                            }
                            pinyin.append(s);
                        }
                        continueEngChar = false;
                    } catch (Exception e) {
                        continueEngChar = false;
                    }
                }

            }
        } catch (IOException e) {
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                }
            }
        }

        return new PinyinResult(initials.toString(), pinyin.toString(), charIndexes.toString(), pinyinOffsets.toString());
    }
}
