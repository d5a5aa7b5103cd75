package com.melviren.switchtool;

import com.melviren.eth_flasher.ETH_Flasher;
import com.melviren.jsonhandler.JSONhandler;
import com.melviren.switchtool.guiElements.FlashController;
import com.melviren.switchtool.guiElements.SelectInterfaceController;

import java.io.File;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Controller for the main window. It forwards tab and menu actions to SwitchToolGUI and runs the
 * flash, open, save and link dialogs.
 */
public class SwitchToolGUIController {
	@FXML
	private ToggleButton portsButton;
	@FXML
	private ToggleGroup Toggle;
	@FXML
	private ToggleButton VLANButton;
	@FXML
	private ToggleButton mirroringButton;
	@FXML
	private Button flashButton;
	@FXML
	private Button confirmationButton;
	@FXML
	private ToggleButton homeButton;
	@FXML 
	Hyperlink MailtoCarriad_link;
	@FXML 
	Hyperlink LinkToCariad;
	@FXML 
	Hyperlink LinkToSusan;
	
	/**
	 * This stays null until an interface has been confirmed in handleSelectInterface. After that,
	 * the last chosen MAC is reused by every flash, including flashes started through handleFlash.
	 */
	private String source_mac;
	/**
	 * Open and save share this value. An empty string means no file has been chosen yet, so the
	 * Configs or home directory is offered.
	 */
	private String lastSelectedPath="";
	/**
	 * The logger is named after SwitchToolGUI rather than this class, so its entries appear under
	 * that logger name.
	 */
	private static Logger log = LogManager.getLogger(SwitchToolGUI.class.getName());
		
	// Reference to the main application.
    private SwitchToolGUI switchToolGUI;

    /**
     * Is called by the main application to give a reference back to itself.
     * 
     * @param switchToolGUI
     */
    
    public void setSwitchToolGUI(SwitchToolGUI switchToolGUI) {
        // Every handler that uses switchToolGUI needs this to have been called before any user
        // action reaches it.
        this.switchToolGUI = switchToolGUI;
    }
    
    /**
     * Call for calling portsButtonClicked of SwitchToolGUI-Class
     */
    @FXML
    private void handleportsButtonClicked() {
    	switchToolGUI.portsButtonClicked();
    	
    }
    
    /**
     * Call for calling VLANButtonClicked of SwitchToolGUI-Class
     */
    @FXML
    private void handleVLANButtonClicked() {
    	switchToolGUI.VLANButtonClicked();    	
    }
    
    @FXML
    private void handleMirroring() {
		switchToolGUI.showMirroring();  	
    }
    
