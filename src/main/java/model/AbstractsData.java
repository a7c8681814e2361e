/*
 * Declares an empty final class; its instances carry no data.
 */
package model;

public final class AbstractsData {
}
