/*
 * A mutable holder for a label string and an argument Bundle, each assigned by its own setter.
 */
package unnamed;

import android.os.Bundle;

public class FragmentArgs {
    private String label;
    private Bundle arguments;
    public void setLabel(String label){
        this.label=label;
    }
    public void setArguments(Bundle args){
        this.arguments = args;
    }
}
