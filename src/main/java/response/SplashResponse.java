/*
 * Declares a final class with nothing in its body.
 */
package response;

public final class SplashResponse {
}
