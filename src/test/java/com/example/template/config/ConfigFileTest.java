/*
 * Checks the config file the mod keeps in config/puyu.json: the file on disk matches the values in
 * use, edits take effect on /puyu reload, and reload repairs a file with a missing section or no
 * file at all. The one test saves the file text and the two fields it changes, then writes the
 * text back, resets the fields and reloads in finally, so later tests run with the starting config
 * even if an assertion fails.
 */
package com.example.template.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.example.template.StartedMod;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;

/** config/puyu.json (in the working directory): written by the mod, read back by /puyu reload. */
class ConfigFileTest extends StartedMod {
    /**
     * A relative path, so it resolves against the working directory the tests run in.
     */
    private static final Path FILE = Path.of("config/puyu.json");
    private static final String RELOADED = "§aPuyu Mod 配置文件已重新加载！";

    private static JsonObject read() throws Exception {
        return JsonParser.parseString(Files.readString(FILE, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void write(JsonObject json) throws Exception {
        Files.writeString(FILE, json.toString(), StandardCharsets.UTF_8);
    }

    @Test
    void theFileWrittenAtTheStartIsReadBackAndEditedValuesTakeEffectOnReload() throws Exception {
        String original = Files.readString(FILE, StandardCharsets.UTF_8);
        int weaponMax = ModConfig.WEAPON_MAX_LEVEL;
        float healAmount = ModConfig.LEGEND_PALADIN_HEAL_AMOUNT;
        try {
            JsonObject json = read();
            // The written file holds 13 top-level sections, each keyed by a numbered Chinese and
            // English name.
            assertEquals(13, json.size());
            assertEquals(weaponMax, json.getAsJsonObject("1_强化系统_Reinforcement").get("武器最高等级_weapon_max_level").getAsInt());

            json.getAsJsonObject("1_强化系统_Reinforcement").addProperty("武器最高等级_weapon_max_level", weaponMax + 7);
            json.getAsJsonObject("2_天赋系统_Talents").addProperty("传说职业_圣骑士回血比例_paladin_heal_amount", 0.4F);
            // Removing a whole section checks that reload fills it back from the values in use
            // while keeping the edited ones.
            json.remove("13_物品规则_ItemRules");
            write(json);
            assertEquals(List.of(RELOADED), mod.type("puyu reload"));
            assertEquals(weaponMax + 7, ModConfig.WEAPON_MAX_LEVEL);
            // The exact float comparison holds because the 0.4F written into the JSON parses back
            // to the same float.
            assertEquals(0.4F, ModConfig.LEGEND_PALADIN_HEAL_AMOUNT);
            // a section missing from the file is written back, with the values read kept
            JsonObject rewritten = read();
            assertTrue(rewritten.has("13_物品规则_ItemRules"));
            assertEquals(weaponMax + 7, rewritten.getAsJsonObject("1_强化系统_Reinforcement").get("武器最高等级_weapon_max_level").getAsInt());

            // an empty file changes nothing and stays empty
            Files.writeString(FILE, "");
            assertEquals(List.of(RELOADED), mod.type("puyu reload"));
            assertEquals(weaponMax + 7, ModConfig.WEAPON_MAX_LEVEL);
            assertEquals("", Files.readString(FILE));

            // a missing file is written again from the values in use
            Files.delete(FILE);
            assertEquals(List.of(RELOADED), mod.type("puyu reload"));
            assertEquals(weaponMax + 7, read().getAsJsonObject("1_强化系统_Reinforcement").get("武器最高等级_weapon_max_level").getAsInt());
        } finally {
            // The original text is written before the fields are reset and reload runs, so the
            // last reload reads the starting values back into ModConfig.
            Files.writeString(FILE, original, StandardCharsets.UTF_8);
            ModConfig.WEAPON_MAX_LEVEL = weaponMax;
            ModConfig.LEGEND_PALADIN_HEAL_AMOUNT = healAmount;
            mod.type("puyu reload");
        }
    }
}
