/*
 * An empty final class that declares no fields or methods.
 */
package response;

public final class SessionsResponse {
}
