/*
 * Declares a final class without fields or methods.
 */
package model;

public final class Settings {
}
