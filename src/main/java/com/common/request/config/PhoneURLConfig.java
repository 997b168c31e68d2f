/*
 * Relative paths for the security-phone endpoints, meant to be appended to a base host.
 */
package com.common.request.config;

public class PhoneURLConfig {

    public final static String USER_CheckSafePhoneUse = "/api/AppUserSecurity/captchaVerify";

    public final static String USER_RemoveSafePhone = "/api/AppUserSecurity/captchaChange";

    public final static String USER_ChangeSafePhone = "/api/AppUserSecurity/phoneIsUsed";
}
