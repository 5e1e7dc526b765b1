/*
 * Scores players for X-ray use on every block break and tells admins about updates when they join.
 * Each break loads the player's PlayerData YAML, creating it with zero counters if absent, then
 * runs the ore-ratio check. While the player stands in darkness, it may also plant a temporary
 * honeypot block near them. Finally it counts the break as ore or normal and saves the file.
 * CheckXray reads back the counters written here, and alerts go to holders of
 * minemulightdetector.admin.
 */
package es.pelvino.main;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.metadata.FixedMetadataValue;

public class listeners implements Listener {

	/**
	 * Read once when the listener is built. main.getPlugin() must already be set, and onEnable
	 * does this before creating the listener.
	 */
	File configf = new File(main.getPlugin().getDataFolder(), "config.yml");
	FileConfiguration config = YamlConfiguration.loadConfiguration(configf);
	/**
	 * Maps 1 to 6 onto the six block faces, filled only when addfaces is called.
	 */
	public HashMap<Integer, BlockFace> BF = new HashMap<Integer, BlockFace>();

	public void addfaces() {
		BF.put(1, BlockFace.DOWN);
		BF.put(2, BlockFace.UP);
		BF.put(3, BlockFace.SOUTH);
		BF.put(4, BlockFace.NORTH);
		BF.put(5, BlockFace.EAST);
		BF.put(6, BlockFace.WEST);
	}

