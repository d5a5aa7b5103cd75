/*
 * Drives the JavaFX window through TestFX: start initialises JSONhandler and builds a
 * SwitchToolGUI on the test stage, and each test then clicks, types and queries nodes by id. Each
 * test checks both what is shown and the static state in Switch, JSONhandler and ETH_Flasher that
 * the views read and write. Because that state is static, tests often set Switch values directly
 * and then navigate, or call gui methods, so the views redraw from them. Dialogs are opened
 * through later so the test thread is not blocked, and cleanupStages closes whatever is left open
 * after each test. The flash tests run ETH_Flasher through the loopback interface and compare the
 * files it leaves behind.
 */
package com.melviren.switchtool;

import com.melviren.eth_flasher.ETH_Flasher;
import com.melviren.eth_flasher.ETH_Flasher.FlashStatusType;
import com.melviren.jsonhandler.JSONhandler;
import com.melviren.switchconfig.GlobalVlanEntry;
import com.melviren.switchconfig.Port;
import com.melviren.switchconfig.Switch;
import com.melviren.switchconfig.Switch.PortMappType;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.api.FxToolkit;
import org.testfx.framework.junit5.ApplicationTest;
import org.testfx.util.WaitForAsyncUtils;

/**
 * What a user does in the window, started as main starts the program: the default is loaded,
 * then the window is built by SwitchToolGUI.start.
 */
class GuiTest extends ApplicationTest {

	private SwitchToolGUI gui;
	private Stage stage;

	@TempDir
	Path dir;

	@Override
	public void start(Stage stage) throws Exception {
		// ApplicationTest calls start for each test, so every test gets a fresh window built over
		// what Switch holds after init.
		JSONhandler.init();
		this.stage = stage;
		gui = new SwitchToolGUI();
		gui.start(stage);
	}

	@AfterEach
	void closeDialogs() throws Exception {
		// Closes every stage still open, including alerts a test left showing, so the next test's
		// lookups do not find them.
		FxToolkit.cleanupStages();
	}

	private String text(String query) {
		// Reads the text of the first node matching the query; that node must be a text input
		// control.
		return lookup(query).queryTextInputControl().getText();
	}

	private <T extends Node> T node(String query) {
		// Generic so the caller's declared type, such as ChoiceBox<String>, is taken as the result
		// without a cast.
		return lookup(query).query();
	}

	/** The content text of the dialog that is open now. */
	private String dialogText() {
		return lookup(".dialog-pane").queryAs(DialogPane.class).getContentText();
	}

