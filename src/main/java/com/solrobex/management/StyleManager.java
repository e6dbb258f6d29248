/*
 * Holds three inline CSS style strings for labels: bold, normal and italic. The constructor fills
 * them through setDefault, and each setter can replace one of them. Calling setDefault again
 * restores all three, whatever setters ran before.
 */
package com.solrobex.management;

public class StyleManager {
    private final String LABEL_MAND = "font-weight: bold; font-style: normal";
    private final String LABEL_FREE = "font-weight: normal; font-style: normal";
    private final String LABEL_UNCHNG = "font-weight: normal; font-style: italic";

    /**
     * These start null but the constructor fills them at once. A getter returns null only after
     * its setter was given null.
     */
    private String labelMand = null, labelFree = null, labelUnchng = null;

    public StyleManager() {
        setDefault();
    }

    public String getLabelMand() {
        return labelMand;
    }

    public void setLabelMand(String labelMand) {
        this.labelMand = labelMand;
    }

    public String getLabelFree() {
        return labelFree;
    }

    public void setLabelFree(String labelFree) {
        this.labelFree = labelFree;
    }

    public String getLabelUnchng() {
        return labelUnchng;
    }

    public void setLabelUnchng(String labelUnchng) {
        this.labelUnchng = labelUnchng;
    }

    public void setDefault(){
        this.labelMand = LABEL_MAND;
        this.labelFree = LABEL_FREE;
        this.labelUnchng = LABEL_UNCHNG;
    }
}
