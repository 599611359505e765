/*
 * Plain holder that pairs a name with an int count, built either empty and then set, or through
 * the two-argument constructor.
 */
package com.sytezo.gsyenterprisepro.ui.bean;

public class PieBean {
    public PieBean() {

    }

    private String Name;
    private int Numner;

    public String getName() {
        return Name;
    }

    public int getNumner() {
        return Numner;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setNumner(int Numner) {
        this.Numner = Numner;
    }

    /**
     * Takes the number first and the name second, the reverse of the field declaration order.
     */
    public PieBean(int num, String name) {
        this.Numner = num;
        this.Name = name;
    }

}
