package com.melviren.eth_flasher;

import com.melviren.switchtool.SwitchToolGUI;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.logging.log4j.Logger;

public class ETH_Flasher {

    public enum FlashStatusType {
        FINISHED_IO(0), // Flashing finished without exceptions
        ARG_MISSING(1), //Missing argument on command line Interface
        NO_FLASHFILE(2), //Flashfile was not found
        ETH_MISSING(3), //Ethernet interface for programmer not found
        MAC_ISSUE(4), //Ethernet interface Instance is not available
        FORMAT_ISSUE(5), //File has wrong Version or is not in a flasher format
        DLL_MISSING(6), //Missing required DLLs
        ETH_ISSUE(7), //Ethernet issue
        ETH_NO_CONNECTION(8), //No connection could be established with the switch
        FILE_TOOBIG(9), //Create Buffer for Read Binary File failed
        FILE_EMPTY(10), //Flash image has no package
        ERR_API(11), //Error in opening or initiating of Realtek API directory
        ETH_TIMEOUT(12), //Unable to start new images on automatically set devices
        FILE_ERROR(13), // Unable to find file or file error appeared
        ABORTED(254), // Stopped by user action
        IS_RUNNING(255); //Flasher is currently in running state

        int statusNo;
        FlashStatusType(int StatusNo)
        {
            this.statusNo = StatusNo;
        }
        /**
         * @return int of the Flash Status
         */
        public int toInt() { return this.statusNo; }
        /**
         * Constructs a FlashStatusType from int
         * @param Number Integer representation of the Flash Status
         * @return FlashStatus enum
         */
        public static FlashStatusType fromInt(int Number) {
            for (FlashStatusType value : values()) {
                if (value.toInt() == Number) {
                    return value;
                }
            }
            throw new IllegalArgumentException("No constant with \"" + Number + "\" found");
        }
        /**
         * Constructs a FlashStatusType from String
         * @param text Text representation of the Flash Status
         * @return FlashStatus enum
         */
        public static FlashStatusType fromString(String text)
        {
            for (FlashStatusType value : values()) {
                if (value.toString().equalsIgnoreCase(text)) {
                    return value;
                }
            }
            throw new IllegalArgumentException("No constant with text " + text + " found");
        }
    }

    private static org.apache.logging.log4j.Logger log = org.apache.logging.log4j.LogManager.getLogger(SwitchToolGUI.class.getName());
    /**
     * Paths are relative to the JVM working directory, and the process is started with the tool's
     * own folder as its working directory.
     */
    private static File consoleTool = new File(".\\ETH_Flash\\TKI_ETHflash.exe");
    private static List<String> mac_Adresses = new ArrayList<>();
    private static String flashStatusText;
    private static FlashStatusType flashStatus;
    private static int flashProgress = 0;
    /**
     * Stays true after a flash completes until the next ReadingFlashThread resets it to false.
     */
    private static Boolean flashIsFinished = false;
    private static Boolean flashSuccess;
    private static Process flasherProcess = null;

    public static String getFlashStatusText() {
        return flashStatusText;
    }

    public static void setFlashStatusText(String flashStatusText) {
        ETH_Flasher.flashStatusText = flashStatusText;
    }

    public static Boolean getFlashIsFinished() {
        return flashIsFinished;
    }

    public static void setFlashIsFinished(Boolean flashIsFinished) {
        ETH_Flasher.flashIsFinished = flashIsFinished;
    }

    public static void setFlashProgress(int flashProgress) {
        ETH_Flasher.flashProgress = flashProgress;
    }

    /**
     * Get the current flashing progress in percent
     * @return var progress value from 0-100%
     *
     */
    public static int getFlashProgress() {
        return flashProgress;
    }

    /**
     * get MAC addresses from automatically connected switches
     * @return List of mac addresses of all connected devices
     */
    public static List<String> getMac_Adresses() {
        return mac_Adresses;
    }

