/*
 * Builds a static map of TalentNode objects once, on first use, forming a two-page talent graph,
 * and serves lookups from it. init fills the map in a fixed order. generateNodes grows page one by
 * a breadth-first walk of diagonal grid steps from the root, then adds web links and paths to 20
 * ultimate nodes. generatePage2GeneralNodes lays 110 nodes on a golden-angle spiral,
 * generatePage2Nodes adds one radial branch per ultimate type, and buildTreeStructure links
 * primary parents to their children. Page-one ids encode grid coordinates as node_x_y and later
 * steps parse them back, so the id format and step order both matter.
 */
package com.example.template.talent;

import com.example.template.config.ModConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 天赋树注册表
 * 1. 第1页：穿插式蔓藤网络。
 * 2. 第2页：通用螺旋节点与各终极类型的放射状分支。
 */
public class TalentTreeRegistry {
    /**
     * Shared by every generator: all nodes of both pages, keyed by id. registerNode uses put, so a
     * later node with the same id replaces the earlier one.
     */
    private static final Map<String, TalentNode> NODES = new HashMap<>();
    /**
     * Id of the page-one start node. It carries no coordinates, so each id parser maps it to grid
     * (0,0).
     */
    private static final String ROOT_ID = "root";
    /**
     * Prefix of each page-two branch entry id. getPage2RootId builds the same string, so both must
     * change together.
     */
    private static final String PAGE2_ROOT_PREFIX = "p2_root_";

    private static boolean initialized = false;

    public static void init() {
        if (initialized)
            return;
        // The flag is raised before any node is built, so if generation stops partway, a later
        // call to init or ensureInit returns without rebuilding.
        initialized = true;

        // The order below matters. addWebConnections, called inside generateNodes, parses every
        // non-root id as node_x_y, and a page-two id such as p2_gen_5 splits into three parts
        // whose middle part is not a number.
        NODES.clear();

        // 第一页：根系网络
        generateNodes();

        // 第二页通用节点
        generatePage2GeneralNodes();

        // 第二页终极分支
        generatePage2Nodes();

        // Runs last, so page-two primary parents are linked too. It adds only primary-parent child
        // links, because the extra parents from the spiral pass and from addWebConnections were
        // linked where they were added.
        buildTreeStructure();
    }

    /**
     * 第二页通用节点生成：按斐波那契螺旋填充空间
     */
    private static void generatePage2GeneralNodes() {
        // Spiral positions are worked out in grid units and multiplied by gridSize to give the
        // node's x and y.
        int gridSize = 45;
        int count = 110;

        double goldenAngle = 2.399963228855328; // 黄金角（弧度）
        double c = 12.0; // 分布间距

        List<TalentNode> generalNodes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // 斐波那契螺旋公式生成极坐标
            double r = c * Math.sqrt(i);
            // The radius grows with the square root of the index and the angle by the golden
            // angle, which spreads points evenly. For i = 1, r = 12 and theta ≈ 2.4 rad, giving
            // about (-8.85, 8.11).
            double theta = i * goldenAngle;

            // The casts truncate toward zero, so i = 1 becomes grid (-8, 8), pixel (-360, 360).
            // Index 0 sits at the origin.
            int nx = (int) (r * Math.cos(theta));
            int ny = (int) (r * Math.sin(theta));

            String nid = "p2_gen_" + i;

            // 基础类型循环
            TalentType type;
            // Types repeat every eight indices, so index 9 gets ATTACK like index 1.
            switch (i % 8) {
                case 0 -> type = TalentType.HEALTH;
                case 1 -> type = TalentType.ATTACK;
                case 2 -> type = TalentType.DEFENSE;
                case 3 -> type = TalentType.SPEED;
                case 4 -> type = TalentType.REGEN;
                case 5 -> type = TalentType.HASTE;
                case 6 -> type = TalentType.LUCK;
                default -> type = TalentType.XP_GAIN;
            }

            // 离中心越远数值越高
            float valueMultiplier = 1.5f + (float) (r / 150.0) * 1.0f;
            // With r = 12 (i = 1) the multiplier is 1.5 + 0.08 = 1.58, so ATTACK gets 0.2 × 1.58 =
            // 0.316 unless the config overrides its base value.
            float baseV = getBaseValue(type) * valueMultiplier;
            // Cost rises by one per 50 grid units of radius. The last index, 109, has r ≈ 125.3,
            // so costs run from 2 to 4.
            int cost = 2 + (int) (r / 50.0); // 越远消耗越高

            // Index 0 keeps a null parent and so starts the spiral.
            String parentId = null;
            if (i > 0) {
                // 连接到空间中最近的一个已经注册的节点，确保连通性
                double minDist = Double.MAX_VALUE;
                // Only earlier nodes are scanned, so every parent already exists and no cycle can
                // form. The strict comparison keeps the lowest index on a tie, so node 1 always
                // hangs from node 0.
                for (int j = 0; j < i; j++) {
                    TalentNode prev = generalNodes.get(j);
                    // Both differences are divided by gridSize, so squared distances are compared
                    // in grid steps.
                    double dx = (double) (nx * gridSize - prev.getX()) / gridSize;
                    double dy = (double) (ny * gridSize - prev.getY()) / gridSize;
                    double d = dx * dx + dy * dy;
                    if (d < minDist) {
                        minDist = d;
                        parentId = prev.getId();
                    }
                }
            }

            TalentNode node = new TalentNode(nid, type, baseV, nx * gridSize, ny * gridSize, parentId, cost, null, 2);
            registerNode(node);
            generalNodes.add(node);
        }

