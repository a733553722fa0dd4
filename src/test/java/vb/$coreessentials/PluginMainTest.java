/*
 * Runs the plug-in end to end. Before each test a fresh ConsoleServer loads the compiled classes,
 * and their onEnable writes config.yml into a new temporary plugins folder. run feeds console
 * lines and returns everything printed meanwhile, and edit rewrites the config text on disk. An
 * edit shows only once the plug-in reads the config again, so each edit is followed by /ce reload
 * or a second enable. Assertions match the printed "[name] line" output, with regexes where play
 * time or dates vary.
 */
package vb.$coreessentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

// Each test enables the plug-in in the stand-in server, as a server loads it from plugins/, and
// plays console lines; what the players get is read from what the server prints.
class PluginMainTest {
	/**
	 * JUnit gives each test a new empty folder, so every test starts from the default config.
	 */
	@TempDir
	File plugins;
	private ConsoleServer server;

	@BeforeEach
	void enable() throws Exception {
		// Each test gets a new server with nobody online, and it becomes the one that Bukkit hands
		// on to.
		server = new ConsoleServer(plugins);
		// Loads the build output as a folder, with its plugin.yml and config.yml, so the classes
		// must be compiled first; load calls onEnable before returning.
		server.load(new File("target/classes"));
	}

	/**
	 * Lines are joined with "\n" and read until the reader runs out, so the caller needs no
	 * closing stop line.
	 */
	private String run(final String... lines) throws Exception {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final PrintStream console = System.out;
		// Players print through System.out, so it is swapped for a UTF-8 buffer to keep the §
		// signs. The finally puts the real stream back even if a line throws.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			server.console(new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			System.setOut(console);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/**
	 * A plain text replace of every occurrence; when from is absent the file is written back
	 * unchanged. Changes take effect only after the plug-in rereads the config.
	 */
	private void edit(final String from, final String to) throws Exception {
		final Path config = plugins.toPath().resolve("CoreEssentials/config.yml");
		Files.writeString(config, Files.readString(config).replace(from, to));
	}

	@Test
	void enableWritesConfigAndRegistersHandlersAndPlaceholders() throws Exception {
		assertTrue(new File(plugins, "CoreEssentials/config.yml").isFile());
		// The join message fills the default prefix "&7[Player] &f%player%" as "§7[Player]
		// §fSteve".
		assertTrue(run("join Steve world").contains("[Steve] §6Welcome, §7[Player] §fSteve§6!\n"));
	}

	@Test
	void enableLeavesAnExistingConfigAlone() throws Exception {
		edit("prefix: '&7[Player] &f%player%'", "prefix: 'VIP %player%'");
		// A second enable on the edited file: saveDefaultConfig sees config.yml exists and keeps
		// it, so the prefix becomes "VIP Steve".
		enable();
		assertTrue(run("join Steve world").contains("[Steve] §6Welcome, VIP Steve§6!\n"));
	}

	@Test
	void gameModeCommandsSetTheModeAndNameTheDisplayName() throws Exception {
		// The nickname is set first so that each game mode message names the display name Bob, not
		// Steve.
		final String out = run("join Steve world", "Steve /nick set Bob", "Steve /gms", "Steve /gmc", "Steve /gma", "Steve /gmsp");
		for (String mode : List.of("survival", "creative", "adventure", "spectator")) {
			// The server prints the enum name (SURVIVAL) before the plug-in's message with the
			// lower-case mode.
			assertTrue(out.contains("[Steve] gamemode = " + mode.toUpperCase() + "\n[Steve] §6Game mode set to §e" + mode + "§6, Bob.\n"), mode);
		}
	}

	@Test
	void listCommandsSendEachLineWithColoursAndThatPlayersPlaceholders() throws Exception {
		// Dying with cause FALL adds one to Steve's deaths, so his stats show 1 while Alex shows
		// 0.
		final String out = run("join Steve world", "join Alex world", "die Steve FALL", "Steve /vote", "Steve /balance", "Steve /stats", "Alex /stats");
		// No expansion named vault is registered, so %vault_eco_balance% stays as written.
		assertTrue(out.contains("[Steve] §6Vote for us at §ehttps://example.com/vote\n[Steve] §6Balance: §e%vault_eco_balance%\n"));
		// (?s) lets .* span lines, and the play time is matched as any digits because it grows
		// with the time since joining.
		assertTrue(out.matches("(?s).*\\[Steve] §6Kills: §e0\n\\[Steve] §6Mob kills: §e0\n\\[Steve] §6Deaths: §e1\n\\[Steve] §6Playtime: §e\\d+ ticks\n.*"), out);
		assertTrue(out.contains("[Alex] §6Deaths: §e0\n"));
	}

	@Test
	void infoCommandsSendTheirLinesOnlyWhileTheirStatusIsTrue() throws Exception {
		// Each value is only the start of that command's first line.
		final Map<String, String> lines = Map.of("help", "§6/vote /balance", "rules", "§62. §eNo cheating.", "website", "§6Website: ",
				"store", "§6Store: ", "twitter", "§6Twitter: ", "discord", "§6Discord: ", "support", "§6Support: ");
		run("join Steve world");
		for (Map.Entry<String, String> line : lines.entrySet()) {
			assertTrue(run("Steve /" + line.getKey()).contains("[Steve] " + line.getValue()), line.getKey());
			edit(line.getKey() + "-status: true", line.getKey() + "-status: false");
			// The reload and the command run in one call, so the command already sees the false
			// status.
			assertFalse(run("Steve /ce reload", "Steve /" + line.getKey()).contains(line.getValue()), line.getKey());
		}
	}

	@Test
	void broadcastSendsEveryPlayerOneComponentWithAuthorAndDateOnHover() throws Exception {
		// The quotes check the escaping in the serialized JSON: Hi "you" appears as \"you\", which
		// the regex matches with \\\\\".
		final String out = run("join Steve world", "join Alex world", "Steve /broadcast &aHi \"you\"");
		for (String name : List.of("Steve", "Alex")) {
			assertTrue(out.matches("(?s).*\\[" + name + "] \\{\"hoverEvent\":\\{\"action\":\"show_text\",\"contents\":\"§7Sent by Steve on "
					+ "\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d\"},\"text\":\"§c\\[Broadcast] §f§aHi \\\\\"you\\\\\"\"}\n.*"), out);
		}
	}

	@Test
	void broadcastWithoutHoverIsPlainAndNeedsAMessageAndAPlayer() throws Exception {
		run("join Steve world", "join Alex world");
		// replace changes every "enabled: true" in the file, not only the hover one.
		edit("enabled: true", "enabled: false");
		// Steve comes before Alex because online players are kept in join order.
		assertTrue(run("Steve /ce reload", "Steve /broadcast hi").endsWith("[Steve] §c[Broadcast] §fhi\n[Alex] §c[Broadcast] §fhi\n"));
		// assertEquals proves nothing but this one line is sent.
		assertEquals("[Steve] /broadcast <message>\n", run("Steve /broadcast"));
		// From the console nothing at all is printed, neither to the console nor to players.
		assertEquals("", run("broadcast hi"));
	}

	@Test
	void godAndFlyToggleAndReportFeedAndHealFill() throws Exception {
		// The second /god turns invulnerability back off, and each change is printed before its
		// message.
		assertTrue(run("join Steve world", "Steve /god", "Steve /god", "Steve /fly", "Steve /feed", "Steve /heal").endsWith(
				"[Steve] invulnerable = true\n[Steve] §6God mode: §etrue\n[Steve] invulnerable = false\n[Steve] §6God mode: §efalse\n"
						+ "[Steve] allow flight = true\n[Steve] §6Flight: §etrue\n[Steve] food level = 20\n[Steve] saturation = 20.0\n[Steve] §6You have been fed, Steve.\n"
						+ "[Steve] health = 20.0\n[Steve] §6You have been healed, Steve.\n"));
	}

	@Test
	void nickSetsAndResetsDisplayAndListNameAndIsCaseSensitive() throws Exception {
		// "SET" in upper case prints nothing, so the reset lines follow the set lines directly.
		assertTrue(run("join Steve world", "Steve /nick set &bBob", "Steve /nick SET Carl", "Steve /nick reset").endsWith(
				"[Steve] list name = §bBob\n[Steve] display name = §bBob\n[Steve] §6Your nickname is now §r§bBob§6.\n"
						+ "[Steve] list name = Steve\n[Steve] display name = Steve\n[Steve] §6Your nickname is reset to Steve.\n"));
	}

	@Test
	void ceReloadRereadsTheConfigAndHelpSendsTheHelpText() throws Exception {
		run("join Steve world");
		edit("reload: '&6Config reloaded, %player%.'", "reload: 'Reloaded'");
		assertEquals("[Steve] Reloaded\n", run("Steve /ce reload"));
		assertTrue(run("Steve /ce help").contains("§6§lNeed Help §e§lSteve? join our Officical discord server!"));
	}

	@Test
	void joinBroadcastsByStatusAndPermissionAndSendsTitleAndSoundInListedWorlds() throws Exception {
		// Words after the world name are the player's permissions. Alex is in the nether and has
		// none.
		String out = run("join Steve world coreessentials.player.join coreessentials.donator.join", "join Alex nether");
		assertTrue(out.contains("[Steve] §a+ §7[Player] §fSteve\n"), out);
		assertTrue(out.contains("[Steve] §a+ §6Donator §eSteve §6joined!\n"), out);
		assertTrue(out.contains("[Steve] title: §6Welcome | §eSteve\n"));
		assertTrue(out.contains("[Steve] sound: ENTITY_PLAYER_LEVELUP 1.0 1.0\n"));
		// Alex gets no sound, no player join line, and the default "joined the game" line is
		// hidden.
		assertFalse(out.contains("[Alex] sound") || out.contains("§fAlex\n") || out.contains("joined the game"), out);
		edit("player-status: true", "player-status: false");
		edit("donator-status: true", "donator-status: false");
		edit("default-join-status: true", "default-join-status: false");
		// With all three statuses false the server's own join message is left as it is, and no "+"
		// line is sent.
		out = run("Steve /ce reload", "join Bob world coreessentials.player.join coreessentials.donator.join");
		assertTrue(out.contains("[Steve] Bob joined the game\n"));
		assertFalse(out.contains("§a+"));
	}

	@Test
	void quitHidesTheDefaultLineAndBroadcastsPlayerAndDonatorLeaves() throws Exception {
		// The quit message goes out before the player is removed, so Steve's leave reaches Alex.
		// Alex has no leave permissions, so his own quit sends nothing.
		final String out = run("join Steve world coreessentials.player.leave coreessentials.donator.leave", "join Alex world", "quit Steve", "quit Alex");
		assertTrue(out.contains("[Alex] §c- §7Steve\n"));
		assertTrue(out.contains("[Alex] §c- §6Donator §eSteve §6left.\n"));
		assertFalse(out.contains("left the game") || out.contains("§7Alex"), out);
	}

	@Test
	void deathMessageNamesTheDisplayNameAndTheDamageCause() throws Exception {
		assertTrue(run("join Steve world", "Steve /nick set Bob", "die Steve LAVA").endsWith("[Steve] §cBob died: LAVA\n"));
	}

	@Test
	void pickupPlaysTheConfiguredSound() throws Exception {
		// The pickup sound plays in the nether as well, where the join sound does not.
		assertTrue(run("join Steve nether", "pickup Steve").endsWith("[Steve] sound: ENTITY_ITEM_PICKUP 1.0 1.0\n"));
	}
}
