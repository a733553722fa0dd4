// Stand-in for the Bukkit API's Command: a command that a plug-in's plugin.yml declares.
package org.bukkit.command;

public class Command {
	private final String name;
	private final String usage;

	public Command(final String name, final String usage) {
		this.name = name;
		this.usage = usage;
	}

	public String getName() {
		return name;
	}

	public String getUsage() {
		return usage;
	}
}