    /**
     * Clearing empties the list earlier handed out by getMac_Adresses before the field switches to
     * the caller's list, which is then shared rather than copied.
     */
    public static void setMac_Adresses(List<String> mac_Adresses) {
        ETH_Flasher.mac_Adresses.clear();
        ETH_Flasher.mac_Adresses = mac_Adresses;
    }

    /**
     * Method to return the last flash status.
     * @see FlashStatusType
     * @return flash status
     */
    public static FlashStatusType getFlashStatus() {
        // Null until flash_Firmware has started a process. Once that process has ended, its exit
        // code replaces IS_RUNNING; ABORTED from cancelFlashProcess and null from resetFlashStatus
        // stay.
        if(flasherProcess != null) {
            if(!flasherProcess.isAlive() && flashStatus == FlashStatusType.IS_RUNNING)
            {
                // An exit code missing from FlashStatusType makes fromInt throw
                // IllegalArgumentException to the caller.
                flashStatus = FlashStatusType.fromInt(flasherProcess.exitValue());
            }
        }
        return flashStatus;
    }

    public static void addMac_Address(String mac_Address) {
        ETH_Flasher.mac_Adresses.add(mac_Address);
    }

    public static void clearMac_Addresses() {
        ETH_Flasher.mac_Adresses.clear();
    }

    /**
     * Class to read the output of the ETH flash tool
     */
    private static class ReadingFlashThread extends Thread {

        private static Logger log = org.apache.logging.log4j.LogManager.getLogger(ReadingFlashThread.class);
        private final InputStream inputStream;

        public ReadingFlashThread(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        @Override
        public void run() {
            try {
                String s = null;
                ETH_Flasher.setFlashProgress(0);
                ETH_Flasher.setFlashIsFinished(false);
                ETH_Flasher.setFlashStatusText("Waiting");
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(inputStream));
                s = in.readLine();
                // Only the first matching branch applies per line, so an "ERROR:" line never
                // changes progress.
                while(s!= null){
                    log.trace(s);
                    if(s.contains("ERROR:")) {
                        ETH_Flasher.setFlashStatusText(s);
                    } else if(s.contains("Checking connection...")) {
                        ETH_Flasher.setFlashStatusText(s);
                    } else if(s.contains("Connection success")) {
                        ETH_Flasher.setFlashStatusText(s);
                    } else if(s.contains("RealtekAPI DLL ready.")) {
                        ETH_Flasher.setFlashStatusText(s);
                    } else if(s.contains("Flash Erase packet sent, waiting for response...")) {
                        ETH_Flasher.setFlashStatusText("Erasing flash");
                    } else if(s.contains("Flash erase response received!")) {
                        ETH_Flasher.setFlashStatusText("Flash erase successful");
                    } else if(s.contains("Flash start packet sent, waiting for response...")) {
                        ETH_Flasher.setFlashStatusText(s);
                    } else if(s.contains("Processing file")) {
                        // The part number is taken from index 22 up to the next space after index
                        // 23, and the package count from the last word. Part 3 of 12 gives 100 /
                        // 12 * 3 = 25.0 %. A line that does not parse throws, which ends this loop
                        // through the catch below. A count of 0 gives Infinity, which rounds to
                        // Integer.MAX_VALUE.
                        String partStr = s.substring(22, s.indexOf(" ",23));
                        int part = Integer.parseInt(partStr);
                        String packageCountStr = s.substring(s.lastIndexOf(" ") + 1, s.length());
                        int packages = Integer.parseInt(packageCountStr);
                        float progress = 100F / packages * part;
                        ETH_Flasher.setFlashProgress(Math.round(progress));
                        ETH_Flasher.setFlashStatusText(String.format("Uploading %.1f %%",progress));
                    } else if(s.equals("Flash complete!")) {
                        ETH_Flasher.setFlashStatusText("Flash complete!");
                        ETH_Flasher.setFlashIsFinished(true);
                    }
                    s=in.readLine();
                }
            } catch (Exception e) {
                final StringWriter sw = new StringWriter();
                final PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                log.error(e.getMessage());
                log.error(sw.toString());
            }
        }
    }

