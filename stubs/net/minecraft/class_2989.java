// Stand-in for Minecraft's ServerAdvancementManager (intermediary class_2989): only the members this mod calls; not the game.
package net.minecraft;

import com.google.gson.JsonObject;

import standin.DataFiles;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The advancements of a server, read from {@code data/<namespace>/advancements/*.json} on the class path. */
public class class_2989 {
    private final Map<class_2960, class_161> advancements = new LinkedHashMap<>();

    /** Host: reads the advancement files, as a server does when it starts. */
    public void load() {
        advancements.clear();
        for (Map.Entry<class_2960, JsonObject> file : DataFiles.read("advancements").entrySet()) {
            List<String> criteria = new ArrayList<>(file.getValue().getAsJsonObject("criteria").keySet());
            advancements.put(file.getKey(), new class_161(file.getKey(), criteria));
        }
    }

    /** getAdvancement: the advancement of this id, or null */
    public class_161 method_12896(class_2960 id) {
        return advancements.get(id);
    }
}
