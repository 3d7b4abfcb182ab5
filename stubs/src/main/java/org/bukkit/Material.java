// Stand-in for the Bukkit server API.
package org.bukkit;

public enum Material {
	STONE(1), SPONGE(19), IRON_INGOT(265), GOLD_INGOT(266), DIAMOND(264);
	
	private final int id;
	
	Material(int id){
		this.id = id;
	}
	
	/**
	 * Only these five ids resolve here; any other gives null.
	 */
	public static Material getMaterial(int id){
		for(Material m : values()){
			if(m.id == id){
				return m;
			}
		}
		return null;
	}
}
