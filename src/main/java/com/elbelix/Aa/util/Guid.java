/*
 * Returns a random UUID as 32 hex characters with the hyphens removed.
 */
package com.elbelix.Aa.util;

import java.util.UUID;

public class Guid 
{
	public static String createMsgId() 
    {
		UUID uuid = UUID.randomUUID();
        String strId = uuid.toString().replaceAll("-", "");        
        return strId;
    }	
}
