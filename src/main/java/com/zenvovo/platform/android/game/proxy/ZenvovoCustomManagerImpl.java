/*
 * Provides only a lazily created single instance, built with double-checked locking on a volatile
 * field, and has no other members.
 */
package com.zenvovo.platform.android.game.proxy;

public class ZenvovoCustomManagerImpl {

	private static volatile ZenvovoCustomManagerImpl instance;
	
	public static ZenvovoCustomManagerImpl getInstance(){
		if(instance == null){
			synchronized(ZenvovoCustomManagerImpl.class){
				if(instance == null){
					instance = new ZenvovoCustomManagerImpl();
				}
			}
		}
		return instance;
	}
}
