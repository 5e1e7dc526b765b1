/*
 * Handles /removewarn by deleting one numbered warning from a player's YAML file in the plugin's
 * PlayerData folder and lowering its WCount. Nothing is written unless the file name stays inside
 * that folder, the player is online, and both the file and the warning already exist.
 */
package es.pelvino.home.comandos;

import es.pelvino.main.main;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class fjernprikk implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command comando, String label, String[] args) {
        Player player = (Player) sender;

        // The typed alias is checked, not the registered command name, so any other label skips
        // everything and returns true.
        if (label.equalsIgnoreCase("removewarn")) {
            if (args.length < 2) {
                sender.sendMessage("Usage: /removewarn OnlineUser ID");
            } else {
                String nomuser = args[0];
                File userdata = new File(main.getPlugin().getDataFolder(), File.separator + "PlayerData");
                File f = new File(userdata, File.separator + nomuser + ".yml");
                // Canonical paths resolve any ".." in the name, so an argument like ../config
                // fails here, and returning false makes Bukkit print the command's usage.
                if (!isInside(userdata, f)) {
                    return false;
                }
                FileConfiguration playerData = YamlConfiguration.loadConfiguration(f);
                if (!f.exists()) {
                    return false;
                } else {
                    // The name must exactly match an online player, so an offline player gets the
                    // usage text even when their file exists.
                    Player target = Bukkit.getPlayerExact(args[0]);
                    if (target != null) {
                        int WCount = playerData.getInt("WCount");
                        String id = args[1];
                        if (playerData.getConfigurationSection("WARNS." + id) == null) {
                            return false;
                        }
                        playerData.set("WARNS." + id , null);
                        // WCount is the number of warnings left, not the highest ID, so removing
                        // any one ID turns 3 into 2.
                        playerData.set("WCount", WCount - 1);
                        try {
                            playerData.save(f);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        player.sendMessage(ChatColor.GREEN + "Warn Removed");

                    }else {
                        sender.sendMessage("Usage: /removewarn OnlineUser ID");
                    }
                }

            }
        }
        return true;
    }

    /**
     * True only when the file resolves to a path strictly below the base folder; an IOException
     * during resolution counts as outside.
     */
    private static boolean isInside(File base, File file) {
        try {
            return file.getCanonicalFile().toPath().startsWith(base.getCanonicalFile().toPath())
                    && !file.getCanonicalFile().equals(base.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }
}
