// Stand-in for the Bukkit server API.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {
	
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager();
	
	public void join(Player player){
		players.put(player.getName(), player);
	}
	
	public Player getPlayerExact(String name){
		return players.get(name);
	}
	
	public PluginManager getPluginManager(){
		return pluginManager;
	}
	
	/**
	 * Only prints; Bukkit messages each player and returns a count.
	 */
	public void broadcastMessage(String message){
		System.out.println("[broadcast] " + message);
	}
}
