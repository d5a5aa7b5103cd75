/*
 * Binds a JavaFX view of two port-mirroring filters to the static entries Switch.globalMirrors[0]
 * and Switch.globalMirrors[1]. For each filter, a ChoiceBox picks the mirror port and sixteen
 * checkboxes (eight Rx, eight Tx) mark the mirrored ports. Listeners registered in initialize
 * write each change straight into the shared model arrays, then recompute whether the filter is on
 * from whether any of its boxes is ticked. setSwitchButtonState keeps a pair of buttons, a label,
 * a pane style and IsMirrorFilterOn in step. setFieldValuesFromJson copies the stored model into
 * the controls, and because it runs after the listeners exist, loading drives those same
 * listeners.
 */
package com.melviren.switchtool.guiElements;

import com.melviren.switchconfig.Switch;
import com.melviren.switchtool.SwitchToolGUI;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Controls whose names carry 1 belong to globalMirrors[0] and those carrying 2 to
 * globalMirrors[1]; every method below keeps that pairing by passing index 0 or 1.
 */
public class MirroringController {
    private static Logger log = LogManager.getLogger(SwitchToolGUI.class.getName());
    private SwitchToolGUI switchToolGUI;

    /**
     * switch = true then filter active, switch = false then filter not active
     */
    private boolean isActive1;
    /**
     * Holds the same kind of flag as isActive1, for the second filter. Only the getters and
     * setters below read or write these two flags; setSwitchButtonState and the checkbox listeners
     * never change them.
     */
    private boolean isActive2;

    final CheckBox[] RX1 = new CheckBox[8];
    @FXML
    private ChoiceBox<String> mirroringPort1;
    @FXML
    private ChoiceBox<String> mirroringPort2;
    @FXML
    private CheckBox check1Rx, check1Rx1, check1Rx2, check1Rx3, check1Rx4, check1Rx5, check1Rx6, check1Rx7;
    @FXML
    private CheckBox check1Tx, check1Tx1, check1Tx2, check1Tx3, check1Tx4, check1Tx5, check1Tx6, check1Tx7;
    @FXML
    private AnchorPane onOff1, onOff2;
    @FXML
    private CheckBox check2Rx, check2Rx1, check2Rx2, check2Rx3, check2Rx4, check2Rx5, check2Rx6, check2Rx7;
    @FXML
    private CheckBox check2Tx, check2Tx1, check2Tx2, check2Tx3, check2Tx4, check2Tx5, check2Tx6, check2Tx7;
    @FXML
    private Button toggleSwitchButtonLinks1, toggleSwitchButtonLinks2, toggleSwitchButtonRechts2, toggleSwitchButtonRechts1;
    @FXML
    private Label mirroringLabel1, mirroringLabel2;
    @FXML
    private ImageView help1, help2;
    @FXML
    private PortOverviewController portOverviewController;
    @FXML
    private AnchorPane anchor, base;

