package com.melviren.switchtool.guiElements;

import com.melviren.switchconfig.GlobalVlanEntry;
import com.melviren.switchconfig.Switch;
import com.melviren.switchtool.SwitchToolGUI;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Dialog for entering a VLAN ID and its member ports. On a valid save it copies the eight checkbox
 * states into plain fields, so the caller reads them through the getters after the window has
 * closed.
 */
public class AddVLANDialogController {

    private static Logger log = LogManager.getLogger(SwitchToolGUI.class.getName());
    private Stage dialogStage;
    private boolean aeth1;
    private boolean aeth2;
    private boolean aeth3;
    private boolean aeth4;
    private boolean aeth5;
    private boolean aeth6;
    private boolean eth1;
    private boolean eth2;
    private boolean saveButtonClicked;
    /**
     * Tracks the member ports the user has toggled. setVlanSettings replaces it with the caller's
     * entry, and later toggles then change that same object.
     */
    private GlobalVlanEntry originalVlanSettings = new GlobalVlanEntry();

    @FXML
    private Label dialogLabel;
    @FXML
    private Button quitButton;
    @FXML
    private Button saveButton;
    @FXML
    private TextField VLAN_ID;
    /**
     * Stays -1 until fillAllFields loads an entry. Afterwards it holds that entry's VId, so the
     * caller can tell an edited ID from the loaded one.
     */
    private Integer oldVLAN_ID = -1;
    @FXML
    private CheckBox checkAETH1;
    @FXML
    private CheckBox checkAETH2;
    @FXML
    private CheckBox checkAETH3;
    @FXML
    private CheckBox checkAETH4;
    @FXML
    private CheckBox checkAETH5;
    @FXML
    private CheckBox checkAETH6;
    @FXML
    private CheckBox checkETH1;
    @FXML
    private CheckBox checkETH2;
    @FXML
    private CheckBox checkAll;

    @FXML
    private void initialize() {
        // Add a listener to the VLAN_ID text field to validate input
        VLAN_ID.textProperty().addListener((obs, oldText, newText) -> {
            // Any text other than a single digit is stripped to its digits, so "1a2" becomes "12".
            // When characters were removed, setText fires this listener again with the stripped
            // text.
            if (!newText.matches("\\d")) { // allow only numeric input
                newText = newText.replaceAll("[^\\d]", "");
                VLAN_ID.setText(newText);
            }

            // Empty text, or a number too long for an int, such as "99999999999", does no lookup
            // and leaves the checkboxes as they are.
            if (newText.matches("0*\\d{1,9}"))
            {
                GlobalVlanEntry settings =  Switch.GlobalVlans.get(Integer.parseInt(newText));

                // A known ID shows its stored ports. An unknown ID falls back to the ports toggled
                // so far, so typing through intermediate IDs such as "1" then "12" keeps the
                // user's selection.
                if (settings != null) {
                    fillAllFields(settings);
                } else {
                    restoreAllFields(originalVlanSettings);
                }
            }

        });
    }

    /**
     * Sets the stage of this dialog.
     *
     * @param dialogStage
     */
    public void setDialogStage(Stage dialogStage) {
        this.dialogStage = dialogStage;
    }

    @FXML
    private void checkAll() {
        // Flips each box instead of setting all to one state, so a mix of checked and unchecked
        // boxes stays mixed, only inverted. fire() runs each box's onUserAction handler, as a click
        // does.
        checkAETH1.fire();
        checkAETH2.fire();
        checkAETH3.fire();
        checkAETH4.fire();
        checkAETH5.fire();
        checkAETH6.fire();
        checkETH1.fire();
        checkETH2.fire();
    }

    @FXML
    private void closeStage(ActionEvent event) {
        // The window comes from the clicked node, not dialogStage, so closing works even if
        // setDialogStage was never called. saveButtonClicked stays false.
        Node source = (Node) event.getSource();
        Stage stage = (Stage) source.getScene().getWindow();
        stage.close();
    }

