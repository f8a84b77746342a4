/*
 * Models one top-level node of the region tree parsed from the server's JSON, with its label and a
 * list of child nodes. Children use the nested ChildrenEntity type, which contains a list of its
 * own type, so the tree can go to any depth.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;
import java.util.List;

/**
 * 地区树的一级（如城市）及其下级。
 */
public class AreaSelectorEntity implements Serializable {
    private String text;
    /**
     * Left null when the parsed JSON has no children entry.
     */
    private List<ChildrenEntity> children;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<ChildrenEntity> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenEntity> children) {
        this.children = children;
    }

    /**
     * 下级地区，leaf 为 true 时没有下级
     */
    public static class ChildrenEntity implements Serializable {
        /**
         * Only child nodes carry a numeric id; the top level has text alone.
         */
        private int id;
        private String text;
        private boolean leaf;
        /**
         * Same type as its parent, so each child can hold its own children recursively.
         */
        private List<ChildrenEntity> children;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isLeaf() {
            return leaf;
        }

        public void setLeaf(boolean leaf) {
            this.leaf = leaf;
        }

        public List<ChildrenEntity> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenEntity> children) {
            this.children = children;
        }
    }
}
