/*
 * Reads a block's type id, location and light from blocks, then sets the block to air. If that
 * light was below 4, it broadcasts a possible X-ray alert with the old type id to holders of
 * minemulightdetector.admin.
 */
package es.pelvino.home;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class home {
	public void detectorllum(Block block,Player Jugador){
		final int b4id=block.getTypeId();
		String bloclloc=block.getLocation().toString();
		byte blocllum=block.getLightFromBlocks();
		block.setType(Material.AIR);
		
		Jugador.sendMessage(bloclloc+"test");
		if(blocllum<4){
			Bukkit.broadcast("The Player: "+Jugador.getDisplayName()+"has broken a :"+b4id+"Possible X-Ray!", "minemulightdetector.admin");
		}
	
	}
}
