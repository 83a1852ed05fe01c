// Stand-in for Bukkit's Objective: a display name and scores by entry.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Objective {
	private final String name;
	private String displayName;
	private DisplaySlot displaySlot;
	private final Map<String, Score> scores = new LinkedHashMap<>();

	Objective(String name) {
		this.name = name;
		this.displayName = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public DisplaySlot getDisplaySlot() {
		return displaySlot;
	}

	public void setDisplaySlot(DisplaySlot slot) {
		displaySlot = slot;
	}

	public Score getScore(String entry) {
		// Asking adds the entry at 0; Bukkit adds it on setScore.
		return scores.computeIfAbsent(entry, Score::new);
	}

	/** The entries from the highest score down, as a sidebar shows them. */
	public List<String> getEntries() {
		List<Score> sorted = new ArrayList<>(scores.values());
		sorted.sort((a, b) -> Integer.compare(b.getScore(), a.getScore()));
		List<String> entries = new ArrayList<>();
		for (Score score : sorted) entries.add(score.getEntry());
		return entries;
	}
}
