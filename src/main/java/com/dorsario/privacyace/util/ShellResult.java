package com.dorsario.privacyace.util;

/**
 * Holds a shell exit code and the captured text. success is true only for exit code 0, so the -1
 * failure code reads as unsuccessful.
 */
public class ShellResult {
    public boolean success;
    public int exitCode;
    public String output;
    public String error;

    public ShellResult(int exitCode) {
        this.exitCode = exitCode;
        this.success = this.exitCode == 0;
    }


    public ShellResult(int exitCode, String output, String error) {
        this(exitCode);
        this.output = output;
        this.error = error;
    }
}
