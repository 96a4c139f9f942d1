/*
 * Holds a video track's parameters: size, frame rate and its cap, codec type and bitrate in kbps.
 * The no-argument form starts at 1920×1080, 15 fps and 1000 kbps, and both constructors set the
 * cap to 60. Width and height each have two getter and setter pairs that read and write the same
 * field.
 */
package com.ixtavik.project.media;

import androidx.annotation.NonNull;

public class VideoTrackInfo {

	private int resolution_width;
	private int resolution_height;
	private int frameRate;
	private int maxFrameRate;
	private int videoCodecType;
	private int bitrateKbps;

	public VideoTrackInfo() {
		resolution_width = 1920;
		resolution_height = 1080;
		videoCodecType = 1;
		frameRate = 15;
		maxFrameRate = 60;
		bitrateKbps = 1000;
	}

	/**
	 * Codec type comes before frame rate here, unlike the field order, and all are int, so swapped
	 * arguments compile; maxFrameRate is not a parameter and is fixed to 60.
	 */
	public VideoTrackInfo(int resolution_width, int resolution_height, int videoCodecType, int frameRate, int bitrateKbps) {
		this.resolution_width = resolution_width;
		this.resolution_height = resolution_height;
		this.videoCodecType = videoCodecType;
		this.frameRate = frameRate;
		this.maxFrameRate = 60;
		this.bitrateKbps = bitrateKbps;
	}

	public int getBitrateKbps() {
		return bitrateKbps;
	}

	public int getFrameRate() {
		return frameRate;
	}

	/**
	 * Alias of getResolution_height; both return the same field.
	 */
	public int getHeight() {
		return resolution_height;
	}

	public int getMaxFrameRate() {
		return maxFrameRate;
	}

	public int getResolution_height() {
		return resolution_height;
	}

	public int getResolution_width() {
		return resolution_width;
	}

	public int getVideoCodecType() {
		return videoCodecType;
	}

	/**
	 * Alias of getResolution_width over the same field.
	 */
	public int getWidth() {
		return resolution_width;
	}

	public void setBitrateKbps(int bitrateKbps) {
		this.bitrateKbps = bitrateKbps;
	}

	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}

	/**
	 * Writes the same field as setResolution_height, so either setter changes the result of both
	 * height getters.
	 */
	public void setHeight(int height) {
		this.resolution_height = height;
	}

	public void setMaxFrameRate(int maxFrameRate) {
		this.maxFrameRate = maxFrameRate;
	}

	public void setResolution_height(int height) {
		this.resolution_height = height;
	}

	public void setResolution_width(int width) {
		this.resolution_width = width;
	}

	public void setVideoCodecType(int videoCodecType) {
		this.videoCodecType = videoCodecType;
	}

	/**
	 * Writes the same field as setResolution_width.
	 */
	public void setWidth(int width) {
		this.resolution_width = width;
	}

	@Override
	@NonNull
	public String toString() {
		return "VideoTrackInfo [width=" + resolution_width + ", height=" + resolution_height + ", frameRate=" + frameRate + ", maxFrameRate=" + maxFrameRate
				+ ", videoCodecType=" + videoCodecType + ", bitrate=" + bitrateKbps + "]";
	}
}
