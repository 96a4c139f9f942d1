// Stands in for the Dahua DSS SDK's base entity (DataInfo): what every entity of the SDK is, kept as a plain serializable value.
package com.android.business.entity;

import java.io.Serializable;

public class DataInfo implements Serializable {
}
