package com.melviren.jsonhandler;

import java.io.IOException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

class TestCreatFile {

	@Test
	void test() {
		try {
			// Expects init to report 0 after loading the bundled default configuration.
			Assertions.assertEquals(0,JSONhandler.init());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
