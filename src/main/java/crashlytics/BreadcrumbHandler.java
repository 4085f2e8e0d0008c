package crashlytics;

/** Passes analytics breadcrumbs on to a controller's log. */
public final class BreadcrumbHandler {
    public final CoreController controller;

    public BreadcrumbHandler(CoreController controller) {
        this.controller = controller;
    }
}
