/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.chartboost.heliumsdk.domain;

public final class DomainPlaceholder {
}
