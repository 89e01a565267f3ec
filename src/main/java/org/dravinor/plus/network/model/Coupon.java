/*
 * An empty class: it declares no fields, constructors or methods.
 */
package org.dravinor.plus.network.model;

public class Coupon {
}
