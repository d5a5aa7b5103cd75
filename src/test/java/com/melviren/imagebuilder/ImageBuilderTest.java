/*
 * Checks that ImageBuilder.convert builds a non-empty fw_config.bin from a saved JSON config, and
 * returns false when that JSON is absent; both tests share these files through relative
 * Windows-style paths.
 */
package com.melviren.imagebuilder;

import com.melviren.jsonhandler.JSONhandler;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

class ImageBuilderTest {

    @Test
    void testRun() throws Exception {
        // Runs the console tool (the stand-in from stubs/ on PATH) on the config saved where
        // FlashController saves it.
        Path image = Path.of("RtkWinConsoleTool\\fw_config.bin");
        // Removing any earlier image makes the size check below pass only on output from this run.
        Files.deleteIfExists(image);
        JSONhandler.init();
        JSONhandler.saveConfig("RtkWinConsoleTool\\JSON\\rtl906x_config.json");
        boolean result = ImageBuilder.convert();
        Assertions.assertEquals(true, result);
        Assertions.assertTrue(Files.size(image) > 0);
    }

    @Test
    void missingConfigFailsTheBuild() throws Exception {
        // convert must return false here rather than throw, or the assertion never runs.
        Files.deleteIfExists(Path.of("RtkWinConsoleTool\\JSON\\rtl906x_config.json"));
        Assertions.assertFalse(ImageBuilder.convert());
    }
}
