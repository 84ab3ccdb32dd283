package com.zenvono.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvono.pay.utils.IdCardValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the core jobs rest on: the id card check of real-name binding, the Alipay result. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void idCardNeedsCheckDigitAndRealBirthDate() {
        assertTrue(IdCardValidator.isValid("11010519491231002X"));
        assertTrue(IdCardValidator.isValid("11010519491231002x"));
        assertTrue(IdCardValidator.isValid("110105491231002"));
        // wrong check character
        assertFalse(IdCardValidator.isValid("110105194912310021"));
        // 30 February; a birth date in the future
        assertFalse(IdCardValidator.isValid("110105194902300020"));
        assertFalse(IdCardValidator.isValid("110105299912310020"));
        assertFalse(IdCardValidator.isValid("11010519491231002"));
    }

    @Test
    public void payResultReadsTheAlipayStatus() {
        assertEquals("9000", new PayResult("resultStatus={9000};memo={};result={partner=\"1\"&success=\"true\"}")
                .getResultStatus());
        assertEquals("8000", new PayResult("memo={处理中};resultStatus={8000};result={}").getResultStatus());
        assertNull(new PayResult(null).getResultStatus());
    }
}
