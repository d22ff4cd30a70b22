/* Stand-in for the host framework's DataHandler, a type in the screens' callbacks. */
package m.client.android.library.core.common;

public class DataHandler {
}
