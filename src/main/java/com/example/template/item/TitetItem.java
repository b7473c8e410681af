/*
 * Defines a sword whose right-click starts a timed skill. On the server it writes an active flag
 * and an absolute end tick into the player's persistent data, shows an overlay message and puts
 * the item on an 1800-tick (90 s) cooldown. The tooltip method only appends descriptive lines,
 * then defers to the superclass.
 */
package com.example.template.item;

import com.example.template.extension.PlayerExtension;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1832;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * 铁特武器，右键技能：归契
 */
public class TitetItem extends PuyuSwordItem {
    /**
     * Keys into the player's persistent compound. They are public so the stored skill state can be
     * read under the same names.
     */
    public static final String SKILL_ACTIVE_KEY = "TitetSkillActive";
    public static final String SKILL_TIMER_KEY = "TitetSkillTimer";
    /**
     * Added to the current world time to get the end tick: at time 1000 the stored timer is 1200.
     */
    public static final int SKILL_DURATION = 200; // 10 seconds = 200 ticks

    public TitetItem(class_1832 tier, float attackDamageIn, float attackSpeedIn, class_1792.class_1793 builderIn) {
        super(tier, attackDamageIn, attackSpeedIn, builderIn);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 worldIn, class_1657 playerIn, class_1268 handIn) {
        class_1799 stack = playerIn.method_5998(handIn);

        // This check comes before the side test, so both client and server return a fail result
        // while the cooldown runs.
        if (playerIn.method_7357().method_7904(this)) {
            return class_1271.method_22431(stack);
        }

        if (!worldIn.field_9236 && playerIn instanceof class_3222 sp) {
            // The player is cast to PlayerExtension to reach a compound kept on the player, not on
            // the item stack.
            class_2487 data = ((PlayerExtension) sp).getPersistentData();
            data.method_10556(SKILL_ACTIVE_KEY, true);
            // Storing an absolute tick rather than a countdown means nothing has to decrement it
            // each tick; comparing it with the world time tells whether the skill has ended.
            data.method_10544(SKILL_TIMER_KEY, worldIn.method_8510() + SKILL_DURATION);

            // 触发消息
            sp.method_7353(class_2561.method_43470("§f§l[归契] 触发：进入无敌蓄力状态！")
                    .method_27692(class_124.field_1068), true);

            // 冷却
            playerIn.method_7357().method_7906(this, 1800);

            // The swing is triggered here explicitly, so the success result below passes false and
            // does not request another swing.
            playerIn.method_6104(handIn);
            return class_1271.method_29237(stack, false);
        }

        // The client reports success with a swing so the hand animates. A server-side user that is
        // not a server player gets a pass and nothing is stored.
        return worldIn.field_9236 ? class_1271.method_29237(stack, true) : class_1271.method_22430(stack);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 worldIn, List<class_2561> tooltip, class_1836 flagIn) {
        // The blank line separates these skill lines from whatever came before. The superclass
        // lines follow after them.
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));
        tooltip.add(class_2561.method_43470(" 1. 霜骸：").method_27692(class_124.field_1075)
                .method_10852(class_2561.method_43470("持有该武器时受到伤害减少 30%。受到攻击时，攻击者获得冻结 II (15s)。").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470(" 2. 归契：").method_27692(class_124.field_1068)
                .method_10852(class_2561.method_43470("[右键] 获得 10s 无敌，期间自身无法移动且伤害为 0。周围 16 格内生物会被缓慢吸引。10s 后对周围 4 格内生物造成 400% 攻击力伤害并禁锢 3s。").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470("    (冷却 90 秒)").method_27695(class_124.field_1063, class_124.field_1056));
        super.method_7851(stack, worldIn, tooltip, flagIn);
    }
}
