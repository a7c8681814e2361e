/*
 * A final class with no fields or methods; its instances hold nothing.
 */
package response;

public final class BeaconsResponse {
}
