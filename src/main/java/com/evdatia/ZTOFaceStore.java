/*
 * Keeps one lazily created shared object whose public fields hold a pending promise, the scanned
 * card side and callbacks across separate calls.
 */
package com.evdatia;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/**
 * 封装ZTOIDCardModule接口回调事件
 */
public class ZTOFaceStore {

	private static ZTOFaceStore instance = null;
	public Promise idcardPromise;
	public String info;
	public ReadableMap model;
	public Callback resolve;
	public Callback reject;

	private ZTOFaceStore(){}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public synchronized static ZTOFaceStore getInstance(){
		if(instance == null){
			instance = new ZTOFaceStore();
		}
		return instance;
	}
}
