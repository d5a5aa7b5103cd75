package com.melviren.switchtool.guiElements;

import com.melviren.switchconfig.Port;
import com.melviren.switchconfig.Switch;
import com.melviren.switchconfig.Switch.PortMappType;
import com.melviren.switchtool.SwitchToolGUI;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.geometry.Point2D;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** 
* The PortsController class manages the behavior of various components in the user interface related to port configuration. 
* It provides functionality for event handling, initialization, and interaction with the user interface. 
* These components dictate how the user interacts with the Switch-Configuration and interface with the JSON data.
*/
public class PortsController {
	private SwitchToolGUI switchToolGUI;
	private Port port;
	private static Logger log = LogManager.getLogger(SwitchToolGUI.class.getName());
	
	@FXML
	private GridPane gridElement, gridElement1, gridElement2, gridElement3, gridElement4, gridElement5, gridElement6, gridElement7;
	
	@FXML
	private Label portName, portName1, portName2, portName3,portName4, portName5, portName6, portName7;
	
     @FXML
     private Label VLAN_IDlabel, VLAN_IDlabel1, VLAN_IDlabel2, VLAN_IDlabel3, VLAN_IDlabel4, VLAN_IDlabel5, VLAN_IDlabel6, VLAN_IDlabel7;
     
     @FXML
     private Label Typelabel, Typelabel1, Typelabel2, Typelabel3, Typelabel4, Typelabel5, Typelabel6, Typelabel7;
	
	@FXML
	private TextField VLAN_IDfield, VLAN_IDfield1, VLAN_IDfield2, VLAN_IDfield3, VLAN_IDfield4, VLAN_IDfield5, VLAN_IDfield6, VLAN_IDfield7;
	
	@FXML
    private ChoiceBox<String> Typefield, Typefield1, Typefield2, Typefield3, Typefield4, Typefield5, Typefield6, Typefield7;
	
	@FXML
	private Button addDataVLAN_ID, addDataVLAN_ID1, addDataVLAN_ID2, addDataVLAN_ID3, addDataVLAN_ID4, addDataVLAN_ID5, addDataVLAN_ID6, addDataVLAN_ID7;

	
	@FXML
	private AnchorPane portMasterPane, portMasterPane1, portMasterPane2, portMasterPane3, portMasterPane4, portMasterPane5, portMasterPane6, portMasterPane7;
	
	@FXML
	private Button toggleSwitchButtonLinks2, toggleSwitchButtonLinks21, toggleSwitchButtonLinks22, toggleSwitchButtonLinks23, toggleSwitchButtonLinks24,
                   toggleSwitchButtonLinks25, toggleSwitchButtonLinks26, toggleSwitchButtonLinks27;
	
	@FXML
	private Button toggleSwitchButtonRechts2, toggleSwitchButtonRechts21, toggleSwitchButtonRechts22, toggleSwitchButtonRechts23, toggleSwitchButtonRechts24,
			       toggleSwitchButtonRechts25, toggleSwitchButtonRechts26, toggleSwitchButtonRechts27;
	
	@FXML
	private Label portMasterLabel, portMasterLabel1, portMasterLabel2, portMasterLabel3, portMasterLabel4, portMasterLabel5, portMasterLabel6, portMasterLabel7;
	
	@FXML
	private ImageView portView, portView1, portView2, portView3, portView4, portView5, portView6, portView7;
	
	@FXML
	private AnchorPane bottomPane;
	
	@FXML
	private Tooltip tooltip;

	@FXML
	private ImageView help1;

