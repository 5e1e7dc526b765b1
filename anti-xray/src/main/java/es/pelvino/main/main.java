/*
 * Plugin entry point. onEnable loads config.yml (copying the bundled default if it is absent) and
 * binds five commands to their executors. It then posts server details to a metrics endpoint and
 * stores the instance in the static plugin field that other classes read through getPlugin. Last,
 * it registers the break and join listener and checks for an update. plugin must be assigned
 * before listeners is built, because that class's field initialisers call getPlugin.
 */
package es.pelvino.main;

import es.pelvino.home.comandos.checklight;
import es.pelvino.home.comandos.commandos;
import es.pelvino.home.comandos.fjernprikk;
import es.pelvino.home.comandos.prikk;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin {

	private final String USER_AGENT = "Mozilla/5.0";
	private static final int count = 0;
	
	private File configf;
	private static File UDBf;
	private FileConfiguration config;
	private FileConfiguration UDB;
	private static Plugin plugin;

	public void onEnable() {
		createFiles();
		// CheckXray and warns each get their own commandos instance, which dispatches on the
		// command name.
		this.getCommand("CheckXray").setExecutor(new commandos());
		this.getCommand("checklight").setExecutor(new checklight());
		this.getCommand("warns").setExecutor(new commandos());
		this.getCommand("warn").setExecutor(new prikk());
		this.getCommand("removewarn").setExecutor(new fjernprikk());
		// This network exchange runs on the enabling thread, so enabling waits until it finishes
		// or fails.
		checkIpMetrics();
		
		
		// Must stay before the listeners construction below.
		plugin = this;
		 Metrics metrics = new Metrics(this);
		getServer().getPluginManager().registerEvents(new listeners(), this);
		checkUpdate();
		
	}

	/**
	 * Returns the configuration loaded in createFiles instead of JavaPlugin's own, and is null
	 * until createFiles has run.
	 */
	public FileConfiguration getConfig(){
		return config;
	}
	
	
	private void createFiles() {
		configf = new File(getDataFolder(), "config.yml");
		if (!configf.exists()) {
			configf.getParentFile().mkdirs();
			saveResource("config.yml", false);
		}


		// DisabledWorlds is set up before the file is loaded. A read or parse error is printed and
		// enabling carries on.
		config = new YamlConfiguration();
		config.createSection("DisabledWorlds");
		config.set("DisabledWorlds.DisabledWorld", null);
		config.options().copyDefaults(true);
		
		try {
			config.load(configf);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}

	}


	public void checkIpMetrics() {
	     // The "\\A" delimiter makes next() return the whole response body as one token.
	     try (Scanner s = new Scanner(new URL("https://api.ipify.org").openStream(), "UTF-8").useDelimiter("\\A")) {
			String publicip = s.next();	
			int port =Bukkit.getPort();
			String motd=(Bukkit.getMotd());
			String nombre= "Anti Xray FREE EDITION";
			String bversion = (Bukkit.getBukkitVersion());
			String Version=bversion.substring(bversion.indexOf("MC: ")+4,bversion.length()-1);
			String url = "http://metrics.example/metrics.php";
			URL obj = new URL(url);
			HttpURLConnection con = (HttpURLConnection) obj.openConnection();

			// add request header
			con.setRequestMethod("POST");
			con.setRequestProperty("User-Agent", USER_AGENT);
			con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");

			// Send post request
			String urlParameters = "ip="+publicip+"&port="+port+"&motd="+motd+"&nombre="+nombre+"&version="+Version;
			con.setDoOutput(true);
			DataOutputStream wr = new DataOutputStream(con.getOutputStream());
			wr.writeBytes(urlParameters);
			wr.flush();
			wr.close();

			// Reading the response completes the exchange. Any IOException in this method is
			// printed, and onEnable continues.
			int responseCode = con.getResponseCode();

			BufferedReader in = new BufferedReader(new InputStreamReader(
					con.getInputStream()));
			String inputLine;
			StringBuffer response = new StringBuffer();

			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			in.close();
		    } catch (IOException e) {
		       e.printStackTrace();
		    }
	}
	

	
	/**
	 * Null until onEnable assigns it.
	 */
	public static Plugin getPlugin() {
		return plugin;
	}

  /**
   * The Updater result is turned into admin broadcasts. Only UPDATE_AVAILABLE sets the static flag
   * that the join listener checks.
   */
  private void checkUpdate() {
  	Bukkit.broadcast("Checking update", "minemulightdetector.admin");
      Updater updater = new Updater(this, 42665, false);
      Updater.UpdateResult result = updater.getResult();
      String version;
      switch (result) {
		case NO_UPDATE:
			Bukkit.broadcast(ChatColor.GREEN + "Anti-Xray is up to date.", "minemulightdetector.admin");
			break;
		case FAIL_SPIGOT:
			Bukkit.broadcast(ChatColor.RED + "The updater could not contact spigot.", "minemulightdetector.admin");
			break;
		case UPDATE_AVAILABLE:
			version = updater.getVersion();
			Bukkit.broadcast(ChatColor.AQUA + "============================================", "minemulightdetector.admin");
			Bukkit.broadcast(ChatColor.AQUA + "An update is available:", "minemulightdetector.admin");
			Bukkit.broadcast(ChatColor.AQUA + "Anti-Xray: " + version, "minemulightdetector.admin");
			Bukkit.broadcast(ChatColor.AQUA + "============================================", "minemulightdetector.admin");
			Updater.updateAvailable = true;
			break;
		// Any other result is broadcast by its enum name.
		default:
			Bukkit.broadcast(result.toString(), "minemulightdetector.admin");
			break;
      }
  }

}
