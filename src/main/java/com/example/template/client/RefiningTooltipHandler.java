/*
 * Builds the extra tooltip lines for the refining system's items and equipment by registering one
 * client tooltip listener. Fixed description blocks are chosen only by item identity: one block
 * for the rainbow gem, and one for each seal gem or seal material listed in isSealGem. The
 * remaining sections are read from the stack's tag in a fixed order: stored attribute, quality
 * with inherent attributes and seal slots, refined attributes, then the special attribute. Each
 * section is appended to the end of the shared lines list, so the order of the code is the order
 * on screen.
 */
package com.example.template.client;

import com.example.template.ModItems;
import com.example.template.item.ItemQuality;
import com.example.template.refining.RefinedAttribute;
import com.example.template.refining.RefiningHandler;
import com.example.template.util.TooltipCollapseManager;

import dev.architectury.event.events.client.ClientTooltipEvent;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2499;
import net.minecraft.class_2561;

/**
 * Stateless holder with static members only; init is the sole entry point and must run on the
 * client before tooltips are drawn.
 */
public class RefiningTooltipHandler {

    /**
     * Every call registers the lambda again, so calling init twice would add every section to each
     * tooltip twice.
     */
    public static void init() {
        // The listener receives the hovered stack and the mutable tooltip line list; tooltipFlag
        // is never read, so the output is the same whether or not advanced tooltips are on.
        ClientTooltipEvent.ITEM.register((stack, lines, tooltipFlag) -> {
            // 检查是否应该显示（统一由 TooltipCollapseManager 管理）
            if (!TooltipCollapseManager.shouldShow(stack, 0)) {
                // Returning here suppresses every section below, including the item-identity
                // descriptions that need no tag.
                return;
            }

            stack.method_7909();
            // 彩虹石特殊说明
            if (stack.method_31574(ModItems.RAINBOW_GEM.get())) {
                // The rainbow gem is not in isSealGem, so it gets only this identification block
                // (quality appraisal of gear at level 50 and above) and never the seal-tool block.
                // It starts with an empty line as a spacer.
                lines.add(class_2561.method_43473());
                lines.add(class_2561.method_43470("◆ 鉴定用具 ◆").method_27695(class_124.field_1076, class_124.field_1067));
                lines.add(class_2561.method_43470(" 用途: ").method_27692(class_124.field_1080)
                        .method_10852(class_2561.method_43470("鉴定50级及以上装备的品阶").method_27692(class_124.field_1068)));
                lines.add(class_2561.method_43470(" 说明: ").method_27692(class_124.field_1080)
                        .method_10852(class_2561.method_43470("赋予装备固有属性，并解锁高级槽位").method_27692(class_124.field_1054)));
            }

            // 刻印宝石与刻印材料说明
            if (isSealGem(stack)) {
                // Exactly one branch of the chain below runs, because each item is tested once and
                // isSealGem has already confirmed the stack is one of the fifteen listed items.
                lines.add(class_2561.method_43473());
                lines.add(class_2561.method_43470("◆ 刻印用具 ◆").method_27695(class_124.field_1075, class_124.field_1067));

                // The six materials (quartz essence, black pearl, bat wing, skull head, wizard
                // hat, emerald slab) share the 10%–15% range. Five of them also show an "extra"
                // line, and each of those five bonuses matches one Internal* flag shown in the
                // seal-slot section; bat wing has none.
                if (stack.method_31574(ModItems.QUARTZ_ESSENCE.get())) {
                    lines.add(class_2561.method_43470(" 范围: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("10% - 15%").method_27692(class_124.field_1060)));
                    lines.add(class_2561.method_43470(" 属性池: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("物理伤害(10-20%)、移速、攻速").method_27692(class_124.field_1068)));
                    lines.add(class_2561.method_43470(" 额外: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("+1 攻击伤害 (刻印后获得)").method_27692(class_124.field_1065)));
                } else if (stack.method_31574(ModItems.BLACK_PEARL.get())) {
                    lines.add(class_2561.method_43470(" 范围: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("10% - 15%").method_27692(class_124.field_1060)));
                    lines.add(class_2561.method_43470(" 属性池: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("护甲(10-20%)、韧性、凋零抗性").method_27692(class_124.field_1063)));
                    lines.add(class_2561.method_43470(" 额外: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("+1 盔甲韧性 (刻印后获得)").method_27692(class_124.field_1065)));
                } else if (stack.method_31574(ModItems.BAT_WING.get())) {
                    lines.add(class_2561.method_43470(" 范围: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("10% - 15%").method_27692(class_124.field_1060)));
                    lines.add(class_2561.method_43470(" 属性池: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("暴击伤害(15-25%)、魔法伤害、弹射物伤害").method_27692(class_124.field_1079)));
                } else if (stack.method_31574(ModItems.SKULL_HEAD.get())) {
                    lines.add(class_2561.method_43470(" 范围: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("10% - 15%").method_27692(class_124.field_1060)));
                    lines.add(class_2561.method_43470(" 属性池: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("跳跃高度(10-20%)、暴击率、魔法抗性").method_27692(class_124.field_1080)));
                    lines.add(class_2561.method_43470(" 额外: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("+10 装备成长经验基数").method_27692(class_124.field_1065)));
                } else if (stack.method_31574(ModItems.WIZARD_HAT.get())) {
                    lines.add(class_2561.method_43470(" 范围: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("10% - 15%").method_27692(class_124.field_1060)));
                    lines.add(class_2561.method_43470(" 属性池: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("魔法伤害(10-20%)、魔法抗性(10-20%)、最大生命值").method_27692(class_124.field_1076)));
                    lines.add(class_2561.method_43470(" 额外: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("+5% 移动速度").method_27692(class_124.field_1065)));
                } else if (stack.method_31574(ModItems.EMERALD_SLAB.get())) {
                    lines.add(class_2561.method_43470(" 范围: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("10% - 15%").method_27692(class_124.field_1060)));
                    lines.add(class_2561.method_43470(" 属性池: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("最大生命值(10-20%)、强化源泉、时运").method_27692(class_124.field_1077)));
                    lines.add(class_2561.method_43470(" 额外: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("+2 最大生命值").method_27692(class_124.field_1065)));
                } else if (stack.method_31574(ModItems.COLORLESS_DIAMOND.get())) {
                    // The colorless diamond has the widest range (5%–25%) and shows a usage line
                    // instead of an attribute pool, like the white gem; both can also carry a
                    // StoredAttribute read further down.
                    lines.add(class_2561.method_43470(" 范围: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("5% - 25%").method_27692(class_124.field_1060)));
                    lines.add(class_2561.method_43470(" 用途: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("提取装备刻印属性 或 注入存储的属性").method_27692(class_124.field_1068)));
                } else {
                    // Only the eight colored seal gems reach this branch, since the six materials
                    // and the diamond were matched above; they all share the narrower 5%–10%
                    // range.
                    lines.add(class_2561.method_43470(" 范围: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("5% - 10%").method_27692(class_124.field_1060)));
                    // The white gem gets a usage line instead of a pool. A gem added to isSealGem
                    // but left out of this chain would show only the range line.
                    if (stack.method_31574(ModItems.RED_SEAL_GEM.get())) {
                        lines.add(class_2561.method_43470(" 属性池: ").method_27692(class_124.field_1080)
                                .method_10852(class_2561.method_43470("攻击力、暴击率、暴击伤害").method_27692(class_124.field_1061)));
                    } else if (stack.method_31574(ModItems.BLUE_SEAL_GEM.get())) {
                        lines.add(class_2561.method_43470(" 属性池: ").method_27692(class_124.field_1080)
                                .method_10852(class_2561.method_43470("护甲、盔甲韧性、击退抗性").method_27692(class_124.field_1078)));
                    } else if (stack.method_31574(ModItems.GREEN_SEAL_GEM.get())) {
                        lines.add(class_2561.method_43470(" 属性池: ").method_27692(class_124.field_1080)
                                .method_10852(class_2561.method_43470("移速、攻击速度、最大生命值").method_27692(class_124.field_1060)));
                    } else if (stack.method_31574(ModItems.PURPLE_SEAL_GEM.get())) {
                        lines.add(class_2561.method_43470(" 属性池: ").method_27692(class_124.field_1080)
                                .method_10852(class_2561.method_43470("物理伤害、魔法伤害、虚空抗性").method_27692(class_124.field_1076)));
                    } else if (stack.method_31574(ModItems.YELLOW_SEAL_GEM.get())) {
                        lines.add(class_2561.method_43470(" 属性池: ").method_27692(class_124.field_1080)
                                .method_10852(class_2561.method_43470("跳跃高度、攻击击退、成长经验").method_27692(class_124.field_1054)));
                    } else if (stack.method_31574(ModItems.PINK_SEAL_GEM.get())) {
                        lines.add(class_2561.method_43470(" 属性池: ").method_27692(class_124.field_1080)
                                .method_10852(class_2561.method_43470("弹射物伤害、近战伤害、棘刺抗性").method_27692(class_124.field_1076)));
                    } else if (stack.method_31574(ModItems.BLACK_SEAL_GEM.get())) {
                        lines.add(class_2561.method_43470(" 属性池: ").method_27692(class_124.field_1080)
                                .method_10852(class_2561.method_43470("火焰抗性、中毒抗性、凋零抗性").method_27692(class_124.field_1063)));
                    } else if (stack.method_31574(ModItems.WHITE_SEAL_GEM.get())) {
                        lines.add(class_2561.method_43470(" 用途: ").method_27692(class_124.field_1080)
                                .method_10852(class_2561.method_43470("提取装备刻印属性 或 注入存储的属性").method_27692(class_124.field_1068)));
                    }
                }
            }

            // 白宝石与无色钻石共用的属性存储系统
            var tag = stack.method_7969();
            // Everything above depends only on item identity and still shows on untagged stacks;
            // every section below reads the tag, so a missing tag ends the handler here.
            if (tag == null) return;

            // Stored attributes are shown only for the white gem and the colorless diamond, and
            // only when the StoredAttribute key exists.
            if ((stack.method_31574(ModItems.WHITE_SEAL_GEM.get()) || stack.method_31574(ModItems.COLORLESS_DIAMOND.get())) && tag.method_10545("StoredAttribute")) {
                var attrTag = tag.method_10562("StoredAttribute");
                // The spacer and header are added only after valueOf succeeds, so an unknown
                // attribute name throws before any line is added and the section vanishes without
                // leaving an orphan header.
                try {
                    String attrName = attrTag.method_10558("AttributeName");
                    double value = attrTag.method_10574("AttributeValue");
                    RefinedAttribute attr = RefinedAttribute.valueOf(attrName);
                    lines.add(class_2561.method_43473());
                    lines.add(class_2561.method_43470("已存储属性：")
                            .method_27692(class_124.field_1054));
                    lines.add(class_2561.method_43470("  • ")
                            .method_27692(class_124.field_1063)
                            .method_10852(attr.getDisplayName(value)));
                } catch (Exception ignored) {
                }
            }

            
            // 显示品阶信息
            if (tag.method_10545("ItemQuality")) {
                // If the stored quality name is not an ItemQuality constant, the whole block is
                // skipped, which also hides the inherent attributes and seal slots nested inside
                // it. The header takes the quality's own color.
                try {
                    ItemQuality quality = ItemQuality.valueOf(tag.method_10558("ItemQuality"));
                    
                    lines.add(class_2561.method_43473());
                    lines.add(class_2561.method_43470("◆ 品阶鉴别 ◆")
                        .method_27695(quality.getColor(), class_124.field_1067));
                    lines.add(class_2561.method_43470(" 品阶: ").method_27692(class_124.field_1080)
                        .method_10852(quality.getDisplayName()));

                    // 显示固有属性
                    if (tag.method_10573("InherentAttributes", 9)) {
                        // Each inherent entry has its own try, so one entry with an unknown name
                        // is dropped without hiding the others. Every shown entry is tagged
                        // "(inherent)".
                        class_2499 inherentList = tag.method_10554("InherentAttributes", 10);
                        for (int i = 0; i < inherentList.size(); i++) {
                            var attrTag = inherentList.method_10602(i);
                            try {
                                RefinedAttribute attr = RefinedAttribute.valueOf(attrTag.method_10558("AttributeName"));
                                double value = attrTag.method_10574("AttributeValue");
                                lines.add(class_2561.method_43470("  · ")
                                    .method_27692(class_124.field_1063)
                                    .method_10852(attr.getDisplayName(value))
                                    .method_10852(class_2561.method_43470(" (固有)")
                                        .method_27692(class_124.field_1065)));
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    
                    // 显示刻印槽位（按品阶统一显示最大槽位）
                    int maxSealSlots = quality.getSealSlots();
                    // The slot capacity comes from the quality, not from the tag, so a quality
                    // with zero slots hides the whole seal section even if SealAttributes has
                    // entries.
                    if (maxSealSlots > 0) {
                        // The header counter is the list size over the capacity; for example, one
                        // sealed entry on a three-slot quality reads "[1/3]".
                        class_2499 sealList = tag.method_10554("SealAttributes", 10);
                        lines.add(class_2561.method_43473());
                        lines.add(class_2561.method_43470("◆ 刻印槽位 ◆")
                            .method_27695(class_124.field_1075, class_124.field_1067)
                            .method_10852(class_2561.method_43470(" [" + sealList.size() + "/" + maxSealSlots + "]").method_27692(class_124.field_1080)));

                        // 显示已刻印属性
                        for (int i = 0; i < sealList.size(); i++) {
                            var attrTag = sealList.method_10602(i);
                            // The name and value are read before the try; only the enum lookup and
                            // the line building are guarded, so an unknown name skips just that
                            // entry.
                            String attrName = attrTag.method_10558("AttributeName");
                            double value = attrTag.method_10574("AttributeValue");
                            try {
                                RefinedAttribute attr = RefinedAttribute.valueOf(attrName);
                                var component = class_2561.method_43470("  ● ")
                                    .method_27692(class_124.field_1063)
                                    .method_10852(attr.getDisplayName(value));
                                
                                // 检查内部标记并显示正确描述
                                if (attrTag.method_10545("InternalExtraAttackDamage")) {
                                    component.method_10852(class_2561.method_43470(" (额外 +1 攻击伤害)").method_27692(class_124.field_1065));
                                }
                                if (attrTag.method_10545("InternalExtraArmorToughness")) {
                                    component.method_10852(class_2561.method_43470(" (额外 +1 盔甲韧性)").method_27692(class_124.field_1065));
                                }
                                if (attrTag.method_10545("InternalExtraGrowthXPBase")) {
                                    component.method_10852(class_2561.method_43470(" (额外 +10 经验基数)").method_27692(class_124.field_1065));
                                }
                                if (attrTag.method_10545("InternalExtraMovementSpeed")) {
                                    component.method_10852(class_2561.method_43470(" (额外 +5% 移动速度)").method_27692(class_124.field_1065));
                                }
                                if (attrTag.method_10545("InternalExtraMaxHealth")) {
                                    component.method_10852(class_2561.method_43470(" (额外 +2 最大生命值)").method_27692(class_124.field_1065));
                                }
                                
                                lines.add(component);
                            } catch (Exception ignored) {
                            }
                        }
                        
                        // 显示空刻印槽位
                        for (int i = sealList.size(); i < maxSealSlots; i++) {
                            lines.add(class_2561.method_43470("  ○ [未刻印槽位]")
                                .method_27695(class_124.field_1063, class_124.field_1056));
                        }
                    }
                } catch (Exception ignored) {
                }
            }


            // 显示洗炼属性
            if (tag.method_10573("RefinedAttributes", 9)) {
                // The header is printed before the entries are parsed, so it appears even if every
                // entry then fails the enum lookup.
                class_2499 listTag = tag.method_10554("RefinedAttributes", 10);

                lines.add(class_2561.method_43473());
                lines.add(class_2561.method_43470("◆ 洗炼属性 ◆").method_27695(class_124.field_1076, class_124.field_1067));

                for (int i = 0; i < listTag.size(); i++) {
                    var attrTag = listTag.method_10602(i);
                    String attrName = attrTag.method_10558("AttributeName");
                    double value = attrTag.method_10574("AttributeValue");

                    // Unlike the other sections, this one catches only IllegalArgumentException,
                    // which is what valueOf throws for an unknown constant name.
                    try {
                        RefinedAttribute attr = RefinedAttribute.valueOf(attrName);
                        var component = attr.getDisplayName(value);

                        // 锁定属性显示不同颜色和标记
                        if (attrTag.method_10577("Locked")) {
                            lines.add(class_2561.method_43470("  🔒 ")
                                    .method_27692(class_124.field_1065)
                                    .method_10852(component)
                                    .method_10852(class_2561.method_43470(" [已锁定]").method_27695(class_124.field_1065, class_124.field_1056)));
                        } else {
                            lines.add(class_2561.method_43470("  • ")
                                    .method_27692(class_124.field_1063)
                                    .method_10852(component));
                        }
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
            
            // 显示专属词条
            if (tag.method_10545("SpecialAttribute")) {
                // The special attribute is marked "(cannot be refined)". Its name and its
                // description go on two separate lines, and an unknown name skips the whole
                // section.
                try {
                    RefiningHandler.SpecialAttribute special = RefiningHandler.SpecialAttribute.valueOf(
                        tag.method_10558("SpecialAttribute"));
                    lines.add(class_2561.method_43473());
                    lines.add(class_2561.method_43470("◆ 专属词条 ◆").method_27695(class_124.field_1065, class_124.field_1067));
                    // getDisplayName here is joined as a plain string, unlike
                    // RefinedAttribute.getDisplayName, whose result is appended as a component.
                    lines.add(class_2561.method_43470("  " + special.getDisplayName()).method_27692(class_124.field_1075)
                        .method_10852(class_2561.method_43470(" (不可洗炼)").method_27695(class_124.field_1079, class_124.field_1056)));
                    lines.add(class_2561.method_43470("  " + special.getDescription()).method_27692(class_124.field_1080));
                } catch (Exception ignored) {
                }
            }
            
        });
    }
    
    /**
     * True for the eight colored seal gems, the six seal materials and the colorless diamond,
     * fifteen items in all; the rainbow gem is not included. Any item added here also needs a
     * branch in the description chain above.
     */
    private static boolean isSealGem(class_1799 stack) {
        return stack.method_31574(ModItems.RED_SEAL_GEM.get())
                || stack.method_31574(ModItems.BLUE_SEAL_GEM.get())
                || stack.method_31574(ModItems.GREEN_SEAL_GEM.get())
                || stack.method_31574(ModItems.YELLOW_SEAL_GEM.get())
                || stack.method_31574(ModItems.PURPLE_SEAL_GEM.get())
                || stack.method_31574(ModItems.PINK_SEAL_GEM.get())
                || stack.method_31574(ModItems.BLACK_SEAL_GEM.get())
                || stack.method_31574(ModItems.WHITE_SEAL_GEM.get())
                || stack.method_31574(ModItems.QUARTZ_ESSENCE.get())
                || stack.method_31574(ModItems.BLACK_PEARL.get())
                || stack.method_31574(ModItems.BAT_WING.get())
                || stack.method_31574(ModItems.SKULL_HEAD.get())
                || stack.method_31574(ModItems.WIZARD_HAT.get())
                || stack.method_31574(ModItems.EMERALD_SLAB.get())
                || stack.method_31574(ModItems.COLORLESS_DIAMOND.get());
    }
}