    /**
	 * This method is called when the FXML content is loaded. 
	 * It configures the user interface components and sets up event listeners.
	 */
	@FXML
	private void initialize() {
		// Places the tooltip at the icon's bottom-right corner in screen coordinates, so it opens
		// beside the icon and not under the cursor. The same placement is repeated in showHelp.
		help1.setOnMouseEntered(event -> {
			Point2D p = help1.localToScreen(help1.getLayoutBounds().getMaxX(), help1.getLayoutBounds().getMaxY());
			tooltip.show(help1, p.getX(), p.getY());
		});
		
		// One shared list of every VlanType_en name backs all eight choice boxes. Each port's
		// stored type is one of these names, so setValue always finds a matching item.
		ObservableList<String> vlanType = FXCollections.observableArrayList();
		for(Port.VlanType_en value : Port.VlanType_en.values()) {
			vlanType.add(value.name());
		}
		// Binding the width and height properties of the port images to the width and height of the bottom pane divided by a specified number
		portView.fitWidthProperty().bind(bottomPane.widthProperty().divide(15));
		// Example: a 900 x 650 pane gives each port image 60 x 50.
		portView.fitHeightProperty().bind(bottomPane.heightProperty().divide(13));
		portView1.fitWidthProperty().bind(bottomPane.widthProperty().divide(15));
		portView1.fitHeightProperty().bind(bottomPane.heightProperty().divide(13));
		portView2.fitWidthProperty().bind(bottomPane.widthProperty().divide(15));
		portView2.fitHeightProperty().bind(bottomPane.heightProperty().divide(13));
		portView3.fitWidthProperty().bind(bottomPane.widthProperty().divide(15));
		portView3.fitHeightProperty().bind(bottomPane.heightProperty().divide(13));
		portView4.fitWidthProperty().bind(bottomPane.widthProperty().divide(15));
		portView4.fitHeightProperty().bind(bottomPane.heightProperty().divide(13));
		portView5.fitWidthProperty().bind(bottomPane.widthProperty().divide(15));
		portView5.fitHeightProperty().bind(bottomPane.heightProperty().divide(13));
		
		// The last two images are 5 px smaller in each direction than the others. On a 900 x 650
		// pane that is 55 x 45.
		portView6.fitWidthProperty().bind(bottomPane.widthProperty().divide(15).subtract(5));
		portView6.fitHeightProperty().bind(bottomPane.heightProperty().divide(13).subtract(5));
		portView7.fitWidthProperty().bind(bottomPane.widthProperty().divide(15).subtract(5));
		portView7.fitHeightProperty().bind(bottomPane.heightProperty().divide(13).subtract(5));
		
		//Port AETH1
		PortMappType porttype = PortMappType.AETH1;
		// Items must be set before setValue. Otherwise the value has no index in the list.
		Typefield.setItems(vlanType);
		// The value is set before the listener is added, so the initial selection does not write
		// back to the model.
		Typefield.setValue(Switch.ports.get(porttype.toInt()).getVlanType().name());
		// The listener reads by index. An index of -1, from a cleared selection or a value not in
		// the list, would make get() throw.
		Typefield.getSelectionModel().selectedIndexProperty().addListener((obs, oldIndex, newIndex) -> {
			String selectedValue = Typefield.getItems().get(newIndex.intValue());
			Switch.ports.get(PortMappType.AETH1.toInt()).setVlanType(Port.VlanType_en.fromString(selectedValue));
		});
		// The prompt text holds the port's VID as it was when this ran. checkVlanIdTextField falls
		// back to it when the field is emptied, so it must stay a parseable integer.
		VLAN_IDfield.setPromptText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		VLAN_IDfield.textProperty().addListener((obs, oldText, newText) -> {
		   checkVlanIdTextField(VLAN_IDfield, newText, PortMappType.AETH1);
        });
		// Shows the stored master or slave state. This also writes the same value back to the port
		// model.
		setMSButtonState(Switch.ports.get(porttype.toInt()).isMaster(),
			 toggleSwitchButtonLinks2, toggleSwitchButtonRechts2, portMasterLabel, portMasterPane, porttype);
			 
		//Port AETH2
		porttype = PortMappType.AETH2;
		Typefield1.setItems(vlanType);
		Typefield1.setValue(Switch.ports.get(porttype.toInt()).getVlanType().name());
		Typefield1.getSelectionModel().selectedIndexProperty().addListener((obs, oldIndex, newIndex) -> {
			String selectedValue = Typefield1.getItems().get(newIndex.intValue());
			Switch.ports.get(PortMappType.AETH2.toInt()).setVlanType(Port.VlanType_en.fromString(selectedValue));
		});
		VLAN_IDfield1.setPromptText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));		
		VLAN_IDfield1.textProperty().addListener((obs, oldText, newText) -> {
			checkVlanIdTextField(VLAN_IDfield1, newText, PortMappType.AETH2);
        });
		setMSButtonState(Switch.ports.get(porttype.toInt()).isMaster(),
				 toggleSwitchButtonLinks21, toggleSwitchButtonRechts21, portMasterLabel1, portMasterPane1, porttype);
		
		//Port AETH3	 
		porttype = PortMappType.AETH3;
		Typefield2.setItems(vlanType);
		Typefield2.setValue(Switch.ports.get(porttype.toInt()).getVlanType().name());
		Typefield2.getSelectionModel().selectedIndexProperty().addListener((obs, oldIndex, newIndex) -> {
			String selectedValue = Typefield2.getItems().get(newIndex.intValue());
			Switch.ports.get(PortMappType.AETH3.toInt()).setVlanType(Port.VlanType_en.fromString(selectedValue));
		});
		VLAN_IDfield2.setPromptText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		VLAN_IDfield2.textProperty().addListener((obs, oldText, newText) -> {
		   checkVlanIdTextField(VLAN_IDfield2, newText, PortMappType.AETH3);
        });
		setMSButtonState(Switch.ports.get(porttype.toInt()).isMaster(),
				 toggleSwitchButtonLinks22, toggleSwitchButtonRechts22, portMasterLabel2, portMasterPane2, porttype);
		
		//Port AETH4
		porttype = PortMappType.AETH4;
		Typefield3.setItems(vlanType);
		Typefield3.setValue(Switch.ports.get(porttype.toInt()).getVlanType().name());
		Typefield3.getSelectionModel().selectedIndexProperty().addListener((obs, oldIndex, newIndex) -> {
			String selectedValue = Typefield3.getItems().get(newIndex.intValue());
			Switch.ports.get(PortMappType.AETH4.toInt()).setVlanType(Port.VlanType_en.fromString(selectedValue));
		});
		VLAN_IDfield3.setPromptText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		VLAN_IDfield3.textProperty().addListener((obs, oldText, newText) -> {
			checkVlanIdTextField(VLAN_IDfield3, newText, PortMappType.AETH4);
        });
		setMSButtonState(Switch.ports.get(porttype.toInt()).isMaster(),
				 toggleSwitchButtonLinks23, toggleSwitchButtonRechts23, portMasterLabel3, portMasterPane3, porttype);
		
		//Port AETH5
		porttype = PortMappType.AETH5;
		Typefield4.setItems(vlanType);
		Typefield4.setValue(Switch.ports.get(porttype.toInt()).getVlanType().name());
		Typefield4.getSelectionModel().selectedIndexProperty().addListener((obs, oldIndex, newIndex) -> {
			String selectedValue = Typefield4.getItems().get(newIndex.intValue());
			Switch.ports.get(PortMappType.AETH5.toInt()).setVlanType(Port.VlanType_en.fromString(selectedValue));
		});
		VLAN_IDfield4.setPromptText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		VLAN_IDfield4.textProperty().addListener((obs, oldText, newText) -> {
			checkVlanIdTextField(VLAN_IDfield4, newText, PortMappType.AETH5);
		});
		setMSButtonState(Switch.ports.get(porttype.toInt()).isMaster(),
				 toggleSwitchButtonLinks24, toggleSwitchButtonRechts24, portMasterLabel4, portMasterPane4, porttype);
		
		//Port AETH6
		porttype = PortMappType.AETH6;
		Typefield5.setItems(vlanType);
		Typefield5.setValue(Switch.ports.get(porttype.toInt()).getVlanType().name());
		Typefield5.getSelectionModel().selectedIndexProperty().addListener((obs, oldIndex, newIndex) -> {
			String selectedValue = Typefield5.getItems().get(newIndex.intValue());
			Switch.ports.get(PortMappType.AETH6.toInt()).setVlanType(Port.VlanType_en.fromString(selectedValue));
		});
		VLAN_IDfield5.setPromptText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		VLAN_IDfield5.textProperty().addListener((obs, oldText, newText) -> {
			checkVlanIdTextField(VLAN_IDfield5, newText, PortMappType.AETH6);
        });
		setMSButtonState(Switch.ports.get(porttype.toInt()).isMaster(),
				 toggleSwitchButtonLinks25, toggleSwitchButtonRechts25, portMasterLabel5, portMasterPane5, porttype);
		
		//Port ETH1
		porttype = PortMappType.ETH1;
		Typefield6.setItems(vlanType);
		Typefield6.setValue(Switch.ports.get(porttype.toInt()).getVlanType().name());
		Typefield6.getSelectionModel().selectedIndexProperty().addListener((obs, oldIndex, newIndex) -> {
			String selectedValue = Typefield6.getItems().get(newIndex.intValue());
			Switch.ports.get(PortMappType.ETH1.toInt()).setVlanType(Port.VlanType_en.fromString(selectedValue));
		});
		VLAN_IDfield6.setPromptText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		VLAN_IDfield6.textProperty().addListener((obs, oldText, newText) -> {
			checkVlanIdTextField(VLAN_IDfield6, newText, PortMappType.ETH1);
        });
		
		//Port ETH2
		porttype = PortMappType.ETH2;
		Typefield7.setItems(vlanType);
		Typefield7.setValue(Switch.ports.get(porttype.toInt()).getVlanType().name());
		Typefield7.getSelectionModel().selectedIndexProperty().addListener((obs, oldIndex, newIndex) -> {
			String selectedValue = Typefield6.getItems().get(newIndex.intValue());
			Switch.ports.get(PortMappType.ETH2.toInt()).setVlanType(Port.VlanType_en.fromString(selectedValue));
		});
		VLAN_IDfield7.setPromptText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		VLAN_IDfield7.textProperty().addListener((obs, oldText, newText) -> {
			checkVlanIdTextField(VLAN_IDfield7, newText, PortMappType.ETH2);
        });
	}	
	public void setSwitchToolGUI(SwitchToolGUI switchToolGUI) {
		this.switchToolGUI = switchToolGUI;
	}
	
	/**
	* Method to get the TextField for entering the VLAN ID.
	* 
	* @return The TextField for entering the VLAN ID.
	*/
	@FXML
	public TextField getVLAN_ID() {
		// Returns only the AETH1 field. The other seven fields have no getter.
		return VLAN_IDfield;
	}

    /**
	* This method is called when the toggle switch button is clicked.
	* 
	* @param ae The ActionEvent for the button click.
	*/
	@FXML
	private void toggleSwitch(ActionEvent ae) {
		
		// PORT AETH1
		if (ae.getSource() == toggleSwitchButtonLinks2 || ae.getSource() == toggleSwitchButtonRechts2) {
			// A click on either the left or right button of a pair toggles that pair. Each pair is
			// checked independently, but one event source matches at most one pair.
			toggleButton(toggleSwitchButtonLinks2, toggleSwitchButtonRechts2 , portMasterLabel, portMasterPane, PortMappType.AETH1);
		}
		// PORT AETH2
		if (ae.getSource() == toggleSwitchButtonLinks21 || ae.getSource() == toggleSwitchButtonRechts21) {
			toggleButton(toggleSwitchButtonLinks21, toggleSwitchButtonRechts21 , portMasterLabel1, portMasterPane1, PortMappType.AETH2);
		}
		// PORT AETH3
		if (ae.getSource() == toggleSwitchButtonLinks22 || ae.getSource() == toggleSwitchButtonRechts22) {
			toggleButton(toggleSwitchButtonLinks22, toggleSwitchButtonRechts22 , portMasterLabel2, portMasterPane2, PortMappType.AETH3);
		}
		// PORT AETH4
		if (ae.getSource() == toggleSwitchButtonLinks23 || ae.getSource() == toggleSwitchButtonRechts23) {
			toggleButton(toggleSwitchButtonLinks23, toggleSwitchButtonRechts23 , portMasterLabel3, portMasterPane3, PortMappType.AETH4);
		}
		// PORT AETH5
		if (ae.getSource() == toggleSwitchButtonLinks24 || ae.getSource() == toggleSwitchButtonRechts24) {
			toggleButton(toggleSwitchButtonLinks24, toggleSwitchButtonRechts24 , portMasterLabel4, portMasterPane4, PortMappType.AETH5);
		}
		// PORT AETH6
		if (ae.getSource() == toggleSwitchButtonLinks25 || ae.getSource() == toggleSwitchButtonRechts25) {
			toggleButton(toggleSwitchButtonLinks25, toggleSwitchButtonRechts25 , portMasterLabel5, portMasterPane5, PortMappType.AETH6);
		}
		// PORT ETH1
		if (ae.getSource() == toggleSwitchButtonLinks26 || ae.getSource() == toggleSwitchButtonRechts26) {
			toggleButton(toggleSwitchButtonLinks26, toggleSwitchButtonRechts26 , portMasterLabel6, portMasterPane6, PortMappType.NONE);
		}
		// PORT ETH2
		if (ae.getSource() == toggleSwitchButtonLinks27 || ae.getSource() == toggleSwitchButtonRechts27) {
			toggleButton(toggleSwitchButtonLinks27, toggleSwitchButtonRechts27 , portMasterLabel7, portMasterPane7, PortMappType.NONE);
		}
	}
	
	/**
	* Toggles the master/slave button state, changes the button visual appearance and sets the new value to the corresponding port model.
	* @param buttonLinks Reference to the left side button.
	* @param buttonRechts Reference to the right side button.
	* @param portLabel Reference to the label to be updated with the current value.
	* @param portMasterPane Reference to the panel to be updated by its background color with the current value.
	* @param SwitchPort Defines the value of the switch port (e.g., AETH1,AETH2,...,ETH2) on which the action is performed.
	*/
	private void toggleButton(Button buttonLinks, Button buttonRechts, Label portLabel, AnchorPane portMasterPane, PortMappType SwitchPort) {
		
		// Button opacity is the only record of the current state. setMSButtonState always leaves
		// exactly one button of a pair at opacity 0. If neither is at 0, the click changes
		// nothing.
		if(buttonLinks.getOpacity() == 0)
		{
			// The left button is invisible, so the port is currently master and becomes slave.
			setMSButtonState(false, buttonLinks, buttonRechts, portLabel, portMasterPane, SwitchPort);	
		}
		else if(buttonRechts.getOpacity() == 0)
		{
			setMSButtonState(true, buttonLinks, buttonRechts, portLabel, portMasterPane, SwitchPort);
		}
	}
	
	/**
	* Set the state of the MS buttons left and right and sets the new value to the corresponding port model.
	* @param stateIsMaster The state controls whether the left button (stateIsMaster = false) or the right-hand side button (stateIsMaster = true) will be shown. 
	*              We refer to them as left and right buttons because this is how they are represented in the GUI.
	* @param buttonLinks Reference to the left side button.
	* @param buttonRechts Reference to the right side button.
	* @param portLabel Reference to the label to be updated with the current value.
	* @param portMasterPane Reference to the panel to be updated by its background color with the current value.
	* @param SwitchPort Defines the value of the switch port (e.g., AETH1,AETH2,...,ETH2) on which the action is performed.
	*/
	private void setMSButtonState(Boolean stateIsMaster, Button buttonLinks, Button buttonRechts, Label portLabel, AnchorPane portMasterPane, PortMappType SwitchPort) {
		
		// stateIsMaster is a boxed Boolean, so a null here throws when it is unboxed.
		if(!stateIsMaster)
		{
			buttonLinks.setOpacity(1);
			buttonRechts.setOpacity(0);
			portLabel.setText("Slave");
			// The pane colour comes from the looked-up theme colours. Slave blends with the body
			// colour; master uses the focus colour.
			portMasterPane.setStyle("-fx-background-color: -fx-body-color; -fx-border-color: -fx-body-color");	
		}
		else
		{
			buttonRechts.setOpacity(1);
			buttonLinks.setOpacity(0);
			portLabel.setText("Master");
			portMasterPane.setStyle("-fx-background-color: -fx-focus-color; -fx-border-color: -fx-focus-color");
		}
		// The model is written after the GUI is updated. Ports are looked up by the enum's toInt()
		// index, so that index must exist in Switch.ports.
		Switch.ports.get(SwitchPort.toInt()).setMaster(stateIsMaster);
    }
	
	/**
	* Method to handle the change event of the VLAN ID text field.
	* 
	* @param ae The ActionEvent for the button click.
	*/
	@FXML
	public void on_text_changed_VLANID0(ActionEvent ae) {
		// Empty or non-numeric text makes parseInt throw NumberFormatException before the value is
		// stored.
		Switch.ports.get(0).setVid(Integer.parseInt(VLAN_IDfield.getText()));

		log.debug("called on_text_changed_VLANID0");
	}
	
	/**
	* Method to show the help tooltip next to the help icon.
	* 
	* @param ae The ActionEvent for the button click.
	*/
	@FXML
	public void showHelp(ActionEvent ae) {
	    // localToScreen returns null when the icon is not in a showing window, so this must only
	    // run while the view is displayed.
	    Point2D p = help1.localToScreen(help1.getLayoutBounds().getMaxX(), help1.getLayoutBounds().getMaxY());
	    tooltip.show(help1, p.getX(), p.getY());
	}
	
	/**
	* Method to hide the help tooltip.
	* 
	* @param ae The ActionEvent for the button click.
	*/
	@FXML
	public void hideHelp(ActionEvent ae) {
	    tooltip.hide();
	}
	
	/**
	* Sets the field values from the values loaded from the JSON file: VLAN type and VLAN ID of every
	* port, and the master/slave state of AETH1 to AETH6.
	*/
	public void setFieldValuesFromJson() {
		//Port AETH1
		PortMappType porttype = PortMappType.AETH1;
		// setValue fires the selection listener from initialize, which writes the same type back
		// to the port model.
		Typefield.setValue(Switch.ports.get(porttype.toInt()).getVlanType().name());
		// setText fires checkVlanIdTextField, which writes the VID back to the model. The prompt
		// text is refreshed first, so an emptied field falls back to the loaded VID.
		VLAN_IDfield.setPromptText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		VLAN_IDfield.setText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		setMSButtonState(Switch.ports.get(porttype.toInt()).isMaster(),
				 toggleSwitchButtonLinks2, toggleSwitchButtonRechts2, portMasterLabel, portMasterPane, porttype);
		//Port AETH2
		porttype = PortMappType.AETH2;
		Typefield1.setValue(Switch.ports.get(porttype.toInt()).getVlanType().name());
		VLAN_IDfield1.setPromptText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		VLAN_IDfield1.setText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		setMSButtonState(Switch.ports.get(porttype.toInt()).isMaster(),
				 toggleSwitchButtonLinks21, toggleSwitchButtonRechts21, portMasterLabel1, portMasterPane1, porttype);
		//Port AETH3
		porttype = PortMappType.AETH3;
		Typefield2.setValue(Switch.ports.get(porttype.toInt()).getVlanType().name());
		VLAN_IDfield2.setPromptText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		VLAN_IDfield2.setText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		setMSButtonState(Switch.ports.get(porttype.toInt()).isMaster(),
				 toggleSwitchButtonLinks22, toggleSwitchButtonRechts22, portMasterLabel2, portMasterPane2, porttype);
		//Port AETH4
		porttype = PortMappType.AETH4;
		Typefield3.setValue(Switch.ports.get(porttype.toInt()).getVlanType().name());
		VLAN_IDfield3.setPromptText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		VLAN_IDfield3.setText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		setMSButtonState(Switch.ports.get(porttype.toInt()).isMaster(),
				 toggleSwitchButtonLinks23, toggleSwitchButtonRechts23, portMasterLabel3, portMasterPane3, porttype);
		//Port AETH5
		porttype = PortMappType.AETH5;
		Typefield4.setValue(Switch.ports.get(porttype.toInt()).getVlanType().name());
		VLAN_IDfield4.setPromptText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		VLAN_IDfield4.setText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		setMSButtonState(Switch.ports.get(porttype.toInt()).isMaster(),
				 toggleSwitchButtonLinks24, toggleSwitchButtonRechts24, portMasterLabel4, portMasterPane4, porttype);
		//Port AETH6
		porttype = PortMappType.AETH6;
		Typefield5.setValue(Switch.ports.get(porttype.toInt()).getVlanType().name());
		VLAN_IDfield5.setPromptText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		VLAN_IDfield5.setText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		setMSButtonState(Switch.ports.get(porttype.toInt()).isMaster(),
				 toggleSwitchButtonLinks25, toggleSwitchButtonRechts25, portMasterLabel5, portMasterPane5, porttype);
		//Port ETH1
		porttype = PortMappType.ETH1;
		Typefield6.setValue(Switch.ports.get(porttype.toInt()).getVlanType().name());
		VLAN_IDfield6.setPromptText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		VLAN_IDfield6.setText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		//Port ETH2
		porttype = PortMappType.ETH2;
		Typefield7.setValue(Switch.ports.get(porttype.toInt()).getVlanType().name());
		VLAN_IDfield7.setPromptText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
		VLAN_IDfield7.setText(String.valueOf(Switch.ports.get(porttype.toInt()).getVid()));
	}
	
	/**
	* Method to check the text field for VLAN ID and update the corresponding Port model.
	* 
	* @param VlanIdField The TextField for entering the VLAN ID.
	* @param NewText The new text entered in the TextField.
	* @param Port1 The corresponding PortMappType enum value.
	*/
	private void checkVlanIdTextField (TextField VlanIdField, String NewText, PortMappType Port1)
	{
		//Check if the text is anything other than a single digit
		if (!NewText.matches("\\d")) {
			//Remove all non-digit characters
			NewText = NewText.replaceAll("[^\\d]", "");
			//Set the field to its value (empty string if no digits remained)
			VlanIdField.setText(NewText);
		}
		// When non-digits were stripped, the setText above fires this listener again with the
		// cleaned text. That nested call stores the VID first, then this call stores the same
		// value. Setting text to an unchanged value fires no listener, so a multi-digit entry like
		// "12" is stored only once. Example: typing "1a2" stores 12.
		if(!NewText.isEmpty())
		{
			// A digit string longer than the int range makes parseInt throw, and then the model
			// keeps its previous VID.
			Switch.ports.get(Port1.toInt()).setVid(Integer.parseInt(NewText));
		}
		else
		{	//Set the corresponding Port obj vid to the value in the text field prompt text as predefined value
			// An empty field resets the VID to the value in the prompt text: the VID when the view
			// was created or the configuration last loaded.
			Switch.ports.get(Port1.toInt()).setVid(Integer.parseInt(VlanIdField.getPromptText()));
		}
	}
}
