package settings;

/** The settings of the app, fetched at start-up. */
public final class AppSettings {}