    /**
     * Call for preparing flash process. Opens new window asking for confirmation, then starts the flash process
     * 
     * 
     * @param ae ActionEvent which started flash process
     */
    @FXML
    private void handleFlash(ActionEvent ae) {
		try {
			FXMLLoader dloader = new FXMLLoader();
			dloader.setLocation(SwitchToolGUI.class.getResource("guiElements/Flash.fxml"));
			DialogPane dialogPane = dloader.load();
			
			Alert alert = new Alert(AlertType.CONFIRMATION);
			alert.setTitle("Flash Configuration to switch");
			alert.setDialogPane(dialogPane);
			alert.setHeaderText("Flash to switch");
			alert.setContentText("Do you really want to flash the data to the switch?");
			
			// Set application icon
			Stage stage = (Stage) alert.getDialogPane().getScene().getWindow();
			// A resource name without a URL scheme is resolved against the classpath.
			stage.getIcons().add(new Image("SUSANIcon.png"));
		
			Optional<ButtonType> result = alert.showAndWait();
	
			
			// An empty result, such as the window being closed, counts as Cancel. Any other button
			// goes on to the flash dialog.
			if (ButtonType.CANCEL.equals(result.orElse(ButtonType.CANCEL))){
				ae.consume();
				handleFlashError("Next flashing only possible via ETH1");
			} else {
				handleFlashProcess();
			}
		} catch (IOException e) {
			StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw);
	        e.printStackTrace(pw);
			// The message and the full stack trace are logged as separate entries. No dialog is
			// shown for this failure.
			log.error(e.getMessage());
			log.error(sw.toString());
		}
	}
	
    /**
     * Call for flash process. Opens new window showing interface and progress bar, the flash process will be done over choosen interface
     * 
     */
	private void handleFlashProcess() {
		try {
			FXMLLoader dloader = new FXMLLoader();
			dloader.setLocation(SwitchToolGUI.class.getResource("guiElements/Flash.fxml"));
			DialogPane dialogPane = dloader.load();
			// The controller only exists after load(), so getController() must follow it.
			FlashController flashController = dloader.getController();
			
			// source_mac is passed on as it stands, so a flash started through handleFlash uses
			// whatever interface was chosen earlier, or null.
			Alert alert = new Alert(AlertType.CONFIRMATION);
			alert.setTitle("Flash in Progress");
			alert.setDialogPane(dialogPane);
			alert.setHeaderText("Flash to switch");
				
			// Set application icon
			Stage stage = (Stage) alert.getDialogPane().getScene().getWindow();
			stage.getIcons().add(new Image("SUSANIcon.png"));
			
			// we dont need the Finish Button from DialogPane
			dialogPane.lookupButton(ButtonType.FINISH).setVisible(false);
			dialogPane.lookupButton(ButtonType.CANCEL).setVisible(true);
			
			// set mac address of adapter to flash
			flashController.setSource_mac(source_mac);
			// give the parent dialog pane to the flash controller
			flashController.setParentDialogPane(dialogPane);
			
			// start flash process
			flashController.startFlashing();
				
			// startFlashing() runs before showAndWait() because showAndWait() blocks until the
			// dialog closes. The flash therefore proceeds while this dialog is open, and the
			// status is read only after it closes.
			Optional<ButtonType> result = alert.showAndWait();
	
			// Closing the window without pressing a button yields an empty result, which is
			// treated as Cancel. In that case the running flash is cancelled before the error is
			// shown.
			if (ButtonType.CANCEL.equals(result.orElse(ButtonType.CANCEL))){
				flashController.cancelFlashing();
				handleFlashError("Next flashing only possible via ETH1");
			} else  {
				// only continue on success
				
				if (ETH_Flasher.getFlashStatus() == ETH_Flasher.FlashStatusType.FINISHED_IO) {
					handleFlashSuccessfull();
				} else if (ETH_Flasher.getFlashStatus() == ETH_Flasher.FlashStatusType.ETH_ISSUE || 
						   ETH_Flasher.getFlashStatus() == ETH_Flasher.FlashStatusType.ETH_MISSING ||
						   ETH_Flasher.getFlashStatus() == ETH_Flasher.FlashStatusType.ETH_NO_CONNECTION ||
						   ETH_Flasher.getFlashStatus() == ETH_Flasher.FlashStatusType.ETH_TIMEOUT) {
					handleFlashError("Device not found. \nTry ETH1 for Connection to device");
				} else {
					handleFlashError("Next flashing only possible via ETH1");
				}
				
			}
		} catch (IOException e) {
			StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw);
	        e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());
		}
		
	}

	@FXML
	/**
	 * Call for preparing selection of interface for flash process. Opens new window showing interface, the flash process will be done over choosen interface. Call actual process if interface was selected
	 * @param ae
	 */
	private void handleSelectInterface(ActionEvent ae) {
		try {
			FXMLLoader dloader = new FXMLLoader();
			dloader.setLocation(SwitchToolGUI.class.getResource("guiElements/SelectInterface.fxml"));
			DialogPane dialogPane = dloader.load();
			SelectInterfaceController selectInterfaceController = dloader.getController();
			
			Alert alert = new Alert(AlertType.CONFIRMATION);
			alert.setTitle("Interface selection");
			alert.setDialogPane(dialogPane);	
			alert.setHeaderText("Select the Interface to flash");
			
			// Set application icon
			Stage stage = (Stage) alert.getDialogPane().getScene().getWindow();
			stage.getIcons().add(new Image("SUSANIcon.png"));
		
			// give button types of the dialog to controller
			selectInterfaceController.setButtons(dialogPane.getButtonTypes());
			
			Optional<ButtonType> result = alert.showAndWait();
	
			
			// An empty result counts as Cancel, and in that case no interface is stored and
			// nothing is flashed.
			if (ButtonType.CANCEL.equals(result.orElse(ButtonType.CANCEL))){
				ae.consume();
			} else {
				// The MAC is read only after the dialog has closed with a non-Cancel button. It is
				// kept in source_mac for later flashes.
				source_mac  =selectInterfaceController.getSelectedMac();
				handleFlashProcess();
			}
		} catch (IOException e) {
			StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw);
	        e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());
		}
	}

	@FXML
	/**
	 * Opens new Stage, which shows, that flash process was successfull. Button and click on X closes the window.
	 */
	private void handleFlashSuccessfull()  {
		try {
		FXMLLoader dloader = new FXMLLoader();
		dloader.setLocation(SwitchToolGUI.class.getResource("guiElements/AlertSuccess.fxml"));
		DialogPane dialogPane = dloader.load();
		
		Alert alert = new Alert(AlertType.INFORMATION);
		alert.setTitle("Flashing has finished");
		alert.setDialogPane(dialogPane);
		alert.setHeaderText("Flash was successfull");
		alert.setContentText("All data has been flashed");
		
		// Set application icon
		Stage stage = (Stage) alert.getDialogPane().getScene().getWindow();
		stage.getIcons().add(new Image("SUSANIcon.png"));
		// initStyle and initModality have to be set before the dialog is shown. JavaFX rejects
		// them once the window is visible.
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
	
	/**
	 * Opens new Stage, which shows, that flash process was not successfull. Button and click on X closes the window.
	 */
	private void handleFlashError(String Message)  {
		try {
			FXMLLoader dloader = new FXMLLoader();
			dloader.setLocation(SwitchToolGUI.class.getResource("guiElements/AlertError.fxml"));
			DialogPane dialogPane = dloader.load();
			
			Alert alert = new Alert(AlertType.INFORMATION);
			alert.setTitle("Flash couldn`t be finished");
			alert.setDialogPane(dialogPane);
			alert.setHeaderText("Flash Error");
			alert.setContentText(Message);
			
			// Set application icon
			Stage stage = (Stage) alert.getDialogPane().getScene().getWindow();
			stage.getIcons().add(new Image("SUSANIcon.png"));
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
	
	@FXML
	/**
	 * closes the alert windows
	 */
	private void closeFlashSuccessfull(ActionEvent event) {				
		// This closes whichever window contains the clicked node, so any alert whose button is
		// wired to this handler can use it.
		Node source = (Node)  event.getSource(); 
		Stage stage  = (Stage) source.getScene().getWindow();
	    stage.close();
	}
	
	/**
	 * Shows the port overview of SwitchToolGUI-Class and deselects the tab buttons
	 */
    @FXML
    private void handleHome(){
    	// All tab toggles are cleared so that a later handleNew falls through to the port
    	// overview.
    	switchToolGUI.showPortOverview();
    	portsButton.setSelected(false);
    	VLANButton.setSelected(false);
    	mirroringButton.setSelected(false);
    }
    
    /**
     * shows reset-window and depending on chosen option, a new configuration is generated
     * 
     * @param evt evtent which started action
     */
	@FXML
	private void handleNew(ActionEvent evt) {
		try {
			FXMLLoader dloader = new FXMLLoader();
			dloader.setLocation(SwitchToolGUI.class.getResource("guiElements/Alert.fxml"));
			DialogPane dialogPane = dloader.load();
			
			Alert alert = new Alert(AlertType.CONFIRMATION);
			alert.setTitle("Confirmation");
			alert.setDialogPane(dialogPane);
			alert.setHeaderText("Confirmation");
			alert.setContentText("Your Settings have not been saved. If you make a new configuration, all your Settings will be deleted. Do you really want to reset for new configuration?");
	
			// Set application icon
			Stage stage = (Stage) alert.getDialogPane().getScene().getWindow();
			stage.getIcons().add(new Image("SUSANIcon.png"));
			
			Optional<ButtonType> result = alert.showAndWait();
	
			// This dialog uses NO as its negative button, so Alert.fxml is expected to provide NO.
			// An empty result also counts as NO, and any other button resets the configuration.
			if (ButtonType.NO.equals(result.orElse(ButtonType.NO))) {
				evt.consume();
			} else { 
				try {
					// default JSON file will be parsed, internal config file is used
					JSONhandler.loadDefault();
				} catch (IOException e1) {
					// Internal error ... default config could not be loaded
					FXMLLoader dloader1 = new FXMLLoader();
					dloader1.setLocation(SwitchToolGUI.class.getResource("guiElements/AlertError.fxml"));
					DialogPane dialogPane1 = null;
					try {
						dialogPane1 = dloader1.load();
					} catch (IOException e) {
						e.printStackTrace();
						log.error(e.getStackTrace().toString());
					}
					
					Alert alert1 = new Alert(AlertType.ERROR);
					alert1.setTitle("Internal Error");
					alert1.setDialogPane(dialogPane1);
					alert1.setHeaderText("Flash Error");
					alert1.setContentText(e1.toString());
					alert1.initStyle(StageStyle.DECORATED);
					alert1.initModality(Modality.APPLICATION_MODAL);
					alert1.setResizable(false);
					alert1.showAndWait();
					// This runs only after the user has dismissed the error alert. InternalError
					// is an Error, not an IOException, so the outer catch does not handle it and
					// it leaves this handler.
					throw new InternalError("ERROR in creating new config from internal default file");
				}
				// call handleNew in order to show new config file in GUI
				switchToolGUI.handleNew();
				// check, which tab was open an open the tab as new
				if (portsButtonSelected()) {
					switchToolGUI.portsButtonClicked();
				} else if(VLANButtonSelected()){
					switchToolGUI.VLANButtonClicked();
				} else if (mirroringButtonSelected()) {
					switchToolGUI.showMirroring();
				} else {
					switchToolGUI.showPortOverview();
				}
			}
		} catch (IOException e) {
			StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw);
	        e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());
		}		
	}
		
     /**
      * if open button from GUI ist clicked, file choser dialog is shown. After selection of configruation file, configuration is loaded and shown in GUI
      */
    @FXML 
    private void handleOpen() {
    	FileChooser fileChooser = new FileChooser();
    	
    	// Set title for FileChooser
    	fileChooser.setTitle("Load file");
    	// Set Directory where to look: use lastSelectedPath if not empty, else use Configs Directory below execution Folder.
    	if (lastSelectedPath.isEmpty()) {
    		// This path is relative to the working directory the tool was started from. If it does
    		// not exist, the user's home directory is used instead.
    		File f = new File("Configs");
    		if (f.exists()) {
    			fileChooser.setInitialDirectory(f);
    		} else {
    			fileChooser.setInitialDirectory(new File(System.getProperty("user.home")));
    		}
    	} else {
        	fileChooser.setInitialDirectory(new File(lastSelectedPath));
    	}
    	// Set Filter for Files to load JSON - Files
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("JSON files (*.json)", "*.json");
        fileChooser.getExtensionFilters().add(extFilter);
        	
       	File file = fileChooser.showOpenDialog(switchToolGUI.getPrimaryStage());
       	
       	if (file != null) {
    		try {
    			// The directory is remembered before loading, so it is kept even if loading the
    			// file then fails.
    			lastSelectedPath = file.getParent();
				JSONhandler.loadConfig(file.toPath());
	    		// Refresh GUI
	    		switchToolGUI.refreshGUI_Elements();
			} catch (NotSerializableException e) {
				StringWriter sw = new StringWriter();
		        PrintWriter pw = new PrintWriter(sw);
		        e.printStackTrace(pw);
				log.error(e.getMessage());
				log.error(sw.toString());
				showError("ERROR","Failed to load config file","File is not compatible");
			}
    	}
    }
    
    
    /**
     * if Save button is clicked, Filechooser is opened. Configuration is stored under given name
     */
    
    @FXML
    public void handleSave() {
    	// save dialog
    	FileChooser fileChooser = new FileChooser();
    	// Set title for FileChooser
    	fileChooser.setTitle("Save file");
    	// Set Directory where to look: use lastSelectedPath if not empty, else use Configs Directory below execution Folder.
    	if (lastSelectedPath.isEmpty()) {
    		File f = new File("Configs");
    		if (f.exists()) {
    			fileChooser.setInitialDirectory(f);
    		} else {
    			fileChooser.setInitialDirectory(new File(System.getProperty("user.home")));
    		}
    	} else {
        	fileChooser.setInitialDirectory(new File(lastSelectedPath));
    	}
    	// Set Filter for Files to load JSON - Files
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("JSON files (*.json)", "*.json");
        fileChooser.getExtensionFilters().add(extFilter);
        	
       	File file = fileChooser.showSaveDialog(switchToolGUI.getPrimaryStage());
       	
       	if (file != null) {
       		String filename = file.toString();
       		// The directory is remembered before saving, so it is kept even if the save fails.
       		lastSelectedPath = file.getParent();
       		try {
				// The full path chosen in the dialog is passed on as the file name.
				JSONhandler.saveConfig(filename);
			} catch (IOException e) {
				showError("Save error","An error occurded while saving config file",e.getMessage());
			}
    	}
    }

    /**
     * Call for opening of mailing client with the support mail address. Opens error alert window, if mailing client could not be opened
     */
    @FXML
    private void handleMail() {
    	String mailto = "mailto:support@mail.example";
    	String cmd="";
    	
    	// Get Operating system and determine, how to open mail client (open URL)
    	String os = System.getProperty("os.name").toLowerCase();

        // If the OS name matches none of these checks, cmd stays an empty string, which exec
        // rejects with IllegalArgumentException.
        if (os.contains("win")) {
                // The empty quoted argument is the window title for "start". Without it, start
                // would take the quoted URL as the title and open nothing.
                cmd = "cmd.exe /c start \"\" \"" + mailto + "\"";
        } else if (os.contains("mac")) {
        	cmd ="open " + mailto;
        } else if (os.contains("nix") || os.contains("aix") || os.contains("nux")) {
                //Linux or Unix    
            	cmd = "xdg-open "+ mailto;
        }
        
        try {
			// call mail client
			Runtime.getRuntime().exec(cmd);
		} catch (IOException | IllegalArgumentException e) {
			showError("ERROR", "Error in calling mail client", "Mail client could not be opend. Please send your mail manually to the shown mailaddress");
			StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw);
	        e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());
		}
    }
    
    /**
     * Contructs a hyperlink and opens default browser on users system with link or shows an error, if it could not be opened
     * @param ae action event which called the method
     */
    @FXML
    private void handleLink(ActionEvent ae) {
    	Hyperlink source = (Hyperlink) ae.getSource();
    	String link="";

    	// if it is already hyperlink ath = http://...
    	if (source.getText().startsWith("http")) {
    		link= source.getText();
    	} else {
    		link= "http://" + source.getText();
    	}
    	// Get Operating system and determine, how to open browser (open URL)
    	String os = System.getProperty("os.name").toLowerCase();

    	String cmd="";
        if (os.contains("win")) {
                cmd = "cmd.exe /c start \"\" \"" + link + "\"";
        } else if (os.contains("mac")) {
        	cmd ="open " + link;
        } else if (os.contains("nix") || os.contains("aix") || os.contains("nux")) {
                //Linux or Unix    
            	cmd = "xdg-open "+ link;
        }
       
        try {
			// call Browser
			Runtime.getRuntime().exec(cmd);
		} catch (IOException | IllegalArgumentException e) {
			showError("ERROR", "Error in calling browser", "Browser could not be opend. ");
			StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw);
	        e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());
		}   
    }
    
   /**
    * Shows Support-Text provided in Resources-folder on separate tab
    */
    @FXML
    private void handleSupport() {
    	switchToolGUI.handleSupport();
    }
    
    /**
     * Shows Imprint provided in Resources-folder on separate tab
     */
    @FXML
    private void handleImprint() {
    	switchToolGUI.handleImprint();
    }
    
    /**
     * checks, if portsSelectButton is selected/set
     * @return true, if button is selected, else false
     */
    @FXML
    public boolean portsButtonSelected() {
    	return portsButton.isSelected();
    }
    
    /**
     * checks, if VLANSelectButton is selected/set
     * @return true, if button is selected, else false
     */
    @FXML
    public boolean VLANButtonSelected() {
    	return VLANButton.isSelected();
    }
    /**
     * checks, if MirroringSelectButton is selected/set
     * @return true, if button is selected, else false
     */
    @FXML
    public boolean mirroringButtonSelected() {
    	return mirroringButton.isSelected();
    }
    
    /**
     * checks, if homeSelectButton is selected/set
     * @return true, if button is selected, else false
     */
    @FXML 
    public boolean homeButtonSelected() {
    	return homeButton.isSelected();
    }
    
    /**
     * Shows error window e.g. when opening of mail client failed or when loading/saving config file failed 
     * @param Title title of window
     * @param HeaderText error message
     * @param ErrorMessage error message
     */
	private void showError(String Title, String HeaderText, String ErrorMessage) {
		// A failed load is logged, and the alert is still built and shown afterwards.
		FXMLLoader errorLoader = new FXMLLoader();
		errorLoader.setLocation(SwitchToolGUI.class.getResource("guiElements/AlertError.fxml"));
		DialogPane errorDialogPane = null;
		try {
			errorDialogPane = errorLoader.load();
		} catch (IOException loadException) {
			StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw);
	        loadException.printStackTrace(pw);
			log.error(loadException.getMessage());
			log.error(sw.toString());
		}
		Alert errorAlert = new Alert(AlertType.ERROR);
		errorAlert.setTitle(Title);
		errorAlert.setDialogPane(errorDialogPane);
		errorAlert.setHeaderText(HeaderText);
		errorAlert.setContentText(ErrorMessage);
		errorAlert.initStyle(StageStyle.DECORATED);
		errorAlert.initModality(Modality.APPLICATION_MODAL);
		errorAlert.setResizable(false);
		errorAlert.showAndWait();
	}
    
}
