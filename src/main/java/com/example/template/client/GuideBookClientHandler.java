/*
 * Opens a fresh GuideBookScreen through the client instance on each call.
 */
package com.example.template.client;

import net.minecraft.class_310;

public class GuideBookClientHandler {
    public static void openGuideBook() {
        class_310.method_1551().method_1507(new GuideBookScreen());
    }
}