    private static class ReadingDevicesThread extends Thread {

        private static Logger log = org.apache.logging.log4j.LogManager.getLogger(ReadingDevicesThread.class);
        private final InputStream inputStream;

        public ReadingDevicesThread(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        @Override
        public void run() {
            try {
                String s = null;
                // The shared list is emptied here and refilled line by line while the tool is
                // still running.
                ETH_Flasher.clearMac_Addresses();
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(inputStream));
                s = in.readLine();
                while(s!= null){
                    // Every output line is taken as one address, unfiltered.
                    ETH_Flasher.addMac_Address(s);
                    s=in.readLine();
                }
            } catch (Exception e) {
                final StringWriter sw = new StringWriter();
                final PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                log.error(e.getMessage());
                log.error(sw.toString());
            }
        }
    }

    /**
     * Upload firmware to switch
     * @param filename not used, the tool always flashes fw_config.bin
     */
    public static void flash_Firmware(String filename, String source_mac) throws IOException, TimeoutException {
        log.debug("Start Uploading firmware...");
        // Resolved from the ETH_Flash folder, because the process runs there.
        String consoleParameter = "flash -f .\\..\\RtkWinConsoleTool\\fw_config.bin -m " + source_mac;
        // A still-running flash is killed before a new one starts. destroy does not wait for it to
        // exit.
        if(flasherProcess != null) {
            if(flasherProcess.isAlive()) {
                flasherProcess.destroy();
            }
        }
        // If exec throws, the status and reader from the previous run stay as they were.
        flasherProcess = Runtime.getRuntime().exec(consoleTool.toString() + " " + consoleParameter, null, consoleTool.getParentFile());
        flashStatus = FlashStatusType.IS_RUNNING;
        // Only standard output is read; this thread resets progress, the finished flag and the
        // status text before reading.
        new ReadingFlashThread(flasherProcess.getInputStream()).start();
    }

    /**
     * Forgets the previous flash, so that a run that fails before its flash starts is not
     * reported with that flash's status.
     */
    public static void resetFlashStatus() {
        flashStatus = null;
    }

    /**
     * Cancel running flash process
     */
    public static void cancelFlashProcess() {
        if(flasherProcess != null) {
            if(flasherProcess.isAlive()) {
                flasherProcess.destroy();
                // Set only if the process was still alive. It stays, in place of the exit code of
                // the killed process.
                flashStatus = FlashStatusType.ABORTED;
            }
        }
    }

    /**
     * Method to get all mac adresses currently plugged in
     * @return List of string adresses of all currently plugged devices
     * @throws IOException
     * @throws TimeoutException
     */
    public List<String> getLocalMacAdresses() throws IOException, TimeoutException {
        log.debug("Start fetching local mac adresses...");
        String consoleParameter = "devices";
        mac_Adresses.clear();

        Process flasherMacProcess = Runtime.getRuntime().exec(consoleTool.toString() + " " + consoleParameter, null, consoleTool.getParentFile());
            ReadingDevicesThread devicesReader = new ReadingDevicesThread(flasherMacProcess.getInputStream());
            devicesReader.start();
            boolean exitedNormally = false;

            try {
                // If interrupted, exitedNormally stays false, so the process is destroyed and
                // TimeoutException is thrown.
                exitedNormally = flasherMacProcess.waitFor(30, TimeUnit.SECONDS);
                // The list is complete only once the reader has taken the tool's last line.
                if (exitedNormally) {
                    devicesReader.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!exitedNormally) {
                flasherMacProcess.destroy();
                throw new TimeoutException("ERROR: Fetching device Ids failed!");
            }

        // This is the shared static list, not a copy; the reader has finished with it.
        return mac_Adresses;
    }

    public static void setFlashSuccess(Boolean success) {
        flashSuccess = success;
    }
}
