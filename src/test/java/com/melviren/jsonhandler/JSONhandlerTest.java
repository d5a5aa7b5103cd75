/*
 * Checks JSONhandler against the static state in Switch (ports, GlobalVlans and globalMirrors),
 * which the tests set directly, save to a temporary file, reset with loadDefault and read back
 * with loadConfig. loadDefault runs before every test, so values set in one test do not carry into
 * the next. The loadConfig return codes are checked for a good file (0), a missing file (1) and a
 * value the switch cannot map (3). Files that are not compatible or not JSON must throw and leave
 * Switch as it was.
 */
package com.melviren.jsonhandler;

import com.melviren.switchconfig.GlobalVlanEntry;
import com.melviren.switchconfig.Port;
import com.melviren.switchconfig.Switch;
import com.melviren.switchconfig.Switch.PortMappType;

import java.io.NotSerializableException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JSONhandlerTest {

	@TempDir
	Path dir;

	@BeforeEach
	void loadDefault() throws Exception {
		JSONhandler.loadDefault();
	}

	/**
	 * Puts a VLAN entry straight into Switch.GlobalVlans, keyed by its ID, with the member ports
	 * in the order given; put replaces any entry already stored under that ID.
	 */
	private static void addVlan(int vid, Integer... ports) {
		GlobalVlanEntry entry = new GlobalVlanEntry();
		entry.VId = vid;
		entry.MemberPorts.addAll(List.of(ports));
		Switch.GlobalVlans.put(vid, entry);
	}

	@Test
	void savedFileOpensWithTheSameValues() throws Exception {
		Port aeth3 = Switch.ports.get(PortMappType.AETH3.toInt());
		aeth3.setVid(42);
		aeth3.setMaster(true);
		aeth3.setVlanType(Port.VlanType_en.tagged);
		addVlan(300, PortMappType.AETH1.toInt(), PortMappType.ETH2.toInt());
		Switch.globalMirrors[1].SelectedPortBasedMirrorPort = PortMappType.ETH1;
		Switch.globalMirrors[1].MirroredRxPorts[PortMappType.AETH5.toInt()] = true;
		Path file = dir.resolve("saved.json");
		Assertions.assertEquals(0, JSONhandler.saveConfig(file.toString()));

		// Resetting before the load proves the values come from the file: AETH3's VID is back to 1
		// here, so the 42 checked later cannot be left over in memory.
		JSONhandler.loadDefault();
		Assertions.assertEquals(1, Switch.ports.get(PortMappType.AETH3.toInt()).getVid());
		Assertions.assertEquals(0, JSONhandler.loadConfig(file));

		aeth3 = Switch.ports.get(PortMappType.AETH3.toInt());
		Assertions.assertEquals(42, aeth3.getVid());
		Assertions.assertTrue(aeth3.isMaster());
		Assertions.assertEquals(Port.VlanType_en.tagged, aeth3.getVlanType());
		// MemberPorts is compared as a List, so the order AETH1 then ETH2 must survive the round
		// trip as well as the content.
		Assertions.assertEquals(List.of(4, 11), Switch.GlobalVlans.get(300).MemberPorts);
		Assertions.assertEquals(PortMappType.ETH1, Switch.globalMirrors[1].SelectedPortBasedMirrorPort);
		Assertions.assertTrue(Switch.globalMirrors[1].MirroredRxPorts[PortMappType.AETH5.toInt()]);
		// Only the Rx box was ticked, so Tx for the same port must come back false.
		Assertions.assertFalse(Switch.globalMirrors[1].MirroredTxPorts[PortMappType.AETH5.toInt()]);
	}

	@Test
	void fileThatIsNotCompatibleOrNotJsonChangesNothing() throws Exception {
		Path other = dir.resolve("other.json");
		Files.writeString(other, "{\"ViewModels\": {\"Port\": {}}, \"Version\": 2}");
		Path text = dir.resolve("text.json");
		Files.writeString(text, "this is not JSON");
		Switch.ports.get(PortMappType.ETH1.toInt()).setVid(7);
		// Both files get the same checks, a throw and then the untouched VID of 7, which shows a
		// failed load applies no part of the file.
		for (Path file : List.of(other, text)) {
			Assertions.assertThrows(NotSerializableException.class, () -> JSONhandler.loadConfig(file));
			Assertions.assertEquals(7, Switch.ports.get(PortMappType.ETH1.toInt()).getVid());
		}
	}

	@Test
	void aValueTheSwitchDoesNotKnowReturnsThree() throws Exception {
		Path file = dir.resolve("unknown.json");
		JSONhandler.saveConfig(file.toString());
		// The saved file is edited as plain text, so the replacement only takes effect if the key
		// and the value 0 appear in exactly this form, with no spaces.
		Files.writeString(file, Files.readString(file).replace("\"SelectedPortBasedMirrorPort_1\":0", "\"SelectedPortBasedMirrorPort_1\":3"));
		Assertions.assertEquals(3, JSONhandler.loadConfig(file));
	}

	@Test
	void missingFileReturnsOne() throws Exception {
		Assertions.assertEquals(1, JSONhandler.loadConfig(dir.resolve("missing.json")));
	}

	@Test
	void changesAreSeenUntilTheNextSave() throws Exception {
		Path file = dir.resolve("c.json");
		// Right after loadDefault, nothing counts as changed.
		Assertions.assertFalse(Switch.switchConfigHasChanged());

		Switch.ports.get(PortMappType.AETH2.toInt()).setMaster(true);
		Assertions.assertTrue(Switch.switchConfigHasChanged());
		JSONhandler.saveConfig(file.toString());
		Assertions.assertFalse(Switch.switchConfigHasChanged());

		// a mirror tick after a save
		Switch.globalMirrors[0].MirroredTxPorts[PortMappType.ETH2.toInt()] = true;
		Assertions.assertTrue(Switch.switchConfigHasChanged());
		JSONhandler.saveConfig(file.toString());

		addVlan(5, PortMappType.AETH1.toInt());
		Assertions.assertTrue(Switch.switchConfigHasChanged());
		JSONhandler.saveConfig(file.toString());

		// the VLAN's ID changed
		Switch.GlobalVlans.remove(5);
		addVlan(6, PortMappType.AETH1.toInt());
		Assertions.assertTrue(Switch.switchConfigHasChanged());
		JSONhandler.saveConfig(file.toString());

		// the last VLAN deleted
		Switch.GlobalVlans.remove(6);
		Assertions.assertTrue(Switch.switchConfigHasChanged());
	}
}
