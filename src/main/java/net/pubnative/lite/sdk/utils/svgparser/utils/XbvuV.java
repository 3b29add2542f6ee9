/*
 * Declares a final, memberless class; only its implicit default constructor exists.
 */
package net.pubnative.lite.sdk.utils.svgparser.utils;

public final class XbvuV {
}
