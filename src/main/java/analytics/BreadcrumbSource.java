/*
 * Lets a source be given the handler its breadcrumbs go to.
 */
package analytics;

import crashlytics.BreadcrumbHandler;

public interface BreadcrumbSource {
    void registerBreadcrumbHandler(BreadcrumbHandler handler);
}