        // --- 额外的空间连通性：确保多个入口，但限制冗余 ---
        for (int i = 1; i < generalNodes.size(); i++) {
            // Second pass: each node after the first may gain one extra parent. That parent is the
            // lowest-index earlier node, other than its primary parent, that lies under 18 grid
            // units away. Node 1 gets none, because its only earlier node is its parent.
            TalentNode nodeA = generalNodes.get(i);
            int extraCount = 0;

            for (int j = 0; j < i; j++) {
                TalentNode nodeB = generalNodes.get(j);
                if (nodeB.getId().equals(nodeA.getParentId()))
                    continue; // 已经是父级

                double dx = (double) (nodeA.getX() - nodeB.getX()) / gridSize;
                double dy = (double) (nodeA.getY() - nodeB.getY()) / gridSize;
                double dist = Math.sqrt(dx * dx + dy * dy);

                // 如果距离足够近（max 18）且还没达到额外连接上限
                if (dist < 18.0 && extraCount < 1) {
                    // The child link is added here directly because buildTreeStructure only
                    // follows primary parents.
                    nodeA.addParent(nodeB.getId());
                    nodeB.addChild(nodeA.getId());
                    extraCount++;
                }
            }
        }
    }

    private static void ensureInit() {
        if (!initialized)
            init();
    }

    /**
     * 第一页生成算法：联通的穿插蔓藤
     */
    private static void generateNodes() {
        int gridSize = 45;

        // 1. Root
        TalentNode root = new TalentNode(ROOT_ID, TalentType.HEALTH, 2.0f, 0, 0, null, 1, null, 1);
        registerNode(root);

        // Breadth-first queue kept as a list read through currentIdx, so dequeued nodes stay in
        // it. The first node to reach a cell becomes that cell's primary parent.
        List<TalentNode> queue = new ArrayList<>();
        queue.add(root);
        // Holds x_y keys of accepted cells only. A rejected cell may be tested again from another
        // neighbour but gets the same answer, since every test depends on its coordinates alone.
        Set<String> visited = new HashSet<>();
        visited.add("0_0");

        int currentIdx = 0;
        // Stops once every queued node has been expanded, or once more than 10000 nodes are
        // queued.
        while (currentIdx < queue.size() && queue.size() <= 10000) {
            TalentNode current = queue.get(currentIdx++);

            // Recovers the grid position from the id: node_-3_5 splits into node, -3 and 5. The
            // root id has no numbers, so it is mapped to (0,0).
            String[] parts = current.getId().equals(ROOT_ID) ? new String[] { "node", "0", "0" }
                    : current.getId().split("_");
            int cx = Integer.parseInt(parts[1]);
            int cy = Integer.parseInt(parts[2]);

            // Only diagonal steps are taken, so x + y stays even for every node this walk creates,
            // and so does the Manhattan distance dist.
            int[][] deltas = { { 1, 1 }, { 1, -1 }, { -1, 1 }, { -1, -1 } };
            for (int[] d : deltas) {
                int nx = cx + d[0];
                int ny = cy + d[1];
                String nKey = nx + "_" + ny;

                if (!visited.contains(nKey)) {
                    int dist = Math.abs(nx) + Math.abs(ny);

                    // 穿插算法
                    int hash = Math.abs(nx * 31 + ny * 17);
                    // A cell is a hole when |31x + 17y| is divisible by 7, 13 or 17. For (4, 8)
                    // that value is 260 = 13 × 20, so the cell is dropped.
                    boolean isHole = (hash % 7 == 0 || hash % 13 == 0 || hash % 17 == 0);
                    // Holes are cancelled near the centre, near either axis and near the
                    // diagonals, so those corridors stay unbroken. For example, (6, 8) gives 322 =
                    // 7 × 46 but is kept because ||6| - |8|| = 2.
                    if (dist <= 10)
                        isHole = false;

                    if (Math.abs(nx) <= 3 || Math.abs(ny) <= 3)
                        isHole = false;
                    if (Math.abs(Math.abs(nx) - Math.abs(ny)) <= 2)
                        isHole = false;

                    if (isHole)
                        continue;

                    // 路径筛选
                    boolean isCore = dist <= 12;
                    // A surviving cell is kept only if it falls in one of these shapes: the core
                    // up to distance 12; arms within 6 of an axis up to 48; arms within 5 of a
                    // diagonal up to 44; rings at 18 to 24 and 32 to 38; or thin tips above 48 and
                    // up to 56, along an axis or diagonal.
                    boolean isCardinalArm = (Math.abs(nx) <= 6 && dist <= 48) || (Math.abs(ny) <= 6 && dist <= 48);
                    boolean isDiagonalArm = (Math.abs(Math.abs(nx) - Math.abs(ny)) <= 5 && dist <= 44);
                    boolean isInnerRing = (dist >= 18 && dist <= 24);
                    boolean isOuterRing = (dist >= 32 && dist <= 38);
                    boolean isTip = (dist > 48 && dist <= 56)
                            && (Math.abs(nx) <= 1 || Math.abs(ny) <= 1 || Math.abs(Math.abs(nx) - Math.abs(ny)) <= 1);

                    if (isCore || isCardinalArm || isDiagonalArm || isInnerRing || isOuterRing || isTip) {
                        if (dist <= 60) {
                            // The cell is marked only once accepted, so each coordinate gets at
                            // most one node.
                            visited.add(nKey);
                            String nid = "node_" + nx + "_" + ny;
                            int screenX = nx * gridSize;
                            int screenY = ny * gridSize;

                            // Example: (2, 22) has dist 24, lies on a cardinal arm, gets HEALTH
                            // from determineType, and starts at cost 1 + 24 / 10 = 3.
                            TalentType type = determineType(nx, ny, dist);
                            int cost = 1 + (dist / 10);
                            float value = getBaseValue(type);

                            // Every eighth distance is a keystone ring. For (2, 22), 24 % 8 == 0,
                            // so cost becomes 4 and the value becomes 0.5 × 1.3 = 0.65 with the
                            // default HEALTH base.
                            boolean isKeystone = (dist % 8 == 0 && dist > 0);
                            if (isKeystone) {
                                cost += 1;
                                value *= 1.3f;
                            }

                            // The node being expanded is the primary parent, so every parent was
                            // queued before its child.
                            TalentNode node = new TalentNode(nid, type, value, screenX, screenY, current.getId(), cost,
                                    null, 1);
                            registerNode(node);
                            queue.add(node);
                        }
                    }
                }
            }
        }

        // 连通性处理
        addWebConnections();
        // Runs after the web links, so the bridge and ultimate nodes it adds get no diagonal web
        // links of their own.
        generateUltimates();
    }

    /**
     * 第二页生成：每个终极类型一条放射状分支
     */
    private static void generatePage2Nodes() {
        int gridSize = 45;
        // Tracks grid cells taken by branch nodes in this method only. A taken cell is escaped by
        // moving one column right at a time until a free cell is found.
        Set<String> occupiedCoords = new HashSet<>();

        // Twenty branches, one per ultimate index. Each has 34 nodes: an entry, layers of 6, 12
        // and 12, and 3 legendary tips.
        for (int i = 0; i < 20; i++) {
            TalentType ultType = getUltimateTypeByIndex(i);
            String rootId = PAGE2_ROOT_PREFIX + ultType.name();

            // 极角布局：确保 20 个终极分布均匀
            double baseAngle = i * (Math.PI * 2.0 / 20.0);
            // The same index gives the same angle as the page-one ultimate, i × 18 degrees. For i
            // = 1 the entry lands at (190.2, 61.8), truncated to (190, 61).
            double rx = Math.cos(baseAngle) * 200.0; // 入口半径 200
            double ry = Math.sin(baseAngle) * 200.0;

            int finalRx = (int) rx;
            int finalRy = (int) ry;

            // 冲突检测与碰撞逃逸
            while (occupiedCoords.contains(finalRx + "_" + finalRy)) {
                finalRx++;
            }
            occupiedCoords.add(finalRx + "_" + finalRy);

            // 入口节点：数值为 0
            TalentNode p2Root = new TalentNode(rootId, ultType, 0, finalRx * gridSize, finalRy * gridSize, null, 1,
                    null, 2);
            // The entry has no parent and value 0, so each branch is its own root, found through
            // getPage2RootId.
            registerNode(p2Root);

            // 层级 1：6个节点，围绕主角度展开
            List<String> layer1 = new ArrayList<>();
            Map<String, Double> l1Angles = new HashMap<>();
            for (int j = 0; j < 6; j++) {
                // Six angles spread symmetrically around the branch angle, all at radius 212. j =
                // 0 is offset by -2.5 × 0.05236 ≈ -0.131 rad and j = 5 by +0.131 rad.
                double nodeAngle = baseAngle + (j - 2.5) * 0.05235987755982988;
                double nx = Math.cos(nodeAngle) * 212.0;
                double ny = Math.sin(nodeAngle) * 212.0;
                int fnx = (int) nx;
                int fny = (int) ny;

                while (occupiedCoords.contains(fnx + "_" + fny))
                    fnx++;
                occupiedCoords.add(fnx + "_" + fny);

                String nid = "p2_node_l1_" + ultType.name() + "_" + j;
                // The type comes from the grid coordinates. Their Manhattan distance is far above
                // 4 here, so the hash branch of determineType applies.
                TalentType subType = determineType(fnx, fny, Math.abs(fnx) + Math.abs(fny));
                TalentNode subNode = new TalentNode(nid, subType, getBaseValue(subType) * 1.2f, fnx * gridSize,
                        fny * gridSize, rootId, 3, null, 2);
                registerNode(subNode);
                layer1.add(nid);
                l1Angles.put(nid, nodeAngle);
            }

            // 层级 2：12个节点，角度扇出
            List<String> layer2 = new ArrayList<>();
            Map<String, Double> l2Angles = new HashMap<>();
            for (int j = 0; j < layer1.size(); j++) {
                String parentId = layer1.get(j);
                double pAngle = l1Angles.get(parentId);

                for (int k = 0; k < 2; k++) {
                    // Each layer-one node splits into two children, offset by ±0.5 × 0.01745 ≈
                    // ±0.0087 rad at radius 224, which puts the pair about four grid units apart.
                    double subAngle = pAngle + (k - 0.5) * 0.017453292519943295;
                    double nx = Math.cos(subAngle) * 224.0;
                    double ny = Math.sin(subAngle) * 224.0;
                    int fnx = (int) nx;
                    int fny = (int) ny;

                    while (occupiedCoords.contains(fnx + "_" + fny))
                        fnx++;
                    occupiedCoords.add(fnx + "_" + fny);

                    String nid = "p2_node_l2_" + ultType.name() + "_" + j + "_" + k;
                    TalentNode pNode = NODES.get(parentId);
                    // Layer-two types follow the parent's type through getSecondaryType rather
                    // than its position.
                    TalentType subType = getSecondaryType(pNode != null ? pNode.getType() : TalentType.ATTACK);
                    float nodeValue = getBaseValue(subType) * 1.5f;
                    // ATTACK_SPEED gets a fixed 0.030 whatever the config holds. With the default
                    // base of 0.05 it would otherwise be 0.075.
                    if (subType == TalentType.ATTACK_SPEED)
                        nodeValue = 0.030f;
                    TalentNode subNode = new TalentNode(nid, subType, nodeValue, fnx * gridSize, fny * gridSize,
                            parentId, 5, null, 2);
                    registerNode(subNode);
                    layer2.add(nid);
                    l2Angles.put(nid, subAngle);
                }
            }

            // 层级 3：12个节点，每个第二层节点向外延伸一个
            List<String> layer3 = new ArrayList<>();
            // One node per layer-two node, on the same angle at radius 236, so layer-three index j
            // lines up with layer-two index j.
            for (int j = 0; j < layer2.size(); j++) {
                String parentId = layer2.get(j);
                double pAngle = l2Angles.get(parentId);
                double nx = Math.cos(pAngle) * 236.0;
                double ny = Math.sin(pAngle) * 236.0;
                int fnx = (int) nx;
                int fny = (int) ny;

                while (occupiedCoords.contains(fnx + "_" + fny))
                    fnx++;
                occupiedCoords.add(fnx + "_" + fny);

                String nid = "p2_node_l3_" + ultType.name() + "_" + j;
                TalentType subType = determineType(fnx, fny, Math.abs(fnx) + Math.abs(fny));
                TalentNode subNode = new TalentNode(nid, subType, getBaseValue(subType) * 2.0f, fnx * gridSize,
                    fny * gridSize, parentId, 8, null, 2);
                registerNode(subNode);
                layer3.add(nid);
            }

            // 传说终点：挂在第三层的指定节点之后
            int[] targets = { 0, 5, 11 };
            // Legendary tips hang from layer-three nodes 0, 5 and 11. Each reuses the angle of the
            // layer-two node at the same index, which is also its parent's angle. The tip index m
            // picks which of the three legendary types it gets.
            for (int m = 0; m < targets.length; m++) {
                String parentId = layer3.get(targets[m]);
                double pAngle = l2Angles.get(layer2.get(targets[m]));
                double nx = Math.cos(pAngle) * 252.0;
                double ny = Math.sin(pAngle) * 252.0;
                int fnx = (int) nx;
                int fny = (int) ny;

                while (occupiedCoords.contains(fnx + "_" + fny))
                    fnx++;
                occupiedCoords.add(fnx + "_" + fny);

                String nid = "p2_legendary_" + ultType.name() + "_" + m;
                TalentType legendaryType = getLegendaryType(ultType, m);
                // With the default legendary base of 1.0, a tip is worth 10.0 and costs 30.
                TalentNode legendaryNode = new TalentNode(nid, legendaryType, getBaseValue(legendaryType) * 10.0f,
                        fnx * gridSize, fny * gridSize, parentId, 30, null, 2);
                registerNode(legendaryNode);
            }
        }
    }

    /**
     * Maps an ultimate type and tip index to a legendary type. Index 0 and 1 pick the first two;
     * any other index picks the third. A non-ultimate type falls back to ATTACK.
     */
    private static TalentType getLegendaryType(TalentType ultimate, int index) {
        return switch (ultimate) {
            case ULTIMATE_SNIPER -> index == 0 ? TalentType.LEGEND_GOD_EYE
                    : (index == 1 ? TalentType.LEGEND_GHOST_SNIPER : TalentType.LEGEND_VOID_PIERCER);
            case ULTIMATE_TANK -> index == 0 ? TalentType.LEGEND_WORLD_WALL
                    : (index == 1 ? TalentType.LEGEND_IMMORTAL_LORD : TalentType.LEGEND_ABYSS_GUARD);
            case ULTIMATE_ASSASSIN -> index == 0 ? TalentType.LEGEND_SHADOW_DANCER
                    : (index == 1 ? TalentType.LEGEND_DEATH_WHISPER : TalentType.LEGEND_VOID_REAPER);
            case ULTIMATE_ARCHMAGE -> index == 0 ? TalentType.LEGEND_ELEMENT_SOVEREIGN
                    : (index == 1 ? TalentType.LEGEND_TIME_WEAVER : TalentType.LEGEND_ARCANE_GOD);
            case ULTIMATE_PALADIN -> index == 0 ? TalentType.LEGEND_HOLY_JUDGE
                    : (index == 1 ? TalentType.LEGEND_LIGHT_GUARDIAN : TalentType.LEGEND_VALKYRIE);
            case ULTIMATE_BERSERKER -> index == 0 ? TalentType.LEGEND_BLOOD_DEMON
                    : (index == 1 ? TalentType.LEGEND_BATTLE_GOD : TalentType.LEGEND_ASURA);
            case ULTIMATE_RANGER -> index == 0 ? TalentType.LEGEND_WIND_WALKER
                    : (index == 1 ? TalentType.LEGEND_NATURE_SPIRIT : TalentType.LEGEND_BEAST_SOUL);
            case ULTIMATE_EXPLORER -> index == 0 ? TalentType.LEGEND_DIMENSION_TRAVELER
                    : (index == 1 ? TalentType.LEGEND_TREASURE_HUNTER : TalentType.LEGEND_WORLD_EXPLORER);
            case ULTIMATE_MINER -> index == 0 ? TalentType.LEGEND_MINE_GOD
                    : (index == 1 ? TalentType.LEGEND_EARTH_MASTER : TalentType.LEGEND_CRYSTAL_KING);
            case ULTIMATE_GUARDIAN -> index == 0 ? TalentType.LEGEND_UNYIELDING_SHIELD
                    : (index == 1 ? TalentType.LEGEND_FORTRESS_COMMANDER : TalentType.LEGEND_JUSTICE_BLADE);
            case ULTIMATE_NINJA -> index == 0 ? TalentType.LEGEND_SHADOW_SOVEREIGN
                    : (index == 1 ? TalentType.LEGEND_THUNDER_FLASH : TalentType.LEGEND_KALEIDOSCOPE);
            case ULTIMATE_VAMPIRE -> index == 0 ? TalentType.LEGEND_BLOOD_ANCESTOR
                    : (index == 1 ? TalentType.LEGEND_NIGHT_STALKER : TalentType.LEGEND_SCARLET_DEVIL);
            case ULTIMATE_WARLOCK -> index == 0 ? TalentType.LEGEND_CURSE_KING
                    : (index == 1 ? TalentType.LEGEND_SOUL_EATER : TalentType.LEGEND_VOID_ALCHEMIST);
            case ULTIMATE_TITAN -> index == 0 ? TalentType.LEGEND_MOUNTAIN_GIANT
                    : (index == 1 ? TalentType.LEGEND_ETERNAL_COLOSSUS : TalentType.LEGEND_STAR_CRUSHER);
            case ULTIMATE_ALCHEMIST -> index == 0 ? TalentType.LEGEND_PHILOSOPHER_KING
                    : (index == 1 ? TalentType.LEGEND_PLAGUE_DOCTOR : TalentType.LEGEND_LIFE_CRAFTER);
            case ULTIMATE_SUMMONER -> index == 0 ? TalentType.LEGEND_LEGION_GOD
                    : (index == 1 ? TalentType.LEGEND_DRAGON_MASTER : TalentType.LEGEND_ANCIENT_CALLER);
            case ULTIMATE_DRAGON_BLOOD -> index == 0 ? TalentType.LEGEND_DRAGON_GOD_SOUL
                    : (index == 1 ? TalentType.LEGEND_FIRE_EMPEROR : TalentType.LEGEND_DRAGON_SLAYER);
            case ULTIMATE_VOID_WALKER -> index == 0 ? TalentType.LEGEND_VOID_GOD
                    : (index == 1 ? TalentType.LEGEND_SPACE_MASTER : TalentType.LEGEND_SHADOW_WALKER);
            case ULTIMATE_STORM_CALLER -> index == 0 ? TalentType.LEGEND_THUNDER_GOD
                    : (index == 1 ? TalentType.LEGEND_SEA_SOVEREIGN : TalentType.LEGEND_STORM_LORD);
            case ULTIMATE_NECROMANCER -> index == 0 ? TalentType.LEGEND_LICH_KING
                    : (index == 1 ? TalentType.LEGEND_DEATH_GOD : TalentType.LEGEND_SOUL_HARVESTER);
            default -> TalentType.ATTACK;
        };
    }

    private static void generateUltimates() {
        int radius = 50;
        double geomRadius = 35.0; // Slightly inner ring

        for (int i = 0; i < 20; i++) {
            double angle = i * (Math.PI * 2.0 / 20.0);
            // Targets lie on a circle of radius 35 grid units at i × 18 degrees, matching the
            // page-two branch angles. For i = 1 the target is (33.29, 10.82), truncated to (33,
            // 10).
            int tx = (int) (Math.cos(angle) * geomRadius);
            int ty = (int) (Math.sin(angle) * geomRadius);

            TalentType ultType = getUltimateTypeByIndex(i);
            createPathToUltimate(tx, ty, ultType);
        }
    }

    /**
     * This fixed order is shared by both pages, so index i puts the same ultimate at the same
     * angle on each page. An index outside 0 to 19 falls back to ULTIMATE_TITAN, the same as index
     * 12.
     */
    private static TalentType getUltimateTypeByIndex(int index) {
        return switch (index) {
            case 0 -> TalentType.ULTIMATE_SNIPER;
            case 1 -> TalentType.ULTIMATE_RANGER;
            case 2 -> TalentType.ULTIMATE_EXPLORER;
            case 3 -> TalentType.ULTIMATE_MINER;
            case 4 -> TalentType.ULTIMATE_TANK;
            case 5 -> TalentType.ULTIMATE_GUARDIAN;
            case 6 -> TalentType.ULTIMATE_PALADIN;
            case 7 -> TalentType.ULTIMATE_BERSERKER;
            case 8 -> TalentType.ULTIMATE_ASSASSIN;
            case 9 -> TalentType.ULTIMATE_NINJA;
            case 10 -> TalentType.ULTIMATE_VAMPIRE;
            case 11 -> TalentType.ULTIMATE_WARLOCK;
            case 12 -> TalentType.ULTIMATE_TITAN;
            case 13 -> TalentType.ULTIMATE_ARCHMAGE;
            case 14 -> TalentType.ULTIMATE_ALCHEMIST;
            case 15 -> TalentType.ULTIMATE_SUMMONER;
            case 16 -> TalentType.ULTIMATE_DRAGON_BLOOD;
            case 17 -> TalentType.ULTIMATE_VOID_WALKER;
            case 18 -> TalentType.ULTIMATE_STORM_CALLER;
            case 19 -> TalentType.ULTIMATE_NECROMANCER;
            default -> TalentType.ULTIMATE_TITAN;
        };
    }

    /**
     * Connects a target cell to page one. It finds the nearest existing page-one node, then walks
     * single steps to the target, turning missing cells into bridge nodes and the target into the
     * ultimate node.
     */
    private static void createPathToUltimate(int tx, int ty, TalentType ultType) {
        int gridSize = 45;
        TalentNode nearest = null;
        double minSqDist = Double.MAX_VALUE;
        for (TalentNode node : NODES.values()) {
            // Only the root and node_x_y ids are candidates, so page-two ids are skipped before
            // parsing.
            if (!node.getId().equals(ROOT_ID) && !node.getId().startsWith("node_"))
                continue;
            String[] parts = node.getId().equals(ROOT_ID) ? new String[] { "node", "0", "0" } : node.getId().split("_");
            if (parts.length != 3)
                continue;
            int nx = Integer.parseInt(parts[1]);
            int ny = Integer.parseInt(parts[2]);
            // Squared Euclidean distance in grid units. The strict comparison keeps the first node
            // found on a tie, which depends on HashMap iteration order.
            double d = Math.pow(nx - tx, 2) + Math.pow(ny - ty, 2);
            if (d < minSqDist) {
                minSqDist = d;
                nearest = node;
            }
        }

        if (nearest == null)
            return;

        String[] parts = nearest.getId().equals(ROOT_ID) ? new String[] { "node", "0", "0" } : nearest.getId().split("_");
        if (parts.length != 3)
            return;

        int currX = Integer.parseInt(parts[1]);
        int currY = Integer.parseInt(parts[2]);
        String parentId = nearest.getId();

        int safetyCounter = 0;
        // Each step moves along the axis with the larger remaining gap, or diagonally when the
        // gaps are equal. From (30, 4) to (33, 10) the path is (30, 5), (30, 6), (30, 7), (31, 8),
        // (32, 9), (33, 10). The counter caps the loop at 1000 steps.
        while ((currX != tx || currY != ty) && safetyCounter < 1000) {
            safetyCounter++;
            int dx = Integer.compare(tx, currX);
            int dy = Integer.compare(ty, currY);
            if (Math.abs(tx - currX) > Math.abs(ty - currY))
                currX += dx;
            else if (Math.abs(ty - currY) > Math.abs(tx - currX))
                currY += dy;
            else {
                currX += dx;
                currY += dy;
            }

            String nodeId = "node_" + currX + "_" + currY;
            // The target uses the page-one id scheme, so a node already at that cell is replaced
            // in the map. The ultimate costs 10 and carries its base value.
            if (currX == tx && currY == ty) {
                int dist = Math.abs(currX) + Math.abs(currY);
                // 终极节点：中等偏高消耗
                int cost = 10;
                TalentNode ultNode = new TalentNode(nodeId, ultType, getBaseValue(ultType), currX * gridSize,
                        currY * gridSize, parentId, cost, null, 1);
                registerNode(ultNode);
                return;
            } else if (!NODES.containsKey(nodeId)) {
                int dist = Math.abs(currX) + Math.abs(currY);
                TalentType type = determineType(currX, currY, dist);
                int cost = 1 + (dist / 10);
                float value = getBaseValue(type);
                TalentNode bridgeNode = new TalentNode(nodeId, type, value, currX * gridSize, currY * gridSize,
                        parentId, cost, null, 1);
                registerNode(bridgeNode);
                parentId = nodeId;
            } else
                parentId = nodeId;
        }
    }

    /**
     * Adds extra parents between page-one nodes that touch diagonally, so a node can be reached
     * from more than one side.
     */
    private static void addWebConnections() {
        for (TalentNode node : new ArrayList<>(NODES.values())) {
            if (node.getId().equals(ROOT_ID))
                continue;
            // At this point every id except the root is expected to parse as node_x_y. Ids that do
            // not split into three parts are skipped.
            String[] parts = node.getId().split("_");
            if (parts.length != 3)
                continue;
            int x = Integer.parseInt(parts[1]);
            int y = Integer.parseInt(parts[2]);
            int myDist = Math.abs(x) + Math.abs(y);

            int[][] deltas = { { 1, 1 }, { 1, -1 }, { -1, 1 }, { -1, -1 } };
            for (int[] d : deltas) {
                int nx = x + d[0];
                int ny = y + d[1];
                // The origin neighbour is looked up by the root id, since the root carries no
                // coordinates.
                String nid = (nx == 0 && ny == 0) ? ROOT_ID : "node_" + nx + "_" + ny;
                if (NODES.containsKey(nid) || nid.equals(ROOT_ID)) {
                    int nDist = Math.abs(nx) + Math.abs(ny);
                    // A diagonal neighbour is two steps nearer, equally near, or two steps farther
                    // in Manhattan distance. Nearer ones always qualify as parents.
                    boolean isUpstream = nDist < myDist;
                    // Of two equally distant nodes, only the one with the lexicographically
                    // smaller id becomes the other's parent, so the pair never point at each
                    // other. node_3_5 takes node_2_6 but not node_4_4, and node_4_4 instead takes
                    // node_3_5.
                    boolean isLateral = (nDist == myDist) && (nid.compareTo(node.getId()) < 0);
                    // A neighbour whose primary parent is this node is never taken as its parent.
                    TalentNode candidate = NODES.get(nid);
                    boolean isOwnChild = candidate != null && node.getId().equals(candidate.getParentId());

                    if ((isUpstream || isLateral) && !isOwnChild) {
                        // Skips neighbours already linked as primary or extra parent, so no parent
                        // is added twice.
                        if (!nid.equals(node.getParentId()) && !node.getAdditionalParents().contains(nid)) {
                            node.addParent(nid);
                            TalentNode parent = NODES.get(nid);
                            if (parent != null)
                                parent.addChild(node.getId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Position decides the type. Within distance 4, even distances give HEALTH and odd ones
     * ATTACK. Beyond that, |31x + 17y| % 100 picks the tier: 0 to 69 cycles four basic types,
     * while 70 to 89 and 90 to 99 index two tables by the value modulo 13. Example: (0, 10) gives
     * 170 % 100 = 70, the middle tier, and 70 % 13 = 5 selects REGEN.
     */
    private static TalentType determineType(int x, int y, int dist) {
        // Page-one walk cells always have an even distance, so this first rule gives them HEALTH,
        // never ATTACK.
        if (dist <= 4)
            return (dist % 2 == 0) ? TalentType.HEALTH : TalentType.ATTACK;
        int hash = Math.abs(x * 31 + y * 17);
        int subType = hash % 100;
        if (subType < 70) {
            int basicType = subType % 4;
            if (basicType == 0)
                return TalentType.HEALTH;
            if (basicType == 1)
                return TalentType.ATTACK;
            if (basicType == 2)
                return TalentType.DEFENSE;
            return TalentType.PROJECTILE_DAMAGE;
        } else if (subType < 90) {
            int rareIndex = subType % 13;
            return switch (rareIndex) {
                case 0 -> TalentType.SPEED;
                case 1 -> TalentType.CRIT_CHANCE;
                case 2 -> TalentType.CRIT_DAMAGE;
                case 3 -> TalentType.ATTACK_SPEED;
                case 4 -> TalentType.KNOCKBACK_RES;
                case 5 -> TalentType.REGEN;
                case 6 -> TalentType.JUMP;
                case 7 -> TalentType.FALL_REDUCTION;
                case 8 -> TalentType.HASTE;
                case 9 -> TalentType.LUCK;
                case 10 -> TalentType.XP_GAIN;
                case 11 -> TalentType.SWIM_SPEED;
                case 12 -> TalentType.SATURATION;
                default -> TalentType.SPEED;
            };
        } else {
            int epicIndex = subType % 13;
            return switch (epicIndex) {
                case 0 -> TalentType.LIFESTEAL;
                case 1 -> TalentType.TOUGHNESS;
                case 2 -> TalentType.RESISTANCE;
                case 3 -> TalentType.DODGE;
                case 4 -> TalentType.REACH;
                case 5 -> TalentType.MAGIC_RESIST;
                case 6 -> TalentType.THORNS;
                case 7 -> TalentType.STEP_HEIGHT;
                case 8 -> TalentType.NIGHT_VISION;
                case 9 -> TalentType.INVISIBILITY;
                case 10 -> TalentType.ARMOR_PENETRATION;
                case 11 -> TalentType.REFLECTION;
                case 12 -> TalentType.PROJECTILE_SPEED;
                default -> TalentType.LIFESTEAL;
            };
        }
    }

    /**
     * Used for layer-two branch nodes. ATTACK, DEFENSE, SPEED and HEALTH map to ATTACK_SPEED,
     * TOUGHNESS, JUMP and REGEN; every other type gives XP_GAIN.
     */
    private static TalentType getSecondaryType(TalentType main) {
        if (main == TalentType.ATTACK)
            return TalentType.ATTACK_SPEED;
        if (main == TalentType.DEFENSE)
            return TalentType.TOUGHNESS;
        if (main == TalentType.SPEED)
            return TalentType.JUMP;
        if (main == TalentType.HEALTH)
            return TalentType.REGEN;
        return TalentType.XP_GAIN;
    }

    /**
     * Config entries keyed by the enum name take precedence over the table below. Values are read
     * only while the graph is built, so a later config change does not alter existing nodes.
     */
    private static float getBaseValue(TalentType type) {
        if (ModConfig.TALENT_VALUES.containsKey(type.name()))
            return ModConfig.TALENT_VALUES.get(type.name()).floatValue();
        switch (type) {
            case ULTIMATE_SNIPER:
                return 1.5f;
            case ULTIMATE_TANK:
                return 0.5f;
            case ULTIMATE_ASSASSIN:
                return 2.0f;
            case ULTIMATE_ARCHMAGE:
                return 0.2f;
            case ULTIMATE_PALADIN:
                return 0.25f;
            case ULTIMATE_BERSERKER:
                return 1.0f;
            case ULTIMATE_RANGER:
                return 0.3f;
            case ULTIMATE_EXPLORER:
                return 0.5f;
            case ULTIMATE_MINER:
                return 2.0f;
            case ULTIMATE_GUARDIAN:
                return 1.0f;
            case ULTIMATE_NINJA:
                return 0.1f;
            case ULTIMATE_VAMPIRE:
                return 0.2f;
            case ULTIMATE_WARLOCK:
                return 8.0f;
            case ULTIMATE_TITAN:
                return 0.3f;
            case ULTIMATE_ALCHEMIST:
                return 2.0f;
            case ULTIMATE_SUMMONER:
                return 1.0f;
            case ULTIMATE_DRAGON_BLOOD:
                return 0.3f;
            case ULTIMATE_VOID_WALKER:
                return 0.2f;
            case ULTIMATE_STORM_CALLER:
                return 0.5f;
            case ULTIMATE_NECROMANCER:
                return 0.1f;
            case HEALTH:
                return 0.5f;
            case ATTACK:
                return 0.2f;
            case DEFENSE:
                return 0.2f;
            case SPEED:
                return 0.005f;
            case CRIT_CHANCE:
                return 0.03f;
            case CRIT_DAMAGE:
                return 0.05f;
            case PROJECTILE_DAMAGE:
                return 0.003f;
            case PROJECTILE_SPEED:
                return 0.03f;
            case REGEN:
                return 0.02f;
            case HASTE:
                return 0.02f;
            case THORNS:
                return 0.05f;
            case ARMOR_PENETRATION:
                return 0.2f;
            case STEP_HEIGHT:
                return 0.1f;
            case NIGHT_VISION:
                return 1.0f;
            case INVISIBILITY:
                return 1.0f;
            case REACH:
                return 0.05f;
            case RESISTANCE:
                return 0.01f;
            case DODGE:
                return 0.005f;
            case LIFESTEAL:
                return 0.005f;

            // 传说天赋（Page2 终点）—— 统一基础值
            case LEGEND_GOD_EYE:
            case LEGEND_GHOST_SNIPER:
            case LEGEND_VOID_PIERCER:
            case LEGEND_WORLD_WALL:
            case LEGEND_IMMORTAL_LORD:
            case LEGEND_ABYSS_GUARD:
            case LEGEND_SHADOW_DANCER:
            case LEGEND_DEATH_WHISPER:
            case LEGEND_VOID_REAPER:
            case LEGEND_ARCANE_GOD:
            case LEGEND_ELEMENT_SOVEREIGN:
            case LEGEND_TIME_WEAVER:
            case LEGEND_HOLY_JUDGE:
            case LEGEND_LIGHT_GUARDIAN:
            case LEGEND_VALKYRIE:
            case LEGEND_BLOOD_DEMON:
            case LEGEND_BATTLE_GOD:
            case LEGEND_ASURA:
            case LEGEND_WIND_WALKER:
            case LEGEND_NATURE_SPIRIT:
            case LEGEND_BEAST_SOUL:
            case LEGEND_DIMENSION_TRAVELER:
            case LEGEND_TREASURE_HUNTER:
            case LEGEND_WORLD_EXPLORER:
            case LEGEND_MINE_GOD:
            case LEGEND_EARTH_MASTER:
            case LEGEND_CRYSTAL_KING:
            case LEGEND_UNYIELDING_SHIELD:
            case LEGEND_FORTRESS_COMMANDER:
            case LEGEND_JUSTICE_BLADE:
            case LEGEND_SHADOW_SOVEREIGN:
            case LEGEND_THUNDER_FLASH:
            case LEGEND_KALEIDOSCOPE:
            case LEGEND_BLOOD_ANCESTOR:
            case LEGEND_NIGHT_STALKER:
            case LEGEND_SCARLET_DEVIL:
            case LEGEND_CURSE_KING:
            case LEGEND_SOUL_EATER:
            case LEGEND_VOID_ALCHEMIST:
            case LEGEND_MOUNTAIN_GIANT:
            case LEGEND_ETERNAL_COLOSSUS:
            case LEGEND_STAR_CRUSHER:
            case LEGEND_PHILOSOPHER_KING:
            case LEGEND_PLAGUE_DOCTOR:
            case LEGEND_LIFE_CRAFTER:
            case LEGEND_LEGION_GOD:
            case LEGEND_DRAGON_MASTER:
            case LEGEND_ANCIENT_CALLER:
            case LEGEND_DRAGON_GOD_SOUL:
            case LEGEND_FIRE_EMPEROR:
            case LEGEND_DRAGON_SLAYER:
            case LEGEND_VOID_GOD:
            case LEGEND_SPACE_MASTER:
            case LEGEND_SHADOW_WALKER:
            case LEGEND_THUNDER_GOD:
            case LEGEND_SEA_SOVEREIGN:
            case LEGEND_STORM_LORD:
            case LEGEND_LICH_KING:
            case LEGEND_DEATH_GOD:
            case LEGEND_SOUL_HARVESTER:
                return 1.0f;
            // Types not listed, such as ATTACK_SPEED, JUMP or XP_GAIN, fall back to 0.05.
            default:
                return 0.05f;
        }
    }

    /**
     * Overwrites any node with the same id, which is how an ultimate target replaces an existing
     * page-one node.
     */
    private static void registerNode(TalentNode node) {
        NODES.put(node.getId(), node);
    }

    /**
     * Links each node to its primary parent only. Nodes with a null parent (the root, each
     * page-two entry and p2_gen_0) are skipped, as are parent ids missing from the map.
     */
    private static void buildTreeStructure() {
        for (TalentNode node : NODES.values()) {
            if (node.getParentId() != null) {
                TalentNode parent = NODES.get(node.getParentId());
                if (parent != null)
                    parent.addChild(node.getId());
            }
        }
    }

    public static TalentNode getNode(String id) {
        ensureInit();
        return NODES.get(id);
    }

    public static Collection<TalentNode> getAllNodes() {
        ensureInit();
        // Returns the map's live values view, not a copy, in HashMap iteration order.
        return NODES.values();
    }

    public static TalentNode getRoot() {
        ensureInit();
        return NODES.get(ROOT_ID);
    }

    /**
     * Builds the string without calling ensureInit. Only the 20 ultimate types have a matching
     * entry node, so getNode with any other result returns null once the graph is built.
     */
    public static String getPage2RootId(TalentType ultimateType) {
        return PAGE2_ROOT_PREFIX + ultimateType.name();
    }
}
