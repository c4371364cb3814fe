/*
 * Holds the absolute endpoint URLs that the ApiService annotations use, each built by appending an
 * API path to one shared host.
 */
package com.dalnofen.zkandroid.http;

public class HttpPathConst {
    public static final String DEV_BASE_URL = "https://www.api-host.example";

    /**
     * Login and password reset also append the query parameter always_200=true.
     */
    public static final String LOGIN = DEV_BASE_URL + "/api/v1/userlogins/login_user/?always_200=true";

    public static final String REGISTER = DEV_BASE_URL + "/api/v1/userlogins/register_via_mobile/";
    public static final String registerSendSmsCode = DEV_BASE_URL + "/api/v1/userlogins/register_send_sms_code/";

    public static final String forgetPasswordSendSmsCode= DEV_BASE_URL + "/api/v1/userlogins/forget_password_send_sms_code/";

    public static final String reset_password = DEV_BASE_URL + "/api/v1/userlogins/reset_password_via_mobile_code/?always_200=true";

}
