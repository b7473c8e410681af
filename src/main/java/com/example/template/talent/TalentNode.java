package com.example.template.talent;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the talent tree. x and y are pixel positions (grid position times 45), page is 1
 * for the basic tree and 2 for the advanced tree. The primary parent is parentId; further links
 * are kept in additionalParents, and childrenIds lists every node that names this one as a parent.
 */
public class TalentNode {
    private final String id;
    private final TalentType type;
    private final float value;
    private final int x;
    private final int y;
    private final String parentId;
    private final int cost;
    private final List<String> additionalParents;
    private final List<String> childrenIds = new ArrayList<>();
    private final int page;

    /**
     * parentId is null for a node with no parent (a root). A null additionalParents starts the
     * node with none; the registry adds them later with addParent.
     */
    public TalentNode(String id, TalentType type, float value, int x, int y, String parentId, int cost, List<String> additionalParents, int page) {
        this.id = id;
        this.type = type;
        this.value = value;
        this.x = x;
        this.y = y;
        this.parentId = parentId;
        this.cost = cost;
        this.additionalParents = additionalParents == null ? new ArrayList<>() : additionalParents;
        this.page = page;
    }

    public String getId() { return id; }
    public TalentType getType() { return type; }
    public float getValue() { return value; }
    public int getX() { return x; }
    public int getY() { return y; }
    public String getParentId() { return parentId; }
    public int getCost() { return cost; }
    public int getPage() { return page; }

    public List<String> getAdditionalParents() { return additionalParents; }
    public List<String> getChildrenIds() { return childrenIds; }

    public void addParent(String parentId) {
        additionalParents.add(parentId);
    }

    public void addChild(String childId) {
        childrenIds.add(childId);
    }
}
