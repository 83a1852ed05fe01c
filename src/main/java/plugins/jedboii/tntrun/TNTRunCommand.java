/*
 * Handles the /tntrun command for in-game players, choosing a branch by the first argument: help,
 * create, set, delete or give. Console and other non-player senders are turned away before
 * anything else runs. Each branch checks its permission node and its argument count. It then works
 * on the shared arena map from Arena.getTntrunArenas(), on the plugin singleton for the version
 * and for deletion, or on the plugin's points database for give. Every handled case, errors
 * included, returns true; only an unknown first argument falls through to return false.
 */
package plugins.jedboii.tntrun;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TNTRunCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] command) {

        // The cast below needs a Player, and warps are taken from the sender's own location. Other
        // senders get a message, and returning true keeps Bukkit from also printing the usage
        // text.
        if (!(sender instanceof Player)) {
            sender.sendMessage("You have to be in game to do this!");
            return true;
        }

        Player player = (Player) sender;

        // With no arguments command[0] would be out of bounds, so this check must come before any
        // subcommand test; it shows the version from the plugin description instead.
        if (command.length == 0) {
            player.sendMessage("§4TNTRun - blockhopper §cv" + TNTRunPlugin.getPlugin().getDescription().getVersion());
            player.sendMessage("§6Type §n'/tntrun help'§r §6for help!");
            return true;
        }
        //help message
        if (command[0].equalsIgnoreCase("help")) {
            if (!player.hasPermission("tntrun.help")) {
                player.sendMessage("§cYou don't have permission to do this!");
                return true;
            }
            // help() builds a fresh list on each call, and the lines are sent in the order they
            // are added there.
            for (String helpMessage : help()) {
                player.sendMessage(helpMessage);
            }
            return true;
        }
        //create arena
        if (command[0].equalsIgnoreCase("create")) {
            if (!player.hasPermission("tntrun.create")) {
                player.sendMessage("§cYou don't have permission to do this!");
                return true;
            }
            // Exactly two arguments are accepted, e.g. '/tntrun create desert' gives command =
            // ["create", "desert"]; a name containing a space splits into three arguments and is
            // refused.
            if (command.length < 2 || command.length != 2) {
                player.sendMessage("§cCorrect usage would be §n'/tntrun create {arenaname}'§c");
                return true;
            }
            // An existing entry under the same key is never replaced; the new Arena is stored
            // under the exact string typed.
            if (Arena.getTntrunArenas().containsKey(command[1])) {
                player.sendMessage("§c§n'" + command[1] + "'§c already exists!");
                return true;
            }
            Arena arena = new Arena(command[1]);
            Arena.getTntrunArenas().put(command[1], arena);
            player.sendMessage("§6Arena §n'" + command[1] + "'§6 created!");
            return true;
        }
        if (command[0].equalsIgnoreCase("set")) {
            // The argument count is checked before any permission here, so a player without rights
            // still sees this usage text for a short command. All three setters need exactly four
            // arguments: set, the setter, the arena name and the value.
            if (command.length < 4 || command.length != 4) {
                player.sendMessage("§cCorrect usage would be §n'/tntrun set {warp or awardpoints} {arenaname} {value}'§c\n" +
                        "§cType §n'/tntrun help'§c for more info.");
                return true;
            }
            if (command[1].equalsIgnoreCase("warp")) {
                if (!player.hasPermission("tntrun.set.warps")) {
                    player.sendMessage("§cYou don't have permission to do this!");
                    return true;
                }
                if (!Arena.getTntrunArenas().containsKey(command[2])) {
                    player.sendMessage("§cThat arena doesn't exist!");
                    return true;
                }
                Arena arena = Arena.getTntrunArenas().get(command[2]);
                // The warp name is matched ignoring case, and the stored location is the player's
                // current position, including the direction they face. An unknown warp name only
                // gets the message below and still returns true.
                if (command[3].equalsIgnoreCase("mainlobby")) {
                    arena.setMainLobby(player.getLocation());
                    player.sendMessage("§6Main Lobby warp has been set for §n" + arena.getName()+"§6!");
                } else if (command[3].equalsIgnoreCase("lobby")) {
                    arena.setLobby(player.getLocation());
                    player.sendMessage("§6Lobby warp has been set for §n" + arena.getName()+"§6!");
                } else if (command[3].equalsIgnoreCase("spawn")) {
                    arena.setSpawn(player.getLocation());
                    player.sendMessage("§6Spawn warp has been set for §n" + arena.getName()+"§6!");
                } else player.sendMessage("§cInvalid warp. Warps: {MAINLOBBY | LOBBY | SPAWN}");
                return true;
            }
            //set awardpoints
            if (command[1].equalsIgnoreCase("awardpoints")) {

                if (!player.hasPermission("tntrun.set.awardpoints")) {
                    player.sendMessage("§cYou don't have permission to do this!");
                    return true;
                }
                if (!Arena.getTntrunArenas().containsKey(command[2])) {
                    player.sendMessage("§cThat arena doesn't exist!");
                    return true;
                }
                Arena arena = Arena.getTntrunArenas().get(command[2]);
                // Integer.parseInt accepts a sign, so '-5' is passed on as -5. Text such as 'ten',
                // or a value past the int range such as 3000000000, throws NumberFormatException,
                // and then only the error message is sent.
                try {
                        int num = Integer.parseInt(command[3]);
                        arena.setAwardPoints(num);
                        player.sendMessage("§6The award points for arena §n" + arena.getName() + "§6 has been set to §n" + num + "§6 per win!");
                } catch (NumberFormatException e) {
                        player.sendMessage("§cThat's not a number, goofy");
                        e.printStackTrace();
                }
                return true;
            }
            //set maxplayers
            if (command[1].equalsIgnoreCase("maxplayers")) {

                if (!player.hasPermission("tntrun.set.maxplayers")) {
                    player.sendMessage("§cYou don't have permission to do this!");
                    return true;
                }
                if (!Arena.getTntrunArenas().containsKey(command[2])) {
                    player.sendMessage("§cThat arena doesn't exist!");
                    return true;
                }
                Arena arena = Arena.getTntrunArenas().get(command[2]);
                try {
                    // Same parsing rules as award points; zero and negative values reach
                    // setMaxPlayers unchanged.
                    int num = Integer.parseInt(command[3]);
                    arena.setMaxPlayers(num);
                    player.sendMessage("§6The max players for arena §n" + arena.getName() + "§6 has been set to §n" + num + "§6!");
                } catch (NumberFormatException e) {
                    player.sendMessage("§cThat's not a number, goofy");
                    e.printStackTrace();
                }
                return true;
            }
            // Reached when command[1] is none of warp, awardpoints or maxplayers.
            player.sendMessage("§cInvalid setter. SET {WARP | AWARDPOINTS | MAXPLAYERS}");
            return true;
        }

        //delete arena
        if (command[0].equalsIgnoreCase("delete")) {
            if (!player.hasPermission("tntrun.delete")) {
                player.sendMessage("§cYou don't have permission to do this!");
                return true;
            }
            // Only a minimum is checked here, so any arguments after the arena name are ignored.
            if (command.length < 2) {
                player.sendMessage("§cCorrect usage would be §n'/tntrun delete {arenaname}'§c");
                return true;
            }
            if (!Arena.getTntrunArenas().containsKey(command[1])) {
                player.sendMessage("§cThat arena doesn't exist!");
                return true;
            }
            // Removed from the in-memory arena map and from arenas.yml.
            Arena.getTntrunArenas().remove(command[1]);
            // The name is stored in the plugin's deleteArena field before the no-argument
            // deleteArena() is called, so these two lines must stay in this order.
            TNTRunPlugin.getPlugin().deleteArena = command[1];
            TNTRunPlugin.getPlugin().deleteArena();
            player.sendMessage("§6Arena §n'" + command[1] + "'§6 deleted!");
            return true;

        }
        if (command[0].equalsIgnoreCase("give")) {
            if (!player.hasPermission("tntrun.give")) {
                player.sendMessage("§cYou don't have permission to do this!");
                return true;
            }
            // As with delete, arguments past the amount are ignored.
            if (command.length < 3) {
                player.sendMessage("§cCorrect usage would be §n'/tntrun give {player} {amount}'§c");
                return true;
            }
            // Bukkit.getPlayer looks up an online player by name and returns null when none
            // matches, and the online list holds no null, so an unknown name ends here. The lookup
            // may also match a name prefix, so 'Ste' can resolve to an online 'Steve'.
            if(!Bukkit.getOnlinePlayers().contains(Bukkit.getPlayer(command[1]))) {
                player.sendMessage("§4Error: §cThat player isn't online");
                return true;
            }
            Player p = Bukkit.getPlayer(command[1]);
                try {
                    int num = Integer.parseInt(command[2]);
                    // Points are keyed by the target's UUID, with the Player object passed as
                    // well. The amount is not range-checked, so a negative number is handed to
                    // addPoints as it is.
                    TNTRunPlugin.getPlugin().getTntrunDB().addPoints(p.getUniqueId(),p,num);
                    player.sendMessage("§6§n" + p.getName() + "§6 has been given §n" + num + "§6 points!");
                } catch (NumberFormatException e) {
                    player.sendMessage("§cThat's not a number, goofy");
                    e.printStackTrace();
                }
                return true;
            }

        // Returning false makes Bukkit send the usage text registered for the command.
        return false;
    }

    /**
     * The lines use § colour codes. Only the tntrun.help permission gates this list; it is not
     * filtered by the player's other permissions, so every subcommand is shown.
     */
    private List<String> help() {
        List<String> list = new ArrayList<>();
        list.add("§7Oo§m-----------------------§7oOo§m-----------------------§7oO");
        list.add("§4/TNTRun Help §c- Returns this help page;");
        list.add("§4/TNTRun Create {ARENA} §c- Create arena by name (MUST HAVE WORLDEDIT SELECTION);");
        list.add("§4/TNTRun Set Warp {ARENA} {MainLobby|Lobby|Spawn} §c- Set warp for arena;");
        list.add("§4/TNTRun Set AwardPoints {ARENA} {AMOUNT} §c- Sets the amount of points a user is awarded after winning in that arena;");
        list.add("§4/TNTRun Set MaxPlayers {ARENA} {AMOUNT} §c- Sets the amount of players allowed in that arena;");
        list.add("§4/TNTRun Delete {ARENA} §c- Delete an arena off the face of this planet (CANNOT BE UNDONE);");
        list.add("§4/TNTRun Give {PLAYER} {AMOUNT} §c- Gives the player points;");
        list.add("§7Oo§m-----------------------§7oOo§m-----------------------§7oO");
        return list;
    }
}