    @FXML
    private void saveStage(ActionEvent event) {
        // Invalid input shows an error and keeps the dialog open. Nothing is copied and
        // saveButtonClicked stays false.
        if (isInputValid()) {
            log.debug("saveVLAN");
            aeth1 = checkAETH1.isSelected();
            aeth2 = checkAETH2.isSelected();
            aeth3 = checkAETH3.isSelected();
            aeth4 = checkAETH4.isSelected();
            aeth5 = checkAETH5.isSelected();
            aeth6 = checkAETH6.isSelected();
            eth1 = checkETH1.isSelected();
            eth2 = checkETH2.isSelected();
            setVLAN_ID(VLAN_ID.getText());

            // Set only after the fields are copied, so a caller seeing true also sees the saved
            // port states.
            saveButtonClicked = true;
            Node source = (Node) event.getSource();
            Stage stage = (Stage) source.getScene().getWindow();
            stage.close();
        }
    }

  // -------------------------- Multiport changed Listeners --------------------------

    /**
     * Updates the Vlan settings according to the port settings.
     * If a port is checked, it is added to the configuration.
     */
    @FXML
    public void onUserActionAETH1(){
        Boolean newValue = checkAETH1.isSelected();
        changeOriginalMemberPorts(Switch.PortMappType.AETH1, newValue);
    }

    /**
     * Updates the Vlan settings according to the port settings.
     * If a port is checked, it is added to the configuration.
     */
    @FXML
    public void onUserActionAETH2(){
        Boolean newValue = checkAETH2.isSelected();
        changeOriginalMemberPorts(Switch.PortMappType.AETH2, newValue);
    }

    /**
     * Updates the Vlan settings according to the port settings.
     * If a port is checked, it is added to the configuration.
     */
    @FXML
    public void onUserActionAETH3(){
        Boolean newValue = checkAETH3.isSelected();
        changeOriginalMemberPorts(Switch.PortMappType.AETH3, newValue);
    }

    /**
     * Updates the Vlan settings according to the port settings.
     * If a port is checked, it is added to the configuration.
     */
    @FXML
    public void onUserActionAETH4(){
        Boolean newValue = checkAETH4.isSelected();
        changeOriginalMemberPorts(Switch.PortMappType.AETH4, newValue);
    }

    /**
     * Updates the Vlan settings according to the port settings.
     * If a port is checked, it is added to the configuration.
     */
    @FXML
    public void onUserActionAETH5(){
        Boolean newValue = checkAETH5.isSelected();
        changeOriginalMemberPorts(Switch.PortMappType.AETH5, newValue);
    }

    /**
     * Updates the Vlan settings according to the port settings.
     * If a port is checked, it is added to the configuration.
     */
    @FXML
    public void onUserActionAETH6(){
        Boolean newValue = checkAETH6.isSelected();
        changeOriginalMemberPorts(Switch.PortMappType.AETH6, newValue);
    }

    /**
     * Updates the Vlan settings according to the port settings.
     * If a port is checked, it is added to the configuration.
     */
    @FXML
    public void onUserActionETH1(){
        Boolean newValue = checkETH1.isSelected();
        changeOriginalMemberPorts(Switch.PortMappType.ETH1, newValue);
    }

    /**
     * Updates the Vlan settings according to the port settings.
     * If a port is checked, it is added to the configuration.
     */
    @FXML
    public void onUserActionETH2(){
        Boolean newValue = checkETH2.isSelected();
        changeOriginalMemberPorts(Switch.PortMappType.ETH2, newValue);
    }

    /**
     * Keeps originalVlanSettings in step with the checkboxes, so an unknown ID typed later can
     * restore them.
     */
    private void changeOriginalMemberPorts(Switch.PortMappType Port, Boolean NewValue){
        if (NewValue){
            // Adds without a duplicate check. Each uncheck removes only one occurrence.
            this.originalVlanSettings.MemberPorts.add(Port.toInt());
        }
        else {
            // Looks up the position first, because passing the port number straight to remove
            // could select the by-index overload and drop the wrong element.
            int index = this.originalVlanSettings.MemberPorts.indexOf(Port.toInt());
            if (index >= 0) {
                this.originalVlanSettings.MemberPorts.remove(index);
            }
        }
    }


    // -------------------------- Setter & Getter --------------------------
    public boolean saveButtonClicked() {
        return saveButtonClicked;
    }

    /**
     * Sets the VLAN_ID of the entry to be edited in the dialog.
     *
     * @param VLAN_ID
     */
    public void setVLAN_ID(String VLAN_ID) {
        this.VLAN_ID.setText(VLAN_ID);
    }

