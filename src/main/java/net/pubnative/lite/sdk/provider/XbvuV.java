/*
 * Declares a final class with no members in the provider package.
 */
package net.pubnative.lite.sdk.provider;

public final class XbvuV {
}
