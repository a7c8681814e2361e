/*
 * Names the outcome that a Resource reports; ConferenceApiTest expects ERROR from
 * Resource.Companion.error.
 */
package status;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
