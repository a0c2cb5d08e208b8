package com.netcompss.ffmpeg4android;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs one ffmpeg command line (the machine's ffmpeg program) off the main thread and reports to
 * an FfResponse on the main thread: onStart, then onSuccess when it exits with 0 or onError with
 * its output otherwise, then onStop.
 */
public class CommandExecutor extends AsyncTask<Void, Void, String> {
    Context cn;
    String[] cmd;
    FfResponse ffResponse;

    public CommandExecutor(Context cn, String[] cmd, FfResponse ffResponse) {
        this.cn = cn;
        this.cmd = cmd;
        this.ffResponse = ffResponse;
    }

    @Override
    protected void onPreExecute() {
        ffResponse.onStart();
    }

    /**
     * Returns null on success, else what ffmpeg printed.
     */
    @Override
    protected String doInBackground(Void... voids) {
        try {
            // Merging stderr into stdout lets one loop drain everything ffmpeg prints, including
            // its log and errors on stderr, so neither pipe can fill up and stall the process.
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            // Nothing is typed in, so ffmpeg never waits on a question.
            process.getOutputStream().close();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[8192];
            // Read to the end before waitFor, because waiting first could hang once the unread
            // output fills the pipe buffer.
            for (int n; (n = in.read(buffer)) != -1; ) {
                output.write(buffer, 0, n);
            }
            int exit = process.waitFor();
            return exit == 0 ? null : output.toString().trim();
        } catch (IOException e) {
            return e.toString();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching InterruptedException cleared, so the
            // thread still reports it was interrupted.
            Thread.currentThread().interrupt();
            return e.toString();
        }
    }

    @Override
    protected void onPostExecute(String error) {
        if (error == null) {
            ffResponse.onSuccess();
        } else {
            ffResponse.onError(error);
        }
        // Runs after both outcomes, so onStop is the one place to undo whatever onStart set up.
        ffResponse.onStop();
    }
}
