// Stand-in for the Bukkit server API.
package org.bukkit;

import org.bukkit.entity.Player;

public class Bukkit {
	
	private static Server server;
	
	public static Server getServer(){
		return server;
	}
	
	/**
	 * Replaces any server; Bukkit throws on a second call.
	 */
	public static void setServer(Server newServer){
		server = newServer;
	}
	
	public static Player getPlayerExact(String name){
		return server.getPlayerExact(name);
	}
}
