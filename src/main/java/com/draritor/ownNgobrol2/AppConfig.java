package com.draritor.ownNgobrol2;

public abstract class AppConfig {

    /**
     * Application Build Type.
     *
     * Value should be:
     * <pre>
     *     BUILD_TYPE = 0 // for Staging
     *     BUILD_TYPE = 1 // for Production
     * </pre>
     *
     * WARNING: YOU MUST FOLLOW THIS INSTRUCTION WHEN BUILD FOR PRODUCTION RELEASE.
     */
    public static final int BUILD_TYPE = 1;


    /**
     * Arrays values should be align with above index.
     * <pre>
     *     BASE_URLS[0] => Staging value
     *     BASE_URLS[1] => Production value
     * </pre>
     *
     */
    private static final String[] BASE_URLS = {
            "http://203.0.113.10", // Staging
            "https://core.chatapp.example" // Production
    };

    /**
     * Same index order as BASE_URLS: 0 is staging, 1 is production.
     */
    private static final String[] BASE_URLS_GO = {
            "staging", // Staging
            "production" // Production
    };

    private static final int STAGING = 0;
    private static final int PRODUCTION = 1;

    /**
     * Both URLs always take the production entry, whatever BUILD_TYPE is set to.
     */
    public static final String BASE_URL_SHOP = BASE_URLS[PRODUCTION];
    public static final String BASE_URL_INSURANCE = BASE_URLS[PRODUCTION];

    public static final boolean IS_COBRAND = true;

    public static final int GROUP_ID = 9;
    public static final String BRAND_API_SERVER = "ngobrol-pvg";
    public static final String BRAND_RESOURCE = "ngobrol-pvg-android";
    public static final String DEFAULT_RESOURCE_NAME = "ngobrol-pvg-android";

    /**
     * Indexed by BUILD_TYPE: 1 gives "production" and 0 gives "staging". Any other value throws
     * when the class initialises.
     */
    public static final String getBuildType = BASE_URLS_GO[BUILD_TYPE];
}
