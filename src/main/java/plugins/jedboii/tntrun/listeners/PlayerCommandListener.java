/*
 * Limits players in the arena player list to the commands listed under Whitelisted-Commands in the
 * settings config; any other command is cancelled with an error message.
 */
package plugins.jedboii.tntrun.listeners;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

import plugins.jedboii.tntrun.Arena;
import plugins.jedboii.tntrun.TNTRunPlugin;

public class PlayerCommandListener implements Listener
{

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerCommand(PlayerCommandPreprocessEvent e)
    {
        Player p = e.getPlayer();

        if(!Arena.getPlayerList().contains(p.getName()))
            return;

        // Only the first word counts, so arguments never affect the check. "/TntRun leave" becomes
        // "/tntrun", slash included, and a whitelist entry only matches when written that way in
        // lower case.
        String[] message = e.getMessage().split(" ", 2);
        String command = message[0].toLowerCase();

        List<String> allowedCommands = TNTRunPlugin.getPlugin().getSettingsConfig().getStringList("Whitelisted-Commands");
        if(!allowedCommands.contains(command))
        {
            e.setCancelled(true);
            p.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "That command is not allowed in-game.");
        }

    }

}
