/*
 * Stand-in for the host framework's Parameters: named values handed to a screen.
 */
package m.client.android.library.core.common;

import java.io.Serializable;
import java.util.TreeMap;

public class Parameters implements Serializable {

    /** The Intent extra under which the controller hands a screen its Parameters. */
    public static final String EXTRA = "m.client.android.library.core.PARAMETERS";

    private final TreeMap<String, Object> values = new TreeMap<>();

    public void putParam(String name, Object value) {
        values.put(name, value);
    }

    public Object getParam(String name) {
        return values.get(name);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
