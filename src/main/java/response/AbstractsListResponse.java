/*
 * An empty final class that declares no members.
 */
package response;

public final class AbstractsListResponse {
}
