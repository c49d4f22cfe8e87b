package application;

/**
 * The app's base application class.
 */
public class BaseApplication extends android.app.Application {
}