	private String imageName(String query) {
		// Keeps only the part of the image URL after its last slash, so checks compare file names
		// such as Slave.png rather than full resource paths.
		String url = lookup(query).queryAs(ImageView.class).getImage().getUrl();
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/** Runs an action that opens a dialog, without waiting for that dialog to close. */
	private void later(Runnable action) {
		// Unlike interact, Platform.runLater returns at once instead of blocking until the dialog
		// closes; waitForFxEvents then lets the dialog appear before the test looks it up.
		Platform.runLater(action);
		WaitForAsyncUtils.waitForFxEvents();
	}

	private static Port port(PortMappType type) {
		return Switch.ports.get(type.toInt());
	}

	@Test
	void startShowsTheOverviewOfTheDefault() {
		Assertions.assertTrue(stage.isShowing());
		Assertions.assertFalse(stage.getIcons().isEmpty());
		// Right after start, the shown values come from the default configuration: eight ports,
		// VID 1 and the port-based type in the fields, and a slave image.
		Assertions.assertEquals(8, Switch.ports.size());
		Assertions.assertEquals("1", text("#VLAN_IDfield7"));
		Assertions.assertEquals("portbased", text("#Typefield"));
		Assertions.assertEquals("Slave.png", imageName("#masterSlave5"));
	}

	@Test
	void overviewShowsEachPortFromSwitch() {
		port(PortMappType.AETH3).setVid(33);
		port(PortMappType.AETH3).setVlanType(Port.VlanType_en.tagged);
		port(PortMappType.AETH3).setMaster(true);
		port(PortMappType.ETH2).setVid(99);
		Switch.globalMirrors[1].SelectedPortBasedMirrorPort = PortMappType.ETH2;
		Switch.globalMirrors[1].IsMirrorFilterOn = true;
		// Switch was changed behind the GUI, so the click on Home is what makes the overview read
		// the values again.
		clickOn("#homeButton");
		// The expected values tie AETH3 to the fields with suffix 2 and ETH2 to those with suffix
		// 7, while the unchanged port at suffix 1 must still show the slave image.
		Assertions.assertEquals("33", text("#VLAN_IDfield2"));
		Assertions.assertEquals("tagged", text("#Typefield2"));
		Assertions.assertEquals("Master.png", imageName("#masterSlave2"));
		Assertions.assertEquals("Slave.png", imageName("#masterSlave1"));
		Assertions.assertEquals("99", text("#VLAN_IDfield7"));
		// Filter index 1 is shown as #2, the array index plus one, and the mirroring test shows
		// the plain label once the filter is off; a port that no filter uses as its destination
		// keeps the plain label.
		Assertions.assertEquals("Mirroring Port #2", lookup("#mirroringPortLabel7").queryLabeled().getText());
		Assertions.assertEquals("MirrorFilter2.png", imageName("#mirroringPortImage7"));
		Assertions.assertEquals("Mirroring Port", lookup("#mirroringPortLabel6").queryLabeled().getText());
	}

	@Test
	void portsViewWritesEveryChangeToSwitch() {
		clickOn("#portsButton");
		ChoiceBox<String> type = node("#Typefield4");
		// The choice is made through the selection model inside interact, so it runs on the FX
		// thread and AETH5 is expected to be updated straight away.
		interact(() -> type.getSelectionModel().select("tagged"));
		Assertions.assertEquals(Port.VlanType_en.tagged, port(PortMappType.AETH5).getVlanType());

		// Letters typed into the VID field are dropped, so writing 4x2 after erasing the single
		// default digit leaves 42, which is also stored as AETH5's VID.
		clickOn("#VLAN_IDfield4").eraseText(1).write("4x2");
		Assertions.assertEquals("42", text("#VLAN_IDfield4"));
		Assertions.assertEquals(42, port(PortMappType.AETH5).getVid());
		// emptied: back to the prompt value
		eraseText(2);
		// Erasing both digits leaves the field empty, and the port's VID becomes 1 rather than
		// keeping 42 or becoming 0.
		Assertions.assertEquals(1, port(PortMappType.AETH5).getVid());
		write("7");

		// The left half of this toggle sets AETH5 as master and the right half clears it, and the
		// label beside the port follows.
		clickOn("#toggleSwitchButtonLinks24");
		Assertions.assertTrue(port(PortMappType.AETH5).isMaster());
		Assertions.assertEquals("Master", lookup("#portMasterLabel4").queryLabeled().getText());
		clickOn("#toggleSwitchButtonRechts24");
		Assertions.assertFalse(port(PortMappType.AETH5).isMaster());
		clickOn("#toggleSwitchButtonRechts24");

		moveTo("#help1");
		// Hovering over the help icon must open a tooltip; a Tooltip is a Window, so it is found
		// among Window.getWindows.
		Assertions.assertTrue(Window.getWindows().stream().anyMatch(w -> w instanceof Tooltip && w.isShowing()));

		clickOn("#homeButton");
		// Back on the overview, the last VID typed, the tagged type and the master image for the
		// same port show that both views work on the values in Switch.
		Assertions.assertEquals("7", text("#VLAN_IDfield4"));
		Assertions.assertEquals("tagged", text("#Typefield4"));
		Assertions.assertEquals("Master.png", imageName("#masterSlave4"));
	}

	@Test
	void addVlanStoresItAndRejectsInvalidIds() {
		clickOn("#VLANButton");
		clickOn("#AddButton");
		// An empty ID and 1000 are both refused with the same alert; each is erased after OK, so
		// the next try starts from an empty field.
		for (String invalid : List.of("", "1000")) {
			clickOn("#VLAN_ID").write(invalid);
			clickOn("#saveButton");
			Assertions.assertTrue(dialogText().startsWith("No valid VLAN_ID"));
			clickOn("OK");
			clickOn("#VLAN_ID").eraseText(invalid.length());
		}
		// the boxes ticked by "All" stay while a new ID is typed
		clickOn("#checkAll");
		clickOn("#VLAN_ID").write("250");
		clickOn("#checkAETH2");
		clickOn("#checkETH1");
		clickOn("#saveButton");
		// With All ticked and then AETH2 and ETH1 unticked, the remaining ports are stored; the
		// check is on a List, so the order the view adds them in is checked too, and the view list
		// gets one row labelled with the ID.
		Assertions.assertEquals(List.of(4, 9, 10, 6, 7, 11), Switch.GlobalVlans.get(250).MemberPorts);
		ListView<HBox> list = node("#VLANlist");
		Assertions.assertEquals(1, list.getItems().size());
		Assertions.assertEquals("250", ((Label) list.getItems().get(0).getChildren().get(0)).getText());
	}

	/** The list rows of the VLAN view: label, ports, edit button, delete button. */
	private HBox showVlanRow(int vid, Integer... ports) {
		GlobalVlanEntry entry = new GlobalVlanEntry();
		entry.VId = vid;
		entry.MemberPorts.addAll(List.of(ports));
		Switch.GlobalVlans.put(vid, entry);
		// The entry is put into Switch first and gui.VLAN() then redraws the view from it, so the
		// row returned is the first one built from Switch.
		interact(() -> gui.VLAN());
		clickOn("#VLANButton");
		ListView<HBox> list = node("#VLANlist");
		return list.getItems().get(0);
	}

	@Test
	void editVlanReplacesTheEntryAndAsksBeforeClosing() {
		HBox row = showVlanRow(300, PortMappType.AETH1.toInt());
		// Child 2 of a row is its edit button, which opens the dialog filled in from the entry.
		clickOn(row.getChildren().get(2));
		Assertions.assertEquals("300", text("#VLAN_ID"));
		Assertions.assertTrue(lookup("#checkAETH1").queryAs(CheckBox.class).isSelected());
		Assertions.assertFalse(lookup("#checkETH2").queryAs(CheckBox.class).isSelected());
		clickOn("#VLAN_ID").eraseText(3).write("301");
		clickOn("#checkETH2");
		clickOn("#saveButton");
		// Changing the ID in the edit dialog replaces the entry under the old key, so only 301
		// remains, with ETH2 added after AETH1.
		Assertions.assertEquals(Set.of(301), Switch.GlobalVlans.keySet());
		Assertions.assertEquals(List.of(4, 11), Switch.GlobalVlans.get(301).MemberPorts);

		ListView<HBox> list = node("#VLANlist");
		clickOn(list.getItems().get(0).getChildren().get(2));
		// The dialog's window is taken from a node inside it, and a close request is fired by
		// hand, as a click on the window's close button would fire one.
		Window dialog = lookup("#VLAN_ID").query().getScene().getWindow();
		later(() -> dialog.fireEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSE_REQUEST)));
		Assertions.assertEquals("Do you really want to close this Configuration?", dialogText());
		// Answering No keeps the dialog showing; the second request, answered Yes, lets it close.
		clickOn("No");
		Assertions.assertTrue(dialog.isShowing());
		later(() -> dialog.fireEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSE_REQUEST)));
		clickOn("Yes");
		Assertions.assertFalse(dialog.isShowing());
	}

	@Test
	void deleteVlanAsksFirst() {
		HBox row = showVlanRow(12, PortMappType.ETH1.toInt());
		// Child 3 is the delete button; No leaves the entry in Switch, and Yes removes it from
		// both Switch and the list view.
		clickOn(row.getChildren().get(3));
		Assertions.assertEquals("Do you really want to delete this entry?", dialogText());
		clickOn("No");
		Assertions.assertTrue(Switch.GlobalVlans.containsKey(12));
		clickOn(row.getChildren().get(3));
		clickOn("Yes");
		Assertions.assertTrue(Switch.GlobalVlans.isEmpty());
		Assertions.assertTrue(lookup("#VLANlist").queryListView().getItems().isEmpty());
	}

	@Test
	void mirroringWritesTheFilterAndTheOverviewShowsItsDestination() {
		clickOn("#mirroringButton");
		ChoiceBox<String> destination = node("#mirroringPort1");
		// Choosing AETH2 as the destination disables the Tx box with suffix 1, while the box
		// without a suffix stays enabled.
		interact(() -> destination.getSelectionModel().select("AETH2"));
		Assertions.assertEquals(PortMappType.AETH2, Switch.globalMirrors[0].SelectedPortBasedMirrorPort);
		Assertions.assertTrue(lookup("#check1Tx1").query().isDisabled());
		Assertions.assertFalse(lookup("#check1Tx").query().isDisabled());

		// As the array checks show, the box without a suffix belongs to AETH1 and suffix 7 to
		// ETH2; ticking a box also turns the filter on and sets its label to Enabled.
		clickOn("#check1Rx");
		clickOn("#check1Tx7");
		Assertions.assertTrue(Switch.globalMirrors[0].MirroredRxPorts[PortMappType.AETH1.toInt()]);
		Assertions.assertTrue(Switch.globalMirrors[0].MirroredTxPorts[PortMappType.ETH2.toInt()]);
		Assertions.assertTrue(Switch.globalMirrors[0].IsMirrorFilterOn);
		Assertions.assertEquals("Enabled", lookup("#mirroringLabel1").queryLabeled().getText());
		clickOn("#homeButton");
		Assertions.assertEquals("Mirroring Port #1", lookup("#mirroringPortLabel1").queryLabeled().getText());

		// the switch turns the filter off and clears its boxes
		clickOn("#mirroringButton");
		clickOn("#toggleSwitchButtonLinks1");
		Assertions.assertFalse(Switch.globalMirrors[0].IsMirrorFilterOn);
		Assertions.assertFalse(Switch.globalMirrors[0].MirroredRxPorts[PortMappType.AETH1.toInt()]);
		clickOn("#homeButton");
		Assertions.assertEquals("Mirroring Port", lookup("#mirroringPortLabel1").queryLabeled().getText());
	}

	@Test
	void newAsksThenReloadsTheDefaultInTheOpenTab() {
		clickOn("#portsButton");
		clickOn("#VLAN_IDfield6").eraseText(1).write("66");
		// New asks first: No keeps the edited VID of 66, while Yes reloads the default and redraws
		// the ports view that is still open, which keeps its master pane.
		clickOn("New");
		clickOn("No");
		Assertions.assertEquals(66, port(PortMappType.ETH1).getVid());
		clickOn("New");
		clickOn("Yes");
		Assertions.assertEquals(1, port(PortMappType.ETH1).getVid());
		Assertions.assertEquals("1", text("#VLAN_IDfield6"));
		Assertions.assertNotNull(lookup("#portMasterPane").tryQuery().orElse(null));
	}

	@Test
	void savedConfigurationOpensInEveryView() throws Exception {
		// Values are set straight in Switch, plus one VLAN through showVlanRow; loadDefault wipes
		// them after saving, so everything checked later has to come from the file.
		port(PortMappType.ETH1).setVid(42);
		port(PortMappType.AETH1).setMaster(true);
		showVlanRow(77, PortMappType.AETH4.toInt());
		Switch.globalMirrors[1].MirroredRxPorts[PortMappType.AETH6.toInt()] = true;
		Path file = dir.resolve("config.json");
		JSONhandler.saveConfig(file.toString());
		JSONhandler.loadDefault();

		// Loading and refreshGUI_Elements run together on the FX thread; the Runnable cannot throw
		// a checked exception, so one from loadConfig is wrapped in AssertionError and still fails
		// the test.
		interact(() -> {
			try {
				JSONhandler.loadConfig(file);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			gui.refreshGUI_Elements();
		});
		Assertions.assertEquals("42", text("#VLAN_IDfield6"));
		clickOn("#portsButton");
		Assertions.assertEquals("Master", lookup("#portMasterLabel").queryLabeled().getText());
		// Suffix 2 of the toggle belongs to AETH1 here, and its right half makes the loaded master
		// a slave again.
		clickOn("#toggleSwitchButtonRechts2");
		Assertions.assertFalse(port(PortMappType.AETH1).isMaster());
		clickOn("#VLANButton");
		Assertions.assertEquals(1, lookup("#VLANlist").queryListView().getItems().size());
		clickOn("#mirroringButton");
		// AETH6's Rx box in filter index 1 appears as check2Rx5; IsMirrorFilterOn was not set
		// before saving, yet the view shows Enabled for the loaded filter.
		Assertions.assertTrue(lookup("#check2Rx5").queryAs(CheckBox.class).isSelected());
		Assertions.assertEquals("Enabled", lookup("#mirroringLabel2").queryLabeled().getText());
	}

	@Test
	void closeAsksOnlyWhenTheConfigurationChanged() {
		// With no change since start, a close request shuts the window without a dialog; after a
		// change the save question appears, and No still closes the window.
		later(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
		Assertions.assertFalse(stage.isShowing());
		Assertions.assertTrue(lookup(".dialog-pane").tryQuery().isEmpty());

		interact(() -> stage.show());
		port(PortMappType.AETH1).setMaster(true);
		later(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
		Assertions.assertEquals("Do you want to save your settings before you close this Application?", dialogText());
		clickOn("No");
		Assertions.assertFalse(stage.isShowing());
	}

	@Test
	void supportImprintAndLinks() throws Exception {
		clickOn("Support");
		Assertions.assertTrue(lookup((Label l) -> l.getText().contains("support@mail.example")).tryQuery().isPresent());
		clickOn("Imprint");
		Assertions.assertTrue(lookup((Label l) -> l.getText().contains("imprint")).tryQuery().isPresent());

		// a system opener that writes down what it is asked to open
		Path bin = Path.of("..", "test-bin");
		Path opened = dir.resolve("opened");
		Files.createDirectories(bin);
		// The script appends its arguments to the file opened, one line per call, so the number of
		// lines counts how many links were handed on.
		Path opener = Files.writeString(bin.resolve("xdg-open"), "#!/bin/sh\necho \"$@\" >> '" + opened + "'\n");
		opener.toFile().setExecutable(true);
		try {
			clickOn("#LinkToCariad");
			clickOn("#MailtoCarriad_link");
			// The two clicks must arrive in order: the web link first, then the mail link.
			WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> Files.exists(opened) && Files.readAllLines(opened).size() == 2);
			Assertions.assertEquals(List.of("http://www.example.com", "mailto:support@mail.example"), Files.readAllLines(opened));
		} finally {
			Files.delete(opener);
		}

		// a Mac opens with "open"; an OS that no check knows shows the error alert
		String os = System.getProperty("os.name");
		Path macOpener = Files.writeString(bin.resolve("open"), "#!/bin/sh\necho \"$@\" >> '" + opened + "'\n");
		macOpener.toFile().setExecutable(true);
		try {
			// os.name is changed for the running JVM and restored in finally, so later tests see
			// the real name again.
			System.setProperty("os.name", "Mac OS X");
			clickOn("#MailtoCarriad_link");
			WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> Files.readAllLines(opened).size() == 3);
			Assertions.assertEquals("mailto:support@mail.example", Files.readAllLines(opened).get(2));
			System.setProperty("os.name", "Plan 9");
			clickOn("#LinkToSusan");
			Assertions.assertEquals("Browser could not be opend. ", dialogText());
			clickOn("OK");
		} finally {
			System.setProperty("os.name", os);
			Files.delete(macOpener);
		}

		// no system opener: the error alert
		Assumptions.assumeTrue(Files.notExists(Path.of("/usr/bin/xdg-open")));
		// Reached only when the assumption holds; on a machine with /usr/bin/xdg-open the test
		// ends as skipped before this click.
		clickOn("#LinkToSusan");
		Assertions.assertEquals("Browser could not be opend. ", dialogText());
		clickOn("OK");
	}

	private Node finishButton() {
		// The Finish button of the dialog that is showing; flash tests wait for it to become
		// visible rather than polling ETH_Flasher's status.
		return lookup(".dialog-pane").queryAs(DialogPane.class).lookupButton(ButtonType.FINISH);
	}

	/** Waits until the running flash has ended and the Flash dialog offers Finish. */
	private void finishFlash() throws Exception {
		WaitForAsyncUtils.waitFor(30, TimeUnit.SECONDS, () -> finishButton().isVisible());
		clickOn(finishButton());
	}

	private void flashThroughInterface(String name) {
		clickOn("Select interface and flash");
		ChoiceBox<String> interfaces = node("#selectInterface");
		// Entries read "name [MAC]", so matching the name followed by a space and a bracket picks
		// lo without also matching another interface whose name starts with lo; orElseThrow fails
		// the test if it is absent.
		String entry = interfaces.getItems().stream().filter(i -> i.startsWith(name + " [")).findFirst().orElseThrow();
		interact(() -> interfaces.setValue(entry));
		clickOn("OK");
	}

	@Test
	void flashNeedsAnInterfaceThenWritesTheEditedConfigurationToTheSwitch() throws Exception {
		Path switchFlash = Path.of("switch_flash.bin");
		Files.deleteIfExists(switchFlash);
		// Flashing before any interface has been chosen runs to Finish, then reports that the
		// device was not found, and writes no switch_flash.bin.
		clickOn("Flash");
		Assertions.assertEquals("Do you really want to flash the data to the switch?", dialogText());
		clickOn(finishButton());
		finishFlash();
		Assertions.assertEquals("Device not found. \nTry ETH1 for Connection to device", dialogText());
		clickOn("OK");
		Assertions.assertFalse(Files.exists(switchFlash));

		// every interface of this machine is offered as "name [MAC]"
		clickOn("Select interface and flash");
		Set<String> names;
		// The expected names are the entries of /sys/class/net, compared as a set with the part of
		// each offered entry before its space and bracket.
		try (var links = Files.list(Path.of("/sys/class/net"))) {
			names = links.map(link -> link.getFileName().toString()).collect(Collectors.toSet());
		}
		ChoiceBox<String> interfaces = node("#selectInterface");
		Set<String> offered = interfaces.getItems().stream().map(i -> i.substring(0, i.indexOf(" ["))).collect(Collectors.toSet());
		Assertions.assertEquals(names, offered);
		clickOn("Cancel");

		port(PortMappType.AETH2).setVid(77);
		flashThroughInterface("lo");
		finishFlash();
		Assertions.assertEquals("All data has been flashed", dialogText());
		clickOn("OK");
		// After a flash through lo, switch_flash.bin must hold the same bytes as the image, whose
		// JSON text carries the edited VID 77; reading it as ISO-8859-1 maps every byte to one
		// character, so no byte fails to decode.
		Assertions.assertArrayEquals(Files.readAllBytes(Path.of("RtkWinConsoleTool\\fw_config.bin")), Files.readAllBytes(switchFlash));
		Assertions.assertTrue(new String(Files.readAllBytes(switchFlash), StandardCharsets.ISO_8859_1).contains("\"5\":{\"PortGeneral\":{\"Role\":false,\"SelectedPortIf\":\"100BASE T1 PHY\"},\"PortVlan\":{\"InputVId\":77"));

		// a later flash goes through the same interface
		port(PortMappType.AETH2).setVid(78);
		// The plain Flash button now succeeds without choosing an interface, and the file carries
		// VID 78.
		clickOn("Flash");
		clickOn(finishButton());
		finishFlash();
		Assertions.assertEquals("All data has been flashed", dialogText());
		Assertions.assertTrue(new String(Files.readAllBytes(switchFlash), StandardCharsets.ISO_8859_1).contains("\"InputVId\":78"));
	}

	@Test
	void cancelStopsTheFlash() throws Exception {
		flashThroughInterface("lo");
		// Cancel is clicked only once progress is above 0, so it stops a flash that is running;
		// the status must then end as ABORTED, with progress below 100.
		WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> ETH_Flasher.getFlashProgress() > 0);
		clickOn("Cancel");
		Assertions.assertEquals("Next flashing only possible via ETH1", dialogText());
		WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> ETH_Flasher.getFlashStatus() != FlashStatusType.IS_RUNNING);
		Assertions.assertEquals(FlashStatusType.ABORTED, ETH_Flasher.getFlashStatus());
		Assertions.assertTrue(ETH_Flasher.getFlashProgress() < 100);
	}

	@Test
	void aConfigurationThatCannotBeSavedShowsTheErrorAndNotTheLastFlash() throws Exception {
		Path image = Path.of("RtkWinConsoleTool\\fw_config.bin");
		// A one-byte image is first flashed straight through ETH_Flasher, so the status is
		// FINISHED_IO before the GUI flash starts, and the GUI must not report that earlier
		// result.
		Files.write(image, new byte[] {1});
		ETH_Flasher.flash_Firmware(image.toString(), "00:00:00:00:00:00");
		WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> ETH_Flasher.getFlashStatus() != FlashStatusType.IS_RUNNING);
		Assertions.assertEquals(FlashStatusType.FINISHED_IO, ETH_Flasher.getFlashStatus());

		// a folder where the configuration is to be saved
		Path saved = Path.of("RtkWinConsoleTool\\JSON\\rtl906x_config.json");
		Files.deleteIfExists(saved);
		// A directory at the configuration's save path makes the save fail, so the Flash Error
		// alert must appear, and after OK the run still ends with the ETH1 note.
		Files.createDirectory(saved);
		try {
			flashThroughInterface("lo");
			// Several dialogs may be open at once, so every dialog pane is searched for the Flash
			// Error header.
			WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> lookup(".dialog-pane").queryAllAs(DialogPane.class).stream().anyMatch(p -> "Flash Error".equals(p.getHeaderText())));
			clickOn("OK");
			finishFlash();
			Assertions.assertEquals("Next flashing only possible via ETH1", dialogText());
		} finally {
			Files.delete(saved);
		}
	}

	@Test
	void aMissingImageIsNotFlashed() throws Exception {
		Files.deleteIfExists(Path.of("RtkWinConsoleTool\\fw_config.bin"));
		// the loopback interface's MAC
		ETH_Flasher.flash_Firmware("RtkWinConsoleTool\\fw_config.bin", "00:00:00:00:00:00");
		WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> ETH_Flasher.getFlashStatus() != FlashStatusType.IS_RUNNING);
		Assertions.assertEquals(FlashStatusType.NO_FLASHFILE, ETH_Flasher.getFlashStatus());
	}
}
