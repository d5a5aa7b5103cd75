/*
 * Lets the user pick a local network interface. initialize fills a choice box with the entries
 * returned by ETH_Flasher.getLocalMacAdresses and preselects the first one. getSelectedMac later
 * pulls the MAC address out of the chosen entry's text.
 */
package com.melviren.switchtool.guiElements;

import com.melviren.eth_flasher.ETH_Flasher;
import com.melviren.switchtool.SwitchToolGUI;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ChoiceBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SelectInterfaceController {
	private static Logger log = LogManager.getLogger(SwitchToolGUI.class.getName());
	@FXML
    private ChoiceBox<String> selectInterface; // Value injected by FXMLLoader
    
    private ObservableList<ButtonType> usedButtons;
    /**
     * One flasher per controller, created with the controller and used by initialize.
     */
    private ETH_Flasher flasher = new ETH_Flasher();
    
    /*
     * Set possible networkdevices for selection
     */
    public void initialize() {
		// Starts as an empty list so the choice box still receives items when the lookup fails.
		List<String> macs = new ArrayList<String>();
		// An IOException is shown to the user in a blocking dialog and logged as fatal with its
		// stack trace; a TimeoutException is only logged as an error.
		try {
			macs = flasher.getLocalMacAdresses();
		} catch (IOException exception) {
			// creating a dialog
			Alert alert = new Alert(Alert.AlertType.ERROR);
			alert.setTitle("Internal Error");
			alert.setHeaderText("ERROR in process to get local devices");
			alert.setContentText(exception.toString());
			alert.showAndWait();
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			exception.printStackTrace(pw);
			log.fatal(exception.getMessage());
			log.fatal(sw.toString());
		} catch (TimeoutException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());
		}
		selectInterface.setItems(FXCollections.observableArrayList(macs));
		// On an empty list selectFirst selects nothing, leaving the value null.
		selectInterface.getSelectionModel().selectFirst();
	}
    
    public void setButtons(ObservableList<ButtonType> buttonList) {
    	this.usedButtons = buttonList;
    }
    
    // returns the MAC address between the last '[' and ']' of the selected entry
    public String getSelectedMac() {
    	String choiceBoxText = selectInterface.getValue();
    	// Example: "eth0 [00:11:22:33:44:55]" yields "00:11:22:33:44:55". This needs a selected
    	// entry whose text has a '[' before its last ']'; using the last pair lets brackets also
    	// appear earlier in the name.
    	return choiceBoxText.substring(choiceBoxText.lastIndexOf('[') + 1, choiceBoxText.lastIndexOf(']'));
    }

}
