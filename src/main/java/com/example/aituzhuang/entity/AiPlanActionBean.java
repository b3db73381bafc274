package com.example.aituzhuang.entity;

/**
 * One undo/redo step of the AI plan page: action is "series" or "feel", value the choice made,
 * id the step's index in the history.
 */
public class AiPlanActionBean {

    private int id;
    private String action;
    private String value;

    public AiPlanActionBean(int id, String action, String value) {
        this.id = id;
        this.action = action;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }
}
