/*
 * Plain value class for encoder settings: codec, target size, minimum size, frame rate and
 * bitrate, filled either from a JSON string by parse or through the constructors and setters.
 * Values are stored exactly as given, with no range checks or clamping, so zero or negative sizes
 * pass through unchanged.
 */
package com.ixtavik.project.sender;

import json.SafeJsonParser;

public class BJCastEncoderConfig {
	private int codec;
	private int width;
	private int height;
	private int minWidth;
	private int minHeight;
	private int framerate;
	private int bitrate;

	/**
	 * Returns whatever SafeJsonParser.fromJson builds for this class; the result on empty or
	 * malformed input is set by that parser.
	 */
	public static BJCastEncoderConfig parse(String jsonString) {
		return SafeJsonParser.fromJson(jsonString, BJCastEncoderConfig.class);
	}

	/**
	 * Sets every field except codec to 0, and codec is also 0 as the int default, so a fresh
	 * instance is all zeros.
	 */
	public BJCastEncoderConfig() {
		this.width = 0;
		this.height = 0;
		this.minWidth = 0;
		this.minHeight = 0;
		this.framerate = 0;
		this.bitrate = 0;
	}

	/**
	 * Argument order is codec, width, height, minWidth, minHeight, framerate, bitrate; all are
	 * int, so a swapped pair compiles without warning.
	 */
	public BJCastEncoderConfig(int codec, int width, int height, int minWidth, int minHeight, int framerate, int bitrate) {
		this.codec = codec;
		this.width = width;
		this.height = height;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
		this.framerate = framerate;
		this.bitrate = bitrate;
	}

	public int getBitrate() {
		return bitrate;
	}

	public int getCodec() {
		return codec;
	}

	public int getFramerate() {
		return framerate;
	}

	public int getHeight() {
		return height;
	}

	public int getMinHeight() {
		return minHeight;
	}

	public int getMinWidth() {
		return minWidth;
	}

	public int getWidth() {
		return width;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public void setCodec(int codec) {
		this.codec = codec;
	}

	public void setFramerate(int framerate) {
		this.framerate = framerate;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public String toString() {
		return "BJCastEncoderConfig{" +
				"codec=" + codec +
				", width=" + width +
				", height=" + height +
				", minWidth=" + minWidth +
				", minHeight=" + minHeight +
				", framerate=" + framerate +
				", bitrate=" + bitrate +
				'}';
	}
}
