// Stand-in for Minecraft's HopperBlock (intermediary class_2377): only a hopper facing down; not the game.
package net.minecraft;

/** A hopper (always facing down here): its block entity moves items each tick it is off cooldown; its contents fall out when it is removed. */
public class class_2377 extends class_2237 {

    public class_2377(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new class_2614(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        return level.field_9236 ? null : method_31618(type, class_2591.field_11888, class_2614::method_11253);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
        if (!newState.method_27852(this) && level.method_8321(pos) instanceof class_2614 hopper) {
            class_1264.method_5451(level, pos, hopper);
        }
        super.method_9536(state, level, pos, newState, movedByPiston);
    }
}
