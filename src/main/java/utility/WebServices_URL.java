/*
 * Holds endpoint strings for a geocoding service and for a service base URL with four method paths
 * appended, each paired with an int code from 1 to 4.
 */
package utility;

public class WebServices_URL {

    public static String GOOGLEADDRESS_API = "https://maps.googleapis.com/maps/api/geocode/json?";
    /**
     * The endpoint strings are built from BASE_URL once, when the class initializes, so assigning
     * a new BASE_URL later leaves URL_REGISTER and the others unchanged.
     */
    public static String BASE_URL = "https://api.example/AppService.svc/";

    // Register
    public static String URL_REGISTER = BASE_URL
            + "InsertUserData";
    public static int API_REGISTER = 1;

    // OTPVerification

    public static String URL_OTPVERIFICATION = BASE_URL
            + "OTPVerification";
    public static int API_OTPVERIFICATION = 2;

    // Regenerate OTP
    public static String URL_REGENERATE_OTP = BASE_URL
            + "RegenerateOTP";
    public static int API_REGENERATE_OTP = 3;

    // Post to report a complain
    public static String URL_POSTREPORTVIOLATION = BASE_URL
            + "InsertImageData";

    public static int API_POSTREPORTVIOLATION = 4;

}
