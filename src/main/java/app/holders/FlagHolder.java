/*
 * Carries one boolean, set by the constructor and read back with getFlag.
 */
package app.holders;

public class FlagHolder {

    boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
