/*
 * Factory contract that creates Music and Sound objects from a string id.
 */
package com.rennovel.framework;

public interface Audio {
	
	public Music newMusic(String id);
	public Sound newSound(String id);
}
