package com.ralrizo.jd2b.ui.view.bottom;

/**
 * One selectable label of {@link JD2BBottomListView}: a type code (numeric text), its name and
 * description, and whether it is selected.
 */
public class BottomObject {
    private String type;
    private String name;
    private String desc;
    private boolean select;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