    /**
     * Sets the Switch.GlobalVlanEntry to be edited in the dialog.
     *
     * @param Settings the original configruation to be overwritten/changed.
     */
    public void setVlanSettings(GlobalVlanEntry Settings) {
        // Stores the reference, not a copy.
        this.originalVlanSettings = Settings;
        fillAllFields(Settings);
    }

    public Integer getOldVLAN_ID()
    {
        return this.oldVLAN_ID;
    }

    /**
     * Returns the VLAN_ID of the entry being edited in the dialog.
     */
    public String getVLAN_ID() {
        return VLAN_ID.getText();
    }

    /**
     * Clears every box first so ports of a previously shown entry do not linger. A port number
     * that maps to none of the eight types checks no box.
     */
    private void fillAllFields(GlobalVlanEntry Settings){
        checkAETH1.setSelected(false);
        checkAETH2.setSelected(false);
        checkAETH3.setSelected(false);
        checkAETH4.setSelected(false);
        checkAETH5.setSelected(false);
        checkAETH6.setSelected(false);
        checkETH1.setSelected(false);
        checkETH2.setSelected(false);

        for (Integer portNo: Settings.MemberPorts) {
            Switch.PortMappType port = Switch.PortMappType.fromInt(portNo);
            if (port == Switch.PortMappType.AETH1){
                checkAETH1.setSelected(true);
            }
            else if (port == Switch.PortMappType.AETH2){
                checkAETH2.setSelected(true);
            }
            else if (port == Switch.PortMappType.AETH3){
                checkAETH3.setSelected(true);
            }
            else if (port == Switch.PortMappType.AETH4){
                checkAETH4.setSelected(true);
            }
            else if (port == Switch.PortMappType.AETH5){
                checkAETH5.setSelected(true);
            }
            else if (port == Switch.PortMappType.AETH6){
                checkAETH6.setSelected(true);
            }
            else if (port == Switch.PortMappType.ETH1){
                checkETH1.setSelected(true);
            }
            else if (port == Switch.PortMappType.ETH2){
                checkETH2.setSelected(true);
            }
        }
        // Setting the text fires the VLAN_ID listener, which looks the ID up in Switch.GlobalVlans
        // again.
        VLAN_ID.setText(Settings.VId.toString());
        this.oldVLAN_ID = Settings.VId;
    }

    /**
     * Unlike fillAllFields, it leaves the ID text and oldVLAN_ID alone. This lets the text
     * listener call it without changing the field it is reacting to.
     */
    public void restoreAllFields(GlobalVlanEntry Settings){
        checkAETH1.setSelected(false);
        checkAETH2.setSelected(false);
        checkAETH3.setSelected(false);
        checkAETH4.setSelected(false);
        checkAETH5.setSelected(false);
        checkAETH6.setSelected(false);
        checkETH1.setSelected(false);
        checkETH2.setSelected(false);

        for (Integer portNo: Settings.MemberPorts) {
            Switch.PortMappType port = Switch.PortMappType.fromInt(portNo);
            if (port == Switch.PortMappType.AETH1){
                checkAETH1.setSelected(true);
            }
            else if (port == Switch.PortMappType.AETH2){
                checkAETH2.setSelected(true);
            }
            else if (port == Switch.PortMappType.AETH3){
                checkAETH3.setSelected(true);
            }
            else if (port == Switch.PortMappType.AETH4){
                checkAETH4.setSelected(true);
            }
            else if (port == Switch.PortMappType.AETH5){
                checkAETH5.setSelected(true);
            }
            else if (port == Switch.PortMappType.AETH6){
                checkAETH6.setSelected(true);
            }
            else if (port == Switch.PortMappType.ETH1){
                checkETH1.setSelected(true);
            }
            else if (port == Switch.PortMappType.ETH2){
                checkETH2.setSelected(true);
            }
        }
    }

    /**
     * Check if checkAETH1 is selected. If selected, aeth1 is true, otherwise false
     */
    public void setCheckAETH1() {
        if (checkAETH1.isSelected()) {
            aeth1 = true;
        } else {
            aeth1 = false;
        }
    }

