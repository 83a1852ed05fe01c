/*
 * On each run, counts down the AFK timer of every player in each started arena and, once a
 * player's count is at zero or below, breaks the floor around them. For each matching block in a
 * 3x3x3 cube centred on the block under the player, it records that block and the one beneath in
 * the arena's block list by location, plays a step-sound effect for both and sets both to air. The
 * timer is left at zero, so each later run repeats the scan while the entry stays in the map.
 */
package plugins.jedboii.tntrun.utils;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

import plugins.jedboii.tntrun.Arena;
import plugins.jedboii.tntrun.GameState;

public class AFKScheduler implements Runnable {

	@Override
	public void run() {
		for(String arenaName : Arena.getTntrunArenas().keySet()) {
			Arena arena = Arena.getTntrunArenas().get(arenaName);
			// Arenas that are not started, or that have an empty timer map, are skipped.
			if(arena.getGameState() != GameState.STARTED) {
				continue;
			}
			if(arena.getAfkTimer().isEmpty()) {
				continue;
			}
			for(String keys : arena.getAfkTimer().keySet()) {
				// Timer keys are player names, looked up among online players.
				Player p = Bukkit.getPlayer(keys);
				if(arena.getAfkTimer().get(keys) > 0) {
					arena.getAfkTimer().put(keys, arena.getAfkTimer().get(keys)-1);
				}else if(arena.getAfkTimer().get(keys) <= 0) {
					// Idle too long: break the floor blocks around and beneath the player
					int raduis = 1;
					// The cube is centred one block below the player's feet, so it spans that
					// layer plus one layer above and one below.
					Block middle = p.getLocation().subtract(0, 1, 0).getBlock();
					for(int x2 = raduis; x2 >= -raduis; x2--)
				    {
				        for(int y2 = raduis; y2 >= -raduis; y2--)
				        {
				            for(int z2 = raduis; z2 >= -raduis; z2--)
				            {
				            	// && binds tighter than ||, so sand matches on its own, while
				            	// gravel matches only with TNT directly below it.
				            	if(middle.getRelative(x2, y2, z2).getType() == Material.SAND || middle.getRelative(x2, y2, z2).getType() == Material.GRAVEL && middle.getRelative(x2, y2, z2).getLocation().subtract(0, 1, 0).getBlock().getType() == Material.TNT) {
			                    	// States are saved before either block is set to air, so the
			                    	// block list holds the blocks as they were.
			                    	arena.getBlockList().put(middle.getRelative(x2, y2, z2).getLocation(), middle.getRelative(x2, y2, z2).getState());
			    				    arena.getBlockList().put(middle.getRelative(x2, y2, z2).getLocation().subtract(0, 1, 0), middle.getRelative(x2, y2, z2).getLocation().subtract(0, 1, 0).getBlock().getState());
					            	middle.getWorld().playEffect(middle.getRelative(x2, y2, z2).getLocation(), Effect.STEP_SOUND, middle.getRelative(x2, y2, z2).getType());
					            	middle.getWorld().playEffect(middle.getRelative(x2, y2, z2).getLocation().subtract(0, 1, 0), Effect.STEP_SOUND, middle.getRelative(x2, y2, z2).getLocation().subtract(0, 1, 0).getBlock().getType());
					            	middle.getRelative(x2, y2, z2).setType(Material.AIR);
					            	middle.getRelative(x2, y2, z2).getLocation().subtract(0, 1, 0).getBlock().setType(Material.AIR);
				            	}
				            }
				        }
				    }
				}
			}
		}
	}
}
