/*
 * Checks that both level lookups put the value 5 at level 1, and that the name format rule accepts
 * a mixed name with an underscore but refuses a single letter and a name holding a space and
 * punctuation.
 */
package com.miroren.lottery.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miroren.lottery.common.util.StringUtils;

import org.junit.Test;

public class LevelAndNameRulesTest {

    @Test
    public void levelsAreFoundWithTheEmptyTables() {
        assertEquals(1, StringUtils.findLevel(5));
        assertEquals(1, CommonUtils2.findLevelIndex(5));
    }

    @Test
    public void nameFormatCheckReadsTheGivenName() {
        assertTrue(AppUtils.isNameFormatValid("张三_abc1"));
        assertFalse(AppUtils.isNameFormatValid("a"));
        assertFalse(AppUtils.isNameFormatValid("bad name!"));
    }
}