    /**
     * Check if checkAETH2 is selected. If selected, aeth2 is true, otherwise false
     */
    public void setCheckAETH2() {
        if (checkAETH2.isSelected()) {
            aeth2 = true;
        } else {
            aeth2 = false;
        }
    }

    /**
     * Check if checkAETH3 is selected. If selected, aeth3 is true, otherwise false
     */
    public void setCheckAETH3() {
        if (checkAETH3.isSelected()) {
            aeth3 = true;
        } else {
            aeth3 = false;
        }
    }

    /**
     * Check if checkAETH4 is selected. If selected, aeth4 is true, otherwise false
     */
    public void setCheckAETH4() {
        if (checkAETH4.isSelected()) {
            aeth4 = true;
        } else {
            aeth4 = false;
        }
    }

    /**
     * Check if checkAETH5 is selected. If selected, aeth5 is true, otherwise false
     */
    public void setCheckAETH5() {
        if (checkAETH5.isSelected()) {
            aeth5 = true;
        } else {
            aeth5 = false;
        }
    }

    /**
     * Check if checkAETH6 is selected. If selected, aeth6 is true, otherwise false
     */
    public void setCheckAETH6() {
        if (checkAETH6.isSelected()) {
            aeth6 = true;
        } else {
            aeth6 = false;
        }
    }

    /**
     * Check if checkETH1 is selected. If selected, eth1 is true, otherwise false
     */
    public void setCheckETH1() {
        if (checkETH1.isSelected()) {
            eth1 = true;
        } else {
            eth1 = false;
        }
    }

    /**
     * Check if checkETH2 is selected. If selected, eth2 is true, otherwise false
     */
    public void setCheckETH2() {
        if (checkETH2.isSelected()) {
            eth2 = true;
        } else {
            eth2 = false;
        }
    }

    /**
     * Return the aeth1 variable
     */
    public boolean getAeth1() {
        // These getters return the values captured by saveStage or a setCheck method. Each is
        // false until then.
        return aeth1;
    }

    /**
     * Return the aeth2 variable
     */
    public boolean getAeth2() {
        return aeth2;
    }

    /**
     * Return the aeth3 variable
     */
    public boolean getAeth3() {
        return aeth3;
    }

    /**
     * Return the aeth4 variable
     */
    public boolean getAeth4() {
        return aeth4;
    }

    /**
     * Return the aeth5 variable
     */
    public boolean getAeth5() {
        return aeth5;
    }

    /**
     * Return the aeth6 variable
     */
    public boolean getAeth6() {
        return aeth6;
    }

    /**
     * Return the eth1 variable
     */
    public boolean getEth1() {
        return eth1;
    }

    /**
     * Return the eth2 variable
     */
    public boolean getEth2() {
        return eth2;
    }

    /**
     * Validates the user input in the text fields.
     *
     * @return true if the input is valid
     */
    public boolean isInputValid() {
        String errorMessage = "";
        // The conditions are checked in order, so parseInt runs only on non-empty, all-digit text
        // that fits an int. The accepted range is 0 to 999: "999" passes and "1000" fails.
        if (VLAN_ID.getText() == null || VLAN_ID.getText().length() == 0 || !VLAN_ID.getText().matches("0*[0-9]{1,9}") || Integer.parseInt(VLAN_ID.getText()) >= 1000) {
            errorMessage += "No valid VLAN_ID. Please enter a number smaller 1000!\n";
        }

        if (errorMessage.length() == 0) {
            return true;
        } else {
            // Show the error message.
            try {
                // If the alert layout cannot be loaded, the error is only logged and no alert
                // appears. The method still returns false.
                FXMLLoader dloader = new FXMLLoader();
                dloader.setLocation(SwitchToolGUI.class.getResource("guiElements/AlertError.fxml"));
                DialogPane dialogPane = dloader.load();

                Alert alert = new Alert(Alert.AlertType.ERROR);
                alert.initOwner(dialogStage);
                alert.setTitle("Invalid Fields");
                alert.setDialogPane(dialogPane);
                alert.setHeaderText("Please correct invalid fields");
                alert.setContentText(errorMessage);

                alert.showAndWait();
            } catch (IOException e) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                log.error(e.getMessage());
                log.error(sw.toString());
            }
            return false;
        }
    }
}
