package com.dorsario.privacyace.util.pinyin;

import android.content.Context;

import com.dorsario.privacyace.util.ArchiveUtil;
import com.dorsario.privacyace.util.StreamUtils;

import java.io.File;
import java.io.InputStream;

public class PinyinDataFile {
    /**
     * Always deletes and recreates the target, then unzips the asset into the files dir. Returns
     * false on any exception.
     */
    public static boolean copyPinyinDataFile(Context context) {
        InputStream inputStream = null;
        try {
            File pinyinDataFile = new File(context.getFilesDir().getAbsolutePath() + "/pinyin4android");
            if(pinyinDataFile.exists()) {
                pinyinDataFile.delete();
            }
            pinyinDataFile.createNewFile();

            inputStream = context.getAssets().open("pinyin4android.mp3");
            ArchiveUtil.unzip(inputStream, pinyinDataFile.getParentFile().getAbsolutePath());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
    }

    public static File getPinyinDataFile(Context context) {
        File pinyinDataFile = new File(context.getFilesDir().getAbsolutePath() + "/pinyin4android");
        // Copies only when the file is missing. If the copy fails, the File is still returned and
        // may be empty.
        if(!pinyinDataFile.exists()) {
            copyPinyinDataFile(context);
        }
        return pinyinDataFile;
    }
}
