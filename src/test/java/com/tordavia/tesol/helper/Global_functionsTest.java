/*
 * Tests Global_functions.INSTANCE.compareVersionNames, which compares each dot-separated part as a
 * number.
 */
package com.tordavia.tesol.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Global_functionsTest {

    @Test
    public void compareVersionNamesComparesNumericPartsThenLength() {
        Global_functions f = Global_functions.INSTANCE;
        assertEquals(0, f.compareVersionNames("1.3", "1.3"));
        // 10 is greater than 3 as a number, and with equal shared parts the longer version is
        // greater.
        assertEquals(-1, f.compareVersionNames("1.3", "1.10"));
        assertEquals(1, f.compareVersionNames("2.0", "1.9"));
        assertEquals(-1, f.compareVersionNames("1.3", "1.3.1"));
        assertEquals(1, f.compareVersionNames("1.3.0", "1.3"));
    }
}
