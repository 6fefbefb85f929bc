/*
 * Keeps dispatch threads in a synchronized map under a key derived from device id, address and
 * port. cancelDispatch builds that key, and removeThread drops the entry and releases its thread.
 */
package app.mcu;

import com.galsaza.utils.mcu.MCUDispatchThread;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class McuDispatchManager
{
	private static Map<String, MCUDispatchThread> threads = Collections.synchronizedMap(new HashMap<String, MCUDispatchThread>(3));
	private static ExecutorService executor = Executors.newFixedThreadPool( 2 );
	
	private static String buildKey( String devID, String ipAddr, int port )
	{
		// Null inputs, or a port outside 1 to 199999, give a null key, which removeThread ignores.
		// The int sum wraps on overflow.
		if ( devID == null || ipAddr == null || port <= 0 || port>=200000 ) return null;
		int id = devID.hashCode() + ipAddr.hashCode() + port;
		return String.valueOf( id );
	}
	
	private static synchronized void removeThread( String key )
	{
		if ( key == null ) return;
		
		MCUDispatchThread saved = threads.remove( key );
		if ( saved == null ) return;
		saved.release();
	}
	
	public static void cancelDispatch( String devID, String ipAddr, int port )
	{
		String key = buildKey( devID, ipAddr, port );
		removeThread( key );
	}
}
