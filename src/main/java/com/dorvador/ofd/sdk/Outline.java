/*
 * Builds a document outline tree in which each Outline wraps one EdfNode3. addOutline attaches a
 * child node to the wrapped node at once, while jump targets are only collected. store walks the
 * tree depth first and turns each collected Action into a hyperlink on its node, so it must run
 * after the tree and its actions are complete.
 */
package com.dorvador.ofd.sdk;

import office.dom.edf.EDFDocument;
import office.dom.edf.Hyperlink;
import office.dom.edf.EdfNode3;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档大纲
 *
 */
public class Outline {

    /**
     * 父级大纲
     */
    private Outline parent;

    /**
     * 下级大纲
     */
    private List<Outline> children;

    /**
     * 大纲内容
     */
    private EdfNode3 outline;

    /**
     * 所跳转的位置（可能有多个位置）
     */
    private List<Action> actions;

    Outline(EdfNode3 outline) {
        this.outline = outline;
    }

    void setTitle(String title) {
        outline.setText(title);
    }

    void setExpanded(boolean expanded) {
        outline.setExpanded(expanded);
    }

    /**
     * 存储大纲
     */
    void store() {
        // Each call appends the links again, since the action list is never cleared, so store
        // should run once.
        if (actions != null) {
            for (Action action : actions) {
                Hyperlink hyperlink = Utils.actionToLink((EDFDocument) outline.getDocument(), action);
                outline.addItem(hyperlink);
            }
        }
        if (children == null) {
            return;
        }
        for (Outline o : children) {
            o.store();
        }
    }

    /**
     * 设置内容所跳转的页面
     *
     * @param action 跳转目标
     */
    public void setAction(Action action) {
        // Null actions are ignored, and repeated calls add further targets rather than replacing
        // the first.
        if (action == null) {
            return;
        }
        if (actions == null) {
            actions = new ArrayList<Action>();
        }
        actions.add(action);
    }

    /**
     * 添加一个子级大纲
     *
     * @param title    文字
     * @param expanded 是否展开子级大纲
     * @return 子大纲
     */
    public Outline addOutline(String title, boolean expanded) {
        EdfNode3 node = new EdfNode3();
        // The node joins the underlying tree here, before its title and expansion are set, so the
        // child exists there even if store is never called.
        outline.addChild(node);
        Outline child = new Outline(node);
        // 1、设置属性
        child.setTitle(title);
        child.setExpanded(expanded);
        // 2、与父级大纲关联
        child.parent = this;
        if (children == null) {
            children = new ArrayList<Outline>();
        }
        children.add(child);
        return child;
    }

    /**
     * 获取父级大纲
     *
     * @return 父级大纲
     */
    public Outline parent() {
        return parent;
    }
}
