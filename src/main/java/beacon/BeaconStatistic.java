/*
 * Holds no fields, so ConferenceApiTest expects one to be posted as {}.
 */
package beacon;

public final class BeaconStatistic {
}
