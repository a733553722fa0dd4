/*
 * Runs a Bukkit plugin whose player commands and event listeners all take their text and switches
 * from the plugin's config. onEnable stores the instance in a static field, which every handler
 * reads back through getInstance. It then registers this object as its own listener, writes the
 * default config and registers placeholders when PlaceholderAPI is loaded. onCommand picks a
 * branch by command name; most branches read a string or list from the config, translate '&' color
 * codes, swap tokens such as %player%, pass the result through PlaceholderAPI and send it. The
 * listeners handle join, quit, death and item pickup events with the same pattern.
 */
package vb.$coreessentials;

import java.lang.reflect.Array;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.Statistic;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginMain extends JavaPlugin implements Listener{
	/**
	 * Set in onEnable and read through getInstance by the static helpers and the placeholder
	 * lambdas; it is null until the plugin has been enabled.
	 */
	private static PluginMain instance;
	public void onEnable() {
		// Comes first because the listeners, the placeholder lambdas and createResourceFile reach
		// the plugin through getInstance.
		instance = this;
		// Ensures the data folder exists; mkdir just returns false when the folder is already
		// there.
		getDataFolder().mkdir();
		getServer().getPluginManager().registerEvents(this, this);
		// Writes the bundled config.yml only when the data folder has none, so a server's edited
		// config is kept.
		saveDefaultConfig();
		// Placeholder registration is skipped when no plugin named PlaceholderAPI is loaded.
		if (org.bukkit.Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
			registerPlaceholders();
		}
	}

	public void onDisable() {
	}

	/**
	 * Every branch has its own try/catch that prints the stack trace and still returns true, so an
	 * exception does not make Bukkit print the usage text. An example is a config list or flag
	 * that is absent, which makes the cast or unboxing throw. Only broadcast and nick set return
	 * false on purpose, and a name matched by no branch falls through to true.
	 */
	public boolean onCommand(final CommandSender commandSender, final Command command, final String lbl,
			final String[] commandArgs) {
		// Switches the sender to survival and replies with gamemode.survival, with %player% set to
		// the display name; gma, gmsp and gmc follow the same steps with their own mode and key.
		if (command.getName().equalsIgnoreCase("gms")) {
			try {
				((HumanEntity) commandSender).setGameMode(GameMode.SURVIVAL);
				// %player% is swapped after color translation, so '&' sequences inside the display
				// name are not converted; PlaceholderAPI then fills any remaining %...% tokens for
				// the sender.
				commandSender.sendMessage(PlaceholderAPI.setPlaceholders(((OfflinePlayer) commandSender),
						ChatColor.translateAlternateColorCodes('&',
								String.valueOf(getInstance().getConfig().get("gamemode.survival"))
										.replace(String.valueOf("%player%"),
												String.valueOf(((Player) commandSender).getDisplayName())))));
			} catch (final Exception e1) {
				e1.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("vote")) {
			try {
				// vote must be a YAML list, and each entry becomes one chat line; String.valueOf
				// lets numbers or other scalars in the list print as text.
				for (Object message : ((List<Object>) getInstance().getConfig().get("vote"))) {
					commandSender.sendMessage(PlaceholderAPI.setPlaceholders(((OfflinePlayer) commandSender),
							ChatColor.translateAlternateColorCodes('&', String.valueOf(message))));
				}
			} catch (final Exception e4) {
				e4.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("balance")) {
			try {
				// Same list-to-lines pattern as vote, with no on/off flag; stats works the same
				// way.
				for (Object message : ((List<Object>) getInstance().getConfig().get("balance"))) {
					commandSender.sendMessage(PlaceholderAPI.setPlaceholders(((OfflinePlayer) commandSender),
							ChatColor.translateAlternateColorCodes('&', String.valueOf(message))));
				}
			} catch (final Exception e5) {
				e5.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("help")) {
			try {
				// help-status gates the output, and a missing flag throws on unboxing, so the
				// sender sees nothing and the trace goes to the console. rules, website, store,
				// twitter, discord and support use the same flag-plus-list pattern under their own
				// keys.
				if (((boolean) getInstance().getConfig().get("help-status"))) {
					for (Object message : ((List<Object>) getInstance().getConfig().get("help"))) {
						commandSender.sendMessage(PlaceholderAPI.setPlaceholders(((OfflinePlayer) commandSender),
								ChatColor.translateAlternateColorCodes('&', String.valueOf(message))));
					}
				}
			} catch (final Exception e6) {
				e6.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("rules")) {
			try {
				if (((boolean) getInstance().getConfig().get("rules-status"))) {
					for (Object message : ((List<Object>) getInstance().getConfig().get("rules"))) {
						commandSender.sendMessage(PlaceholderAPI.setPlaceholders(((OfflinePlayer) commandSender),
								ChatColor.translateAlternateColorCodes('&', String.valueOf(message))));
					}
				}
			} catch (final Exception e7) {
				e7.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("website")) {
			try {
				if (((boolean) getInstance().getConfig().get("website-status"))) {
					for (Object message : ((List<Object>) getInstance().getConfig().get("website"))) {
						commandSender.sendMessage(PlaceholderAPI.setPlaceholders(((OfflinePlayer) commandSender),
								ChatColor.translateAlternateColorCodes('&', String.valueOf(message))));
					}
				}
			} catch (final Exception e9) {
				e9.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("broadcast")) {
			// str ends up as the formatted broadcast line, hover as the tooltip text and message
			// as the joined arguments.
			Object str = null, hover = null, message = null;
			try {
				// Console senders are refused with a log line and true, so no usage text appears
				// for them.
				if (!((commandSender instanceof org.bukkit.entity.Player))) {
					getInstance().getLogger().severe("Command only for players!");
					return true;
				}
				// With no arguments, false makes Bukkit show the command's usage text.
				if ((commandArgs.length > 0 ? commandArgs[0] : null) == null) {
					return false;
				}
				// createList turns the argument array into a List so the words can be joined with
				// single spaces; the array ["&cServer", "restart"] becomes "&cServer restart".
				message = String.join(" ", PluginMain.createList(commandArgs));
				// The broadcast.message template is color-translated, then %msg% is replaced by
				// the separately translated message, so the sender can use '&' codes. Example:
				// "&6[News] &f%msg%" with "&cServer restart" yields a gold "[News] " followed by
				// red "Server restart".
				str = ChatColor.translateAlternateColorCodes('&',
						String.valueOf(getInstance().getConfig().get("broadcast.message"))).replace(String.valueOf("%msg%"),
								String.valueOf(ChatColor.translateAlternateColorCodes('&', String.valueOf(message))));
				// When hover is enabled, each player gets a JSON chat component whose show_text
				// hover holds the tooltip; otherwise str goes out as plain chat.
				if (((boolean) getInstance().getConfig().get("broadcast.hover.enabled"))) {
					hover = ChatColor.translateAlternateColorCodes('&',
							String.valueOf(getInstance().getConfig().get("broadcast.hover.message")))
									.replace(String.valueOf("%author%"), String.valueOf(commandSender.getName()));
					// date-format must be a DateTimeFormatter pattern, applied to the server's
					// local time; an invalid pattern throws IllegalArgumentException, which the
					// catch logs, and nothing is broadcast.
					hover = String.valueOf(hover).replace(String.valueOf("%date%"), String
							.valueOf(DateTimeFormatter.ofPattern(String.valueOf(getInstance().getConfig().get("date-format")))
									.format(LocalDateTime.now())));
					// The JSON is built by string concatenation, so str and hover pass through
					// escapeJson; a quote, backslash or newline left raw would break the JSON and
					// make parse throw.
					for (Object player : PluginMain.createList(org.bukkit.Bukkit.getOnlinePlayers())) {
						((Player) player).spigot().sendMessage(
								net.md_5.bungee.chat.ComponentSerializer.parse("[{\"text\":\"" + escapeJson(str)
										+ "\",\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\"" + escapeJson(hover)
										+ "\"}}]"));
					}
				} else {
					for (Object player : PluginMain.createList(org.bukkit.Bukkit.getOnlinePlayers())) {
						((CommandSender) player)
								.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(str)));
					}
				}
			} catch (final Exception e10) {
				e10.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("stats")) {
			try {
				for (Object message : ((List<Object>) getInstance().getConfig().get("stats"))) {
					commandSender.sendMessage(PlaceholderAPI.setPlaceholders(((OfflinePlayer) commandSender),
							ChatColor.translateAlternateColorCodes('&', String.valueOf(message))));
				}
			} catch (final Exception e12) {
				e12.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("god")) {
			try {
				((Player) commandSender).setInvulnerable(!((Player) commandSender).isInvulnerable());
				commandSender.sendMessage(PlaceholderAPI.setPlaceholders(((OfflinePlayer) commandSender),
						ChatColor.translateAlternateColorCodes('&',
								String.valueOf(getInstance().getConfig().get("misc.god"))
										.replace(String.valueOf("%status%"), String.valueOf(((Player) commandSender).isInvulnerable())))));
			} catch (final Exception e14) {
				e14.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("fly")) {
			try {
				((Player) commandSender).setAllowFlight(!((Player) commandSender).getAllowFlight());
				commandSender.sendMessage(PlaceholderAPI.setPlaceholders(((OfflinePlayer) commandSender),
						ChatColor.translateAlternateColorCodes('&',
								String.valueOf(getInstance().getConfig().get("misc.fly")).replace(String.valueOf("%status%"),
										String.valueOf(((Player) commandSender).getAllowFlight())))));
			} catch (final Exception e15) {
				e15.printStackTrace();
			}
			return true;
		}
		// 20 is the full food level in the game; saturation is set to the same number.
		if (command.getName().equalsIgnoreCase("feed")) {
			try {
				((Player) commandSender).setFoodLevel(20);
				((Player) commandSender).setSaturation(20);
				commandSender.sendMessage(PlaceholderAPI.setPlaceholders(((OfflinePlayer) commandSender),
						ChatColor.translateAlternateColorCodes('&',
								String.valueOf(getInstance().getConfig().get("misc.feed")).replace(String.valueOf("%player%"),
										String.valueOf(((Player) commandSender).getDisplayName())))));
			} catch (final Exception e16) {
				e16.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("store")) {
			try {
				if (((boolean) getInstance().getConfig().get("store-status"))) {
					for (Object message : ((List<Object>) getInstance().getConfig().get("store"))) {
						commandSender.sendMessage(PlaceholderAPI.setPlaceholders(((OfflinePlayer) commandSender),
								ChatColor.translateAlternateColorCodes('&', String.valueOf(message))));
					}
				}
			} catch (final Exception e17) {
				e17.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("nick")) {
			try {
				// A first argument other than set or reset does nothing and still returns true.
				if ((commandArgs.length > 0 ? commandArgs[0] : null) != null) {
					// checkEquals falls back to String.equals here, so the match is case-sensitive
					// and "SET" is ignored.
					if (checkEquals((commandArgs.length > 0 ? commandArgs[0] : null), ("set"))) {
						// Without a name, false makes Bukkit show the command's usage text.
						if ((commandArgs.length > 1 ? commandArgs[1] : null) == null) {
							return false;
						}
						((Player) commandSender).setPlayerListName(ChatColor
								.translateAlternateColorCodes('&', (commandArgs.length > 1 ? commandArgs[1] : null)));
						((Player) commandSender).setDisplayName(ChatColor.translateAlternateColorCodes('&',
								(commandArgs.length > 1 ? commandArgs[1] : null)));
						// Both the tab-list name and the chat display name take the translated
						// argument, so "&bHero" shows in aqua in both; only the first word after
						// set is used.
						commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&',
								String.valueOf(getInstance().getConfig().get("nick")).replace(String.valueOf("%player%"),
										String.valueOf(((Player) commandSender).getDisplayName()))));
					}
					// Reset restores both names to the account name from getName.
					if (checkEquals((commandArgs.length > 0 ? commandArgs[0] : null), ("reset"))) {
						((Player) commandSender).setPlayerListName(commandSender.getName());
						((Player) commandSender).setDisplayName(commandSender.getName());
						commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&',
								String.valueOf(getInstance().getConfig().get("resetnick")).replace(String.valueOf("%player%"),
										String.valueOf(((Player) commandSender).getDisplayName()))));
					}
				}
			} catch (final Exception e18) {
				e18.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("ce")) {
			try {
				if ((commandArgs.length > 0 ? commandArgs[0] : null) != null) {
					if (checkEquals((commandArgs.length > 0 ? commandArgs[0] : null), ("reload"))) {
						// Re-reads config.yml from disk, so every later getConfig call, including
						// the reply text on the next line, sees the edited values.
						getInstance().reloadConfig();
						commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&',
								String.valueOf(getInstance().getConfig().get("reload")).replace(String.valueOf("%player%"),
										String.valueOf(((Player) commandSender).getDisplayName()))));
					}
					// The fixed help lines are joined with newlines, with "&f" lines as blank
					// padding above and below, and %player% is replaced after joining.
					if (checkEquals((commandArgs.length > 0 ? commandArgs[0] : null), ("help"))) {
						commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&',
								ChatColor.translateAlternateColorCodes('&',
										String.join("\n", new ArrayList<>(
												Arrays.asList(ChatColor.translateAlternateColorCodes('&', "&f"),
														ChatColor.translateAlternateColorCodes('&', "&f"),
														ChatColor.translateAlternateColorCodes('&',
																"&6&lNeed Help &e&l%player%? join our Officical discord server!"),
														ChatColor.translateAlternateColorCodes('&', "&c&lhttps://chat.example/invite"),
														ChatColor.translateAlternateColorCodes('&', "&f"),
														ChatColor.translateAlternateColorCodes('&', "&f")))))
										.replace(String.valueOf("%player%"),
												String.valueOf(((Player) commandSender).getDisplayName()))));
					}
				}
			} catch (final Exception e20) {
				e20.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("twitter")) {
			try {
				if (((boolean) getInstance().getConfig().get("twitter-status"))) {
					for (Object message : ((List<Object>) getInstance().getConfig().get("twitter"))) {
						commandSender.sendMessage(PlaceholderAPI.setPlaceholders(((OfflinePlayer) commandSender),
								ChatColor.translateAlternateColorCodes('&', String.valueOf(message))));
					}
				}
			} catch (final Exception e23) {
				e23.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("gma")) {
			try {
				((HumanEntity) commandSender).setGameMode(GameMode.ADVENTURE);
				commandSender.sendMessage(PlaceholderAPI.setPlaceholders(((OfflinePlayer) commandSender),
						ChatColor.translateAlternateColorCodes('&',
								String.valueOf(getInstance().getConfig().get("gamemode.adventure"))
										.replace(String.valueOf("%player%"),
												String.valueOf(((Player) commandSender).getDisplayName())))));
			} catch (final Exception e24) {
				e24.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("heal")) {
			try {
				((Damageable) commandSender).setHealth(20.0);
				commandSender.sendMessage(PlaceholderAPI.setPlaceholders(((OfflinePlayer) commandSender),
						ChatColor.translateAlternateColorCodes('&',
								String.valueOf(getInstance().getConfig().get("misc.heal")).replace(String.valueOf("%player%"),
										String.valueOf(((Player) commandSender).getDisplayName())))));
			} catch (final Exception e26) {
				e26.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("discord")) {
			try {
				if (((boolean) getInstance().getConfig().get("discord-status"))) {
					for (Object message : ((List<Object>) getInstance().getConfig().get("discord"))) {
						commandSender.sendMessage(PlaceholderAPI.setPlaceholders(((OfflinePlayer) commandSender),
								ChatColor.translateAlternateColorCodes('&', String.valueOf(message))));
					}
				}
			} catch (final Exception e27) {
				e27.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("gmsp")) {
			try {
				((HumanEntity) commandSender).setGameMode(GameMode.SPECTATOR);
				commandSender.sendMessage(PlaceholderAPI.setPlaceholders(((OfflinePlayer) commandSender),
						ChatColor.translateAlternateColorCodes('&',
								String.valueOf(getInstance().getConfig().get("gamemode.spectator"))
										.replace(String.valueOf("%player%"),
												String.valueOf(((Player) commandSender).getDisplayName())))));
			} catch (final Exception e28) {
				e28.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("support")) {
			try {
				if (((boolean) getInstance().getConfig().get("support-status"))) {
					for (Object message : ((List<Object>) getInstance().getConfig().get("support"))) {
						commandSender.sendMessage(PlaceholderAPI.setPlaceholders(((OfflinePlayer) commandSender),
								ChatColor.translateAlternateColorCodes('&', String.valueOf(message))));
					}
				}
			} catch (final Exception e29) {
				e29.printStackTrace();
			}
			return true;
		}
		if (command.getName().equalsIgnoreCase("gmc")) {
			try {
				((HumanEntity) commandSender).setGameMode(GameMode.CREATIVE);
				commandSender.sendMessage(PlaceholderAPI.setPlaceholders(((OfflinePlayer) commandSender),
						ChatColor.translateAlternateColorCodes('&',
								String.valueOf(getInstance().getConfig().get("gamemode.creative"))
										.replace(String.valueOf("%player%"),
												String.valueOf(((Player) commandSender).getDisplayName())))));
			} catch (final Exception e30) {
				e30.printStackTrace();
			}
			return true;
		}
		// A command name matched by no branch also returns true.
		return true;
	}

	// Escapes text so it can be embedded inside a JSON string literal
	private static String escapeJson(final Object value) {
		// Backslashes are doubled first; doing it after the quote step would double the
		// backslashes just added. Example: a"b becomes a\"b, and a line break becomes the two
		// characters \n.
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
	}

	public static void procedure(final String name, final List args) throws Exception {
	}

	public static Object function(final String name, final List args) throws Exception {
	return null;
	}

	/**
	 * Normalizes any value to a List. A List comes back as the same object, not a copy. An array
	 * is read element by element, a Collection is copied, an Iterator is drained and anything else
	 * becomes a one-element list. The argument must not be null, since getClass would throw.
	 */
	@SuppressWarnings({ "unchecked" })
	public static List createList(Object obj) {
		if (obj instanceof List) {
			return (List<Object>) obj;
		} else {
			List<Object> list = new ArrayList<>();
			// java.lang.reflect.Array handles primitive arrays as well, boxing each element, so
			// int[]{1, 2} becomes a list of two Integers.
			if (obj.getClass().isArray()) {
				int iLen = Array.getLength(obj);
				for (int i = 0; i < iLen; i++) {
					list.add(Array.get(obj, i));
				}
			} else {
				if (obj instanceof Collection) {
					list.addAll((Collection<? extends Object>) obj);
				} else {
					// Consumes the iterator, leaving it exhausted for the caller.
					if (obj instanceof Iterator) {
						((Iterator) obj).forEachRemaining(list::add);
					} else {
						list.add(obj);
					}
				}
			}
			return list;
		}
	}

	/**
	 * Copies a resource from the plugin jar into the data folder unless a file of that name
	 * already exists; it relies on getInstance and so works only after onEnable.
	 */
	public static void createResourceFile(final String name) {
		final java.nio.file.Path path = getInstance().getDataFolder().toPath().resolve(name);
		if (java.nio.file.Files.notExists(path)) {
			// The leading "/" resolves the name from the classpath root rather than relative to
			// this class's package.
			try (java.io.InputStream in = PluginMain.class.getResourceAsStream(("/") + (name))) {
				// Parent folders are created first so a nested name such as "lang/en.yml" can be
				// copied.
				java.nio.file.Files.createDirectories(path.getParent());
				java.nio.file.Files.copy(in, path);
			} catch (final java.io.IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static PluginMain getInstance() {
		return instance;
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerQuitHideMessage(final org.bukkit.event.player.PlayerQuitEvent event) throws Exception {
		// An empty quit message replaces the server's default leave line when default-leave-status
		// is true; the custom broadcasts below are sent separately and still appear.
		if (((boolean) getInstance().getConfig().get("default-leave-status"))) {
			event.setQuitMessage(String.valueOf(""));
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerQuitBroadcastPlayer(final org.bukkit.event.player.PlayerQuitEvent event) throws Exception {
		// Needs both the player-status switch and the leave permission; a player who also holds
		// the donator permission can get both leave lines.
		if (((boolean) getInstance().getConfig().get("player-status")) && event.getPlayer().hasPermission("coreessentials.player.leave")) {
			org.bukkit.Bukkit.broadcastMessage(
					PlaceholderAPI.setPlaceholders(((OfflinePlayer) event.getPlayer()), ChatColor.translateAlternateColorCodes('&',
							String.valueOf(getInstance().getConfig().get("leavemessages.player-leave")).replace(
									String.valueOf("%player%"), String.valueOf(event.getPlayer().getDisplayName())))));
		}
	}

	/**
	 * Each lambda receives a player and returns a string, or logs and returns null when the lookup
	 * throws; the lambdas are handed to PapiHook under the names mobkills, prefix, deaths,
	 * playtime and kills.
	 */
	public static void registerPlaceholders() {
		final PapiHook papiHook = new PapiHook();
		papiHook.registerPlaceholder("mobkills", player -> {
			try {
				// The statistic's raw count is returned as text without any formatting.
				return String.valueOf(player.getStatistic(Statistic.MOB_KILLS));
			} catch (final Exception e) {
				e.printStackTrace();
			}
			return null;
		});
		papiHook.registerPlaceholder("prefix", player -> {
			try {
				// The prefix is read from the config on every call, so a reload takes effect at
				// once.
				return ChatColor.translateAlternateColorCodes('&',
						String.valueOf(getInstance().getConfig().get("prefix")).replace(String.valueOf("%player%"),
								String.valueOf(player.getDisplayName())));
			} catch (final Exception e2) {
				e2.printStackTrace();
			}
			return null;
		});
		papiHook.registerPlaceholder("deaths", player -> {
			try {
				return String.valueOf(player.getStatistic(Statistic.DEATHS));
			} catch (final Exception e5) {
				e5.printStackTrace();
			}
			return null;
		});
		papiHook.registerPlaceholder("playtime", player -> {
			try {
				// The raw PLAY_ONE_MINUTE value is returned unconverted.
				return String.valueOf(player.getStatistic(Statistic.PLAY_ONE_MINUTE));
			} catch (final Exception e3) {
				e3.printStackTrace();
			}
			return null;
		});
		papiHook.registerPlaceholder("kills", player -> {
			try {
				return String.valueOf(player.getStatistic(Statistic.PLAYER_KILLS));
			} catch (final Exception e4) {
				e4.printStackTrace();
			}
			return null;
		});
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerDeathSetMessage(final PlayerDeathEvent event) throws Exception {
		Object str2 = null, str1 = null;
		// Translates death-message and fills %player% with the dead player's display name.
		str1 = ChatColor.translateAlternateColorCodes('&',
				String.valueOf(getInstance().getConfig().get("death-message"))).replace(String.valueOf("%player%"),
						String.valueOf(event.getEntity().getDisplayName()));
		// %entity% becomes the enum name of the last damage cause, such as LAVA or ENTITY_ATTACK,
		// and becomes empty when no damage was recorded.
		str2 = String.valueOf(str1)
				.replace(String.valueOf("%entity%"), String.valueOf(event.getEntity().getLastDamageCause() != null
						? event.getEntity().getLastDamageCause().getCause() : ""));
		event.setDeathMessage(PlaceholderAPI.setPlaceholders(((OfflinePlayer) event.getEntity()), String.valueOf(str2)));
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerJoinBroadcastPlayer(final org.bukkit.event.player.PlayerJoinEvent event) throws Exception {
		// Both the player-status switch and the coreessentials.player.join permission are
		// required.
		if (((boolean) getInstance().getConfig().get("player-status")) && event.getPlayer().hasPermission("coreessentials.player.join")) {
			org.bukkit.Bukkit.broadcastMessage(
					PlaceholderAPI.setPlaceholders(((OfflinePlayer) event.getPlayer()), ChatColor.translateAlternateColorCodes('&',
							String.valueOf(getInstance().getConfig().get("joinmessages.player-join")).replace(
									String.valueOf("%player%"), String.valueOf(event.getPlayer().getDisplayName())))));
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerJoinBroadcastDonator(final org.bukkit.event.player.PlayerJoinEvent event) throws Exception {
		// Donator join lines are gated separately, by donator-status and their own permission.
		if (((boolean) getInstance().getConfig().get("donator-status"))
				&& event.getPlayer().hasPermission("coreessentials.donator.join")) {
			org.bukkit.Bukkit.broadcastMessage(
					PlaceholderAPI.setPlaceholders(((OfflinePlayer) event.getPlayer()), ChatColor.translateAlternateColorCodes('&',
							String.valueOf(getInstance().getConfig().get("joinmessages.donator-join")).replace(
									String.valueOf("%player%"), String.valueOf(event.getPlayer().getDisplayName())))));
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerJoinSendTitle(final org.bukkit.event.player.PlayerJoinEvent event) throws Exception {
		// Sent on every join with no on/off switch; title and subtitle each get color translation,
		// %player% and PlaceholderAPI.
		event.getPlayer().sendTitle(
				PlaceholderAPI.setPlaceholders(((OfflinePlayer) event.getPlayer()), ChatColor.translateAlternateColorCodes('&',
						String.valueOf(getInstance().getConfig().get("jointitle.title")).replace(String.valueOf("%player%"),
								String.valueOf(event.getPlayer().getDisplayName())))),
				PlaceholderAPI.setPlaceholders(((OfflinePlayer) event.getPlayer()), ChatColor.translateAlternateColorCodes('&',
						String.valueOf(getInstance().getConfig().get("jointitle.subtitle")).replace(String.valueOf("%player%"),
								String.valueOf(event.getPlayer().getDisplayName())))));
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerJoinSendMotd(final org.bukkit.event.player.PlayerJoinEvent event) throws Exception {
		// Only this joining player receives the welcome lines, one message for each list entry.
		if (((boolean) getInstance().getConfig().get("motd-status"))) {
			for (Object message : ((List<Object>) getInstance().getConfig().get("welcomemotd"))) {
				event.getPlayer().sendMessage(PlaceholderAPI.setPlaceholders(((OfflinePlayer) event.getPlayer()),
						ChatColor.translateAlternateColorCodes('&', String.valueOf(message))));
			}
			return;
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerPickupItemPlaySound(final org.bukkit.event.player.PlayerPickupItemEvent event) throws Exception {
		// pickupsound.sound must match a Sound constant exactly, or valueOf throws and no sound
		// plays; volume and pitch such as "0.5" are parsed as doubles and narrowed to float. The
		// sound is played to this player alone, at their own location, on each pickup.
		event.getPlayer().playSound(event.getPlayer().getLocation(),
				org.bukkit.Sound.valueOf(String.valueOf(getInstance().getConfig().get("pickupsound.sound"))),
				(float) Double.parseDouble(String.valueOf(getInstance().getConfig().get("pickupsound.volume"))),
				(float) Double.parseDouble(String.valueOf(getInstance().getConfig().get("pickupsound.pitch"))));
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerQuitBroadcastDonator(final org.bukkit.event.player.PlayerQuitEvent event) throws Exception {
		// Same pattern as the player leave line, gated by donator-status and the donator leave
		// permission.
		if (((boolean) getInstance().getConfig().get("donator-status"))
				&& event.getPlayer().hasPermission("coreessentials.donator.leave")) {
			org.bukkit.Bukkit.broadcastMessage(
					PlaceholderAPI.setPlaceholders(((OfflinePlayer) event.getPlayer()), ChatColor.translateAlternateColorCodes('&',
							String.valueOf(getInstance().getConfig().get("leavemessages.donator-leave")).replace(
									String.valueOf("%player%"), String.valueOf(event.getPlayer().getDisplayName())))));
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerJoinHideMessage(final org.bukkit.event.player.PlayerJoinEvent event) throws Exception {
		// Empty join text replaces the default join line; the custom join broadcasts are sent
		// separately.
		if (((boolean) getInstance().getConfig().get("default-join-status"))) {
			event.setJoinMessage(String.valueOf(""));
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerJoinPlaySound(final org.bukkit.event.player.PlayerJoinEvent event) throws Exception {
		// joinsound.enabled_worlds is a list of world names matched exactly and case-sensitively;
		// a player joining in "world" hears the sound only if "world" is listed.
		if (((List<String>) getInstance().getConfig().get("joinsound.enabled_worlds"))
				.contains(event.getPlayer().getWorld().getName())) {
			event.getPlayer().playSound(event.getPlayer().getLocation(),
					org.bukkit.Sound.valueOf(String.valueOf(getInstance().getConfig().get("joinsound.sound"))),
					(float) Double.parseDouble(String.valueOf(getInstance().getConfig().get("joinsound.volume"))),
					(float) Double.parseDouble(String.valueOf(getInstance().getConfig().get("joinsound.pitch"))));
		}
	}

	/**
	 * Returns false when either side is null, so two nulls never count as equal. Two Numbers are
	 * compared by double value, so Integer 1 equals Long 1 and Double 1.0; everything else falls
	 * back to equals.
	 */
	public static boolean checkEquals(final Object o1, final Object o2) {
		if ((o1 == null) || (o2 == null)) {
			return false;
		} else if (((o1 instanceof Number) && (o2 instanceof Number))) {
			return ((Number) o1).doubleValue() == ((Number) o2).doubleValue();
		} else {
			return o1.equals(o2);
		}
	}
}
