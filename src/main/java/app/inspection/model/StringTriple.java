/*
 * Holds three strings in mutable public fields. The constructor sets all three together, and they
 * can be changed afterwards; the class is not Serializable.
 */
package app.inspection.model;

public class StringTriple {
    public String first;
    public String second;
    public String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
