// Stand-in for the Bukkit API's CommandSender: messages are printed as [NAME] text; an op holds every permission.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender {

	private final String name;
	private final boolean op;

	public CommandSender(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().log("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		return op;
	}
}
