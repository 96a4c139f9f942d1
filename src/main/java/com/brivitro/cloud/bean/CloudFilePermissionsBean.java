package com.brivitro.cloud.bean;

/**
 * 文件权限: what the user may do with a cloud file or folder; CloudFileBean copies it flag by flag from the
 * PermissionsBean of an upload commit.
 */
public class CloudFilePermissionsBean extends PermissionsBean {
}
