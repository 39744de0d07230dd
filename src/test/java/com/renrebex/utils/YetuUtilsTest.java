package com.renrebex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrebex.network.HttpCode;

import org.junit.Test;

/**
 * The input rules the login, reset-password, registration and name screens rest on.
 */
public class YetuUtilsTest {

    @Test
    public void aPhoneIsKeptBareInTheMainlandElseWithItsAreaCode() {
        assertEquals("13800138000", YetuUtils.splitPhone("138 0013 8000", "+86"));
        assertEquals("13800138000", YetuUtils.splitPhone("13800138000", ""));
        assertEquals("13800138000", YetuUtils.splitPhone("13800138000", null));
        assertEquals("+852-61234567", YetuUtils.splitPhone("6123 4567", " +852 "));
    }

    @Test
    public void namesTakeChineseLettersDigitsUnderscoreAndDashOnly() {
        assertTrue(YetuUtils.checkTheRegular("骑行者_Team-7"));
        assertFalse(YetuUtils.checkTheRegular("骑行 者"));
        assertFalse(YetuUtils.checkTheRegular("team!"));
        assertFalse(YetuUtils.checkTheRegular(""));
        assertFalse(YetuUtils.checkTheRegular(null));
    }

    @Test
    public void anEmailNeedsANameADomainAndATopLevelPart() {
        assertTrue(YetuUtils.checkEmail("rider.one+cup@mail.example.com"));
        assertFalse(YetuUtils.checkEmail("rider.mail.example.com"));
        assertFalse(YetuUtils.checkEmail("rider@example"));
        assertFalse(YetuUtils.checkEmail("rider@example.c"));
        assertFalse(YetuUtils.checkEmail(null));
    }

    @Test
    public void onlyTheServersOwnResultCodesAreServerErrors() {
        assertTrue(YetuUtils.isServerErrorCode(2));
        assertFalse(YetuUtils.isServerErrorCode(0));
        assertFalse(YetuUtils.isServerErrorCode(HttpCode.NET_ERROR));
        assertFalse(YetuUtils.isServerErrorCode(HttpCode.UNKOWN_EXCEPTION));
    }
}
