/*
 * Converts a JSON configuration into a binary image by running an external console tool and
 * watching its output. convert starts the tool, hands its standard output and error streams to two
 * ReadingThread instances, and waits up to 30 seconds. A reader that sees the exact completion
 * line sets the shared static convertSuccess flag, which convert clears at the start and reads
 * after both readers have finished. Overlapping calls to convert would share that one flag.
 */
package com.melviren.imagebuilder;

import com.melviren.switchtool.SwitchToolGUI;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

public class ImageBuilder {

    /**
     * The relative path resolves against the JVM's working directory; its parent folder becomes
     * the tool's working directory, so the relative paths in consoleParameter resolve inside that
     * folder.
     */
    private static File consoleTool = new File(".\\RtkWinConsoleTool\\winRTKConsoleTool_VA_2.1.6.19.1.exe");
    /**
     * Runtime.exec splits the command string on whitespace, so each space-separated token reaches
     * the tool as its own argument.
     */
    private static String consoleParameter = "JSON\\rtl906x_config.json Firmware\\RTL906X-7XA_Patch-Firmware-Fix-Port10-Force-Link-Image-v4.9.3.bin 0x0 0x0 False False False False False False False Califile";
    /**
     * Written by the reader threads and read by convert; the joins in convert make the readers'
     * writes visible before it is read.
     */
    private static boolean convertSuccess = false;
    private static org.apache.logging.log4j.Logger log = org.apache.logging.log4j.LogManager.getLogger(SwitchToolGUI.class.getName());

    /**
     * Class to read temporary the output of the RTK console tool
     */
    private static class ReadingThread extends Thread {
        private final InputStream inputStream;

        public ReadingThread(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        @Override
        public void run() {
            try {
                String s = null;
                // Local to each reader, so an error seen on one stream does not change how the
                // other stream is logged.
                Boolean errorDetected = false;
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(inputStream));
                s = in.readLine();
                while(s!= null){
                    log.trace("Console:" + s);
                    // Exact whole-line match, so a line with extra text around the message does
                    // not count as success.
                    if(s.contentEquals("Binary file has been generated!!")) {
                        setConvertSuccess(true);
                    }
                    // Checked before the flag is set, so the line that first reports an error is
                    // logged once with the prefix, and every line after it is logged at error
                    // level.
                    if(errorDetected) {
                        log.error(s);
                    }
                    if(s.contains("Error") || s.contains("Fatal")) {
                        errorDetected = true;
                        log.error("Error in generating binary file: " + s);
                    }
                    s=in.readLine();
                }
            } catch (Exception e) {
                final var sw = new StringWriter();
                var pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                log.error(e.getMessage());
                log.error(sw.toString());
            }
        }
    }

    /**
     * Method for starting the JSON to Bin file conversion process
     * @see com.melviren.imagebuilder.ImageBuilder
     */
    public static boolean convert() {
        log.debug("Starting JSON conversion process...");
        ImageBuilder.setConvertSuccess(false);
        Process converterProcess = null;
        try {
            // A null environment makes the tool inherit this process's environment variables.
            converterProcess = Runtime.getRuntime().exec(consoleTool.toString() + " " + consoleParameter, null, consoleTool.getParentFile());
        } catch (IOException e) {
            var sw = new StringWriter();
            var pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            log.error(e.getMessage());
            log.error(sw.toString());
            return false;
        } catch (Exception e) {
            var sw = new StringWriter();
            var pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            log.error(e.getMessage());
            log.error(sw.toString());
        }

        ReadingThread outputReader = new ReadingThread(converterProcess.getInputStream());
        ReadingThread errorReader = new ReadingThread(converterProcess.getErrorStream());
        outputReader.start();
        errorReader.start();

        boolean exitedNormally = false;
        try {
            // The exit code is not checked. Success needs exit within 30 s and the marker line
            // from a reader thread, so both readers are waited for to the tool's last line.
            exitedNormally = converterProcess.waitFor(30, TimeUnit.SECONDS);
            if (exitedNormally) {
                outputReader.join();
                errorReader.join();
            }
        } catch (InterruptedException e) {
            var sw = new StringWriter();
            var pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            log.error(e.getMessage());
            log.error(sw.toString());
        }
        catch (Exception e) {
            var sw = new StringWriter();
            var pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            log.error(e.getMessage());
            log.error(sw.toString());
        }
        if (!exitedNormally) {
            log.error("ERROR: JSON conversion Timeout!");
            // On timeout the readers are not joined; only the still-running tool is killed here.
            converterProcess.destroy();
            return false;
        } else {
            // A run that exits in time without the marker line returns false even if the tool's
            // exit code was zero.
            if(isConvertSuccess()) {
                log.debug("JSON conversion success!");
                return true;
            } else {
                log.error("ERROR: JSON conversion failed!");
                return false;
            }
        }
    }

    /**
     * Flag to determine if the device can flash the image.
     * Gets set in the ReadingThread-method.
     * @return Boolean for successful conversion of JSON to Binary file.
     */
    public static boolean isConvertSuccess() {
        return convertSuccess;
    }

    public static void setConvertSuccess(boolean convertSucess) {
        ImageBuilder.convertSuccess = convertSucess;
    }
}
