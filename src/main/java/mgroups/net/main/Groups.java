package mgroups.net.main;

import java.util.logging.Logger;

import mgroups.net.command.GroupCommands;
import mgroups.net.group.Func;
import mgroups.net.listener.PlayerEventListener;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point.
 * This class registers commands to the CommandExecutor,
 * registers events to the listener, and loads data to Info.
 */
public class Groups extends JavaPlugin {
	
	public final Logger log = getLogger();
	public final PluginManager pm = getServer().getPluginManager();
	public final FileConfiguration config = getConfig();
	
	@Override
	public void onEnable() {
		// Load config.yml, register commands, and events
		config.options().copyDefaults(true);
		// Writes the bundled config.yml only when none exists, so the keys read by loadMessages
		// are present.
		saveDefaultConfig();
		getCommand("g").setExecutor(new GroupCommands(this));
		// Also sets Info.dataFolder and Info.log, so it runs before group loading and listener
		// registration.
		Info.loadMessages(this);
		Func.loadGroups();
		pm.registerEvents(new PlayerEventListener(), this);
	}

	@Override
	public void onDisable() {
	}
	
}
