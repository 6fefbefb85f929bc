/*
 * Supplies the fixed set of log tag names. getLogTags builds a fresh list on every call, so a
 * caller may change what it gets without affecting later calls.
 */
package app.config2;

import java.util.ArrayList;

public interface LogTags
{ 
	static ArrayList<String> getLogTags()
	{
 		// Callers see the twenty-one names in the order they are added here.
 		ArrayList<String> tags = new ArrayList<String>(); 
 		tags.add( "DeviceLifecycle" ); 
 		tags.add( "UPnP" ); 
 		tags.add( "Subscribe" ); 
 		tags.add( "AVTransport" ); 
 		tags.add( "RenderingControl" ); 
 		tags.add( "PlayQueue" ); 
 		tags.add( "OTA" ); 
 		tags.add( "Media-Server" ); 
 		tags.add( "Log-Tag" ); 
 		tags.add( "UI" ); 
 		tags.add( "Wi-Fi" ); 
 		tags.add( "MCU" ); 
 		tags.add( "Location" ); 
 		tags.add( "DirectConnect" ); 
 		tags.add( "Device" ); 
 		tags.add( "ExtraBonjour" ); 
 		tags.add( "Ping" ); 
 		tags.add( "Volume" ); 
 		tags.add( "IP_Cache" ); 
 		tags.add( "ARP" ); 
 		tags.add( "Music-Search" ); 
 		return tags; 
	}
	 
}
