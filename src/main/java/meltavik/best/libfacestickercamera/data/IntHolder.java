package meltavik.best.libfacestickercamera.data;

/**
 * Holds one int that only getValue exposes; there is no setter.
 */
public class IntHolder {
    int value;

    // the first argument is accepted but not stored
    public IntHolder(int type, int value){
        super();
        this.value = value;
    }

    public int getValue(){
        return this.value;
    }
}
