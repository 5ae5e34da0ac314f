/*
 * Runs shell commands in a child sh or su process and collects the exit code and output. exec2
 * wraps a single command. execCommands writes each non-null command on its own line to the shell's
 * stdin and appends exit. It then drains stdout and then stderr when asked, and waits for the exit
 * code. Streams are closed and the process destroyed on every path, and the outcome is packed into
 * a ShellResult.
 */
package com.dorsario.privacyace.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class ShellExecutor {

    public static ShellResult exec2(String command, boolean useRoot, boolean useOutput) {
        return execCommands(new String[]{command}, useRoot, useOutput);
    }

    /**
     * 执行多条命令，每条命令一行。执行完成后，只能返回最后一条命令的结果
     *
     * @param commands     命令列表
     * @param root         是否使用ROOT权限执行
     * @param requestReply 是否需要结果
     * @return the result of last command
     */
    public static ShellResult execCommands(String[] commands, boolean root, boolean requestReply) {
        // The exit code stays -1 for an empty command list, or when starting, writing or waiting
        // fails.
        int result = -1;
        if (commands == null || commands.length == 0) {
            return new ShellResult(result, null, null);
        }

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec(root ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                if (command == null)
                    continue;

                // donnot use os.writeBytes(commmand), avoid chinese charset
                // error
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // Without the trailing exit, the shell would keep reading stdin and waitFor would not
            // return.
            os.writeBytes("exit\n");
            os.flush();

            // get command result, read before waiting: a shell whose output fills the pipe
            // would otherwise block and never exit
            if (requestReply) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                String s;
                while ((s = successResult.readLine()) != null) {
                    // Lines are appended without separators, so the output lines "a" and "b"
                    // become "ab".
                    successMsg.append(s);
                }
                while ((s = errorResult.readLine()) != null) {
                    Log.w("Launcher.Shell", "ERROR->" + s);
                    errorMsg.append(s);
                }
            }
            result = process.waitFor();
        } catch (Throwable e) {
            // A failure is logged with the commands joined by semicolons, and result stays -1.
            Log.w("Launcher.Shell", "Executing commands failed: " + StringHelper.join(commands, ";"), e);
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
            }

            if (process != null) {
                process.destroy();
            }
        }
        // Output and error stay null when requestReply is false, so callers can tell "not
        // requested" apart from empty output.
        return new ShellResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null : errorMsg.toString());
    }

}
