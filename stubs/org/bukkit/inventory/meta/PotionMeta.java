// Stand-in for Bukkit's PotionMeta: a potion's custom effects and colour.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.potion.PotionEffect;

public class PotionMeta extends ItemMeta {
	private List<PotionEffect> effects = new ArrayList<>();
	private Color color;

	/** Adds the effect; one of the same type is replaced only when overwrite is true. */
	public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
		for (int i = 0; i < effects.size(); i++) {
			if (effects.get(i).getType() == effect.getType()) {
				if (overwrite) effects.set(i, effect);
				return overwrite;
			}
		}
		return effects.add(effect);
	}

	public List<PotionEffect> getCustomEffects() {
		// A mutable copy here; Bukkit returns an immutable list.
		return new ArrayList<>(effects);
	}

	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public PotionMeta clone() {
		PotionMeta meta = (PotionMeta) super.clone();
		meta.effects = new ArrayList<>(effects);
		return meta;
	}
}
