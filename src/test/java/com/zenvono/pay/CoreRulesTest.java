package com.zenvono.pay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvono.pay.utils.IdCardValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A rule the core jobs rest on: the id card check of real-name binding, where the screens do not reach it. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void idCardNeedsCheckDigitAndRealBirthDate() {
        assertTrue(IdCardValidator.isValid("110105491231002"));
        // 30 February; a birth date in the future
        assertFalse(IdCardValidator.isValid("110105194902300020"));
        assertFalse(IdCardValidator.isValid("110105299912310020"));
        assertFalse(IdCardValidator.isValid("11010519491231002"));
    }
}
