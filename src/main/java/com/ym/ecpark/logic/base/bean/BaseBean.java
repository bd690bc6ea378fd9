/*
 * Empty Serializable base; subclasses gain only Java serialization support.
 */
package com.ym.ecpark.logic.base.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
