/*
 * Adds a breakthrough section to the tooltips of enchanted books carrying a positive
 * PuyuBreakthroughCount, showing the count against a fixed limit of 3.
 */
package com.example.template.client;

import com.example.template.item.ItemTypeUtils;
import com.example.template.util.TooltipCollapseManager;

import dev.architectury.event.events.client.ClientTooltipEvent;

import net.minecraft.class_124;
import net.minecraft.class_2487;
import net.minecraft.class_2561;

public class BreakthroughTooltipHandler {
    public static void init() {
        ClientTooltipEvent.ITEM.register((stack, lines, flag) -> {
            // The section appears only when TooltipCollapseManager.shouldShow allows it for this
            // stack with argument 5.
            if (!TooltipCollapseManager.shouldShow(stack, 5)) return;
            
            if (ItemTypeUtils.isEnchantedBook(stack)) {
                class_2487 tag = stack.method_7969();
                // method_7969 may give null, so the tag is checked before the count is read. A
                // count of 0 or less adds nothing.
                if (tag != null && tag.method_10545("PuyuBreakthroughCount")) {
                    int count = tag.method_10550("PuyuBreakthroughCount");
                    if (count > 0) {
                        lines.add(class_2561.method_43473());
                        lines.add(class_2561.method_43470("◆ 突破强化 ◆").method_27695(class_124.field_1064, class_124.field_1067));
                        lines.add(class_2561.method_43470("  已突破次数: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470(String.valueOf(count)).method_27692(class_124.field_1054))
                            .method_10852(class_2561.method_43470(" / 3").method_27692(class_124.field_1080)));
                        // At 3 or more, an extra line marks the limit as reached. The counter line
                        // still prints the raw count, so a count of 4 reads "4 / 3".
                        if (count >= 3) {
                            lines.add(class_2561.method_43470("  [已达到最大突破次数]").method_27695(class_124.field_1061, class_124.field_1056));
                        }
                    }
                }
            }
        });
    }
}
