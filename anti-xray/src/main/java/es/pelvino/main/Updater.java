/*
 * Reads one line from the update address when constructed and turns it into a result: no line or a
 * read error gives FAIL_SPIGOT, the plugin's own version gives NO_UPDATE, and any other text gives
 * UPDATE_AVAILABLE. The text is stored in the static version field, so the last Updater made
 * decides what getVersion returns on every instance.
 */
package es.pelvino.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.bukkit.plugin.Plugin;

public class Updater {

	public static boolean updateAvailable = false;
	public static String version;

	public enum UpdateResult {
		NO_UPDATE, FAIL_SPIGOT, UPDATE_AVAILABLE
	}

	private UpdateResult result;

	// Asks Spigot for the resource's latest version; the property antixray.updateUrl replaces the address
	public Updater(Plugin plugin, int resourceId, boolean download) {
		String url = System.getProperty("antixray.updateUrl", "https://api.spigotmc.org/legacy/update.php?resource=" + resourceId);
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
			version = in.readLine();
		} catch (IOException e) {
			version = null;
		}
		if (version == null) {
			result = UpdateResult.FAIL_SPIGOT;
		} else if (version.equals(plugin.getDescription().getVersion())) {
			result = UpdateResult.NO_UPDATE;
		} else {
			// Any difference in the text counts, so an answer of 1.0.0 against a plugin at 1.0 is
			// an update.
			result = UpdateResult.UPDATE_AVAILABLE;
		}
	}

	public UpdateResult getResult() {
		return result;
	}

	public String getVersion() {
		return version;
	}
}
