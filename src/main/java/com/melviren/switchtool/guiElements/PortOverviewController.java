/*
 * Fills a port overview screen with each switch port's VLAN ID, VLAN type, master/slave role and
 * mirroring state, read from the static Switch.ports and Switch.globalMirrors data. FXMLLoader
 * injects the @FXML controls and then calls initialize, which runs setFieldValuesFromJson. That
 * method walks eight ports in a fixed order, AETH1 to AETH6 and then ETH1 and ETH2, and writes
 * into the controls whose names end in no suffix, then 1 to 7. For each port,
 * getMirroringPortStatus turns the mirror data into a code of 0, 1 or 2, and
 * setMirroringPortStatus turns that code into an icon and label text. The Switch data must
 * therefore be filled before this view is loaded.
 */
package com.melviren.switchtool.guiElements;

import com.melviren.switchconfig.Switch;
import com.melviren.switchtool.SwitchToolGUI;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PortOverviewController {
	private SwitchToolGUI switchToolGUI;
	
	/**
	 * Icons for the master/slave indicator are loaded once per controller instance;
	 * setFieldValuesFromJson picks one per port from isMaster().
	 */
	final Image imageMaster = new Image("Master.png");
	final Image imageSlave = new Image("Slave.png");
	
	/**
	 * Mirroring icons chosen by setMirroringPortStatus: disabled for code 0 or any unknown code,
	 * Filter1 for globalMirrors[0], and Filter2 for globalMirrors[1].
	 */
	final Image imageMirrorDisabled = new Image("disabledmirroring.png");
	final Image imageMirrorEnFilter1 = new Image("MirrorFilter1.png");
	final Image imageMirrorEnFilter2 = new Image("MirrorFilter2.png");

	/**
	 * The logger is obtained under the SwitchToolGUI class name, so this controller's output
	 * appears under that name and follows that logger's configuration.
	 */
	private static Logger log = LogManager.getLogger(SwitchToolGUI.class.getName());
//First column
	
	@FXML
	private GridPane gridElement;
	@FXML
	private GridPane gridElement1;
	@FXML
	private GridPane gridElement2;
	@FXML
	private GridPane gridElement3;
	@FXML
	private GridPane gridElement4;
	@FXML
	private GridPane gridElement5;
	@FXML
	private GridPane gridElement6;
	@FXML
	private GridPane gridElement7;

	/**
	 * FXMLLoader injects each control by matching its fx:id to the field name, so renaming either
	 * side leaves the field null. Suffixes none and 1 to 7 follow the port order used in
	 * setFieldValuesFromJson.
	 */
	@FXML
	private Label portName;
	@FXML
	private Label portName1;
	@FXML
	private Label portName2;
	@FXML
	private Label portName3;
	@FXML
	private Label portName4;
	@FXML
	private Label portName5;
	@FXML
	private Label portName6;
	@FXML
	private Label portName7;

	@FXML
	private Label VLAN_IDlabel;
	@FXML
	private Label VLAN_IDlabel1;
	@FXML
	private Label VLAN_IDlabel2;
	@FXML
	private Label VLAN_IDlabel3;
	@FXML
	private Label VLAN_IDlabel4;
	@FXML
	private Label VLAN_IDlabel5;
	@FXML
	private Label VLAN_IDlabel6;
	@FXML
	private Label VLAN_IDlabel7;

	@FXML
	private Label Typelabel;
	@FXML
	private Label Typelabel1;
	@FXML
	private Label Typelabel2;
	@FXML
	private Label Typelabel3;
	@FXML
	private Label Typelabel4;
	@FXML
	private Label Typelabel5;
	@FXML
	private Label Typelabel6;
	@FXML
	private Label Typelabel7;

	@FXML
	private TextField VLAN_IDfield;
	@FXML
	private TextField VLAN_IDfield1;
	@FXML
	private TextField VLAN_IDfield2;
	@FXML
	private TextField VLAN_IDfield3;
	@FXML
	private TextField VLAN_IDfield4;
	@FXML
	private TextField VLAN_IDfield5;
	@FXML
	private TextField VLAN_IDfield6;
	@FXML
	private TextField VLAN_IDfield7;

	@FXML
	private TextField Typefield;
	@FXML
	private TextField Typefield1;
	@FXML
	private TextField Typefield2;
	@FXML
	private TextField Typefield3;
	@FXML
	private TextField Typefield4;
	@FXML
	private TextField Typefield5;
	@FXML
	private TextField Typefield6;
	@FXML
	private TextField Typefield7;

	// Buttom Side of the PortOverview
	@FXML
	private FlowPane mirroringPortPane;
	@FXML
	private FlowPane mirroringPortPane1;
	@FXML
	private FlowPane mirroringPortPane2;
	@FXML
	private FlowPane mirroringPortPane3;
	@FXML
	private FlowPane mirroringPortPane4;
	@FXML
	private FlowPane mirroringPortPane5;
	@FXML
	private FlowPane mirroringPortPane6;
	@FXML
	private FlowPane mirroringPortPane7;

	@FXML
	private ImageView portView;
	@FXML
	private ImageView portView1;
	@FXML
	private ImageView portView2;
	@FXML
	private ImageView portView3;
	@FXML
	private ImageView portView4;
	@FXML
	private ImageView portView5;
	@FXML
	private ImageView portView6;
	@FXML
	private ImageView portView7;

	@FXML
	private Label mirroringPortLabel;
	@FXML
	private Label mirroringPortLabel1;
	@FXML
	private Label mirroringPortLabel2;
	@FXML
	private Label mirroringPortLabel3;
	@FXML
	private Label mirroringPortLabel4;
	@FXML
	private Label mirroringPortLabel5;
	@FXML
	private Label mirroringPortLabel6;
	@FXML
	private Label mirroringPortLabel7;

	@FXML
	private ImageView mirroringPortImage;
	@FXML
	private ImageView mirroringPortImage1;
	@FXML
	private ImageView mirroringPortImage2;
	@FXML
	private ImageView mirroringPortImage3;
	@FXML
	private ImageView mirroringPortImage4;
	@FXML
	private ImageView mirroringPortImage5;
	@FXML
	private ImageView mirroringPortImage6;
	@FXML
	private ImageView mirroringPortImage7;
	/**
	 * Only six master/slave views exist, for AETH1 to AETH6; ETH1 and ETH2 have no master/slave
	 * image.
	 */
	@FXML
	private ImageView masterSlave;
	@FXML
	private ImageView masterSlave1;
	@FXML
	private ImageView masterSlave2;
	@FXML
	private ImageView masterSlave3;
	@FXML
	private ImageView masterSlave4;
	@FXML
	private ImageView masterSlave5;

	@FXML
	private AnchorPane bottomPane;
	
	@FXML
	private void initialize() {
		// Runs after every @FXML field has been injected, so the controls are set here.
		// setFieldValuesFromJson is public, so it can be called again later to refresh the view
		// after the Switch data changes.
		setFieldValuesFromJson();
		}

	/*
	 * Refernz auf GUI
	 */
	public void setSwitchToolGUI(SwitchToolGUI switchToolGUI){
		// Stores the back-reference to the main GUI for callers that fetch it through
		// getSwitchToolGUI.
		this.switchToolGUI=switchToolGUI;
	}

	public SwitchToolGUI getSwitchToolGUI(){
		return switchToolGUI;
	}

	/**
	 * Replaces the VLAN ID field of the first port. setFieldValuesFromJson writes into whichever
	 * TextField is set when it runs, so a replacement must be set before that call to receive the
	 * value.
	 */
	public void setVLAN_IDfield(TextField VLAN_IDfield){
		this.VLAN_IDfield=VLAN_IDfield;
	}

	/**
	 * Returns the live control, so its text is whatever is currently shown, which may differ from
	 * the loaded value after the user edits it.
	 */
	public TextField getVLAN_IDfield(){
		return VLAN_IDfield;
	}
	
	public void setVLAN_IDfield1(TextField VLAN_IDfield1){
		this.VLAN_IDfield1=VLAN_IDfield1;
	}

	public TextField getVLAN_IDfield1(){
		return VLAN_IDfield1;
	}

	public void setVLAN_IDfield2(TextField VLAN_IDfield2){
		this.VLAN_IDfield2=VLAN_IDfield2;
	}

	public TextField getVLAN_IDfield2(){
		return VLAN_IDfield2;
	}
	
	public void setVLAN_IDfield3(TextField VLAN_IDfield3){
		this.VLAN_IDfield3=VLAN_IDfield3;
	}

	public TextField getVLAN_IDfield3(){
		return VLAN_IDfield3;
	}
	
	public void setVLAN_IDfield4(TextField VLAN_IDfield4){
		this.VLAN_IDfield4=VLAN_IDfield4;
	}

	public TextField getVLAN_IDfield4(){
		return VLAN_IDfield4;
	}
	
	public void setVLAN_IDfield5(TextField VLAN_IDfield5){
		this.VLAN_IDfield5=VLAN_IDfield5;
	}

	public TextField getVLAN_IDfield5(){
		return VLAN_IDfield5;
	}
	
	public void setVLAN_IDfield6(TextField VLAN_IDfield6){
		this.VLAN_IDfield6=VLAN_IDfield6;
	}

	public TextField getVLAN_IDfield6(){
		return VLAN_IDfield6;
	}
	
	public void setVLAN_IDfield7(TextField VLAN_IDfield7){
		this.VLAN_IDfield7=VLAN_IDfield7;
	}

	public TextField getVLAN_IDfield7(){
		return VLAN_IDfield7;
	}
	
	
	public void setFieldValuesFromJson() {
			log.trace("entering setFieldValuesFromJson");
			// Each port is looked up in Switch.ports by its PortMappType index via toInt(). The
			// VLAN ID is shown via String.valueOf and the VLAN type via the enum constant's
			// name().
			Switch.PortMappType port = Switch.PortMappType.AETH1;
			VLAN_IDfield.setText(String.valueOf(Switch.ports.get(port.toInt()).getVid()));
			// Master ports get the master icon and all others the slave icon.
			masterSlave.setImage( Switch.ports.get(port.toInt()).isMaster() ? imageMaster : imageSlave );
			Typefield.setText(Switch.ports.get(port.toInt()).getVlanType().name());
			// The mirroring code is computed first and then rendered into this port's own label
			// and image.
			setMirroringPortStatus(getMirroringPortStatus(port),mirroringPortLabel, mirroringPortImage);
			
			port = Switch.PortMappType.AETH2;
			VLAN_IDfield1.setText(String.valueOf(Switch.ports.get(port.toInt()).getVid()));
			masterSlave1.setImage( Switch.ports.get(port.toInt()).isMaster() ? imageMaster : imageSlave );
			Typefield1.setText(Switch.ports.get(port.toInt()).getVlanType().name());
			setMirroringPortStatus(getMirroringPortStatus(port),mirroringPortLabel1, mirroringPortImage1);
			
			port = Switch.PortMappType.AETH3;
			VLAN_IDfield2.setText(String.valueOf(Switch.ports.get(port.toInt()).getVid()));
			masterSlave2.setImage( Switch.ports.get(port.toInt()).isMaster() ? imageMaster : imageSlave );
			Typefield2.setText(Switch.ports.get(port.toInt()).getVlanType().name());
			setMirroringPortStatus(getMirroringPortStatus(port),mirroringPortLabel2, mirroringPortImage2);
			
			port = Switch.PortMappType.AETH4;
			VLAN_IDfield3.setText(String.valueOf(Switch.ports.get(port.toInt()).getVid()));
			masterSlave3.setImage( Switch.ports.get(port.toInt()).isMaster() ? imageMaster : imageSlave );
			Typefield3.setText(Switch.ports.get(port.toInt()).getVlanType().name());
			setMirroringPortStatus(getMirroringPortStatus(port),mirroringPortLabel3, mirroringPortImage3);
			
			port = Switch.PortMappType.AETH5;
			VLAN_IDfield4.setText(String.valueOf(Switch.ports.get(port.toInt()).getVid()));
			masterSlave4.setImage( Switch.ports.get(port.toInt()).isMaster() ? imageMaster : imageSlave );
			Typefield4.setText(Switch.ports.get(port.toInt()).getVlanType().name());
			setMirroringPortStatus(getMirroringPortStatus(port),mirroringPortLabel4, mirroringPortImage4);
			
			port = Switch.PortMappType.AETH6;
			VLAN_IDfield5.setText(String.valueOf(Switch.ports.get(port.toInt()).getVid()));
			masterSlave5.setImage( Switch.ports.get(port.toInt()).isMaster() ? imageMaster : imageSlave );
			Typefield5.setText(Switch.ports.get(port.toInt()).getVlanType().name());
			setMirroringPortStatus(getMirroringPortStatus(port),mirroringPortLabel5, mirroringPortImage5);
			
			// ETH1 and ETH2 skip the master/slave step because no masterSlave view exists for
			// them; fields with suffixes 6 and 7 hold their values.
			port = Switch.PortMappType.ETH1;
			VLAN_IDfield6.setText(String.valueOf(Switch.ports.get(port.toInt()).getVid()));
			// port(5) has no slave or master state
			Typefield6.setText(Switch.ports.get(port.toInt()).getVlanType().name());
			setMirroringPortStatus(getMirroringPortStatus(port),mirroringPortLabel6, mirroringPortImage6);
			
			port = Switch.PortMappType.ETH2;
			VLAN_IDfield7.setText(String.valueOf(Switch.ports.get(port.toInt()).getVid()));
			//port(7) has no slave or master state
			Typefield7.setText(Switch.ports.get(port.toInt()).getVlanType().name());
			setMirroringPortStatus(getMirroringPortStatus(port),mirroringPortLabel7, mirroringPortImage7);
	}
	
	// return value  
	// 0 -> not
	// 1 -> globalMirrors[0]
	// 2 -> globalMirrors[1]
	private int getMirroringPortStatus(Switch.PortMappType Port){
		// A port counts as mirrored only when it belongs to a mirror whose filter flag is on.
		// globalMirrors[0] is tested first, so a port in both gets 1. The & operator evaluates
		// both operands, so isMirrorPort runs even when the filter is off. Example: a port in
		// globalMirrors[0] with that filter off and in globalMirrors[1] with its filter on yields
		// 2.
		int result_val=0;
		if( Switch.globalMirrors[0].isMirrorPort(Port) & Switch.globalMirrors[0].IsMirrorFilterOn ) {
			result_val = 1;
		} else if(Switch.globalMirrors[1].isMirrorPort(Port) & Switch.globalMirrors[1].IsMirrorFilterOn) {
			result_val = 2;
		}
		return result_val; // not register
	}
	// index values from getMirroringPortStatus()
	// change image and description of componnent
	private void setMirroringPortStatus(int status,Label portLabel, ImageView image){
		// status=0 value not set
		String color = "#A0A0A0";
		// Colour and text start in the unmapped state, grey and plain "Mirroring Port"; only cases
		// 1 and 2 change them.
		String portLabelText="Mirroring Port";
		switch (status) {
		// 0-> nix
		case 1: // 1-> globalMirrors[0]
			// Example: status 1 gives dark text, the Filter1 icon and the label "Mirroring Port
			// #1".
			color = "#1D0638";
			image.setImage(imageMirrorEnFilter1);
			portLabelText += " #1";
			break;
		case 2: // 2-> globalMirrors[1]
			color = "#1D0638";
			image.setImage(imageMirrorEnFilter2);
			portLabelText += " #2";
			break;
		// Any status other than 1 or 2, including 0, shows the disabled icon and keeps the grey,
		// plain label.
		default: // 0 -> nix
			image.setImage(imageMirrorDisabled);
			break;
		}
		// setStyle replaces the label's whole inline style, so any other inline style set on it is
		// lost on each call.
		portLabel.setStyle("-fx-text-fill: "+color);
		portLabel.setText(portLabelText);
	}
}
