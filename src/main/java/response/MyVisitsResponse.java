/*
 * A final, empty class without state or behaviour.
 */
package response;

public final class MyVisitsResponse {
}
