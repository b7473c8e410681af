/*
 * Runs /puyu commands on the test server at a chosen permission level and checks both the chat
 * replies and what lands in config/puyu.json. The item-rule test copies five static ModConfig
 * lists before it changes them and puts them back, then saves, in its finally block, because those
 * lists are shared with every other test run by the same started mod. The permission test shows
 * that the item and reload commands fail at level 0 while kill still works there.
 */
package com.example.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.example.template.config.ModConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

/** /puyu item, /puyu kill and the permission levels of /puyu. */
class CommandsTest extends StartedMod {

    /** What the player got back for the command typed at that permission level. */
    private static List<String> type(class_3222 player, String command, int level) {
        // Counting the messages first means only the replies to this one command are returned, so
        // chat from earlier steps never enters a comparison.
        int before = player.messages.size();
        server.runCommand(player, command, level);
        return messages(player).subList(before, player.messages.size());
    }

    /** The command item rules as saved in the config file: armor, weapon, tool. */
    private static List<String> savedRules() throws Exception {
        // Reads the file on disk rather than the ModConfig lists, so a passing check proves the
        // command also saved. Each list is compared as its JSON text, for example
        // ["minecraft:bone"].
        JsonObject rules = JsonParser.parseString(Files.readString(Path.of("config/puyu.json")))
                .getAsJsonObject().getAsJsonObject("13_物品规则_ItemRules");
        return List.of(rules.get("指令盔甲列表").toString(), rules.get("指令武器列表").toString(), rules.get("指令工具列表").toString());
    }

    @Test
    void itemRulesAreSetForTheHeldItemOrAnIdAndCleared() throws Exception {
        // Copies are taken before any list is touched, so the finally block can restore exactly
        // what the other tests expect.
        List<List<String>> kept = List.of(new ArrayList<>(ModConfig.COMMAND_ARMOR_IDS), new ArrayList<>(ModConfig.COMMAND_WEAPON_IDS),
                new ArrayList<>(ModConfig.COMMAND_TOOL_IDS), new ArrayList<>(ModConfig.BLACKLIST_ITEM_IDS), new ArrayList<>(ModConfig.CONFIG_ARMOR_IDS));
        try {
            // Starting from empty command lists makes every expected saved value below exact, such
            // as "[]" for the unused lists.
            ModConfig.COMMAND_ARMOR_IDS.clear();
            ModConfig.COMMAND_WEAPON_IDS.clear();
            ModConfig.COMMAND_TOOL_IDS.clear();
            class_3222 admin = join("ruler");
            // With an empty main hand the mainhand form is refused before any rule is written.
            assertEquals(List.of("§c你必须手持一个物品！"), type(admin, "puyu item mainhand weapon", 2));
            hold(admin, class_1268.field_5808, stack(class_1802.field_8606));
            assertEquals(List.of("§a已将主手物品 minecraft:bone 的规则设置为: §b武器"), type(admin, "puyu item mainhand weapon", 2));
            assertEquals(List.of("[]", "[\"minecraft:bone\"]", "[]"), savedRules());

            // Setting bone to armor replaces its weapon rule rather than adding a second one: the
            // next check finds bone only in the armor list and the weapon list back to "[]".
            assertEquals(List.of("§a已将物品 minecraft:bone 的规则设置为: §b盔甲"), type(admin, "puyu item minecraft:bone armor", 2));
            assertEquals(List.of("§a已将物品 minecraft:feather 的规则设置为: §b工具"), type(admin, "puyu item minecraft:feather tool", 2));
            assertEquals(List.of("[\"minecraft:bone\"]", "[]", "[\"minecraft:feather\"]"), savedRules());

            assertEquals(List.of("§a已清除物品 minecraft:bone 的自定义规则。"), type(admin, "puyu item clear minecraft:bone", 2));
            // A second clear of the same id finds no command rule left and reports that.
            assertEquals(List.of("§c该物品没有通过指令定义的规则。"), type(admin, "puyu item clear minecraft:bone", 2));
            assertEquals(List.of(List.of(), List.of("minecraft:feather")), List.of(ModConfig.COMMAND_ARMOR_IDS, ModConfig.COMMAND_TOOL_IDS));
            assertEquals(List.of("§a已清除所有通过指令定义的物品规则。"), type(admin, "puyu item clear all", 2));
            assertEquals(List.of("[]", "[]", "[]"), savedRules());

            // rules of the config file and the blacklist stand above the commands
            ModConfig.BLACKLIST_ITEM_IDS.add("minecraft:flint");
            // A blacklisted id and an id from the config's own armor list are set up to show that
            // both take precedence over commands.
            ModConfig.CONFIG_ARMOR_IDS.add("minecraft:book");
            assertEquals(List.of("§c该物品已被加入黑名单，无法修改规则！"), type(admin, "puyu item minecraft:flint weapon", 2));
            hold(admin, class_1268.field_5808, stack(class_1802.field_8529));
            assertEquals(List.of("§c该物品已在配置文件中定义，无法通过指令修改！"), type(admin, "puyu item mainhand tool", 2));
            // Neither refused command wrote anything to the file.
            assertEquals(List.of("[]", "[]", "[]"), savedRules());
        } finally {
            // Each list is cleared and refilled in place, so the static list objects stay the same
            // ones the mod holds.
            List<List<String>> lists = List.of(ModConfig.COMMAND_ARMOR_IDS, ModConfig.COMMAND_WEAPON_IDS, ModConfig.COMMAND_TOOL_IDS,
                    ModConfig.BLACKLIST_ITEM_IDS, ModConfig.CONFIG_ARMOR_IDS);
            for (int i = 0; i < lists.size(); i++) {
                lists.get(i).clear();
                lists.get(i).addAll(kept.get(i));
            }
            // Writes the restored lists back so the file matches memory for later tests.
            ModConfig.save();
        }
    }

    @Test
    void operatorCommandsAreRefusedAtLevelZeroWhileKillIsOpenToAll() {
        class_3222 player = join("plain");
        hold(player, class_1268.field_5808, stack(class_1802.field_8606));
        for (String command : List.of("puyu reload", "puyu item mainhand weapon", "puyu item clear all")) {
            // The command returns 0 and the last reply is the parser's "Incorrect argument" text,
            // so at level 0 these commands are not reachable at all.
            assertEquals(0, server.runCommand(player, command, 0), command);
            assertTrue(messages(player).get(messages(player).size() - 1).startsWith("Incorrect argument for command"), messages(player).toString());
        }
        // The refused mainhand command, sent while a bone was held, left no weapon rule for it.
        assertFalse(ModConfig.COMMAND_WEAPON_IDS.contains("minecraft:bone"));

        // Unlike the commands above, kill works at level 0.
        assertEquals(List.of("§c你已自杀。"), type(player, "puyu kill", 0));
        assertTrue(player.method_29504());
        assertEquals(class_1799.field_8037, player.method_6047());
    }
}
