/*
 * Holds the service name strings that are checked against the list a server reports on connect to
 * decide which features it offers.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol;

/**
 * 定义协议中服务类型常量
 */
public interface ServiceType {
    String SERVICE_MEDIA = "media_transfer.s";
    String SERVICE_MIRROR = "video_mirror.c";
    String SERVICE_PHOTO = "photo_transfer.s";
    String SERVICE_REMOTE_CONTROLLER = "remote_input.s";
    String SERVICE_REMOTE_VIDEO = "video_mirror.s";
    String SERVICE_SESSION_AUDIT = "session_audit.client";
}
