package com.ym.ecpark.common.stat.bean;

import java.io.Serializable;

/**
 * The fixed environment sent with each upload batch; nothing fills it in this version.
 */
public class YmEnvironmentFixedBean implements Serializable {
}
