/*
 * Declares a final class with no members, so it holds no values.
 */
package response;

public final class AttendeeResponse {
}
