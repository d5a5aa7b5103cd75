package com.melviren.imagebuilder;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

class ImageBuilderTest {

    @Test
    void testRun() {
        // Runs the real console tool, so the executable and its input files must exist.
        boolean result = ImageBuilder.convert();
        Assertions.assertEquals(true, result);
    }
}
