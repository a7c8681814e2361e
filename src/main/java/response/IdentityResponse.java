/*
 * An empty final class; an instance stores nothing.
 */
package response;

public final class IdentityResponse {
}
