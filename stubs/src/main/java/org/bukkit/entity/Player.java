// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	
	private final String name;
	private final Collection<String> permissions;
	private final PlayerInventory inventory;
	
	public Player(String name, Collection<String> permissions){
		this.name = name;
		this.permissions = permissions;
		inventory = new PlayerInventory(name);
	}
	
	public String getName(){
		return name;
	}
	
	public PlayerInventory getInventory(){
		return inventory;
	}
	
	/**
	 * Only the listed names count; Bukkit also grants default permissions and all to operators.
	 */
	public boolean hasPermission(String permission){
		return permissions.contains(permission);
	}
	
	public void sendMessage(String message){
		System.out.println("[to " + name + "] " + message);
	}
}
