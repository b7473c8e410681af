/*
 * Checks that the started mod joins the operator as the client's server player with the
 * PlayerExtension mixin applied, and that typed commands answer.
 */
package com.example.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.template.extension.PlayerExtension;
import org.junit.jupiter.api.Test;

class StartTest extends StartedMod {
    @Test
    void startJoinsTheOperatorWithTheMixinsAppliedAndAnswersCommands() {
        assertTrue(operator instanceof PlayerExtension);
        assertEquals(operator, client.serverPlayer());
        assertEquals(List.of("§a成功创建队伍: startteam"), mod.type("puyu team create startteam"));
        assertTrue(mod.type("nosuchcommand").get(0).startsWith("Unknown command"));
        // Leaves the team again, so the shared static operator does not stay in it.
        mod.type("puyu team leave");
    }
}
