// Stands in for the Dahua DSS SDK's local file entity (FileDataInfo), named only as the element type of LocalFileLoadCallback's list.
package com.android.business.entity;

public class FileDataInfo extends DataInfo {
}
