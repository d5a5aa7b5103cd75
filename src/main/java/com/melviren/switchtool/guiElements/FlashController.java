/*
 * Runs the flash sequence on a background JavaFX Task: it saves the configuration as JSON, builds
 * a firmware image, starts the Ethernet flash with the stored source MAC, then polls the flasher
 * until its status stops reporting IS_RUNNING. Status text and progress flow from the task into
 * the bound label and progress bar. The flashInProgress flag decides which of the parent dialog's
 * Cancel and Finish buttons is visible. setParentDialogPane must be called before startFlashing,
 * because startFlashing looks up buttons on that pane, and setSource_mac should be called first as
 * well.
 */
package com.melviren.switchtool.guiElements;

import com.melviren.eth_flasher.ETH_Flasher;
import com.melviren.imagebuilder.ImageBuilder;
import com.melviren.jsonhandler.JSONhandler;
import com.melviren.switchtool.SwitchToolGUI;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FlashController {

    private static Logger log = LogManager.getLogger(SwitchToolGUI.class.getName());

    ImageBuilder builder = new ImageBuilder();
    /**
     * Written only through Platform.runLater from the task, so the button visibility bound to it
     * changes on the JavaFX thread and not on the worker thread.
     */
    private BooleanProperty flashInProgress = new SimpleBooleanProperty(false);
    @FXML
    private ProgressBar progressBar;
    @FXML
    private Label progressLabel;
    private DialogPane parentDialogPane;
    @FXML
    private DialogPane dialogPane;
    private String source_mac;


    public void setSource_mac(String source_mac) {
        this.source_mac = source_mac;
    }

    public void initialize() {
    }

    public BooleanProperty flashInProgressProperty() {
        return flashInProgress;
    }

    public void startFlashing() {
        Task<Void> task = new Task<Void>() {
            @Override
            public Void call() {
                updateMessage("Save Config");
                // Showing Cancel and hiding Finish as soon as work starts, through the bindings
                // made in startFlashing.
                Platform.runLater(() -> flashInProgress.setValue(true));
                try {
                    JSONhandler.saveConfig("RtkWinConsoleTool\\JSON\\rtl906x_config.json");
                } catch (IOException e) {
                    updateMessage("ERROR: Could not Save Config");
                    // Queued to the JavaFX thread, because the alert must not be built or shown
                    // from the worker thread.
                    Platform.runLater(FlashController.this::handleFlashError);
                    Platform.runLater(() -> flashInProgress.setValue(false));
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);
                    log.error(e.getMessage());
                    log.error(sw.toString());
                    // Returning here skips the image build and the flash, so a failed save never
                    // reaches the device.
                    return null;
                }

                updateMessage("Building flashimage");
                // On a failed build the flag is cleared so Finish shows again, and no flash is
                // attempted.
                if (ImageBuilder.convert()) {
                    updateMessage("Firmwareimage build successfully");
                    try {
                        ETH_Flasher.flash_Firmware("RtkWinConsoleTool\\fw_config.bin",source_mac);
                    } catch (IOException e) {
                        updateMessage("ERROR: Could not flash");
                        Platform.runLater(FlashController.this::handleFlashError);
                        Platform.runLater(() -> flashInProgress.setValue(false));
                        StringWriter sw = new StringWriter();
                        PrintWriter pw = new PrintWriter(sw);
                        e.printStackTrace(pw);
                        log.error(e.getMessage());
                        log.error(sw.toString());
                    } catch (TimeoutException e) {
                        updateMessage("ERROR: Could not flash");
                        Platform.runLater(FlashController.this::handleFlashError);
                        Platform.runLater(() -> flashInProgress.setValue(false));
                        StringWriter sw = new StringWriter();
                        PrintWriter pw = new PrintWriter(sw);
                        e.printStackTrace(pw);
                        log.error(e.getMessage());
                        log.error(sw.toString());
                    }

                    // Polls about every millisecond. The flasher reports progress as a percentage,
                    // so a value of 37 passed as updateProgress(37, 100) shows as 0.37 on the bar.
                    // Task coalesces these updates before they reach the JavaFX thread.
                    while (ETH_Flasher.getFlashStatus() == ETH_Flasher.FlashStatusType.IS_RUNNING) {
                        int progress = ETH_Flasher.getFlashProgress();
                        String statusText = ETH_Flasher.getFlashStatusText();
                        updateProgress(progress, 100);
                        updateMessage(statusText);
                        try {
                            TimeUnit.MILLISECONDS.sleep(1);
                        } catch (InterruptedException e) {
                            Platform.runLater(() -> flashInProgress.setValue(false));
                            StringWriter sw = new StringWriter();
                            PrintWriter pw = new PrintWriter(sw);
                            e.printStackTrace(pw);
                            log.error(e.getMessage());
                            log.error(sw.toString());
                        }
                    }
                    // Reached once the status leaves IS_RUNNING, whether the flash ended or was
                    // stopped through cancelFlashing; Finish becomes visible again.
                    Platform.runLater(() -> flashInProgress.setValue(false));
                } else {
                    updateMessage("ERROR: Firmwareimage build failed");
                    Platform.runLater(() -> flashInProgress.setValue(false));
                }

                return null;
            }

        };

        // A failed save, build or flash start must not be reported with the previous flash.
        ETH_Flasher.resetFlashStatus();
        // The bindings are made before the thread starts, so the first message, "Save Config",
        // reaches the label.
        progressLabel.textProperty().bind(task.messageProperty());
        progressBar.progressProperty().bind(task.progressProperty());
        // lookupButton returns null when the pane has no such button, so the parent pane must
        // offer both CANCEL and FINISH or this line throws.
        parentDialogPane.lookupButton(ButtonType.CANCEL).visibleProperty().bind(flashInProgress);
        parentDialogPane.lookupButton(ButtonType.FINISH).visibleProperty().bind(flashInProgress.not());
        new Thread(task).start();

    }

    /**
     * Only asks the flasher to stop; the task's polling loop notices through the flash status, and
     * it then clears flashInProgress.
     */
    public void cancelFlashing() {
        ETH_Flasher.cancelFlashProcess();
    }

    public void setParentDialogPane(DialogPane ParentDialogPane) {
        this.parentDialogPane = ParentDialogPane;
    }

    /**
     * Builds the error alert from the AlertError.fxml layout. If that layout can't be loaded, the
     * error is only logged and no alert appears.
     */
    @FXML
    private void handleFlashError() {
        try {
            FXMLLoader dloader = new FXMLLoader();
            dloader.setLocation(SwitchToolGUI.class.getResource("guiElements/AlertError.fxml"));
            DialogPane dialogPane = dloader.load();

            Alert alert = new Alert(Alert.AlertType.INFORMATION);

            alert.setTitle("Flash couldn`t be finished");
            alert.setDialogPane(dialogPane);
            alert.setHeaderText("Flash Error");
            alert.setContentText("");
            // The alert's own window is reached through its dialog pane so the application icon
            // can be set on it.
            Stage stageAlert = (Stage) alert.getDialogPane().getScene().getWindow();
            stageAlert.getIcons().add(new Image("SUSANIcon.png"));
            alert.initStyle(StageStyle.DECORATED);
            alert.initModality(Modality.APPLICATION_MODAL);
            alert.setResizable(false);

            alert.showAndWait();
        } catch (IOException e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            log.error(e.getMessage());
            log.error(sw.toString());
        }
    }
}
