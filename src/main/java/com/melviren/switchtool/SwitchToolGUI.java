/*
 * JavaFX entry point that loads the main window and swaps view panes into the centre of its border
 * layout. main initialises JSONhandler before launching. start sets the locale, font and icon,
 * then initRootLayout builds the scene, installs the unsaved-changes prompt and calls handleNew,
 * which loads the mirroring, ports, VLAN and port-overview panes with their controllers. Each
 * controller receives this object so it can call back into it. Methods such as showMirroring and
 * VLANButtonClicked swap an already-loaded pane in without reloading it. FXML load failures are
 * mostly logged with their stack trace rather than passed up.
 */
package com.melviren.switchtool;

import com.melviren.jsonhandler.JSONhandler;
import com.melviren.switchconfig.Port;
import com.melviren.switchconfig.Switch;
import com.melviren.switchtool.guiElements.MirroringController;
import com.melviren.switchtool.guiElements.PortOverviewController;
import com.melviren.switchtool.guiElements.PortsController;
import com.melviren.switchtool.guiElements.VLANController;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import javafx.application.Application;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.Font;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SwitchToolGUI extends Application {

	// fields ---------------------------------------------------------------------
	private Stage primaryStage;
	private BorderPane rootLayout;
	private AnchorPane portOverview;
	private AnchorPane mirroring;
	private AnchorPane ports;
	private AnchorPane vlan;
	
	private PortOverviewController portOverviewController;
	private MirroringController mirroringController;
	private VLANController vlanController;
	private PortsController portsController;

	
	private ObservableList<Port> portData = FXCollections.observableArrayList();
	private static Logger log = LogManager.getLogger(SwitchToolGUI.class.getName());
	// -----------------------------------------------------------------------------

	// constructor -----------------------------------------------------------------
	public SwitchToolGUI() {

	}
	// -----------------------------------------------------------------------------

	@Override
	public void start(Stage primaryStage) throws Exception {
	  // Fixes the default locale before any view loads, so locale-dependent formatting is the same
	  // on every machine.
	  Locale.setDefault(Locale.ENGLISH);
	  // The font file must be on the classpath; if it is missing, getResource returns null and
	  // start fails here.
	  String url = getClass().getClassLoader().getResource("FKCARIAD-Light.otf").toExternalForm();  
	  Font.loadFont(url,12 );
	  String surl = getClass().getClassLoader().getResource("style.css").toExternalForm();  
		this.primaryStage = primaryStage;
		this.primaryStage.setTitle("SUSAN connect Configurator");
		this.primaryStage.getIcons().add(new Image("SUSANIcon.png"));
		// Everything else, including showing the stage, happens in initRootLayout.
		initRootLayout();
	}
	public void initRootLayout() {
		try {
		        // Load root layout from fxml file.
				
				FXMLLoader loader = new FXMLLoader();
		        loader.setLocation(SwitchToolGUI.class.getResource("SwitchToolGUI.fxml"));
		        
		        rootLayout = loader.load();

		        // Show the scene containing the root layout.
		        Scene scene = new Scene(rootLayout);
		        // Runs before the window closes; the event is not consumed, so the window closes
		        // whatever the user answers.
		        this.primaryStage.setOnCloseRequest(evt -> {
		            
		            // Prompts only when the live configuration differs from the last snapshot.
		            if (Switch.switchConfigHasChanged()){
	            	try {
		            	FXMLLoader dloader = new FXMLLoader();
		            	dloader.setLocation(SwitchToolGUI.class.getResource("guiElements/Alert.fxml"));
		    			DialogPane dialogPane = dloader.load();
	            		Alert alert = new Alert(AlertType.CONFIRMATION);
	        			alert.setTitle("Confirmation");
	        			alert.setDialogPane(dialogPane);
	        			alert.setHeaderText("Confirmation");
	        			alert.setContentText("Do you want to save your settings before you close this Application?");
	        			
	        			// Gets the result of the dialog
	        			ButtonType result = alert.showAndWait().orElse(ButtonType.NO);
	        			// Closing the dialog without pressing a button gives an empty result,
	        			// which is treated as NO. Only YES saves, and a cancelled file chooser
	        			// saves nothing.
	        			if (ButtonType.YES.equals(result)) {
	        			    handleSave();
	        			} 
	            	}
	            	catch (IOException e) {
						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						e.printStackTrace(pw);
						log.error(e.getMessage());
						log.error(sw.toString());
					}
	            }});		        	
	            
		        
		        primaryStage.setScene(scene);
		        primaryStage.setMinHeight(650);
		        primaryStage.setMinWidth(900);
		        // Builds all views before the controller lookup below; handleNew ends with the
		        // port overview as the centre pane.
		        handleNew();
		        // Give the controller access to the main app.
		        SwitchToolGUIController controller = loader.getController();
		        // Gives the root controller this object so it can call back into the load and show
		        // methods here.
		        controller.setSwitchToolGUI(this);
		       

		        primaryStage.show();
		} catch (IOException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());
		}
	}
	
	public void portOverview(){
		try {
			// Load port overview.
			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(SwitchToolGUI.class.getResource("guiElements/PortOverview.fxml"));
			// Each call builds a new pane and controller and replaces the previous ones; unlike
			// the other loaders, it also shows the pane at once.
			portOverview = loader.load();
			rootLayout.setCenter(portOverview);
			portOverviewController = loader.getController();
			portOverviewController.setSwitchToolGUI(this);	
			
		} catch (IOException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());
		}
	}
	
	public void showPortOverview(){
		rootLayout.setCenter(portOverview);
		// Expects portOverview to have run already. It refills the controller's fields each time
		// the pane is shown, since the pane is not rebuilt here.
		portOverviewController.setFieldValuesFromJson();
	}

	/**
	 * Returns the main stage.
	 */
	public Stage getPrimaryStage() {
		return primaryStage;
	}
	
	public static void main(String[] args) {
		String myLibraryPath = System.getProperty("user.dir");
		// Points the native library path at lib\ETH_flash_Lib under the working directory, using a
		// Windows path separator.
		System.setProperty( "java.library.path",myLibraryPath+"\\lib\\ETH_flash_Lib");
		try {
			// A failed initialisation is only logged, and the GUI still launches.
			JSONhandler.init();
		} catch (IOException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());
		}
		log.debug("Starting Main");
		launch(args);
	}
	
	public void mirroring(){
		try {
			// Load mirroring view.
			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(SwitchToolGUI.class.getResource("guiElements/Mirroring.fxml"));
			// Loads the pane without showing it; showMirroring shows it later. A failed load keeps
			// the previous pane and controller, or null on the first call.
			mirroring = loader.load();
			mirroringController = loader.getController();
			mirroringController.setSwitchToolGUI(this);
		} catch (IOException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());
		}
		
	}
	
	public void showMirroring(){
		rootLayout.setCenter(mirroring);
	}
	
	public void ports(){
		try {
			// Load ports view.
			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(SwitchToolGUI.class.getResource("guiElements/Ports.fxml"));
			// Follows the same pattern as mirroring: portsButtonClicked shows this pane.
			ports = loader.load();
			portsController = loader.getController();
			portsController.setSwitchToolGUI(this);
		} catch (IOException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());
		}
		
	}
	
	public void portsButtonClicked(){
		rootLayout.setCenter(ports);
	}
	
	public void VLAN(){
		try {
			// Load VLAN view.
			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(SwitchToolGUI.class.getResource("guiElements/VLAN.fxml"));
			// VLANButtonClicked shows this pane. Reloading replaces the controller that
			// getVLANController returns.
			vlan = loader.load();
			vlanController = loader.getController();
			vlanController.setSwitchToolGUI(this);
		} catch (IOException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());
		}
		
	}
	
	public void VLANButtonClicked(){
		rootLayout.setCenter(vlan);
	}
	
	public void handleSupport(){
		try {
			// Load support view.
			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(SwitchToolGUI.class.getResource("Support.fxml"));
			// The support and imprint panes are loaded fresh on each call and not kept in fields,
			// so no controller reference is kept.
			AnchorPane support = loader.load();
			rootLayout.setCenter(support);
		} catch (IOException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());
		}
	}
	
	public void handleImprint(){
		try {
			// Load imprint view.
			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(SwitchToolGUI.class.getResource("Imprint.fxml"));
			AnchorPane imprint = loader.load();
			rootLayout.setCenter(imprint);
		} catch (IOException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());
		}
	}
	
	public ObservableList<Port> getPortData() {
		// Returns the same list instance each time, so controls bound to it see later changes.
		return portData;
	}
	
	/**
	 * The order matters: the ports controller must exist before its fields are filled, and
	 * portOverview runs last so its pane ends up in the centre.
	 */
	public void handleNew(){
		mirroring();
		ports();
		VLAN();
		portOverview();
	    portsController.setFieldValuesFromJson();
	}
	/**
	 * Unlike handleNew, this does not rebuild the ports pane; its existing controller is refilled.
	 * The mirroring, VLAN and overview panes are recreated, which leaves the overview showing.
	 */
	public void refreshGUI_Elements(){
		mirroring();
	    portsController.setFieldValuesFromJson();
	    VLAN();
	    portOverview();
	}
	
	
	/**
	 * Returns the controller for portOverview
	 */
	public PortOverviewController getPortOverviewController() {
		return portOverviewController;
	}
	public MirroringController getMirroringController() {
		return mirroringController;
	}
	public VLANController getVLANController() {
		return vlanController;
	}
	public PortsController getPortsController() {
		return portsController;
	}
	/**
	 * Private; within this class, only the close prompt calls it, after the user answers YES.
	 */
	private void handleSave(){
		// Save file
        FileChooser fileChooser = new FileChooser();
 
        //Set extension filter
        fileChooser.setTitle("Save file");
        // Starts in the user's home folder and offers only *.json files.
        fileChooser.setInitialDirectory(new File(System
						                .getProperty("user.home")));
        FileChooser.ExtensionFilter extFilter =
                new FileChooser.ExtensionFilter("JSON files (*.json)", "*.json");
        fileChooser.getExtensionFilters().add(extFilter);
 
        //Show save file dialog
        File file = fileChooser.showSaveDialog(getPrimaryStage());
 
        	// A null file means the user cancelled, so nothing is written.
        	if (file != null) {
        		String filename = file.toString();
	        	try{
	        		JSONhandler.saveConfig(filename);
	        	}
	        	catch (IOException e) {
					// Save errors reach the user through a modal dialog instead of the log.
					showError("Save error", "An error occurded while saving config file", e.getMessage());
				} 
	        	
    	}
 
	}
	/**
	 * Builds a modal error dialog from the AlertError FXML pane and blocks until the user closes
	 * it. If the pane fails to load, the failure is logged and the alert is still shown.
	 */
	private void showError(String Title, String HeaderText, String ErrorMessage){
		FXMLLoader loader = new FXMLLoader();
    	loader.setLocation(SwitchToolGUI.class.getResource("guiElements/AlertError.fxml"));
    	DialogPane dialogPane = null;
		try {
			dialogPane = loader.load();
		} catch (IOException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());
		}
		Alert alert = new Alert(AlertType.ERROR);
		alert.setTitle(Title);
		alert.setDialogPane(dialogPane);
		alert.setHeaderText(HeaderText);
		alert.setContentText(ErrorMessage);
		alert.initStyle(StageStyle.DECORATED);
    	alert.initModality(Modality.APPLICATION_MODAL);
    	alert.setResizable(false);
    	alert.showAndWait();

	}


	
}
