// Stand-in for the Bukkit server API.
package org.bukkit.inventory;

public class PlayerInventory {
	
	private final String owner;
	
	public PlayerInventory(String owner){
		this.owner = owner;
	}
	
	/**
	 * Only prints each stack; Bukkit stores them and returns what did not fit.
	 */
	public void addItem(ItemStack... items){
		for(ItemStack item : items){
			System.out.println("[" + owner + " inventory] +" + item.getAmount() + " " + item.getType());
		}
	}
}
