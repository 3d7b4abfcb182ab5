// Stand-in for the Bukkit server API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockPlaceEvent extends Event {
	
	public BlockPlaceEvent(Player player, Block block){
		super(player, block);
	}
	
	public Block getBlock(){
		return block;
	}
}
