/*
 * Handles /warn by adding a numbered warning with reason, issuer and timestamp to the named
 * player's YAML file in PlayerData, creating the file on first use. The player need not be online,
 * and gets a message only if they are. IDs and WCount are shared with /removewarn, which deletes
 * entries and lowers the count, so a free ID is searched for instead of being taken from the
 * count.
 */
package es.pelvino.home.comandos;

import es.pelvino.main.main;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class prikk implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command comando, String label, String[] args) {

        if (comando.getName().equalsIgnoreCase("warn")) {
            Player jugador = (Player) sender;
            if (args.length > 0) {

                Player target = Bukkit.getServer().getPlayer(args[0]);

                String arsak = "";


                // Each word after the name is joined with a trailing space, so "/warn Bob spam
                // here" stores "spam here " and a bare name stores an empty reason.
                for (int i = 1; i < args.length; i++) {
                    arsak = arsak + args[i] + " ";
                }

                String nomuser = args[0];
                File userdata = new File(main.getPlugin().getDataFolder(), File.separator + "PlayerData");
                File f = new File(userdata, File.separator + nomuser + ".yml");
                if (!isInside(userdata, f)) {
                    return false;
                }
                FileConfiguration playerData = YamlConfiguration.loadConfiguration(f);

                // A first warning writes the file at once with an empty WARNS section and a
                // WCount, so the steps below read the same layout as for an existing file.
                if (!f.exists()) {

                    try {
                        playerData.createSection("WARNS");
                        playerData.set("WCount", "0");

                        playerData.save(f);
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    }


                }


                int WARNS = playerData.getInt("WCount");
                // The search starts at WCount + 1 and skips taken IDs: with 1 to 3 saved and 2
                // removed, WCount is 2, ID 3 exists, so the new warning gets 4.
                int id = WARNS + 1;
                // /removewarn lowers WCount, so the next IDs may still be in use
                while (playerData.getConfigurationSection("WARNS." + id) != null) {
                    id = id + 1;
                }

                String date = new SimpleDateFormat("dd/MM/yyy HH:mm").format(Calendar.getInstance().getTime());


                playerData.set("WARNS." + id + ".Reason", arsak);
                playerData.set("WARNS." + id + ".By", jugador.getName());
                playerData.set("WARNS." + id + ".Date", date);
                // The count goes up by one from the value read, not to the chosen ID, so in that
                // example it becomes 3 while the ID is 4.
                playerData.set("WCount", WARNS + 1);


                jugador.sendMessage(ChatColor.AQUA + "Warn saved: " + args[0]);
                // The warned player may be offline
                if (target != null) {
                    target.sendMessage(ChatColor.GREEN + "U recived a WARN Reason: " + ChatColor.RED + arsak + " use /warns for more details");
                }

                // Saving happens after both messages, so a failed save only prints the stack trace
                // and the command still returns true.
                try {
                    playerData.save(f);
                } catch (IOException e) {
                    e.printStackTrace();
                }


            } else {
                // Returning false with no arguments makes Bukkit show the command's usage text.
                return false;
            }

        }
        return true;
    }

    /**
     * Resolves both paths canonically and rejects the folder itself and anything outside it, also
     * when resolution throws.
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