    /**
     * Runs once, after the FXML fields are injected. It registers every listener first and only
     * then loads the stored values, so the load passes through the same listeners that user clicks
     * do.
     */
    public void initialize() {
        //Input and configuration of fields of Filter1
        List<String> portNames = new ArrayList<>();
        // Builds the choice list from the enum in declaration order and leaves out the entry whose
        // text is NONE, so that entry can never be picked from either list.
        for (Switch.PortMappType s : Switch.PortMappType.values()) {
            if (!s.toString().equals("NONE")) {
                portNames.add(s.toString());
            }
        }
        mirroringPort1.setItems(FXCollections.observableArrayList(portNames));
        // Each new selection is stored in the filter's model before the Tx boxes are updated. That
        // update may untick a box, whose own listener then writes false into the Tx entry of that
        // port.
        mirroringPort1.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>() {
            public void changed(ObservableValue ov, String old_val, String new_val) {
                Switch.globalMirrors[0].SelectedPortBasedMirrorPort = Switch.PortMappType.fromString(new_val);
                enableDisableTx1CheckBox(Switch.PortMappType.fromString(new_val));
            }
        });
        //Input Rx1 - AETH1
        check1Rx.selectedProperty().addListener(new ChangeListener<Boolean>() {
            // Writes the tick straight into the shared static array, so the model changes as the
            // user clicks, with no separate save step. The recompute that follows turns filter 1
            // on when this is its first ticked box and off when it was the last.
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[0].MirroredRxPorts[Switch.PortMappType.AETH1.toInt()] = new_val;
                check_PortsState_Filter1();

            }
        });
        //Input Rx1 - AETH2
        check1Rx1.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[0].MirroredRxPorts[Switch.PortMappType.AETH2.toInt()] = new_val;
                check_PortsState_Filter1();
            }
        });
        //Input Rx1 - AETH3
        check1Rx2.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[0].MirroredRxPorts[Switch.PortMappType.AETH3.toInt()] = new_val;
                check_PortsState_Filter1();
            }
        });
        //Input Rx1 - AETH4
        check1Rx3.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[0].MirroredRxPorts[Switch.PortMappType.AETH4.toInt()] = new_val;
                check_PortsState_Filter1();
            }
        });
        //Input Rx1 - AETH5
        check1Rx4.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[0].MirroredRxPorts[Switch.PortMappType.AETH5.toInt()] = new_val;
                check_PortsState_Filter1();
            }
        });
        //Input Rx1 - AETH6
        check1Rx5.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[0].MirroredRxPorts[Switch.PortMappType.AETH6.toInt()] = new_val;
                check_PortsState_Filter1();
            }
        });
        //Input Rx1 - ETH1
        check1Rx6.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[0].MirroredRxPorts[Switch.PortMappType.ETH1.toInt()] = new_val;
                check_PortsState_Filter1();
            }
        });
        //Input Rx1 - ETH2
        check1Rx7.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[0].MirroredRxPorts[Switch.PortMappType.ETH2.toInt()] = new_val;
                check_PortsState_Filter1();
            }
        });
        //Input Tx1 - AETH1
        check1Tx.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[0].MirroredTxPorts[Switch.PortMappType.AETH1.toInt()] = new_val;
                check_PortsState_Filter1();
            }
        });
        //Input Tx1 - AETH2
        check1Tx1.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[0].MirroredTxPorts[Switch.PortMappType.AETH2.toInt()] = new_val;
                check_PortsState_Filter1();
            }
        });
        //Input Tx1 - AETH3
        check1Tx2.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[0].MirroredTxPorts[Switch.PortMappType.AETH3.toInt()] = new_val;
                check_PortsState_Filter1();
            }
        });
        //Input Tx1 - AETH4
        check1Tx3.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[0].MirroredTxPorts[Switch.PortMappType.AETH4.toInt()] = new_val;
                check_PortsState_Filter1();
            }
        });
        //Input Tx1 - AETH5
        check1Tx4.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[0].MirroredTxPorts[Switch.PortMappType.AETH5.toInt()] = new_val;
                check_PortsState_Filter1();
            }
        });
        //Input Tx1 - AETH6
        check1Tx5.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[0].MirroredTxPorts[Switch.PortMappType.AETH6.toInt()] = new_val;
                check_PortsState_Filter1();
            }
        });
        //Input Tx1 - ETH1
        check1Tx6.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[0].MirroredTxPorts[Switch.PortMappType.ETH1.toInt()] = new_val;
                check_PortsState_Filter1();
            }
        });
        //Input Tx1 - ETH2
        check1Tx7.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[0].MirroredTxPorts[Switch.PortMappType.ETH2.toInt()] = new_val;
                check_PortsState_Filter1();
            }
        });

        //Input and configuration of fields of Filter2
        mirroringPort2.setItems(FXCollections.observableArrayList(portNames));
        mirroringPort2.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>() {
            public void changed(ObservableValue ov, String old_val, String new_val) {
                Switch.globalMirrors[1].SelectedPortBasedMirrorPort = Switch.PortMappType.fromString(new_val);
                enableDisableTx2CheckBox(Switch.PortMappType.fromString(new_val));
            }
        });
        //Input Rx2 - AETH1
        check2Rx.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[1].MirroredRxPorts[Switch.PortMappType.AETH1.toInt()] = new_val;
                check_PortsState_Filter2();
            }
        });
        //Input Rx2 - AETH2
        check2Rx1.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[1].MirroredRxPorts[Switch.PortMappType.AETH2.toInt()] = new_val;
                check_PortsState_Filter2();
            }
        });
        //Input Rx2 - AETH3
        check2Rx2.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[1].MirroredRxPorts[Switch.PortMappType.AETH3.toInt()] = new_val;
                check_PortsState_Filter2();
            }
        });
        //Input Rx2 - AETH4
        check2Rx3.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[1].MirroredRxPorts[Switch.PortMappType.AETH4.toInt()] = new_val;
                check_PortsState_Filter2();
            }
        });
        //Input Rx2 - AETH5
        check2Rx4.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[1].MirroredRxPorts[Switch.PortMappType.AETH5.toInt()] = new_val;
                check_PortsState_Filter2();
            }
        });
        //Input Rx2 - AETH6
        check2Rx5.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[1].MirroredRxPorts[Switch.PortMappType.AETH6.toInt()] = new_val;
                check_PortsState_Filter2();
            }
        });
        //Input Rx2 - ETH1
        check2Rx6.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[1].MirroredRxPorts[Switch.PortMappType.ETH1.toInt()] = new_val;
                check_PortsState_Filter2();
            }
        });
        //Input Rx2 - ETH2
        check2Rx7.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[1].MirroredRxPorts[Switch.PortMappType.ETH2.toInt()] = new_val;
                check_PortsState_Filter2();
            }
        });
        //Input Tx2 - AETH1
        check2Tx.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[1].MirroredTxPorts[Switch.PortMappType.AETH1.toInt()] = new_val;
                check_PortsState_Filter2();
            }
        });
        //Input Tx2 - AETH2
        check2Tx1.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[1].MirroredTxPorts[Switch.PortMappType.AETH2.toInt()] = new_val;
                check_PortsState_Filter2();
            }
        });
        //Input Tx2 - AETH3
        check2Tx2.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[1].MirroredTxPorts[Switch.PortMappType.AETH3.toInt()] = new_val;
                check_PortsState_Filter2();
            }
        });
        //Input Tx2 - AETH4
        check2Tx3.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[1].MirroredTxPorts[Switch.PortMappType.AETH4.toInt()] = new_val;
                check_PortsState_Filter2();
            }
        });
        //Input Tx2 - AETH5
        check2Tx4.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[1].MirroredTxPorts[Switch.PortMappType.AETH5.toInt()] = new_val;
                check_PortsState_Filter2();
            }
        });
        //Input Tx2 - AETH6
        check2Tx5.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[1].MirroredTxPorts[Switch.PortMappType.AETH6.toInt()] = new_val;
                check_PortsState_Filter2();
            }
        });
        //Input Tx2 - ETH1
        check2Tx6.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[1].MirroredTxPorts[Switch.PortMappType.ETH1.toInt()] = new_val;
                check_PortsState_Filter2();
            }
        });
        //Input Tx2 - ETH2
        check2Tx7.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
                Switch.globalMirrors[1].MirroredTxPorts[Switch.PortMappType.ETH2.toInt()] = new_val;
                check_PortsState_Filter2();
            }
        });

        // Must stay after all listener registrations. Each stored true then ticks a box and
        // recomputes the on state, and the final setValue calls run the port listeners, which
        // disable and untick the Tx box of each stored mirror port.
        setFieldValuesFromJson();
    }

    @FXML
    private void handleSave(KeyEvent k) {
        // Only ENTER pressed on mirroringPort1 stores that box's current value for filter 1; other
        // keys and sources change nothing. The item list is also printed to standard output.
        if (k.getCode().equals(KeyCode.ENTER)) {
            if (k.getSource() == mirroringPort1) {
                System.out.println(mirroringPort1.getItems());
                Switch.globalMirrors[0].SelectedPortBasedMirrorPort = Switch.PortMappType.fromString(mirroringPort1.getValue());
            }
        }
    }

    @FXML
    private void handleSelected(KeyEvent k) {
        // ENTER on check1Rx flips its tick. That fires its listener, so the AETH1 Rx entry and the
        // on state of filter 1 update as they would after a mouse click.
        if (k.getCode().equals(KeyCode.ENTER)) {
            if (k.getSource() == check1Rx) {
                check1Rx.setSelected(!check1Rx.isSelected());
                System.out.println(check1Rx.isSelected());
            }
        }
    }

    public void setSwitchToolGUI(SwitchToolGUI switchToolGUI) {
        this.switchToolGUI = switchToolGUI;
    }

    /**
     * Listeners were attached in initialize to whatever box this field held then. A box passed in
     * afterwards gets no listener, while later reads such as check_PortsState_Filter1 and
     * setFieldValuesFromJson use the new box.
     */
    public void setCheckRx1(CheckBox check1Rx) {
        this.check1Rx = check1Rx;
    }

    public void setCheckRx11(CheckBox check1Rx1) {
        this.check1Rx1 = check1Rx1;
    }

    public void setCheckRx12(CheckBox check1Rx2) {
        this.check1Rx2 = check1Rx2;
    }

    /**
     * Returns the flag set through setActiveFilter1, not Switch.globalMirrors[0].IsMirrorFilterOn;
     * nothing in this class keeps the two equal.
     */
    public boolean getActiveFilter1() {
        return isActive1;
    }

    public boolean getActiveFilter2() {
        return isActive2;
    }

    public void setActiveFilter1(boolean isActive) {
        this.isActive1 = isActive;
    }

    public void setActiveFilter2(boolean isActive) {
        this.isActive2 = isActive;
    }

    @FXML
    private void toggleSwitch(ActionEvent ae) {
        boolean events;
        //filter1
        events = (ae.getSource() == toggleSwitchButtonLinks1) | (ae.getSource() == toggleSwitchButtonRechts1);
        if (events) {
            toggleButton(toggleSwitchButtonLinks1, toggleSwitchButtonRechts1, mirroringLabel1, onOff1, 0);
        }
        //filter2
        events = (ae.getSource() == toggleSwitchButtonLinks2) | (ae.getSource() == toggleSwitchButtonRechts2);
        if (events) {
            toggleButton(toggleSwitchButtonLinks2, toggleSwitchButtonRechts2, mirroringLabel2, onOff2, 1);
        }
    }

    /**
     * Acts only when the Links button is transparent, which setSwitchButtonState leaves only for
     * an enabled filter. A click therefore turns an enabled filter off and unticks all its boxes,
     * while a click on a disabled filter does nothing. A filter is turned on by ticking one of its
     * boxes.
     */
    private void toggleButton(Button buttonLinks, Button buttonRechts, Label label, AnchorPane portMasterPane, int mirror_filterNo) {
        if (buttonLinks.getOpacity() == 0.0) {
            setSwitchButtonState(false, buttonLinks, buttonRechts, label, portMasterPane, mirror_filterNo);
            //untick all checkboxes and set state to not active
            if (mirror_filterNo == 0) {
                // Each untick fires a listener that writes false into the model and reruns the
                // state check, which switches the filter back on while any box stays ticked. Only
                // the last untick leaves it off. Example: with check1Rx and check1Tx7 ticked,
                // unticking check1Rx sets the state to true again, and unticking check1Tx7 then
                // sets it to false.
                unselectAllCheckboxesFilter1();
            } else if (mirror_filterNo == 1) {
                unselectAllCheckboxesFilter2();
            }
        }
    }

    /**
     * Updates the view and IsMirrorFilterOn of globalMirrors[mirror_filterNo] in one call, so on a
     * normal return the shown state and the model agree. filterIsEnabled is unboxed by the
     * negation, so a null throws NullPointerException before anything changes.
     */
    private void setSwitchButtonState(Boolean filterIsEnabled, Button buttonLinks, Button buttonRechts, Label label, AnchorPane portMasterPane, int mirror_filterNo) {
        if (!filterIsEnabled) {
            buttonLinks.setOpacity(1);
            buttonRechts.setOpacity(0);
            label.setText("Disabled");
            // The colours are JavaFX CSS looked-up colours, so the look follows the active
            // stylesheet's values for body and focus colour.
            portMasterPane.setStyle("-fx-background-color: -fx-body-color; -fx-border-color: -fx-body-color");
        } else {
            buttonRechts.setOpacity(1);
            buttonLinks.setOpacity(0);
            label.setText("Enabled");
            portMasterPane.setStyle("-fx-background-color: -fx-focus-color; -fx-border-color: -fx-focus-color");
        }
        // Written after the view. An index outside globalMirrors throws only after the button
        // opacities, label and pane style have already changed.
        Switch.globalMirrors[mirror_filterNo].IsMirrorFilterOn = filterIsEnabled;
    }

    /**
     * First enables all eight Tx boxes, so a box disabled for the previous mirror port becomes
     * usable again. It then disables and unticks the box of the new port, so the mirror port
     * cannot also be a Tx port of the same filter. Example: moving from AETH2 to ETH1 re-enables
     * check1Tx1, then disables and clears check1Tx6, whose listener writes false for ETH1.
     */
    private void enableDisableTx1CheckBox(Switch.PortMappType Port) {
        check1Tx.setDisable(false);
        check1Tx1.setDisable(false);
        check1Tx2.setDisable(false);
        check1Tx3.setDisable(false);
        check1Tx4.setDisable(false);
        check1Tx5.setDisable(false);
        check1Tx6.setDisable(false);
        check1Tx7.setDisable(false);
        // Port must not be null, because a switch on a null enum throws NullPointerException. The
        // NONE case only repeats the enabling above and leaves all eight boxes usable.
        switch (Port) {
            case NONE:
                check1Tx.setDisable(false);
                check1Tx1.setDisable(false);
                check1Tx2.setDisable(false);
                check1Tx3.setDisable(false);
                check1Tx4.setDisable(false);
                check1Tx5.setDisable(false);
                check1Tx6.setDisable(false);
                check1Tx7.setDisable(false);
                break;
            case AETH1:
                check1Tx.setDisable(true);
                // Unticking a disabled box still fires its listener, so the model entry for this
                // port is cleared and check_PortsState_Filter1 runs again.
                check1Tx.setSelected(false);
                break;
            case AETH2:
                check1Tx1.setDisable(true);
                check1Tx1.setSelected(false);
                break;
            case AETH3:
                check1Tx2.setDisable(true);
                check1Tx2.setSelected(false);
                break;
            case AETH4:
                check1Tx3.setDisable(true);
                check1Tx3.setSelected(false);
                break;
            case AETH5:
                check1Tx4.setDisable(true);
                check1Tx4.setSelected(false);
                break;
            case AETH6:
                check1Tx5.setDisable(true);
                check1Tx5.setSelected(false);
                break;
            case ETH1:
                check1Tx6.setDisable(true);
                check1Tx6.setSelected(false);
                break;
            case ETH2:
                check1Tx7.setDisable(true);
                check1Tx7.setSelected(false);
                break;
        }
    }

    /**
     * Applies the same rules to filter 2; unticks go through the check2Tx listeners into
     * globalMirrors[1].
     */
    private void enableDisableTx2CheckBox(Switch.PortMappType Port) {
        check2Tx.setDisable(false);
        check2Tx1.setDisable(false);
        check2Tx2.setDisable(false);
        check2Tx3.setDisable(false);
        check2Tx4.setDisable(false);
        check2Tx5.setDisable(false);
        check2Tx6.setDisable(false);
        check2Tx7.setDisable(false);
        switch (Port) {
            case NONE:
                check2Tx.setDisable(false);
                check2Tx1.setDisable(false);
                check2Tx2.setDisable(false);
                check2Tx3.setDisable(false);
                check2Tx4.setDisable(false);
                check2Tx5.setDisable(false);
                check2Tx6.setDisable(false);
                check2Tx7.setDisable(false);
                break;
            case AETH1:
                check2Tx.setDisable(true);
                check2Tx.setSelected(false);
                break;
            case AETH2:
                check2Tx1.setDisable(true);
                check2Tx1.setSelected(false);
                break;
            case AETH3:
                check2Tx2.setDisable(true);
                check2Tx2.setSelected(false);
                break;
            case AETH4:
                check2Tx3.setDisable(true);
                check2Tx3.setSelected(false);
                break;
            case AETH5:
                check2Tx4.setDisable(true);
                check2Tx4.setSelected(false);
                break;
            case AETH6:
                check2Tx5.setDisable(true);
                check2Tx5.setSelected(false);
                break;
            case ETH1:
                check2Tx6.setDisable(true);
                check2Tx6.setSelected(false);
                break;
            case ETH2:
                check2Tx7.setDisable(true);
                check2Tx7.setSelected(false);
                break;
        }
    }

    /**
     * Setting an already unticked box fires no change, so only boxes that were ticked write false
     * into globalMirrors[0] and rerun check_PortsState_Filter1.
     */
    private void unselectAllCheckboxesFilter1() {
        check1Rx.setSelected(false);
        check1Rx1.setSelected(false);
        check1Rx2.setSelected(false);
        check1Rx3.setSelected(false);
        check1Rx4.setSelected(false);
        check1Rx5.setSelected(false);
        check1Rx6.setSelected(false);
        check1Rx7.setSelected(false);
        check1Tx.setSelected(false);
        check1Tx1.setSelected(false);
        check1Tx2.setSelected(false);
        check1Tx3.setSelected(false);
        check1Tx4.setSelected(false);
        check1Tx5.setSelected(false);
        check1Tx6.setSelected(false);
        check1Tx7.setSelected(false);
    }

    /**
     * Filter2 counterpart of unselectAllCheckboxesFilter1, writing through to globalMirrors[1].
     */
    private void unselectAllCheckboxesFilter2() {
        check2Rx.setSelected(false);
        check2Rx1.setSelected(false);
        check2Rx2.setSelected(false);
        check2Rx3.setSelected(false);
        check2Rx4.setSelected(false);
        check2Rx5.setSelected(false);
        check2Rx6.setSelected(false);
        check2Rx7.setSelected(false);
        check2Tx.setSelected(false);
        check2Tx1.setSelected(false);
        check2Tx2.setSelected(false);
        check2Tx3.setSelected(false);
        check2Tx4.setSelected(false);
        check2Tx5.setSelected(false);
        check2Tx6.setSelected(false);
        check2Tx7.setSelected(false);
    }

    /**
     * Copies both filters from Switch.globalMirrors into the controls. Each array entry read here
     * is a Boolean that setSelected unboxes, so each must be non-null or a NullPointerException
     * stops the load partway.
     */
    public void setFieldValuesFromJson() {

        //Initialize values for filter1
        Boolean filter1IsEnabled = Switch.globalMirrors[0].IsMirrorFilterOn;
        // The stored on flag is shown first. A setSelected call that changes nothing fires no
        // listener, so if every box already matches the model, this flag stays as shown, even when
        // it is true with no port ticked. Any box that does change recomputes the state from the
        // ticks.
        setSwitchButtonState(filter1IsEnabled, toggleSwitchButtonLinks1, toggleSwitchButtonRechts1, mirroringLabel1, onOff1, 0);
        // Both arrays are indexed by PortMappType.toInt(), so each box reads the same slot its
        // listener writes.
        Boolean[] MirroredRxPorts = Switch.globalMirrors[0].MirroredRxPorts;
        check1Rx.setSelected(MirroredRxPorts[Switch.PortMappType.AETH1.toInt()]);
        check1Rx1.setSelected(MirroredRxPorts[Switch.PortMappType.AETH2.toInt()]);
        check1Rx2.setSelected(MirroredRxPorts[Switch.PortMappType.AETH3.toInt()]);
        check1Rx3.setSelected(MirroredRxPorts[Switch.PortMappType.AETH4.toInt()]);
        check1Rx4.setSelected(MirroredRxPorts[Switch.PortMappType.AETH5.toInt()]);
        check1Rx5.setSelected(MirroredRxPorts[Switch.PortMappType.AETH6.toInt()]);
        check1Rx6.setSelected(MirroredRxPorts[Switch.PortMappType.ETH1.toInt()]);
        check1Rx7.setSelected(MirroredRxPorts[Switch.PortMappType.ETH2.toInt()]);
        Boolean[] MirroredTxPorts = Switch.globalMirrors[0].MirroredTxPorts;
        check1Tx.setSelected(MirroredTxPorts[Switch.PortMappType.AETH1.toInt()]);
        check1Tx1.setSelected(MirroredTxPorts[Switch.PortMappType.AETH2.toInt()]);
        check1Tx2.setSelected(MirroredTxPorts[Switch.PortMappType.AETH3.toInt()]);
        check1Tx3.setSelected(MirroredTxPorts[Switch.PortMappType.AETH4.toInt()]);
        check1Tx4.setSelected(MirroredTxPorts[Switch.PortMappType.AETH5.toInt()]);
        check1Tx5.setSelected(MirroredTxPorts[Switch.PortMappType.AETH6.toInt()]);
        check1Tx6.setSelected(MirroredTxPorts[Switch.PortMappType.ETH1.toInt()]);
        check1Tx7.setSelected(MirroredTxPorts[Switch.PortMappType.ETH2.toInt()]);

        //Initialize values for filter2
        Boolean filter2IsEnabled = Switch.globalMirrors[1].IsMirrorFilterOn;
        setSwitchButtonState(filter2IsEnabled, toggleSwitchButtonLinks2, toggleSwitchButtonRechts2, mirroringLabel2, onOff2, 1);
        // Reassigns the local to filter 2's array; filter 1's array is not copied or touched.
        MirroredRxPorts = Switch.globalMirrors[1].MirroredRxPorts;
        check2Rx.setSelected(MirroredRxPorts[Switch.PortMappType.AETH1.toInt()]);
        check2Rx1.setSelected(MirroredRxPorts[Switch.PortMappType.AETH2.toInt()]);
        check2Rx2.setSelected(MirroredRxPorts[Switch.PortMappType.AETH3.toInt()]);
        check2Rx3.setSelected(MirroredRxPorts[Switch.PortMappType.AETH4.toInt()]);
        check2Rx4.setSelected(MirroredRxPorts[Switch.PortMappType.AETH5.toInt()]);
        check2Rx5.setSelected(MirroredRxPorts[Switch.PortMappType.AETH6.toInt()]);
        check2Rx6.setSelected(MirroredRxPorts[Switch.PortMappType.ETH1.toInt()]);
        check2Rx7.setSelected(MirroredRxPorts[Switch.PortMappType.ETH2.toInt()]);
        MirroredTxPorts = Switch.globalMirrors[1].MirroredTxPorts;
        check2Tx.setSelected(MirroredTxPorts[Switch.PortMappType.AETH1.toInt()]);
        check2Tx1.setSelected(MirroredTxPorts[Switch.PortMappType.AETH2.toInt()]);
        check2Tx2.setSelected(MirroredTxPorts[Switch.PortMappType.AETH3.toInt()]);
        check2Tx3.setSelected(MirroredTxPorts[Switch.PortMappType.AETH4.toInt()]);
        check2Tx4.setSelected(MirroredTxPorts[Switch.PortMappType.AETH5.toInt()]);
        check2Tx5.setSelected(MirroredTxPorts[Switch.PortMappType.AETH6.toInt()]);
        check2Tx6.setSelected(MirroredTxPorts[Switch.PortMappType.ETH1.toInt()]);
        check2Tx7.setSelected(MirroredTxPorts[Switch.PortMappType.ETH2.toInt()]);
        // Set after all boxes, so the port listeners run last when these calls change the
        // selection. They store the port again and untick that port's Tx box, which clears its Tx
        // entry even if the model held true. A null stored port throws NullPointerException at
        // name().
        mirroringPort1.setValue(Switch.globalMirrors[0].SelectedPortBasedMirrorPort.name());
        mirroringPort2.setValue(Switch.globalMirrors[1].SelectedPortBasedMirrorPort.name());
    }

    /**
     * Treats the filter as on exactly when at least one of its sixteen boxes is ticked, and
     * rewrites the view and IsMirrorFilterOn on every call. Example: with only check1Rx6 ticked
     * the label reads Enabled and IsMirrorFilterOn is true; unticking it leaves nothing ticked and
     * switches both to off.
     */
    private void check_PortsState_Filter1() {
        if (!(check1Rx.isSelected() || check1Rx1.isSelected() || check1Rx2.isSelected() || check1Rx3.isSelected() || check1Rx4.isSelected() || check1Rx5.isSelected() || check1Rx6.isSelected() || check1Rx7.isSelected() ||
                check1Tx.isSelected() || check1Tx1.isSelected() || check1Tx2.isSelected() || check1Tx3.isSelected() || check1Tx4.isSelected() || check1Tx5.isSelected() || check1Tx6.isSelected() || check1Tx7.isSelected())) {
            setSwitchButtonState(false, toggleSwitchButtonLinks1, toggleSwitchButtonRechts1, mirroringLabel1, onOff1, 0);
        } else {
            setSwitchButtonState(true, toggleSwitchButtonLinks1, toggleSwitchButtonRechts1, mirroringLabel1, onOff1, 0);
        }
    }

    /**
     * Applies the same rule to filter 2, through index 1 and the second set of buttons, label and
     * pane.
     */
    private void check_PortsState_Filter2() {
        if (!(check2Rx.isSelected() || check2Rx1.isSelected() || check2Rx2.isSelected() || check2Rx3.isSelected() || check2Rx4.isSelected() || check2Rx5.isSelected() || check2Rx6.isSelected() || check2Rx7.isSelected() ||
                check2Tx.isSelected() || check2Tx1.isSelected() || check2Tx2.isSelected() || check2Tx3.isSelected() || check2Tx4.isSelected() || check2Tx5.isSelected() || check2Tx6.isSelected() || check2Tx7.isSelected())) {
            setSwitchButtonState(false, toggleSwitchButtonLinks2, toggleSwitchButtonRechts2, mirroringLabel2, onOff2, 1);
        } else {
            setSwitchButtonState(true, toggleSwitchButtonLinks2, toggleSwitchButtonRechts2, mirroringLabel2, onOff2, 1);
        }
    }
}
