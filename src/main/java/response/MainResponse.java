/*
 * Declares a final class that has no members.
 */
package response;

public final class MainResponse {
}
