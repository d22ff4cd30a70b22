/* Stand-in for the host framework's NetReqOptions, a type in the screens' callbacks. */
package m.client.android.library.core.model;

public class NetReqOptions {
}
