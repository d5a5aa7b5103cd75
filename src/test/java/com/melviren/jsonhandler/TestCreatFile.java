/*
 * Checks that JSONhandler.init fills the shared static Switch state with eight ports and the
 * expected mirror settings.
 */
package com.melviren.jsonhandler;

import com.melviren.switchconfig.Switch;

import java.io.IOException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

class TestCreatFile {

	@Test
	void test() throws IOException {
		// Empties the static port list first, so ports left by earlier tests cannot inflate the
		// count of eight.
		Switch.ports.clear();
		// Expects init to report 0 after loading the bundled default configuration.
		Assertions.assertEquals(0,JSONhandler.init());
		Assertions.assertEquals(8, Switch.ports.size());
		Assertions.assertEquals(Switch.PortMappType.NONE, Switch.globalMirrors[0].SelectedPortBasedMirrorPort);
		Assertions.assertEquals(15, Switch.globalMirrors[1].MirroredTxPorts.length);
	}

}
