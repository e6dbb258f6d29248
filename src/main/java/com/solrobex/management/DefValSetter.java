/*
 * Holds an empty setVal2List method that takes no input and does nothing.
 */
package com.solrobex.management;

public class DefValSetter {
    public void setVal2List(){
    }
}
