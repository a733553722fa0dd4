// A stand-in for a Minecraft server, not a real one: it loads the plug-in jars in plugins/, makes
// PlaceholderAPI present and reads console lines in which an operator plays the players (README).
// Each message, title, sound and change to a player is printed as one line.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, PluginManager {
	private final File pluginsFolder;
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<String, JavaPlugin> executors = new HashMap<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
	private final Map<String, ConsolePlayer> online = new LinkedHashMap<>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(final String message) {
			System.out.println("[console] " + message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(final String name) {
			return true;
		}
	};

	public ConsoleServer(final File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		plugins.put("PlaceholderAPI", new Plugin() {
		});
		Bukkit.setServer(this);
	}

	public static void main(final String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
		final ConsoleServer server = new ConsoleServer(new File("plugins"));
		for (File jar : server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"))) {
			server.load(jar);
		}
		server.console(new BufferedReader(new InputStreamReader(System.in)));
		for (Plugin plugin : server.plugins.values()) {
			if (plugin instanceof JavaPlugin javaPlugin) {
				javaPlugin.onDisable();
			}
		}
	}

	// Loads a plug-in from its jar (or classes folder): its plugin.yml, main class and commands.
	@SuppressWarnings("unchecked")
	public void load(final File file) throws Exception {
		final URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		final Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		final String name = String.valueOf(description.get("name"));
		final JavaPlugin plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main")))
				.getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(pluginsFolder, name));
		plugins.put(name, plugin);
		((Map<String, Map<String, Object>>) description.get("commands")).forEach((label, properties) -> {
			// Only usage is read; aliases, permission and description in plugin.yml are ignored,
			// unlike Bukkit.
			commands.put(label, new Command(label, String.valueOf(properties.getOrDefault("usage", "/" + label))));
			executors.put(label, plugin);
		});
		plugin.onEnable();
	}

	public void console(final BufferedReader in) throws IOException {
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			final String[] words = line.trim().split("\\s+");
			try {
				switch (words[0]) {
				case "join" -> {
					final ConsolePlayer player = new ConsolePlayer(words[1], words[2], List.of(words).subList(3, words.length));
					online.put(words[1], player);
					announce(fire(new PlayerJoinEvent(player, words[1] + " joined the game")).getJoinMessage());
				}
				case "quit" -> {
					announce(fire(new PlayerQuitEvent(player(words[1]), words[1] + " left the game")).getQuitMessage());
					online.remove(words[1]);
				}
				case "die" -> {
					final ConsolePlayer player = player(words[1]);
					player.lastDamageCause = words.length > 2 ? new EntityDamageEvent(EntityDamageEvent.DamageCause.valueOf(words[2])) : null;
					player.statistics.merge(Statistic.DEATHS, 1, Integer::sum);
					announce(fire(new PlayerDeathEvent(player, words[1] + " died")).getDeathMessage());
				}
				case "pickup" -> fire(new PlayerPickupItemEvent(player(words[1])));
				default -> {
					if (words.length > 1 && words[1].startsWith("/") && online.containsKey(words[0])) {
						command(online.get(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
					} else {
						command(console, words[0], Arrays.copyOfRange(words, 1, words.length));
					}
				}
				}
			} catch (final RuntimeException e) {
				console.sendMessage(String.valueOf(e));
			}
		}
	}

	private ConsolePlayer player(final String name) {
		return Objects.requireNonNull(online.get(name), name + " is not online");
	}

	private void command(final CommandSender sender, final String label, final String[] args) {
		// Bukkit first tests the command's permission from plugin.yml; no such check is made here.
		final Command command = commands.get(label.toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + label);
		} else if (!executors.get(command.getName()).onCommand(sender, command, label, args)) {
			// Sent as written, whereas Bukkit replaces <command> with the label and sends each
			// line separately.
			sender.sendMessage(command.getUsage());
		}
	}

	// Calls each registered handler whose parameter takes the event; one that throws is printed.
	private <T> T fire(final T event) {
		// Handlers run in registration order; Bukkit orders them by EventPriority, which is
		// ignored here.
		for (Map.Entry<Listener, Method> handler : handlers) {
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch (final ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		}
		return event;
	}

	private void announce(final String message) {
		if (message != null && !message.isEmpty()) {
			Bukkit.broadcastMessage(message);
		}
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return online.values();
	}

	public Plugin getPlugin(final String name) {
		return plugins.get(name);
	}

	public void registerEvents(final Listener listener, final Plugin plugin) {
		// The plugin argument is ignored, only public methods count, and a handler's parameters
		// are not checked. Bukkit also takes private declared methods and requires one Event
		// parameter.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(Map.entry(listener, method));
			}
		}
	}

	static class ConsolePlayer implements Player {
		private final String name;
		private final World world;
		private final List<String> permissions;
		private final Map<Statistic, Integer> statistics = new EnumMap<>(Statistic.class);
		private final long joined = System.currentTimeMillis();
		private EntityDamageEvent lastDamageCause;
		private String displayName;
		private boolean allowFlight;
		private boolean invulnerable;

		ConsolePlayer(final String name, final String world, final List<String> permissions) {
			this.name = name;
			this.world = () -> world;
			this.permissions = permissions;
			this.displayName = name;
		}

		private void show(final String line) {
			System.out.println("[" + name + "] " + line);
		}

		public String getName() {
			return name;
		}

		public void sendMessage(final String message) {
			show(message);
		}

		public boolean hasPermission(final String permission) {
			// Only the permissions named on the join line count; no op status or permission
			// defaults apply, unlike Bukkit.
			return permissions.contains(permission);
		}

		public void setHealth(final double health) {
			show("health = " + health);
		}

		public void setGameMode(final GameMode mode) {
			show("gamemode = " + mode);
		}

		public void setFoodLevel(final int value) {
			show("food level = " + value);
		}

		public void setSaturation(final float value) {
			show("saturation = " + value);
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(final String name) {
			displayName = name;
			show("display name = " + name);
		}

		public void setPlayerListName(final String name) {
			show("list name = " + name);
		}

		public boolean getAllowFlight() {
			return allowFlight;
		}

		public void setAllowFlight(final boolean flight) {
			allowFlight = flight;
			show("allow flight = " + flight);
		}

		public boolean isInvulnerable() {
			return invulnerable;
		}

		public void setInvulnerable(final boolean flag) {
			invulnerable = flag;
			show("invulnerable = " + flag);
		}

		public void sendTitle(final String title, final String subtitle) {
			show("title: " + title + " | " + subtitle);
		}

		public void playSound(final Location location, final Sound sound, final float volume, final float pitch) {
			show("sound: " + sound + " " + volume + " " + pitch);
		}

		public World getWorld() {
			return world;
		}

		public Location getLocation() {
			return new Location();
		}

		// Time played counts the ticks since the player joined, 20 a second.
		public int getStatistic(final Statistic statistic) {
			return statistic == Statistic.PLAY_ONE_MINUTE ? (int) ((System.currentTimeMillis() - joined) / 50)
					: statistics.getOrDefault(statistic, 0);
		}

		public EntityDamageEvent getLastDamageCause() {
			return lastDamageCause;
		}

		public Spigot spigot() {
			return new Spigot() {
				public void sendMessage(final BaseComponent... components) {
					show(ComponentSerializer.toString(components));
				}
			};
		}
	}
}
