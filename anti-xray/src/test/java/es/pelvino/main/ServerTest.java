package es.pelvino.main;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plugin from the test class path in the server stand-in, as a server loads it. */
public abstract class ServerTest {

	@TempDir
	protected File dir;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	protected Server server;

	@BeforeEach
	protected void noSpigot() {
		// Points the update URL at version.txt in the temporary folder, which stays missing unless
		// a test writes it.
		System.setProperty("antixray.updateUrl", new File(dir, "version.txt").toURI().toString());
	}

	/** Starts the server on the first call; runs the lines and gives what was printed since the last call. */
	protected String run(String... lines) {
		// Started lazily so a test can write files first, as startWithSpigotAnswering does.
		if (server == null) {
			server = new Server(dir, new PrintStream(out, true));
			server.load(getClass().getClassLoader());
		}
		for (String line : lines) {
			server.run(line);
		}
		String printed = out.toString();
		out.reset();
		return printed;
	}

	protected File file(String path) {
		return new File(dir, "plugins/Anti-Xray/" + path);
	}

	protected void write(String path, String text) throws IOException {
		file(path).getParentFile().mkdirs();
		Files.writeString(file(path).toPath(), text);
	}

	protected FileConfiguration data(String player) {
		// A player with no saved file gives an empty configuration.
		return YamlConfiguration.loadConfiguration(file("PlayerData/" + player + ".yml"));
	}

	protected Block block(int x, int y, int z) {
		return server.getWorld("world").getBlockAt(x, y, z);
	}
}
