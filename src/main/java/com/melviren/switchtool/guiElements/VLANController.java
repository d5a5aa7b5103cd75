/*
 * Keeps a JavaFX list of VLAN rows matched to the shared static map Switch.GlobalVlans, and lets
 * the user add, change and delete entries through a modal dialog. Each row is an HBoxCell that
 * holds the VLAN ID label, a strip of port labels with images, and edit and delete buttons.
 * syncJsonToGUI rebuilds every row from the map. Adding and changing both load AddVLANDialog.fxml,
 * block in showAndWait, and then read the dialog controller kept in addVLANDialogController, so
 * saveVLAN, changeVLAN and refreshVLAN depend on a dialog having been shown first. Save and change
 * write the map and then regenerate the list; refreshVLAN only appends a row, and delete edits
 * both the list and the map directly.
 */
package com.melviren.switchtool.guiElements;

import com.melviren.switchconfig.GlobalVlanEntry;
import com.melviren.switchconfig.Switch;
import com.melviren.switchconfig.Switch.PortMappType;
import com.melviren.switchtool.SwitchToolGUI;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Tab;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VLANController {
	/**
	 * Log output is filed under the SwitchToolGUI logger name, not under this class's name.
	 */
	private static Logger log = LogManager.getLogger(SwitchToolGUI.class.getName());
	
	/**
	 * Currently opened instance of the parent {@link SwitchToolGUI} class
	 */
	private SwitchToolGUI switchToolGUI;
	
	/**
	 * Controller of the most recently opened add/change VLAN dialog
	 */
	private AddVLANDialogController addVLANDialogController;

	/**Contains all added VLAN IDs*/
	private ObservableList<HBoxCell> VLAN_IDs = FXCollections.observableArrayList();
	
	/**Base path to image files, the filename is appended to it*/
	private String pathToImages = "";
	
	/**Map used to load images depending on port id*/
	private final Map<String, String> PortImageMap = Stream.of(new String[][] {
		{ "AETH1", pathToImages.concat("HartingIXVLAN.png") }, 
		{ "AETH2", pathToImages.concat("HartingIXVLAN.png") },
		{ "AETH3", pathToImages.concat("HartingIXVLAN.png") },
		{ "AETH4", pathToImages.concat("HartingIXVLAN.png") },
		{ "AETH5", pathToImages.concat("RosenbergerVLAN.png") },
		{ "AETH6", pathToImages.concat("RosenbergerVLAN.png") },
		{ "ETH1", pathToImages.concat("RJ45VLAN.png") },
		{ "ETH2", pathToImages.concat("RJ45VLAN.png") },
	}).collect(Collectors.toMap(data -> data[0], data -> data[1]));
	
	/**The add button object*/
	@FXML
	private Button AddButton;

	/**The VLAN tab object*/
	@FXML
	private Tab taggedVLAN;
	
	/**The VLAN list object*/
	@FXML
	private ListView<HBoxCell> VLANlist = new ListView<HBoxCell>();
	
	/**
	 * Generates a new {@link VLANController#VLAN_IDs} from the {@link Switch#GlobalVlans} and shows it in the list.<br>
	 */
	public void initialize() {
		// The list is filled before it is bound, so the first display shows the map's contents.
		// Because VLAN_IDs stays the same ObservableList instance, later clear and add calls
		// update the view without binding it again.
		syncJsonToGUI();
		VLANlist.setItems(VLAN_IDs);
	}

	/**
	 * Generates a new {@link VLANController#VLAN_IDs} from the {@link Switch#GlobalVlans}.<br>
	 */
	private void syncJsonToGUI() {
		// Clearing first means every row is rebuilt from scratch, so a changed or removed map
		// entry never leaves a stale row behind. Row order follows the map's iteration order.
		VLAN_IDs.clear();
		for (Entry<Integer, GlobalVlanEntry> vlanEntry : Switch.GlobalVlans.entrySet()) {
			HBox hBox = new HBox();
			hBox.setSpacing(10.0);
			// Stored port integers are turned back into enum constants. An empty MemberPorts list
			// gives a row with an empty port strip.
			for (Integer portEntry : vlanEntry.getValue().MemberPorts) {
				addVlanToHbox(hBox, PortMappType.fromInt(portEntry));
			}
			// The row label comes from the entry's VId, not from the map key. saveVLAN and
			// changeVLAN keep the two equal by putting each entry under its own VId.
			VLAN_IDs.add(new HBoxCell(vlanEntry.getValue().VId.toString(), hBox));
		}
	}
	/**
	 * Stores the instance of the parent GUI
	 */
	public void setSwitchToolGUI(SwitchToolGUI switchToolGUI) {
		this.switchToolGUI = switchToolGUI;
	}
	
	/**
	 * Opens the {@link AddVLANDialogController} in which the user can add a new vlan <br>
	 * If the dialog was saved, the VLAN is stored or the list is refreshed depending on the event source <br>
	 * 
	 * @param ae {@link ActionEvent} on {@link VLANController} opens new {@link AddVLANDialogController}
	 */
	@FXML
	private void handleAddVLAN(ActionEvent ae) {
		try {
			// Load the fxml file and create a new stage for the popup dialog.
			FXMLLoader loader = new FXMLLoader();
			// The FXML is resolved relative to SwitchToolGUI's package, so the file must sit in a
			// guiElements folder next to that class.
			loader.setLocation(SwitchToolGUI.class.getResource("guiElements/AddVLANDialog.fxml"));
			// The FXML root must be an AnchorPane or this assignment fails.
			AnchorPane page = loader.load();

			// Create the dialog Stage.
			Stage dialogStage = new Stage();
			dialogStage.initStyle(StageStyle.DECORATED);
			// APPLICATION_MODAL blocks input to every other window of the application, so no edit
			// button can open a second dialog and replace addVLANDialogController while this one
			// is open.
			dialogStage.initModality(Modality.APPLICATION_MODAL);
			dialogStage.setResizable(false);
			dialogStage.getIcons().add(new Image("SUSANIcon.png"));

			// Hand the dialog stage to the controller
			addVLANDialogController = loader.getController();

			addVLANDialogController.setDialogStage(dialogStage);
			dialogStage.setTitle("Add tagged VLAN");
			// Show the dialog and wait until the user closes it
			Scene scene = new Scene(page);
			dialogStage.setScene(scene);
			// showAndWait blocks until the dialog stage is hidden, and only then are the dialog's
			// values read below.
			dialogStage.showAndWait();

			// Nothing is stored if the dialog was closed without saving. The event source decides
			// what happens: an event from AddButton stores into the map through saveVLAN, and any
			// other source only appends a list row through refreshVLAN, leaving Switch.GlobalVlans
			// unchanged.
			if (addVLANDialogController.saveButtonClicked()) {
				if (ae.getSource() == AddButton) {
					saveVLAN();
				} else {
					System.out.println(ae.getSource().toString());
					refreshVLAN();
				}
			}
		} catch (IOException e) {
			// The stack trace is written into a string so the full trace reaches the log. An
			// IOException while loading the FXML is logged and swallowed, and no dialog appears.
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());
		}
	}
	
	/**
	 * Opens the same dialog as handleAddVLAN, pre-filled with the entry stored under vlanId, and
	 * on save replaces that entry through changeVLAN. vlanId is the row's label text and must
	 * parse as an integer; a NumberFormatException is not caught by the IOException handler below.
	 */
	private void handleChangeVLANEntry(ActionEvent ae, String vlanId) {
		try {
			// Load the fxml file and create a new stage for the popup dialog.
			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(SwitchToolGUI.class.getResource("guiElements/AddVLANDialog.fxml"));
			AnchorPane page = loader.load();

			// Create the dialog Stage.
			Stage dialogStage = new Stage();
			dialogStage.initStyle(StageStyle.DECORATED);
			dialogStage.initModality(Modality.APPLICATION_MODAL);
			dialogStage.setResizable(false);
			// Hand the dialog stage to the controller
			addVLANDialogController = loader.getController();

			addVLANDialogController.setDialogStage(dialogStage);
			dialogStage.setTitle("Change tagged VLAN");
			
			// The numeric ID from the row label selects the map entry; for example, label "20"
			// loads key 20.
			GlobalVlanEntry settings = Switch.GlobalVlans.get(Integer.parseInt(vlanId));
			addVLANDialogController.setVlanSettings(settings);
			
			// Show the dialog and wait until the user closes it
			Scene scene = new Scene(page);
			dialogStage.setScene(scene);
			
			// Closing the window from its title bar asks for confirmation, and consuming the event
			// keeps the dialog open. A close request fires only for external closes, not when code
			// hides or closes the stage.
			dialogStage.setOnCloseRequest(evt -> {
				FXMLLoader dloader;
				try {
					dloader = new FXMLLoader();
					dloader.setLocation(SwitchToolGUI.class.getResource("guiElements/Alert.fxml"));
					DialogPane dialogPane = dloader.load();

					Alert alert = new Alert(AlertType.CONFIRMATION);
					alert.setTitle("Confirmation");
					alert.setDialogPane(dialogPane);
					alert.setHeaderText("Confirmation");
					alert.setContentText("Do you really want to close this Configuration?");

					// An alert dismissed without a choice counts as NO. Only NO blocks the close;
					// any other button lets it go ahead.
					ButtonType result = alert.showAndWait().orElse(ButtonType.NO);
					if (ButtonType.NO.equals(result)) {
						evt.consume();
					}
				} catch (IOException e) {
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					log.error(e.getMessage());
					log.error(sw.toString());

				}
			});
			
			dialogStage.showAndWait();

			// changeVLAN receives the original ID so it can drop the old key if the user changed
			// the ID.
			if (addVLANDialogController.saveButtonClicked()) {
				changeVLAN(Integer.parseInt(vlanId));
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
	 * @param hbox HBox to add the port image
	 * @param portType Enum specifying the port type to convert
	 */
	private void addVlanToHbox(HBox hbox, PortMappType portType) {
		Label port = new Label();
		// The image URL comes from PortImageMap, whose values were built while pathToImages still
		// held its initial value, so later changes to pathToImages do not reach the map. The
		// lookup uses the enum name; for example, ETH1 gives RJ45VLAN.png. A port type with no map
		// key gives a null URL.
		Image image = new Image(PortImageMap.get(portType.name()));
		ImageView portImage = new ImageView(image);
		// The enum constant name appears as text next to the port image.
		port.setText(portType.name());
		port.setGraphic(portImage);
		hbox.getChildren().add(port);
	}
	
	/**
	 * Reads out {@link AddVLANDialogController} and stores the VLAN with the assigned ports in {@link Switch#GlobalVlans}
	 */
	public void saveVLAN() {
		HBox hBox = new HBox();
		hBox.setSpacing(10.0);
		GlobalVlanEntry jsonEntry = new GlobalVlanEntry();
		jsonEntry.VId = Integer.parseInt(addVLANDialogController.getVLAN_ID());
		// Nothing is written to the map unless the dialog reports valid input.
		if (addVLANDialogController.isInputValid()) {
			// Checked ports are added in the fixed order AETH1 to AETH6, then ETH1 and ETH2, so
			// MemberPorts follows that sequence whatever order the boxes were ticked in. For
			// example, ticking ETH2 and then AETH3 stores AETH3's value before ETH2's.
			if (addVLANDialogController.getAeth1()) {
				addVlanToHbox(hBox, PortMappType.AETH1);
				jsonEntry.MemberPorts.add(PortMappType.AETH1.toInt());
				System.out.println(addVLANDialogController.getAeth1());
			}
			if (addVLANDialogController.getAeth2()) {
				addVlanToHbox(hBox, PortMappType.AETH2);
				jsonEntry.MemberPorts.add(PortMappType.AETH2.toInt());
				System.out.println(addVLANDialogController.getAeth2());
			}
			if (addVLANDialogController.getAeth3()) {
				addVlanToHbox(hBox, PortMappType.AETH3);
				jsonEntry.MemberPorts.add(PortMappType.AETH3.toInt());
				System.out.println(addVLANDialogController.getAeth3());
			}
			if (addVLANDialogController.getAeth4()) {
				addVlanToHbox(hBox, PortMappType.AETH4);
				jsonEntry.MemberPorts.add(PortMappType.AETH4.toInt());
				System.out.println(addVLANDialogController.getAeth4());
			}
			if (addVLANDialogController.getAeth5()) {
				addVlanToHbox(hBox, PortMappType.AETH5);
				jsonEntry.MemberPorts.add(PortMappType.AETH5.toInt());
				System.out.println(addVLANDialogController.getAeth5());
			}
			if (addVLANDialogController.getAeth6()) {
				addVlanToHbox(hBox, PortMappType.AETH6);
				jsonEntry.MemberPorts.add(PortMappType.AETH6.toInt());
				System.out.println(addVLANDialogController.getAeth6());
			}
			if (addVLANDialogController.getEth1()) {
				addVlanToHbox(hBox, PortMappType.ETH1);
				jsonEntry.MemberPorts.add(PortMappType.ETH1.toInt());
				System.out.println(addVLANDialogController.getEth1());
			}
			if (addVLANDialogController.getEth2()) {
				addVlanToHbox(hBox, PortMappType.ETH2);
				jsonEntry.MemberPorts.add(PortMappType.ETH2.toInt());
				System.out.println(addVLANDialogController.getEth2());
			}
			// put replaces any existing entry with the same ID, so adding an ID that already
			// exists overwrites its ports instead of creating a second entry.
			Switch.GlobalVlans.put(jsonEntry.VId, jsonEntry);
			
			// The rows are rebuilt from the map rather than appended, which keeps exactly one row
			// per ID after an overwrite.
			syncJsonToGUI();
		}
	}

	/**
	 * Builds the edited entry the same way saveVLAN does. oldVlanId is the key the entry had when
	 * the dialog opened.
	 */
	public void changeVLAN(Integer oldVlanId) {
		HBox hBox = new HBox();
		hBox.setSpacing(10.0);
		GlobalVlanEntry jsonEntry = new GlobalVlanEntry();
		jsonEntry.VId = Integer.parseInt(addVLANDialogController.getVLAN_ID());
		if (addVLANDialogController.isInputValid()) {
			if (addVLANDialogController.getAeth1()) {
				addVlanToHbox(hBox, PortMappType.AETH1);
				jsonEntry.MemberPorts.add(PortMappType.AETH1.toInt());
				System.out.println(addVLANDialogController.getAeth1());
			}
			if (addVLANDialogController.getAeth2()) {
				addVlanToHbox(hBox, PortMappType.AETH2);
				jsonEntry.MemberPorts.add(PortMappType.AETH2.toInt());
				System.out.println(addVLANDialogController.getAeth2());
			}
			if (addVLANDialogController.getAeth3()) {
				addVlanToHbox(hBox, PortMappType.AETH3);
				jsonEntry.MemberPorts.add(PortMappType.AETH3.toInt());
				System.out.println(addVLANDialogController.getAeth3());
			}
			if (addVLANDialogController.getAeth4()) {
				addVlanToHbox(hBox, PortMappType.AETH4);
				jsonEntry.MemberPorts.add(PortMappType.AETH4.toInt());
				System.out.println(addVLANDialogController.getAeth4());
			}
			if (addVLANDialogController.getAeth5()) {
				addVlanToHbox(hBox, PortMappType.AETH5);
				jsonEntry.MemberPorts.add(PortMappType.AETH5.toInt());
				System.out.println(addVLANDialogController.getAeth5());
			}
			if (addVLANDialogController.getAeth6()) {
				addVlanToHbox(hBox, PortMappType.AETH6);
				jsonEntry.MemberPorts.add(PortMappType.AETH6.toInt());
				System.out.println(addVLANDialogController.getAeth6());
			}
			if (addVLANDialogController.getEth1()) {
				addVlanToHbox(hBox, PortMappType.ETH1);
				jsonEntry.MemberPorts.add(PortMappType.ETH1.toInt());
				System.out.println(addVLANDialogController.getEth1());
			}
			if (addVLANDialogController.getEth2()) {
				addVlanToHbox(hBox, PortMappType.ETH2);
				jsonEntry.MemberPorts.add(PortMappType.ETH2.toInt());
				System.out.println(addVLANDialogController.getEth2());
			}
			
			// equals compares the values, so boxed IDs outside the Integer cache still match. For
			// example, if ID 10 is changed to 20, key 10 is removed and the entry is stored under
			// 20, overwriting any existing 20. If the ID is unchanged, put alone replaces the
			// entry in place.
			if (!oldVlanId.equals(jsonEntry.VId)) {
				Switch.GlobalVlans.remove(oldVlanId);
			}
			Switch.GlobalVlans.put(jsonEntry.VId, jsonEntry);
			
			// Regenerating the rows makes the edited row show its new ID and ports.
			syncJsonToGUI();
		}
	}
	
	/**
	 * Reads out {@link AddVLANDialogController} and adds a list entry with the selected ports to {@link VLANController#VLAN_IDs}
	 */
	
	public void refreshVLAN() {
		// Unlike saveVLAN, this appends a row built straight from the dialog and never stores to
		// Switch.GlobalVlans, so the row lasts only until the next syncJsonToGUI clears the list.
		// The image URLs here are file: paths relative to the working directory, not the
		// PortImageMap values.
		HBox hBox = new HBox();
		hBox.setSpacing(10.0);
		if (addVLANDialogController.isInputValid()) {
			if (addVLANDialogController.getAeth1()) {
				Label port = new Label();
				Image image = new Image("file:resources/HartingIXVLAN.png");
				ImageView portImage = new ImageView(image);
				port.setText("AETH1");
				port.setGraphic(portImage);
				hBox.getChildren().add(port);
				System.out.println(addVLANDialogController.getAeth1());
			}
			if (addVLANDialogController.getAeth2()) {
				Label port = new Label();
				Image image = new Image("file:resources/HartingIXVLAN.png");
				ImageView portImage = new ImageView(image);
				port.setText("AETH2");
				port.setGraphic(portImage);
				hBox.getChildren().add(port);
				System.out.println(addVLANDialogController.getAeth2());
			}
			if (addVLANDialogController.getAeth3()) {
				Label port = new Label();
				Image image = new Image("file:resources/HartingIXVLAN.png");
				ImageView portImage = new ImageView(image);
				port.setText("AETH3");
				port.setGraphic(portImage);
				hBox.getChildren().add(port);
				System.out.println(addVLANDialogController.getAeth3());
			}
			if (addVLANDialogController.getAeth4()) {
				Label port = new Label();
				Image image = new Image("file:resources/HartingIXVLAN.png");
				ImageView portImage = new ImageView(image);
				port.setText("AETH4");
				port.setGraphic(portImage);
				hBox.getChildren().add(port);
				System.out.println(addVLANDialogController.getAeth4());
			}
			if (addVLANDialogController.getAeth5()) {
				Label port = new Label();
				Image image = new Image("file:resources/RosenbergerVLAN.png");
				ImageView portImage = new ImageView(image);
				port.setText("AETH5");
				port.setGraphic(portImage);
				hBox.getChildren().add(port);
				System.out.println(addVLANDialogController.getAeth5());
			}
			if (addVLANDialogController.getAeth6()) {
				Label port = new Label();
				Image image = new Image("file:resources/RosenbergerVLAN.png");
				ImageView portImage = new ImageView(image);
				port.setText("AETH6");
				port.setGraphic(portImage);
				hBox.getChildren().add(port);
				System.out.println(addVLANDialogController.getAeth6());
			}
			if (addVLANDialogController.getEth1()) {
				Label port = new Label();
				Image image = new Image("file:resources/RJ45VLAN.png");
				ImageView portImage = new ImageView(image);
				port.setText("ETH1");
				port.setGraphic(portImage);
				hBox.getChildren().add(port);
				System.out.println(addVLANDialogController.getEth1());
			}
			if (addVLANDialogController.getEth2()) {
				Label port = new Label();
				Image image = new Image("file:resources/RJ45VLAN.png");
				ImageView portImage = new ImageView(image);
				port.setText("ETH2");
				port.setGraphic(portImage);
				hBox.getChildren().add(port);
				System.out.println(addVLANDialogController.getEth2());
			}
			// The row label is the raw ID text from the dialog, which a later edit or delete
			// parses with Integer.parseInt.
			VLAN_IDs.add(new HBoxCell(addVLANDialogController.getVLAN_ID(), hBox));
		}
	}
	/**
	 * List entry showing a VLAN ID, its member ports and edit/delete buttons.
	 */
	public class HBoxCell extends HBox {
		/**
		 * The label's text is the VLAN ID, which edit and delete also use as the map key.
		 */
		Label label = new Label();
		HBox hBoxPort = new HBox();
		Button deleteButton = new Button();
		Button editButton = new Button();
		Image delete = new Image("delete.png");
		ImageView deleteButtonImg = new ImageView(delete);
		Image edit = new Image("edit.png");
		ImageView editButtonImg = new ImageView(edit);
		/**
		 * Holds the same VLAN ID text as the label; the edit handler passes it on to look up the
		 * map entry.
		 */
		String settings = new String();

		/**
		 * Creates a HBoxCell for the given VLAN
		 * 
		 * @param labelText the VLAN ID
		 * @param hBox the HBox containing the member ports
		 */
		
		HBoxCell(String labelText, HBox hBox) {
			// Saves a reference to the row for the delete handler, where this would refer to the
			// anonymous handler instead.
			final HBoxCell thisObject = this;
			
			label.setText(labelText);
			label.setMinWidth(80.0);
			label.setMaxWidth(Double.MAX_VALUE);
			label.setMaxHeight(Double.MAX_VALUE);

			// The port strip is wrapped in hBoxPort, which may grow horizontally, so the edit and
			// delete buttons stay pushed to the right edge.
			hBoxPort.getChildren().add(hBox);
			hBoxPort.setMaxWidth(Double.MAX_VALUE);
			HBox.setHgrow(hBoxPort, Priority.ALWAYS);
			
			setSpacing(5.0);
			deleteButton.setGraphic(deleteButtonImg);
			editButton.setGraphic(editButtonImg);
			settings = labelText;
			// Child order sets the layout from left to right: ID, ports, edit, delete.
			getChildren().addAll(label, hBoxPort, editButton, deleteButton);
			
			editButton.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					// Calls into the enclosing VLANController to open the change dialog for this
					// row's ID. After a save, syncJsonToGUI replaces this row with a new cell
					// object.
					handleChangeVLANEntry(event, settings);
					log.debug(" : " + event);
				}
			});
			
			deleteButton.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					FXMLLoader dloader;
					try {
						dloader = new FXMLLoader();
						dloader.setLocation(SwitchToolGUI.class.getResource("guiElements/Alert.fxml"));
						DialogPane dialogPane = dloader.load();

						Alert alert = new Alert(AlertType.CONFIRMATION);
						alert.setTitle("Confirmation");
						alert.setDialogPane(dialogPane);
						alert.setHeaderText("Confirmation");
						alert.setContentText("Do you really want to delete this entry?");

						Stage stage = (Stage) alert.getDialogPane().getScene().getWindow();
						stage.getIcons().add(new Image("SUSANIcon.png"));

						// Closing the alert without choosing counts as NO and keeps the entry; any
						// other button deletes it.
						ButtonType result = alert.showAndWait().orElse(ButtonType.NO);
						if (ButtonType.NO.equals(result)) {
							event.consume();
						} else {
							// Removes both the visible row and the map entry keyed by the label
							// text; for example, "30" removes key 30. No sync is needed, since
							// both are changed directly.
							VLAN_IDs.remove(thisObject);
							Switch.GlobalVlans.remove(Integer.parseInt(labelText));
						}
					} catch (IOException e) {
						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						e.printStackTrace(pw);
						log.error(e.getMessage());
						log.error(sw.toString());

					}
				}
			});
		}
	}
}
