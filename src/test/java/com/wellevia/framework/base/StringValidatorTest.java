/*
 * Unit tests that pin the acceptance rules of StringValidator.isInvalid, the random fallback of
 * getValidOrUuid and the character check of containsChinesePunctuation.
 */
package com.wellevia.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringValidatorTest {

    @Test
    public void isInvalidRules() {
        // Hyphens and colons are allowed inside a value. "N-U-L-L", "----" and "7-7-7-7" are still
        // rejected. "abc" at three characters fails while the four-character "a1b2" passes. A
        // 66-character value, a non-ASCII letter and a tab each fail.
        assertFalse(StringValidator.isInvalid("a1b2"));
        assertFalse(StringValidator.isInvalid("ab-cd:ef"));
        assertTrue(StringValidator.isInvalid(""));
        assertTrue(StringValidator.isInvalid("N-U-L-L"));
        assertTrue(StringValidator.isInvalid("----"));
        assertTrue(StringValidator.isInvalid("abc"));
        assertTrue(StringValidator.isInvalid(new String(new char[65]).replace('\0', 'x') + "y"));
        assertTrue(StringValidator.isInvalid("abcdé"));
        assertTrue(StringValidator.isInvalid("ab\tcd"));
        assertTrue(StringValidator.isInvalid("7-7-7-7"));
    }

    @Test
    public void getValidOrUuidKeepsValidValuesAndReplacesOthers() {
        assertEquals("a1b2c3", StringValidator.getValidOrUuid("a1b2c3"));
        // An invalid input comes back as a new 32-digit lowercase hex id, never as the input
        // itself.
        assertTrue(StringValidator.getValidOrUuid("0000").matches("[0-9a-f]{32}"));
    }

    @Test
    public void containsChinesePunctuation() {
        // CJK characters, a full-width comma and full-width brackets all count; ASCII punctuation
        // does not.
        assertTrue(StringValidator.containsChinesePunctuation("用户"));
        assertTrue(StringValidator.containsChinesePunctuation("name，x"));
        assertTrue(StringValidator.containsChinesePunctuation("【name】"));
        assertFalse(StringValidator.containsChinesePunctuation("name, (x)!"));
    }
}
