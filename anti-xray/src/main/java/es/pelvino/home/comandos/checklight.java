/*
 * Handles the checklight command by looking up an online player by exact name and telling the
 * sender the light level of the block at that player's location. When no name is given, or nobody
 * online has that exact name, it prints the usage line instead.
 */
package es.pelvino.home.comandos;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class checklight implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command comando, String label,String[] args) {
		Player player = (Player) sender;
		if (label.equalsIgnoreCase("checklight")){
			if (args.length==0){
				sender.sendMessage("Usage: /checklight OnlineUser");
			}
			else{
				Player target = Bukkit.getPlayerExact(args[0]); 
				if(target != null){
					
					
					String nomuser = target.getPlayerListName();
					Location lloc=target.getLocation();
					// getLightLevel gives the combined sky and block light, from 0 to 15, so the
					// number is shown against a maximum of 15.
					int jugadorllum=lloc.getBlock().getLightLevel();
					sender.sendMessage("The user: "+nomuser+ChatColor.AQUA+" has a light level of: "+jugadorllum+" over 15");

				}
				else{
					sender.sendMessage("Usage: /checklight OnlineUser");
				}
			}
			
		}
		
			return true;
	}
}