	@EventHandler
	public void onPlayerBreakBlock(BlockBreakEvent event){
		String Mundo = event.getBlock().getWorld().getName();
		List<String> mundosd = config.getStringList("DisabledWorlds");
		// Twelve legacy numeric ids that can trigger the honeypot. The ore tally further down uses
		// its own inline list.
		final int[] BlockID = new int[12];
		BlockID[0] = 14;
		BlockID[1] = 15;
		BlockID[2] = 16;
		BlockID[3] = 21;
		BlockID[4] = 22;
		BlockID[5] = 152;
		BlockID[6] = 42;
		BlockID[7] = 56;
		BlockID[8] = 57;
		BlockID[9] = 73;
		BlockID[10] = 129;
		BlockID[11] = 133;

		final Player player = event.getPlayer();
		final Block block = event.getBlock();
		final Location lloc = player.getLocation();
		// Read before the next line moves lloc, so it is the light at the player's own block.
		final int jugadorllum = lloc.getBlock().getLightLevel();
		// Location.add changes lloc in place and returns it, so both names now point to the offset
		// spot. For example, a player at (100, 20, 50) gives (106, 23, 47).
		final Location hooneypotlloc = lloc.add(6, 3, -3);
		// The original type is kept so that the delayed task and the trap branch can put it back.
		final int materialAnteriorBloc = hooneypotlloc.getBlock().getTypeId();
		final String playerName = player.getName();

		// Crear el archivo del jugador con los contadores a cero si todavia no existe
		final FileConfiguration playerData;
		File userdata = new File(main.getPlugin().getDataFolder(), File.separator + "PlayerData");
		File f = new File(userdata, File.separator + playerName + ".yml");
		
		playerData = YamlConfiguration
				.loadConfiguration(f);
		// New counters are stored as the string "0", and getInt still reads them as 0.
		if (!f.exists()) {
			try {
				playerData.createSection("BLOCKS");
				playerData.set("BLOCKS.Ores","0");
				playerData.set("BLOCKS.NormalBlocks","0");
				playerData.set("BLOCKS.Percent","0");
				playerData.createSection("WARNS");
				playerData.set("WARNS.Xray","0");
				playerData.set("WARNS.Xray%","0");
				playerData.save(f);
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		
		// In worlds listed under DisabledWorlds everything below is skipped, including the tally,
		// though the file above is still created.
		if(!mundosd.contains(Mundo)){
			int OreBlocksf;
			int NormalBlocksf;
			boolean kick = config.getBoolean("Automatic.Kick");
			boolean ban = config.getBoolean("Automatic.Ban");
			int WARNSP;
			OreBlocksf = playerData.getInt("BLOCKS.Ores");
			NormalBlocksf = playerData.getInt("BLOCKS.NormalBlocks");
			WARNSP=playerData.getInt("WARNS.Xray%");
			float PercentOreBlock = ((1.0F * OreBlocksf / NormalBlocksf) * 100);
			// For example, 10 ores against 20 normal blocks is 50 percent, above the 45 threshold.
			if (NormalBlocksf > 0 && PercentOreBlock>45.0F){
				// The first three over-threshold readings (WARNSP 0, 1, 2) each add a ratio
				// warning and reset both counters, so the ratio is measured afresh. From the
				// fourth reading on, admins are alerted and the automatic kick or ban applies.
				if(WARNSP>2){
					Bukkit.broadcast("Player: " + player.getDisplayName()+ ChatColor.RED+" detected X-Ray!", "minemulightdetector.admin");
					
					
					if(kick){
						player.kickPlayer("Xray is not allowed in this server.Prottection by Anti-Xray ");
						// Dropping the count back to 2 makes the next over-threshold reading act
						// again. The value is written by the save in the tally below.
						playerData.set("WARNS.Xray%", 2);
					}
					if(ban){
						BanList ban1 = Bukkit.getBanList(BanList.Type.NAME);
						ban1.addBan(playerName, "Xray is not allowed in this server.Prottection by Anti-Xray ", null, "antiXray");
						// Returning here skips the honeypot step and the tally together with its
						// save.
						return;
					}
				}else{
					// These updates reach disk through the save in the tally step.
					playerData.set("WARNS.Xray%", playerData.getInt("WARNS.Xray%") + 1);
					playerData.set("BLOCKS.Ores",0);
					playerData.set("BLOCKS.NormalBlocks",0);
					
				}
				
			}
		
		
			//ANTI HOONEYPOT
			if (jugadorllum <= 3) {
				final Block north = hooneypotlloc.getBlock().getRelative(
						BlockFace.NORTH);
				Block east = hooneypotlloc.getBlock().getRelative(
						BlockFace.EAST);
				Block south = hooneypotlloc.getBlock().getRelative(
						BlockFace.SOUTH);
				Block west = hooneypotlloc.getBlock().getRelative(
						BlockFace.WEST);
				Block up = hooneypotlloc.getBlock().getRelative(BlockFace.UP);
				Block down = hooneypotlloc.getBlock().getRelative(
						BlockFace.DOWN);
				for (int id : BlockID) {
					// The target spot must currently be block id 1 and have no air on any of its
					// six sides, so the planted block is fully enclosed. Because the ids are
					// distinct, at most one plant happens per break.
					if ((block.getTypeId() == id)&&(hooneypotlloc.getBlock().getTypeId()!=56) && ((hooneypotlloc.getBlock().getTypeId() == 1))
							&& (north.getType() != Material.AIR)
							&& (east.getType() != Material.AIR)
							&& (south.getType() != Material.AIR)
							&& (west.getType() != Material.AIR)
							&& (up.getType() != Material.AIR)
							&& (down.getType() != Material.AIR)) {
						// The marker metadata "xrayeer" is what the trap branch below looks for.
						hooneypotlloc.getBlock().setTypeId(56);
						hooneypotlloc.getBlock().setMetadata("xrayeer",
								new FixedMetadataValue(main.getPlugin(), "xrayer :D!"));
				
						// After 1200 ticks, which is 60 seconds at 20 ticks per second, the marker
						// is removed and the saved type is restored.
						Bukkit.getScheduler().scheduleSyncDelayedTask(
								main.getPlugin(), new Runnable() {
									public void run() {
										
										hooneypotlloc.getBlock()
												.removeMetadata(
														"xrayeer",
														main.getPlugin());
										hooneypotlloc.getBlock().setTypeId(
												materialAnteriorBloc);
										hooneypotlloc.getBlock()
														.removeMetadata(
																"xrayeer",
																main.getPlugin());

									}
								}, 1200);
					}
				}
				// Breaking a block that carries the marker counts as a honeypot hit. The break is
				// cancelled, the offset spot is restored, and the Xray counter goes up by one.
				if (block.hasMetadata("xrayeer")) {
					hooneypotlloc.getBlock().removeMetadata(
							"xrayeer", main.getPlugin());
					hooneypotlloc.getBlock().setTypeId(
							materialAnteriorBloc);
					hooneypotlloc.getBlock().removeMetadata(
							"xrayeer", main.getPlugin());
					event.setCancelled(true);
					hooneypotlloc.getBlock().setTypeId(
							materialAnteriorBloc);
					Bukkit.broadcast("Player: " + player.getDisplayName()+ ChatColor.RED+" detected X-Ray!", "minemulightdetector.admin");
					
					hooneypotlloc.getBlock().removeMetadata(
							"xrayeer", main.getPlugin());
					hooneypotlloc.getBlock().setTypeId(
							materialAnteriorBloc);
					hooneypotlloc.getBlock().removeMetadata(
							"xrayeer", main.getPlugin());
					// CheckXray treats more than 5 of these hits as probable X-ray.
					playerData.set("WARNS.Xray", playerData.getInt("WARNS.Xray") + 1);
					
				}
			}

		// Aumentar los bloques minados del usuario y guardar en un archivo con su nombre
		// Primero comprobamos el bloque que mina,si el bloque que mina es un mineral se le aumenta en uno los block de mineral
		if (block.getTypeId() == 14 || block.getTypeId() == 15 || block.getTypeId() == 21
				|| block.getTypeId() == 22 || block.getTypeId() == 152 || block.getTypeId() == 42 || block.getTypeId() == 56
				|| block.getTypeId() == 57 || block.getTypeId() == 73|| block.getTypeId() == 129 || block.getTypeId() == 133)
																																			 {
			// Each branch saves the file, so every change made to playerData earlier in this call
			// is written here.
			try
			{
			playerData.set("BLOCKS.Ores",(playerData.getInt("BLOCKS.Ores")) + 1 );
			playerData.save(f);
			} catch (IOException exception) {
			exception.printStackTrace();
			}
		}
		// Despues si no es un bloque de mineral se le aumenta en uno los bloques normales.
		else {
			try
			{
			playerData.set("BLOCKS.NormalBlocks",(playerData.getInt("BLOCKS.NormalBlocks")) + 1 );
			playerData.save(f);
			} catch (IOException exception) {
			exception.printStackTrace();
			}
		}

	
	}
	}

	/**
	 * Admins only, and only when checkUpdate in main has set Updater.updateAvailable. The messages
	 * are sent 20 ticks (one second) after joining.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void latePlayerJoin(PlayerJoinEvent event) {
		final Player player = event.getPlayer();
		
		//Check if the player joining is an admin
		if (!player.hasPermission("minemulightdetector.admin")) {
		    return;
		}
		
		//Check if there is an update available
		if (!Updater.updateAvailable) {
		    return;
		}
		
		Bukkit.getScheduler().runTaskLater(main.getPlugin(), new Runnable() {
		    public void run() {
		        player.sendMessage(ChatColor.GREEN + "A new version of Anti-Xray is Out!");
		        player.sendMessage(ChatColor.GREEN + "Version " + Updater.version + ", current version running is version " + main.getPlugin().getDescription().getVersion());
		        player.sendMessage(ChatColor.GREEN + "It is recommended to update ;)");
		    }
		}, 20);
	}
}
