/*
 * Three ways of recognising a face, chosen by the caller.
 */
package com.baidu.idl.face.platform.model;

/**
 * 识别方式
 */
public enum RecognitionType {
    recognitionWithId,
    identify,
    recognition
}
