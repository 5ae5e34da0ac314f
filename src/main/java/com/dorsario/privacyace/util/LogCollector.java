/*
 * Captures this app's debug log on demand and offers it for sharing. startLogCapture starts a
 * logcat process that writes one tag's entries to a time-stamped text file in the app directory.
 * Two seconds later, on the main looper, it stops the process and opens a share chooser for the
 * file. Toasts go through runOnUiThread, so a capture can start from a background thread, as
 * startLogCaptureAsync does.
 */
package com.dorsario.privacyace.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * log工具类
 */
public class LogCollector {
    /**
     * The logcat filter keeps this tag at debug level and above and silences every other tag.
     */
    private static String TAG = "DebugLog";
    /**
     * Set while a startLogCapture call runs, up to scheduling the stop, and cleared in its finally
     * block.
     */
    private static AtomicBoolean capturing = new AtomicBoolean(false);

    /**
     * 用于开启DebugLog开关的log（当前为空实现）
     */
    public static void log(String arg) {
    }

    /**
     * 开始收集日志，返回是否开启收集日志成功
     */
    public static boolean startLogCapture(final Activity activity) {
        if (capturing.get()) {
            showToast(activity, "已经开始收集log，勿重复！");
            return false;
        }

        capturing.set(true);
        showToast(activity, "开始收集log...");
        String filename;
        try {
            // Minute resolution, so two captures in the same minute get the same name.
            filename = "pa_log" + new SimpleDateFormat("yyyyMMdd-HH_mm").format(new Date(System.currentTimeMillis())); // 生成以时间为标记的log文件名字
        } catch (Exception ignore) {
            filename = "pa_log" + System.currentTimeMillis();
        }
        final String txtName = filename + ".txt";

        // Created so that logcat's -f target directory exists; mkdir creates only the last level.
        File writeDir = new File(StoragePaths.getAppDirectory());

        if (!writeDir.exists()) {
            writeDir.mkdir();
        }

        try {
            // The logcat process writes the file itself, so it keeps filling after this method
            // returns; the Process handle is kept for the delayed stop.
            final Process process = Runtime.getRuntime().exec(
                    new String[] { "logcat", // 命令本体
                            "-v", "time", // 命令参数1
                            "-f", StoragePaths.getAppFilePath(txtName), // 命令参数2：保存路径
                            TAG + ":D *:S"// 命令参数3：日志过滤

                    });

            // The activity's main looper gives the Handler a looper even when this runs on a
            // background thread; the stop and the share run there.
            Handler handler = new Handler(activity.getMainLooper());
            // 收集2秒
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // exitValue throws IllegalThreadStateException if logcat has not exited yet;
                    // that exception is ignored.
                    process.destroy();
                    try {
                        process.exitValue();
                    } catch (Exception ignore) {
                    }
                    shareLogFile(activity, txtName);
                }
            }, 2000);
        } catch (IOException e) {
            e.printStackTrace();
            showToast(activity, "收集log失败，error:" + e.getMessage());
            return false;
        } finally {
            capturing.set(false);
        }
        showToast(activity, "收集log成功，准备发送");
        return true;
    }

    /**
     * 分享log文件
     */
    public static void shareLogFile(final Activity activity, final String fileName) {
        // Attaches the file as EXTRA_STREAM and lets the user pick the receiving app from a
        // chooser.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(StoragePaths.getAppFilePath(fileName))));
        activity.startActivity(Intent.createChooser(shareIntent, "选择发送log文件"));
    }

    /**
     * 开始log收集（异步）
     */
    public static void startLogCaptureAsync(final Activity activity) {
        // Keeps process start-up off the calling thread; toasts and the delayed stop still run on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogCollector.startLogCapture(activity);
            }
        }).start();
    }

    /**
     * Toasts are shown on the UI thread, so callers on any thread can use this.
     */
    private static void showToast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
