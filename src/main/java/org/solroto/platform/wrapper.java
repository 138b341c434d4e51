package org.solroto.platform;

import org.solroto.cardgame.cardgame;

/**
 * Declares static native hooks and finsh, which closes the game activity through
 * cardgame.getInstance() and so requires that instance to exist.
 */
public class wrapper
{
	public native static void nativeInitPlugins(); 
	public native static void nativePause();
	public native static void nativeDestroy();
	public native static void nativeHideToolBar();
	public native static void nativeShowToolBar();
	public static void finsh()
	{
		cardgame.getInstance().finish();
	}
}
