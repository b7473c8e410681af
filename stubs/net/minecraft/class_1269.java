// Stand-in for Minecraft's InteractionResult (intermediary class_1269): only the members this mod calls; not the game.
package net.minecraft;

public enum class_1269 {
    /** SUCCESS */
    field_5812,
    /** CONSUME */
    field_21466,
    /** PASS */
    field_5811,
    /** FAIL */
    field_5814;

    /** sidedSuccess: SUCCESS on the client side, CONSUME on the server side. */
    public static class_1269 method_29236(boolean clientSide) {
        return clientSide ? field_5812 : field_21466;
    }
}
