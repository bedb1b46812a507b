/*
 * Callbacks that report when an authorization starts, how its web page loading progresses or
 * fails, and its final status and message.
 */
package eldeno.secureview;

public interface THREEDSViewAuthorizationListener {

    void onAuthorizationStarted(THREEDSView view);
    void onAuthorizationCompleted(String status, String message);
    void onAuthorizationWebPageLoadingProgressChanged(final int progress);
    void onAuthorizationWebPageLoadingError(int errorCode, String description, String failingUrl);
}
