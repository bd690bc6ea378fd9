/*
 * Empty class with no fields or methods.
 */
package com.ym.ecpark.logic.base.misc;

public class Marker {

}
