package org.solroto.platform;

import org.solroto.cardgame.cardgame;

/**
 * Copies text through the game activity and does nothing when no instance exists.
 */
public class Clipboard
{
    public static void copyTextToClipboard(String text)
    {
    	if(cardgame.getInstance() != null)
    	{
    		cardgame.getInstance().copyTextToClipboard(text);
    	}
    }
}
