package config;

/**
 * Settings that SplashActivity fills from the remote config and the screens read.
 */
public class AppConfig {

    public static String oneSignalAppId;
    public static String bannerPlacementId;
    public static String interstitialPlacementId;
    /** Shows the update dialog when exactly "true". */
    public static String newAppDialog;
    public static String updateLink;

    /** The pages that home tiles 1..7 open. */
    public static String[] links = {
            "https://example.com/topic1",
            "https://example.com/topic2",
            "https://example.com/topic3",
            "https://example.com/topic4",
            "https://example.com/topic5",
            "https://example.com/topic6",
            "https://example.com/topic7"
    };

}
