package mgroups.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server on a temporary folder, as its main does, and types console lines into it. */
abstract class ServerTest {

	/** Alice owns Red, Bob is a plain member, Carol is online and in no group. */
	static final String[] RED = { "join Alice", "join Bob", "join Carol", "Alice: /g create Red c", "Alice: /g invite Red Bob", "Bob: /g accept" };

	@TempDir
	File dir;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		server = new Server(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	void restart() throws Exception {
		server.handle("stop");
		start();
	}

	/** Types the lines and gives what came back, as "[NAME] text" lines. */
	String raw(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/** The same without colour codes. */
	String type(String... lines) throws Exception {
		return raw(lines).replaceAll("\u00a7.", "");
	}

	/** Changes a line of config.yml and restarts, so the plug-in reads it. */
	void configure(String line, String newLine) throws Exception {
		Path config = pluginFile("config.yml").toPath();
		Files.writeString(config, Files.readString(config).replace(line, newLine));
		restart();
	}

	File pluginFile(String name) {
		return new File(dir, "plugins/MGroups/" + name);
	}

	String groupsYml() throws IOException {
		return Files.readString(pluginFile("groups.yml").toPath());
	}
}
