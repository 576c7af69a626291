/*
 * Wraps one int, set by the constructor and read through getValue.
 */
package elvavex.video.guitarphotoeditor.model;

public class ValueHolder {
    int value;


    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
